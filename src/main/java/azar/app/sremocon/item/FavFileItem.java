package azar.app.sremocon.item;

/**
 * Favourite file; the constructor passes path and name in swapped order to HostFile.
 */
public class FavFileItem extends HostFile {
	
	public String path;
	
	public FavFileItem(char type,String name,String path) {
		// The field path declared here shadows HostFile.path and is never set.
		super(type, path, name);
	}
	
	@Override
	public String getDescription(){
		return type + name + "|" + path;
	}
	
	@Override
	public String getIdentity() {
		return name + "|" + path;
	}

}
