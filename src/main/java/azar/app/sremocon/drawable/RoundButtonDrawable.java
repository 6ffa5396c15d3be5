/*
 * Paints a round button as stacked ovals: an outer ring with a diagonal white-to-black gradient,
 * then an inner disc in the solid colour with a grey-to-white gradient drawn over it. setBounds
 * derives the ring thickness, both ovals and both gradients from the bounds, and draw relies on it
 * having run. gradientAngle is stored but not read when drawing.
 */
package azar.app.sremocon.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundButtonDrawable extends Drawable {
	
	int gradientAngle = 0;
	int boundWidth = 4;
	int color = 0xFF000000;

	LinearGradient boundGradient;
	LinearGradient innerGradient;
	
	RectF bounds = new RectF();
	RectF innerBounds = new RectF();
	
	public RoundButtonDrawable(int color, int gradientAngle) {
		this.color = color;
		this.gradientAngle = gradientAngle;
	}
	
	public RoundButtonDrawable() {}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The ring gradient runs diagonally from 20% to 60% of the box, and MIRROR reflects it
		// beyond those points. Bounds of (0,0,100,100) give a gradient from (20,20) to (60,60).
		boundGradient = new LinearGradient((right-left)*0.2f+left, (bottom-top)*0.2f+top, (right-left)*0.6f+left, (bottom-top)*0.6f+top, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.MIRROR);
		innerGradient = new LinearGradient(left, top, (right-left)*0.55f+left, (bottom-top)*0.55f+top, 0xFF666666, 0xFFFFFFFF, Shader.TileMode.MIRROR);		
		// The ring thickness is a twentieth of width plus height. For a 100x100 box that is 10, so
		// the inner oval is (10,10,90,90).
		boundWidth = ((right-left)+(bottom-top))/20;
		bounds.set(left, top, right, bottom);
		innerBounds.set(boundWidth+left, boundWidth+top, right-boundWidth, bottom-boundWidth);
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	

	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		paint.setColor(0xFFFFFFFF);
		paint.setShader(boundGradient);
		canvas.drawOval(bounds, paint);
		
		// The colour is set and the shader cleared, so this disc is filled with the plain colour.
		paint.setColor(color);
		paint.setShader(null);
		canvas.drawOval(innerBounds, paint);

		paint.setShader(innerGradient);
		canvas.drawOval(innerBounds, paint);
		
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
