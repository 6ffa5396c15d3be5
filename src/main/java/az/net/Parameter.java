/*
 * Writes one text field of a multipart body: the boundary line, Content-Disposition with the
 * quoted field name, a blank line, the value and a line ending.
 */
package az.net;

import java.io.IOException;
import java.io.OutputStream;

class Parameter implements IParameter
{
	public String key;
	public String value;
	
	public Parameter( String key, String value){
		this.key = key;
		this.value = value;
	}

	@Override
	public void writeToStream(OutputStream output_stream) throws IOException 
	{
		output_stream.write( MultipartHttpRequest.DBLDASH_B );
		output_stream.write( MultipartHttpRequest.BOUNDARY_B );
		output_stream.write( MultipartHttpRequest.NEWLINE_B );
		output_stream.write( MultipartHttpRequest.TAG_DISPOSITION_B );
		output_stream.write( MultipartHttpRequest.TAG_QUOTATION_B );
		output_stream.write( key.getBytes() );
		output_stream.write( MultipartHttpRequest.TAG_QUOTATION_B );
		output_stream.write( MultipartHttpRequest.NEWLINE_B );
		output_stream.write( MultipartHttpRequest.NEWLINE_B );
		// The value is written in the platform default charset with no escaping.
		output_stream.write( value.getBytes() );
		output_stream.write( MultipartHttpRequest.NEWLINE_B );
	}
}
