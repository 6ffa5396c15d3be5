/*
 * Holds app-wide settings as mutable static fields and builds file paths under the app's external
 * data directory. loadConfiguration overwrites the setting fields from the default
 * SharedPreferences. The defaults it falls back to match the fields' initial values, so nothing
 * changes for keys that were never saved. Every path helper starts from Util.getExternalPath
 * applied to DATA_PATH, plus an optional suffix.
 */
package azar.app.sremocon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import az.and.util.Util;

import java.io.File;

public class Configuration {

	/**
	 * Product variants; product_class holds the one in effect and starts as REMOPHONE.
	 */
	public static final int REMOPHONE = 1;
	public static final int REMOPHONE_LITE = 2;
	public static final int REMOTAB = 3;

	public static String[] INTERNAL_PROFILES = {
		"profiles/default",
		"profiles/mousepad",
		"profiles/remotescreen",
		"profiles/keyboard",
		"profiles/gomplayer",
		"profiles/jetaudio",
		"profiles/mediacenter",
		"profiles/powerpoint"
	};

	/**
	 * Relative base under external storage; the directory names below end in a slash so file or
	 * profile names can be appended directly.
	 */
	public static final String DATA_PATH = "/data/remophone/";
	public static final String PROFILE_DIR = "profiles/";
	public static final String TEMP_DIR = "temp/";
	public static final String PROFILE_FILE = "profile.xml";

	public static String HELP_URL = "http://help.example/app/remophone/usage.html";
	/** The JSON list of downloadable profiles: {"profiles": [{name, downloadUrl, icon}, ...]}. */
	public static String PROFILE_LIST_URL = "http://help.example/app/remophone/profiles.json";

	public static int product_class = REMOPHONE;

	public static final String DEFAULT_KEY = "default_key";

	/** Where the scan probe goes: every host of the local network, or one address for a run here. */
	public static String scanAddress = "255.255.255.255";
	/**
	 * scanPort is where HostManager.broadcastScan sends its probe.
	 */
	public static int scanPort = 2015;
	public static int scanRcvPort = 8901;
	public static int svrPort = 2014;

	public static boolean fitScreen = true;
	/**
	 * Milliseconds; loadConfiguration stores the preference, which is in seconds, times 1000.
	 */
	public static int networkTimeout = 5000;

	public static float cursorSpeed = 2f;
	public static boolean showController = true;
	public static int density = 2;
	public static int quality = 60;
	public static int fps = 15;

	//UI
	public static boolean autoScan = true;
	public static boolean scanDetectByName = false;
	public static boolean scanDetectNotice = true;
	public static boolean showConnectionProgressbar = true;


	public static String getExtPath(String extPath) {
		// A null suffix yields the base data directory itself.
		if (extPath == null) {
			return Util.getExternalPath(DATA_PATH);
		}
		else {
			return Util.getExternalPath(DATA_PATH + extPath);
		}
	}

	public static File getExtFile(String fileName) {
		return new File(Util.getExternalPath(DATA_PATH), fileName);
	}

	public static String getExtFilePath(String fileName) {
		return Util.getExternalPath(DATA_PATH)+fileName;
	}

	/**
	 * File.listFiles returns null, not an empty array, when the directory does not exist or is not
	 * a directory, so callers must check the result.
	 */
	public static File[] getExtFiles(String dirPath) {
		File dir = new File(getExtPath(dirPath));
		return dir.listFiles();
	}

	public static File[] getExtProfiles() {
		File dir = new File(getExtPath(PROFILE_DIR));
		return dir.listFiles();
	}

	public static String getExtProfilePath(String profileName) {
		return Configuration.getExtPath(PROFILE_DIR+profileName);
	}

	public static String getExtTempPath() {
		return getExtPath(TEMP_DIR);
	}

	public static void loadConfiguration(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		fitScreen = pref.getBoolean("setting_fitscreen", true);
		// The timeout preference holds seconds as text: "5" gives 5000 ms, and an unparseable
		// value falls back to 5, which is also 5000 ms.
		networkTimeout = getIntPreference(pref, "setting_network_timeout", 5) * 1000;
		cursorSpeed = getFloatPreference(pref, "setting_cursor_speed", 2.f);
		showController = pref.getBoolean("setting_showcontroller", true);

		density = getIntPreference(pref, "setting_density", 2);
		quality = getIntPreference(pref, "setting_quality", 60);
		fps = getIntPreference(pref, "setting_fps", 15);

		autoScan = pref.getBoolean("setting_scan_on_start", true);
		scanDetectNotice = pref.getBoolean("setting_scan_notify", true);
		scanDetectByName = pref.getBoolean("setting_scan_match_by_name", false);
		showConnectionProgressbar = pref.getBoolean("setting_show_connection_progressbar", true);
	}

	/**
	 * Reads the setting as a String and parses it. A missing key parses the default's own text,
	 * and text that does not parse, e.g. "abc", leaves defValue.
	 */
	public static int getIntPreference(SharedPreferences pref, String key, int defValue) {
		int val = defValue;
		try {
			String text = pref.getString(key, String.valueOf(defValue));
			val = Integer.parseInt(text);
		}
			catch(NumberFormatException nfe) {
		}
		return val;
	}

	/**
	 * Float counterpart of getIntPreference: a missing key parses String.valueOf(defValue), e.g.
	 * "2.0", and bad text returns defValue.
	 */
	public static float getFloatPreference(SharedPreferences pref, String key, float defValue) {
		float val = defValue;
		try {
			String text = pref.getString(key, String.valueOf(defValue));
			val = Float.parseFloat(text);
		}
		catch(NumberFormatException nfe) {
		}
		return val;
	}

}
