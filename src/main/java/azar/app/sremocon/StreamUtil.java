/*
 * Reads and writes little-endian integers and length-prefixed byte arrays and strings on raw
 * streams. Short-prefixed arrays carry a 2-byte length and readBytes expects a 4-byte one, so
 * writer and reader must use the same form.
 */
package azar.app.sremocon;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class StreamUtil {

	public static String DEFAULT_ENC = "ms949";
	
	private static final int READ_CHUNK_SIZE = 8192;
	
    
	/**
	 * Lowest byte first: 258 is written as 02 01 00 00.
	 */
	public static final void writeInt(OutputStream os, int v) throws IOException {
    	os.write((v >>> 0) & 0xFF);
    	os.write((v >>> 8) & 0xFF);
    	os.write((v >>> 16) & 0xFF);
    	os.write((v >>> 24) & 0xFF);
	}
    
    /**
     * Only the low 16 bits of v are written, lowest byte first.
     */
    public static final void writeShort(OutputStream os, int v) throws IOException {
    	os.write((v >>> 0) & 0xFF);
    	os.write((v >>> 8) & 0xFF);
    }

    
    public static final void writeShortBytes(OutputStream os, byte[] buff) throws IOException {
    	
    	writeShort(os, buff.length);
    	os.write(buff);
    }
    
    public static final void writeString(OutputStream os, String str) throws IOException {
    	
    	// Encodes with the platform default charset; readString(is, enc) lets the reader choose
    	// one.
    	writeShortBytes(os,  str.getBytes());
    }
    
    public static final byte[] readShortBytes(InputStream is) throws IOException {
    	
    	int read = 0;
    	
    	int toRead = readShort(is);
    	
    	// readShort sign-extends, so a stored length of 32768 or more reads back negative and is
    	// rejected here.
    	if( toRead < 0 )
    		throw new IOException("Invalid bytes size to read - " + toRead);
    		
    	byte[] buff = new byte[toRead];
    	
    	int nRead = 0;
    	// read may return fewer bytes than asked, so it loops; at end of stream it stops and the
    	// unfilled tail stays zero.
    	do{
    		nRead = is.read(buff, read, toRead - read);
    		if( nRead < 0 )	break;
    		read += nRead;
    	}while( read < toRead );
    		
    	return buff;
    }
    
    /**
     * read bytes include it's length.
     * i.e. read 4bytes(little-endian)+remain bytes and return remain bytes.
     */
    public static final byte[] readBytes(InputStream is) throws IOException {
    	
    	int read = 0;
    	
    	int toRead = readInt(is);
    	
    	if( toRead <= 0 )
    		throw new IOException("Invalid bytes size to read - " + toRead);
    		
    	// Starts at no more than 8192 bytes and doubles on demand, capped at toRead, so a huge
    	// length is not allocated up front; 20000 grows 8192, 16384, 20000.
    	byte[] buff = new byte[Math.min(toRead, READ_CHUNK_SIZE)];
    	
    	int nRead = 0;
    	
    	do{
    		
    		// The loop ends only when read reaches toRead, which needs buff.length equal to
    		// toRead, so the returned array is exactly the payload.
    		if( read == buff.length )
    			buff = Arrays.copyOf(buff, (int)Math.min((long)buff.length * 2, (long)toRead));
    		
    		nRead = is.read(buff, read, buff.length - read);
    		
    		// Unlike readShortBytes, an early end of stream throws.
    		if( nRead < 0 )	throw new EOFException();
    		
    		read += nRead;
    		
    	}while( read < toRead );
    		
    	return buff;
    }
    
    /**
     * The first byte read is the lowest: 10 00 00 00 gives 16.
     */
    public static final int readInt(InputStream is) throws IOException {
    	
    	int ch4 = is.read();
    	int ch3 = is.read();
    	int ch2 = is.read();
    	int ch1 = is.read();
    	
    	// is.read returns -1 at end of stream, so any missing byte makes the OR negative.
    	if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }
    
    /**
     * Same byte order as readInt, cast to short, so FF FF gives -1.
     */
    public static final short readShort(InputStream is) throws IOException {
    	
    	int ch2 = is.read();
    	int ch1 = is.read();
    	
    	if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch1 << 8) + (ch2 << 0));
    }
    
    public static final String readString(InputStream is) throws IOException {
    	
    	return new String( readShortBytes(is) );
    }
    
    public static final String readString(InputStream is, String enc) throws IOException {
    	
    	return new String( readShortBytes(is), enc );
    }
}
