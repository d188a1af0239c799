/*
 * Shows the drinks for the cabinet and, when the first query returns no rows, opens a dialog whose
 * only button closes the screen; search swaps in an adapter over a query filtered by the typed
 * text.
 */
package com.galderix.mixologist.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;

import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayCabinetRecipesListActivity extends DisplayRecipesListActivity {

	@Override 
    public void onCreate(Bundle savedInstanceState){
		
		titleString = "Cabinet Drinks";
		db = Database.getInstance(Mixologist.ctx);
		cursor = db.getAllCabinetDrinks();
		startManagingCursor(cursor);
		
		// moveToFirst returns false only for an empty cursor; the dialog is shown but the parent
		// onCreate still runs below, so the empty list sits behind it until Go Back finishes the
		// activity.
		if(!cursor.moveToFirst()){ // if no drinks are found
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("No Matches Found");
			builder.setNegativeButton("Go Back", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DisplayCabinetRecipesListActivity.this.finish();
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	protected void search(String query){
		
		Cursor searchCursor = db.getAllCabinetDrinks(query);
		startManagingCursor(searchCursor);
									
		CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
		listView.setAdapter(searchAdapter);
	}
	
}
