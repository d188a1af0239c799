/*
 * Shows the bartending guide's category list as the bartending tab of a tabbed home screen.
 * Categories come from the database as a key-to-name map. The keys are copied into keysList so
 * that a row position maps to the same category in the adapter and in the click handler. A tap
 * opens BartendingItemsListActivity with that category's name and key. The other tab buttons start
 * their screens without animation. Each row's minimum height splits the free screen height so the
 * categories fill the list.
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

import com.galderix.mixologist.db.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BartendingTipsActivity extends MenuActivity {
	
	private Database db;
	private ListView listView;
	private Map<Integer, String> categoryMap;
	private Button backButton;
	protected List<Integer> keysList;
	protected EfficientAdapter efficientAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		db = Database.getInstance(Mixologist.ctx);
		
		categoryMap = db.getBartendingCategories();
		// keysList fixes one iteration order of the map's keys. Position n always means
		// keysList.get(n), both for row text and for the launched category.
		keysList = new ArrayList<Integer>(categoryMap.keySet());
		setContentView(R.layout.home_list);	
		
		listView = (ListView) findViewById(R.id.homeListView);
		
		backButton = (Button) findViewById(R.id.leftBarButton);
		// The back button is hidden because this is a top-level tab screen.
		backButton.setVisibility(View.INVISIBLE);
		
		Button b = (Button) findViewById(R.id.bartendingButton);
		// Shows the bartending tab as the selected one.
		b.setBackgroundResource(R.drawable.tab_bartending_on);
		
		TextView header = (TextView) findViewById(R.id.headerTitle);
		header.setText("Bartending Guide");
		
		listView.setBackgroundResource(R.drawable.bartending);
		
		listView.setAdapter(new EfficientAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				loadNextActivity(position);
				Log.i("Click Event","cell clicked");
			}					
		});
	}
	
	private void loadNextActivity(int position) {	
		Intent nextActivity = new Intent(this, BartendingItemsListActivity.class);
		nextActivity.putExtra("name",categoryMap.get(keysList.get(position)));
		nextActivity.putExtra("primaryKey",keysList.get(position));
		startActivity(nextActivity);
	}
    
    public void homeButtonClicked(View view) {
		Intent nextActivity = new Intent(this, HomeActivity.class);
		nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(nextActivity);
    }
    
    public void cabinetButtonClicked(View view) {
    	Intent nextActivity = new Intent(this, LiquorCabinetActivity.class);
		nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(nextActivity);       	
    }
    
    public void randomButtonClicked(View view) {
    	Intent nextActivity = new Intent(this, RandomActivity.class);
		nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(nextActivity); 	
	}
    
    /**
     * Does nothing because this tab's screen is already showing.
     */
    public void bartendingButtonClicked(View view) {

    }
    
    public void moreButtonClicked(View view) {
    	Intent nextActivity = new Intent(this, MoreActivity.class);
		nextActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(nextActivity); 

    }

    protected class EfficientAdapter extends BaseAdapter {
    	
    	private LayoutInflater mInflater;
    	private Context context;

    	public EfficientAdapter(Context context) {
    		this.context = context;
    		mInflater = LayoutInflater.from(this.context);
    	}

    	public int getCount() {
    		return keysList.size();
    	}

    	/**
    	 * Rows are identified by position only; getItem and getItemId both return it.
    	 */
    	public Object getItem(int position) {
    		return position;
    	}

    	public long getItemId(int position) {
    		return position;
    	}
    	
    	// Splits the screen height left after the bars evenly among the rows
    	private int getRowHeight() {
    		Display display = getWindowManager().getDefaultDisplay();
    		int height = display.getHeight();
    		int statusBar = 25;
    		int tabBar = 48;
    		int navBar = 45;
    		int devicePixel = -1;
    		
    		if (height >= 800) {
      			statusBar = 38;
    			tabBar = 80;
    			navBar = 67;
    		}    		
    		// For example, a height of 800 gives 800 - 38 - 80 - 67 = 615. With 5 categories, that
    		// is 615 / 5 = 123, and devicePixel makes it 122. A 480-pixel screen uses the smaller
    		// bars: 480 - 25 - 48 - 45 = 362.
    		int listViewHeight = height - statusBar - tabBar - navBar;
    		return (listViewHeight / keysList.size()) + devicePixel;    			
    	}
    	
    	public View getView(int position, View convertView, ViewGroup parent) {
    		ViewHolder holder;
    		// The row height is set only when a cell is first inflated. Recycled cells keep it and
    		// reuse the holder stored in their tag.
    		if (convertView == null) {
    			convertView = mInflater.inflate(R.layout.home_list_cell, parent, false);
    			holder = new ViewHolder();
    			holder.text = (TextView) convertView.findViewById(R.id.homeListTextView);
    			holder.text.setMinHeight(getRowHeight());
    			convertView.setTag(holder);
    		} else {
    			holder = (ViewHolder) convertView.getTag();
    		}
    		// The text is set on every call, because a recycled cell still shows its previous
    		// category.
    		String text = categoryMap.get(keysList.get(position));
			holder.text.setText(text);
    		return convertView;
    	}

    }

    static class ViewHolder {
    	TextView text;
    }

}
