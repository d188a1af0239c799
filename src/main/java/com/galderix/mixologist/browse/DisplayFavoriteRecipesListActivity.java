package com.galderix.mixologist.browse;

import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayFavoriteRecipesListActivity extends DisplayRecipesListActivity {
	
	private boolean firstRun;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// onResume also runs straight after onCreate, while the cursor is still fresh. Only that
		// first pass skips the requery.
		firstRun = true;
		titleString = "Favorites";
		db = Database.getInstance(Mixologist.ctx);
		cursor = db.getFavoriteDrinks();
		startManagingCursor(cursor);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume(){

		//Requery the cursor so that we see any updated favorites
		if(!firstRun){
			// Every later resume reloads the favorites, so changes made on other screens appear.
			// super.onResume then runs any search still in the field again.
			cursor = db.getFavoriteDrinks();
			startManagingCursor(cursor);
			CustomCursorAdapter adapter = new CustomCursorAdapter(this, R.layout.ingredient_list, cursor, from, to);
			listView.setAdapter(adapter);		
		}
		
		firstRun = false;
		
		super.onResume();
	}
	
	protected void search(String query){
		
		Cursor searchCursor = db.getFavoriteDrinks(query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}


	
}
