package azar.app.sremocon.item;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Common view of a listed entry: a title, an icon as a bitmap or resource id, an identity string
 * used for comparison, and a way to put its icon on an ImageView.
 */
public interface IItem {
	String getTitle();
	Bitmap getIcon();
	int getIconRes();
	String getIdentity();
	boolean equals(IItem item);
	
	void setIcon(ImageView view);
}
