/*
 * Lists the drinks in one category picked on the category browse screen, taking the category key
 * and display name from the launching intent's extras and reusing the key when search filters by
 * typed text.
 */
package com.galderix.mixologist.browse;

import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayCategoryRecipesListActivity extends DisplayRecipesListActivity {
	
	private int primaryKey;
	
	@Override 
    public void onCreate(Bundle savedInstanceState){
		
		titleString = getIntent().getExtras().getString("name"); 
		db = Database.getInstance(Mixologist.ctx);
		// Kept in a field because search needs the same category key for every filtered query.
		primaryKey = getIntent().getExtras().getInt("primaryKey");
		cursor = db.getDrinksCursorWithCategoryId(primaryKey);
		startManagingCursor(cursor);
		
		super.onCreate(savedInstanceState);
	}
	
	protected void search(String query){
		Cursor searchCursor = db.getDrinksCursorWithCategoryId(primaryKey, query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}
	
}
