/*
 * Screen with a TabMenu bar along the bottom and a ViewFlipper above it that shows the tab views.
 * Tab views and menu buttons are added separately and matched by order: when a button is selected,
 * onSelect takes its id as an index into tabViews, asks the optional listener, and puts that view
 * alone in the flipper. onLayout splits the height between the flipper and the bar.
 */
package az.and.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import az.and.view.TabMenu.ITabChangeListener;
import az.and.view.TabMenu.TabImageButton;
import az.and.view.TabMenu.TabTextButton;
import az.and.view.ToggleGroup.IToggleListener;
import az.and.view.ToggleGroup.IToggleView;

public class TabLayout extends RelativeLayout implements IToggleListener {

	ViewFlipper viewFlipper;
	TabMenu tabMenu;
	
	/**
	 * onSelect finds views here by the selected button's id, so the ids must run as indexes into
	 * this list.
	 */
	ArrayList<View> tabViews;
	
	ITabChangeListener custTabChangeListener = null;
	public View activeView = null;
	/**
	 * Bar height in pixels; onLayout lowers it to 40 once the height is 480 or less and never
	 * raises it again.
	 */
	public int tabHeight = 60;
	
	public TabLayout(Context context) {
		super(context);
		init(context);
	}

	public TabLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
		init(context);		
	}
	
	public void setTabChangeListener(ITabChangeListener tabChangeListener) {
		custTabChangeListener = tabChangeListener;
	}
	
	public void init(Context context) {
		
		viewFlipper = new ViewFlipper(context);
		tabMenu = new TabMenu(context);
		
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
		tabMenu.setLayoutParams(params);
		tabMenu.setTabChangeListener(this);
		addView(tabMenu);
		
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.addRule(ALIGN_PARENT_TOP);
        viewFlipper.setLayoutParams(params);
		addView(viewFlipper);
		
		tabViews = new ArrayList<View>(6);
	}
	
	@Override
	protected void onLayout(boolean bChanged, int l, int t, int r, int b) {
		
		int h = b-t;
		// h = 800 gives the flipper 740 and the bar 60; h = 480 gives 440 and 40.
		if(h <= 480)
			tabHeight = 40;
		
		LayoutParams paramsView = (LayoutParams)viewFlipper.getLayoutParams();
		paramsView.height = h - tabHeight;
		viewFlipper.setLayoutParams(paramsView);
		
		LayoutParams tabParams = (LayoutParams)tabMenu.getLayoutParams();
		tabParams.height = tabHeight;
		tabMenu.setLayoutParams(tabParams);
		
		// The new heights are set before super.onLayout; setLayoutParams also requests another
		// layout pass.
		super.onLayout(bChanged, l, t, r, b);
	}
	
	/**
	 * The view also goes into the flipper right away, so before the first selection the flipper
	 * holds every added view.
	 */
	public void addTabView(View view) {
		tabViews.add(view);
		viewFlipper.addView(view);
	}

	public void addTabView(int layout) {
		View view = LayoutInflater.from(getContext()).inflate(layout, null);
		addTabView(view);
	}
	
	public void addTab(View view, TabTextButton textButton) {
	}
	
	public void addTab(View view, String title) {
		addTabView(view);
		addTabMenu(title);
	}
	
	public void addTab(View view, String title, int color) {
	}
	
	public void addTab(View view, int imageId) {
	}
	
	public void addTabMenu(TabTextButton textButton) {
	}
	
	public void addTabMenu(String title) {
		TabTextButton textButton = new TabTextButton(this.getContext());
		textButton.setText(title);
		tabMenu.addButton(textButton);
	}
	
	public void addTabMenu(String title, int color) {
	}
	
	public void addTabMenu(int defaultResId, int selectedResId) {
		TabImageButton imageButton = new TabImageButton(this.getContext(), defaultResId, selectedResId);
		tabMenu.addButton(imageButton);
	}
	
	public void addTabMenu(Bitmap defaultBitmap, Bitmap selectedBitmap) {
		TabImageButton imageButton = new TabImageButton(this.getContext(), defaultBitmap, selectedBitmap);
		tabMenu.addButton(imageButton);
	}
	
	/**
	 * Returns true only when the tab switched; if the listener answers false or the id is not
	 * below the number of views, nothing changes.
	 */
	public boolean onSelect(IToggleView view) {
		int id = view.getId();
		boolean tab = true;
		if(custTabChangeListener != null) tab = custTabChangeListener.onTab(id);
		if(tab && id < tabViews.size()) {
			View tabView = tabViews.get(id);
			// After a switch the flipper holds only the chosen view; tabViews keeps all of them so
			// any one can be put back later.
			viewFlipper.removeAllViews();
			viewFlipper.addView(tabView);
			activeView = tabView;
			return true;
		}
		return false;
	}

}
