package azar.app.sremocon.activity;

import android.os.Bundle;

import azar.app.sremocon.Configuration;

/**
 * Entry activity; behaves exactly like RemoconLauncher.
 */
public class RemoconMain extends RemoconLauncher {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Configuration.loadConfiguration(this);
        super.onCreate(savedInstanceState);
    }
    
}
