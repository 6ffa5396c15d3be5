/*
 * Holds one tree node: name, icon, open or closed state, parent link, depth and an ordered child
 * list created on the first addChild. addChild keeps depth and listener consistent down the
 * attached subtree, and addList flattens the tree in pre-order, skipping the children of closed
 * nodes. As a View click listener, a node turns a click into one of the three
 * OnTreeItemClickListener calls, chosen by the kind of view clicked.
 */
package az.and.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class TreeNode implements View.OnClickListener{
    
    public static final int STATE_OPENED = 1;
    public static final int STATE_CLOSED = 2;
    
    /**
     * Shared by all nodes and read in the constructor, so setDefaultIcon affects only nodes made
     * after the call.
     */
    private static int DEFAULT_FOLDER_ICON;
    
    int iconRes;
    Bitmap iconBitmap;
    public String name;
    /**
     * 0 for a node never added as a child; each level below adds one.
     */
    private int depth = 0;
    int state = STATE_CLOSED;
    
    private TreeNode parent;
    
    /**
     * Null until the first addChild; getChild, getChildAt and removeChild need it to exist.
     */
    private ArrayList<TreeNode> children;
    
    private OnTreeItemClickListener treeItemClickListener = null;

    public TreeNode(String name){
        this.name = name;
        this.iconRes = DEFAULT_FOLDER_ICON;
        this.iconBitmap = null;
    }

    public void addChild(TreeNode node){
    	if(children == null) children = new ArrayList<TreeNode>();
        children.add(node);
        // The depth reaches the whole subtree that is attached.
        node.setDepth(depth + 1);
        node.setParent(this);
        // A child added to a parent that already has a listener takes it, and passes it on to its
        // own children.
        if (treeItemClickListener != null) node.setOnTreeItemClickListener(treeItemClickListener);
    }

    public void open(){
    	state = STATE_OPENED;
    }
    
    public void close(){
    	state = STATE_CLOSED;
    }
    
    public boolean isOpened(){
    	return (state == STATE_OPENED);
    }

    public void setDepth(int depth){
        this.depth = depth;
        // Attaching a two-level subtree under a depth-1 node gives it depth 2 and its children
        // depth 3.
        if (children != null) for (TreeNode child : children) child.setDepth(depth + 1);
    }
    
    public int getDepth(){
        return depth;
    }

    public TreeNode getParent(){
        return parent;
    }
    
    public void setParent(TreeNode parent){
        this.parent = parent;
    }
    
    public boolean isRoot(){
		return parent == null;
    }

    public boolean isFirst(){
        return (parent == null) || (parent.isFirstChild(this));
    }

    public boolean isLast(){
        return (parent == null) || (parent.isLastChild(this));
    }

    public boolean isFirstChild(TreeNode node){
        // The comparison goes through equals(TreeNode), by name, so a sibling with the same name
        // as the first child also counts as first.
        return (children != null) && (children.size() > 0) && children.get(0).equals(node);
    }

    public boolean isLastChild(TreeNode node){
        return (children != null) && (children.size() > 0) 
        	&& children.get(children.size()-1).equals(node);
    }

    public ArrayList<TreeNode> getChildren(){
        return children;
    }
    
    public TreeNode getChildAt(int idx){
        return children.get(idx);
    }
    
    /**
     * Returns the first child with that name, or null.
     */
    public TreeNode getChild(String name){
    	for(int i=0; i<children.size(); i++){
    		if(children.get(i).name.equals(name)){
    			return children.get(i);
    		}
    	}

    	return null;
    }

    /**
     * Removes only the first name-equal child; that child's parent and depth fields keep their
     * values.
     */
    public void removeChild(TreeNode node){
    	for(int i=0; i<children.size(); i++){
    		if(children.get(i).equals(node)){
    			children.remove(i);
    			break;
    		}
    	}
    }
    
    public boolean hasChildren(){
    	return (children != null) && (children.size() > 0);
    }
    
    /**
     * Overloads rather than overrides Object.equals, so it applies only where the argument's
     * static type is TreeNode; two nodes match when their names are equal.
     */
    public boolean equals(TreeNode node){
    	return (node != null) && name.equals(node.name);
    }
    
    /**
     * Pre-order: an open root A with children B (closed, holding C) and D gives [A, B, D].
     */
    public void addList(ArrayList<TreeNode> list){
        list.add(this);
        
        if(isOpened() && children != null){
            for(int i = 0; i < children.size(); i++){
                children.get(i).addList(list);
            }
        }
    }
    
    public int getIconRes(){
    	return iconRes;
    }
    
    public Bitmap getIconBitmap(){
    	return iconBitmap;
    }

	public static void setDefaultIcon(int resId) {
		TreeNode.DEFAULT_FOLDER_ICON = resId;
	}
	
	/**
	 * Sets the listener on this node and, recursively, on every descendant present now.
	 */
	public void setOnTreeItemClickListener(OnTreeItemClickListener l){

    	this.treeItemClickListener = l;
    	
    	if(children != null){
    		for(int i = 0; i < children.size(); i++){
        		TreeNode c = children.get(i);
        		c.setOnTreeItemClickListener(l);
        	}

    	}
    	
    }

	@Override
	public void onClick(View v) {
		// Icon views give onIconClick, NodeLineView gives onTreeClick and any other view gives
		// onClick; without a listener the click is ignored.
		if (treeItemClickListener != null) {
			if (v instanceof ImageView) {
				treeItemClickListener.onIconClick(this);
			} else if (v instanceof TreeList1View.NodeLineView){
				treeItemClickListener.onTreeClick(this);
			} else {
				treeItemClickListener.onClick(this);
			}
		}
	}
}
