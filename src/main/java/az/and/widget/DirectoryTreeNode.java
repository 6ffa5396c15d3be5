package az.and.widget;

import java.io.File;
import java.util.Arrays;

public class DirectoryTreeNode extends TreeNode {
	public String path;
	File file;

	public static final String FILE_SEPARATOR = "/";
	private static int DEFAULT_FOLDER_ICON;

	public DirectoryTreeNode(String name, File path){
		super(name);
		this.file = path;
		// path keeps the absolute form of the given File, while getPath rebuilds a path from node
		// names instead.
		this.path = path.getAbsolutePath();
	}

	public DirectoryTreeNode(String name, String path){
		super(name);
		this.file = new File(path);
		this.path = path;
	}


	@Override
	public int getIconRes(){
		return DEFAULT_FOLDER_ICON;
	}

	/**
	 * The first opening lists the node's folder: a child node for each sub-folder, by name.
	 */
	@Override
	public void open(){
		super.open();
		// Lists only while childless, so later opens reuse the first listing sorted by pathname;
		// listFiles returns null for a non-folder or a read error, which leaves the node empty.
		if (!hasChildren() && file != null) {
			File[] dirs = file.listFiles();
			if (dirs == null) return;
			Arrays.sort(dirs);
			for (File dir : dirs) {
				if (dir.isDirectory()) addChild(new DirectoryTreeNode(dir.getName(), dir));
			}
		}
	}


	public String getPath(){
		// Every ancestor must be a DirectoryTreeNode or this cast fails; root "sd" with child
		// "music" gives "sd/music".
		DirectoryTreeNode p = (DirectoryTreeNode)getParent();

		return (p != null) ? p.getPath() + FILE_SEPARATOR + name : name;
	}
}
