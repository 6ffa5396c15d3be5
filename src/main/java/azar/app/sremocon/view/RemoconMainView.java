/*
 * The top-level view for one remote-control profile: it scales the profile layout to the screen,
 * gives one SwipeHandler to every button child, and turns horizontal swipes into navigation. A
 * right or left swipe stops this view, then opens the profile launcher or, after a task list
 * request, the task switcher. init computes the scale from the activity frame, and each layout
 * change computes it again from the panel size.
 */
package azar.app.sremocon.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import az.and.view.SwipeHandler;

import azar.app.sremocon.Agency;
import azar.app.sremocon.Configuration;
import azar.app.sremocon.ProgressConnectionHandler;
import azar.app.sremocon.TaskManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.activity.ProfileLauncher;
import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.activity.RemoconMain;
import azar.app.sremocon.activity.SplitActivity;
import azar.app.sremocon.activity.TaskSwitcher;
import azar.app.sremocon.item.RemoconProfile;

public class RemoconMainView extends RemoconView implements IRemoconView,SwipeHandler.OnSwipeListener {
	/**
	 * One handler serves this view's own touches and every RemoconButton child, so swipes that
	 * start over a button are checked too.
	 */
	public SwipeHandler swipeChecker = new SwipeHandler();
		
	static final int SWIPE_DISTANCE = 100;
	
	Handler handler = new Handler();
	
	public RemoconMainView(RemoconPanel panel, RemoconProfile vi) {
		super(panel.getContext(), vi);
		this.panel = panel;
		setOnTouchListener(swipeChecker);
		swipeChecker.setSwipeListener(this);	
	}
	
	public void init() {
		if(Configuration.fitScreen) {
			Rect rect = Util.getFrameRect((Activity)getContext());
			// Scale is frame size over profile size; for example, a 720-wide frame and a 360-wide
			// profile give scaleX 2.0.
			scaleX = (float)(rect.right - rect.left) / (float)viewInfo.getWidth();
			scaleY = (float)(rect.bottom - rect.top) / (float)viewInfo.getHeight();
		} else {
			scaleX = 1.0f;
			scaleY = 1.0f;		
		}
		addChildren();
		setScale(scaleX,scaleY);
	}
	
	protected void onLayout(boolean flag,int left, int top, int right, int bottom) {
		// This runs on every layout pass, so buttons added since the last pass also get the swipe
		// handler.
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if(child instanceof RemoconButton) {
				((RemoconButton)child).setSwipeChecker(swipeChecker);
			}
		}
		// The rescale is posted instead of done here, so it runs after this layout pass ends. It
		// measures the panel instead of the frame, then relays out the children.
		if(flag) {	// changed
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					if(Configuration.fitScreen) {
						scaleX = (float)panel.getWidth() / viewInfo.getWidth();
						scaleY = (float)panel.getHeight() / viewInfo.getHeight();
					} else {
						scaleX = 1.0f;
						scaleY = 1.0f;		
					}
					layoutChildren();
				}
			},0);
		}
		super.onLayout(flag,left,top,right,bottom);		
	}
	public void onSwipe(int direction) {
		// A right swipe opens the profile launcher only when hosted in RemoconMain; a left swipe
		// fetches the task list, except in the lite product.
		if(direction == SwipeHandler.SWIPE_RIGHT) {
			if(getContext() instanceof RemoconMain) {
				// This view is stopped before the launcher opens; the left swipe likewise stops it
				// before sending the request.
				stop();
				AbstractActivity activity = (AbstractActivity)getContext();
				ProfileLauncher.startActivity(activity, activity.getContentView(), 0, SplitActivity.SLIDE_RIGHT, null, RemoconLauncher.LAUNCH_PROFILE);
			}
		} else if(direction == SwipeHandler.SWIPE_LEFT) {
			if(Configuration.product_class == Configuration.REMOPHONE_LITE) {
			} else {
				stop();
				TaskManager.getInstance().getList(new HandlerRunnable().build(getContext()));
			}
		}
	}
	
	/**
	 * Progress-reporting connection handler for the task list request; after the base run, it
	 * opens the task switcher sliding in from this view's width.
	 */
	private class HandlerRunnable extends ProgressConnectionHandler {
		public void run() {
			super.run();
			// The task switcher opens only when the request completes.
			if(state == STATE_COMPLETE) {
				AbstractActivity activity = (AbstractActivity)RemoconMainView.this.getContext();
				TaskSwitcher.startActivity(activity, activity.getContentView(), RemoconMainView.this.getWidth(), SplitActivity.SLIDE_LEFT, null, RemoconLauncher.TASK_SWITCH);
			}
		}
		/**
		 * Copies made through createInstance are HandlerRunnables too, so each copy also opens the
		 * task switcher on completion.
		 */
		public Agency.ConnectionHandler createInstance(Handler h) {
			HandlerRunnable hr = new HandlerRunnable();
			return hr.build(h);
		}
	}
}
