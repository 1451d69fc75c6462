package com.BririVik.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Current position of the device from the LocationManager, taken when the tracker is created.
 * Latitude and longitude stay 0 when no provider knows a position or location access is denied.
 */
public class GPSTracker {

	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		Location location = getLocation(context);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * Newest last known position of the enabled providers (GPS, network, passive).
	 */
	private Location getLocation(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return null;
		}
		Location best = null;
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
		for (String provider : providers) {
			try {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				AppLog.e("GPSTracker", "no location permission: " + e.getMessage());
			} catch (IllegalArgumentException e) {
				// provider not present on this device
			}
		}
		return best;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
