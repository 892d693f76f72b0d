/*
 * Holds a context so callers can ask Utils.isNetworkAvailable without passing one each time.
 */
package net.britevik.o2tv.helper;

import android.content.Context;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return Utils.isNetworkAvailable(context);
	}
}
