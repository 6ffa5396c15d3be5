/*
 * Strokes the same shaped border as its superclass, but with a vertical linear gradient from color
 * to endColor when the two differ. setBounds builds the gradient after the superclass has handled
 * the bounds and path. draw installs the gradient as the paint's shader, or falls back to the
 * plain color when no gradient exists.
 */
package az.and.drawable.shaped.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

public class GradientBorderDrawable 
	extends BorderDrawable
{
	protected int endColor = Color.GRAY;
	/**
	 * Stays null as long as color equals endColor at every setBounds call; once built, it is kept
	 * until a later setBounds replaces it.
	 */
	protected LinearGradient glossyGradient;
	
	
	/**
	 * Fields are assigned again after super so they hold the given values.
	 */
	public GradientBorderDrawable(int srtColor, int endColor, int borderWidth, int margin) {
		super(srtColor, borderWidth, margin);
		
		this.color = srtColor;
		this.endColor = endColor;
		this.borderWidth = borderWidth;
		this.margin = margin;
		
		init();
	}
	
	
	public GradientBorderDrawable(int srtColor, int endColor) {
		this(srtColor, endColor, 0, 0);
	}
	
	
	public GradientBorderDrawable(int srtColor, int endColor, int borderWidth) {
		this(srtColor, endColor, borderWidth, 0);
	}
	
	
	public GradientBorderDrawable(
		int srtColor, int endColor, int borderWidth, int margin, int shape
	) {
		this(srtColor, endColor, borderWidth, margin);
		this.shape = shape;
		
		init();
	}
	
	
	@Override
	public void init() { }

	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		if ( color != endColor ) {
			// Both x values are margin, so the color changes only along y. With top 0, bottom 100
			// and margin 5, the gradient runs from y 5 to y 95, and CLAMP keeps the end colors
			// beyond that range.
			glossyGradient = new LinearGradient(margin, margin+top, margin, bottom-margin, color, endColor, Shader.TileMode.CLAMP);
		}
	}
	
	
	@Override
	public void draw(Canvas canvas) {
		if ( borderBounds != null ) {
			if ( paint == null ) {
				paint = new Paint();
			}
			if ( glossyGradient != null ) {
				paint.setShader(glossyGradient);
			}
			else {
				paint.setColor(color);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(borderWidth);
			
			// Anti-aliasing is switched on only for the rounded, oval and path shapes, but since
			// paint is reused, it stays on for later rectangle draws.
			if ( shape == SHAPE_RECT ) {
				canvas.drawRect(borderBounds, paint);
			}
			else if ( shape == SHAPE_ROUNDRECT ) {
				paint.setAntiAlias(true);
				canvas.drawRoundRect(borderBounds, rounded, rounded, paint);
			}
			else if ( shape == SHAPE_OVAL ) {
				paint.setAntiAlias(true);
				canvas.drawOval(borderBounds, paint);
			}
			else if ( shape == SHAPE_PATH && path != null ) {
				paint.setAntiAlias(true);
				canvas.drawPath(path, paint);
			}
		}
	}
}
