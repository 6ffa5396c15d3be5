/*
 * Plain holder pairing a file name with a type code for none, directory or file.
 */
package azar.app.sremocon.item;

public class FileItem {
	public static final char TYPE_NONE = 0;
	public static final char TYPE_DIR = 1;
	public static final char TYPE_FILE = 2;
	
	public char type;
	public String fileName;
	
	public FileItem(char type,String fileName) {
		this.type = type;
		this.fileName = fileName;
	}
	
}
