/*
 * Draws a simpler metallic button that is always a round rect. The background is drawn unclipped
 * over its inset area and the border is stroked with a fixed radius of 3. Pins are optional, and
 * the image is centred before the gloss. The gloss covers the top half and flips only when the
 * button is pressed. The gradients and the background bounds come from MetallicButton.setBounds.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import azar.app.sremocon.drawable.RoundButtonDrawable;

/**
 * Button that is always a rounded rect (SHAPE_ROUNDRECT), with a fixed corner radius of 3 for its border.
 */
public class MetallicRoundButton extends MetallicButton {

	/**
	 * Only the border stroke uses this radius; the inherited rounded value is not used by this
	 * draw.
	 */
	int rounds = 3;
	
	public MetallicRoundButton(int shape){
		this(shape,0);
	}
	public MetallicRoundButton(int shape,int margin){
		this(null,shape,margin);
	}

	/**
	 * The shape argument is ignored here; the chained constructor always passes SHAPE_ROUNDRECT.
	 */
	public MetallicRoundButton(Bitmap image,int shape,int margin){
		this(image,MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,true,margin);
	}
	
	public MetallicRoundButton(Bitmap image){
		this(image,MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,true,0);
	}
	
	public MetallicRoundButton(Bitmap image,boolean pin){
		this(image,MetallicBackground.DEFAULT_LIGHT_COLOR,MetallicBackground.DEFAULT_DARK_COLOR,MetallicBackground.HORIZONTAL,pin,0);
	}
	
	public MetallicRoundButton(Bitmap image,int light,int dark,int direction, boolean pin,int margin){
		// Passing SHAPE_ROUNDRECT makes the superclass constructor call setRounded, which also
		// enlarges the pin inset.
		super(image,light,dark,direction,pin,SHAPE_ROUNDRECT,margin);
	}
	
	@Override
	public void init() {
		// Runs inside the superclass constructor, before rounds is assigned, so it must not read
		// fields declared in this class.
		roundButton = new RoundButtonDrawable();
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// Left and top are inset by half the border rounded down, right and bottom by half rounded
		// up: a border of 3 gives left+1 and right−2.
		RectF boundsF = new RectF(bounds.left+borderWidth/2, bounds.top+borderWidth/2, 
				bounds.right-(int)Math.ceil(borderWidth/2f),bounds.bottom-(int)Math.ceil(borderWidth/2f));
		
		canvas.save();
		Paint paint = new Paint();
		
		paint.setAntiAlias(true);	
		// Drawn without a shape clip, over the area set by MetallicButton.setBounds.
		background.draw(canvas);
		
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setShader(borderGradient);
	
		canvas.drawRoundRect(boundsF, rounds,rounds, paint);
			
		
		paint.setStyle(Paint.Style.FILL);
	
		
		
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
		// Drawn before the rotation and the gloss, so the image stays upright and the gloss passes
		// over it.
		if(foregroundImage != null){
			canvas.drawBitmap(foregroundImage, (bounds.left + bounds.right - foregroundImage.getWidth())/2, (bounds.top + bounds.bottom - foregroundImage.getHeight())/2, paint);
		}
		
		/**
		 * Pressed button: the glossy part is drawn upside down
		 */
		int[] state = getState();
		for(int i = 0; i < state.length;i++){
			// Only the pressed state flips the gloss here; selected does not.
			if(state[i] == android.R.attr.state_pressed){
				canvas.translate((bounds.right+bounds.left)/2,(bounds.bottom+bounds.top)/2);
				canvas.rotate(180);
				canvas.translate(-(bounds.right+bounds.left)/2,-(bounds.bottom+bounds.top)/2);
			}	
		}
		paint.setShader(glossy);
		
			
		// A plain rectangle over the top half, laid over the pins and the image. The restore that
		// follows undoes the rotation.
		canvas.drawRect(bounds.left+borderWidth/2, bounds.top+borderWidth/2, bounds.right-borderWidth/2,((bounds.top+bounds.bottom)/2),paint);
			
	
		canvas.restore();
	}

}
