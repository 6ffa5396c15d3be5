package azar.app.sremocon.item;

/**
 * Favourite file.
 */
public class FavFileItem extends HostFile {
	
	public String path;
	
	public FavFileItem(char type,String name,String path) {
		// The field path declared here shadows HostFile.path and holds the same value.
		super(type, path, name);
		this.path = path;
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
