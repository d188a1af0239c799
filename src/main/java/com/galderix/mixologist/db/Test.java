/*
 * Manual checks run against the Database passed in. Each method logs what it reads rather than
 * asserting, so results are judged from the log output.
 */
package com.galderix.mixologist.db;

import android.database.Cursor;
import android.util.Log;

import java.util.Map;

public class Test {
	public static String LOG = "[Test]";
	
	protected Database db;
	
	public Test(Database db) {
		this.db = db;
	}

	public void testGetRandomDrinks() {
        // test random drink code
        for (int i = 0; i < 100; i++) {
        // Runs the lookup 100 times to sample varied results. A null result is logged as no match;
        // otherwise the map's liquorSubcatId, mixerSubcatId and glassId entries are printed.
        Map<String, Integer> result = db.getRandomDrink(null,37,15);
            if (result==null) {
                Log.e("NO MATCH", "FUCK OFF");
            } else {
                Log.e("LiquorSubcatId", String.valueOf(result.get("liquorSubcatId")));
                Log.e("MixerSubcatId", String.valueOf(result.get("mixerSubcatId")));
                Log.e("GlassId", String.valueOf(result.get("glassId")));
                Log.e("---", "");
            }
        }
    }
	
	public void testFavorites() {
        // testFavorites drink favorite code
        db.addDrinkToFavorites(1);
        // Of the four ids added, 7900 is then removed before the favorites list is read.
        db.addDrinkToFavorites(22);
        db.addDrinkToFavorites(848);
        db.addDrinkToFavorites(7900);
        
        // removeDrinkFavorite
        db.removeDrinkFromFavorites(7900);
                        
        // TEST db.getFavoriteDrinks()
        Cursor cursor = db.getFavoriteDrinks();        

        if (cursor.moveToFirst()) {
            do {                
                // Columns are read by index in the same order the list adapter uses: key, glass
                // id, name, ingredients.
                int drinkId = cursor.getInt(0);
                int glassId = cursor.getInt(1);
                String drinkName = cursor.getString(2);
                String drinkIngredients = cursor.getString(3);               
                
                Log.e(LOG, "Drink ID: " + drinkId);
                Log.e(LOG, "Glass ID: " + glassId);
                Log.e(LOG, "Drink Name: " + drinkName);
                Log.e(LOG, "Ingredients: " + drinkIngredients);
            } while (cursor.moveToNext());
        }
        // Closed after the loop, including when moveToFirst finds no rows.
        cursor.close();
	}
	
	public void testBartendingInfo() {
	}
	
	public void testHydrate() {
	    Drink d = db.getDrinkWithPrimaryKey(1);	    
	    // htmlIngredients and instructions stay empty strings until hydrate runs, so it must come
	    // before the reads.
	    d.hydrate();
	    Log.e(LOG, "Ingredients: " + d.htmlIngredients);
	    Log.e(LOG, "Instructions: " + d.instructions);
	}
	
    public void testRecipeMethods() {
    }

    public void testIngredientMethods() {
    }
}
