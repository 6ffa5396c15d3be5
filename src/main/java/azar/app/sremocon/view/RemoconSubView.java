/*
 * A panel inside a remote-control layout that can show a centred, shadowed title above its content
 * and slide up or down by changing its top margin. The constructor sizes the title and top padding
 * in dp. scroll moves the margin in steps through runnables posted to handler, pausing between
 * steps, while scrollTo sets it at once. setSwipeChecker passes one SwipeHandler to every button
 * of the panel.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import az.and.util.ContextUtil;
import az.and.view.SwipeHandler;

import azar.app.sremocon.viewinfo.SubViewInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

public class RemoconSubView extends RemoconView implements View.OnTouchListener,IRemoconView {
	public int paddingTop = 25;
	public int titleSize = 20;
	float pointX;
	float pointY;
	float prevX;
	float prevY;
	float startY; // 제스쳐의 시작점
	SwipeHandler swipeChecker = null;
	boolean upFlag = false;
	/**
	 * Starts at 25, because field initializers run before the constructor replaces paddingTop with
	 * its dp value.
	 */
	int scrollTo = paddingTop;
	Handler handler = new Handler();
	/**
	 * Reads the shared scrollTo field when it runs, not when it is posted.
	 */
	Runnable scroller = new Runnable() {
		public void run() {
			scrollTo(scrollTo);
		}
	};
	public RemoconSubView(Context c, ViewInfo inf) {
		super(c,inf);
		paddingTop = (int)ContextUtil.dip2px(c,16);
		titleSize = (int)ContextUtil.dip2px(c,14);
	}
	
	/**
	 * Padding is added only when a title exists, which leaves room for the title above the
	 * children.
	 */
	protected void onLayout(boolean changed,int l, int t, int r, int b) {
		String title = ((SubViewInfo)viewInfo).title;
		if(title != null) {
			setPadding(0,paddingTop,0,0);
		}
		super.onLayout(changed, l, t, r, b);
	}
	
	protected void onDraw(Canvas canvas) {
		if(viewInfo instanceof SubViewInfo) {
			SubViewInfo si = (SubViewInfo)viewInfo;
			String title = si.title;
			if(title != null) {
				Paint p = new Paint();
				p.setTextSize(titleSize);
				p.setAntiAlias(true);
				p.setTypeface(Typeface.DEFAULT_BOLD);
				p.setFakeBoldText(true);
				// The title width is the sum of per-character widths, with each addition truncated
				// to int. The left edge then centres it; for example, a 300-wide view and a
				// 100-wide title give txtLeft 100. The dark copy, drawn first 2 down and right,
				// becomes a shadow under the white one.
				float[] widths = new float[title.length()];
				p.getTextWidths(title,widths);
				int w = 0;
				for(int i = 0; i < widths.length; i++) {
					w += widths[i];
				}
				int txtLeft = (getWidth() - w) / 2;
				p.setColor(0xff222222);
				canvas.drawText(title, txtLeft + 2, titleSize + 2, p);
				p.setColor(0xffffffff);
				canvas.drawText(title, txtLeft, titleSize, p);
			}
		}
	}
	
	@Override
	public void start() {
		
	}
	public void setSwipeChecker(SwipeHandler checker) {
		swipeChecker = checker;
		if(buttons != null) {
			for(int i = 0; i < buttons.size(); i++) {
				RemoconButton btn = buttons.get(i);
				btn.setSwipeChecker(swipeChecker);
			}
		}
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Sleeps 20 ms per step on the calling thread and posts each position to handler, so a call
	 * made on the handler's own thread would show only the final position. Going up from topMargin
	 * 10, the margin goes 10, 7, 4, then 0. Going down, each step advances by 3 and stops at
	 * height minus paddingTop.
	 */
	public void scroll(boolean up) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
		if(up) {
			for(int i = params.topMargin; i > 2; i-- ) {
				scrollTo = i;
				handler.post(new Runnable() {
					public void run() {
						scrollTo(scrollTo);
					}
				});
				try {
					Thread.sleep(20);
				} catch(InterruptedException ex) {}
				i -= 2;
				if(i < 0) i = 0;
			}		
			scrollTo = 0;
			handler.post(new Runnable() {
				public void run() {
					scrollTo(scrollTo);
				}
			});
		} else {
			for(int i = params.topMargin; i < params.height - paddingTop; i++ ) {
				scrollTo = i;
				handler.post(scroller);
				
				try {
					Thread.sleep(20);
				} catch(InterruptedException ex) {}
				i += 2;
				if(i > params.height - paddingTop) i = params.height - paddingTop;
				scrollTo = i;
				handler.post(scroller);
				if(i > params.height - paddingTop) i = params.height - paddingTop;
			}
			
			scrollTo = params.height - paddingTop;
			handler.post(new Runnable() {
				public void run() {
					scrollTo(scrollTo);
				}
			});
		}
	}
	/**
	 * Changes the top margin in place and reapplies the params so the parent lays the view out
	 * again.
	 */
	public void scrollTo(int y) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
		params.topMargin = y;
		setLayoutParams(params);
	}	
}
