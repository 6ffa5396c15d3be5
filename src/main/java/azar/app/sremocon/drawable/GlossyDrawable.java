/*
 * A Drawable that paints a vertical white gradient over its bounds as a gloss highlight. Every
 * constructor chains to the four-argument one, which stores the colours, padding and tile mode.
 * setBounds shrinks the area by the padding and builds the gradient, so it must run before draw. A
 * null tile mode means the gradient is built with CLAMP and draw clips to the upper half of the
 * bounds.
 */
package azar.app.sremocon.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;

import az.and.drawable.shaped.GradientDrawable;

public class GlossyDrawable extends GradientDrawable {
	LinearGradient glossyGradient;
	int srtColor = 0x44FFFFFF;
	int endColor = 0x22FFFFFF;
	Shader.TileMode tileMode = Shader.TileMode.CLAMP;
	int padding;

	/**
	 * Overloads that omit the start colour use 0x88FFFFFF, except the no-argument one, which keeps
	 * 0x44FFFFFF. Overloads that omit the tile mode pass null, which turns on the half-height clip
	 * in draw.
	 */
	public GlossyDrawable(int srtColor, int endColor, int padding, Shader.TileMode	tileMode) {
		this.srtColor 	= srtColor;
		this.endColor 	= endColor;
		this.padding 	= padding;
		this.tileMode 	= tileMode;
		
		init();
	}

	public GlossyDrawable() {
		this(0x44FFFFFF, 0x22FFFFFF, 0, null);
	}
	public GlossyDrawable(int srtColor, int endColor) {
		this(srtColor, endColor, 0, null);
	}
	public GlossyDrawable(int padding) {
		this(0x88FFFFFF, 0x22FFFFFF, padding, null);
	}
	public GlossyDrawable(int srtColor, int endColor, int padding) {
		this(srtColor, endColor, padding, null);
	}
	
	public GlossyDrawable(Shader.TileMode tileMode) {
		this(0x88FFFFFF, 0x22FFFFFF, 0, tileMode);
	}
	public GlossyDrawable(int srtColor, int endColor, Shader.TileMode tileMode) {
		this(srtColor, endColor, 0, tileMode);
	}
	public GlossyDrawable(int padding, Shader.TileMode tileMode) {
		this(0x88FFFFFF, 0x22FFFFFF, padding, tileMode);
	}
	

	@Override
	public void init() {
	
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// Example: setBounds(0,0,100,40) with padding 4 stores bounds (4,4,96,36). The gradient
		// runs from y=4 to y=20, the vertical middle of the unpadded rectangle, so the start
		// colour fades to the end colour by the centre.
		super.setBounds(padding+left, padding+top, right-padding, bottom-padding);
		glossyGradient = new LinearGradient(padding+left, padding+top,
				padding+left, (bottom-top)/2+top, srtColor, endColor, (tileMode == null) ? Shader.TileMode.CLAMP : tileMode);
	}
	
	@Override
	public void setBounds(Rect rect) {
		setBounds(rect.left, rect.top, rect.right, rect.bottom);
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();		
		canvas.save();
		// without a tile mode only the upper half is painted
		if (tileMode == null)
			canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.top + (bounds.bottom-bounds.top)/2);
		// A new Paint is made on every draw. Only the shader is set, so the gradient colours alone
		// decide what appears.
		Paint paint = new Paint();
		paint.setShader(glossyGradient);
		canvas.drawRect(bounds, paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
