/*
 * Shows the app's main menu as a five-row list whose rows stretch to fill the screen between the
 * header and tab bars. The static title array sets both the adapter's row count and row text, and
 * a tapped row's position goes to loadNextActivity, which opens the matching browse, favorites or
 * liquor-store screen. Tab-bar handlers open the other top-level screens without a transition, and
 * back from here goes to the device home screen.
 */
package com.galderix.mixologist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.mixologist.browse.BrowseByCategoryActivity;
import com.galderix.mixologist.browse.BrowseByIngredientActivity;
import com.galderix.mixologist.browse.DisplayAllRecipesListActivity;
import com.galderix.mixologist.browse.DisplayFavoriteRecipesListActivity;

public class HomeActivity extends MenuActivity{
	/**
	 * Order matters: each title's index is the position loadNextActivity switches on, and the
	 * array length is both the row count and the divisor for row height.
	 */
	private final static String[] list_items = {"Browse All Recipes","Browse By Category","Browse By Ingredient","Favorites", "Find Liquor"};
	
	private Button backButton;
	private ListView listView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_list);
        
        listView = (ListView) findViewById(R.id.homeListView);
        backButton = (Button) findViewById(R.id.leftBarButton);
        // The home screen is the top of the app, so the header's back button is hidden; INVISIBLE
        // rather than GONE keeps its space in the header.
        backButton.setVisibility(View.INVISIBLE);
        
        Button homeButton = (Button) findViewById(R.id.homeButton);
        homeButton.setBackgroundResource(R.drawable.tab_home_on);
        
        TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
        headerTitle.setText("MIXOLOGIST");
        listView.setBackgroundResource(R.drawable.dark_cocktail);
        
        listView.setAdapter(new EfficientAdapter(this));
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				loadNextActivity(position);
				Log.i("Click Event", "cell clicked");
			}
		});
    }
	
	/**
	 * Caches a row's TextView on the row itself through setTag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		TextView textView;
	}
	
	@Override
	public void onBackPressed() {
		// Back launches the device home screen with ACTION_MAIN and CATEGORY_HOME instead of the
		// default finish, so this activity is not closed.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    startActivity(intent);
	}
	
	/**
	 * Positions 0 to 4 follow list_items order; any other position does nothing.
	 */
	private void loadNextActivity(int position) {
		if(position == 0) {
			Intent intent = new Intent(this,DisplayAllRecipesListActivity.class);
			startActivity(intent);
		} else if (position == 1) {
			Intent intent = new Intent(this,BrowseByCategoryActivity.class);
			startActivity(intent);
		} else if (position == 2) {
			Intent intent = new Intent(this,BrowseByIngredientActivity.class);
			startActivity(intent);
		} else if (position == 3) {
			Intent intent = new Intent(this,DisplayFavoriteRecipesListActivity.class);
			startActivity(intent);
		} else if (position == 4) {
			Intent intent = new Intent(this,FindLiquorStore.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Public with a single View parameter, the shape Android needs for a handler named in a
	 * layout's onClick attribute; each tab handler below has this shape.
	 */
	public void homeButtonClicked(View view) {
		// Do nothing because it's the home button
	}
	
	public void cabinetButtonClicked(View view) {
		Intent intent = new Intent(this,LiquorCabinetActivity.class);
		// NO_ANIMATION makes switching tabs appear instant rather than animated.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void randomButtonClicked(View view) {
		Intent intent = new Intent(this,RandomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void bartendingButtonClicked(View view) {
		Intent intent = new Intent(this,BartendingTipsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void moreButtonClicked(View view) {
		Intent intent = new Intent(this,MoreActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	/**
	 * Rows have no backing objects, so getItem and getItemId both return the position itself.
	 */
	protected class EfficientAdapter extends BaseAdapter {
		  private LayoutInflater mInflater;
		  private Context context;
		  
		  public EfficientAdapter(Context context) {
			  this.context = context;
			  mInflater = LayoutInflater.from(context);
		  }
		  
		  public int getCount() {
		      return list_items.length;
		  } 

		  public Object getItem(int position) {
		      return position;
		  } 

		  public long getItemId(int position) {
			  return position;
		  }

		  public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder holder;
		     
			  // A null convertView means no recycled row is available, so one is inflated, given
			  // its minimum height once and tagged with its holder; recycled rows keep both.
			  if (convertView == null) {
				  convertView = mInflater.inflate(R.layout.home_list_cell, parent, false);
				  holder = new ViewHolder();
				  holder.textView = (TextView)convertView.findViewById(R.id.homeListTextView);
		         
		         holder.textView.setMinHeight(getRowHeight());
		        		 
		         convertView.setTag(holder);
			  } else {
				  holder = (ViewHolder)convertView.getTag();
			  }
		     
			  String title = list_items[position];
			  holder.textView.setText(title);
		   
			  return convertView;
		  }
		  
		  /**
		   * Splits the display height, less fixed pixel heights for status, header and tab bars,
		   * evenly among the rows. At 800 pixels tall: 800 - 67 - 80 - 38 = 615, 615 / 5 = 123,
		   * minus one gives 122. At 480: 480 - 45 - 48 - 25 = 362, integer division gives 72, so
		   * 71.
		   */
		  private int getRowHeight() {
			  Display display = getWindowManager().getDefaultDisplay();
			  int displayHeight = display.getHeight();
			  int devicePixel = -1;
			  int topBarHeight = 0;
			  int bottomBarHeight = 0;
			  int statusBarHeight = 0;
			  
			  // Displays 800 pixels or taller use the larger bar sizes; any shorter display uses
			  // the smaller set.
			  if (displayHeight >= 800) {
				  topBarHeight = 67;
				  bottomBarHeight = 80;
				  statusBarHeight = 38;
			  } else {
				  topBarHeight = 45;
				  bottomBarHeight = 48;
				  statusBarHeight = 25;
			  }
			  
			  // Calculate the height of the list
			  int listHeight = displayHeight - topBarHeight - bottomBarHeight - statusBarHeight;
			  
			  // Calculate the height of each cell
			  int cellHeight = listHeight / list_items.length;
			  
			  // Return the calculated cell height, one pixel shorter
			  return cellHeight + devicePixel; 
		  }
	}
}
