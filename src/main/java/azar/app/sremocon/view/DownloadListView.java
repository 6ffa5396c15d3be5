/*
 * Lists profiles offered for download and installs one when its download icon is tapped. makeView
 * inflates a row with a tiled background, a ProfileListIconDrawable and a download icon; bind
 * fills that row, marking the default profile and highlighting the current one. The tap fetches
 * the profile's zip into the temporary path and extracts it there. It then moves the folder named
 * after the profile into the profile path and registers it with ProfileManager. onClick, the
 * view's own listener, takes the selected row through the same steps without the registration or
 * the completion message.
 */
package azar.app.sremocon.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import az.and.util.ContextUtil;
import az.and.view.ListView;
import az.net.HttpClient;
import az.util.ZipUtil;

import azar.app.sremocon.Configuration;
import azar.app.sremocon.ProfileManager;
import azar.app.sremocon.Util;
import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.drawable.ListItemBackgroundDrawable;
import azar.app.sremocon.drawable.ProfileListIconDrawable;
import azar.app.sremocon.item.DownloadProfile;
import azar.app.sremocon.item.RemoconProfile;

import java.io.File;

public class DownloadListView extends ListView<DownloadProfile> implements
		View.OnClickListener {

	/**
	 * Resource ids are looked up by name in init and stay -1 until then.
	 */
	int profileItemRes = -1;
	int iconRes = -1;
	int favRes = -1;
	int titleRes = -1;
	int classNameRes = -1;
	int btnSwitchRes = -1;
	

	public DownloadListView(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {
		profileItemRes = ContextUtil.getLayoutId(context, "item_profile");
		iconRes = ContextUtil.getResourceId(context, "id", "icon");
		favRes = ContextUtil.getResourceId(context, "id", "fav");
		titleRes = ContextUtil.getResourceId(context, "id", "name");
		classNameRes = ContextUtil.getResourceId(context, "id", "className");
		btnSwitchRes = ContextUtil.getResourceId(context, "id", "btnSwitch");
	}

	public void bind(View view, DownloadProfile item) {
		ImageView icon = (ImageView) view.findViewById(iconRes);
		ImageView fav = (ImageView) view.findViewById(favRes);
		TextView title = (TextView) view.findViewById(titleRes);

		// The cast relies on makeView having set this background; the drawable is reused and only
		// its state changes per item.
		ProfileListIconDrawable iconDrawable = (ProfileListIconDrawable) icon
				.getBackground();
		RemoconProfile defaultProfile = ProfileManager
				.getInstance(getContext()).getDefaultProfile();
		RemoconProfile currentProfile = ProfileManager
				.getInstance(getContext()).getCurrentProfile();
		
		iconDrawable
				.setDefault((defaultProfile != null && defaultProfile
						.equals(item)));
		
		iconDrawable.setIcon(item.getIcon());
		icon.setBackgroundDrawable(iconDrawable);
		icon.setImageDrawable(null);

		title.setText(item.name);

		if (item.equals(currentProfile)) {
			title.setTextColor(ViewProperties.itemSelectedTextColors);
		} else {
			title.setTextColor(ViewProperties.itemTextColors);
		}

		// A new listener per bind ties the button to this item, so a recycled row never downloads
		// the profile it showed before.
		fav.setOnClickListener(new OnDownloadClickListener(item));

	}

	@Override
	public View makeView() {
		View view = LayoutInflater.from(getContext()).inflate(profileItemRes,
				null);
		view.setBackgroundDrawable(new ListItemBackgroundDrawable(Util
				.getBitmapResource(getContext(), "tile06")));

		ImageView icon = (ImageView) view.findViewById(iconRes);
		icon.setBackgroundDrawable(new ProfileListIconDrawable());

		ImageView fav = (ImageView) view.findViewById(favRes);
		fav.setImageResource(ContextUtil.getDrawableId(getContext(),
				"ico_download"));

		return view;
	}

	@Override
	public void onClick(View v) {
		int pos = getSelectedItemPosition();
		DownloadProfile profile = adapter.getItem(pos);

		// An existing folder of that name blocks the download, so a profile is never overwritten.
		File destinationFile = new File(Configuration.getExtProfilePath(profile.name));

		if (destinationFile.exists()) {
			AbstractActivity
					.showMessage(getContext(),
							"Profile named '" + profile.name + "' already exists.");
		} else {
			try {
				// The archive is saved as download.zip in the temporary path, extracted beside it
				// and then deleted; it must hold a folder named exactly like the profile.
				File downloadFile = HttpClient.saveToFile(profile.downloadUrl, null, Configuration.getExtTempPath(), "download.zip");
				ZipUtil.extract(downloadFile.getAbsolutePath(), Configuration.getExtTempPath(), null);
				
				downloadFile.delete();
				
				File srcFile = new File(Configuration.getExtTempPath(), profile.name);

				if (srcFile.exists()) {
					// The profile folder may not exist yet on a new device.
					destinationFile.getParentFile().mkdirs();
					srcFile.renameTo(destinationFile);
				}
			} catch (Exception e) {
				AbstractActivity.processError(getContext(),
						"Download profile failed.", e);
			}
		}
	}

	class OnDownloadClickListener implements View.OnClickListener {
		DownloadProfile profile;

		OnDownloadClickListener(DownloadProfile profile) {
			this.profile = profile;
		}
		
		@Override
		public void onClick(View v) {
			// Same existence check as onClick: a folder already present stops the download.
			File destinationFile = new File(Configuration.getExtProfilePath(profile.name));
			if (destinationFile.exists()) {
				AbstractActivity
						.showMessage(getContext(),
								"Profile named '" + profile.name + "' already exists.");
			} else {
				try {
					File downloadFile = HttpClient.saveToFile(profile.downloadUrl, null, Configuration.getExtTempPath(), "download.zip");
					ZipUtil.extract(downloadFile.getAbsolutePath(), Configuration.getExtTempPath(), null);
					
					downloadFile.delete();
					
					File srcFile = new File(Configuration.getExtTempPath(), profile.name);

					if (srcFile.exists()) {
						destinationFile.getParentFile().mkdirs();
						srcFile.renameTo(destinationFile);
						// The new profile is listed, and can be opened, at once; a list read only now
						// has it already.
						ProfileManager manager = ProfileManager.getInstance(getContext());
						// Built as a non-built-in profile on the new folder; its identity is
						// looked up first so a profile already known is not added twice.
						RemoconProfile added = new RemoconProfile(destinationFile.getPath(), false);
						if (manager.getProfile(added.getIdentity()) == null)
							manager.getProfiles().add(added.parse(getContext(), true));
					}
					
					AbstractActivity.showMessage(getContext(), "Download complete.");
				} catch (Exception e) {
					AbstractActivity.processError(getContext(),
							"Download profile failed.", e);
				}
			}
		}
	}
}
