/*
 * Renders a list-row icon. The bitmap is scaled by iconScale, capped to the area inside the border
 * and centred. A rounded grey gradient border and a translucent white gloss over the top half go
 * on top of it, plus a small default badge when isDefault is set. setBounds builds both gradients
 * for the current bounds, so it must run before draw; the Rect overload forwards to the int one,
 * so either path refreshes them. isChecked is stored here but not read by this draw.
 */
package azar.app.sremocon.drawable;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import az.and.util.ContextUtil;

import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;

public class ListIconDrawable extends Drawable {
	
	int borderWidth = 2;
	boolean isChecked = false;
	boolean isDefault = false;
	
	Bitmap icon;
	float iconScale = 1;
	
	LinearGradient borderGradient;
	LinearGradient glossyGradient;
	
	/**
	 * This is the main constructor, and the other constructors delegate to it. init is an empty
	 * hook that runs last, after the icon and checked state are set.
	 */
	public ListIconDrawable(Bitmap icon, boolean isChecked) {
		this.icon = icon;
		setChecked(isChecked);
		init();
	}
	
	public ListIconDrawable() {
		this(null, false);
	}
	
	/**
	 * The scale multiplies the bitmap's own size before that size is capped to the bordered area.
	 */
	public ListIconDrawable(float scale) {
		this(null, false);
		this.iconScale = scale;
	}
	
	public ListIconDrawable(Bitmap icon) {
		this(icon, false);
	}
	
	public void init() {}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		// The border gradient shades from light grey at the top to dark grey at the bottom. The
		// gloss gradient uses the same colour at both ends, giving a flat 0x44 white.
		borderGradient = new LinearGradient(left, top, left, bottom, 0xFFCCCCCC, 0xFF444444, Shader.TileMode.CLAMP);
		glossyGradient = new LinearGradient(left, top, left, (top+bottom)/2, 0x44FFFFFF, 0x44FFFFFF, Shader.TileMode.CLAMP);		
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	

	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.save();
		
		Paint paint = new Paint();
		
		//---- Icon Image
		if( icon != null ) {
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setMaskFilter(new BlurMaskFilter(1.2f, BlurMaskFilter.Blur.NORMAL));
			
			// This is the space left inside the border. Bounds of 50x50 with borderWidth 2 give
			// 46x46.
			int boundWidth = bounds.right - bounds.left - borderWidth*2;
			int boundHeight = bounds.bottom - bounds.top - borderWidth*2;
			
			Rect imgSrcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
			// Each axis is capped on its own. A 64x32 icon at scale 1 in a 46x46 area is drawn at
			// 46x32.
			int imgWidth = (int)(boundWidth < icon.getWidth()*iconScale ? boundWidth : icon.getWidth()*iconScale);
			int imgHeight = (int)(boundHeight < icon.getHeight()*iconScale ? boundHeight : icon.getHeight()*iconScale);
			// The image is centred in the inner area and then shifted by the border width. For the
			// 46x32 case, left is bounds.left+0+2 and top is bounds.top+7+2.
			Rect imgDstRect = new Rect(
					bounds.left + (boundWidth-imgWidth)/2 + borderWidth,
					bounds.top + (boundHeight-imgHeight)/2 + borderWidth,
					bounds.left + (boundWidth+imgWidth)/2 + borderWidth,
					bounds.top + (boundHeight+imgHeight)/2 + borderWidth
					);

			canvas.drawBitmap(icon, imgSrcRect, imgDstRect, paint);
		}

		//---- Rounded Border
		paint.setStyle(Paint.Style.STROKE);
		// When an icon was drawn, the paint still carries the blur mask filter, so the border and
		// gloss are blurred as well.
		paint.setShader(borderGradient);
		paint.setStrokeWidth(borderWidth);
		RectF rectf = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
		// The stroke is centred on the bounds edge, so half of its width falls outside the bounds.
		canvas.drawRoundRect(rectf, 4, 4, paint);
		
		//---- Glossy
		rectf.bottom = (rectf.top + rectf.bottom)/2;
		paint.setShader(glossyGradient);
		paint.setStyle(Paint.Style.FILL);		
		canvas.drawRoundRect(rectf, 4, 4, paint);
		
		
		if( isDefault ) {
			// The badge is 12 dp square and anchored at canvas origin (0,0), not at the bounds
			// corner. Its bitmap is looked up by name on every draw.
			int width = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			int height = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			Bitmap checkImg = Util.getBitmapResource(AbstractActivity.getAppContext(), "ico_btn_default");
			Rect srcRect = new Rect(0, 0, checkImg.getWidth(), checkImg.getHeight());
			Rect dstRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(checkImg, srcRect, dstRect, paint);
		}
		
		canvas.restore();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public boolean setState(int[] stateSet) {
		return super.setState(stateSet);
	}

}
