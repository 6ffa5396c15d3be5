package azar.app.sremocon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import az.and.util.Util;

import azar.app.sremocon.widget.LauncherPanel;

/**
 * Shows a screenshot of the calling view cut at splitPos; one part stays fixed, the other slides
 * to reveal an inner view, and sliding back closes the activity.
 */
public class SplitActivity extends AbstractActivity implements
		View.OnTouchListener, Animation.AnimationListener, Runnable {

	public static final int SLIDE_RIGHT = 1;
	public static final int SLIDE_LEFT = 2;
	public static final int SLIDE_TOP = 3;
	public static final int SLIDE_BOTTOM = 4;

	int direction = SLIDE_RIGHT;

	ViewGroup contentView;
	ImageView fixedView;
	Bitmap fixedImage;
	ImageView slideView;
	Bitmap slideImage;
	int splitPos;

	int viewId = 0;
	int requestFunc = -1;
	int height = 0;
	int width = 0;

	int itemIdx = -1;

	/**
	 * Animation lengths in milliseconds for sliding open and closed.
	 */
	int inAnimDura = 500;
	int outAnimDura = 400;

	/**
	 * The screenshot and inner view travel through static fields because bitmaps and views can't
	 * go in intent extras; they stay set after this activity closes.
	 */
	public static Bitmap captured;
	public static LauncherPanel sView;

	public static void startActivity(Activity activity, View original,
			int splitPos, int direction, int viewId, int requestFunc) {
		Intent intent = new Intent(activity, SplitActivity.class);
		intent.putExtra("split-pos", splitPos);
		intent.putExtra("direction", direction);
		intent.putExtra("view-id", viewId);
		intent.putExtra("request-func", requestFunc);
		// The capture is taken after starting, but the new activity's onCreate runs later on the
		// same thread, so captured is set when it's read.
		activity.startActivityForResult(intent, RemoconLauncher.LAUNCH_SPLIT_ACTIVITY);

		captured = Util.captureView(original);
	}
	
	public static void startActivity(Activity activity, View original,
			int splitPos, int direction, LauncherPanel innerView, int requestFunc) {
		Intent intent = new Intent(activity, SplitActivity.class);
		intent.putExtra("split-pos", splitPos);
		intent.putExtra("direction", direction);
		intent.putExtra("request-func", requestFunc);
		activity.startActivityForResult(intent, RemoconLauncher.LAUNCH_SPLIT_ACTIVITY);

		captured = Util.captureView(original);
		sView = innerView;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Without a capture there is nothing to split, so the activity closes at once.
		if (intent == null || captured == null) {
			finish();
			return;
		}
		splitPos = intent.getIntExtra("split-pos", 0);
		direction = intent.getIntExtra("direction", SLIDE_RIGHT);
		viewId = intent.getIntExtra("view-id", 0);
		requestFunc = intent.getIntExtra("request-func", 0);

		contentView = new ContentLayout(this);
		
		height = captured.getHeight();
		width = captured.getWidth();
		contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

		slideView = new ImageView(this);
		// For SLIDE_RIGHT the part left of splitPos stays fixed; for example with width 480 and
		// splitPos 100, fixed is 100 wide and the sliding part 380 wide.
		if (direction == SLIDE_RIGHT) {
			// A zero-width fixed part is skipped, since Bitmap.createBitmap rejects a width or
			// height of 0.
			if (splitPos > 0) {
				fixedView = new ImageView(this);
				fixedImage = Bitmap.createBitmap(captured, 0, 0, splitPos, height);
				fixedView.setImageBitmap(fixedImage);
				fixedView.setOnTouchListener(this);
				setLayoutParams(fixedView, 0, 0, fixedImage.getWidth(),
						fixedImage.getHeight());
			}
			slideImage = Bitmap.createBitmap(captured, splitPos, 0, width
					- splitPos, height);
			setLayoutParams(slideView, splitPos, 0, slideImage.getWidth(),
					slideImage.getHeight());
		} else if (direction == SLIDE_LEFT) {
			if (splitPos < width) {
				fixedView = new ImageView(this);
				fixedImage = Bitmap.createBitmap(captured, splitPos, 0, width
						- splitPos, height);
				fixedView.setImageBitmap(fixedImage);
				fixedView.setOnTouchListener(this);
				setLayoutParams(fixedView, 0, 0, fixedImage.getWidth(),
						fixedImage.getHeight());
			}
			// For SLIDE_LEFT the left part slides and the right part stays fixed, anchored to the
			// right edge by setLayoutParams; the sliding part sits just left of it.
			slideImage = Bitmap.createBitmap(captured, 0, 0, splitPos, height);
			setLayoutParams(slideView, width - splitPos, 0, slideImage.getWidth(),
					slideImage.getHeight());
		} else if (direction == SLIDE_TOP) {
			if (splitPos < height) {
				fixedView = new ImageView(this);
				fixedImage = Bitmap
						.createBitmap(captured, 0, splitPos, width, height
								- splitPos);
				fixedView.setImageBitmap(fixedImage);
				fixedView.setOnTouchListener(this);
				setLayoutParams(fixedView, 0, splitPos, fixedImage.getWidth(),
						fixedImage.getHeight());
			}
			slideImage = Bitmap.createBitmap(captured, 0, 0, width, splitPos);
			setLayoutParams(slideView, 0, 0, slideImage.getWidth(),
					slideImage.getHeight());
		} else if (direction == SLIDE_BOTTOM) {
			if (splitPos > 0) {
				fixedView = new ImageView(this);
				fixedImage = Bitmap.createBitmap(captured, 0, 0, width, splitPos);
				fixedView.setImageBitmap(fixedImage);
				fixedView.setOnTouchListener(this);
				setLayoutParams(fixedView, 0, 0, fixedImage.getWidth(),
						fixedImage.getHeight());
			}
			slideImage = Bitmap.createBitmap(captured, 0, splitPos, width,
					height - splitPos);
			setLayoutParams(slideView, 0, splitPos, slideImage.getWidth(),
					slideImage.getHeight());
		}

		slideView.setOnTouchListener(this);
		slideView.setImageBitmap(slideImage);
		
		// The inner view given by the caller: a layout id, or else a panel.
		if (viewId != 0)
			addInnerView(viewId);
		else if (sView != null)
			addInnerView(sView);
		
		// The images are added after any inner view, and addInnerView inserts at index 0, so the
		// images are drawn over it.
		if (fixedView != null)
			contentView.addView(fixedView);
		if (slideView != null)
			contentView.addView(slideView);
		
		setContentView(contentView);

		isClosing = false;
	}

	View innerView;

	public void addInnerView(int layoutId) {
		LayoutInflater li = LayoutInflater.from(this);
		// Inflates viewId from the intent, not the layoutId argument.
		innerView = li.inflate(viewId, null);
		addInnerView(innerView);
	}

	public void addInnerView(View view) {
		innerView = view;
		if (direction == SLIDE_RIGHT) {
			setLayoutParams(innerView, splitPos, 0, FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
		} else if (direction == SLIDE_LEFT) {
			// With SLIDE_LEFT, margins are measured from the right edge, so width - splitPos
			// places the view next to the fixed right part.
			setLayoutParams(innerView, width - splitPos, 0, FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
		} else if (direction == SLIDE_TOP) {
			setLayoutParams(innerView, 0, height - splitPos, FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
		} else if (direction == SLIDE_BOTTOM) {
			setLayoutParams(innerView, 0, splitPos, FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		if (contentView != null)
			contentView.addView(innerView, 0);
	}

	/**
	 * posX and posY are offsets from the edge given by the direction's gravity: the right edge for
	 * SLIDE_LEFT and the bottom edge for SLIDE_BOTTOM.
	 */
	public void setLayoutParams(View view, int posX, int posY, int width,
			int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		if (direction == SLIDE_RIGHT) {
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins(posX, posY, 0, 0);
		} else if (direction == SLIDE_LEFT) {
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.setMargins(0, posY, posX, 0);
		} else if (direction == SLIDE_TOP) {
			params.gravity = Gravity.TOP | Gravity.LEFT;
			params.setMargins(posX, posY, 0, 0);
		} else if (direction == SLIDE_BOTTOM) {
			params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			params.setMargins(posX, 0, 0, posY);
		}
		view.setLayoutParams(params);
	}

	/**
	 * Moves a view already holding FrameLayout.LayoutParams, using the same per-direction edges as
	 * setLayoutParams.
	 */
	public void setPosition(View view, int posX, int posY) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		if (direction == SLIDE_RIGHT) {
			params.setMargins(posX, posY, 0, 0);
		} else if (direction == SLIDE_LEFT) {
			params.setMargins(0, posY, posX, 0);
		} else if (direction == SLIDE_TOP) {
			params.setMargins(posX, posY, 0, 0);
		} else if (direction == SLIDE_BOTTOM) {
			params.setMargins(posX, 0, 0, posY);
		}
		view.setLayoutParams(params);
	}

	Animation inAnimation;
	Animation outAnimation;
	boolean isClosing = false;

	/**
	 * Needs innerView to be laid out so its size is known; it's called from run(), posted after
	 * the first layout.
	 */
	public void slideOn() {

		if (direction == SLIDE_RIGHT) {
			// The sliding image is moved to its final place at once, and the animation starts one
			// inner-view width back, so it appears to slide from the split line.
			int slideOffset = innerView.getWidth();
			inAnimation = new TranslateAnimation(Animation.ABSOLUTE,
					-slideOffset, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, splitPos + slideOffset, 0);
		} else if (direction == SLIDE_LEFT) {
			inAnimation = new TranslateAnimation(Animation.ABSOLUTE,
					innerView.getWidth(), Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, width - splitPos + innerView.getWidth(), 0);
		} else if (direction == SLIDE_BOTTOM) {
			inAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					-innerView.getHeight(), Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, 0, splitPos + innerView.getHeight());
		} else if (direction == SLIDE_TOP) {
			inAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					innerView.getHeight(), Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, 0, -innerView.getHeight());
		}
		inAnimation.setDuration(inAnimDura);
		slideView.startAnimation(inAnimation);
	}

	public void slideOff() {
		// Runs once; later back presses or touches are ignored, and onAnimationEnd finishes the
		// activity.
		if (isClosing)
			return;
		isClosing = true;
		// an out animation that is still running is left alone
		if (outAnimation != null && outAnimation.hasStarted()
				&& !outAnimation.hasEnded())
			return;

		if (direction == SLIDE_RIGHT) {
			outAnimation = new TranslateAnimation(Animation.ABSOLUTE,
					innerView.getWidth(), Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, splitPos, 0);
		} else if (direction == SLIDE_LEFT) {
			outAnimation = new TranslateAnimation(Animation.ABSOLUTE,
					-innerView.getWidth(), Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, (fixedView == null) ? 0 : fixedView
					.getWidth(), 0);
		}

		if (direction == SLIDE_BOTTOM) {
			outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					innerView.getHeight(), Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, 0, splitPos);
		} else if (direction == SLIDE_TOP) {
			outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					-innerView.getHeight(), Animation.ABSOLUTE, 0.0f);
			setPosition(slideView, 0, 0);
		}
		// Stops any slide-on still running before the closing slide starts from the shown place.
		slideView.clearAnimation();
		outAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
		outAnimation.setDuration(outAnimDura);
		// The listener's onAnimationEnd calls finish() only for outAnimation.
		outAnimation.setAnimationListener(this);
		slideView.startAnimation(outAnimation);

	}

	@Override
	protected void onPause() {
		// Turns off the system window animations so only the slide animation is seen.
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onResume() {
        overridePendingTransition(0, 0);
		super.onResume();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			slideOff();
		}
		// Back also reaches the default handling, which may finish the activity before the closing
		// slide ends.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are ignored until slide-on has started and ended, so a tap during opening cannot
		// close at once.
		if (inAnimation == null)
			return false;
		if (inAnimation.hasStarted() && !inAnimation.hasEnded())
			return false;
		if (v == fixedView) {
			slideOff();
		} else if (v == slideView) {
			slideOff();
		}
		return false;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation == outAnimation) {
			finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void run() {
        slideOn();
	}

	class ContentLayout extends FrameLayout {

		public boolean layouted = false;

		public ContentLayout(Context context) {
			super(context);

		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			// Posts slideOn once, after the first layout with an inner view, when sizes are known.
			if (!layouted && innerView != null) {
				layouted = true;
				new Handler().postDelayed(SplitActivity.this, 0);
			}
		}
	}

}
