/*
 * Static Android helpers for scaling and saving bitmaps, locating a view by adding up its
 * ancestors' left and top offsets, reading the window's visible frame, downloading a web file once
 * to a local path, reading a URL query parameter, drawing a view into a bitmap or file, string
 * preferences and external storage checks. The position helpers rely on getViewDepth's count to
 * decide how far up their loops climb.
 */
package az.and.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import az.and.Log;
import az.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util extends az.util.Util {
	public Util() { }
	
	
	/**
	 * Scales src to fit inside the target size, keeping its aspect ratio, centres it and leaves
	 * the uncovered area transparent. For a 200x100 source into 100x100, hRatio 0.5 is not above
	 * vRatio 1.0, so width is 100, height is 50 and dstRect is (0, 25, 100, 75).
	 */
	public static Bitmap resizeBitmap(Bitmap src, int dstWidth, int dstHeight, boolean recycle) {
		Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);

		float hRatio = ((float) dstWidth) / ((float) src.getWidth());
		float vRatio = ((float) dstHeight) / ((float) src.getHeight());

		int width = (int) ( (hRatio > vRatio) ? (src.getWidth() * vRatio) : dstWidth);
		int height = (int) ( (hRatio > vRatio) ? dstHeight : (src.getHeight() * hRatio));

		Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		Rect dstRect = new Rect((dstWidth - width) / 2, (dstHeight - height) / 2, (dstWidth + width) / 2, (dstHeight + height) / 2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		canvas.drawBitmap(src, srcRect, dstRect, paint);
		
		if ( recycle ) { src.recycle(); }
		
		return dst;
	}
	
	
	/**
	 * Creates missing parent folders first; returns what compress reports, or false when opening
	 * or closing the file throws IOException.
	 */
	public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
		File f = new File(path);
		boolean result = false;
		
		try {
			File fd = f.getParentFile();
			if ( fd != null && !fd.exists() ) { fd.mkdirs(); }
			
			FileOutputStream out = new FileOutputStream(path);
			result = bitmap.compress(format, quality, out);
			out.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * Counts the ancestors that are Views: a view whose parent is null or not a View is at depth
	 * 0, and its child is at depth 1.
	 */
	protected static int getViewDepth(View view) {
		ViewParent vp = view.getParent();
		
		if ( vp instanceof View && vp != null) {
			return getViewDepth((View) vp) + 1;
		}
		else {
			return 0;
		}
	}
	
	
	/**
	 * Climbs from the direct parent, which sits one level above the target, until it reaches
	 * depth: for a target at depth 3 and depth 1, the loop runs once. A depth at or above the
	 * parent's level returns the direct parent.
	 */
	public static ViewParent getParentView(View target, int depth) {
		ViewParent parent = target.getParent();
		
		for ( int cDepth = getViewDepth(target)-1 ; cDepth > depth ; cDepth-- ) {
			parent = parent.getParent();
		}
		
		return parent;
	}
	
	
	/**
	 * Adds the offsets of each ancestor deeper than depth, giving coordinates inside the ancestor
	 * at depth: a target at left 10 whose depth-2 parent is at left 5 gives left 15 relative to
	 * depth 1.
	 */
	public static Rect getRelativeRect(View target, int depth) {
		ViewParent parent = target.getParent();
		int left = target.getLeft();
		int top = target.getTop();
		
		for ( int cDepth = getViewDepth(target)-1 ; cDepth > depth ; cDepth-- ) {
			if ( parent instanceof View ) {
				left += ((View) parent).getLeft();
				top += ((View) parent).getTop();
			}
			parent = parent.getParent();
		}
		
		return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
	}
	
	
	public static View getContentView(Activity act) {
		return act.getWindow().findViewById(android.R.id.content);
	}
	

	/**
	 * The visible display frame is the window area not hidden by system bars or the soft keyboard,
	 * in screen coordinates.
	 */
	public static Rect getFrameRect(Activity act) {
		Rect rect = new Rect();
		Window wnd = act.getWindow();
		wnd.getDecorView().getWindowVisibleDisplayFrame(rect);

		return rect;
	}
	

	/**
	 * Sums offsets up to the content view, or up to the root of a view outside it. The target's
	 * context must be an Activity.
	 */
	public static Rect getRelativeRect(View target) {
		ViewParent parent = target.getParent();
		int left = target.getLeft();
		int top = target.getTop();
		
		View cntView = getContentView((Activity) target.getContext());
		
		System.out.println("## ContentView top: " + cntView.getTop());

		// The content view's own offset is not added: a target at left 10 in a layout at left 20
		// inside the content view gives left 30.
		while ( parent != null && parent != cntView ) {
			if ( parent instanceof View ) {
				System.out.println("## viewParent top: " + ((View) parent).getTop());
				left += ((View) parent).getLeft();
				top += ((View) parent).getTop();
			}
			parent = parent.getParent();
		}
		
		return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
	}
	
	
	public static File loadLocalWebFile(String localPath, String webPath) throws Exception {
		File f = new File(localPath);
		
		// An existing file is returned as it is, with no check of its size or age.
		if ( !f.exists() ) {
			Log.t("util.loadLocalWebFile", "Downloading " + webPath + " to " + localPath);
			
			File fd = f.getParentFile();
			if ( fd != null && !fd.exists() ) { fd.mkdirs(); }
			
			InputStream in = HttpClient.getHttpInputStream(webPath, null);
			f.createNewFile();
			
			FileOutputStream out = new FileOutputStream(f);
			byte buff[] = new byte[4096];
			int len = 0;
			// Set only once the loop reaches end of stream, so the finally block can tell when the
			// copy has failed.
			boolean done = false;
			try {
				while ( (len = in.read(buff, 0, 4096)) >= 0 ) {
					out.write(buff, 0, len);
				}
				done = true;
			} finally {
				out.close();
				in.close();
				// a partial file would be taken for the whole one next time
				if ( !done ) { f.delete(); }
			}
		}
		
		return f;
	}
	
	
	/**
	 * Finds the first parameter named key, so "id" does not match "userid=5"; returns null if
	 * absent, "" for "key=".
	 */
	public static String getValueFromURL(String key, String url) {
		String v = null;
		int sIdx = url.indexOf(key+"=");
		// the whole name: "key=" at the start or after '?' or '&'
		while ( sIdx > 0 && url.charAt(sIdx - 1) != '?' && url.charAt(sIdx - 1) != '&' )
			sIdx = url.indexOf(key+"=", sIdx + 1);
		if ( sIdx < 0 ) {
			return v;
		}
		else {
			// For key id in a?id=7&x=1, the match is at 2, the value starts at 5 and ends at the &
			// at 6, giving 7. The value is not URL-decoded, and a trailing #fragment stays in it.
			sIdx = sIdx + key.length() + 1;
		}
		
		int eIdx = url.indexOf('&', sIdx); 
		if ( eIdx < 0 ) {
			eIdx = url.length();
		}
		
		v = url.substring(sIdx, eIdx);
		
		return v;
	}
	
	
	public static boolean caputreViewTo(View target, String path) {
		return caputreViewTo(target, path, Bitmap.CompressFormat.JPEG, 75);
	}
	
	
	/**
	 * result turns false only when an exception is thrown; what compress returns is not checked.
	 */
	public static boolean caputreViewTo(View target, String path, Bitmap.CompressFormat format, int quality) {
		boolean result = true;
		try {
			Bitmap bitmap = captureView(target);
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(format, quality, fos);
			bitmap.recycle();
			fos.close();
		}
		catch ( Exception e ) {
			Log.t("captureView", "Failed to capture.", e);
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * The bitmap takes the view's current size, so the view must be laid out; Bitmap.createBitmap
	 * throws IllegalArgumentException for a zero width or height.
	 */
	public static Bitmap captureView(View target) {
		Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		target.draw(canvas);
		
		return bitmap;
	}
	
	
	/**
	 * The commit result is dropped, so a failed write goes unreported.
	 */
	public static void setSharedPreference(Context ctx, String category, String id, String value) {
	    SharedPreferences savePref = ctx.getSharedPreferences(
	    		category, Context.MODE_PRIVATE);
	    
	    SharedPreferences.Editor editor = savePref.edit();
	    editor.putString(id, value);
	    editor.commit();
	}
		
	
	public static String getSharedPreference(Context ctx, String category, String id) {
		return getSharedPreference(ctx, category, id, null);
	}

	
	public static String getSharedPreference(Context ctx, String category, String id, String def) {
	    SharedPreferences savePref = ctx.getSharedPreferences(
	    		category, Context.MODE_PRIVATE);
	    
	    return savePref.getString(id, def);
	}
	
	
	/**
	 * path is appended as given, so it needs a leading slash.
	 */
	public static String getExternalPath(String path) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + path;
	}
	

	public static boolean isSDCardAvailable() {
		String state = Environment.getExternalStorageState();
		
		return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}
}
