/*
 * Runs the profile screen, which has two tabs. The first tab is a list of every profile. Each row
 * shows whether the profile is the default, a favourite, the current one or full screen, and its
 * star button adds or removes the favourite. A long press confirms and then makes the profile the
 * default, adding it to the favourites first. The second tab fetches the downloadable profiles on
 * a background thread and hands them back through a Handler. ProfileManager holds all of this
 * state, and each change is saved before the list is refreshed.
 */
package azar.app.sremocon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import az.and.ui.Dialog;
import az.and.util.ContextUtil;
import az.and.view.ListView;
import az.web.JSONClient;

import azar.app.sremocon.Configuration;
import azar.app.sremocon.ProfileManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.drawable.ListItemBackgroundDrawable;
import azar.app.sremocon.drawable.ProfileListIconDrawable;
import azar.app.sremocon.item.DownloadProfile;
import azar.app.sremocon.item.RemoconProfile;
import azar.app.sremocon.view.DownloadListView;
import azar.app.sremocon.view.TitledTabView;
import azar.app.sremocon.view.ViewProperties;

import java.util.ArrayList;

/**
 * Lists every profile on tab 0, where the star toggles a favourite and a long press makes a
 * favourite the default, and the downloadable profiles on tab 1. A pick returns its index into
 * ProfileManager.getProfiles() in "profile-index".
 */
public class ProfileManageAct extends AbstractActivity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Created along with the activity on the main thread, so the Runnables it posts run on the UI
	 * thread where views may be changed.
	 */
	Handler handler = new Handler();
	ListView<RemoconProfile> listView;
	DownloadListView downloadView;
	TitledTabView tabView;

	/**
	 * View and layout ids looked up by name once in onCreate; bind and makeView depend on them
	 * being set before the list builds any rows.
	 */
	int itemRes, iconRes, favRes, titleRes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		itemRes = ContextUtil.getLayoutId(this, "item_profile");
		iconRes = ContextUtil.getResourceId(this, "id", "icon");
		favRes = ContextUtil.getResourceId(this, "id", "fav");
		titleRes = ContextUtil.getResourceId(this, "id", "name");

		final ProfileManager manager = ProfileManager.getInstance(this);
		listView = new ListView<RemoconProfile>(this) {
			@Override
			public void bind(View view, final RemoconProfile item) {
				ImageView icon = (ImageView) view.findViewById(iconRes);
				ImageView fav = (ImageView) view.findViewById(favRes);
				TextView title = (TextView) view.findViewById(titleRes);
				// The cast holds because makeView puts a ProfileListIconDrawable behind every
				// icon.
				ProfileListIconDrawable iconDrawable = (ProfileListIconDrawable) icon.getBackground();
				iconDrawable.setDefault(item.equals(manager.getDefaultProfile()));
				iconDrawable.setChecked(manager.containsInFavorite(item));
				iconDrawable.setFullScreen(item.isFullScreen);
				iconDrawable.setIcon(item.getIcon());
				// Clears any foreground bitmap so that only the background drawable shows.
				icon.setImageBitmap(null);
				title.setText(item.name);
				title.setTextColor(item.equals(manager.getCurrentProfile())
						? ViewProperties.itemSelectedTextColors : ViewProperties.itemTextColors);
				// A new listener is set on every bind because recycled rows must act on their
				// current profile.
				fav.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toggleFavorite(item);
					}
				});
			}

			@Override
			public View makeView() {
				View view = LayoutInflater.from(getContext()).inflate(itemRes, null);
				view.setBackgroundDrawable(new ListItemBackgroundDrawable(Util.getBitmapResource(getContext(), "tile06")));
				((ImageView) view.findViewById(iconRes)).setBackgroundDrawable(new ProfileListIconDrawable());
				((ImageView) view.findViewById(favRes)).setImageResource(ContextUtil.getDrawableId(getContext(), "ico_fav"));
				return view;
			}
		};
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		downloadView = new DownloadListView(this);

		tabView = new TitledTabView(this) {
			@Override
			public void onTab(int tabIdx) {
				if (tabIdx == 0) {
					// Reloads the list each time the tab is shown, so profile changes made
					// elsewhere appear.
					listView.setList(manager.getProfiles());
					setTabView(listView);
				} else if (tabIdx == 1) {
					setTabView(downloadView);
					loadDownloadList();
				}
			}
		};
		tabView.setTitle(Util.getString("title_profiles"));
		tabView.addTab(Util.getString("cmd_profile_list"), listView);
		tabView.addTab(Util.getString("cmd_profile_download"));
		tabView.selectTab(0);
		setContentView(tabView);
	}

	public void toggleFavorite(RemoconProfile profile) {
		ProfileManager manager = ProfileManager.getInstance(this);
		if (manager.containsInFavorite(profile)) {
			manager.removeFavorite(profile);
		} else {
			manager.addFavorite(profile);
		}
		manager.save(this);
		listView.refresh();
	}

	/**
	 * Fetches the list off the main thread and shows it when it arrives.
	 */
	void loadDownloadList() {
		new Thread() {
			public void run() {
				try {
					// Network work runs on this worker thread, and both the result and any error
					// are posted back through handler.
					final ArrayList<DownloadProfile> items = JSONClient.getJSONItems(
							Configuration.PROFILE_LIST_URL, null, "profiles", DownloadProfile.class);
					handler.post(new Runnable() {
						public void run() {
							downloadView.setList(items);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							processError(ProfileManageAct.this, Util.getString("err_download_list"), e);
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		data.putExtra("profile-index", position);
		// The index goes back with RESULT_CANCELED, so callers must read the profile-index extra
		// rather than test for RESULT_OK; the index matches getProfiles because tab 0 lists
		// exactly that.
		setResult(RESULT_CANCELED, data);
		finish();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final RemoconProfile profile = (RemoconProfile) parent.getItemAtPosition(position);
		Dialog.confirm(this, profile.name, Util.getString("cmd_profile_default"),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					ProfileManager manager = ProfileManager.getInstance(ProfileManageAct.this);
					// The default is kept among the favourites, so it is added first if it is
					// missing.
					if (!manager.containsInFavorite(profile)) manager.addFavorite(profile);
					manager.setDefaultProfile(profile);
					manager.save(ProfileManageAct.this);
					listView.refresh();
				}
			}
		});
		// Returning true consumes the long press, so no item click and no result follow it.
		return true;
	}
}
