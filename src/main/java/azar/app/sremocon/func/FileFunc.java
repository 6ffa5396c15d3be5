/*
 * Remote function with code 'F' whose option chooses the file operation: execute a path, list
 * files, or list drives by default. executeFile sets the option and path and hands this object to
 * Agency to be written. send writes the function header, adds the path only for execute, flushes,
 * and returns the single byte read back, or -1 at end of stream.
 */
package azar.app.sremocon.func;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileFunc extends Function {
	public static final char OPT_EXECUTE = 'R';
	public static final char OPT_LISTFILE = 'L';
	public static final char OPT_LISTDRV = 'D';
	
	String path;

	public FileFunc(char option) {
		super('F', option);
	}
	
	public FileFunc() {
		super('F', OPT_LISTDRV);
	}

	public boolean executeFile(String path) throws Message {
		option = OPT_EXECUTE;
		this.path = path;
		Agency.getInstance().writeFunc(this);
		return true;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	@Override
	public int send(OutputStream os,InputStream is) throws IOException {
		writeFunction(os);
		
		if (option == OPT_EXECUTE) {
			writeString(os, path);
		}
		
		os.flush();
		return receive(is);
	}

	@Override
	public int receive(InputStream is) throws IOException {
		return is.read();
	}

}
