/*
 * Draws a title bar face clipped to a rounded rectangle: a MetallicBackground fill, a rounded
 * border stroked with a vertical gradient, four corner pins from one RoundButtonDrawable when
 * enabled, and a translucent gradient over the upper half. Each constructor builds the background
 * and then calls init() to create the pin drawable. setBounds passes the rectangle to the
 * background and rebuilds both gradients, which draw() then combines with getBounds(). Every layer
 * is drawn inside the rounded clip, so nothing shows past the rounded corners.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import azar.app.sremocon.drawable.RoundButtonDrawable;

public class MetallicTitle extends Drawable {
	LinearGradient borderGradient;
	LinearGradient glossy;
	RoundButtonDrawable roundButton;
	boolean hasPin = true;
	/**
	 * Pins are 6 pixels square and inset 8 pixels from each edge.
	 */
	int buttonMargin = 8;
	int buttonWidth = 6;
	int borderWidth = 2;
	/**
	 * Corner radius in pixels, used for both the clip outline and the border stroke.
	 */
	int rounds = 4;
	MetallicBackground background;
	
	public MetallicTitle(int color1, int color2, int direction, boolean hasPin) {
		background = new MetallicBackground(color1, color2, direction);
		this.hasPin = hasPin;
		init();
	}

	public MetallicTitle() {
		this(MetallicBackground.DEFAULT_LIGHT_COLOR, MetallicBackground.DEFAULT_DARK_COLOR, MetallicBackground.HORIZONTAL, true);
	}

	public MetallicTitle(boolean hasPin) {
		this(MetallicBackground.DEFAULT_LIGHT_COLOR, MetallicBackground.DEFAULT_DARK_COLOR, MetallicBackground.HORIZONTAL, hasPin);
	}

	public MetallicTitle(int color1, int color2) {
		this(color1, color2, MetallicBackground.HORIZONTAL, true);
	}

	public MetallicTitle(int color1, int color2, int direction) {
		this(color1, color2, direction, true);
	}

	public void init() {
		roundButton = new RoundButtonDrawable();
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;

		if (width == 0 || height == 0) {
			return;
		}

		background.setBounds(left, top, right, bottom);

		// Runs from top to bottom and is used as the border shader, so the stroke's colour changes
		// from the upper edge to the lower edge.
		borderGradient = new LinearGradient(left, top, left, bottom, 0x88FFFFFF, 0x88000000, Shader.TileMode.CLAMP);
		glossy = new LinearGradient(left, top, width / 2, top, 0x44FFFFFF, 0x22FFFFFF,
				Shader.TileMode.CLAMP);
	}

	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();

		// Inset by half the stroke so the border stays inside the bounds; the right and bottom use
		// the rounded-up half, so a width of 3 gives left+1 but right-2.
		RectF borderRect = new RectF(bounds.left + borderWidth / 2, bounds.top + borderWidth / 2, bounds.right
				- (int)Math.ceil((float)borderWidth / 2), bounds.bottom
				- (int)Math.ceil((float)borderWidth / 2));

		RectF bRect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);

		
		
		canvas.save();
		
		// Clipping to the full-size rounded outline keeps the square background from showing past
		// the rounded corners.
		Path clipPath = new Path();
		
		clipPath.addRoundRect(bRect, rounds, rounds, Path.Direction.CW);
		clipPath.close();
		
		canvas.clipPath(clipPath);
		
		Paint paint = new Paint();
		// Anti-aliasing smooths the curved edges of the border.
		paint.setAntiAlias(true);

		this.background.draw(canvas);

		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(this.borderWidth);

		paint.setShader(borderGradient);
		canvas.drawRoundRect(borderRect, rounds, rounds, paint);

		paint.setStyle(Paint.Style.FILL);

		// Pins are drawn in the order top-left, top-right, bottom-left, bottom-right, each
		// setBounds just before its draw.
		if (this.hasPin) {
			roundButton.setBounds(bounds.left + this.buttonMargin, bounds.top + this.buttonMargin, bounds.left
					+ this.buttonMargin + this.buttonWidth, bounds.top + this.buttonMargin + this.buttonWidth);
			roundButton.draw(canvas);
			roundButton.setBounds(bounds.right - this.buttonMargin - this.buttonWidth, bounds.top + this.buttonMargin,
					bounds.right - this.buttonMargin, bounds.top + this.buttonMargin + this.buttonWidth);
			roundButton.draw(canvas);
			roundButton.setBounds(bounds.left + this.buttonMargin, bounds.bottom - this.buttonMargin
					- this.buttonWidth, bounds.left + this.buttonMargin + this.buttonWidth, bounds.bottom
					- this.buttonMargin);
			roundButton.draw(canvas);
			roundButton.setBounds(bounds.right - this.buttonMargin - this.buttonWidth, bounds.bottom
					- this.buttonMargin - this.buttonWidth, bounds.right - this.buttonMargin, bounds.bottom
					- this.buttonMargin);
			roundButton.draw(canvas);
		}

		paint.setShader(this.glossy);
		// This clip is added to the rounded clip and limits the next fill to the upper half until
		// restore().
		canvas.clipRect(bounds.left, bounds.top, bounds.right,(bounds.top + bounds.bottom) / 2);
		// With FILL style and both clips active, the gloss fills only the top half of the rounded
		// shape.
		canvas.drawRoundRect(borderRect, rounds, rounds,  paint);

		// Drops both clips and returns the canvas to its state before draw().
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
