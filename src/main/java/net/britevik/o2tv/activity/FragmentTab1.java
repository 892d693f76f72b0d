/*
 * Loads the TV entries in the server file "tv_asia.json" and shows them in a ListView, with a
 * progress dialog over the load. onCreateView inflates the layout, starts the ViewFlipper and runs
 * DownloadJSON. That task shows the dialog, builds arraylist on a background thread, then binds it
 * through NewsMainListViewAdapter and dismisses the dialog. rootView, arraylist and
 * mProgressDialog are the state shared between the fragment and the task.
 */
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

public class FragmentTab1 extends SherlockFragment {

	JSONParser jsonParser = new JSONParser();

	AlertDialogManager alert = new AlertDialogManager();

	ProgressDialog mProgressDialog;
	// UI Runtime
	ListView listview;
	NewsMainListViewAdapter adapter;

	Intent intent;
	GPSTracker gps;
	View rootView;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	JSONArray jsonarray = null;
	JSONObject jsonobject;

	ArrayList<HashMap<String, String>> arraylist;

	/**
	 * These names are both the JSON fields read from each response object and the keys of the row
	 * maps, so a change here affects both sides.
	 */
	public static String ID = "id";
	public static String COUNTRY = "country";
	public static String TVNAME = "tvname";
	public static String TVLINK = "tvlink";
	public static String CONTIENT = "contient";

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu(Menu, MenuInflater) is not invoked and the
		// event_top items never appear.
		setHasOptionsMenu(true);
		// The check only shows a toast; onCreateView still starts the download.
		if (!Utils.isNetworkAvailable(getActivity().getApplicationContext())) {
			Toast.makeText(getActivity().getBaseContext(),
					"Error for internet connection", Toast.LENGTH_SHORT).show();
		}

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

		ViewFlipper vf = (ViewFlipper) rootView.findViewById(R.id.flipper1);
		vf.startFlipping();

		// A new task runs every time the view is created, so a recreated view fetches the list
		// again.
		new DownloadJSON().execute();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Close the progressdialog of a download that is still running
		mProgressDialog.dismiss();
	}

	/**
	 * This is an overload, not an override: it uses the Sherlock activity's support inflater
	 * rather than the inflater passed below, and the caller discards its true result.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getSherlockActivity().getSupportMenuInflater();
		inflater.inflate(R.menu.event_top, menu);
		return true; // Return true to display menu
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		onCreateOptionsMenu(menu);
	}

	/**
	 * Returning true marks the item as handled; map_item is consumed with no action, and other ids
	 * go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.map_item:

			break;
		case R.id.add_item:
			String url = "http://www.tvlinks.example";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The String type parameters carry nothing: execute() passes no arguments and doInBackground
	 * returns null, so onPostExecute works only from the fragment's fields.
	 */
	public class DownloadJSON extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Create a progressdialog
			Log.d("here1", "here1");
			// This runs on the UI thread before doInBackground, so the field is set before
			// onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("TV WORLD");
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setIndeterminate(false);
			// Show progressdialog
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			Log.d("here2", "here2");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String json = jsonParser.makeHttpRequest(constant.Server_url
					+ "tv_asia.json", "GET", params);
			// Check your log cat for JSON reponse
			Log.d("Eventlist JSON: ", "> " + json);

			// Create an array
			arraylist = new ArrayList<HashMap<String, String>>();
			// arraylist is replaced before parsing, so a rerun never appends to old rows, and a
			// response that is not a JSON array still leaves an empty list for the adapter.
			try {
				Log.d("here3", "here3");
				// Parse the JSON array from the response
				jsonarray = new JSONArray(json);

				// getString throws JSONException when an object lacks one of the five keys, and
				// that ends the loop. For example, with five objects where the third has no
				// "tvlink", the list keeps two rows. A number such as 7 is returned as "7".
				for (int i = 0; i < jsonarray.length(); i++) {
					jsonobject = jsonarray.getJSONObject(i);
					// Retrive JSON Objects
					String id = jsonobject.getString(ID);
					String country = jsonobject.getString(COUNTRY);
					String tvname = jsonobject.getString(TVNAME);
					String tvlink = jsonobject.getString(TVLINK);
					String contient = jsonobject.getString(CONTIENT);
					Log.d("here4", "here4");
					HashMap<String, String> map = new HashMap<String, String>();
					
					Log.d("here4-1", "here4-1");
					// Put the values into the map
					map.put(ID, id);
					map.put(COUNTRY, country);
					map.put(TVNAME, tvname);
					map.put(TVLINK, tvlink);
					map.put(CONTIENT, contient);
					
					Log.d("here4-2", "here4-2");
					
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

		
		@Override
		protected void onPostExecute(String strFromDoInBg) {
			Log.d("here7", "here7");
			
			// The fragment has left its activity
			if (getActivity() == null)
				return;
			  // onPostExecute already runs on the UI thread, so runOnUiThread executes the
			  // Runnable at once.
			  getActivity().runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	// The list view is found in the rootView kept by onCreateView, and the
		            	// dialog closes only after the adapter is set; an empty arraylist shows an
		            	// empty list.
		            	Log.d("here8", "here8");
		            	// Locate the listview
		            	listview = (ListView) rootView.findViewById(R.id.listview);
		            	// Pass the results into NewsMainListViewAdapter
		            	adapter = new NewsMainListViewAdapter( getActivity(),arraylist);
		            	// Binds the Adapter to the ListView
		            	listview.setAdapter(adapter);
		            	// Close the progressdialog
		            	mProgressDialog.dismiss();
		            	
		            }
		       });
				
		}
	}
}
