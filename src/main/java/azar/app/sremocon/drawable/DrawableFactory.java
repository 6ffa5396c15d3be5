/*
 * Turns compact style strings into Drawables. A string holds one or more ';'-separated specs, and
 * each spec is a function name with an optional bracketed, comma-separated argument list.
 * parseDrawable splits the string and returns either the single Drawable or a DrawableGroup of all
 * of them. getDrawable picks a constructor from the name and the argument count. parseColor,
 * parseBitmap and parseProfileBitmap turn single arguments into colours and bitmaps.
 */
package azar.app.sremocon.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import az.and.drawable.DrawableGroup;
import az.and.drawable.TiledDrawable;
import az.and.drawable.border.SimpleBorderDrawable;
import az.and.drawable.shaped.FillDrawable;
import az.and.drawable.shaped.border.GradientBorderDrawable;

import azar.app.sremocon.Configuration;
import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.theme.GlassPanel;
import azar.app.sremocon.drawable.theme.MetallicPanel;

public class DrawableFactory {
	/**
	 * Example: "glasspanel;border[#f00f,#0000]" yields a DrawableGroup containing a GlassPanel and
	 * then a SimpleBorderDrawable, in string order. getDrawable returns null for a spec it does
	 * not recognise, and that null is still passed to addDrawable.
	 */
	public static Drawable parseDrawable(Context context, String styleStr) {
		if (styleStr == null) return null;
		String[] styles = styleStr.split(";");
		Drawable drawable;
		if (styles.length == 1) {
			drawable = getDrawable(context, styles[0]);
		} else {
			DrawableGroup group = new DrawableGroup();
			drawable = group;
			for (int i=0; i<styles.length; i++) {
				Drawable d = getDrawable(context, styles[i]);
				group.addDrawable(d);
			}
		}
		return drawable;
	}
	
	public static Drawable parseDrawable(Context context, String styleStr, int shape) {
		if (styleStr == null) return null;
		String[] styles = styleStr.split(";");
		Drawable drawable;
		if (styles.length == 1) {
			drawable = getDrawable(context, styles[0]);
		} else {
			DrawableGroup group = new DrawableGroup();
			drawable = group;
			for (int i=0; i<styles.length; i++) {
				Drawable d = getDrawable(context, styles[i]);
				group.addDrawable(d);
			}
		}
		return drawable;
	}

	public static Drawable getDrawable(Context context, String style) {
		Drawable drawable = null;
		int sIdx = style.indexOf('[');
		int eIdx = style.indexOf(']');
		String func;
		String params[] = null;
		if (sIdx<0) func = style;
		else func = style.substring(0, sIdx);
		// Arguments are read only when '[' comes after at least one name character and before ']'.
		// Example: "fill[#8f00,3]" gives func "fill" and params {"#8f00","3"}, while a spec with
		// no brackets gives params null.
		if (sIdx>0 && eIdx>0 && sIdx<eIdx) params = style.substring(sIdx+1, eIdx).split(",");
		
		if (func.equals("fill")) {
			if (params != null) {
				if (params.length == 1) {
					// A leading '#' marks a colour. Any other argument is loaded as a bitmap
					// through parseBitmap, and a second argument is parsed as an integer.
					if (params[0].charAt(0) == '#') drawable = new FillDrawable(parseColor(params[0]));
					else drawable = new FillDrawable(parseBitmap(context, params[0]));
				} else if (params.length == 2) {
					if (params[0].charAt(0) == '#') drawable = new FillDrawable(parseColor(params[0]), Integer.parseInt(params[1]));
					else drawable = new FillDrawable(parseBitmap(context, params[0]), Integer.parseInt(params[1]));
				}
			}
		} else if (func.equals("tile")) {
			if (params != null) {
				drawable = new TiledDrawable(parseBitmap(context, params[0]));
			}
		} else if (func.equals("glasspanel")) {
			drawable = new GlassPanel();
		} else if (func.equals("metallic-pinned")) {
			drawable = new MetallicPanel();
		} else if (func.equals("metallic")) {
			drawable = new MetallicPanel(false);
	
		} else if (func.equals("glossy")) {
			// Exactly three arguments (two colours and an integer) customise the gloss. Any other
			// count, including none, falls back to the default GlossyDrawable.
			if (params != null && params.length == 3) {
				drawable = new GlossyDrawable(parseColor(params[0]), parseColor(params[1]), Integer.parseInt(params[2]));
			} else {
				drawable = new GlossyDrawable();
			}
		} else if (func.equals("gradientborder")) {
			// For gradientborder, only three or four arguments produce a drawable. Any other count
			// leaves the result null.
			if (params != null && params.length == 3) {
				drawable = new GradientBorderDrawable(parseColor(params[0]), parseColor(params[1]), Integer.parseInt(params[2]));
			} else if (params != null && params.length == 4) {
				drawable = new GradientBorderDrawable(parseColor(params[0]), parseColor(params[1]),
						Integer.parseInt(params[2]), Integer.parseInt(params[3]));
			}
		} else if (func.equals("border")) {
			// The border arguments choose the overload by count: two colours, two colours plus
			// width, four colours, or four colours plus width. Any other count returns null.
			if (params != null && params.length == 2) {
				drawable = new SimpleBorderDrawable(parseColor(params[0]), parseColor(params[1]));
			} else if (params != null && params.length == 3) {
				drawable = new SimpleBorderDrawable(parseColor(params[0]), parseColor(params[1]), Integer.parseInt(params[2]));
			} else if (params != null && params.length == 4) {
				drawable = new SimpleBorderDrawable(parseColor(params[0]), parseColor(params[1]),
						parseColor(params[2]), parseColor(params[3]));
			} else if (params != null && params.length == 5) {
				drawable = new SimpleBorderDrawable(parseColor(params[0]), parseColor(params[1]),
						parseColor(params[2]), parseColor(params[3]), Integer.parseInt(params[4]));
			}
		}
		return drawable;
	}

