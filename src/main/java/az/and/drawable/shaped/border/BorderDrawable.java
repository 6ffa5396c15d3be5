/*
 * Strokes a border outline, using the color and border width held by the superclass, around
 * borderBounds in one of four shapes chosen by the shape field: rectangle, rounded rectangle with
 * radius rounded, oval, or a custom path. For the path shape, setPathInfo stores the PathInfo and
 * setBounds turns it into path for the current borderBounds, so setPathInfo must come before
 * setBounds. draw reads these fields afresh on each call.
 */
package az.and.drawable.shaped.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import az.and.drawable.shaped.IShapedDrawable;
import az.and.drawable.shaped.PathInfo;

public class BorderDrawable 
	extends az.and.drawable.border.BorderDrawable
	implements IShapedDrawable
{
	/**
	 * Any value other than the four SHAPE_ constants checked in draw makes draw stroke nothing.
	 */
	protected int shape = SHAPE_RECT;
	/**
	 * Corner radius used for both x and y when shape is SHAPE_ROUNDRECT; ignored by the other shapes.
	 */
	protected int rounded = 4;
	
	/**
	 * Null until setBounds runs with SHAPE_PATH and a PathInfo; draw skips the path shape while it
	 * is null.
	 */
	protected Path path;
	protected PathInfo pathInfo;
	
	
	/**
	 * Passes values straight up; shape stays SHAPE_RECT until setShape or setPathInfo changes it.
	 */
	public BorderDrawable(int color, int borderWidth, int margin) {
		super(color, borderWidth, margin);
	}

	
	public BorderDrawable(int color) {
		this(color, DEFAULT_BORDER_WIDTH, 0);
	}
	
	
	public BorderDrawable(int color, int borderWidth) {
		this(color, borderWidth, 0);
	}
	
	
	public void init() { }

	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		if ( shape == SHAPE_PATH && pathInfo != null ) {
			path = pathInfo.getBoundedPath(borderBounds, 0);
		}
	}
	
	
	public BorderDrawable round(int rounded) {
		this.rounded = rounded;
		return this;
	}
	
	
	@Override
	public void setPathInfo(PathInfo pathInfo) {
		this.pathInfo = pathInfo;
		shape = SHAPE_PATH;
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		if ( borderBounds != null ) {
			if ( paint == null ) {
				paint = new Paint();
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			paint.setColor(color);
			paint.setAntiAlias(true);
			
			if ( shape == SHAPE_RECT ) {
				canvas.drawRect(borderBounds, paint);
			}
			else if ( shape == SHAPE_ROUNDRECT ) {
				canvas.drawRoundRect(borderBounds, rounded, rounded, paint);
			}
			else if ( shape == SHAPE_OVAL ) {
				canvas.drawOval(borderBounds, paint);
			}
			else if ( shape == SHAPE_PATH && path != null ) {
				canvas.drawPath(path, paint);
			}
		}
	}

	
	@Override
	public void setShape(int shape) {
		// Builds no path, so after switching to SHAPE_PATH, setBounds must run again before a path
		// is drawn.
		this.shape = shape;
	}
	
	
	@Override
	public void setRounded(int rounded) {
		this.rounded = rounded;
	}
}
