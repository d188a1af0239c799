package com.galderix.mixologist.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galderix.mixologist.Mixologist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Singleton helper over a prebuilt SQLite file that is copied from the assets, not built with SQL.
 * Every query uses the db field, so createDatabase and then openDatabase must run before any query
 * method. Methods returning a Cursor hand it to the caller to close. The others close their cursor
 * before returning a value.
 */
public class Database extends SQLiteOpenHelper {
	/** Log tag */
	public static String LOG = "[Test]";

	/** The Android's default system path of your application database. */
	private static String DATABASE_PATH;

	/** Log tag for debugging */
	private static final String TAG = "Database";

	/** Database name */
	private static final String DATABASE_NAME = "drinks"+".1.0.mp3";

	/** Database version */
	private static final int DATABASE_VERSION = 1;

	/** Database */
	private SQLiteDatabase db;

	/** Application context */
	private final Context context;

	/** Singleton Database instance */
	private static Database instance = null;

	/**
	 * Gets instance of Database
	 * 
	 * @param context
	 *            (Context): Takes current application context
	 */
	public static Database getInstance(Context context) {
		// Lazy creation with no locking, so the first call should come from one thread. The
		// context passed on later calls is ignored.
		if (instance == null) {
			instance = new Database(context);
		}
		return instance;
	}

	/**
	 * Constructor. Private for singleton class.
	 * 
	 * @param context
	 *            (Context): Takes current application context
	 */
	private Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;

		// copyDatabase, checkDatabase and openDatabase all build the file path from this directory
		// plus DATABASE_NAME: the folder where the helper creates its file.
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";

