/*
 * Strokes a single-colour rectangle inside its bounds, less a margin. setBounds works out the
 * stroke rectangle, so nothing draws until bounds are set.
 */
package az.and.drawable.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import az.and.drawable.AbstractDrawable;

public class BorderDrawable extends AbstractDrawable {
	protected static final int DEFAULT_BORDER_WIDTH = 4;
	protected int borderWidth;

	protected int color = 0;

	protected RectF borderBounds;
	protected Paint paint;

	public BorderDrawable(int color, int borderWidth, int margin) {
		super();
		
		this.color = color;
		this.borderWidth = borderWidth;
		this.margin = margin;
	}
	
	public BorderDrawable(int color) {
		this(color, DEFAULT_BORDER_WIDTH);
	}
	
	public BorderDrawable(int color, int borderWidth) {
		this(color, borderWidth, 0);
	}

	/**
	 * The stroke rectangle keeps its old inset until setBounds runs again.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public int getBorderWidth() {
		return borderWidth;
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The margin stays clear.
		left += margin;
		top += margin;
		right -= margin;
		bottom -= margin;
		// A stroke is centred on its path, so the path sits half a width inside. Example: bounds
		// 0,0,100,50, margin 0 and width 4 give 2,2,97,47, which covers 0..99 by 0..49.
		int lcp = borderWidth / 2;
		if (borderBounds == null)
			borderBounds = new RectF(left + lcp, top + lcp, right - lcp - 1, bottom - lcp - 1);
		else
			borderBounds.set(left + lcp, top + lcp, right - lcp - 1, bottom - lcp - 1);
		
		// The parent gets the bounds less the margin, so getBounds reports the inset rectangle.
		super.setBounds(left, top, right, bottom);
	}
	
	public void draw(Canvas canvas) {
		if (borderBounds != null) {
			if (paint == null)
				paint = new Paint();
			
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(color);
			
			canvas.drawRect(borderBounds, paint);
		}
	}
}
