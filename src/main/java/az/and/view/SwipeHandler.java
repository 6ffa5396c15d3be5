/*
 * Touch listener that turns a down-up pair into a swipe. It stores the down position and, on the
 * up, compares the movement along the larger axis with swipeDistance, then passes a SWIPE_
 * constant to the listener if one is set.
 */
package az.and.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class SwipeHandler implements OnTouchListener {

	static final int SWIPE_DISTANCE = 100;
	
	public static final int SWIPE_LEFT 		= 0;
	public static final int SWIPE_UP 			= 1;
	public static final int SWIPE_RIGHT 	= 2;
	public static final int SWIPE_DOWN 		= 3;
	
	float touchX, touchY;
	int swipeDistance = SWIPE_DISTANCE;
	
	public SwipeHandler(int swipeDistance) {
		this.swipeDistance = swipeDistance;
	}

	public SwipeHandler() {
		this(SWIPE_DISTANCE);
	}
	
	OnSwipeListener swipeListener = null;
	public void setSwipeListener(OnSwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}
	
	/**
	 * Example: down at (100,100), up at (250,130) gives dx 150, dy 30; horizontal wins and 150 >
	 * 100, so SWIPE_RIGHT. Equal dx and dy count as vertical, a move of exactly swipeDistance is
	 * no swipe, and false is returned only when a swipe fired.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		boolean res = true;
		int action = event.getAction();
		if(action == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			res = true;
		} else if(action == MotionEvent.ACTION_UP) {
			int dx = (int)(event.getX() - touchX);
			int dy = (int)(event.getY() - touchY);
			if(Math.abs(dx) > Math.abs(dy)) {
				if(dx > swipeDistance) {
					onSwipe(SWIPE_RIGHT);
					res = false;
				} else if(dx < -swipeDistance) {
					onSwipe(SWIPE_LEFT);
					res = false;
				}
			} else {
				if(dy > swipeDistance) {
					onSwipe(SWIPE_DOWN);
					res = false;
				} else if(dy < -swipeDistance) {
					onSwipe(SWIPE_UP);
					res = false;
				}
			}
		} else {
			res = true;
		}
		return res;
	}
	
	/**
	 * Public, so a subclass can override it or callers can report a swipe directly; without a
	 * listener it does nothing.
	 */
	public void onSwipe(int mode) {
		if(swipeListener != null) 
			swipeListener.onSwipe(mode);
	}
	
	public interface OnSwipeListener {
		public void onSwipe(int mode);
	}
}
