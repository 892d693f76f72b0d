/*
 * Robolectric tests of MainActivity's continent tabs run against the stub server. They cover
 * switching tabs while downloads are pending, tapping a row, recreating the activity mid-download,
 * a failed request, and the options menu. setUp starts the server before building the activity.
 * Each test therefore begins with the activity set up and its downloads not yet run, since
 * Start.settle is what runs the paused AsyncTasks.
 */
package net.britevik.o2tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import net.britevik.o2tv.R;
import net.britevik.o2tv.Start;
import net.britevik.o2tv.constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Start.serve();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Checks the row count, then each row's TVNAME in order. Called with no names, it checks that
	 * the list is empty.
	 */
	static void assertRows(MainActivity activity, String... tvnames) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(tvnames.length, list.getAdapter().getCount());
		for (int i = 0; i < tvnames.length; i++) {
			assertEquals(tvnames[i], ((TextView) list.getChildAt(i)
					.findViewById(R.id.tvname)).getText().toString());
		}
	}

	@Test
	public void tabsListTheirChannelsAndATapOpensItsLink() {
		ActionBar bar = activity.getSupportActionBar();
		// Six tabs, one per continent, in the order MainActivity adds them.
		assertEquals(6, bar.getTabCount());
		// Leave Asia before its download ends, then come back to it
		bar.selectTab(bar.getTabAt(2));
		// Both the Asia and Africa downloads run here. Africa's rows must be the ones listed,
		// since Asia's fragment is detached by then.
		Start.settle();
		assertRows(activity, "SABC News", "Channels TV");
		// Asia's reattached fragment lists its own rows again.
		bar.selectTab(bar.getTabAt(0));
		Start.settle();
		assertRows(activity, "KBS World", "NHK World");

		((ListView) activity.findViewById(R.id.listview)).getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Row 1 is NHK World, so the intent views its TVLINK.
		assertEquals("http://nhkworld.tv.example/live", intent.getDataString());
	}

	@Test
	public void rotatingBeforeTheDownloadsEndShowsOneList() {
		// A second activity built besides setUp's. Tabs 1 to 5 are each selected so that every
		// fragment has a download pending when recreate runs.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(
				MainActivity.class).setup();
		ActionBar bar = controller.get().getSupportActionBar();
		for (int i = 1; i < 6; i++) {
			bar.selectTab(bar.getTabAt(i));
		}
		// recreate destroys and rebuilds the activity. MainActivity passes null to super.onCreate,
		// so the old fragments are not restored and only the new Asia fragment is added.
		controller.recreate();
		Start.settle();
		// No dialog shown along the way may stay visible after the old activity is gone.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		// Exactly one child under the content container: the new Asia fragment's view, with no
		// restored copies beside it.
		assertEquals(1, ((ViewGroup) controller.get().findViewById(android.R.id.content))
				.getChildCount());
		assertRows(controller.get(), "KBS World", "NHK World");
	}

	@Test
	public void aFailedRequestListsNothing() {
		// An extra path segment makes every request miss in the stub and get a 404. JSONParser
		// then returns "", so no rows appear.
		constant.Server_url += "missing/";
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Start.settle();
		assertRows(activity);
	}

	@Test
	public void tabMenuOpensTheSite() {
		Start.settle();
		RoboMenu menu = new RoboMenu(activity);
		// RoboMenu stands in for the options menu, which onCreatePanelMenu fills the way the
		// system would.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNotNull(menu.findItem(R.id.map_item));
		assertNotNull(menu.findItem(R.id.add_item));

		// add_item starts an ACTION_VIEW of the site address.
		shadowOf(activity).clickMenuItem(R.id.add_item);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.tvlinks.example", intent.getDataString());
	}
}
