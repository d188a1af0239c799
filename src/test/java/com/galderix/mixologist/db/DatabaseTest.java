/*
 * Tests the Database class against the app's bundled drink data, one test per group of queries.
 * Each test first calls open(), which launches the app through the base class and takes the
 * Database instance. The tests then compare query results with fixed ids and names from that data.
 * column() turns a cursor into text and closes it. logged() reads the messages Robolectric's
 * ShadowLog captured, so the diagnostics test can check what Database's own Test class printed.
 * The cabinet test closes the database, deletes its file, resets the app and opens it again before
 * restoring the cabinet.
 */
package com.galderix.mixologist.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.galderix.mixologist.AppTestCase;
import com.galderix.mixologist.Mixologist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DatabaseTest extends AppTestCase {

	/**
	 * Calls launch() before Database.getInstance, so every test works on a launched app.
	 */
	private Database open() {
		launch();
		return Database.getInstance(Mixologist.ctx);
	}

	/** The given column of every row, as text. */
	private static List<String> column(Cursor cursor, int column) {
		// Reads from the cursor's current position to its end, so a cursor passed here is spent.
		// Keys come back as strings, which is why callers compare with "10" or String.valueOf.
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(column));
		}
		// Closing here means callers pass cursors inline and never close them.
		cursor.close();
		return values;
	}

	/**
	 * Gathers the message text of every entry logged under the tag, in the order they were logged.
	 */
	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	// ---- rules the screens rest on

	@Test
	public void randomDrinkHonoursEachLockAndIsNullWhenNothingMatches() {
		Database db = open();
		// The three low bits choose which slots are fixed: bit 0 fixes liquor to 2, bit 1 fixes
		// mixer to 37, bit 2 fixes glass to 15. For example, locks = 5 fixes liquor and glass and
		// leaves mixer free, and 0 to 7 covers every combination.
		for (int locks = 0; locks < 8; locks++) {
			Integer liquor = (locks & 1) != 0 ? 2 : null;
			Integer mixer = (locks & 2) != 0 ? 37 : null;
			Integer glass = (locks & 4) != 0 ? 15 : null;
			// The pick is random, so each combination is drawn ten times.
			for (int i = 0; i < 10; i++) {
				Map<String, Integer> pick = db.getRandomDrink(liquor, mixer, glass);
				assertNotNull(pick);
				if (liquor != null) assertEquals(liquor, pick.get("liquorSubcatId"));
				if (mixer != null) assertEquals(mixer, pick.get("mixerSubcatId"));
				if (glass != null) assertEquals(glass, pick.get("glassId"));
				// Feeds the pick's own three ids back into the cursor query, whose first column
				// must then list the picked key.
				List<String> drinks = column(db.getRandomDrinksCursor(pick.get("liquorSubcatId"), pick.get("mixerSubcatId"), pick.get("glassId")), 0);
				assertTrue(drinks.contains(String.valueOf(pick.get("primaryKey"))));
			}
		}
		// A combination that matches no drink gives null, whether liquor is fixed or free.
		assertNull(db.getRandomDrink(4, 39, 9));
		assertNull(db.getRandomDrink(null, 39, 9));
	}

	@Test
	public void superIngredientWidensToItsSubcategory() {
		Database db = open();
		// Ingredient 4 ("Rum", going by the lookup test) returns the three drinks listed for
		// ingredient 2 plus Dark 'n' Stormy. Names come from column 2 in alphabetical order, and
		// the optional text argument narrows the list by name.
		assertEquals(Arrays.asList("Cuba Libre", "Dark 'n' Stormy", "Hurricane", "Mojito"), column(db.getDrinksCursorWithIngredientId(4), 2));
		assertEquals(Arrays.asList("Mojito"), column(db.getDrinksCursorWithIngredientId(4, "Moj"), 2));
		assertEquals(Arrays.asList("Cuba Libre", "Hurricane", "Mojito"), column(db.getDrinksCursorWithIngredientId(2), 2));
	}

	@Test
	public void subcategoryIdsAndNamesStayAlignedBehindNone() {
		Database db = open();
		List<Integer> ids = db.getIngredientSubcategoryIdsWithCategoryId(1);
		List<String> names = db.getIngredientSubcategoryNamesWithCategoryId(1);
		// The ids are not in numeric order (6 comes before 2), so the names are checked position
		// by position. Index 0 is the NONE entry, with id 0.
		assertEquals(Arrays.asList(0, 1, 6, 2, 3, 4, 5), ids);
		assertEquals("NONE", names.get(0));
		for (int i = 1; i < ids.size(); i++) {
			assertEquals(db.getIngredientSubcategoryName(ids.get(i)), names.get(i));
		}
		// A category with no subcategories gives null rather than an empty list.
		assertNull(db.getIngredientSubcategoryIdsWithCategoryId(9));
	}

	// ---- calls no screen makes

	@Test
	public void drinkByNameFlagsAndDeleteWithItsLinks() {
		Database db = open();
		Drink mojito = db.getDrinkWithName("Mojito");
		assertEquals(4, mojito.primaryKey);
		assertEquals(15, mojito.glassId);
		assertEquals(3, mojito.categoryId);
		assertNull(db.getDrinkWithName("Mojitos"));
		assertTrue(db.isFeaturedDrink(4));
		assertFalse(db.isFeaturedDrink(1));
		assertTrue(db.isCustomDrink(10));
		assertFalse(db.isCustomDrink(4));

		// The drink row and both of its link tables are deleted separately, and all three calls
		// come before the checks.
		db.deleteDrinkWithPrimaryKey(4);
		db.deleteFromDrinksIngredients(mojito);
		db.deleteFromDrinksSubcategories(mojito);
		assertNull(db.getDrinkWithPrimaryKey(4));
		assertNull(db.getDrinkIngredientsForPrimaryKey(4));
		// Only custom drink 10 is left for this combination. The liquor slot takes 0, the id
		// paired with NONE in the subcategory test.
		assertEquals(Arrays.asList("10"), column(db.getRandomDrinksCursor(0, 37, 15), 0));
		assertNull(db.getRandomDrink(2, 37, 15));
	}

	@Test
	public void plainIngredientListsAndIngredientLookups() {
		Database db = open();
		// Even with metric units set, the amounts expected for drink 1 stay in ounces.
		db.setMetricUnits(true);
		assertEquals(Arrays.asList("2 1/2 oz Gin", "1/2 oz Dry Vermouth", "Olive"), db.getDrinkIngredientsForPrimaryKey(1));
		String html = db.getHtmlIngredientsWithoutLinksForPrimaryKey(1);
		assertTrue(html.startsWith("<ul style=\"margin-top:15px\"><li>2 1/2 oz Gin<li>1/2 oz Dry Vermouth<li>Olive"));
		assertFalse(html.contains("<a"));

		Ingredient vodka = db.getIngredientWithName("Vodka");
		assertEquals(6, vodka.primaryKey);
		assertEquals(1, vodka.categoryId);
		assertEquals(4, vodka.subcategoryId);
		assertEquals("A neutral spirit distilled from grain or potatoes.", vodka.description);
		assertFalse(vodka.custom);
		assertEquals("Rum", db.getIngredientWithPrimaryKey(4).name);
		assertNull(db.getIngredientWithPrimaryKey(99));
		assertEquals(Arrays.asList("LIQUOR", "MIXER", "GARNISH"), column(db.getIngredientCategoriesCursor(), 0));
	}

	@Test
	public void subcategoryLookupsAndCursors() {
		Database db = open();
		Map<Integer, String> mixers = new HashMap<Integer, String>();
		mixers.put(36, "Juice");
		mixers.put(37, "Soda");
		mixers.put(38, "Syrup");
		mixers.put(39, "Bitters");
		// The map is compared by equality, so its order does not matter.
		assertEquals(mixers, db.getIngredientSubcategoriesWithCategoryId(2));
		assertEquals(Arrays.asList("Dark Rum", "Light Rum", "Rum"), column(db.getIngredientsCursorWithSubcategoryId(2), 1));
		// Lower-case "dark" still matches "Dark Rum".
		assertEquals(Arrays.asList("Dark Rum"), column(db.getIngredientsCursorWithSubcategoryId(2, "dark"), 1));
		assertEquals("Soda", db.getIngredientSubcategoryName(37));
		assertNull(db.getIngredientSubcategoryName(99));
	}

	@Test
	public void drinkCategoryNameCursorExistsAndInsert() {
		Database db = open();
		assertEquals("Non-alcoholic", db.getDrinkCategoryName(4));
		// The cursor gives upper-case names, while getDrinkCategoryName gives "Non-alcoholic". In
		// the same way, a category inserted as "SHOOTERS" reads back as "Shooters".
		assertEquals(Arrays.asList("CLASSICS", "HIGHBALLS", "NON-ALCOHOLIC", "TROPICAL"), column(db.getDrinkCategoriesCursor(), 1));
		assertFalse(db.doesDrinkCategoryExist(5));
		db.insertDrinkCategoryWithName("SHOOTERS", 5);
		assertTrue(db.doesDrinkCategoryExist(5));
		assertEquals("Shooters", db.getDrinkCategoryName(5));
	}

	@Test
	public void cabinetQueriesAndRestoreFromPreferencesAfterAFreshCopy() throws Exception {
		Database db = open();
		assertFalse(db.areAnyCabinetItemsSelected());
		db.addIngredientSubcategoryToCabinet(4);
		db.addIngredientSubcategoryToCabinet(37);
		assertTrue(db.areAnyCabinetItemsSelected());
		assertEquals(Arrays.asList("Vodka"), column(db.getIngredientSubcategoriesCursorInCabinetWithCategoryId(1), 1));

		// An update brings a fresh copy of the data file; the preferences keep the cabinet.
		db.close();
		// delete() returns false if no file of that name exists, so this also checks the database
		// file's name.
		assertTrue(Mixologist.ctx.getDatabasePath("drinks.1.0.mp3").delete());
		forgetEarlierApp();
		db = open();
		// The reopened data has none of the earlier cabinet choices until the copy from
		// preferences runs. Subcategory 36 was never added, so it stays out.
		assertFalse(db.isSubcategoryIdInCabinet(4));
		db.copyCabinetSubcategoriesFromPrefsToDatabase();
		assertTrue(db.isSubcategoryIdInCabinet(4));
		assertTrue(db.isSubcategoryIdInCabinet(37));
		assertFalse(db.isSubcategoryIdInCabinet(36));
	}

	@Test
	public void bartendingCategoryMapAndCursor() {
		Database db = open();
		Map<Integer, String> techniques = new HashMap<Integer, String>();
		techniques.put(6, "Shaking");
		techniques.put(7, "Stirring");
		techniques.put(8, "Muddling");
		assertEquals(techniques, db.getBartendingCategoryMap(2));
		// An unknown category gives null, the same as the subcategory id lookup.
		assertNull(db.getBartendingCategoryMap(9));
		assertEquals(Arrays.asList("Glassware", "Techniques"), column(db.getBartendingCategoriesCursor(), 1));
	}

	// ---- diagnostics

	@Test
	public void diagnosticsRunAgainstTheDataAndLogTheirResults() {
		// Written out in full because the name Test is already taken by the imported JUnit
		// annotation.
		com.galderix.mixologist.db.Test diagnostics = new com.galderix.mixologist.db.Test(open());
		diagnostics.testGetRandomDrinks();
		// testGetRandomDrinks logs under "GlassId" 100 times, and every glass and mixer it logs is
		// 15 and 37.
		assertEquals(100, logged("GlassId").size());
		assertTrue(logged("GlassId").stream().allMatch("15"::equals));
		assertTrue(logged("MixerSubcatId").stream().allMatch("37"::equals));

		diagnostics.testFavorites();
		assertTrue(logged("[Test]").contains("Drink Name: Martini"));
		// testFavorites logs exactly one drink name, Martini.
		assertEquals(1, logged("[Test]").stream().filter(m -> m.startsWith("Drink Name:")).count());

		diagnostics.testHydrate();
		assertTrue(logged("[Test]").contains("Instructions: Stir the gin and vermouth with ice.<br/>Strain into a chilled cocktail glass and garnish with an olive."));
		// Unlike the without-links HTML checked earlier, the ingredient HTML logged here contains
		// anchors, such as the one around "Gin".
		assertTrue(logged("[Test]").stream().anyMatch(m -> m.startsWith("Ingredients: <ul") && m.contains(">Gin</a>")));
	}
}
