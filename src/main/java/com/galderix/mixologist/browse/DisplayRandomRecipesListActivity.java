/*
 * Shows the drinks returned by getRandomDrinksCursor for a liquor subcategory, a mixer subcategory
 * and a glass passed as intent extras, and search reruns the same query with the three ids plus
 * the typed text.
 */
package com.galderix.mixologist.browse;

import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayRandomRecipesListActivity extends DisplayRecipesListActivity {

	private Integer liquorSubcatId;
	private Integer mixerSubcatId;
	private Integer glassId;
	
	@Override
	public void onCreate(Bundle savedInstanceState){

		db = Database.getInstance(Mixologist.ctx);
		
		titleString = "Random Drinks";
		
		//get params
		liquorSubcatId = getIntent().getExtras().getInt("liquorSubcatId");
		mixerSubcatId = getIntent().getExtras().getInt("mixerSubcatId");
		// Bundle.getInt returns 0 for a missing key, so a launch without one of these extras
		// passes 0 for that id; the values are boxed into Integer fields.
		glassId = getIntent().getExtras().getInt("glassId");
		
		cursor = db.getRandomDrinksCursor(liquorSubcatId, mixerSubcatId, glassId);
		startManagingCursor(cursor);
		
		super.onCreate(savedInstanceState);
	}
	
	protected void search(String query){
		Cursor searchCursor = db.getRandomDrinksCursor(liquorSubcatId, mixerSubcatId, glassId, query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}
}
