package az.and.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * Swaps its single child with a fade-in, showing a snapshot of the previous child behind it while
 * the fade runs.
 */
public class ViewChanger extends ViewAnimator implements Animation.AnimationListener {
	View contentView;
	Bitmap backgroundBitmap = null;
	Animation inAnimation = null;
	
	public ViewChanger(Context context) {
		super(context);
		inAnimation = new AlphaAnimation(0,1);
		inAnimation.setRepeatCount(0);
		inAnimation.setDuration(500);
		inAnimation.setStartTime(0);
		inAnimation.setAnimationListener(this);
		setInAnimation(inAnimation);  
		// addView empties the animator first, which would count the new child as its first view
		// and show it without the fade.
		setAnimateFirstView(true);
	}
	
	@Override
	public void addView(View child) {
		// The snapshot is taken before the old child is removed, while it can still be drawn.
		prepareAnimation();
		removeAllViews();
		contentView = child;
		super.addView(child);
		showNext();
	}
	
	public View changeView(View view) {
		View pView = contentView;
		addView(view);
		return pView;
	}

	public synchronized void prepareAnimation() {
		// A child not laid out yet, with zero width or height, has nothing to show: the last
		// snapshot stays.
		if (contentView == null || contentView.getWidth() == 0 || contentView.getHeight() == 0) return;
		if (backgroundBitmap != null) backgroundBitmap.recycle();
		backgroundBitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBitmap);
		contentView.draw(canvas);
		setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}

	/**
	 * The fade has ended: the old child's snapshot is no longer needed behind the new one.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		setBackgroundDrawable(null);
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
