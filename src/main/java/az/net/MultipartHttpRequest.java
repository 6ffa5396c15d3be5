/*
 * Sends a multipart/form-data POST built from text fields and binary parts. Parameters are queued
 * in call order. send writes each one to the connection's output stream, where every part emits
 * its own opening boundary and headers. After the last part it appends the closing boundary, then
 * returns the response stream.
 */
package az.net;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MultipartHttpRequest
{

	private ArrayList<IParameter> params;
	URL serverURL;


	/**
	 * One fixed boundary is shared by the Content-Type header and every part; it must not occur
	 * inside any part's content.
	 */
	static final String BOUNDARY 				= "---------------------------7d115d2a20060c";
	/**
	 * The byte forms use the platform default charset; all of these strings are ASCII, so the
	 * charset does not change them.
	 */
	static final byte[] NEWLINE_B 				= "\r\n".getBytes();
	static final byte[] DBLDASH_B 				= "--".getBytes();
	static final byte[] BOUNDARY_B 			= BOUNDARY.getBytes();
	static final byte[] TAG_DISPOSITION_B 		= "Content-Disposition: form-data; name=".getBytes();
	static final byte[] TAG_QUOTATION_B 		= "\"".getBytes();
	static final byte[] TAG_CONTENTTYPE_B 		= "Content-Type: application/octet-stream".getBytes();
	static final byte[] TAG_FILENAME_B 			= "; filename=".getBytes();

	public MultipartHttpRequest(String url)
		throws MalformedURLException
	{
		this(new URL(url));
	}

	public MultipartHttpRequest(URL url)
	{
		serverURL = url;
		params = new ArrayList<IParameter>(10);
	}

	public void addParameter(String key, String value)
	{
		params.add(new Parameter(key, value));
	}

	public void addFile(String key, File file)
	{
		params.add(new FileContent(key, file));
	}

	/**
	 * The path is only wrapped in a File here; the file is opened during send.
	 */
	public void addFile(String key, String path)
	{
		params.add(new FileContent(key, new File( path)));
	}


	public void addBytes(String key, byte value[])
	{
		params.add(new FileContent(key, value));
	}

	public void addBytes(String key, String file_name, byte value[])
	{
		params.add(new FileContent(key,file_name, value));
	}



	public InputStream send()
		throws Exception
	{
		HttpURLConnection urlconnection = (HttpURLConnection)serverURL.openConnection();
		urlconnection.setRequestMethod("POST");
		urlconnection.setRequestProperty("Content-Type","multipart/form-data; boundary="+MultipartHttpRequest.BOUNDARY);
		urlconnection.setDoInput(true);
		urlconnection.setDoOutput(true);
		urlconnection.setUseCaches(false);
		BufferedOutputStream bufferedoutputstream = null;
		try {
			bufferedoutputstream = new BufferedOutputStream(urlconnection.getOutputStream());
			for (int i = 0; i < params.size(); i++) {
				IParameter param = params.get(i);
				param.writeToStream(bufferedoutputstream);
				// The closing boundary, two dashes before and after it, follows the last part;
				// with no parameters the loop never runs and the body is empty.
				if (i == params.size() - 1) {
					bufferedoutputstream.write(MultipartHttpRequest.DBLDASH_B);
					bufferedoutputstream.write(MultipartHttpRequest.BOUNDARY_B);
					bufferedoutputstream.write(MultipartHttpRequest.DBLDASH_B);
					bufferedoutputstream.write(MultipartHttpRequest.NEWLINE_B);
				}
			}
			bufferedoutputstream.flush();
		} finally {
			// Closing the output stream finishes the request body before the response is asked
			// for.
			if( bufferedoutputstream != null )
				bufferedoutputstream.close();
		}
		// Unlike HttpClient, no status check is done here; getInputStream itself throws for error
		// statuses of 400 and above.
		return urlconnection.getInputStream();
	}
}
