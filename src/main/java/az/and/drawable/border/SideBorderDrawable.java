/*
 * Paints two gradient bands on opposite sides of its bounds: top and bottom for HORIZONTAL, left
 * and right for any other direction. setBounds builds both LinearGradients from the bounds, so it
 * must run before draw. draw then fills a band borderWidth thick along each side with its
 * gradient. Each band fades from its start colour at the outer edge to its end colour borderWidth
 * inward, and CLAMP holds the end colours beyond that span.
 */
package az.and.drawable.border;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import az.and.drawable.AbstractDrawable;

public class SideBorderDrawable extends AbstractDrawable {
	public static final int HORIZONTAL = 0x01;
	public static final int VERTICAL = 0x02;

	/**
	 * With HORIZONTAL, the left pair colours the top band and the right pair the bottom band.
	 */
	protected int leftSrtColor = 0x00;
	protected int rightSrtColor = 0x00;
	protected int leftEndColor = 0x00;
	protected int rightEndColor = 0x00;
	protected int borderWidth = 4;

	protected int direction = HORIZONTAL;

	protected LinearGradient leftGradient;
	protected LinearGradient rightGradient;

	public SideBorderDrawable(int leftSrtColor, int leftEndColor, int rightSrtColor, int rightEndColor, int direction, int borderWidth) {
		this(leftSrtColor, leftEndColor, rightSrtColor, rightEndColor, direction, borderWidth, 0);
	}
	
	public SideBorderDrawable(int leftSrtColor, int leftEndColor, int rightSrtColor, int rightEndColor, int direction, int borderWidth, int margin) {
		super();
		
		this.leftSrtColor = leftSrtColor;
		this.rightSrtColor = rightSrtColor;
		this.leftEndColor = leftEndColor;
		this.rightEndColor = rightEndColor;
		this.borderWidth = borderWidth;
		this.direction = direction;
		this.margin = margin;
		
		init();
	}	
	
	public SideBorderDrawable(int leftSrtColor, int leftEndColor, int rightSrtColor, int rightEndColor, int direction) {
		this(leftSrtColor, leftEndColor, rightSrtColor, rightEndColor, direction, 4);
	}
	
	public SideBorderDrawable(int leftSrtColor, int leftEndColor, int rightSrtColor, int rightEndColor) {
		this(leftSrtColor, leftEndColor, rightSrtColor, rightEndColor, HORIZONTAL, 4);
	}
	
	public int getBorderWidth() {
		return borderWidth;
	}

	public void init() {

	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		if (direction == HORIZONTAL) {
			// Example: top 0, margin 0 and width 4 put leftSrtColor at y 0, blending to
			// leftEndColor at y 4; the bottom gradient runs the same way upward from the bottom
			// edge.
			leftGradient = new LinearGradient(left + margin, top + margin, left + margin, top + borderWidth + margin, 
					leftSrtColor,leftEndColor, Shader.TileMode.CLAMP);
			rightGradient = new LinearGradient(left + margin, bottom - margin, left + margin, bottom - borderWidth - margin,
					rightSrtColor, rightEndColor, Shader.TileMode.CLAMP);
		} else {
			leftGradient = new LinearGradient(left + margin, top + margin, left + borderWidth + margin, top + margin, 
					leftSrtColor, leftEndColor, Shader.TileMode.CLAMP);
			rightGradient = new LinearGradient(right - margin, top + margin, right - borderWidth - margin, top + margin,
					rightSrtColor, rightEndColor, Shader.TileMode.CLAMP);
		}

		super.setBounds(left, top, right, bottom);
	}
	
	/**
	 * Sends Rect bounds through the four-int version so the gradients are rebuilt.
	 */
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	public void draw(Canvas canvas) {
		canvas.save();

		Rect rect = getBounds();

		// One paint serves both bands by swapping its shader.
		Paint paint = new Paint();

		if (direction == HORIZONTAL) {
			paint.setShader(leftGradient);
			canvas.drawRect(rect.left, rect.top, rect.right, rect.top + borderWidth, paint);
			paint.setShader(rightGradient);
			canvas.drawRect(rect.left, rect.bottom - borderWidth, rect.right, rect.bottom, paint);
		} else {
			paint.setShader(leftGradient);
			canvas.drawRect(rect.left, rect.top, rect.left + borderWidth, rect.bottom, paint);
			paint.setShader(rightGradient);
			canvas.drawRect(rect.right - borderWidth, rect.top, rect.right, rect.bottom, paint);
		}

		canvas.restore();
	}
	
}
