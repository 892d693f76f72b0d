/*
 * Robolectric tests of EventMainActivity run against the stub server. The first test covers the
 * event rows, a tap opening the detail, and the menu link. The second covers the alerts shown when
 * the location or the connection is missing.
 */
package net.britevik.o2tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.britevik.o2tv.R;
import net.britevik.o2tv.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventMainActivityTest {

	/**
	 * Returns the text of the TextView with this id under view. EventMainDetailActivityTest
	 * imports it too.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEventsAndATapOpensItsDetail() throws Exception {
		// serve must run before the activity is built so its requests reach the stub server.
		// locate gives the device the GPS fix that the activity's location check needs.
		Start.serve();
		Start.locate();
		EventMainActivity activity = Robolectric.buildActivity(EventMainActivity.class)
				.setup().get();
		// Runs the paused AsyncTasks and the main looper. Without it the list and its images would
		// not yet be filled.
		Start.settle();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second event of the stub data.
		View row = list.getChildAt(1);
		assertEquals("Drama Marathon", text(row, R.id.title));
		assertEquals("2014-07-05 14:00", text(row, R.id.meetdate));
		assertEquals("Tokyo", text(row, R.id.location));
		// A drawable on the image view shows the row's picture was downloaded and set.
		assertNotNull(((ImageView) row.findViewById(R.id.profileurl)).getDrawable());

		row.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventMainDetailActivity.class.getName(), intent.getComponent()
				.getClassName());
		// The detail intent carries the tapped event's KID as a string extra, "102" for this row.
		assertEquals("102", intent.getStringExtra("KID"));

		// The add_item menu entry starts a view of the site address.
		shadowOf(activity).clickMenuItem(R.id.add_item);
		assertEquals("http://www.brandsite.example", shadowOf(activity)
				.getNextStartedActivity().getDataString());
	}

	@Test
	public void alertsWithoutLocationOrConnection() {
		// Connected, but no last known location
		Robolectric.buildActivity(EventMainActivity.class).setup();
		// This test never calls locate, so with the network still connected the alert that appears
		// is the GPS status one.
		assertEquals("GPS Status", shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getTitle().toString());

		// With no active network, Utils.isNetworkAvailable is false, and the next launch shows the
		// connection error alert instead.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(EventMainActivity.class).setup();
		assertEquals("Internet Connection Error", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
