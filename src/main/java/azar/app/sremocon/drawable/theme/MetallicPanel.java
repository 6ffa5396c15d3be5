/*
 * Paints a flat metallic panel. A MetallicBackground fills the full bounds, and a light line along
 * the top and a dark line along the bottom give it a bevel. Optional corner pins are sized by the
 * canvas density. setBounds forwards the bounds to the background, and draw relies on that for the
 * fill.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import azar.app.sremocon.drawable.RoundButtonDrawable;

public class MetallicPanel extends Drawable {

	boolean hasPin = true;
	int buttonMargin = 10;
	int buttonWidth = 20;
	/**
	 * Thickness of the top and bottom bevel lines.
	 */
	int borderWidth = 2;
	
	
	RoundButtonDrawable roundButton;
	MetallicBackground background;
	
	public MetallicPanel(){
		this(MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,true);
	}
	
	public MetallicPanel(boolean hasPin){
		this(MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,hasPin);
	}
	
	public MetallicPanel(int light, int dark){
		this(light,dark,MetallicBackground.HORIZONTAL,true);
	}
	
	public MetallicPanel(int light, int dark, int direction){
		this(light,dark,direction,true);
	}
	
	public MetallicPanel(int light, int dark,int direction, boolean pin){
		this.hasPin = pin;
		background = new MetallicBackground(light,dark,direction);
		
		init();
	}
	
	public void init(){
		roundButton = new RoundButtonDrawable();
	}
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		int width = right-left;
		int height = bottom-top;
		
		// Only nonzero sizes are forwarded; the background ignores negative ones as well.
		if( width !=0 && height !=0 ){
			
			background.setBounds(left, top, right, bottom); 
			
			
		}
		
	}
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left,bounds.top,bounds.right,bounds.bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
	
		Rect bounds = getBounds();
		
		Paint paint = new Paint();
		
		canvas.save();
		
		background.draw(canvas);
		
	
		
		paint.setShader(null);
		
		// drawLine uses this stroke width. Each line is inset by half of it so the stroke stays
		// inside the bounds: width 2 puts the lines at top+1 and bottom−1. ceil handles odd
		// widths: width 3 gives top+1 and bottom−2.
		paint.setStrokeWidth(borderWidth);
		paint.setColor(0xffcccccc);
		canvas.drawLine(bounds.left,bounds.top+borderWidth/2,bounds.right,bounds.top+borderWidth/2,paint);
		paint.setColor(0xff444444);
		canvas.drawLine(bounds.left,bounds.bottom-(int)Math.ceil(borderWidth/2f),bounds.right,bounds.bottom-(int)Math.ceil(borderWidth/2f),paint);
		
		canvas.restore();
	
		// Pin size depends on canvas density: low gives 10 and medium gives 12. Other densities
		// keep the last value, starting at 20.
		if( canvas.getDensity() == DisplayMetrics.DENSITY_LOW){ 
			buttonWidth = 10;
		}else if( canvas.getDensity() == DisplayMetrics.DENSITY_MEDIUM){
			buttonWidth = 12;
		}
		
		// The inset is half the pin side, so low density gives 5 and the starting width of 20
		// gives 10. buttonWidth is changed in place, so its value carries into later draws.
		buttonMargin = buttonWidth/2;
		// The four pins use the same corner order as the other panels.
		if(hasPin){
			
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
	
		}
		

		
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
