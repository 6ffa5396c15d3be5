/*
 * Draws a stateful metallic button face. A MetallicBackground, inset by the margin and the border,
 * is clipped to the shape. The border is stroked with a top-lit vertical gradient, corner pins are
 * optional, and a gloss covers the top half and is flipped 180° while the button is pressed or
 * selected. An optional image is centred last. setBounds builds both gradients and sizes the
 * background, so it must come before draw. shape, margin, rounded, path and pathInfo come from
 * ShapedDrawable.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import az.and.drawable.shaped.ShapedDrawable;

import azar.app.sremocon.drawable.RoundButtonDrawable;

/**
 * Button face with a metallic fill in a rounded rect, an oval or a custom path; any other shape
 * gives a nearly square rect.
 */
public class MetallicButton extends ShapedDrawable {

	/**
	 * Pins are skipped for ovals even when hasPin is set. buttonMargin is the pin inset, which
	 * setRounded enlarges, and buttonWidth is the pin side.
	 */
	boolean hasPin = true;
	int buttonMargin = 4;
	int buttonWidth = 4;
	int borderWidth = 2;
	
	/**
	 * Border corner radius for shapes that are not oval, round rect or path.
	 */
	static final int MINIMAL_ROUNDED=3;
	
	LinearGradient borderGradient;
	LinearGradient glossy;
	
	
	RoundButtonDrawable roundButton;
	MetallicBackground background;
	Bitmap foregroundImage;
	
	public MetallicButton(){
		this(0,0);
	}
	
	public MetallicButton(int shape){
		this(shape,0);
	}
	public MetallicButton(int shape,int margin){
		// No image, default colours, horizontal grain and pins on.
		this(null,MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,true,shape,margin);
	}
	public MetallicButton(Bitmap image){
		this(image,0,0);
	}
	public MetallicButton(Bitmap image,int shape, int margin ){
		this(image,MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,true,shape,margin);
	}
	/**
	 * All constructors end here. shape and margin are assigned before setRounded and init run, and
	 * init creates the pin drawable, which subclasses may override.
	 */
	public MetallicButton(Bitmap image,int light,int dark,int direction, boolean pin, int shape, int shapemargin){
		this.foregroundImage= image;
		this.hasPin = pin;
		background = new MetallicBackground(light,dark,direction);
		this.shape = shape;
		this.margin = shapemargin;
		borderWidth = 2;
		
		if(shape == SHAPE_ROUNDRECT){
			setRounded(rounded);
		}
		init();
	}
	
	public void init(){
		roundButton = new RoundButtonDrawable();
	}
	@Override
	public void setRounded(int round) {
		// The pin inset grows by the current rounded value before super.setRounded runs, so each
		// call adds to it again.
		buttonMargin += rounded;
		super.setRounded(round);
	}
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		
		// Content size inside the margin on both sides: bounds 0..100 with margin 5 gives 90.
		int width = right-left-margin*2;
		int height = bottom-top-margin*2;
		
