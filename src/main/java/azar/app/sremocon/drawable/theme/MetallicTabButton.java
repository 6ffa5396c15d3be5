/*
 * Draws a tab-shaped button face in layers: a MetallicBackground fill, a line along the top edge
 * and another along the bottom, four small RoundButtonDrawable pins inset at the corners when
 * enabled, and a translucent gradient over the upper half. Each constructor creates the background
 * and then calls init() to create the one pin drawable, so draw() relies on both already existing.
 * setBounds passes the rectangle to the background and rebuilds the gradients, and draw() reads
 * the same rectangle back through getBounds().
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import azar.app.sremocon.drawable.RoundButtonDrawable;

public class MetallicTabButton extends Drawable {
	LinearGradient borderGradient;
	LinearGradient glossy;
	RoundButtonDrawable roundButton;
	/**
	 * When true, draw() paints a pin near each of the four corners.
	 */
	boolean hasPin = true;
	/**
	 * Each pin is inset buttonMargin pixels from the edges and is buttonWidth pixels square, so
	 * with the defaults the top-left pin covers left+4 to left+8.
	 */
	int buttonMargin = 4;
	int buttonWidth = 4;
	int borderWidth = 2;
	MetallicBackground background;

	public MetallicTabButton(int color1, int color2, int direction, boolean hasPin) {
		background = new MetallicBackground(color1, color2, direction);
		this.hasPin = hasPin;

		// Runs after the fields above are set; it creates the single RoundButtonDrawable that
		// draw() moves around for every pin.
		init();
	}

	public MetallicTabButton() {
		this(MetallicBackground.DEFAULT_LIGHT_COLOR, MetallicBackground.DEFAULT_DARK_COLOR, MetallicBackground.HORIZONTAL, true);
	}

	public MetallicTabButton(boolean hasPin) {
		this(MetallicBackground.DEFAULT_LIGHT_COLOR, MetallicBackground.DEFAULT_DARK_COLOR, MetallicBackground.HORIZONTAL, hasPin);
	}

	public MetallicTabButton(int color1, int color2) {
		this(color1, color2, MetallicBackground.HORIZONTAL, true);
	}

	public MetallicTabButton(int color1, int color2, int direction) {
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
		// An empty rectangle still updates this Drawable's own bounds through super, but the
		// background and gradients keep their previous state, which is null before the first
		// non-empty call.
		if (width == 0 || height == 0) {
			return;
		}

		background.setBounds(left, top, right, bottom);

		borderGradient = new LinearGradient(left, top, left, bottom, 0xFFCCCCCC, 0xFF444444, Shader.TileMode.CLAMP);
		// The gradient runs horizontally from left to the x value width / 2 and clamps beyond it;
		// for bounds 0..100 it changes across x 0..50.
		glossy = new LinearGradient(left, top, width / 2, top, 0x44FFFFFF, 0x22FFFFFF,
				Shader.TileMode.CLAMP);
	}

	/**
	 * Routing the Rect form through the four-int form makes it also update the background and
	 * gradients.
	 */
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();

		Paint paint = new Paint();

		// Paired with the restore() at the end of draw().
		canvas.save();

		this.background.draw(canvas);

		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(this.borderWidth);

		paint.setColor(0xFFCCCCCC);
		// Each line is offset by half the stroke width so the stroke stays inside the bounds; with
		// borderWidth 2 the top line is centred at top+1 and covers top to top+2.
		canvas.drawLine(bounds.left, bounds.top + this.borderWidth / 2, bounds.right, bounds.top + this.borderWidth / 2,
				paint);
		paint.setColor(0xFF444444);
		canvas.drawLine(bounds.left, bounds.bottom - this.borderWidth / 2, bounds.right,
				bounds.bottom - this.borderWidth / 2, paint);

		paint.setStyle(Paint.Style.FILL);

		// The one pin drawable is moved and drawn four times in turn (top-left, top-right,
		// bottom-left, bottom-right), so each setBounds must come before its draw.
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

		// The rectangle ends at the vertical midpoint (top+bottom)/2, so only the upper half gets
		// the overlay; for bounds 0..40 it spans y 1 to 20.
		paint.setShader(this.glossy);
		canvas.drawRect(bounds.left + this.borderWidth / 2, bounds.top + this.borderWidth / 2, bounds.right
				- this.borderWidth / 2, (bounds.top + bounds.bottom) / 2, paint);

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
