/*
 * Entry on the remote host's file system: a type code, the containing path and a name, with
 * helpers that join them into backslash-separated paths. receive() reads only the type and name
 * from the stream, so path must come from the constructor or be set separately.
 */
package azar.app.sremocon.item;

import android.graphics.Bitmap;

import azar.app.sremocon.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

public class HostFile extends Item implements IReceivedItem {
	public static final char TYPE_FILE = 'F';
	public static final char TYPE_DIR = 'D';
	public static final char TYPE_DRIVE = 'L';
	public static final char TYPE_HOME = 'H';
	public static final char TYPE_FAVORITE = 'M';

	public char type = TYPE_DIR;
	
	public String path;

	public HostFile(char type, String path, String name) {
		this.type = type;
		this.path = path;
		this.name = name;
	}
	
	public String getDescription(){
		return type + name + "/" + path;
	}

	@Override
	public String getIdentity() {
		// Identity is name:path, so Item.equals treats two entries as equal only when both parts
		// match.
		return name + ":" + path;
	}

	@Override
	public Bitmap getIcon() {
		return super.getIcon();
	}

	@Override
	public void receive(InputStream is) throws IOException {
		// One byte gives the type code, then StreamUtil.readString reads the name.
		this.type = (char) is.read();
		this.name = StreamUtil.readString(is);
	}
	
	/**
	 * Gives the path to open: path\name for a file; for a directory, the child path, or the parent
	 * when the name is ".."; for other types, path unchanged.
	 */
	public String getPath() {
		String subPath = path;
		if (type == TYPE_FILE) {
			subPath = path + "\\" + name;
		}
		else if (type == TYPE_DIR) {
			
			if (name.equals("..")) {
				// Example: path C:\a\b gives C:\a; path C:\a gives C:, which becomes the drive
				// root C:\; a path with no backslash is returned unchanged.
				int idx = path.lastIndexOf('\\');
				if (idx < 0) {
					subPath = path;
				}
				else {
					subPath = path.substring(0,idx);
					if (subPath.endsWith(":")) {
						subPath += "\\";
					}
				}
			}
			else {
				// Avoids a doubled separator at a root: path C:\ with name x gives C:\x.
				if (path.endsWith("\\")) {
					subPath = path + name;
				}
				else {
					subPath = path + "\\" + name;
				}
			}
		}
		
		return subPath;
		
	}
	
	/**
	 * Returns path for every type.
	 */
	public String getLocation() {
		String location = path;
		
		if (type == TYPE_FILE) {
			location = path;
		}
		else if (type == TYPE_DIR) {
			location = path;
		}
		else {
			location = path;
		}
		
		return location;		
		
	}

	/**
	 * Display label: the parent folder's name for "..", "Favorites" for the favourite type, and
	 * the name for everything else.
	 */
	public String getPathName() {
		String location = name;
		
		if (type == TYPE_DIR) {
			
			if (name.equals("..")) {
				int idx = path.lastIndexOf('\\');
				if (idx < 0) {
					location = path;
				}
				else {
					// Example: path C:\a\b gives C:\a, then the last segment a; path C:\a gives
					// the drive root C:\.
					location = path.substring(0,idx);
					if (location.endsWith(":")) {
						location += "\\";
					}
					else {
						// name of the parent directory
						idx = location.lastIndexOf('\\');
						if (idx >= 0) location = location.substring(idx + 1);
					}
				}
			}
			else {
				location = name;
			}
		}
		else if (type == TYPE_DRIVE) {
			location = name;
		}
		else if (type == TYPE_FAVORITE) {
			location = "Favorites";
		}
		else if (type == TYPE_HOME) {
			location = name;
		}	
		else {
			location = name;
		}
		
		
		return location;		
		
	}
	
}
