/*
 * Preference screen for remote-screen settings: on create it passes defaults for the density,
 * quality and fps keys to initPreference, and when the screen stops it reloads Configuration so
 * later readers see the edited values.
 */
package azar.app.remophonelite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import az.and.PreferenceAct;

import azar.app.sremocon.Configuration;

public class SettingRemoteScreenAct extends PreferenceAct {

	/**
	 * Starts this screen with resId stored under the "resource-id" extra; reading that extra is
	 * left to PreferenceAct.
	 */
	public static void launch(Context context, int resId) {

		Intent i = new Intent(context, SettingRemoteScreenAct.class);
		i.putExtra("resource-id", resId);
		context.startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		initPreference("setting_density", "2");
		initPreference("setting_quality", "60");
		initPreference("setting_fps", "15");
	}
	
	

	@Override
	protected void onStop() {
		super.onStop();
		// Runs after super.onStop so the preferences edited here are already in place when
		// Configuration reloads them from this context.
		Configuration.loadConfiguration(this);
	}


	
}
