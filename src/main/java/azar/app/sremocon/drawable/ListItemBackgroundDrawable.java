/*
 * Fills the bounds with a bitmap tiled in both directions, then strokes a 2 px border that shades
 * from black at the top to light grey at the bottom. setBounds recreates the border gradient for
 * the new bounds, so draw needs it to run first. The Rect overload routes through the int version.
 * HORIZONTAL_SHADOW and VERTICAL_SHADOW are not read in this class, and the colour filter and
 * alpha are ignored.
 */
package azar.app.sremocon.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class ListItemBackgroundDrawable extends Drawable {
	public static final int HORIZONTAL_SHADOW = 0x01;
	public static final int VERTICAL_SHADOW = 0x02;
	int borderWidth = 2;
	
	BitmapShader bgShader;
	LinearGradient borderGradient;
	
	public ListItemBackgroundDrawable(Bitmap bitmap) {
		// The shader has no local matrix, so its tiles line up with the canvas origin rather than
		// with the bounds.
		if( bgShader == null )
			bgShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		init();
	}
	
	public void init() {
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		borderGradient = new LinearGradient(left, top, left, bottom, 0xFF000000, 0xFFBBBBBB, Shader.TileMode.CLAMP);
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	

	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.save();
		
		Paint paint = new Paint();
		
		paint.setShader(bgShader);
		canvas.drawRect(bounds, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(borderGradient);
		paint.setStrokeWidth(borderWidth);
		// The rectangle is inset by half the stroke width so that a stroke centred on it stays
		// inside the bounds. With a width of 2 the inset is 1 px.
		canvas.drawRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2, bounds.bottom-borderWidth/2, paint);

		canvas.restore();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public boolean setState(int[] stateSet) {
		return super.setState(stateSet);
	}

}
