/*
 * Shows a vertical launcher of items over the split-screen activity and returns the user's choice
 * to the caller. The static startActivity launches this activity for a result, then fills the
 * inherited captured and sView fields. onCreate builds the launcher, fills it from getItems, and
 * wires two listeners. Each listener writes a result intent and calls slideOff, and onAnimationEnd
 * finishes the activity once the exit animation ends. Subclasses can override getItems and
 * getTitleIcon to show other lists and icons.
 */
package azar.app.sremocon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import az.and.util.Util;

import azar.app.sremocon.TaskManager;
import azar.app.sremocon.item.IItem;
import azar.app.sremocon.drawable.theme.MetallicButton;
import azar.app.sremocon.widget.LauncherPanel;
import azar.app.sremocon.widget.VerticalLauncher;

import java.util.ArrayList;

public class TaskSwitcher extends SplitActivity {
	VerticalLauncher vLauncher;
	int itemIdx = -1;
	
	/**
	 * Launches the switcher for result with request code LAUNCH_SPLIT_ACTIVITY, then stores a snapshot of the given
	 * view and the inner panel in shared fields that the new activity reads after it starts.
	 */
	public static void startActivity(Activity activity, View view, int splitPos, int direction, LauncherPanel innerView, int requestFunc) {
		Intent i = new Intent(activity, TaskSwitcher.class);
			i.putExtra("split-pos", splitPos);
			i.putExtra("direction", direction);
			i.putExtra("request-func", requestFunc);
		activity.startActivityForResult(i, LAUNCH_SPLIT_ACTIVITY);
    	captured = Util.captureView(view);
    	sView = innerView;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		vLauncher = new VerticalLauncher(this);
		vLauncher.setMinimumWidth(72);
		vLauncher.setOnItemSelectListener(new LauncherPanel.OnItemSelectListener() {
			@Override
			public void onSelect(int idx) {
				// Both listeners return RESULT_CANCELED, so the caller tells them apart by
				// profile-index: the selected index here, and -1 from the title tap below.
				itemIdx = idx;
				Intent fIntent = new Intent();
				fIntent.putExtra("profile-index", itemIdx);
				fIntent.putExtra("request-func", requestFunc);
				setResult(RESULT_CANCELED, fIntent);
				slideOff();
			}
    	});
		vLauncher.setOnTitleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemIdx = -1;
				Intent fIntent = new Intent();
				fIntent.putExtra("profile-index", itemIdx);
				fIntent.putExtra("request-func", requestFunc);
				setResult(RESULT_CANCELED, fIntent);
				slideOff();
			}
    	});
		vLauncher.setTitleDrawable(new MetallicButton(azar.app.sremocon.Util.getBitmapResource(this, getTitleIcon())));
		// The launcher is attached before setItems runs, so the items are filled into a view that
		// is already part of the inner layout.
		addInnerView(vLauncher);
		vLauncher.setItems(getItems());
	}  

	protected ArrayList<? extends IItem> getItems() {
		return TaskManager.getInstance().getTaskList();
	}

	protected String getTitleIcon() {
		return "ico_win";
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
		// The entry animation also calls back here and is ignored, so only slideOff's outAnimation
		// leads to finish().
		if (animation == outAnimation) finish();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	protected void onResume() {
		// Passing zero for both resources turns off the platform's window transition on resume and
		// again on pause, leaving the slide animations as the visible motion.
		overridePendingTransition(0, 0);
		super.onResume();
	}


	@Override
	protected void onPause() {
		overridePendingTransition(0, 0);
		super.onPause();
	}
	
}
