/*
 * Launch activity: it stores the application context in a static field, creates and opens the
 * database, then starts HomeActivity.
 */
package com.galderix.mixologist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.galderix.mixologist.db.Database;

public class Mixologist extends Activity
{

	/**
	 * Other activities pass this context to Database.getInstance, so this activity must have run
	 * before them.
	 */
	public volatile static Context ctx;
	public static Database db;
	public static String LOG = "[App]";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before initDatabase, which reads it.
		ctx = this.getApplicationContext();
		
		// Hide the title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Creation comes before opening; a failure in either is only printed, so startup still
		// goes on to the home screen.
		initDatabase();

		// Start the home screen
		Intent intent = new Intent(this,HomeActivity.class);
		startActivity(intent);
	}

	void initDatabase()
	{
		db = Database.getInstance(ctx);
		try
		{
			db.createDatabase();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			db.openDatabase();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		testDatabaseMethods();
	}

	private void testDatabaseMethods() {
	}
	
	@Override
	protected void onStart() {
		Log.e(LOG, "onStart");
		super.onStart();
	}

}
