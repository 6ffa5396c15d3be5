/*
 * Builds a one-pixel-thick strip of random shades between a light and a dark colour and stretches
 * it over the bounds, which gives streaks. The constructors pick the colours, length and direction
 * and render the strip once, and draw only scales that bitmap. HORIZONTAL makes a column of len
 * pixels, so each row gets one shade and the streaks run across. Any other direction makes a row
 * instead.
 */
package az.and.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class MetalicDrawable extends AbstractDrawable {
	protected Bitmap image = null;
	
	public static final int HORIZONTAL	= 0x1;
	public static final int VERTICAL	= 0x2;
	
	int lightColor;
	int darkColor;
	int width;
	
	protected int direction = MetalicDrawable.HORIZONTAL;
	
	public MetalicDrawable(int lightColor, int darkColor, int width) {
		this.lightColor = lightColor;
		this.darkColor = darkColor;
		this.width = width;
		
		direction = HORIZONTAL;
		
		image = getMetalicBitmap(lightColor, darkColor, width, direction);
	}
	
	public MetalicDrawable(int lightColor, int darkColor, int width, int direction) {
		this.lightColor = lightColor;
		this.darkColor = darkColor;
		this.width = width;
		this.direction = direction;
		
		image = getMetalicBitmap(lightColor, darkColor, width, direction);
	}

	public MetalicDrawable(int width, int direction) {
		// Default colours are two opaque greys, the first lighter.
		this(0xFF555555, 0xFF444444, width, direction);
	}
	
	public MetalicDrawable(int width) {
		this(width, HORIZONTAL);
	}
	
	public void init() {
		
	}
	
	public void draw(Canvas canvas) {
		canvas.save();
		if (image != null) {
			Rect rect = getBounds();
			Rect crect = new Rect(0, 0, image.getWidth(), image.getHeight());

			canvas.drawBitmap(image, crect, rect, null);
		}
		canvas.restore();
	}
	
	/**
	 * Starts all light, then writes len pixels at random places with random blends. A place hit
	 * twice keeps the last shade, and one never hit stays light. len must be positive for
	 * createBitmap.
	 */
	public Bitmap getMetalicBitmap(int lc, int dc, int len, int direction) {
		Bitmap metal = Bitmap.createBitmap(((direction == HORIZONTAL) ? 1 : len), ((direction == HORIZONTAL) ? len : 1), Bitmap.Config.ARGB_8888);
		metal.eraseColor(lc);

		if (direction == HORIZONTAL) {
			for (int i=0 ; i<len ; i++) {
				double r = Math.random();
				metal.setPixel(0, (int) (len * Math.random()), getRColor(lc, dc, r));
			}
		} else {
			for (int i=0 ; i<len ; i++) {
				double r = Math.random();
				metal.setPixel((int) (len * Math.random()), 0, getRColor(lc, dc, r));
			}
		}

		return metal;
	}

	public int getRColor(int lc, int dc, double r) {
		// a, r, g, b.
		int a1 = (lc >>> 24) & 0xFF;
		int r1 = (lc >>> 16) & 0xFF;
		int g1 = (lc >>> 8) & 0xFF;
		int b1 = lc & 0xFF;

		int a2 = (dc >>> 24) & 0xFF;
		int r2 = (dc >>> 16) & 0xFF;
		int g2 = (dc >>> 8) & 0xFF;
		int b2 = dc & 0xFF;

		// Per channel c1 + (c2 - c1) * r, between lc and dc. Example: light 0x55, dark 0x44, r 0.5
		// gives 85 - 8.5 → 76 (0x4C).
		int ra = (int) (a1 + ((a2 - a1) * r)); 
		int rr = (int) (r1 + ((r2 - r1) * r)); 
		int rg = (int) (g1 + ((g2 - g1) * r)); 
		int rb = (int) (b1 + ((b2 - b1) * r));

		// Each channel stays within 0..255, so the shifts pack back into one ARGB int.
		return ((ra<<24) | (rr<<16) | (rg<<8) | rb);
	}
}
