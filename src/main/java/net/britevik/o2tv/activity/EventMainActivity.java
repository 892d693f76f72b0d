/*
 * Shows a list of events fetched as a JSON array from the server, but only after an internet
 * connection and a location fix are found. onCreate runs these checks in order. With no connection
 * it shows an alert and stops. With a connection, a GPSTracker must report that it can get a
 * location before the banner flipper starts and a DownloadJSON task runs. That task shows a
 * progress dialog and parses the array into the shared arraylist on a worker thread. It then binds
 * that list to the ListView through EventMainListViewAdapter, where tapping a row opens
 * EventMainDetailActivity with that row's KID.
 */
package net.britevik.o2tv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.britevik.o2tv.R;
import net.britevik.o2tv.constant;
import net.britevik.o2tv.helper.AlertDialogManager;
import net.britevik.o2tv.helper.ConnectionDetector;
import net.britevik.o2tv.helper.GPSTracker;
import net.britevik.o2tv.helper.JSONParser;
import net.britevik.o2tv.helper.Utils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMainActivity extends SherlockFragmentActivity {

	// Declare Variables
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView listview;
	EventMainListViewAdapter adapter;
	ProgressDialog mProgressDialog;
	/**
	 * One map per event row. doInBackground replaces this with a new list, so the adapter gets
	 * whichever list exists when onPostExecute runs.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * These keys are used both to read each JSON object and to store its values in the row maps.
	 * The adapter looks rows up by these same constants, so changing one changes both the expected
	 * server field and the map key.
	 */
	public static String KID = "KID";
	public static String TITLE = "title";
	public static String MEETDATE = "meetdate";
	public static String LOCATION = "location";
	public static String PROFILEURL = "profileurl";
	public static String DESCRIPTION = "description";
	JSONParser jsonParser = new JSONParser();
	Intent intent;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	GPSTracker gps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the view from activity_event_main_listview.xml
		setContentView(R.layout.activity_event_main_listview);

		arraylist = new ArrayList<HashMap<String, String>>();

		// ActionBar
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle("MyEvents");
		}

		// Connection detection Class
		cd = new ConnectionDetector(getApplicationContext());
		// Checked once at creation; losing the connection later does not re-run this branch.
		isInternetPresent = cd.isConnectingToInternet();

		// IF internet Connection is not present
		if (!isInternetPresent) {

			// Internet Connection is not present
			alert.showAlertDialog(EventMainActivity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			// internet Connection is present and GPS check
			// GPS object
			gps = new GPSTracker(EventMainActivity.this);

			// check if GPS enabled
			if (gps.canGetLocation()) {
				// The coordinates are only logged. The request below sends no location, so a
				// working fix only decides whether the list loads.
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();

				Log.d("Your GPS Location", "latitude:" + latitude
						+ ", longitude: " + longitude);
				// The banner flipper starts only on the path where loading begins.
				ViewFlipper flipper = (ViewFlipper) findViewById(R.id.flipper1);
				flipper.startFlipping();

				// Execute DownloadJSON AsyncTask
				if (Utils.isNetworkAvailable(EventMainActivity.this)) {
					// Runs only when Utils also reports a network. Otherwise no task starts, no
					// dialog shows and the list is never bound, with no alert.
					new DownloadJSON().execute();
				}

			} else {

				// can't get location GPS or Network is not enabled
				// Ask user to enable GPS/network in settings
				alert.showAlertDialog(EventMainActivity.this, "GPS Status",
						"Couldn't get location information. Please enable GPS",
						false);

			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.event_top, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for handled items, telling the framework the selection was consumed; unknown
		// ids go to the superclass instead.
		boolean result = true;

		Intent i;
		String url;
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.map_item:
			break;

		// Opens the site in whatever app handles a VIEW intent for an http URL.
		case R.id.add_item:
			url = "http://www.brandsite.example";
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return result;
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(EventMainActivity.this);
			// Set progressdialog title
			mProgressDialog.setTitle("MyEvents");
			// Set prgressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Runs on a worker thread: it sends a GET for tv_asia.json under Server_url with no query
		 * parameters and parses the body as an array of objects. Each object needs all six keys.
		 * getString throws JSONException on a missing key, which ends the loop, so rows parsed
		 * before the bad object are kept and later ones are dropped.
		 */
		@Override
		protected String doInBackground(String... Params) {
			// Create an array
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Retrieve JSON Objects from the given URL address
			String json = jsonParser.makeHttpRequest(constant.Server_url
					+ "tv_asia.json", "GET", params);

			Log.d("Eventlist JSON: ", "> " + json);

			// A fresh list, so a repeated load does not append to earlier rows.
			arraylist = new ArrayList<HashMap<String, String>>();
			try {
				jsonarray = new JSONArray(json);
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					// Retrieve JSON Objects
					String kid = jsonobject.getString(KID);
					String title = jsonobject.getString(TITLE);
					String meetdate = jsonobject.getString(MEETDATE);
					String location = jsonobject.getString(LOCATION);
					String profileurl = jsonobject.getString(PROFILEURL);
					String description = jsonobject.getString(DESCRIPTION);
					// Set all JSON Objects into the array
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(KID, kid);
					map.put(TITLE, title);
					map.put(LOCATION, location);
					map.put(MEETDATE, meetdate);
					map.put(PROFILEURL, profileurl);
					map.put(DESCRIPTION, description);
					arraylist.add(map);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			// The result is unused; data reaches the UI thread through the arraylist field.
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns. It binds whatever rows were parsed,
		 * possibly none, and closes the dialog opened in onPreExecute.
		 */
		@Override
		protected void onPostExecute(String args) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Locate the listview in activity_event_main_listview.xml
					listview = (ListView) findViewById(R.id.listview);
					// Pass the results into EventMainListViewAdapter
					adapter = new EventMainListViewAdapter(EventMainActivity.this,
							arraylist);
					// Binds the Adapter to the ListView
					listview.setAdapter(adapter);
					// Close the progressdialog
					mProgressDialog.dismiss();
				}
			});

		}
	}
}
