/*
 * A frame that shows one RemoconMainView at a time. A profile is picked through ProfileManager by
 * index, by favourite index or by id, and each pick goes through setView. setView sets the screen
 * orientation, swaps the child, and stops the old view before starting the new one. A profile id
 * can also be reserved; it is then shown on the next layout pass.
 */
package azar.app.sremocon.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import azar.app.sremocon.ProfileManager;
import azar.app.sremocon.item.RemoconProfile;

public class RemoconPanel extends FrameLayout {
	
	RemoconMainView prevView;
	RemoconMainView view;
	/**
	 * Holds a profile id until the next onLayout; null means none is waiting.
	 */
	String reservedProfileId = null;
	public int animationDuration1 = 400;
	public int animationDuration2 = 200;
	Animation animation;
	
	Animation animation2;
	
	int launcherSelectIndex = -1;
	
	public RemoconPanel(Context c) {
		super(c);
	}
	
	public void setProfileAt(int index) {
		RemoconProfile profile = ProfileManager.getInstance(getContext()).selectProfileAt(index);
		RemoconMainView v = (RemoconMainView)profile.getView(this);
		setView(v);
	}
	
	public void setProfile(String id) {
		RemoconProfile profile = ProfileManager.getInstance(getContext()).getProfile(id);
		RemoconMainView v = (RemoconMainView)profile.getView(this);
		setView(v);
	}
	
	public void setFavoriteProfileAt(int index) {
		RemoconProfile profile = ProfileManager.getInstance(getContext()).selectFavoriteAt(index);
		RemoconMainView v = (RemoconMainView)profile.getView(this);
		setView(v);	
	}
	
	public void setView(RemoconMainView v) {
		// On every switch the requested orientation follows the profile's isLandscape flag, and is
		// portrait otherwise.
		if(((RemoconProfile)(v.viewInfo)).isLandscape){
	        	((Activity)getContext()).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	    else{
	        	((Activity)getContext()).setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
		prevView = view;
		view = v;
		view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// After this only the new view remains as a child; the previous view is stopped once
		// detached, and then the new one is started.
		removeAllViews();
		addView(v);
		if(prevView != null) {
			prevView.stop();
		}
		v.start();	
	}
	
	public void reserveProfile(String s) {
		reservedProfileId = s;
	}
	
	protected void onLayout(boolean flag,int left, int top, int right, int bottom) {
		// Cleared after use, so the reserved profile is set once and not on every later layout.
		if(reservedProfileId != null) {
			setProfile(reservedProfileId);
			reservedProfileId = null;
		}
		super.onLayout(flag,left,top,right,bottom);		
	}
	
	public void stop() {
		if(view != null)
			view.stop();
	}
	
	public void start() {
		if(view != null)
			view.start();
	}
}
