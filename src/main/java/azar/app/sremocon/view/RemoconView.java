/*
 * Builds a remote-control panel as a FrameLayout from a ViewInfo tree. The constructor sets the
 * background from the info's style, creates one ConnectionHandler shared by the child controls,
 * then calls init(), which by default turns each child info into a button or sub-view. Children
 * are placed by left/top margins and sizes taken from their infos and multiplied by the current
 * scale; setScale re-runs that placement and passes the scale down to nested views. start, stop
 * and destroy are forwarded to the nested views, and destroy also reaches the buttons.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import azar.app.sremocon.drawable.DrawableFactory;
import azar.app.sremocon.viewinfo.AbsViewInfo;
import azar.app.sremocon.viewinfo.ButtonInfo;
import azar.app.sremocon.viewinfo.FileListInfo;
import azar.app.sremocon.viewinfo.MousePadInfo;
import azar.app.sremocon.viewinfo.NavigatorInfo;
import azar.app.sremocon.viewinfo.RemoteScreenViewInfo;
import azar.app.sremocon.viewinfo.RightTriangleButtonInfo;
import azar.app.sremocon.viewinfo.SwipePadInfo;
import azar.app.sremocon.viewinfo.ViewInfo;

import java.util.ArrayList;

public class RemoconView extends FrameLayout implements IRemoconView {
	ViewInfo viewInfo;
	protected RemoconPanel panel;
	
	/**
	 * Nested controls that receive setScale, start, stop and destroy; the list is created on first
	 * add, so it stays null when there are none.
	 */
	ArrayList<IRemoconView> views = null;
	/**
	 * Plain buttons are kept apart from views because they are only repositioned on rescale and
	 * only take part in destroy.
	 */
	ArrayList<RemoconButton> buttons = null;
	/**
	 * Multipliers from the infos' layout units to pixels; both start at 1, so children added
	 * during construction get unscaled sizes.
	 */
	float scaleX = 1.0f,  scaleY = 1.0f;
	
	public boolean isStarted = false;
	
	ConnectionHandler connectionHandler;
	public RemoconView(Context context, ViewInfo viewInfo) {
		super(context);
		this.viewInfo = viewInfo;
		
		setBackgroundDrawable(DrawableFactory.parseDrawable(getContext(), viewInfo.viewStyle));
		
		connectionHandler = new ConnectionHandler(context);
		// init() is overridable and runs here inside the constructor, so a subclass override runs
		// before that subclass's own field initializers and constructor body.
		init();
	}
	@Override
	public void setScale(float scaleX, float scaleY){
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		layoutChildren();
	}
	public void init(){
		addChildren();
	}

	public void addButton(RemoconButton button, AbsViewInfo viewInfo){
		if(buttons == null) buttons = new ArrayList<RemoconButton>();
		// Layout params are set before addView so the child is added already sized and positioned.
		setChildViewParams(button, viewInfo);		
		buttons.add(button);
		addView(button);
	}
	public void addRemoconView(IRemoconView view, AbsViewInfo viewInfo){
		if(view == null) return;
		if(views == null) views = new ArrayList<IRemoconView>();
		setChildViewParams(view, viewInfo);		
		views.add(view);
		addView((View)view);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	public void addChildren(){
		ArrayList<AbsViewInfo> children = viewInfo.getChildren();
		AbsViewInfo child;
		// Each child's type selects the class to build; types with no branch, such as plain views,
		// are skipped, and children are added in list order, so later ones draw on top.
		for(int i=0;i<children.size();i++){
			child = children.get(i);
			if(child.getType() == AbsViewInfo.TYPE_BUTTON){
				addButton(new RemoconButton(getContext(), (ButtonInfo)child, connectionHandler), child);				
			}
			if(child.getType() == AbsViewInfo.TYPE_BUTTONRIGHTTRIANGLE){
				addButton(new RemoconButtonRightTriangle(getContext(), (RightTriangleButtonInfo)child, connectionHandler), child);				
			}
			else if(child.getType() == AbsViewInfo.TYPE_NAVIGATOR){
				addRemoconView(new Navigator(getContext(),(NavigatorInfo)child,connectionHandler), child);					
			}
			else if(child.getType() == AbsViewInfo.TYPE_VIEWGROUP){
				RemoconViewGroup view = new RemoconViewGroup(getContext(), (ViewInfo)child);
				addRemoconView(view, child);
				// Only when this panel is a RemoconMainView does it become the listener for swipes
				// a group does not handle itself.
				if(this instanceof RemoconMainView){
					view.setOnSwipeListener((RemoconMainView)this);
				}
			}
			else if(child.getType() == AbsViewInfo.TYPE_MOUSEPAD){
				addRemoconView(new MousePad(getContext(),(MousePadInfo)child,connectionHandler), child);
			}
			else if(child.getType() == AbsViewInfo.TYPE_KEYBOARD){
				addRemoconView(new KeyboardView(getContext(),(ViewInfo)child), child);
			}
			else if(child.getType() == AbsViewInfo.TYPE_REMOTESCREEN){
				addRemoconView(new RemoteScreenView(getContext(),(RemoteScreenViewInfo)child), child);
			}
			else if(child.getType() == AbsViewInfo.TYPE_SWIPEPAD){
				addRemoconView(new SwipePad(getContext(),(SwipePadInfo)child,connectionHandler), child);
			}
			else if(child.getType() == AbsViewInfo.TYPE_FILELIST){
				addRemoconView(new FileListView(getContext(),(FileListInfo)child,connectionHandler), child);
			}
		}
	}
	/**
	 * Recomputes every child's size and margins from its info and the current scale; casts
	 * truncate, so width 101 at scale 0.75 gives 75.75 and then 75 pixels.
	 */
	public void layoutChildren(){
		if(views != null){
			for(int i = 0;i < views.size();i++){
				View view = (View)views.get(i);
				AbsViewInfo viewInfo = views.get(i).getViewInfo();
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				if(params == null) params =  new FrameLayout.LayoutParams((int)(viewInfo.getWidth() * scaleX), (int)(viewInfo.getHeight() * scaleY));
				else{
					params.width = (int)(viewInfo.getWidth() * scaleX);
					params.height = (int)(viewInfo.getHeight() * scaleY);
				}
				params.setMargins((int)(viewInfo.getLeft() * scaleX), (int)(viewInfo.getTop() * scaleY), 0, 0);
				view.setLayoutParams(params);
				// Nested views also get the scale so they can lay out their own children in turn;
				// buttons have no such step.
				views.get(i).setScale(scaleX, scaleY);
			}
		}
		if(buttons != null){
			for(int i = 0;i < buttons.size();i++){
				View view = buttons.get(i);
				AbsViewInfo viewInfo = buttons.get(i).btnInfo;
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
				if(params == null) params =  new FrameLayout.LayoutParams((int)(viewInfo.getWidth() * scaleX), (int)(viewInfo.getHeight() * scaleY));
				else{
					params.width = (int)(viewInfo.getWidth() * scaleX);
					params.height = (int)(viewInfo.getHeight() * scaleY);
				}
				params.setMargins((int)(viewInfo.getLeft() * scaleX), (int)(viewInfo.getTop() * scaleY), 0, 0);
				view.setLayoutParams(params);
			}
		}
	}
		
	/**
	 * Builds fresh params for a newly added child, with the same scaled size and left/top margins
	 * that layoutChildren computes.
	 */
	public void setChildViewParams(IViewChild viewChild, AbsViewInfo viewInfo){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(viewInfo.getWidth() * scaleX), (int)(viewInfo.getHeight() * scaleY));
		params.gravity = 11;
		params.setMargins((int)(viewInfo.getLeft() * scaleX), (int)(viewInfo.getTop() * scaleY), 0, 0);
		viewChild.setLayoutParams(params);
	}
	
	@Override
	public synchronized void start() {
		// The flag makes a second start a no-op until stop clears it; only nested views are
		// started, not buttons.
		if(isStarted) return;
		
		isStarted = true;
		if(views != null){
			for (int i = 0; i < views.size(); i++) {
				views.get(i).start();
			}
		}
	}
	
	@Override
	public void stop() {
		if(views != null){
			for (int i = 0; i < views.size(); i++) {
				views.get(i).stop();
			}
		}
		isStarted = false;
	}
	
	/**
	 * Releases nested views and buttons; unlike stop, it leaves isStarted unchanged.
	 */
	@Override
	public void destroy() {
		if(views != null){
			for (int i = 0; i < views.size(); i++) {
				views.get(i).destroy();
			}
		}
		if(buttons != null){
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).destroy();
			}
		}
	}
	
	@Override
	public ViewInfo getViewInfo() {
		return viewInfo;
	}
}
