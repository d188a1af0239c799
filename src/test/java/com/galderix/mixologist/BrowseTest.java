/*
 * Exercises the browsing screens under Robolectric. Each test launches the app through
 * AppTestCase, clicks a home row or list item, and uses follow to start the screen named by the
 * recorded intent. The static helpers read list rows from the adapter, type into and cancel the
 * search field, and pull the HTML last loaded into a screen's WebView; FindLiquorStoreTest and
 * TabScreensTest import them. The assertions rest on the bundled drink data: counts, names,
 * primary keys and drawables at fixed list positions.
 */
package com.galderix.mixologist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.mixologist.browse.BrowseByCategoryActivity;
import com.galderix.mixologist.browse.BrowseByIngredientActivity;
import com.galderix.mixologist.browse.DisplayAllRecipesListActivity;
import com.galderix.mixologist.browse.DisplayCategoryRecipesListActivity;
import com.galderix.mixologist.browse.DisplayFavoriteRecipesListActivity;
import com.galderix.mixologist.browse.DisplayIngredientList;
import com.galderix.mixologist.browse.DisplayIngredientsRecipesListActivity;
import com.galderix.mixologist.db.Database;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BrowseTest extends AppTestCase {

	/**
	 * Finds the view by id under the given view and returns its current text as a plain String.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row afresh from the adapter with no recycled view, so it works whether or not the
	 * ListView has laid out children for that position.
	 */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Counts adapter items, which after a search is the number of filtered matches rather than the
	 * number of rows on screen.
	 */
	static int count(Activity screen, int listId) {
		return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
	}

	/**
	 * Only sets the text; the tests read counts right after with no looper idle, so they rely on
	 * the screen filtering as the text changes.
	 */
	static void search(Activity screen, String query) {
		((EditText) screen.findViewById(R.id.searchEditText)).setText(query);
	}

	/**
	 * The cancel control is found by position as the second child of the search field's parent, so
	 * a change to that layout's child order breaks this helper.
	 */
	static void cancel(Activity screen) {
		((ViewGroup) screen.findViewById(R.id.searchEditText).getParent()).getChildAt(1).performClick();
	}

	/**
	 * Goes through the shadow so the list's item-click listener fires as for a tap on that
	 * position of the current, possibly filtered, adapter.
	 */
	static void click(Activity screen, int listId, int position) {
		shadowOf((ListView) screen.findViewById(listId)).performItemClick(position);
	}

	/**
	 * The WebView is found by layout shape: the second child of the first child of the content
	 * frame. The result is the data passed to the last loadDataWithBaseURL call.
	 */
	static String page(Activity screen) {
		WebView webView = (WebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Home rows, as the tests here use them: 0 all recipes, 1 categories, 2 ingredient types, 3
	 * favorites, 4 liquor stores.
	 */
	private <T extends Activity> T openHomeRow(int row, Class<T> screen) {
		HomeActivity home = launch();
		click(home, R.id.homeListView, row);
		return follow(home, screen);
	}

	/**
	 * Row is a position in the full all-recipes list, where 0 is Cosmopolitan, 3 Hurricane, 5
	 * Martini and 6 Mojito.
	 */
	private DrinkDetails openDrink(int row) {
		DisplayAllRecipesListActivity all = openHomeRow(0, DisplayAllRecipesListActivity.class);
		click(all, R.id.displayRecipeListView, row);
		return follow(all, DrinkDetails.class);
	}

	@Test
	public void allRecipesShowsSearchesCancelsAndOpensADrink() {
		DisplayAllRecipesListActivity all = openHomeRow(0, DisplayAllRecipesListActivity.class);
		ListView list = all.findViewById(R.id.displayRecipeListView);
		assertEquals(11, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("Cosmopolitan", text(first, R.id.displayRecipeListTextView));
		assertEquals("Vodka, Triple Sec, Cranberry Juice, Lime Juice", text(first, R.id.displayIngredientListTextView));
		// getCreatedFromResId gives the drawable resource the cell image was loaded from, here the
		// glass image for the first drink.
		assertEquals(R.drawable.s1, shadowOf(((ImageView) first.findViewById(R.id.imageListCell)).getDrawable()).getCreatedFromResId());

		// A query holding single quotes still filters normally and matches exactly one name.
		search(all, "'n'");
		assertEquals(1, count(all, R.id.displayRecipeListView));
		assertEquals("Dark 'n' Stormy", text(row(list, 0), R.id.displayRecipeListTextView));

		// Shows the keyboard first so the two cancels can be told apart: the first clears the text
		// and restores all 11 rows but keeps the keyboard up; the second, on an empty field, hides
		// it.
		EditText field = all.findViewById(R.id.searchEditText);
		InputMethodManager imm = (InputMethodManager) all.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field, 0);
		cancel(all);
		assertEquals("", field.getText().toString());
		assertEquals(11, count(all, R.id.displayRecipeListView));
		assertTrue(shadowOf(imm).isSoftInputVisible());
		cancel(all);
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Only the intent is checked: the Cosmopolitan row carries primary key 8 and its name as
		// extras.
		click(all, R.id.displayRecipeListView, 0);
		Intent drink = shadowOf(all).getNextStartedActivity();
		assertEquals(DrinkDetails.class.getName(), drink.getComponent().getClassName());
		assertEquals(8, drink.getIntExtra("primaryKey", 0));
		assertEquals("Cosmopolitan", drink.getStringExtra("name"));
	}

	@Test
	public void glassesWithoutAnImageOfTheirOwnShowS20() {
		ListView list = openHomeRow(0, DisplayAllRecipesListActivity.class).findViewById(R.id.displayRecipeListView);
		// Hurricane's glass has no image of its own and falls back to s20, while Mojito at row 6
		// shows s15.
		View hurricane = row(list, 3);
		assertEquals("Hurricane", text(hurricane, R.id.displayRecipeListTextView));
		assertEquals(R.drawable.s20, shadowOf(((ImageView) hurricane.findViewById(R.id.imageListCell)).getDrawable()).getCreatedFromResId());
		View mojito = row(list, 6);
		assertEquals(R.drawable.s15, shadowOf(((ImageView) mojito.findViewById(R.id.imageListCell)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void categoryOpensItsRecipesWithSearch() {
		BrowseByCategoryActivity categories = openHomeRow(1, BrowseByCategoryActivity.class);
		ListView list = categories.findViewById(R.id.browseListView);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("HIGHBALLS", text(row(list, 1), R.id.homeListTextView));

		click(categories, R.id.browseListView, 1);
		DisplayCategoryRecipesListActivity highballs = follow(categories, DisplayCategoryRecipesListActivity.class);
		assertEquals("Highballs", text(highballs.getWindow().getDecorView(), R.id.headerTitle));
		assertEquals(3, count(highballs, R.id.displayRecipeListView));
		search(highballs, "screw");
		assertEquals(1, count(highballs, R.id.displayRecipeListView));
	}

	@Test
	public void ingredientTypeListsItsIngredientsAndTheirDrinks() {
		BrowseByIngredientActivity types = openHomeRow(2, BrowseByIngredientActivity.class);
		ListView list = types.findViewById(R.id.browseListView);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Garnish", text(row(list, 2), R.id.browseIngredientTextView));

		// Row 0 is Liquor, with 10 ingredients, 3 of which match "rum".
		click(types, R.id.browseListView, 0);
		DisplayIngredientList liquors = follow(types, DisplayIngredientList.class);
		assertEquals("Liquor", text(liquors.getWindow().getDecorView(), R.id.headerTitle));
		assertEquals(10, count(liquors, R.id.ingredientListView));
		search(liquors, "rum");
		assertEquals(3, count(liquors, R.id.ingredientListView));
		cancel(liquors);
		assertEquals(10, count(liquors, R.id.ingredientListView));

		// After filtering by "light", position 0 of the filtered list is Light Rum, so the click
		// opens that ingredient.
		search(liquors, "light");
		click(liquors, R.id.ingredientListView, 0);
		DisplayIngredientsRecipesListActivity drinks = follow(liquors, DisplayIngredientsRecipesListActivity.class);
		assertEquals("Light Rum", text(drinks.getWindow().getDecorView(), R.id.headerTitle));
		assertEquals(3, count(drinks, R.id.displayRecipeListView));
		search(drinks, "moj");
		assertEquals(1, count(drinks, R.id.displayRecipeListView));
	}

	@Test
	public void favoritesListFollowsChangesMadeOnADrinkPage() {
		HomeActivity home = launch();
		// Favorites are added directly through the database after launch, so the list is built
		// with three drinks in it.
		Database db = Database.getInstance(Mixologist.ctx);
		db.addDrinkToFavorites(1);
		db.addDrinkToFavorites(4);
		db.addDrinkToFavorites(6);
		click(home, R.id.homeListView, 3);
		// The controller is kept so the list's lifecycle can be driven by hand around the visit to
		// the drink page.
		ActivityController<DisplayFavoriteRecipesListActivity> favorites =
				Robolectric.buildActivity(DisplayFavoriteRecipesListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		assertEquals(3, count(favorites.get(), R.id.displayRecipeListView));
		search(favorites.get(), "mar");
		assertEquals(2, count(favorites.get(), R.id.displayRecipeListView));

		click(favorites.get(), R.id.displayRecipeListView, 0);
		// The list is paused and stopped before the drink page starts, as it is when another
		// screen covers it.
		favorites.pause().stop();
		DrinkDetails margarita = follow(favorites.get(), DrinkDetails.class);
		// On the Margarita page, the favorite button removes it from favorites.
		margarita.findViewById(R.id.rightBarButton).performClick();
		// Back on the list, the search still in the field still applies.
		favorites.restart().start().resume();
		ListView list = favorites.get().findViewById(R.id.displayRecipeListView);
		// Only Martini remains: Margarita has left the favorites and the "mar" filter still hides
		// the third favorite.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Martini", text(row(list, 0), R.id.displayRecipeListTextView));
	}

	@Test
	public void drinkPageShowsTheRecipeAndTogglesTheFavorite() {
		// Row 5 is Martini, primary key 1 in the favorite checks below.
		DrinkDetails martini = openDrink(5);
		String page = page(martini);
		assertTrue(page.contains("<td id='name'>Martini</td>"));
		// The page links to its glass as "g1"; an ingredient link is a bare key, such as 1 for Gin
		// and 42 for Olive.
		assertTrue(page.contains("location.replace(\"g1\")"));
		// The amount shows in ounces, the default unit; TabScreensTest switches it to millilitres.
		assertTrue(page.contains("<li>2 1/2 oz <a class=\"ing\" href=\"1\">Gin</a></li>"));
		assertTrue(page.contains("<li><a class=\"ing\" href=\"42\">Olive</a></li>"));
		assertTrue(page.contains("Stir the gin and vermouth with ice.<br/>Strain"));

		Database db = Database.getInstance(Mixologist.ctx);
		View favorite = martini.findViewById(R.id.rightBarButton);
		assertEquals(View.VISIBLE, favorite.getVisibility());
		// The button's background shows the favorite state and changes on each click, together
		// with the database flag for drink 1.
		assertEquals(R.drawable.favorite_off, shadowOf(favorite.getBackground()).getCreatedFromResId());
		favorite.performClick();
		assertTrue(db.isFavoriteDrink(1));
		assertEquals(R.drawable.favorite_on, shadowOf(favorite.getBackground()).getCreatedFromResId());
		favorite.performClick();
		assertFalse(db.isFavoriteDrink(1));
		assertEquals(R.drawable.favorite_off, shadowOf(favorite.getBackground()).getCreatedFromResId());
	}

	@Test
	public void drinkPageLinksOpenTheIngredientAndTheGlass() throws Exception {
		DrinkDetails martini = openDrink(5);
		WebView webView = (WebView) ((ViewGroup) ((ViewGroup) martini.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);

		// A link path of just a number is handled by the screen, which returns true and starts the
		// ingredient page instead of navigating the WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/1"));
		Intent ingredient = shadowOf(martini).getNextStartedActivity();
		// The ingredient intent has an "image" extra set to null; its page then uses info.css,
		// while the glass page below has an image and uses infoWithImage.css.
		assertTrue(ingredient.getExtras().containsKey("image"));
		assertNull(ingredient.getStringExtra("image"));
		String gin = page(Robolectric.buildActivity(InfoWebView.class, ingredient).setup().get());
		assertTrue(gin.contains("href='info.css'"));
		assertTrue(gin.contains("<div id='title'><div>Gin</div></div>"));
		assertTrue(gin.contains("juniper berries"));

		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/g1");
		InfoWebView glass = follow(martini, InfoWebView.class);
		String page = page(glass);
		assertTrue(page.contains("href='infoWithImage.css'"));
		assertTrue(page.contains("<div>Cocktail Glass</div>"));
		assertTrue(page.contains("<img src='1p.png'/>"));

		// AssetManager.open throws IOException for a missing asset, so the loop fails the test if
		// any file the pages refer to is absent.
		for (String asset : new String[] {"recipe.css", "info.css", "infoWithImage.css", "1p.png", "4p.png", "6p.png", "9p.png", "15p.png"}) {
			glass.getAssets().open(asset).close();
		}
	}

	@Test
	public void ingredientDetailShowsNameAndDescriptionButNotForBartendingItems() {
		launch();
		// The launch before this sets up Mixologist.ctx and the database the screen reads; primary
		// key 6 is Vodka.
		Intent intent = new Intent(Mixologist.ctx, IngredientDetailActivity.class).putExtra("primaryKey", 6);
		View vodka = Robolectric.buildActivity(IngredientDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		assertEquals("Vodka", text(vodka, R.id.ingredientNameTextView));
		assertEquals("A neutral spirit distilled from grain or potatoes.", text(vodka, R.id.ingredientDescriptionTextView));

		// The same intent with isBartendingItem set to true leaves both text views empty.
		intent.putExtra("isBartendingItem", true);
		View item = Robolectric.buildActivity(IngredientDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		assertEquals("", text(item, R.id.ingredientNameTextView));
		assertEquals("", text(item, R.id.ingredientDescriptionTextView));
	}
}
