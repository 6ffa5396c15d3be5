/*
 * Builds and runs simple HTTP requests over HttpURLConnection. An instance gathers form fields
 * into one &-joined body, along with request headers. getResult then sends a POST when there is a
 * body and a GET otherwise, and returns the reply as text. The static helpers share one connection
 * routine that applies the headers, writes the body, connects, and throws on any status other than
 * 200. They then read the reply as a string, as bytes, as a raw stream, or into a file.
 */
package az.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpClient  {
	String url = null;
	/**
	 * Accumulated form body; null until the first setData, and when present it replaces any string
	 * set through setPostString at getResult time.
	 */
	StringBuffer postData = null;
	ArrayList<String[]> headers = null;
	String postStr;
	
	
	/**
	 * Charset used to decode the response text; null means the platform default.
	 */
	public String enc = null;	
	
	public HttpClient( String url){
		this.url = url;
	}
	
	public void setData(String key, String value)
	{
		// The value is joined without encoding, so a caller must encode it first if it may contain
		// & or =.
		setData( key + "=" + value);
	}
	public void setEncodedData(String key, String value)
			throws UnsupportedEncodingException
	{
		// Uses the JVM's file.encoding charset rather than a fixed one.
		setEncodedData(key, value, System.getProperty("file.encoding"));
	}
	public void setEncodedData(String key, String value, String enc)
			throws UnsupportedEncodingException
	{
		setData(key, URLEncoder.encode(value, enc));
	}

	public void setData( String data){
		// The first field goes in bare and each later one gets a leading &, e.g. a=1 then b=2
		// gives a=1&b=2.
		if( postData == null){
			postData = new StringBuffer() ;
			postData.append(data);
		}else
			postData.append("&" + data);
	}
	
	public void setHeader( String key, String value){
		if(headers==null)
			headers = new ArrayList<String[]>();		
		headers.add( new String[]{key, value});		
	}
	
	// raw 데이타로 post	  ( Content-Type 을 알맞게 설정 필요함 )
	public void setPostString( String str){
		this.postStr = str;
	}
	
	public String getResult() throws Exception
	{	
		if( postData != null)
			postStr = postData.toString();					
		return getHttpResult( url, postStr, enc, headers);		
	}	
	
	static public HttpURLConnection getHttpConnection(String url, String postStr) throws Exception
	{
		return getHttpConnection(url, postStr, null);
	}
	
	static public HttpURLConnection getHttpConnection(String url, String postStr, ArrayList<String[]> headers) throws Exception
	{
		HttpURLConnection con  = (HttpURLConnection)( new URL( url)).openConnection();
		if( headers != null){
			for( String[] h:headers)
				con.setRequestProperty( h[0], h[1]);			
		}
		
		// doOutput and the POST method must be set before getOutputStream is called; the body is
		// turned into bytes with the platform default charset.
		if( postStr != null) {
			con.setDoOutput( true);
			con.setRequestMethod("POST");

			byte[] postData = postStr.getBytes();
			con.getOutputStream().write( postData);			
		} else{
			con.setRequestMethod("GET");
		}
		con.connect();
		// getResponseCode completes the exchange; any status other than 200, including other 2xx
		// codes, ends in an exception carrying the URL, code and message.
		if(con.getResponseCode() != 200)
		{
			throw new Exception("Unexpected response from \""+url+"\" : "+con.getResponseCode()+"-["+con.getResponseMessage()+"]");
		}
		return con;
	}
	
	static public String getHttpResult(String url, String postStr) throws Exception
	{
		return getHttpResult(url, postStr, null, null );
	}
	static public String getHttpResult(String url, String postStr, String enc) throws Exception
	{
		return getHttpResult(url, postStr, enc, null );
	}
	
	static public String getHttpResult(String url, String postStr, String enc, ArrayList<String[]> headers ) throws Exception
	{
		HttpURLConnection con = getHttpConnection(url, postStr, headers);
		// A positive Content-Length reads up to that many bytes; otherwise the stream is read
		// until it ends.
		int nCL = con.getContentLength();
		if(nCL > 0){
			return StreamUtil.readString( con.getInputStream(), enc, nCL);
		}else if(nCL <= 0)
			return StreamUtil.readString( con.getInputStream(), enc);
		else
			return "";
	}
	
	static public byte[] getHttpResultData(String url, String postStr) throws Exception
	{
		HttpURLConnection con = getHttpConnection( url, postStr);
		int nCL = con.getContentLength();
		// An unknown length (-1) reads to the end of the stream, while a declared length of zero
		// returns null rather than an empty array.
		if(nCL > 0){
			return StreamUtil.readBytes(con.getInputStream(), nCL);
		}else if(nCL < 0)
			return StreamUtil.readBytes(con.getInputStream());
		else
			return null;
	}
	
	static public InputStream getHttpInputStream(String url, String postStr) throws Exception
	{
		HttpURLConnection con = getHttpConnection( url, postStr);		
		return con.getInputStream();
	}
	
	static public File saveToFile(String url, String postStr, String savePath, String fileName) throws Exception
	{
		HttpURLConnection con = getHttpConnection(url, postStr);
		int nCL = con.getContentLength();
		
		InputStream is = con.getInputStream();
		File path = new File( savePath);
		// Creates the target directory, with any missing parents, before the file is opened.
		if(!path.exists())
			path.mkdirs();
		File file = new File(path, fileName);
		FileOutputStream fos = new FileOutputStream( file);
		byte[] buff = new byte[1024];
		int i;
		if(nCL > 0){
			// With a known length, each read asks for at most the bytes still due, e.g. 2500 bytes
			// are requested as 1024, 1024 and 452 when every read fills its request.
			for(int offset=0; offset<nCL;){
				i=1024;
				if( nCL - offset < 1024)
					i = nCL - offset;
				i = is.read( buff, 0, i);
				fos.write( buff, 0, i);
				offset += i;
			}
		}else
			for(;(i=is.read(buff)) >=0;)
				fos.write(buff, 0, i);
		fos.close();
		is.close();
		return file;
	}
	public void cheatUserAgent()
	{
		// If a User-Agent entry was added earlier, this later one wins, since setRequestProperty
		// replaces earlier values for the same key.
		setHeader("User-Agent","Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
	}

	/**
	 * Passes every check to the default hostname verifier, so it accepts exactly the hosts that
	 * verifier accepts.
	 */
	public static class CustomizedHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}
}
