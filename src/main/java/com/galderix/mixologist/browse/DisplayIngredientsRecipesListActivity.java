/*
 * Lists the drinks that use one ingredient chosen on the ingredient list, and search narrows that
 * list by typed text while keeping the same ingredient key.
 */
package com.galderix.mixologist.browse;

import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayIngredientsRecipesListActivity extends DisplayRecipesListActivity {
	
	private int primaryKey;

	@Override 
    public void onCreate(Bundle savedInstanceState){

		db = Database.getInstance(Mixologist.ctx);
		// Expects the extras from DisplayIngredientList.loadNextActivity: the ingredient key,
		// and its name, which becomes the title.
		primaryKey = getIntent().getExtras().getInt("primaryKey");
		titleString = getIntent().getExtras().getString("name");
		// The cursor and title are set before super.onCreate so the inherited setup already has
		// them; startManagingCursor ties the cursor to this activity's lifecycle.
		cursor = db.getDrinksCursorWithIngredientId(primaryKey);
		startManagingCursor(cursor);
		
		super.onCreate(savedInstanceState);
	}
	
	protected void search(String query){
		Cursor searchCursor = db.getDrinksCursorWithIngredientId(primaryKey, query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}
	
	
}
