/*
 * Paints a brushed-metal fill. Whenever the bounds change to a positive size, a one-pixel-thick
 * strip of random shades between a light and a dark colour is generated. draw stretches that strip
 * over the bounds and lays a mirrored dark-to-light sheen gradient on top. Until such a setBounds
 * call has happened, draw paints nothing. The strip builder and the colour mixer are static and
 * are also reached by MetallicButton and MetallicPanel through their own backgrounds.
 */
package azar.app.sremocon.drawable.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class MetallicBackground extends Drawable {
	/**
	 * HORIZONTAL builds a one-column strip sized to the height, so stretching it turns each pixel
	 * into a horizontal streak; VERTICAL builds a one-row strip sized to the width.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int DEFAULT_LIGHT_COLOR = 0xffbbbbbb; 
	public static final int DEFAULT_DARK_COLOR = 0xffaaaaaa;
	
	int direction = HORIZONTAL;
	
	int lightColor = DEFAULT_LIGHT_COLOR;
	int darkColor = DEFAULT_DARK_COLOR;
	
	int buttonMargin = 10;
	int buttonWidth = 20;
	int borderWidth = 2;
	
	LinearGradient gradient;
	/**
	 * Null until the first setBounds with a positive width and height; after that it is replaced
	 * only when the bounds change.
	 */
	Bitmap backgroundImage;
	
	public MetallicBackground(int light, int dark,int direction) {
		this.lightColor = light;
		this.darkColor = dark;
		this.direction = direction;
	}
	
	public MetallicBackground() {
		this(DEFAULT_LIGHT_COLOR,DEFAULT_DARK_COLOR,HORIZONTAL);
	}
	public MetallicBackground(int lightColor,int darkColor) {
		this(lightColor,darkColor,HORIZONTAL);
	}
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The old bounds are read before super.setBounds, so repeating identical bounds keeps the
		// current random texture instead of generating a new one.
		Rect bound = getBounds();
		int width = right -left;
		int height = bottom -top;
		
		// A zero or negative size keeps the previous strip and gradient, but the new bounds are
		// still stored.
		if( width >0 && height >0 ){
			if(bound.left != left || bound.top != top || bound.right != right || bound.bottom != bottom){
				if(direction == HORIZONTAL){
					backgroundImage = getMetalicBitmap(lightColor,darkColor,height,direction);
				}else{
					backgroundImage = getMetalicBitmap(lightColor,darkColor,width,direction);
				}
				// The gradient spans from the left edge to the horizontal centre, from dark
				// translucent to light translucent, and MIRROR reverses it beyond that point. With
				// left 0 and right 200 it brightens over 0 to 100 and darkens again over 100 to
				// 200.
				gradient = new LinearGradient(left,top,(right+left)/2,top,0x88000000,0x44ffffff,Shader.TileMode.MIRROR);
				
				
			}
		}
		super.setBounds(left, top, right, bottom);
	}
	@Override
	public void setBounds(Rect bounds) {
	
		setBounds(bounds.left,bounds.top,bounds.right,bounds.bottom);
	}
	@Override
	public void draw(Canvas canvas) {
		if(backgroundImage != null){
			Rect bounds = getBounds();
			Paint paint = new Paint();
			
			// The source is the whole strip and the destination is the bounds, so a 1×h strip is
			// scaled across the full width.
			Rect src = new Rect(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight());
			
			canvas.drawBitmap(backgroundImage,src, bounds,paint);
			
			
			// The same paint is reused, but the shader affects only the sheen rectangle drawn
			// after the bitmap.
			paint.setShader(gradient);
			canvas.drawRect(bounds, paint);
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
	
	/**
	 * Sets length pixels at random positions, so some positions can be hit more than once while
	 * others keep lightColor. Each shade uses its own random mixing factor.
	 */
	public static Bitmap getMetalicBitmap(int lightColor, int darkColor,int length, int direction){
		Bitmap bitmap;
		if(direction == HORIZONTAL){
			bitmap = Bitmap.createBitmap(1,length, Bitmap.Config.ARGB_8888);	
		}else{
			bitmap = Bitmap.createBitmap(length,1, Bitmap.Config.ARGB_8888);	
		}
		bitmap.eraseColor(lightColor);		
		
		if(direction == HORIZONTAL){
			for(int i = 0; i < length; i++){
				double r = Math.random();		
				bitmap.setPixel(0, (int)(length*(Math.random())), (getRColor(lightColor,darkColor,r)));	
			}
		}else{
			for(int i = 0; i < length; i++){
				double r = Math.random();		
				bitmap.setPixel((int)(length*(Math.random())),0, (getRColor(lightColor,darkColor,r)));	
			}	
		}
		
		return bitmap;
	}
	/**
	 * Mixes the channels with factor r in [0,1), between the two colours: with light 0xbb and dark
	 * 0xaa, r=0.5 gives 0xbb - 8 = 0xb3.
	 */
	public static int getRColor(int lightColor, int darkColor, double r){
		int a1 = (lightColor>>>24)&0xff;
		int r1 = (lightColor>>>16)&0xff;
		int g1 = (lightColor>>>8)&0xff;
		int b1 = (lightColor>>>0)&0xff;
		
		int a2 = (darkColor>>>24)&0xff;
		int r2 = (darkColor>>>16)&0xff;
		int g2 = (darkColor>>>8)&0xff;
		int b2 = (darkColor>>>0)&0xff;
		
		// Each channel is mixed linearly and then truncated. For example, 0xbb + (0xaa − 0xbb) ×
		// 0.25 = 182.75, which becomes 182 (0xb6); equal alphas of 0xff stay 0xff.
		int a = (int)(a1 +(a2-a1)*r);
		int r3 = (int)(r1 +(r2-r1)*r);
		int g = (int)(g1 +(g2-g1)*r);
		int b = (int)(b1 +(b2-b1)*r);


		// Each channel stays between the two colours' channels, within 0..255.
		return (a<<24)|(r3<<16)|(g<<8)|(b);
		
	}

}
