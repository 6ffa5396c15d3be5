/*
 * Draws up to four straight border lines along the edges of its bounds, each in its own colour and
 * all at one stroke width. A colour of 0x00 turns that side off. Lines are drawn left, top, right,
 * bottom, so at the corners a later side paints over an earlier one.
 */
package az.and.drawable.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import az.and.drawable.AbstractDrawable;

public class SimpleBorderDrawable extends AbstractDrawable {

	protected int leftColor = 0x00;
	protected int rightColor = 0x00;
	protected int topColor = 0x00;
	protected int bottomColor = 0x00;
	protected int borderWidth = 4;

	public SimpleBorderDrawable(int leftColor, int topColor, int rightColor, int bottomColor, int borderWidth) {
		super();
		
		this.leftColor = leftColor;
		this.topColor = topColor;
		this.rightColor = rightColor;
		this.bottomColor = bottomColor;
		this.borderWidth = borderWidth;
		
		init();
	}
	
	/**
	 * One colour for left and top and another for right and bottom.
	 */
	public SimpleBorderDrawable(int leftTopColor, int rightBottomColor, int borderWidth) {
		this(leftTopColor, leftTopColor, rightBottomColor, rightBottomColor, borderWidth);
	}
	
	public SimpleBorderDrawable(int leftColor, int topColor, int rightColor, int bottomColor) {
		this(leftColor, topColor, rightColor, bottomColor, 4);
	}
	
	public SimpleBorderDrawable(int leftTopColor, int rightBottomColor) {
		this(leftTopColor, leftTopColor, rightBottomColor, rightBottomColor, 4);
	}
	
	public void init() {
		
	}
	
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		
		// Only the exact value 0 skips a side.
		if (leftColor != 0x00) {
			paint.setColor(leftColor);
			// The line is centred half a width inside the bounds. Example: width 4 and left 0 give a
			// line at x 2, covering 0..4.
			canvas.drawLine(rect.left + borderWidth/2, rect.top, rect.left + borderWidth/2, rect.bottom, paint);
		}
		if (topColor != 0x00) {
			paint.setColor(topColor);
			canvas.drawLine(rect.left, rect.top  + borderWidth/2, rect.right, rect.top  + borderWidth/2, paint);
		}
		if (rightColor != 0x00) {
			paint.setColor(rightColor);
			// Mirrors the left line: width 4 and right 100 give x 98, covering 96..100.
			canvas.drawLine(rect.right  - borderWidth/2, rect.top, rect.right  - borderWidth/2, rect.bottom, paint);
		}
		if (bottomColor != 0x00) {
			paint.setColor(bottomColor);
			canvas.drawLine(rect.left, rect.bottom  - borderWidth/2, rect.right, rect.bottom  - borderWidth/2, paint);
		}
	}
	
}
