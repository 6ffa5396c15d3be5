package azar.app.sremocon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import az.and.util.Util;

import azar.app.sremocon.ProfileManager;
import azar.app.sremocon.item.IItem;
import azar.app.sremocon.widget.LauncherPanel;

import java.util.ArrayList;

/**
 * The split screen of the favourite profiles; it answers as TaskSwitcher does, with the picked
 * favourite's index in "profile-index", or -1 from the title to open the profile manager.
 */
public class ProfileLauncher extends TaskSwitcher {

	public static void startActivity(Activity activity, View view, int splitPos, int direction, LauncherPanel innerView, int requestFunc) {
		Intent i = new Intent(activity, ProfileLauncher.class);
		i.putExtra("split-pos", splitPos);
		i.putExtra("direction", direction);
		i.putExtra("request-func", requestFunc);
		// The launch is only requested here and the new activity starts later on the main thread,
		// so the two statics below are in place before it reads them. A second call replaces them.
		activity.startActivityForResult(i, LAUNCH_SPLIT_ACTIVITY);
		captured = Util.captureView(view);
		sView = innerView;
	}

	@Override
	protected ArrayList<? extends IItem> getItems() {
		// The returned "profile-index" refers to this favourites list, not to all profiles.
		return ProfileManager.getInstance(this).getFavorites();
	}

	@Override
	protected String getTitleIcon() {
		return "ico_fav";
	}
}
