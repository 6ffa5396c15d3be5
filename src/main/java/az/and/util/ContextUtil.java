/*
 * Static helpers that take a Context. They fetch the default display, look up resources by name in
 * the application's package, show an alert dialog or toast, read and write single
 * SharedPreferences values in a private file named by category, and convert between pixels and
 * density-independent pixels using the display density. Each preference call opens the file anew,
 * and the setters commit synchronously and return the commit result.
 */
package az.and.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class ContextUtil {
	public static Display getDisplay(Context ctx) {
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE); 
		return wm.getDefaultDisplay();
	}
	
	
	public static Bitmap getBitmapResource(Context ctx, String resName) {
		return BitmapFactory.decodeResource(
			ctx.getResources(), 
			ctx.getResources().getIdentifier(resName, "drawable", ctx.getApplicationContext().getPackageName()));
	}


	/**
	 * category is the resource type, such as drawable or layout; getIdentifier returns 0 when no
	 * resource of that name exists.
	 */
	public static int getResourceId(Context ctx, String category, String resName) {
		return ctx.getResources().getIdentifier(resName, category, ctx.getApplicationContext().getPackageName());
	}
	
	
	public static int getDrawableId(Context ctx, String resName) {
		return ctx.getResources().getIdentifier(resName, "drawable", ctx.getApplicationContext().getPackageName());
	}
	
	
	public static int getLayoutId(Context ctx, String resName) {
		return ctx.getResources().getIdentifier(resName, "layout", ctx.getApplicationContext().getPackageName());
	}
	
	
	/**
	 * Shows a dialog with a fixed title, the given message and one positive button whose listener
	 * does nothing; AlertDialog closes itself when that button is pressed.
	 */
	public static void alert(Context ctx, String msg) {
		AlertDialog alert = new AlertDialog.Builder(ctx).create();

		alert.setTitle("abcd");
		alert.setMessage(msg);

		// 버튼 클릭 시 이벤트 객체 작성
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};

		alert.setButton(AlertDialog.BUTTON_POSITIVE, "확인", onClickListener);
		alert.show();
	}


	public static void toast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	public static boolean setSharedPreference(Context ctx, String category, String key, String value) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString(key, value);
	    return editor.commit();
	}
	
	
	public static boolean setSharedPreference(Context ctx, String category, String key, int value) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putInt(key, value);
	    return editor.commit();
	}
	
	
	public static boolean setSharedPreference(Context ctx, String category, String key, boolean value) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putBoolean(key, value);
	    return editor.commit();
	}
	
	
	/**
	 * Returns null when the key is absent.
	 */
	public static String getSharedPreference(Context ctx, String category, String key) {
		return getSharedPreference(ctx, category, key, null);
	}
	
	
	public static String getSharedPreference(Context ctx, String category, String key, String defValue) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    return pref.getString(key, defValue);
	}
	
	
	/**
	 * getInt throws ClassCastException if the key holds a value of another type.
	 */
	public static int getSharedPreference(Context ctx, String category, String key, int defValue) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    return pref.getInt(key, defValue);
	}
	
	
	public static boolean getSharedPreference(Context ctx, String category, String key, boolean defValue) {
	    SharedPreferences pref = ctx.getSharedPreferences(category, Context.MODE_PRIVATE);
	    return pref.getBoolean(key, defValue);
	}
	
	
	/**
	 * Divides by density, not scaledDensity, so the result is in dp and the font scale setting
	 * plays no part; 30 px at density 2.0 gives 15.0.
	 */
	public static float px2sp(Context context,int pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;    // density 값을 얻어온다.

	    return (pxValue / scale);                   // pxValue를 density로 나눈다.
	}
	
	
	/**
	 * The 0.5 rounds when the caller casts to int: 3 dip at density 1.5 gives 5.0, so the cast
	 * yields 5 rather than 4.
	 */
	public static float dip2px(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;		// density 값을 얻어온다.
		
		return (dip * scale + 0.5f);												// dip에 density 값을 곱해준다.
	}

	
	/**
	 * applyDimension multiplies by density with no offset, so 3 dip at density 1.5 gives 4.5.
	 */
	public static float dip2px2(Context context, int dip) {
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
	}
}
