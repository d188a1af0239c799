/*
 * Checks app start and navigation shared by many screens: the launcher leading to home, the
 * database file copied on first launch and kept on the next, the home rows, the five-button tab
 * bar, the options menus and the header back button. Screens are opened from recorded intents, and
 * mostly only the started intent is checked.
 */
package com.galderix.mixologist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galderix.mixologist.browse.BrowseByCategoryActivity;
import com.galderix.mixologist.browse.BrowseByIngredientActivity;
import com.galderix.mixologist.browse.DisplayAllRecipesListActivity;
import com.galderix.mixologist.browse.DisplayFavoriteRecipesListActivity;
import com.galderix.mixologist.db.Database;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MixologistTest extends AppTestCase {

	/**
	 * Parallel arrays: button i opens screen i, and checkMenu expects menu item i to open screen i
	 * too.
	 */
	private static final int[] TABS = {R.id.homeButton, R.id.cabinetButton, R.id.randomButton, R.id.bartendingButton, R.id.moreButton};
	private static final Class<?>[] TAB_SCREENS = {HomeActivity.class, LiquorCabinetActivity.class, RandomActivity.class, BartendingTipsActivity.class, MoreActivity.class};

	@Test
	public void launcherOpensHomeScreen() {
		HomeActivity home = launch();
		assertEquals("MIXOLOGIST", ((TextView) home.findViewById(R.id.headerTitle)).getText().toString());
		ListView list = home.findViewById(R.id.homeListView);
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void launchCopiesTheDatabaseOnceAndALaterLaunchKeepsIt() throws Exception {
		launch();
		// The database is copied to this file under the app's databases folder.
		File file = Mixologist.ctx.getDatabasePath("drinks.1.0.mp3");
		assertTrue(file.exists());
		Database db = Database.getInstance(Mixologist.ctx);
		assertEquals("Martini", db.getDrinkWithPrimaryKey(1).name);
		db.addIngredientSubcategoryToCabinet(4);

		// forgetEarlierApp closes and drops the database singletons but leaves the file, so the
		// second launch must reuse it and keep the cabinet change.
		forgetEarlierApp();
		launch();
		assertTrue(Database.getInstance(Mixologist.ctx).isSubcategoryIdInCabinet(4));
	}

	@Test
	public void homeRowsOpenTheirScreensAndBackGoesToTheLauncher() {
		HomeActivity home = launch();
		ListView list = home.findViewById(R.id.homeListView);
		Class<?>[] screens = {DisplayAllRecipesListActivity.class, BrowseByCategoryActivity.class,
				BrowseByIngredientActivity.class, DisplayFavoriteRecipesListActivity.class, FindLiquorStore.class};
		for (int row = 0; row < screens.length; row++) {
			shadowOf(list).performItemClick(row);
			assertEquals(screens[row].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		// Back on home starts the device home screen and leaves the activity running.
		home.onBackPressed();
		Intent back = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, back.getAction());
		assertTrue(back.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
	}

	@Test
	public void tabBarSwitchesScreensAndItsOwnTabDoesNothing() {
		HomeActivity home = launch();
		for (int screen = 0; screen < TABS.length; screen++) {
			Activity tabScreen = home;
			// Screen 0 is home itself; the others are reached by tapping their tab from home.
			if (screen > 0) {
				home.findViewById(TABS[screen]).performClick();
				tabScreen = follow(home, TAB_SCREENS[screen].asSubclass(Activity.class));
			}
			for (int tab = 0; tab < TABS.length; tab++) {
				tabScreen.findViewById(TABS[tab]).performClick();
				Intent next = shadowOf(tabScreen).getNextStartedActivity();
				// A screen's own tab starts nothing.
				if (tab == screen) {
					assertNull(next);
				} else {
					assertEquals(TAB_SCREENS[tab].getName(), next.getComponent().getClassName());
				}
			}
		}
	}

	@Test
	public void optionsMenuOpensEachScreen() {
		HomeActivity home = launch();
		shadowOf((ListView) home.findViewById(R.id.homeListView)).performItemClick(1);
		BrowseByCategoryActivity categories = follow(home, BrowseByCategoryActivity.class);
		checkMenu(categories, TAB_SCREENS.length);

		// The find-liquor screen has its own menu handler, with no More entry.
		shadowOf((ListView) home.findViewById(R.id.homeListView)).performItemClick(4);
		// Only onCreate runs, enough for the menu, without the rest of the screen's start-up.
		FindLiquorStore stores = Robolectric.buildActivity(FindLiquorStore.class, shadowOf(home).getNextStartedActivity()).create().get();
		// The store finder handles the first four items; the fifth starts nothing.
		checkMenu(stores, TAB_SCREENS.length - 1);
	}

	private void checkMenu(Activity screen, int handled) {
		// The PopupMenu serves only as a source of an empty Menu to pass to onCreateOptionsMenu.
		PopupMenu popup = new PopupMenu(screen, null);
		assertTrue(screen.onCreateOptionsMenu(popup.getMenu()));
		assertEquals(5, popup.getMenu().size());
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			screen.onOptionsItemSelected(item);
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (i < handled) {
				assertEquals(TAB_SCREENS[i].getName(), next.getComponent().getClassName());
			} else {
				assertNull(next);
			}
		}
	}

	@Test
	public void headerBackButtonClosesTheScreen() {
		HomeActivity home = launch();
		shadowOf((ListView) home.findViewById(R.id.homeListView)).performItemClick(1);
		BrowseByCategoryActivity categories = follow(home, BrowseByCategoryActivity.class);
		categories.findViewById(R.id.leftBarButton).performClick();
		assertTrue(categories.isFinishing());
	}
}
