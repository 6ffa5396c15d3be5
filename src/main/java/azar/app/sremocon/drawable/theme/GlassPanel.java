/*
 * Paints a see-through glass overlay: a faint white gloss clipped to a band along the top, four
 * small round pins inset at the corners, then a gradient border over everything. setBounds builds
 * the gloss gradient and sizes the border, so it has to run before draw for both to match the
 * current bounds. One pin drawable is moved and redrawn for each corner.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import az.and.drawable.shaped.border.GradientBorderDrawable;

import azar.app.sremocon.drawable.RoundButtonDrawable;

public class GlassPanel extends Drawable {

	/**
	 * Each corner pin is a 20×20 square set 10 pixels in from both adjoining edges.
	 */
	int buttonMargin = 10;
	int buttonWidth = 20;
	
	
	LinearGradient glossyGradient;
	RoundButtonDrawable roundButton;
	GradientBorderDrawable boundDrawable;
	
	public GlassPanel(){
		init();
	}
	public void init(){
		roundButton = new RoundButtonDrawable();
		// Holds the panel's full bounds and is drawn last in draw, so it lies over the gloss and
		// the pins.
		boundDrawable = new GradientBorderDrawable(0x44ffffff,0xcc222222,6);
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);	
		// The gradient runs from the top-left corner toward half the width and height, fading from
		// faint white to fully transparent; CLAMP keeps it transparent past the end. For bounds
		// 0,0,200,100 it ends at (100,50).
		glossyGradient = new LinearGradient(left,top,(right-left)/2,(bottom-top)/2,0x22ffffff,0x00ffffff,Shader.TileMode.CLAMP);
		boundDrawable.setBounds(left, top, right, bottom);
	}
	@Override
	public void setBounds(Rect bounds) {
	
		// Forwarding keeps the gradient and the border in step when bounds arrive as a Rect.
		setBounds(bounds.left,bounds.top,bounds.right,bounds.bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		
		// Clip polygon for the gloss, with a slanted lower edge: for top 0 and bottom 100 the
		// right side drops to 40 and the left side to 50.
		Path topPath = new Path();

		topPath.lineTo(bounds.left, bounds.top);
		topPath.lineTo(bounds.right, bounds.top);
		topPath.lineTo(bounds.right, bounds.top+0.4f*(bounds.bottom+bounds.top));
		topPath.lineTo(bounds.left, bounds.top+0.5f*(bounds.bottom+bounds.top));

		
		// save/restore confines the clip to the gloss, so the pins and border are not cut off.
		canvas.save();
		canvas.clipPath(topPath);
		Paint paint = new Paint();
		paint.setShader(glossyGradient);
		
		canvas.drawRect(bounds, paint);
		canvas.restore();
		
		// The same pin drawable is re-bounded before each draw: top-left, top-right, bottom-left,
		// bottom-right.
		roundButton.setBounds(bounds.left+buttonMargin,
				bounds.top+buttonMargin,
				bounds.left+buttonMargin+buttonWidth,
				bounds.top+buttonMargin+buttonWidth);
		roundButton.draw(canvas);
		
		roundButton.setBounds(bounds.right-buttonMargin-buttonWidth,
				bounds.top+buttonMargin,
				bounds.right-buttonMargin,
				bounds.top+buttonMargin+buttonWidth);
		roundButton.draw(canvas);

		roundButton.setBounds(bounds.left+buttonMargin,
				bounds.bottom-buttonMargin-buttonWidth,
				bounds.left+buttonMargin+buttonWidth,
				bounds.bottom-buttonMargin);
		roundButton.draw(canvas);

		roundButton.setBounds(bounds.right-buttonMargin-buttonWidth,
				bounds.bottom-buttonMargin-buttonWidth, 
				bounds.right-buttonMargin,
				bounds.bottom-buttonMargin);
		
		
		roundButton.draw(canvas);
		
		boundDrawable.draw(canvas);
	}

	/**
	 * Alpha and colour filters are ignored; the panel always reports itself as translucent.
	 */
	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// The panel is see-through.
		return PixelFormat.TRANSLUCENT;
	}

}