		Log.e(TAG, "DATABASE_PATH: " + DATABASE_PATH);
	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
		}
		super.close();
	}

	/**
	 * Empty on purpose: the tables are never built with SQL. They arrive with the asset that
	 * copyDatabase writes over the helper's file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty because the schema and data come from the copied asset, not from SQL run here.
	 * Raising DATABASE_VERSION alone changes no tables. Changing DATABASE_NAME makes checkDatabase
	 * miss the old file, so the asset is copied again under the new name.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Opens the database, throws a SQLException if problem with database.
	 * 
	 * @throws SQLException
	 */
	public void openDatabase() throws SQLException {
		// Opened read-write because the cabinet, delete and insert methods write through db.
		// Throws if the file is missing, so createDatabase has to have run first.
		db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * 
	 * @throws IOException
	 */
	public void createDatabase() throws IOException {
		// Order matters here. getWritableDatabase lets the helper create the database file, then
		// copyDatabase overwrites that file with the asset. When checkDatabase finds a file that
		// opens, nothing is copied, so an existing install keeps its file even if the asset
		// changes.
		boolean dbExist = checkDatabase();

		if (!dbExist) {
			// The returned database is not kept; the helper holds it open until close().
			this.getWritableDatabase();
			copyDatabase();
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDatabase() {
		// Any failure to open read-only counts as not existing, including a file that is present
		// but unreadable as a database. That case also leads to a fresh copy over it.
		SQLiteDatabase checkDB = null;

		try {
			checkDB = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			// database does't exist yet.
		}

		boolean exists;
		if (checkDB != null) {
			checkDB.close();
			exists = true;
		} else {
			exists = false;
		}
		return exists;
	}

	/**
	 * Copies database from local assets-folder to the just created empty
	 * database in the system folder, from where it can be accessed and handled.
	 * This is done by transferring ByteStream.
	 */
	public void copyDatabase() throws IOException {
		try {
			// mkdir creates only the last directory of DATABASE_PATH; the parent must already
			// exist.
			File db = new File(DATABASE_PATH);
			if (!db.exists()) {
				db.mkdir();
			}
			File dbFile = new File(DATABASE_PATH + DATABASE_NAME);
			if (!dbFile.exists()) {
				dbFile.createNewFile();
			}
			// The asset must carry exactly DATABASE_NAME. It is copied in 1 KB chunks until read
			// returns no more bytes. Both streams close, whether or not the copy fails.
			try (InputStream assetDB = context.getAssets().open(DATABASE_NAME);
					OutputStream dbOut = new FileOutputStream(DATABASE_PATH + DATABASE_NAME)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = assetDB.read(buffer)) > 0) {
					dbOut.write(buffer, 0, length);
				}
				dbOut.flush();
			}
			Log.i(TAG, "New database created...");
		} catch (IOException e) {
			Log.e(TAG, "Could not create new database...");
			e.printStackTrace();
			// createDatabase passes the failure on to its caller.
			throw e;
		}
	}

	/**
	 * Utility method to capitalize the first letter in a string.
	 * 
	 * @param s
	 *            (String): The original string
	 * @return (String) The fixed string
	 */
	private String capitalize(String s) {
	    // Upper-cases the first character and lower-cases the rest: "dARK RUM" gives "Dark rum".
	    // An empty string throws StringIndexOutOfBoundsException and null throws
	    // NullPointerException.
	    String firstLetter = s.substring(0, 1);
	    String remainder = s.substring(1);
	    return firstLetter.toUpperCase() + remainder.toLowerCase();
	}
	 
	/**
	 * Utility method to fetch Ingredients from a passed cursor.
	 * 
	 * @param c
	 *            (Cursor): The original cursor
	 * @return (List<Ingredient>) The fetched ingredients
	 */
	private List<Ingredient> fetchIngredients(Cursor c) {
		// Reads columns 0 to 6 by position, so the SELECT must list _id, name, description,
		// category_id, subcategory_id, custom, dynamic in that order. custom and dynamic are true
		// for any value above 0. Returns null, not an empty list, when the cursor has no rows.
		List<Ingredient> results = new ArrayList<Ingredient>();
	    if (!c.moveToFirst()) { return null; }
	 
	    do {
	        Integer primaryKey = c.getInt(0);
	        String name = c.getString(1);
	        String description = c.getString(2);
	        Integer categoryId = c.getInt(3);
	        Integer subcategoryId = c.getInt(4);
	        boolean custom = (c.getInt(5) > 0);
	        boolean dynamic = (c.getInt(6) > 0);
	        Ingredient i = new Ingredient(primaryKey, name, description, categoryId, subcategoryId, custom, dynamic);
	        results.add(i);
	    } while (c.moveToNext());
	 
	    return results;
	}

	public Cursor getAllDrinksCursor() {
		// Every drink-list query returns _id, glass_id, name, ingredient_string in this order.
		// Keep the same columns and order when editing any of them.
		String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks ORDER BY name";
	    return db.rawQuery(sql, null);
	}

	public Cursor getAllDrinksCursor(String searchString) {
		// Doubling single quotes keeps the search inside the SQL string literal: "Planter's"
		// becomes "Planter''s". % and _ typed by the user still act as LIKE wildcards.
		searchString = searchString.replace("'", "''");
		String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks WHERE name LIKE '%" + searchString + "%' ORDER BY name";
	    return db.rawQuery(sql, null);
	}
	


	/**
	 * Get a Cursor of drinks based on a category id.
	 * 
	 * @param categoryId
	 *            (int): Your categoryId
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getDrinksCursorWithCategoryId(int categoryId) {
	    String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks WHERE category_id = ? ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
	}
	
	/**
	 * Get a Cursor of drinks based on a category id and search string.
	 * 
	 * @param categoryId
	 *            (int): Your categoryId
	 * @param searchString
	 *            (String): Your search string
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getDrinksCursorWithCategoryId(int categoryId, String searchString) {
		searchString = searchString.replace("'", "''");
		String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks "
				+ "WHERE category_id = ? AND name LIKE '%" + searchString + "%' ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
	}

	/**
	 * Get a Cursor containing drinks containing an ingredient category.
	 * 
	 * @param ingredientId
	 *            (int): The ingredient id
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getDrinksCursorWithIngredientId(int ingredientId) {
		// Matches drinks that use the ingredient directly. When that ingredient's row has super >
		// 0, it also matches drinks using any ingredient that shares its subcategory_id. Both
		// placeholders bind the same id. DISTINCT lists a drink once, however many of its
		// drinks_ingredients rows match.
		String sql = "SELECT DISTINCT d._id, d.glass_id, d.name, d.ingredient_string FROM drinks d "
				+ "JOIN drinks_ingredients di ON di.drink_id = d._id "
				+ "WHERE di.ingredient_id = ? "
				+ "OR di.ingredient_id IN (SELECT i3._id FROM ingredients i2 "
				+ "JOIN ingredients i3 ON i2.subcategory_id = i3.subcategory_id "
				+ "WHERE i2._id = ? AND i2.super > 0) "
				+ "ORDER BY d.name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientId), String.valueOf(ingredientId)});
	}

	/**
	 * Get a Cursor containing drinks containing an ingredient category and
	 * search string.
	 * 
	 * @param ingredientId
	 *            (int): The ingredient id
	 * @param searchString
	 *            (String): Your search string
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getDrinksCursorWithIngredientId(int ingredientId, String searchString) {
		searchString = searchString.replace("'", "''");
	    // The same drinks as the one-argument version, narrowed by name.
	    String sql = "SELECT DISTINCT d._id, d.glass_id, d.name, d.ingredient_string FROM drinks d, drinks_ingredients di "
	    		+ "WHERE di.drink_id=d._id AND (di.ingredient_id = ? "
	    		+ "OR di.ingredient_id IN (SELECT i3._id FROM ingredients i2 "
	    		+ "JOIN ingredients i3 ON i2.subcategory_id = i3.subcategory_id "
	    		+ "WHERE i2._id = ? AND i2.super > 0)) "
	    		+ "AND d.name LIKE '%" + searchString + "%' ORDER BY d.name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientId), String.valueOf(ingredientId)});
	}
	
	/**
	 * Favorites are the key set of the "favoriteDrinkIds" preferences, with ids written by
	 * String.valueOf(int). Example: keys {"3", "12"} give "3,12", in the key set's order. The
	 * substring drops the trailing comma. Returns null when there are no favorites.
	 */
	protected String getImplodedFavoriteDrinkIds() {
		SharedPreferences favePrefs = Mixologist.ctx.getSharedPreferences("favoriteDrinkIds", Context.MODE_PRIVATE);
		Map<String, ?> faveMap = favePrefs.getAll();
		Set<String> keySet = faveMap.keySet();
		
		if (keySet.size() != 0) {
			StringBuffer implodedDrinkIdBuffer = new StringBuffer();
			for (String drinkId : keySet) {
				implodedDrinkIdBuffer.append(drinkId+",");
			}
			String implodedDrinkIds = implodedDrinkIdBuffer.substring(0, implodedDrinkIdBuffer.length()-1);
			return implodedDrinkIds;
		} else {
			return null;
		}
	}
	
	public Cursor getFavoriteDrinks() {
		// With no favorites the imploded list is null, so the text reads IN (null) and the query
		// returns no rows.
		String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks "
				+ "WHERE _id IN (" + getImplodedFavoriteDrinkIds() + ") ORDER BY name";
	    return db.rawQuery(sql, null);
	}

	public Cursor getFavoriteDrinks(String searchString) {
		searchString = searchString.replace("'", "''");
		String sql = "SELECT _id, glass_id, name, ingredient_string FROM drinks "
				+ "WHERE _id IN ("+ getImplodedFavoriteDrinkIds() + ") AND name LIKE '%" + searchString + "%' ORDER BY name";
	    return db.rawQuery(sql, null);
	}

	/**
	 * Get a drink based on a primary key.
	 * 
	 * @param primaryKey
	 *            (Integer): Your primaryKey
	 * @return (Drink) The resulting drink
	 */
	public Drink getDrinkWithPrimaryKey(int primaryKey) {
		String sql = "SELECT glass_id, category_id, name FROM drinks WHERE _id = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	 
	    // Drink takes the key, glass_id, category_id and name in that order. Returns null when no
	    // row has this key.
	    Drink d = new Drink(primaryKey, cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return d;
	}

	/**
	 * Get a drink based on a name.
	 * 
	 * @param name
	 *            (String): Your drink name
	 * @return (Drink) The resulting drink
	 */
	public Drink getDrinkWithName(String name) {
		String sql = "SELECT _id, glass_id, category_id FROM drinks WHERE name = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{name});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	 
	    // With several drinks of the same name, the first row returned is used.
	    Drink d = new Drink(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), name);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return d;
	}

	/**
	 * Membership lives in the key set of "favoriteDrinkIds", with keys from String.valueOf.
	 * isFavoriteDrink and getImplodedFavoriteDrinkIds look keys up the same way. The check skips
	 * the edit when the id is already there.
	 */
	public void addDrinkToFavorites(int primaryKey) {
		SharedPreferences favePrefs = Mixologist.ctx.getSharedPreferences("favoriteDrinkIds", Context.MODE_PRIVATE);
		Map<String, ?> faveMap = favePrefs.getAll();
		Set<String> keySet = faveMap.keySet();
		
		if (!keySet.contains(String.valueOf(primaryKey))) {
			SharedPreferences.Editor favePrefsEditor = favePrefs.edit();
			favePrefsEditor.putString(String.valueOf(primaryKey), "");
			favePrefsEditor.commit();
		}
	}

	public void removeDrinkFromFavorites(int primaryKey) {
		String pk = String.valueOf(primaryKey);
		SharedPreferences favePrefs = Mixologist.ctx.getSharedPreferences("favoriteDrinkIds", Context.MODE_PRIVATE);
		Map<String, ?> faveMap = favePrefs.getAll();
		Set<String> keySet = faveMap.keySet();
		
		if (keySet.contains(pk)) {
			SharedPreferences.Editor favePrefsEditor = favePrefs.edit();
			favePrefsEditor.remove(pk);
			favePrefsEditor.commit();
		}
	}

	/**
	 * Delete a drink based on a primary key.
	 * 
	 * @param primaryKey
	 *            (Integer): Your primaryKey
	 */
	public void deleteDrinkWithPrimaryKey(int primaryKey) {
		// Only the drinks row is removed. Rows in drinks_ingredients and drinks_subcategories stay
		// until deleteFromDrinksIngredients and deleteFromDrinksSubcategories run.
		String sql = "DELETE FROM drinks WHERE _id = ?";
		db.execSQL(sql, new String[]{String.valueOf(primaryKey)});
	}

	/**
	 * Delete a drink from drinks_ingredients based on a drink's primary key.
	 * 
	 * @param drink
	 *            (Drink): Your drink
	 */
	public void deleteFromDrinksIngredients(Drink drink) {
		String sql = "DELETE FROM drinks_ingredients WHERE drink_id = ?";
		db.execSQL(sql, new String[]{String.valueOf(drink.primaryKey)});
	}

	/**
	 * Delete a drink from drinks_subcategories based on a drink's primary key.
	 * 
	 * @param drink
	 *            (Drink): Your drink
	 */
	public void deleteFromDrinksSubcategories(Drink drink) {
		String sql = "DELETE FROM drinks_subcategories WHERE drink_id = ?";
		db.execSQL(sql, new String[]{String.valueOf(drink.primaryKey)});
	}

	/**
	 * Get a single ingredient with a name.
	 * 
	 * @param name
	 *            (String): Your ingredient's name
	 * @return (Ingredient) The ingredient
	 */
	public Ingredient getIngredientWithName(String name) {
		String sql = "SELECT _id, name, description, category_id, subcategory_id, custom, dynamic "
				+ "FROM ingredients WHERE name = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{name});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    // moveToFirst already succeeded, so fetchIngredients returns a non-empty list here. get(0)
	    // is the first ingredient with that name.
	    List<Ingredient> ingredients = fetchIngredients(cursor);
	    
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    return ingredients.get(0);
	}

	/**
	 * Get a single ingredient with a primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your ingredients' primary key
	 * @return (Ingredient) The ingredient
	 */
	public Ingredient getIngredientWithPrimaryKey(int primaryKey) {
		String sql = "SELECT _id, name, description, category_id, subcategory_id, custom, dynamic "
				+ "FROM ingredients WHERE _id = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<Ingredient> ingredients = fetchIngredients(cursor);
	    
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    return ingredients.get(0);
	}

	/**
	 * Get a single ingredient's name with a primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your ingredients' primary key
	 * @return (String) The name of the ingredient
	 */
	public String getIngredientName(int primaryKey) {
		String sql = "SELECT name FROM ingredients WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	 
	    String ingredientName = c.getString(0);
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return ingredientName;
	}

	/**
	 * Get a single ingredient's description with a primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your ingredients' primary key
	 * @return (String) The description of the ingredient
	 */
	public String getIngredientDescription(int primaryKey) {
		String sql = "SELECT description FROM ingredients WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	 
	    String ingredientDescription = c.getString(0);
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return ingredientDescription;
	}

	/**
	 * Get a single ingredient category's name from the category's primary
	 * key.
	 * 
	 * @param primaryKey
	 *            (int): Your ingredient category's primary key
	 * @return (String) The name of the category
	 */
	public String getIngredientCategoryName(int primaryKey) {
		String sql = "SELECT name FROM ingredient_categories WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	    // Category names are returned with only the first letter upper-case.
	    // getIngredientCategoriesCursor returns them as stored.
	    String categoryName = capitalize(c.getString(0));
	 
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return categoryName;
	}

	/**
	 * Get a Cursor of all ingredient's categories.
	 * 
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientCategoriesCursor() {
		// Names are returned as stored. getIngredientCategories capitalizes the same rows.
		String sql = "SELECT name FROM ingredient_categories ORDER BY _id";
	    return db.rawQuery(sql, null);
	}

	/**
	 * Get a list of all ingredient's categories.
	 * 
	 * @return (List<String>) The resulting list of ingredient category names
	 */
	public List<String> getIngredientCategories() {
		String sql = "SELECT name FROM ingredient_categories ORDER BY _id";
		Cursor cursor = db.rawQuery(sql, null);
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<String> results = new ArrayList<String>();
	    do {
	        String name = cursor.getString(0);
	        name = capitalize(name);
	        results.add(name);
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return results;
	}

	/**
	 * Get a Cursor of ingredients based on a category id.
	 * 
	 * @param ingredientCategoryId
	 *            (int): Your ingredientCategoryId
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientsCursorWithCategoryId(int ingredientCategoryId) {
		String sql = "SELECT _id, name FROM ingredients WHERE category_id = ? ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	}

	/**
	 * Get a Cursor of ingredients based on a category id and a search string.
	 * 
	 * @param ingredientCategoryId
	 *            (int): Your ingredientCategoryId
	 * @param searchString
	 *            (String): Your search string
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientsCursorWithCategoryId(int ingredientCategoryId, String searchString) {
		searchString = searchString.replace("'", "''");
		String sql = "SELECT _id, name FROM ingredients WHERE category_id = ? "
						+ "AND name LIKE '%" + searchString + "%' ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	}

	/**
	 * Get a Map of ingredient subcategories based on a category id.
	 * 
	 * @param ingredientCategoryId
	 *            (int): Your ingredientCategoryId
	 * @return (Map<Integer, String>) The Map of ingredient subcategories
	 */
	public Map<Integer, String> getIngredientSubcategoriesWithCategoryId(int ingredientCategoryId) {
		// Ordered by name in SQL, but a HashMap does not keep that order when iterated. Returns
		// null when the category has no subcategories.
		String sql = "SELECT _id, name FROM ingredient_subcategories WHERE category_id = ? ORDER BY name";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    Map<Integer, String> results = new HashMap<Integer, String>();
	    do {
	    	results.put(cursor.getInt(0), cursor.getString(1));
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return results;
	}

	/**
	 * Get a List of ingredient subcategory IDs based on a category id.
	 * 
	 * @param ingredientCategoryId
	 *            (int): Your ingredientCategoryId
	 * @return (List<Integer>) The List of ingredient subcategory IDs
	 */
	public List<Integer> getIngredientSubcategoryIdsWithCategoryId(int ingredientCategoryId) {
		String sql = "SELECT _id FROM ingredient_subcategories WHERE category_id = ? ORDER BY name";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<Integer> results = new ArrayList<Integer>();
	    // The leading 0 lines up with the "NONE" entry that
	    // getIngredientSubcategoryNamesWithCategoryId puts at index 0. Both queries filter and
	    // order the same way, so index n in one list names the id at index n in the other. A
	    // category with no subcategories returns null, not a list holding only 0.
	    results.add(0);
	    do {
	    	results.add(cursor.getInt(0));
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return results;
	}

	public List<String> getIngredientSubcategoryNamesWithCategoryId(int ingredientCategoryId) {
		String sql = "SELECT name FROM ingredient_subcategories WHERE category_id = ? ORDER BY name";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<String> results = new ArrayList<String>();
	    // Index 0 stands for no subcategory and pairs with the 0 id in
	    // getIngredientSubcategoryIdsWithCategoryId; keep both lists built the same way.
	    results.add("NONE");
	    do {
	    	results.add(cursor.getString(0));
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return results;
	}
	
	/**
	 * Get a Cursor of ingredients based on a subcategory id.
	 * 
	 * @param subcategoryId
	 *            (int): Your subcategoryId
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientsCursorWithSubcategoryId(int subcategoryId) {
		String sql = "SELECT _id, name FROM ingredients WHERE subcategory_id = ? ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(subcategoryId)});
	}

	/**
	 * Get a Cursor of ingredients based on a subcategory id and a search string.
	 * 
	 * @param subcategoryId
	 *            (int): Your subcategoryId
	 * @param searchString
	 *            (String): Your search string
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientsCursorWithSubcategoryId(int subcategoryId, String searchString) {
		searchString = searchString.replace("'", "''");
		String sql = "SELECT _id, name FROM ingredients WHERE subcategory_id = ? "
						+ "AND name LIKE '%" + searchString + "%' ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(subcategoryId)});
	}

	/**
	 * Get a single ingredient subcategory's name with a subcategory id.
	 * 
	 * @param subcategoryId
	 *            (int): Your ingredientSubcategoryId
	 * @return (String) The name of the subcategory
	 */
	public String getIngredientSubcategoryName(int subcategoryId) {
		String sql = "SELECT name FROM ingredient_subcategories WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(subcategoryId)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	 
	    String ingredientSubcategoryName = c.getString(0);
	 
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return capitalize(ingredientSubcategoryName);
	}

	/**
	 * Get a single drink category's name with the category's primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your drink category's primary key
	 * @return (String) The name of the category
	 */
	public String getDrinkCategoryName(int primaryKey) {
		String sql = "SELECT name FROM drink_categories WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	 
	    String drinkCategoryName = c.getString(0);
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return capitalize(drinkCategoryName);
	}

	/**
	 * Get a Cursor of drink categories.
	 * 
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getDrinkCategoriesCursor() {
		String sql = "SELECT _id, name FROM drink_categories ORDER BY name";
	    return db.rawQuery(sql, null);
	}

	/**
	 * Get a list of drink categories.
	 * 
	 * @return (List) The resulting list of DrinkCategory objects
	 */
	public List<DrinkCategory> getDrinkCategories() {
		String sql = "SELECT _id, name FROM drink_categories ORDER BY name";
		Cursor cursor = db.rawQuery(sql, null);
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<DrinkCategory> drinkCategories = new ArrayList<DrinkCategory>();
	    do {
	    	int pk = cursor.getInt(0);
	    	String name = cursor.getString(1);
			DrinkCategory drinkCategory = new DrinkCategory(pk, name);
	        drinkCategories.add(drinkCategory);
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return drinkCategories;
	}

	/**
	 * Check if a drink category exists based on a primary key.
	 * 
	 * @return (boolean) Whether or not the drink category exists
	 */
	public boolean doesDrinkCategoryExist(int primaryKey) {
		// COUNT(*) always returns one row, so the result is true exactly when a category with this
		// key exists.
		String sql = "SELECT COUNT(*) FROM drink_categories WHERE _id = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return false;
	    }
	    boolean result = (cursor.getInt(0) != 0);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return result;
	}

	/**
	 * Insert a new category into the database.
	 * 
	 * @param categoryName
	 *            (String): Your new categoryName
	 * @param primaryKey
	 *            (int): The primary key
	 */
	public void insertDrinkCategoryWithName(String categoryName, int primaryKey) {
		String sql = "INSERT INTO drink_categories (_id, name) VALUES (?, ?)";
		db.execSQL(sql, new String[]{String.valueOf(primaryKey), categoryName});
	}

	/**
	 * Get a single drink category name with a category id.
	 * 
	 * @param primaryKey
	 *            (int): Your primaryKey
	 * @return (String) The name of the category
	 */
	public String getCategoryNameForPrimaryKey(int primaryKey) {
		String sql = "SELECT name FROM drink_categories WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	 
	    String drinkCategoryName = c.getString(0);
	 
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return capitalize(drinkCategoryName);
	}

	/**
	 * Get a list of all drink ingredients for a given drink's primary key.
	 * 
	 * @param primaryKey
	 *            (int): The drink's primary key
	 * @return (List<String>) The ingredients list for a drink
	 */
	public List<String> getDrinkIngredientsForPrimaryKey(int primaryKey) {
		String sql;
		// Fixed to false, so this list always uses the amount column. Only
		// getHtmlIngredientsForPrimaryKey reads the metric setting.
		boolean metricUnits = false;
		if (metricUnits) {
			sql = "SELECT di.amount_metric, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		} else {
			// Ordering by category_id groups ingredients by category. di._id keeps the recipe's
			// row order within each group.
			sql = "SELECT di.amount, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		}
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    List<String> ingredientList = new ArrayList<String>();
	    do {
	    	StringBuffer ingredient = new StringBuffer();
	        String amount = cursor.getString(0);
	        String name = cursor.getString(1);
	        // The amount must not be NULL, since length() is called on it. An empty amount leaves
	        // just the name: "1 oz" and "Vodka" give "1 oz Vodka", while "" and "Ice" give "Ice".
	        if (amount.length() > 0) {
	        	ingredient.append(amount);
	        	ingredient.append(" ");
	        }
	        ingredient.append(name);
	        ingredientList.add(ingredient.toString());
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return ingredientList;
	}

	/**
	 * Get an html string of all drink ingredients for a given drink's primary
	 * key.
	 * 
	 * @param primaryKey
	 *            (int): The drink's primary key
	 * @return (String) The ingredients list for a drink
	 */
	public String getHtmlIngredientsForPrimaryKey(int primaryKey) {
		String sql;
		// Picks amount_metric or amount according to the "isMetric" setting.
		boolean metricUnits = getMetricUnits();
		if (metricUnits) {
			sql = "SELECT i._id, di.amount_metric, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		} else {
			sql = "SELECT i._id, di.amount, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		}
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    StringBuffer html = new StringBuffer();
		html.append("<ul style=\"margin-top:15px\">");
	    do {
	    	int ingredientId = cursor.getInt(0);
	        String ingredientAmount = cursor.getString(1);
	        String ingredientName = cursor.getString(2);
	        html.append("<li>");
	        if (ingredientAmount.length() > 0) {
	        	html.append(ingredientAmount);
	        	html.append(" ");
	        }
	        // The href holds only the ingredient id: id 42 gives href="42".
	        html.append("<a class=\"ing\" href=\""+ingredientId+"\">");
	        html.append(ingredientName);
	        html.append("</a></li>");
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    html.append("</ul>");
	    return html.toString();
	}

	/**
	 * Get an html string of all drink ingredients for a given drink's primary
	 * key, but without links.
	 * 
	 * @param primaryKey
	 *            (int): The drink's primary key
	 * @return (String) The ingredients list for a drink
	 */
	public String getHtmlIngredientsWithoutLinksForPrimaryKey(int primaryKey) {
		String sql;
		// Fixed to false, as in getDrinkIngredientsForPrimaryKey.
		boolean metricUnits = false;
		if (metricUnits) {
			sql = "SELECT di.amount_metric, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		} else {
			sql = "SELECT di.amount, i.name FROM drinks_ingredients di, ingredients i "
	    			+ "WHERE di.ingredient_id=i._id AND di.drink_id = ? ORDER BY i.category_id, di._id";
		}
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    StringBuffer html = new StringBuffer();
		html.append("<ul style=\"margin-top:15px\">");
	    do {
	        String ingredientAmount = cursor.getString(0);
	        String ingredientName = cursor.getString(1);
	        html.append("<li>");
	        if (ingredientAmount.length() > 0) {
	        	html.append(ingredientAmount);
	        	html.append(" ");
	        }
	        html.append(ingredientName);
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    html.append("</ul>");
	    return html.toString();
	}

	public String getDrinkInstructionsForPrimaryKey(int primaryKey) {
		String sql = "SELECT instructions FROM drinks WHERE _id = ?";
	    Cursor c = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!c.moveToFirst()) {
	    	c.close();
	    	return null;
	    }
	    
	    String instructions = c.getString(0);
	    if (c != null && !c.isClosed()) {
	        c.close();
	    }
	    
	    return instructions;
	}

	/**
	 * Get the favorite status of a drink for a given drink primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your drink's primary key
	 * @return (boolean) The favorite status of the drink
	 */
	public boolean isFavoriteDrink(int primaryKey) {
		SharedPreferences favePrefs = Mixologist.ctx.getSharedPreferences("favoriteDrinkIds", Context.MODE_PRIVATE);
		Map<String, ?> faveMap = favePrefs.getAll();
		Set<String> keySet = faveMap.keySet();
		
		return keySet.contains(String.valueOf(primaryKey));
	}

	/**
	 * Get the featured status of a drink for a given drink primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your drink's primary key
	 * @return (boolean) The featured status of the drink
	 */
	public boolean isFeaturedDrink(int primaryKey) {
		String sql = "SELECT featured FROM drinks WHERE _id = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return false;
	    }
	 
	    // Any nonzero featured value counts as featured. An unknown key gives false.
	    boolean featured = (cursor.getInt(0) != 0);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    return featured;
	}

	/**
	 * Get the custom status of a drink for a given drink primary key.
	 * 
	 * @param primaryKey
	 *            (int): Your drink's primary key
	 * @return (boolean) The custom status of the drink
	 */
	public boolean isCustomDrink(int primaryKey) {
		String sql = "SELECT custom FROM drinks WHERE _id = ?";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return false;
	    }
	 
	    // Any nonzero custom value counts as custom. An unknown key gives false.
	    boolean custom = (cursor.getInt(0) != 0);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    return custom;
	}

	/**
	 * Copy cabinet subcategories from the SharedPreferences object to the
	 * database after an app update, etc.
	 */
	public void copyCabinetSubcategoriesFromPrefsToDatabase() {
		// The cabinet is kept both as the cabinet column and as keys of the
		// "cabinetSubcategoryIds" preferences. The preferences survive a fresh database copy, so
		// this writes them back into the column. Each key must parse as an int; Integer.parseInt
		// throws NumberFormatException on any other key and stops the loop, leaving the rest
		// unapplied.
		SharedPreferences cabinetPrefs = Mixologist.ctx.getSharedPreferences("cabinetSubcategoryIds", Context.MODE_PRIVATE);
		Map<String, ?> cabinetMap = cabinetPrefs.getAll();
		Set<String> keySet = cabinetMap.keySet();
		
		for (String subcatId : keySet) {
			// The key is parsed to int before concatenation, so only a number reaches the SQL
			// text.
			String sql = "UPDATE ingredient_subcategories SET cabinet = 1 WHERE _id = " + Integer.parseInt(subcatId);
			db.execSQL(sql);
		}
	}

	/**
	 * Get whether or not an ingredient subcategory id is in the cabinet.
	 * 
	 * @param primaryKey
	 *            (int): Your ingredient subcategory primary key
	 * @return (boolean) Whether the ingredient subcategory id is in the cabinet
	 */
	public boolean isSubcategoryIdInCabinet(int primaryKey) {
		// True only when the subcategory exists and its cabinet flag is exactly 1.
		String sql = "SELECT COUNT(*) FROM ingredient_subcategories WHERE _id = ? AND cabinet = 1";
	    Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return false;
	    }
	    boolean result = (cursor.getInt(0) != 0);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return result;
	}

	/**
	 * Get a Cursor of ingredient subcategories in the cabinet based on a
	 * category id.
	 * 
	 * @param ingredientCategoryId
	 *            (int): Your ingredientCategoryId
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getIngredientSubcategoriesCursorInCabinetWithCategoryId(int ingredientCategoryId) {
		String sql = "SELECT _id, name FROM ingredient_subcategories WHERE category_id = ? AND cabinet = 1 ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	}

	public Cursor getCabinetIngredientSubcategoriesCursorWithCategoryId(int ingredientCategoryId) {
		String sql = "SELECT _id, name, cabinet FROM ingredient_subcategories WHERE category_id = ? ORDER BY name";
	    return db.rawQuery(sql, new String[]{String.valueOf(ingredientCategoryId)});
	}

	/**
	 * Add an ingredient subcategory to the cabinet.
	 * 
	 * @param primaryKey
	 *            (int): The subcategory primaryKey.
	 */
	public void addIngredientSubcategoryToCabinet(int primaryKey) {
		// The "cabinetDrinks" preferences are wiped on every cabinet change, so nothing stored
		// there outlives an edit to the cabinet.
		SharedPreferences cabinetDrinksPrefs = Mixologist.ctx.getSharedPreferences("cabinetDrinks", Context.MODE_PRIVATE);
		SharedPreferences.Editor cabinetDrinksPrefsEditor = cabinetDrinksPrefs.edit(); 
		cabinetDrinksPrefsEditor.clear();
		cabinetDrinksPrefsEditor.commit();
		
		String sql = "UPDATE ingredient_subcategories SET cabinet = 1 WHERE _id = "+primaryKey;
		db.execSQL(sql);
		
		SharedPreferences cabinetSubcategoryPrefs = Mixologist.ctx.getSharedPreferences("cabinetSubcategoryIds", Context.MODE_PRIVATE);
		Map<String, ?> cabinetSubcategoryMap = cabinetSubcategoryPrefs.getAll();
		Set<String> cabinetSubcategoryKeySet = cabinetSubcategoryMap.keySet();
		
		if (!cabinetSubcategoryKeySet.contains(String.valueOf(primaryKey))) {
			SharedPreferences.Editor cabinetSubcategoryPrefsEditor = cabinetSubcategoryPrefs.edit();
			cabinetSubcategoryPrefsEditor.putString(String.valueOf(primaryKey), "");
			cabinetSubcategoryPrefsEditor.commit();
		}
	}

	/**
	 * Remove an ingredient subcategory from the cabinet.
	 * 
	 * @param primaryKey
	 *            (int): The subcategory primaryKey.
	 */
	public void removeIngredientSubcategoryFromCabinet(int primaryKey) {
		// Clears "cabinetDrinks" for the same reason as addIngredientSubcategoryToCabinet, before
		// the cabinet flag changes.
		SharedPreferences cabinetDrinksPrefs = Mixologist.ctx.getSharedPreferences("cabinetDrinks", Context.MODE_PRIVATE);
		SharedPreferences.Editor cabinetDrinksPrefsEditor = cabinetDrinksPrefs.edit(); 
		cabinetDrinksPrefsEditor.clear();
		cabinetDrinksPrefsEditor.commit();
		
		String sql = "UPDATE ingredient_subcategories SET cabinet = 0 WHERE _id = "+primaryKey;
		db.execSQL(sql);
		
		SharedPreferences cabinetSubcategoryPrefs = Mixologist.ctx.getSharedPreferences("cabinetSubcategoryIds", Context.MODE_PRIVATE);
		Map<String, ?> cabinetSubcategoryMap = cabinetSubcategoryPrefs.getAll();
		Set<String> cabinetSubcategoryKeySet = cabinetSubcategoryMap.keySet();
		
		if (cabinetSubcategoryKeySet.contains(String.valueOf(primaryKey))) {
			SharedPreferences.Editor cabinetSubcategoryPrefsEditor = cabinetSubcategoryPrefs.edit();
			cabinetSubcategoryPrefsEditor.remove(String.valueOf(primaryKey));
			cabinetSubcategoryPrefsEditor.commit();
		}
	}

	/**
	 * Get a Cursor of all the drinks that the user can make from his/her
	 * cabinet.
	 * 
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getAllCabinetDrinks() {
		// A drink counts as makeable when the number of its ingredient rows whose subcategory has
		// cabinet = 1 equals the total number of its ingredient rows. Example: three rows with two
		// in the cabinet gives 2 versus 3, so the drink is left out. A drink with no ingredient
		// rows gives 0 = 0 and is always listed. An ingredient whose subcategory_id matches no
		// ingredient_subcategories row is never counted, so a drink using one never appears.
		String sql = "SELECT d._id, d.glass_id, d.name, d.ingredient_string FROM drinks d "
					+ "WHERE (SELECT COUNT(*) FROM ingredients i, drinks_ingredients di, ingredient_subcategories s "
					+ "WHERE di.drink_id = d._id AND di.ingredient_id = i._id "
					+ "AND i.subcategory_id = s._id AND s.cabinet = 1 ) = "
					+ "(SELECT COUNT(*) FROM drinks_ingredients WHERE drink_id = d._id) "
					+ "ORDER BY d.name";
	    return db.rawQuery(sql, null);
	}

	/**
	 * Get a Cursor of all the drinks that the user can make from his/her
	 * cabinet based on a search string.
	 * 
	 * @param searchString
	 *            (String): Your search string
	 * @return (Cursor) The resulting Cursor
	 */
	public Cursor getAllCabinetDrinks(String searchString) {
		searchString = searchString.replace("'", "''");
		// Same all-ingredients-in-cabinet test as getAllCabinetDrinks(), further limited by the
		// LIKE match on the drink name.
		String sql = "SELECT d._id, d.glass_id, d.name, d.ingredient_string FROM drinks d "
				+ "WHERE (SELECT COUNT(*) FROM ingredients i, drinks_ingredients di, ingredient_subcategories s "
				+ "WHERE di.drink_id = d._id AND di.ingredient_id = i._id AND i.subcategory_id = s._id "
				+ "AND s.cabinet = 1 ) = (SELECT COUNT(*) FROM drinks_ingredients WHERE drink_id = d._id)"
				+ " AND d.name LIKE '%" + searchString + "%' ORDER BY d.name";
	    return db.rawQuery(sql, null);
	}

	/**
	 * Checks if any cabinet items are selected.
	 * 
	 * @return (boolean) Whether there are any cabinet items selected
	 */
	public boolean areAnyCabinetItemsSelected() {
		// True when at least one subcategory has cabinet = 1.
		String sql = "SELECT COUNT(*) FROM ingredient_subcategories WHERE cabinet = 1";
	    Cursor cursor = db.rawQuery(sql, null);
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return false;
	    }
	 
	    int result = cursor.getInt(0);
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    return result > 0;
	}

	/**
	 * Get a random drink based on the categories and glass filters. If any of
	 * the categories or the glass are not known yet, they should be random
	 * selected too.
	 * 
	 * 
	 * @param liquorSubcatId
	 * @param mixerSubcatId
	 * @param glassId
	 * @return (Map<String, Integer>) A map of the drink's primary key and its
	 *         categories and glass id
	 */
	public Map<String, Integer> getRandomDrink(Integer liquorSubcatId, Integer mixerSubcatId, Integer glassId) {
		// Each of the eight branches treats a null argument as unknown and fills it from one
		// random matching row; known arguments are used as filters and returned unchanged.
		// Example: liquor 5, mixer null, glass null picks a random drink with liquor subcategory 5
		// and returns that drink's mixer subcategory and glass. Returns null when no row matches
		// the known filters.
		Integer primaryKey = 0;
		Cursor cursor = null;
		// How the method of finding a random drink changes as we build up knowledge.
		if (glassId == null) {
			if (liquorSubcatId == null && mixerSubcatId == null) { // glass = n, liquor = n, mixer = n
				String sql = "SELECT s.drink_id, s.liquor_subcategory_id, s.mixer_subcategory_id, "
		    			+ "d.glass_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql,null);
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    liquorSubcatId = cursor.getInt(1);
			    mixerSubcatId = cursor.getInt(2);
			    glassId = cursor.getInt(3);
			} else if (liquorSubcatId == null && mixerSubcatId != null) { // glass = n, mixer = known
				String sql = "SELECT s.drink_id, s.liquor_subcategory_id, d.glass_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.mixer_subcategory_id = ? ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(mixerSubcatId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    liquorSubcatId = cursor.getInt(1);
			    glassId = cursor.getInt(2);
			} else if (liquorSubcatId != null && mixerSubcatId == null) { // glass = n, liquor = known
				String sql = "SELECT s.drink_id, s.mixer_subcategory_id, d.glass_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.liquor_subcategory_id = ? ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    mixerSubcatId = cursor.getInt(1);
			    glassId = cursor.getInt(2);
			} else if (liquorSubcatId != null && mixerSubcatId != null) { // glass = n, liquor = known, mixer = known
				String sql = "SELECT s.drink_id, d.glass_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.liquor_subcategory_id = ? "
		    			+ "AND s.mixer_subcategory_id = ? ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId), String.valueOf(mixerSubcatId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    glassId = cursor.getInt(1);
			}
		} else { // glass = known
			if (liquorSubcatId == null && mixerSubcatId == null) { // liquor = n, mixer = n, glass = known
				String sql = "SELECT s.drink_id, s.liquor_subcategory_id, s.mixer_subcategory_id "
		    			+ "FROM drinks_subcategories s, drinks d WHERE s.drink_id=d._id AND d.glass_id = ? "
		    			+ "ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(glassId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    liquorSubcatId = cursor.getInt(1);
			    mixerSubcatId = cursor.getInt(2);
			} else if (liquorSubcatId == null && mixerSubcatId != null) { // liquor = n, mixer = known, glass = known
				String sql = "SELECT s.drink_id, s.liquor_subcategory_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.mixer_subcategory_id = ? AND d.glass_id = ? "
		    			+ "ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(mixerSubcatId), String.valueOf(glassId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    liquorSubcatId = cursor.getInt(1);
			} else if (liquorSubcatId != null && mixerSubcatId == null) { // liquor = known, mixer = n, glass = known
				String sql = "SELECT s.drink_id, s.mixer_subcategory_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.liquor_subcategory_id = ? AND d.glass_id = ? "
		    			+ "ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId), String.valueOf(glassId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			    mixerSubcatId = cursor.getInt(1);
			} else if (liquorSubcatId != null && mixerSubcatId != null) { // liquor = known, mixer = known, glass = known
				String sql = "SELECT s.drink_id FROM drinks_subcategories s, drinks d "
		    			+ "WHERE s.drink_id=d._id AND s.liquor_subcategory_id = ? AND s.mixer_subcategory_id = ? "
		    			+ "AND d.glass_id = ? ORDER BY RANDOM() LIMIT 1";
				cursor = db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId), String.valueOf(mixerSubcatId), String.valueOf(glassId)});
			    if (!cursor.moveToFirst()) { cursor.close(); return null; }
			    primaryKey = cursor.getInt(0);
			}
		}
	 
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    
	    Map<String, Integer> results = new HashMap<String, Integer>();
	    results.put("primaryKey", primaryKey);
	    results.put("liquorSubcatId", liquorSubcatId);
	    results.put("mixerSubcatId", mixerSubcatId);
	    results.put("glassId", glassId);
	    
	    return results;
	}

	/**
	 * All drinks matching every one of the three filters, sorted by name, for the same combination
	 * getRandomDrink returns.
	 */
	public Cursor getRandomDrinksCursor(int liquorSubcatId, int mixerSubcatId, int glassId) {
		String sql = "SELECT d._id, d.glass_id, d.name, d.ingredient_string "
				+ "FROM drinks_subcategories ds, drinks d "
				+ "WHERE d._id=ds.drink_id AND ds.liquor_subcategory_id = ? "
				+ "AND ds.mixer_subcategory_id = ? AND d.glass_id = ? ORDER BY d.name";
		return db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId), String.valueOf(mixerSubcatId), String.valueOf(glassId)});
	}

	public Cursor getRandomDrinksCursor(int liquorSubcatId, int mixerSubcatId, int glassId, String searchString) {
		searchString = searchString.replace("'", "''");
		String sql = "SELECT d._id, d.glass_id, d.name, d.ingredient_string "
				+ "FROM drinks_subcategories ds, drinks d "
				+ "WHERE d._id=ds.drink_id AND ds.liquor_subcategory_id = ? "
				+ "AND ds.mixer_subcategory_id = ? AND d.glass_id = ? "
				+ "AND d.name LIKE '%" + searchString + "%' ORDER BY d.name";
		return db.rawQuery(sql, new String[]{String.valueOf(liquorSubcatId), String.valueOf(mixerSubcatId), String.valueOf(glassId)});
	}

	/**
	 * Returns null, not an empty list, when there are no glasses.
	 */
	public List<Integer> getGlassIdList() {
		String sql = "SELECT _id FROM glasses ORDER BY _id";
		Cursor cursor = db.rawQuery(sql, null);
	 
	    if (!cursor.moveToFirst()) {
	    	cursor.close();
	    	return null;
	    }
	    
	    List<Integer> results = new ArrayList<Integer>();
	    do {
	        results.add(cursor.getInt(0));
	    } while (cursor.moveToNext());
	    if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
	    return results;
	}

	public Map<Integer, String> getBartendingCategories() {
		// The HashMap does not keep the _id order from the query. Returns null when the table is
		// empty.
		Map<Integer, String> results = new HashMap<Integer, String>();
		String sql = "SELECT _id, name FROM bartending_categories ORDER BY _id";
		Cursor cursor = db.rawQuery(sql, null);
		
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		do {
			Integer primaryKey = cursor.getInt(0);
			String name = cursor.getString(1);
			results.put(primaryKey, name);
		} while (cursor.moveToNext());
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return results;
	}

	public Map<Integer, String> getBartendingCategoryMap(int categoryId) {
		// Same as getBartendingCategories: _id order is lost in the HashMap, and an empty result
		// gives null.
		Map<Integer, String> results = new HashMap<Integer, String>();
		String sql = "SELECT _id, name FROM bartending WHERE category_id = ? ORDER BY _id";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
		
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		do {
			Integer primaryKey = cursor.getInt(0);
			String name = cursor.getString(1);
			results.put(primaryKey, name);
		} while (cursor.moveToNext());
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return results;
	}

	public Cursor getBartendingCategoryCursor(int categoryId) {
		String sql = "SELECT _id, name FROM bartending WHERE category_id = ? ORDER BY _id";
		return db.rawQuery(sql, new String[]{String.valueOf(categoryId)});
	}

	public Cursor getBartendingCategoriesCursor() {
		String sql = "SELECT _id, name FROM bartending_categories ORDER BY _id";
		return db.rawQuery(sql, null);
	}

	public Info getBartendingItem(int primaryKey) {
		String sql = "SELECT name, value, image FROM bartending WHERE _id = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(primaryKey)});
		
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
	    Info info = new Info();
	    info.primaryKey = primaryKey;
	    info.name = cursor.getString(0);
	    info.value = cursor.getString(1);
	    info.image = cursor.getString(2);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return info;
	}

	public Info getGlassware(int primaryKey) {
		// Glassware is found by image file name: primaryKey 7 looks for '7p.png'. The int is
		// concatenated, so only digits or a minus sign reach the SQL.
		String sql = "SELECT name, value FROM bartending WHERE image = '"+primaryKey+"p.png'";
		Cursor cursor = db.rawQuery(sql, null);
		
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
	    Info info = new Info();
	    info.primaryKey = primaryKey;
	    info.name = cursor.getString(0);
	    info.value = cursor.getString(1);
	    info.image = primaryKey+"p.png";
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return info;
	}

	public void setMetricUnits(boolean isMetric) {
		SharedPreferences settings = Mixologist.ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settings.edit();
		settingsEditor.putBoolean("isMetric", isMetric);
		// commit writes synchronously, so the next getMetricUnits call sees the new value.
		settingsEditor.commit();
	}

	/**
	 * Defaults to false when "isMetric" has never been set. The value is cast to Boolean, so
	 * anything else stored under that key throws ClassCastException.
	 */
	public boolean getMetricUnits() {
		Boolean metricUnits = false;
		SharedPreferences settings = Mixologist.ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
		Map<String, ?> settingsMap = settings.getAll();
		if (settingsMap.containsKey("isMetric")) {
			metricUnits = (Boolean) settingsMap.get("isMetric");
		}
		return metricUnits;
	}

	/**
	 * Both the column and the preference keys are cleared. If only the column were cleared,
	 * copyCabinetSubcategoriesFromPrefsToDatabase would put the old cabinet back.
	 */
	public void deleteAllCabinetItems() {
		String sql = "UPDATE ingredient_subcategories SET cabinet = 0";
		db.execSQL(sql);
		
		SharedPreferences cabinetPrefs = Mixologist.ctx.getSharedPreferences("cabinetSubcategoryIds", Context.MODE_PRIVATE);
		Map<String, ?> cabinetMap = cabinetPrefs.getAll();
		Set<String> keySet = cabinetMap.keySet();
		SharedPreferences.Editor cabinetPrefsEditor = cabinetPrefs.edit();
		for (String key : keySet) {
			cabinetPrefsEditor.remove(key);
		}
		cabinetPrefsEditor.commit();
	}

	/**
	 * isFavoriteDrink and getFavoriteDrinks read only the "favoriteDrinkIds" preferences, so
	 * removing those keys is what empties the favorites list.
	 */
	public void deleteAllFavoriteDrinks() {
		String sql = "UPDATE drinks SET favorite = 0 WHERE favorite = 1";
		db.execSQL(sql);
		
		SharedPreferences favePrefs = Mixologist.ctx.getSharedPreferences("favoriteDrinkIds", Context.MODE_PRIVATE);
		Map<String, ?> faveMap = favePrefs.getAll();
		Set<String> keySet = faveMap.keySet();
		SharedPreferences.Editor favePrefsEditor = favePrefs.edit();
		for (String key : keySet) {
			favePrefsEditor.remove(key);
		}
		favePrefsEditor.commit();
	}
}
