/*
 * Turns an icon name into a bitmap: a leading "@" names an app resource, a leading "/" is an
 * absolute file, anything else is a file inside profilePath. When the result is null, the "icon"
 * resource is returned instead.
 */
package azar.app.sremocon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import az.and.util.ContextUtil;

import azar.app.sremocon.activity.AbstractActivity;

public class ResourceManager {

	public ResourceManager(){}
	
	public static Bitmap getIcon(String profilePath, String iconName){
		
		return getIcon(AbstractActivity.getAppContext(), profilePath, iconName);
	}
	
	public static Bitmap getIcon(Context context, String profilePath, String iconName){
		
		Bitmap ret = null;
		
		if( iconName.startsWith("@")){
			
			String resName = iconName.substring(1);
			
			ret = ContextUtil.getBitmapResource(context, resName);
		}
		else if( iconName.startsWith("/")){
			ret = BitmapFactory.decodeFile(iconName);
		}
		else{
			
			// Adds a slash only when missing: "/x/p" and "a.png" give "/x/p/a.png".
			String iconFileName = profilePath;
			
			if( iconFileName.endsWith("/"))
				iconFileName += iconName;
			else
				iconFileName += "/" + iconName;
			
			ret = BitmapFactory.decodeFile(iconFileName);
		}
		
		if( ret == null ){
			
			ret = ContextUtil.getBitmapResource(context, "icon");
		}

		return ret;
	}
}
