package net.britevik.o2tv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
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

/**
 * Tab that lists the channels from tv_northamerica.json. Each array element must carry the five
 * keys below as strings, or parsing stops at that element.
 */
public class FragmentTab5 extends SherlockFragment {
	ConnectionDetector cd;

	AlertDialogManager alert = new AlertDialogManager();
	Boolean isInternetPresent = false;
	JSONParser jsonParser = new JSONParser();
	GPSTracker gps;

	JSONObject jsonobject;
	JSONArray jsonarray;
	ListView listview;
	NewsMainListViewAdapter adapter;
	ProgressDialog mProgressDialog;
	ArrayList<HashMap<String, String>> arraylist;
	View rootView;
	/**
	 * These names are both the JSON fields read and the map keys handed to
	 * NewsMainListViewAdapter, so renaming one changes both sides.
	 */
	public static String ID = "id";
	public static String COUNTRY = "country";
	public static String TVNAME = "tvname";
	public static String TVLINK = "tvlink";
	public static String CONTIENT = "contient";

	Intent intent;
	//Banner
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework never calls onCreateOptionsMenu(Menu, MenuInflater) below.
		setHasOptionsMenu(true);

		// Check If Error for Internet Connection
		if (!Utils.isNetworkAvailable(getActivity().getApplicationContext()))
			Toast.makeText(getActivity().getBaseContext(),
					"Error for internet connection", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_news_main_listview,
				container, false);

		ViewFlipper viewFlipper = (ViewFlipper) rootView
				.findViewById(R.id.flipper1);
		// A new download starts every time the view is created, so a rebuilt view fetches the list
		// again.
		viewFlipper.startFlipping();

		// Call the class to download JSON Data.
		new DownloadJSON().execute();

		return rootView;

	}

	@Override
	public void onDestroyView() {
		// mProgressDialog is set by now because execute() in onCreateView runs onPreExecute on the
		// calling thread before it returns.
		super.onDestroyView();
		// Close the progressdialog of a download that is still running
		mProgressDialog.dismiss();
	}

	/**
	 * This is an overload, not an override. The caller below ignores its return value.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
		inflater.inflate(R.menu.event_top, menu);

		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning true marks the item handled. map_item is consumed with no action, and any
		// other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.map_item:

			break;

		case R.id.add_item:

			String url = "http://www.tvapp.example";
			// Opens the page in whatever app handles ACTION_VIEW for an http URI.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);

			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	// DownloadJSON AsyncTask
	public class DownloadJSON extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("here1", "here1");
			// Create a progressdialog
			mProgressDialog = new ProgressDialog(getActivity());
			// Set progressdialog title
			mProgressDialog.setTitle("TV WORLD");
			// Set progressdialog message
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			Log.d("here2", "here2");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Getting JSON from URL
			String json = jsonParser.makeHttpRequest(constant.Server_url
					+ "tv_northamerica.json", "GET", params);
			Log.d("Eventlist JSON: ", "> " + json);

			// The list is replaced before parsing, so a failure leaves only the entries read
			// before it. The result reaches onPostExecute through this field, not through the
			// return value.
			arraylist = new ArrayList<HashMap<String, String>>();
			try {
				Log.d("here3", "here3");
				jsonarray = new JSONArray(json);
				// A missing key makes getString throw, and the catch below ends the loop there, so
				// every later element is dropped too.
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					// Retrive JSON Objects
					String id = jsonobject.getString(ID);
					String country = jsonobject.getString(COUNTRY);
					String tvname = jsonobject.getString(TVNAME);
					String tvlink = jsonobject.getString(TVLINK);
					String contient = jsonobject.getString(CONTIENT);

					Log.d("here4", "here4");
					// Get Core Information from JSON Object
					HashMap<String, String> map = new HashMap<String, String>();
					Log.d("here4-1", "here4-1");
					map.put(ID, id);
					map.put(COUNTRY, country);
					map.put(TVNAME, tvname);
					map.put(TVLINK, tvlink);
					map.put(CONTIENT, contient);
					Log.d("here4-2", "here4-2");

					// Add All Data to ArrayList
					arraylist.add(map);

					Log.d("here5", "here5");
				}
				Log.d("here6", "here6");
			} catch (JSONException e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		// Catch All Result Information for Listview
		@Override
		protected void onPostExecute(String args) {
			Log.d("here7", "here7");
			// The fragment has left its activity
			if (getActivity() == null)
				return;
			// onPostExecute already runs on the UI thread, where runOnUiThread runs the block at
			// once.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Locate Listview In Layout
					Log.d("here8", "here8");
					// rootView is the view whose onCreateView started this task.
					listview = (ListView) rootView.findViewById(R.id.listview);

					// Pass Arraylist into NewsMainListViewAdapter
					adapter = new NewsMainListViewAdapter(getActivity(),
							arraylist);
					// Set Adapter
					listview.setAdapter(adapter);
					// Close mProgressDialog
					mProgressDialog.dismiss();
				}
			});
		}
	}

}
