/*
 * The start: hosts the app in Robolectric, as a device would. It starts the stub server
 * (stubs/), points constant.Server_url at it, gives the device a location, launches
 * MainActivity or the activity named by -Dactivity, lets its downloads end, prints the
 * texts the screen shows and saves target/<activity>.png. Then, as a user would:
 * -Dtab=N selects tab N, -Dtap=N taps row N of the list, -Dclick=<id> clicks that
 * view or menu item; the screen or intent each starts is shown the same way.
 * Not part of the test run: no assertions.
 */
package net.britevik.o2tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static PausedExecutorService background;

	// Starts the stub server and points the app at it; AsyncTasks run in settle()
	public static void serve() throws IOException {
		// Each call starts another server on a free port and repoints Server_url at it.
		constant.Server_url = StubServer.start(new File("stubs/data"));
		background = new PausedExecutorService();
		// AsyncTasks now wait on this executor, so a test decides when downloads end.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	// Runs the AsyncTasks and the main looper until both are idle
	public static void settle() {
		// Task results post to the main looper and may start more tasks, so loop until none run.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Gives the device a last known GPS location
	public static void locate() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(37.5665);
		location.setLongitude(126.9780);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(
				LocationManager.GPS_PROVIDER, location);
	}

	@Test
	public void start() throws Exception {
		serve();
		locate();
		// -Dactivity must name a class of net.britevik.o2tv.activity, or forName throws.
		Activity activity = launch(new Intent(RuntimeEnvironment.getApplication(),
				Class.forName("net.britevik.o2tv.activity."
						+ System.getProperty("activity", "MainActivity"))));
		if (System.getProperty("tab") != null) {
			com.actionbarsherlock.app.ActionBar bar = ((SherlockFragmentActivity) activity)
					.getSupportActionBar();
			// Tabs count from 0 in the order MainActivity adds them: 0 is Asia.
			bar.selectTab(bar.getTabAt(Integer.parseInt(System.getProperty("tab"))));
			show(activity);
		}
		if (System.getProperty("tap") != null) {
			ListView list = (ListView) activity.findViewById(R.id.listview);
			// getChildAt sees only laid-out rows, so N must be a row on screen.
			list.getChildAt(Integer.parseInt(System.getProperty("tap"))).performClick();
			activity = follow(activity);
		}
		if (System.getProperty("click") != null) {
			int id = activity.getResources().getIdentifier(System.getProperty("click"),
					"id", activity.getPackageName());
			if (activity.findViewById(id) != null) {
				activity.findViewById(id).performClick();
			} else {
				shadowOf(activity).clickMenuItem(id);
			}
			follow(activity);
		}
	}

	// Launches the activity of the intent and shows its screen
	static Activity launch(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		show(activity);
		return activity;
	}

	// Shows the screen of the activity that the last action started, or its intent
	static Activity follow(Activity activity) throws Exception {
		settle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			show(activity);
			return activity;
		}
		System.out.println("== started: " + intent.toUri(0));
		// An implicit intent, such as ACTION_VIEW of a link, has no component and is only printed.
		return intent.getComponent() == null ? activity : launch(intent);
	}

	// Prints the texts on the screen and in a dialog over it, and saves the screen as PNG
	static void show(Activity activity) throws IOException {
		settle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		// The latest dialog may already be dismissed, hence the isShowing check.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must be laid out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A later show of the same activity overwrites this file; the target folder must exist.
		File png = new File("target", activity.getClass().getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
		System.out.println("== saved " + png);
	}

	static void print(View view) {
		if (view instanceof TextView && view.isShown()
				&& ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
