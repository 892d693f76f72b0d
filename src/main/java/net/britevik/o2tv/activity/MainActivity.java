/*
 * Sets up a tab-navigation action bar with one tab per continent. Each tab keeps a single fragment
 * instance for the life of the activity. That fragment is added to android.R.id.content on its
 * first selection, detached when another tab is chosen and reattached when its tab is chosen
 * again.
 */
package net.britevik.o2tv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

public class MainActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tabs make their fragments anew, so none is restored
		super.onCreate(null);

		// ActionBar in tab mode, a tab for each continent
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		addTab(actionBar, "Asia", new FragmentTab1());
		addTab(actionBar, "Europe", new FragmentTab2());
		addTab(actionBar, "Africa", new FragmentTab3());
		addTab(actionBar, "South America", new FragmentTab4());
		addTab(actionBar, "North America", new FragmentTab5());
		addTab(actionBar, "Oceania", new FragmentTab6());
	}

	// Keeps the tab's fragment, attached while its tab is selected
	private void addTab(ActionBar actionBar, String text, final Fragment fragment) {
		actionBar.addTab(actionBar.newTab().setText(text)
				.setTabListener(new ActionBar.TabListener() {
					public void onTabSelected(Tab tab, FragmentTransaction ft) {
						// A fresh fragment is not detached, so it goes through add. One that was
						// detached on unselect is attached again instead, so the content view
						// never holds two copies of it.
						if (fragment.isDetached()) {
							ft.attach(fragment);
						} else {
							ft.add(android.R.id.content, fragment);
						}
					}

					public void onTabUnselected(Tab tab, FragmentTransaction ft) {
						ft.detach(fragment);
					}

					// Selecting the tab already shown changes nothing.
					public void onTabReselected(Tab tab, FragmentTransaction ft) {
					}
				}));
	}
}