	/**
	 * A leading '@' names a bitmap resource, loaded through Util.getBitmapResource without the
	 * '@'. Any other string is decoded as a file path.
	 */
	public static Bitmap parseBitmap(Context context, String bitmapParam) {
		if (bitmapParam == null) return null;
		if (bitmapParam.charAt(0) == '@')
			return Util.getBitmapResource(context, bitmapParam.substring(1));
		if (bitmapParam.charAt(0) == '/')
			return BitmapFactory.decodeFile(bitmapParam);
		return BitmapFactory.decodeFile(bitmapParam);
	}
	public static Bitmap parseProfileBitmap(Context context, String profileName, String bitmapParam) {
		if (bitmapParam == null) return null;
		if (bitmapParam.charAt(0) == '@')
			return Util.getBitmapResource(context, bitmapParam.substring(1));
		if (bitmapParam.charAt(0) == '/')
			return BitmapFactory.decodeFile(bitmapParam);
		// Unlike parseBitmap, a relative name is joined to the profile name and resolved through
		// Configuration.getExtProfilePath before decoding.
		return BitmapFactory.decodeFile(Configuration.getExtProfilePath(profileName + bitmapParam));
	}

	/**
	 * Reads four hex digits, with or without a leading '#', in alpha, red, green, blue order. Each
	 * digit is doubled, so "#8f00" gives 0x88FF0000.
	 */
	public static int parseColor(String strColor) {
		if (strColor.charAt(0) == '#')
			return parseColor(strColor.charAt(1), strColor.charAt(2), strColor.charAt(3), strColor.charAt(4));
		return parseColor(strColor.charAt(0), strColor.charAt(1), strColor.charAt(2), strColor.charAt(3));
	}

	public static int parseColor(char ct, char cr, char cg, char cb) {
		int transparency = toInt(ct);
		int r = toInt(cr);
		int g = toInt(cg);
		int b = toInt(cb);
		return (transparency << 24) | (r<<16) | (g<<8) | b;
	}
	
	/**
	 * Doubles one lowercase hex digit into a byte, for example 'a' gives 0xAA. Uppercase letters
	 * and any other character return -1.
	 */
	public static int toInt(char hex) {
		int val;
		if (hex>='0' && hex<='9')     val = hex-'0';
		else if (hex>='a' && hex<='f') val = (hex+10-'a');
		else return -1;
		return val<<4 | val;
		
	}
	
}
