/*
 * Tests the tab screens other than home: the liquor cabinet, the random drink picker with its
 * wheels, locks, sound and shake sensor, the bartending guide, and the More list of settings and
 * actions. openTab launches home, taps a tab button, starts the screen and idles the main looper
 * so posted work has run. BrowseTest's helpers read rows, counts and pages, and idle is shared
 * with FindLiquorStoreTest. Changes made through the screens are checked directly in the Database
 * singleton.
 */
package com.galderix.mixologist;

import static com.galderix.mixologist.BrowseTest.click;
import static com.galderix.mixologist.BrowseTest.count;
import static com.galderix.mixologist.BrowseTest.page;
import static com.galderix.mixologist.BrowseTest.row;
import static com.galderix.mixologist.BrowseTest.search;
import static com.galderix.mixologist.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.mixologist.browse.DisplayCabinetRecipesListActivity;
import com.galderix.mixologist.browse.DisplayRandomRecipesListActivity;
import com.galderix.mixologist.db.Database;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

public class TabScreensTest extends AppTestCase {

	private <T extends Activity> T openTab(int tabButton, Class<T> screen) {
		HomeActivity home = launch();
		home.findViewById(tabButton).performClick();
		T tab = follow(home, screen);
		idle();
		return tab;
	}

	private static int image(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static void idle() {
		// Runs the tasks on the main looper that are due now, without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- liquor cabinet

	private static View check(ListView list, int position) {
		// Reads the laid-out child at that position, so it sees the row the list really shows,
		// unlike BrowseTest.row, which builds a new one; it works only for rows on screen.
		return list.getChildAt(position).findViewById(R.id.liquorCabinetCellImageView);
	}

	@Test
	public void cabinetTicksSubcategoriesAndSearchesMakeableDrinks() {
		LiquorCabinetActivity cabinet = openTab(R.id.cabinetButton, LiquorCabinetActivity.class);
		Database db = Database.getInstance(Mixologist.ctx);
		ListView list = cabinet.findViewById(R.id.liquorCabinetListView);
		View searchButton = cabinet.findViewById(R.id.rightBarButton);
		// The liquor list has 6 rows, and its search button stays hidden until some subcategory is
		// ticked.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, searchButton.getVisibility());

		// Liquor row 4 is subcategory id 4; in the mixer list below, row 1 is Juice, id 36.
		shadowOf(list).performItemClick(4);
		assertTrue(db.isSubcategoryIdInCabinet(4));
		assertEquals(View.VISIBLE, check(list, 4).getVisibility());
		assertEquals(View.VISIBLE, searchButton.getVisibility());

		View toggle = cabinet.findViewById(R.id.toggleButton);
		// The toggle switches to the mixer list, shown by its background and 4 rows; idle lets the
		// list update.
		toggle.performClick();
		idle();
		assertEquals(R.drawable.cabinet_segmented_mixer, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Juice", text(row(list, 1), R.id.liquorCabinetCellTextView));
		shadowOf(list).performItemClick(1);
		assertTrue(db.isSubcategoryIdInCabinet(36));

		searchButton.performClick();
		DisplayCabinetRecipesListActivity drinks = follow(cabinet, DisplayCabinetRecipesListActivity.class);
		// With ids 4 and 36 ticked, Screwdriver is the only drink that can be made.
		assertEquals(1, count(drinks, R.id.displayRecipeListView));
		assertEquals("Screwdriver", text(row((ListView) drinks.findViewById(R.id.displayRecipeListView), 0), R.id.displayRecipeListTextView));
		search(drinks, "zz");
		assertEquals(0, count(drinks, R.id.displayRecipeListView));

		// Unticking in the mixer list and then in the liquor list leaves nothing ticked, so the
		// search button hides again.
		shadowOf(list).performItemClick(1);
		assertFalse(db.isSubcategoryIdInCabinet(36));
		assertEquals(View.INVISIBLE, check(list, 1).getVisibility());
		toggle.performClick();
		idle();
		assertEquals(R.drawable.cabinet_segmented_liquor, shadowOf(toggle.getBackground()).getCreatedFromResId());
		shadowOf(list).performItemClick(4);
		assertEquals(View.INVISIBLE, searchButton.getVisibility());
	}

	@Test
	public void cabinetWithoutMakeableDrinksShowsNoMatchesAndGoesBack() {
		LiquorCabinetActivity cabinet = openTab(R.id.cabinetButton, LiquorCabinetActivity.class);
		// With only row 0 ticked no drink can be made: the result screen shows No Matches Found
		// and its negative button closes it.
		shadowOf((ListView) cabinet.findViewById(R.id.liquorCabinetListView)).performItemClick(0);
		cabinet.findViewById(R.id.rightBarButton).performClick();
		DisplayCabinetRecipesListActivity drinks = follow(cabinet, DisplayCabinetRecipesListActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("No Matches Found", shadowOf(dialog).getTitle().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(drinks.isFinishing());
	}

	// ---- random

	private SensorManager sensors;

	/**
	 * The media player reports a 500 ms sound that is ready at once, and an accelerometer is added
	 * so the screen has one to listen to.
	 */
	private RandomActivity openRandom() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return openTab(R.id.randomButton, RandomActivity.class);
	}

	/**
	 * Each down and up at (5, 5) moves the wheel one item forward; in lockedWheelKeepsItsValue
	 * five taps reach item 5.
	 */
	private static void tap(View view, int times) {
		for (int i = 0; i < times; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			idle();
		}
	}

	private static void mix(RandomActivity random) {
		random.findViewById(R.id.mixItUpButton).performClick();
		// Three seconds of clock let the spin and the sound finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Checks that the wheels stand on the picked drink's values and returns them. */
	private static int[] wheelsShowThePick(RandomActivity random) {
		// Maps each wheel's position back to a subcategory or glass id through the screen's id
		// lists.
		int[] values = {random.liquorSubcatIds.get(random.liquorWheel.getCurrentItem()),
				random.mixerSubcatIds.get(random.mixerWheel.getCurrentItem()), random.glassIds.get(random.glassWheel.getCurrentItem())};
		Database db = Database.getInstance(Mixologist.ctx);
		assertEquals(db.getDrinkWithPrimaryKey(random.currentDrinkPrimaryKey).name, ((Button) random.findViewById(R.id.displayDrinkButton)).getText().toString());
		// The picked drink must be among the drinks matching all three wheel values, with column 0
		// read as the primary key.
		Cursor matches = db.getRandomDrinksCursor(values[0], values[1], values[2]);
		boolean found = false;
		while (matches.moveToNext()) {
			found |= matches.getInt(0) == random.currentDrinkPrimaryKey;
		}
		assertTrue(found);
		return values;
	}

	@Test
	public void randomPicksADrinkSpinsTheWheelsAndOpensIt() {
		RandomActivity random = openRandom();
		// Before any pick, the liquor wheel starts on NONE and the glass wheel on the s1 image,
		// and the drink button is disabled.
		assertEquals("NONE", ((TextView) random.liquorWheel.getChildAt(0)).getText().toString());
		assertEquals(R.drawable.s1, image(random.glassWheel.getChildAt(0)));
		Button display = random.findViewById(R.id.displayDrinkButton);
		assertFalse(display.isEnabled());

		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each player the screen creates, to check its state after the sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		random.findViewById(R.id.mixItUpButton).performClick();
		// The label changes as soon as the button is clicked, before the clock moves.
		assertEquals("Searching...", display.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int[] values = wheelsShowThePick(random);
		// The pouring sound played through, and its player was released.
		assertEquals(1, players.size());
		// END is the state of a released player.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

		display.performClick();
		Intent drink = shadowOf(random).getNextStartedActivity();
		assertEquals(DrinkDetails.class.getName(), drink.getComponent().getClassName());
		assertEquals((int) random.currentDrinkPrimaryKey, drink.getIntExtra("primaryKey", 0));

		random.findViewById(R.id.showMoreButton).performClick();
		DisplayRandomRecipesListActivity more = follow(random, DisplayRandomRecipesListActivity.class);
		assertEquals(Database.getInstance(Mixologist.ctx).getRandomDrinksCursor(values[0], values[1], values[2]).getCount(),
				count(more, R.id.displayRecipeListView));
		search(more, "zz");
		assertEquals(0, count(more, R.id.displayRecipeListView));

		// An acceleration of 30 on the z axis counts as a shake and starts a new pick, just like
		// the button.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {0, 0, 30}).build());
		assertEquals("Searching...", display.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		wheelsShowThePick(random);
	}

	@Test
	public void lockedWheelKeepsItsValue() {
		RandomActivity random = openRandom();
		// Five taps put the liquor wheel on Vodka, subcategory id 4.
		tap(random.liquorWheel, 5);
		assertEquals("Vodka", ((TextView) random.liquorWheel.getChildAt(0)).getText().toString());
		ImageButton lock = random.findViewById(R.id.liquorLockButton);
		// While locked, the wheel ignores taps and keeps its value through a mix.
		lock.performClick();
		assertEquals(R.drawable.lock, image(lock));
		tap(random.liquorWheel, 1);
		assertEquals(5, random.liquorWheel.getCurrentItem());

		mix(random);
		assertEquals(5, random.liquorWheel.getCurrentItem());
		assertEquals(4, wheelsShowThePick(random)[0]);

		lock.performClick();
		assertEquals(R.drawable.unlock, image(lock));
		tap(random.liquorWheel, 1);
		// Unlocked again, one tap moves it on to item 6.
		assertEquals(6, random.liquorWheel.getCurrentItem());
	}

	@Test
	public void locksThatShareNoDrinkShowTheMismatchAlert() {
		RandomActivity random = openRandom();
		tap(random.liquorWheel, 5);
		// Three taps put the glass wheel on the s20 glass; locked with Vodka, the two share no
		// drink, so mixing shows the mismatch alert and resets the buttons.
		tap(random.glassWheel, 3);
		assertEquals(R.drawable.s20, image(random.glassWheel.getChildAt(0)));
		random.findViewById(R.id.liquorLockButton).performClick();
		random.findViewById(R.id.glassLockButton).performClick();

		random.findViewById(R.id.mixItUpButton).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Ingredient Mismatch Error!"));
		assertTrue(random.findViewById(R.id.mixItUpButton).isEnabled());
		assertEquals("Shake Me To Find A Random Drink", ((Button) random.findViewById(R.id.displayDrinkButton)).getText().toString());
	}

	// ---- bartending guide

	@Test
	public void bartendingGuideOpensACategoryAndAnItemPage() {
		BartendingTipsActivity guide = openTab(R.id.bartendingButton, BartendingTipsActivity.class);
		ListView list = guide.findViewById(R.id.homeListView);
		// The guide has 2 categories; Glassware lists 5 items, and item 1 opens the highball glass
		// page with its image.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Glassware", text(row(list, 0), R.id.homeListTextView));

		click(guide, R.id.homeListView, 0);
		BartendingItemsListActivity glassware = follow(guide, BartendingItemsListActivity.class);
		assertEquals("Glassware", text(glassware.getWindow().getDecorView(), R.id.headerTitle));
		assertEquals(5, count(glassware, R.id.simpleListView));

		click(glassware, R.id.simpleListView, 1);
		String page = page(follow(glassware, InfoWebView.class));
		assertTrue(page.contains("<div>Highball Glass</div>"));
		assertTrue(page.contains("A tall, straight glass"));
		assertTrue(page.contains("<img src='4p.png'/>"));
	}

	// ---- more

	private static AlertDialog openMoreRow(MoreActivity more, int row) {
		// Returns the latest alert dialog, which is the one the clicked row opened.
		click(more, R.id.moreListView, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void unitTypeSettingSwitchesTheDrinkPageAmounts() {
		MoreActivity more = openTab(R.id.moreButton, MoreActivity.class);
		// Rows: 0 units, 1 recommend, 2 clear cabinet, 3 clear favorites, 4 support.
		assertEquals(5, count(more, R.id.moreListView));
		// The negative button picks millilitres: 2 1/2 oz of gin shows as 75 ml, 2.5 times 30. The
		// positive button brings back ounces.
		press(openMoreRow(more, 0), AlertDialog.BUTTON_NEGATIVE);
		// A new activity is built each time from this intent, so the page is rendered again with
		// the current unit.
		Intent martini = new Intent(more, DrinkDetails.class).putExtra("primaryKey", 1);
		assertTrue(page(Robolectric.buildActivity(DrinkDetails.class, martini).setup().get()).contains("<li>75 ml <a"));

		press(openMoreRow(more, 0), AlertDialog.BUTTON_POSITIVE);
		assertTrue(page(Robolectric.buildActivity(DrinkDetails.class, martini).setup().get()).contains("<li>2 1/2 oz <a"));
	}

	@Test
	public void recommendAndSupportStartAnEmailChooserOrToastWithoutOne() {
		MoreActivity more = openTab(R.id.moreButton, MoreActivity.class);
		click(more, R.id.moreListView, 1);
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals(Uri.parse("mailto:"), email.getData());
		assertEquals("Check out Mixologist for Android", email.getStringExtra(Intent.EXTRA_SUBJECT));

		click(more, R.id.moreListView, 4);
		email = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mixologist.android@drinkapps.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Now startActivity fails when no activity can handle the intent, so the screen shows its
		// no-email toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(more, R.id.moreListView, 1);
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesActOnlyAfterTheirConfirmDialog() {
		MoreActivity more = openTab(R.id.moreButton, MoreActivity.class);
		Database db = Database.getInstance(Mixologist.ctx);
		db.addIngredientSubcategoryToCabinet(4);
		db.addDrinkToFavorites(1);

		// On the two clear dialogs the positive button cancels, so nothing is removed.
		press(openMoreRow(more, 2), AlertDialog.BUTTON_POSITIVE);
		press(openMoreRow(more, 3), AlertDialog.BUTTON_POSITIVE);
		assertTrue(db.isSubcategoryIdInCabinet(4));
		assertTrue(db.isFavoriteDrink(1));

		// The negative button confirms: the cabinet is emptied, both in the database and in the
		// "cabinetSubcategoryIds" preferences, and then the favorites.
		press(openMoreRow(more, 2), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(db.areAnyCabinetItemsSelected());
		assertTrue(Mixologist.ctx.getSharedPreferences("cabinetSubcategoryIds", Context.MODE_PRIVATE).getAll().isEmpty());
		press(openMoreRow(more, 3), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(db.isFavoriteDrink(1));
	}
}
