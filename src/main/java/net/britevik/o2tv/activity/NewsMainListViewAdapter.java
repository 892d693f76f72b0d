/*
 * Turns a list of string maps into list rows. Each row shows the values under FragmentTab1's
 * TVNAME and COUNTRY keys. Tapping a row opens its TVLINK value with an ACTION_VIEW intent. The
 * list is held by reference, so changes made by its owner show after the adapter is notified.
 */
package net.britevik.o2tv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.britevik.o2tv.R;

public class NewsMainListViewAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;

	public NewsMainListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot, not an entry, once the list
		// changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = inflater.inflate(
				R.layout.activity_news_main_listview_item_adapter, parent, false);
		// Final so the click listener below reads this row's map, not whichever row was built
		// last.
		final HashMap<String, String> resultp = data.get(position);

		// Locate the TextViews in activity_news_main_listview_item_adapter.xml
		TextView tvname = (TextView) itemView.findViewById(R.id.tvname);
		TextView country = (TextView) itemView.findViewById(R.id.country);
		tvname.setText(resultp.get(FragmentTab1.TVNAME));
		country.setText(resultp.get(FragmentTab1.COUNTRY));

		// Capture ListView item click: open the channel's link
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(resultp.get(FragmentTab1.TVLINK)));
				// Started from the context given at construction, so that context must be able to
				// start activities.
				context.startActivity(intent);
			}
		});
		return itemView;
	}
}
