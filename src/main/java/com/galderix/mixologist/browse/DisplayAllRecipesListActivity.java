/*
 * Lists every drink by giving the inherited recipe list screen its cursor and title, and its
 * search replaces the list's adapter with one over a cursor filtered by the typed text.
 */
package com.galderix.mixologist.browse;

import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayAllRecipesListActivity extends DisplayRecipesListActivity {

	@Override 
    public void onCreate(Bundle savedInstanceState){
		// These inherited fields are filled before super.onCreate so they are already set when the
		// parent's setup runs.
		db = Database.getInstance(Mixologist.ctx);
		cursor = db.getAllDrinksCursor();
		startManagingCursor(cursor);
		titleString = "Browse All Drinks";

		super.onCreate(savedInstanceState);
		
		
	}
	
	protected void search(String query){
		
		Cursor searchCursor = db.getAllDrinksCursor(query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}
	

}
