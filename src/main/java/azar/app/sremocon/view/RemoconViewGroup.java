/*
 * Shows a vertical stack of pages one at a time and slides between them on up and down swipes. The
 * overridden init installs a SwipeHandler as touch listener and builds one RemoconSubView per
 * plain-view child, each added over the last while hiding its predecessor, so the last child is
 * the page shown first. changeViewTo starts a translate animation and onAnimationEnd hides the old
 * page and commits the new index; idx and idxTo are the state the two share. Other swipes go to an
 * optional parent listener.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import az.and.view.SwipeHandler;
import az.and.view.SwipeHandler.OnSwipeListener;

import azar.app.sremocon.drawable.DrawableFactory;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.util.ArrayList;

public class RemoconViewGroup extends RemoconView implements IRemoconView, OnSwipeListener, AnimationListener{
	SwipeHandler swiper;
	
	Drawable drawable;
	
	Animation inDownAnimation, inUpAnimation, outDownAnimation, outUpAnimation;
	
	/**
	 * Index in views of the page now shown; it also equals that page's child index because every
	 * child is added through addRemoconView in order.
	 */
	int idx;
	OnSwipeListener parentSwipeListener = null;
	
	public RemoconViewGroup(Context context, ViewInfo viewInfo) {
		super(context, viewInfo);
		this.viewInfo = viewInfo;
		DrawableFactory.parseDrawable(getContext() , viewInfo.viewStyle);
		// The 2-pixel top and bottom padding keep children off the lines onDraw draws at each edge
		// when there is no drawable.
		setPadding(0, 2, 0, 2);
		setBackgroundResource(android.R.drawable.arrow_down_float);
		DrawableFactory.parseDrawable(getContext(), viewInfo.viewStyle);
	}
	
	/**
	 * Replaces the parent's init, which the parent constructor calls, so addChildren never runs
	 * for a group and only TYPE_VIEW children become pages.
	 */
	@Override
	public void init() {
		swiper = new SwipeHandler(50);
		setOnTouchListener(swiper);
		swiper.setSwipeListener(this);
		layoutViews();
	}
	
	public void addRemoconView(RemoconSubView view){
		if(views == null) views = new ArrayList<IRemoconView>();
		if(views.size() > 0)
			((View)views.get(views.size()-1)).setVisibility(GONE);
		views.add(view);
		view.setSwipeChecker(swiper);
		view.setScale(scaleX,scaleY);
		addView(view);
		idx = views.size() -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(drawable != null){
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		else{
			int width = getWidth();
			int height = getHeight();
			Paint paint = new Paint();
			paint.setColor(0xff000000);
			paint.setStrokeWidth(2);
			canvas.drawLine(0, 1, width, 1, paint);
			paint.setColor(0xffaaaaaa);
			canvas.drawLine(0, height-1, width, height-1, paint);
		}
		// Children are drawn after onDraw, so they cover these lines where they overlap.
		super.onDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	public void layoutViews(){
		ArrayList<AbsViewInfo> children = viewInfo.getChildren();
		AbsViewInfo child = null;
		for(int i=0;i<children.size();i++){
			child = children.get(i);
			if(child.getType() == AbsViewInfo.TYPE_VIEW){
				ViewInfo vInfo = (ViewInfo)child;
				RemoconSubView rView = new RemoconSubView(getContext(), vInfo);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(vInfo.getWidth() * scaleX), (int)(vInfo.getHeight() * scaleY));
				params.setMargins((int)(vInfo.getLeft() * scaleX), (int)(vInfo.getTop() * scaleY), 0, 0);
				
				params.gravity = 11;
				rView.setLayoutParams(params);
				
				addRemoconView(rView);
			}
		}
	}
	
	@Override
	public void start() {
		// Unlike the parent there is no isStarted guard, so every call starts each page again.
		if(views != null){
			for(int i = 0;i < views.size();i++) views.get(i).start(); 
		}
	}
	
	@Override
	public void stop() {
		if(views != null){
			for(int i = 0;i < views.size();i++) views.get(i).stop(); 
		}
	}
	
	@Override
	public void destroy() {
		if(views != null){
			for(int i = 0;i < views.size();i++) views.get(i).destroy();
		}
	}
	
	@Override
	public void onSwipe(int direction) {
		// Up moves to the next view and down to the previous one; at either end nothing happens.
		// Every other direction goes to the parent listener, if one is set.
		if(direction == SwipeHandler.SWIPE_UP){
			if(views != null && idx < views.size()-1){
				changeViewTo(idx, idx + 1);
			}
		}
		else if(direction == SwipeHandler.SWIPE_DOWN){
			if(idx > 0){
				changeViewTo(idx, idx - 1);
			}
		}
		else{
			if(parentSwipeListener != null)
				parentSwipeListener.onSwipe(direction);
		}
	}
	public void setOnSwipeListener(OnSwipeListener l){
		parentSwipeListener = l;
	}
	
	public void changeViewTo(int idx, int toIdx){
		// One slide at a time, in either direction; the target is kept only for a slide that starts.
		if((outDownAnimation != null && !outDownAnimation.hasEnded()) || (inUpAnimation != null && !inUpAnimation.hasEnded()))
			return;
		idxTo = toIdx;
		// Slide distance in pixels is the group's scaled height, for example 200 at scale 1.5
		// gives 300.
		int wsize = (int)(viewInfo.height * scaleY);
		
		getChildAt(idx).setDrawingCacheEnabled(true);
		getChildAt(toIdx).setDrawingCacheEnabled(true);
		// Two milliseconds per pixel of current height, so a 300-pixel group slides in 600 ms.
		int duration = getHeight() * 2;
		
		if(toIdx < idx){
			// The animation is built once and reused, so its distance and duration stay those of
			// the first backward slide even if the scale or height changes later.
			if(outDownAnimation == null){
				outDownAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, wsize);
				outDownAnimation.setDuration(duration);
				outDownAnimation.setAnimationListener(this);
			}
			else if(!outDownAnimation.hasEnded())
				return;
			// Pages strictly between the two are hidden; a one-step swipe, such as 3 to 2, leaves
			// this loop empty.
			for(int i=toIdx+1; i < idx;i++)getChildAt(i).setVisibility(GONE);
			// The current page slides down out of view while the target, earlier in child order
			// and so drawn beneath, is made visible behind it.
			View v = getChildAt(idx);
			v.startAnimation(outDownAnimation);
			getChildAt(idxTo).setVisibility(VISIBLE);
			return;
		}
		else if(toIdx > idx){
			if(inUpAnimation == null){
				inUpAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, wsize,
					Animation.ABSOLUTE, 0.0f);
					inUpAnimation.setDuration(duration);
					inUpAnimation.setAnimationListener(this);
			}
			else if(!inUpAnimation.hasEnded())
				return;
			// The target page, later in child order and so drawn on top, starts wsize pixels down
			// and slides up to cover the current page.
			View v = getChildAt(idxTo);
				v.setVisibility(VISIBLE);
			v.startAnimation(inUpAnimation);
			
			return;
		}
	}
	/**
	 * Target index of the latest slide, read by onAnimationEnd to hide the old page and update
	 * idx.
	 */
	int idxTo = 0;
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs the same way for either animation: the page at idx, the one being left, is hidden
		// and idx takes the target, so 2 becomes 3 after an upward swipe.
		getChildAt(idx).setDrawingCacheEnabled(false);
		getChildAt(idxTo).setDrawingCacheEnabled(false);
		if(animation == outDownAnimation){
			((View)views.get(idx)).setVisibility(GONE);
			idx = idxTo;
		}
		else{
			((View)views.get(idx)).setVisibility(GONE);
			idx = idxTo;
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
