/*
 * Extends the list icon with two 12 dp badges painted over the base rendering. A check mark goes
 * at the bottom left when isChecked is set, and a full-screen mark at the top right when
 * isFullScreen is set. The constructors assign the inherited fields directly and call init.
 * Because the implicit super() call already ran the base no-argument chain, init runs twice for
 * each construction. Both setBounds overrides only forward to the base class.
 */
package azar.app.sremocon.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import az.and.util.ContextUtil;

import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;

public class ProfileListIconDrawable extends ListIconDrawable {
	
	public boolean isFullScreen = false;
	public ProfileListIconDrawable(Bitmap icon, boolean isChecked) {
		this.icon = icon;
		setChecked(isChecked);
		init();
	}
	
	public ProfileListIconDrawable() {
		this(null, false);
	}
	
	public ProfileListIconDrawable(float scale) {
		this(null, false);
		this.iconScale = scale;
	}
	
	public ProfileListIconDrawable(Bitmap icon) {
		this(icon, false);
	}
	
	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
	}
	
	@Override
	public void setBounds(Rect bounds) {
		setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	public void setFullScreen(boolean isFullscreen) {
		this.isFullScreen = isFullscreen;
	}

	@Override
	public void draw(Canvas canvas) {
		// The base draw runs first, so the badges land on top of the icon, border and gloss.
		super.draw(canvas);
		Rect bounds = getBounds();
		canvas.save();
		
		Paint paint = new Paint();
		
		if( isChecked ) {
			int width = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			int height = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			Bitmap checkImg = Util.getBitmapResource(AbstractActivity.getAppContext(), "ico_chk");
			Rect srcRect = new Rect(0, 0, checkImg.getWidth(), checkImg.getHeight());
			// The left edge is at canvas x 0, while the bottom lines up with bounds.bottom. If 12
			// dp comes to 18 px, the destination is (0, bottom-18, 18, bottom).
			Rect dstRect = new Rect(0, bounds.bottom-height, width, bounds.bottom);
			canvas.drawBitmap(checkImg, srcRect, dstRect, paint);
		}
		if( isFullScreen ) {
			int width = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			int height = (int) ContextUtil.dip2px(AbstractActivity.getAppContext(), 12);
			Bitmap checkImg = Util.getBitmapResource(AbstractActivity.getAppContext(), "ico_btn_fullscreen");
			Rect srcRect = new Rect(0, 0, checkImg.getWidth(), checkImg.getHeight());
			// This badge is pinned to the top-right corner of the bounds.
			Rect dstRect = new Rect(bounds.right-width, bounds.top, bounds.right, bounds.top+height);
			canvas.drawBitmap(checkImg, srcRect, dstRect, paint);
		}
		
		canvas.restore();
	}
	
}
