package azar.app.sremocon.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import azar.app.sremocon.activity.AbstractActivity;

/**
 * Base item holding a name, an icon bitmap and an icon resource id; the bitmap is decoded from the
 * resource on first use and kept.
 */
public abstract class Item implements IItem{
	public String name;
	public Bitmap icon;
	public int iconRes;
	
	@Override
	public Bitmap getIcon() {
		// iconRes 0 means no resource; the first call decodes and stores the bitmap, and later
		// calls return the same one.
		if (icon == null && iconRes > 0) {
			icon = BitmapFactory.decodeResource(AbstractActivity.getAppContext().getResources(), iconRes);
		}
		
		return icon;
	}
	
	@Override
	public boolean equals(IItem item){
		
		String identity = getIdentity();
		
		// A null identity on this side never matches anything, not even another null.
		if (item != null && identity != null && identity.equals(item.getIdentity())) return true;
		
		return false;
		
	}

	@Override
	public int getIconRes() {
		return iconRes;
	}

	@Override
	public String getTitle() {
		return name;
	}
	
	@Override
	public void setIcon(ImageView view) {
		// A bitmap takes precedence over the resource id; with neither, the view is left
		// unchanged.
		if (icon != null) {
			view.setImageBitmap(icon);
		}
		else if (iconRes > 0) {
			view.setImageResource(iconRes);
		}
	}
	
}
