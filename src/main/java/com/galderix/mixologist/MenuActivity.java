/*
 * Base for the app's screens: it supplies an options menu whose five items open the top-level
 * screens, starts and ends a Flurry analytics session with each activity's start and stop, and
 * lets the header's left button close the current screen.
 */
package com.galderix.mixologist;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.flurry.android.FlurryAgent;

public abstract class MenuActivity extends Activity {

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		// Returning true lets the menu be shown.
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home:
			Intent homeIntent = new Intent(this,HomeActivity.class);
			startActivity(homeIntent);
			return true;
		case R.id.cabinet:
			Intent cabinetIntent = new Intent(this,LiquorCabinetActivity.class);
			startActivity(cabinetIntent);
			return true;
		case R.id.random:
			Intent randomIntent = new Intent(this,RandomActivity.class);
			startActivity(randomIntent);
			return true;
		case R.id.bartending:
			Intent bartendingIntent = new Intent(this,BartendingTipsActivity.class);
			startActivity(bartendingIntent);
			return true;
		case R.id.more:
			Intent moreIntent = new Intent(this,MoreActivity.class);
			startActivity(moreIntent);
			return true;
		default:
			// Items not handled above get the platform's default handling.
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	public void leftBarButtonClick(View view){
		// Closes only this activity, returning to the one beneath it on the stack.
		finish();
	}
}
