/*
 * Reads an input stream fully into bytes or text, either until the stream ends or up to a known
 * length.
 */
package az.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {
	 public static byte[] readBytes(InputStream is) throws IOException{
		 ByteArrayOutputStream bos = new ByteArrayOutputStream();
		 byte[] buff = new byte[1024];
		 int len = buff.length, i;
		 while(true){
			 i = is.read(buff, 0, len);
			 // Stops at the end of the stream; a zero-byte read also ends the loop.
			 if (i <= 0) 
				 break;
			 else
				 bos.write(buff, 0, i);
		 }
		 return bos.toByteArray();
	 }
	 public static byte[] readBytes(InputStream is, int nLen) throws IOException{
		 int len = 0;		 
		 // The result always has nLen slots; if the stream ends early, the tail stays zero.
		 byte[] ret = new byte[nLen];
		 for(;;){
			 int i = is.read(ret, len, nLen - len);
			 if (i <= 0) 
				 break;
			 else
				 len += i;
		 }
		 return ret;
	 }
	 public static String readString(InputStream is, String enc) throws IOException{
		 // Text is read in chunks of 32768 chars through a reader, so multi-byte characters split
		 // across chunk edges still decode correctly.
		 int	nLen = 32768;
		 InputStreamReader isr;
		 if( enc == null)
			 isr =  new InputStreamReader( is);
		 else
			 isr =  new InputStreamReader( is, enc);
		 StringBuffer ret = new StringBuffer();
		 char[] buff = new char[ nLen];
		 for(;;){
			 int i = isr.read(buff, 0, nLen);
			 if (i <= 0) 
				 break;
			 else
				 ret.append( new String(buff, 0, i));
		 }
		 return ret.toString();
	 }
	 
	 public static String readString(InputStream is, String enc, int nLen) throws IOException{
		 int len = 0;		 
		 byte[] buff = new byte[nLen];
		 for(;;){
			 int i = is.read(buff, len, nLen - len);
			 if (i <= 0) 
				 break;
			 else
				 len += i;
		 }
		 // The whole buffer is decoded and then trimmed, so leading and trailing whitespace in the
		 // reply is dropped.
		 if( enc == null)
			 return new String( buff).trim();
		 else
			 return new String( buff, enc).trim();
	 }
}
