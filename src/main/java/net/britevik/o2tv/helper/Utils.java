/*
 * Static check for network connectivity through the system ConnectivityManager.
 */
package net.britevik.o2tv.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	// True when the active network is connected
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}
}
