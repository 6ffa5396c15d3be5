package az.and;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Shows the preference screen whose XML resource id comes in the "resource-id" extra.
 */
public class PreferenceAct extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 is never a valid resource id, so without the extra the screen stays empty.
		int resId = getIntent().getIntExtra("resource-id", 0);
		if (resId != 0) {
			addPreferencesFromResource(resId);
		}
	}

	/**
	 * Stores the default, as a string, for a key that has no value yet.
	 */
	protected void initPreference(String key, String defValue) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Only the key is checked, so a stored value of any type is kept as it is.
		if (!pref.contains(key)) {
			pref.edit().putString(key, defValue).commit();
		}
	}
}
