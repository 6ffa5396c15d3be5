/*
 * Writes one binary part of a multipart/form-data body: the boundary line, a Content-Disposition
 * header with the field name and a filename, an octet-stream content type, a blank line, and then
 * the bytes. The bytes come from a file on disk or an in-memory array, or they are absent; when
 * both a file and an array are set, the file wins. Every byte constant and the boundary come from
 * MultipartHttpRequest.
 */
package az.net;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class FileContent implements IParameter
{
	public File       file = null;
	public byte[]     data = null;
	public String     key;
	public String     fileName;

	/**
	 * File-backed part; the file is opened only when writeToStream runs, not here.
	 */
	public FileContent( String key, File file) {
		this.key = key;
		this.file = file;
	}

	public FileContent( String key, String fileName, byte[] data ) {
		this.key = key;
		this.fileName = fileName;
		this.data = data;
	}

	/**
	 * The field name doubles as the filename, e.g. key "photo" yields filename="photo".
	 */
	public FileContent( String key, byte[] data ) {
		this.key = key;
		this.fileName = key;
		this.data = data;
	}

	@Override
	public void writeToStream(OutputStream output) throws IOException {
		output.write( MultipartHttpRequest.DBLDASH_B );
		output.write( MultipartHttpRequest.BOUNDARY_B );
		output.write( MultipartHttpRequest.NEWLINE_B );
		output.write( MultipartHttpRequest.TAG_DISPOSITION_B);
		output.write( MultipartHttpRequest.TAG_QUOTATION_B);
		output.write( key.getBytes());
		output.write( MultipartHttpRequest.TAG_QUOTATION_B);
		// The file's absolute path is sent as the filename.
		if( file != null ) {
			output.write( MultipartHttpRequest.TAG_FILENAME_B );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( file.getAbsolutePath().getBytes() );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.TAG_CONTENTTYPE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
			BufferedInputStream bins = null;
			try {
				bins = new BufferedInputStream(new FileInputStream(file));
				// Streams the file in 8 KB chunks so a large file is never held in memory whole.
				byte[] buf = new byte[8192];
				int read = 0;
				while ((read = bins.read(buf)) != -1) {
					output.write(buf, 0, read);
				}
			} finally {
				if( bins != null ) {
					try {
						bins.close();
					} catch(IOException ie) { System.out.println();}
				}
			}
		} else if( data != null ) {
			output.write( MultipartHttpRequest.TAG_FILENAME_B );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( fileName.getBytes() );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.TAG_CONTENTTYPE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( data );
		} else {
			
			// With neither a file nor data, an empty filename and empty content are still written,
			// so the part keeps its full header layout.
			output.write( MultipartHttpRequest.TAG_FILENAME_B );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( MultipartHttpRequest.TAG_QUOTATION_B );
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.TAG_CONTENTTYPE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
			output.write( MultipartHttpRequest.NEWLINE_B);
						
		}
		// Ends the content; the next part's boundary or the closing boundary follows directly.
		output.write( MultipartHttpRequest.NEWLINE_B);
	}
}
