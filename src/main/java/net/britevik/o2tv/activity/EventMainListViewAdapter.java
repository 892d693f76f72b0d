package net.britevik.o2tv.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.britevik.o2tv.R;
import net.britevik.o2tv.helper.ImageLoader;

/**
 * Binds the maps built by EventMainActivity to rows, reading them with EventMainActivity's key
 * constants.
 */
public class EventMainListViewAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	ImageLoader imageLoader;

	public EventMainListViewAdapter(Context context,
									ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		// Keeps the caller's list itself, so getCount reflects that list's current size.
		data = arraylist;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * Every row returns null here and 0 from getItemId; rows are read from data directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		notifyDataSetChanged();

		// Declare Variables
		TextView title;
		TextView meetdate;
		TextView location;
		ImageView profileurl;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call and convertView is not used.
		View itemView = inflater.inflate(
				R.layout.activity_event_main_listview_item_adapter, parent, false);
		// Get the position
		HashMap<String, String> resultp = data.get(position);

		// Locate the TextViews in activity_event_main_listview_item_adapter.xml
		title = (TextView) itemView.findViewById(R.id.title);
		meetdate = (TextView) itemView.findViewById(R.id.meetdate);
		location = (TextView) itemView.findViewById(R.id.location);

		// Locate the ImageView in activity_event_main_listview_item_adapter.xml
		profileurl = (ImageView) itemView.findViewById(R.id.profileurl);

		// Capture position and set results to the TextViews
		title.setText(resultp.get(EventMainActivity.TITLE));
		meetdate.setText(resultp.get(EventMainActivity.MEETDATE));
		location.setText(resultp.get(EventMainActivity.LOCATION));
		// Capture position and set results to the ImageView
		// Passes the profile image URL into ImageLoader
		imageLoader.DisplayImage(resultp.get(EventMainActivity.PROFILEURL), profileurl);
		// Capture ListView item click
		itemView.setOnClickListener(new View.OnClickListener() {
			// The listener reads data again at click time using the position captured at bind
			// time. It passes the row's KID under the extra name "KID", which
			// EventMainDetailActivity reads in onCreate.
			@Override
			public void onClick(View arg0) {
				// Get the position
				HashMap<String, String> resultp = data.get(position);

				// Send single item click data to EventMainDetailActivity Class
				Intent intent = new Intent(context,
						EventMainDetailActivity.class);
				// Pass the KID of the selected item
				intent.putExtra("KID",
						resultp.get(EventMainActivity.KID));
				// Start EventMainDetailActivity Class
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
