/*
 * Robolectric tests of EventMainDetailActivity, opened with a KID extra against the stub server.
 * For a known KID the tests check the fields, titles, share intent, and video and Facebook links.
 * For an unknown KID they check that nothing is shown or started.
 */
package net.britevik.o2tv.activity;

import static net.britevik.o2tv.activity.EventMainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.widget.ShareActionProvider;

import java.lang.reflect.Method;

import net.britevik.o2tv.R;
import net.britevik.o2tv.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventMainDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test needs a fresh stub server. For a ?KID= request it serves the one matching
		// element, and a 404 when none matches.
		Start.serve();
	}

	/**
	 * Builds the activity with the KID extra and settles before returning, so the download and
	 * image load have already been applied.
	 */
	static EventMainDetailActivity open(String kid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				EventMainDetailActivity.class).putExtra("KID", kid);
		EventMainDetailActivity activity = Robolectric.buildActivity(
				EventMainDetailActivity.class, intent).setup().get();
		Start.settle();
		return activity;
	}

	// The intent that the share menu item holds
	static Intent shared(Context context) throws Exception {
		// ActivityChooserModel is looked up by name and its methods opened with setAccessible. get
		// returns the model kept for the given context and share history file name, from which the
		// share intent is read.
		Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
		Method get = model.getMethod("get", Context.class, String.class);
		Method getIntent = model.getMethod("getIntent");
		get.setAccessible(true);
		getIntent.setAccessible(true);
		// get is static, so invoke takes null as its target.
		return (Intent) getIntent.invoke(get.invoke(null, context,
				ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
	}

	@Test
	public void showsSharesAndLinksTheEvent() throws Exception {
		EventMainDetailActivity activity = open("101");
		View screen = activity.getWindow().getDecorView();
		assertEquals("KBS Fan Club", text(screen, R.id.mid));
		assertEquals("1 City Hall Plaza, Seoul", text(screen, R.id.address));
		assertEquals("2014-06-12 20:00", text(screen, R.id.meetdate));
		assertEquals("Seoul", text(screen, R.id.location));
		assertEquals("The opening match on the big screen.", text(screen, R.id.description));
		assertNotNull(((ImageView) activity.findViewById(R.id.profileurl)).getDrawable());
		assertEquals("World Cup Night", activity.getSupportActionBar().getTitle());
		// Both the action bar title and the activity title take the event's title.
		assertEquals("World Cup Night", activity.getTitle());

		Intent share = shared(activity);
		assertEquals("text/plain", share.getType());
		assertEquals("[NOTICE] World Cup Night", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is compared exactly, spacing included: "Seoul/" has no space before the slash
		// while the other parts do.
		assertEquals("[HOST] : KBS Fan Club / World Cup Night / [TIME] : 2014-06-12 20:00"
				+ " / Seoul/ 1 City Hall Plaza, Seoul / The opening match on the big screen."
				+ " [VIDEO] : http://www.youtube.com/watch?v=wcafter",
				share.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.video).performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://www.youtube.com/watch?v=wcafter", video.getDataString());
		// The video link names the YouTube package, so it opens in that app.
		assertEquals("com.google.android.youtube", video.getPackage());
		activity.findViewById(R.id.facebook).performClick();
		assertEquals("http://www.facebook.com/worldcupnight", shadowOf(activity)
				.getNextStartedActivity().getDataString());
	}

	@Test
	public void anUnknownKidShowsNothing() {
		// KID 999 matches no stub element, so the request gets a 404 and the fields stay empty.
		EventMainDetailActivity activity = open("999");
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.mid));
		activity.findViewById(R.id.video).performClick();
		activity.findViewById(R.id.facebook).performClick();
		// Neither click started an activity, since there is no link to open.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