		// A negative content size leaves the background and gradients as they were; zero is
		// accepted.
		if( width >=0 && height >=0 ){
			
			// The background is inset further by borderWidth so the stroke covers its edge. With
			// left 0, margin 5 and border 2, the fill starts at 7.
			background.setBounds(margin+left+borderWidth, margin+top+borderWidth, 
					right -margin-borderWidth, bottom-margin-borderWidth); 
			
			// Vertical from the content top to the bottom, light grey to near black, so the top
			// edge looks lit and the bottom edge shaded.
			borderGradient = new LinearGradient(margin+left,margin+top,margin+left,(bottom-margin),0xffdddddd,0xff222222,Shader.TileMode.CLAMP);
			// The gloss ends half the width in from its start.
			glossy = new LinearGradient(margin+left,margin+top,margin+left+width/2,margin+top,0x44ffffff,0x22ffffff,Shader.TileMode.CLAMP);
			
		}
		
	}
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left,bounds.top,bounds.right,bounds.bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
	
		Rect bounds = getBounds();
		
		// A stroke is centred on its outline, so insetting by half the border keeps the whole
		// stroke inside the bounds.
		RectF boundsF = new RectF(bounds.left+borderWidth/2f, bounds.top+borderWidth/2f, bounds.right-borderWidth/2f,bounds.bottom-borderWidth/2f);
		Paint paint = new Paint();
		
		// Paired with the restore before the image is drawn; it undoes the path clip and any
		// pressed rotation.
		canvas.save();
		paint.setAntiAlias(true);	
		
		// The background is clipped to the shape over the full bounds; the inner save/restore
		// drops that clip before the border is stroked.
		if(shape==SHAPE_OVAL){
			canvas.save();
			RectF cliper = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
			
			Path clip = new Path();
			clip.addOval(cliper, Path.Direction.CW);
			clip.close();
			canvas.clipPath(clip);
			
			background.draw(canvas);
			canvas.restore();
		}else if(shape==SHAPE_ROUNDRECT){
			canvas.save();
			RectF cliper = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
			
			Path clip = new Path();
			clip.addRoundRect(cliper,rounded,rounded, Path.Direction.CW);
			clip.close();
			canvas.clipPath(clip);
			
			background.draw(canvas);
			canvas.restore();
		}else if(shape==SHAPE_PATH){
			canvas.save();
			canvas.clipPath(path);	
			background.draw(canvas);
			canvas.restore();	
		}else{
			background.draw(canvas);
		}
		
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setShader(borderGradient);
		if(shape==SHAPE_OVAL){
			canvas.drawOval(boundsF, paint);
		}else if(shape==SHAPE_ROUNDRECT){
			canvas.drawRoundRect(boundsF,rounded,rounded, paint);
		}else if(shape==SHAPE_PATH){
			canvas.drawPath(pathInfo.getBoundedPath(boundsF,0), paint);
		}else{
			canvas.drawRoundRect(boundsF, MINIMAL_ROUNDED,MINIMAL_ROUNDED, paint);
		}
		
		paint.setStyle(Paint.Style.FILL);
		if(shape==SHAPE_PATH){
			// The path clip set here stays in force for the pins and the gloss until the outer
			// restore.
			canvas.clipPath(path);	
		}
		
		if(hasPin && shape!=SHAPE_OVAL ){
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
		
		/**
		 * Pressed or selected button: the glossy part is drawn upside down
		 */
		int[] state = getState();
		// Each matching state entry adds a half-turn about the centre, which moves the gloss to
		// the bottom half.
		for(int i = 0; i < state.length;i++){
			if(state[i] == android.R.attr.state_pressed || state[i] == android.R.attr.state_selected){
				canvas.translate((bounds.right+bounds.left)/2,(bounds.bottom+bounds.top)/2);
				canvas.rotate(180);
				canvas.translate(-(bounds.right+bounds.left)/2,-(bounds.bottom+bounds.top)/2);
			}	
		}
		
		// The gloss fills the top half. Ovals and round rects clip to that half and then draw
		// their whole shape, so the highlight follows the curve; path and other shapes get a plain
		// rectangle.
		paint.setShader(glossy);
		if(shape==SHAPE_OVAL){
			canvas.save();
			canvas.clipRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2,(bounds.top+bounds.bottom)/2);
		
			canvas.drawOval(boundsF, paint);
		
			canvas.restore();
		}else if(shape==SHAPE_ROUNDRECT){
			canvas.save();
			canvas.clipRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2,((bounds.top+bounds.bottom)/2));
		
			canvas.drawRoundRect(boundsF,rounded,rounded, paint);
		
			canvas.restore();
		}else if(shape==SHAPE_PATH){
			canvas.drawRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2,((bounds.top+bounds.bottom)/2),paint);
		}else{
			
			canvas.drawRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2,((bounds.top+bounds.bottom)/2),paint);
		}
	
		
		canvas.restore();
		// Drawn after the restore, so the image is never flipped. With bounds 0..100 and a 40-wide
		// image, x = 30.
		if(foregroundImage!=null){
			canvas.drawBitmap(foregroundImage, (bounds.left + bounds.right - foregroundImage.getWidth())/2, (bounds.top + bounds.bottom - foregroundImage.getHeight())/2, paint);
		}
		
	}
	/**
	 * Redrawing on each state change is what makes the pressed or selected flip appear. isStateful
	 * returning true is needed for state to be delivered at all.
	 */
	@Override
	protected boolean onStateChange(int[] state) {
		invalidateSelf();
		return super.onStateChange(state);
	}
	
	@Override
	public boolean isStateful() {
		return true;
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
