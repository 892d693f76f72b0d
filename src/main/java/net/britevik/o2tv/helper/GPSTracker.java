/*
 * Reads a last known location once, at construction, and requests no updates afterward. Callers
 * must check canGetLocation first, because the getters dereference the stored location.
 */
package net.britevik.o2tv.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GPSTracker {

	Location location;

	// Takes the last known location of the GPS, else the network provider
	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// The null check keeps a GPS fix from being replaced by the network one. A disabled
			// provider is skipped. A provider with no fix leaves location null for the next
			// provider.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				location = locationManager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
