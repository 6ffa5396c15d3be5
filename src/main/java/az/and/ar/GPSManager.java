/*
 * Wraps the system LocationManager to follow fixes from the network and GPS providers and keep the
 * latest one. startLocationTrace registers this object for updates, and stopLocationTrace removes
 * it. Each fix is stored and passed on to the one listener set by setLocationListener. Before any
 * fix arrives, getLoaction falls back to the newer of the two providers' last known fixes.
 */
package az.and.ar;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import az.and.Log;

import java.util.ArrayList;

public class GPSManager implements LocationListener {
	
	private LocationManager locationManager;
	private Location location = null;
	private LocationListener locationListener = null;
	
	/**
	 * Shared instance made on the first getInstance call; later calls return it and ignore their
	 * context.
	 */
	static GPSManager instance = null;
	
	public static GPSManager getInstance(Context context) {
		if (instance == null)
			instance = new GPSManager(context);
		
		return instance;
	}
	
	public void setLocationListener(LocationListener listener) {
		locationListener = listener;
	}
	
	public Location getLoaction() {
		if (location == null)
			return getLastLocation();
		else
			return location;
	}
	
	public GPSManager(Context context) {
		initialize(context);
	}
	
	protected void initialize(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public void startLocationTrace(Context context) {
		//위치 연동 할당.
		locationManager.removeUpdates(this);
		locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 1000, 1, this);
		locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 1, this);
		Log.t("GPSManager", "Starting location trace.");
	}
	
	public void stopLocationTrace() {
		locationManager.removeUpdates(this);
	}
	
	/**
	 * Either provider may have no fix and return null, and if both do the result is null. When
	 * both have one the later time wins, and equal times pick GPS.
	 */
	public Location getLastLocation() {
		Location loc1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location loc2 = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		
		if (loc1 == null)
			return loc2;
		else if (loc2 == null)
			return loc1;
		else {
			if (loc1.getTime() > loc2.getTime())
				return loc1;
			else
				return loc2;
		}
	}

 	@Override
	public void onLocationChanged(Location location) {
		Log.t("GPSManager", "Location : " + location.getLatitude() + "/" + location.getLongitude());
		Log.t("GPSManager", "Accuracy : " + location.getAltitude() + "/" + location.getAccuracy());
		this.location = location;
		
		// Only new fixes are passed on; provider and status events are just logged.
		if (locationListener != null)
			locationListener.onLocationChanged(location);
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		Log.t("GPSManager", "onProviderDisabled: " + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.t("GPSManager", "onProviderEnabled: " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.t("GPSManager", "onStatusChanged: " + provider + ", " + status + ", " + extras);
	}
	
	public ArrayList<AbsARObject> objList = new ArrayList<AbsARObject>();
	static final int BEARING_HIST_NUM = 10;
}
