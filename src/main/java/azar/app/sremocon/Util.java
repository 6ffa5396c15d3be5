/*
 * Static helpers over the app context: string and bitmap lookup by resource name, simple alert
 * dialogs, launch counters kept in the "preferences" shared preference, and the package version
 * code.
 */
package azar.app.sremocon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import az.and.util.ContextUtil;

import azar.app.sremocon.activity.AbstractActivity;

public class Util extends az.and.util.Util{
	
	protected static final String DEFAULT_PREFERENCE_NAME = "preferences";
	
	/**
	 * Falls back to the "icon" resource when the named one gives null.
	 */
	public static Bitmap getBitmapResource(Context context, String resourceName){
		
		Bitmap ret = ContextUtil.getBitmapResource(context, resourceName);
		
		if( ret == null )
			ret = ContextUtil.getBitmapResource(context, "icon");
		
		return ret;
	}
	
	public static String getString(String strId){
		
		int id = ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", strId);
		
		return getString( id );
	}
	
	/**
	 * A non-positive id yields null without a lookup.
	 */
	public static String getString(int id){
		return id <= 0 ? null : AbstractActivity.getAppContext()
						.getResources().getString(id);
	}
	
	/**
	 * Replaces every "%v": "Host %v" with "A" gives "Host A"; an unknown name gives null.
	 */
	public static String getFormatString(String strId, String replacement){
		
		int id = ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", strId);
		
		return id <= 0 ? null : AbstractActivity.getAppContext()
				.getResources().getString( id ).replace("%v", replacement);
	}
	
	public static void alert(Context context, String msg){
		
		alert(context, "Notice!" , msg);
	}
	
	public static void alert(Context context, String title, String msg){
		
		AlertDialog.Builder ab = new AlertDialog.Builder(context);
		ab.create();
		
		ab.setMessage(msg);
		ab.setPositiveButton(android.R.string.ok,  null);
		ab.setTitle(title);
		ab.show();
	}

	/**
	 * Returns the count before this launch and stores it plus one, so the first call returns 0 and
	 * stores 1.
	 */
	public static int getLaunchCount(Context context){

		int ret = ContextUtil.getSharedPreference(context, DEFAULT_PREFERENCE_NAME, "launch", 0);

		ContextUtil.setSharedPreference(context, DEFAULT_PREFERENCE_NAME, "launch", ret + 1);

		return ret;
	}
	
	/**
	 * Also bumps the overall count, then does the same for a per-version key, such as "launch_12"
	 * for version code 12.
	 */
	public static int getCurrentVersionLaunchCount(Context context){
		
		int versionCode = getVersionCode( context );
		
		getLaunchCount(context);
		
		int ret = ContextUtil.getSharedPreference(context, DEFAULT_PREFERENCE_NAME, "launch_" + versionCode, 0);
		
		ContextUtil.setSharedPreference(context, DEFAULT_PREFERENCE_NAME, "launch_" + versionCode, ret + 1);
		
		return ret;
	}
	
	public static int getVersionCode(Context context){
		
		int ret = -1;

		try {
			
			// -1 remains when the package lookup fails, so per-version counts then go under
			// "launch_-1".
			ret = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_ACTIVITIES).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
