/*
 * Shows one event's details for the KID passed in the launching intent, and lets the user share
 * the event or open its video or Facebook link. onCreate reads the KID and, when Utils reports a
 * network, starts DownloadJSON. That task sends the KID as a GET parameter, parses a single JSON
 * object into the string fields, builds the share title and text, and downloads the profile image
 * as a bitmap. Its onPostExecute fills the views and calls supportInvalidateOptionsMenu, so
 * onCreateOptionsMenu runs again and the share provider picks up the filled share strings. The
 * video and Facebook handlers return without action until the download has set their URLs.
 */
package net.britevik.o2tv.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.britevik.o2tv.R;
import net.britevik.o2tv.constant;
import net.britevik.o2tv.helper.JSONParser;
import net.britevik.o2tv.helper.Utils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventMainDetailActivity extends SherlockActivity {

	// Declare Variables
	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView listview;
	EventMainListViewAdapter adapter;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	/**
	 * JSON keys for the detail object; TITLE through DESCRIPTION match EventMainActivity's key
	 * names but are separate fields.
	 */
	public static String KID = "KID";
	public static String TITLE = "title";
	public static String MEETDATE = "meetdate";
	public static String LOCATION = "location";
	public static String PROFILEURL = "profileurl";
	public static String DESCRIPTION = "description";
	public static String ADDRESS = "address";
	public static String MID = "mid";
	public static String LATITUDE = "latitude";
	public static String LONGITUDE = "longitude";
	public static String FACEBOOKURL = "facebookurl";
	public static String BEFORE_VIDEOURL = "before_videourl";
	public static String AFTER_VIDEOURL = "after_videourl";
	/**
	 * Values parsed from the detail object. They are written on the worker thread in
	 * doInBackground and read on the UI thread in onPostExecute and the click handlers.
	 */
	String title;
	String meetdate;
	String location;
	String profileurl;
	String description;
	String address;
	String mid;
	String latitude;
	String longitude;
	String before_videourl;
	String after_videourl;
	String facebookurl;
	Bitmap bmImg = null;
	/**
	 * Static, so these are shared by every instance of the class and keep the last loaded event's
	 * text until the next successful parse overwrites them.
	 */
	public static String shareContents;
	public static String shareTitle;
	JSONParser jsonParser = new JSONParser();
	private ShareActionProvider mShareActionProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the view from activity_event_main_detail.xml
		setContentView(R.layout.activity_event_main_detail);

		arraylist = new ArrayList<HashMap<String, String>>();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// The KID extra set by the list adapter is stored into the static KID field, which
		// doInBackground then sends as the request parameter.
		Intent intent = getIntent();
		// Get the intent extra string

		KID = intent.getStringExtra("KID");

		// Execute DownloadJSON AsyncTask
		if (Utils.isNetworkAvailable(EventMainDetailActivity.this)) {
			new DownloadJSON().execute();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate menu resource file.
		getSupportMenuInflater().inflate(R.menu.items, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem item = menu.findItem(R.id.share);

		// Fetch and store ShareActionProvider
		mShareActionProvider = (ShareActionProvider) item.getActionProvider();

		// On the first menu build the download has not finished, so the share strings may be null
		// or hold an earlier event. The menu is rebuilt once loading completes.
		Intent shareIntent = getDefaultShareIntent();

		if (shareIntent != null) {
			mShareActionProvider.setShareIntent(shareIntent);
		}
		return super.onCreateOptionsMenu(menu);
	}

	// Builds the plain text share intent from the event details
	private Intent getDefaultShareIntent() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Subject and text come from shareTitle and shareContents, built in doInBackground.
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareContents);
		return intent;
	}

	public void videoViewExecute(View view) {
		// Nothing to open when the event did not load
		if (after_videourl == null)
			return;
		// Uses the after-event video URL; before_videourl is parsed but not opened here.
		Intent videoint = new Intent(Intent.ACTION_VIEW);
		videoint.setData(Uri.parse(after_videourl));
		// Restricted to the YouTube app's package, so only that app can handle the intent.
		videoint.setPackage("com.google.android.youtube");
		startActivity(videoint);
	}

	public void mapViewExecute(View view) {
	}

	public void facebookLinkExecute(View view) {
		// Link to Facebook
		if (facebookurl == null)
			return;
		// Opened by whichever app handles a VIEW intent for this URL.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(facebookurl));
		startActivity(i);
	}

	// DownloadJSON AsyncTask
	private class DownloadJSON extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(EventMainDetailActivity.this);
			// Set progressdialog title
			mProgressDialog.setTitle("MyEvents");
			// Set prgressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		/**
		 * Requests tv_europe.json with the KID as a query parameter and expects a single object,
		 * not an array. All twelve keys must be present: getString throws JSONException on the
		 * first missing one. That leaves the later fields null, keeps the previous share strings
		 * and skips the image download.
		 */
		@Override
		protected String doInBackground(String... Params) {
			// Create an array
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("KID", KID));

			// Retrieve JSON Objects from the given URL address
			String json = jsonParser.makeHttpRequest(constant.Server_url
					+ "tv_europe.json", "GET", params);
			Log.d("Event Detail JSON: ", "> " + json);

			try {
				jsonobject = new JSONObject(json);
				if (jsonobject != null) {
					address = jsonobject.getString(ADDRESS);
					mid = jsonobject.getString(MID);
					title = jsonobject.getString(TITLE);
					meetdate = jsonobject.getString(MEETDATE);
					location = jsonobject.getString(LOCATION);
					profileurl = jsonobject.getString(PROFILEURL);
					description = jsonobject.getString(DESCRIPTION);
					before_videourl = jsonobject.getString(BEFORE_VIDEOURL);
					after_videourl = jsonobject.getString(AFTER_VIDEOURL);
					latitude = jsonobject.getString(LATITUDE);
					longitude = jsonobject.getString(LONGITUDE);
					facebookurl = jsonobject.getString(FACEBOOKURL);
					// For example, a title of "Meetup" gives the share title "[NOTICE] Meetup".
					// The body joins host, title, time, location, address, description and the
					// after-event video URL.
					shareTitle = "[NOTICE] "
							+ title;
					shareContents = "[HOST] : " + mid
							+ " / " + title
							+ " / [TIME] : " + meetdate + " / "
							+ location + "/ " + address + " / "
							+ description
							+ " [VIDEO] : " + after_videourl;

					// The profile image is fetched on this worker thread. decodeStream returns
					// null when the bytes are not a decodable image, which leaves the ImageView
					// empty.
					URL url = new URL(profileurl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bmImg = BitmapFactory.decodeStream(is);
				}
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				// A network failure here leaves bmImg null while the text fields already parsed
				// are still shown.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String args) {
			// Runs on the UI thread; the dialog closes before the views are filled.
			mProgressDialog.dismiss();

			runOnUiThread(new Runnable() {
				public void run() {

					TextView txtmid = (TextView) findViewById(R.id.mid);
					TextView txtaddress = (TextView) findViewById(R.id.address);
					TextView txtmeetdate = (TextView) findViewById(R.id.meetdate);
					TextView txtlocation = (TextView) findViewById(R.id.location);
					TextView txtdescription = (TextView) findViewById(R.id.description);
					ImageView imgprofileurl = (ImageView) findViewById(R.id.profileurl);
					imgprofileurl.setImageBitmap(bmImg);
					txtmid.setText(mid);
					txtaddress.setText(address);
					txtmeetdate.setText(meetdate);
					txtlocation.setText(location);
					txtdescription.setText(description);
					getSupportActionBar().setTitle(title);

					// Sets the activity title as well as the action bar title to the event's
					// title.
					setTitle(title);
					// Build the menu again to share this event
					supportInvalidateOptionsMenu();

				}
			});

		}
	}

}
