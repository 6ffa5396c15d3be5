/*
 * Decodes every file in one directory into a small bitmap, reading each file twice: first only its
 * bounds, then its pixels at the sample size chosen from those bounds.
 */
package az.and.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

public class ThumbnailUtil {
	/** A larger image is decoded at the power-of-two fraction that keeps both sides at least this. */
	static final int THUMBNAIL_SIZE = 96;
	
	public ThumbnailUtil() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inDensity = 0;
		opt.inDither = false;
		opt.inInputShareable = false;
	}
	
	public static Bitmap[] loadThumbnails(String path) { 
		File root = new File(path);
		File[] files = root.listFiles();
		Bitmap[] bmps = new Bitmap[files.length];
		for (int i=0; i<files.length; i++) {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(files[i].getCanonicalPath(), opt);
				opt.inJustDecodeBounds = false;
				opt.inSampleSize = 1;
				// Example: 1000x800 stops doubling at 8, since 1000/16 = 62 is below 96, and the
				// bitmap decodes at 125x100.
				while (opt.outWidth / (opt.inSampleSize * 2) >= THUMBNAIL_SIZE && opt.outHeight / (opt.inSampleSize * 2) >= THUMBNAIL_SIZE)
					opt.inSampleSize *= 2;
				bmps[i] = BitmapFactory.decodeFile(files[i].getCanonicalPath(), opt);
			} catch (IOException e) {
				// Entries follow listFiles order, and an entry stays null where a path fails to
				// resolve or the file does not decode.
				bmps[i] = null;
				e.printStackTrace();
			}
		}
		return bmps;
	}
}
