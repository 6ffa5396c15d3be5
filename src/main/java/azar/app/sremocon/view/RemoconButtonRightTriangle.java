/*
 * A RemoconButton shaped as a right triangle that draws no text, only its icon, placed toward the
 * corner named by the RightTriangleButtonInfo direction. Its touch handling runs the swipe check
 * once itself, then lets RemoconButton finish with the check switched off.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import az.and.view.SwipeHandler;

import azar.app.sremocon.drawable.shaped.RightTrianglePath;
import azar.app.sremocon.viewinfo.RightTriangleButtonInfo;

public class RemoconButtonRightTriangle extends RemoconButton {
	public RemoconButtonRightTriangle(Context c, RightTriangleButtonInfo bi, ConnectionHandler handler) {
		super(c,bi,handler);
		// The text is cleared after the superclass init has applied it, so only the icon shows.
		setText(null);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if(swipeChecker != null ) {
			if(! swipeChecker.onTouch(this, event)) {
				result = false;
				setSelected(false);
			}
		}
		if(result) {
			// RemoconButton would hand the event to the swipe handler a second time.
			SwipeHandler checker = swipeChecker;
			swipeChecker = null;
			result = super.onTouchEvent(event);
			swipeChecker = checker;
		}
		return result;
	}
	
	
	/**
	 * super.onDraw is not called, so TextView's own drawing is skipped. source starts as the
	 * icon-sized rect and serves as the destination. For DIR_RT at 100x100 with a 20x20 icon, the
	 * icon lands at (60,20); any direction not matched falls to (20,20).
	 */
	protected void onDraw(Canvas canvas) {
		if(icon != null) {
			int w = getWidth();
			int h= getHeight();
			int iw = icon.getWidth();
			int ih = icon.getHeight();
			Rect iconrect = new Rect(0,0,iw,ih);
			RectF source = new RectF(iconrect);
			
			// The icon is inset from the corner by a fifth of each side. Example: at 100x100 with
			// a 20x20 icon, DIR_RB puts it at (60,60).
			int wr = w / 5;
			int hr = h / 5;
			RightTriangleButtonInfo lbi = (RightTriangleButtonInfo)btnInfo;
			int xn = 0;
			int yn = 0;
			if(lbi.direction == RightTrianglePath.DIR_RT) {
				xn = w - wr - iw;
				yn = hr;
				source.offsetTo(xn, yn);
			} else if(lbi.direction == RightTrianglePath.DIR_LB) {
				xn = wr;
				yn = h - hr - ih;
				source.offsetTo(xn, yn);
			} else if(lbi.direction == RightTrianglePath.DIR_RB) {
				xn = w - wr - iw;
				yn = h - hr - ih;
				source.offsetTo(xn, yn);
			} else {
				
				source.offsetTo(wr,hr);
			}
			
			canvas.drawBitmap(icon,iconrect, source, null);
		}
	}

}
