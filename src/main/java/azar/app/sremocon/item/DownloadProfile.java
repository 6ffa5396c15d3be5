/*
 * Downloadable profile entry built from a JSON object holding a name, a download URL and an icon
 * URL; the icon is fetched over HTTP on first request and kept.
 */
package azar.app.sremocon.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import az.net.HttpClient;
import az.web.JSONClient;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProfile extends Item implements JSONClient.JSONItem{
	public String downloadUrl;
	public String iconUrl;
	
	public DownloadProfile(JSONObject obj) throws JSONException {
		bind(obj);
	}
	
	
	@Override
	public String getIdentity() {
		// A null identity makes Item.equals return false for any comparison involving this entry.
		return null;
	}

	@Override
	public Bitmap getIcon() {
		// A failed download is logged and leaves icon null, so the method returns null and the
		// next call tries again.
		if (icon == null) {
			try {
				InputStream is = HttpClient.getHttpInputStream(iconUrl, null);
				
				try {
					icon = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} catch (Exception ex) {
				Log.i("Profile-download", "Failed to download icon file:" + ex);
			}
		}

		return icon;
		
	}


	@Override
	public void bind(JSONObject obj) throws JSONException {
		// getString throws JSONException when a key is missing, so name, downloadUrl and icon are
		// all required.
		this.name = obj.getString("name");
		this.downloadUrl = obj.getString("downloadUrl");
		this.iconUrl = obj.getString("icon");
	}

}
