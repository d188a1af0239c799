/*
 * Lists the bartending items of one category and opens a tapped item's details. The category key
 * and title come from the "primaryKey" and "name" intent extras. The activity manages the category
 * cursor, and the adapter renders each row from cursor column 1. A tap reads column 0 of the
 * tapped row as the item key, loads that item and passes its name, value and image to InfoWebView
 * as "title", "body" and "image" extras.
 */
package com.galderix.mixologist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galderix.mixologist.db.Database;
import com.galderix.mixologist.db.Info;

public class BartendingItemsListActivity extends MenuActivity {
	
	protected Database db;
	protected ListView listView;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		db = Database.getInstance(Mixologist.ctx);
		// Both extras must be present; getExtras() is dereferenced directly, so launching without
		// extras fails here.
		Cursor cursor = db.getBartendingCategoryCursor(getIntent().getExtras().getInt("primaryKey"));
		// The activity deactivates and requeries this cursor along with its own lifecycle, so it
		// is never closed by hand.
		startManagingCursor(cursor);
		setContentView(R.layout.simple_list);	
		
		listView = (ListView) findViewById(R.id.simpleListView);		
		TextView header = (TextView) findViewById(R.id.headerTitle);
		header.setText(getIntent().getExtras().getString("name"));
		
		String [] fromNames = {"name"};
		int [] toViews = {R.id.simpleListTextView};
		// The from/to mapping is handed to the superclass, but the overridden bindView fills the
		// row from column 1 itself.
		listView.setAdapter(new CustomCursorAdapter(this, R.layout.simple_list, cursor, fromNames, toViews));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				startNextActivity(position);
			}					
		});
	}
	
	private void startNextActivity(int position) {	
		Intent nextActivity = new Intent(this, InfoWebView.class);
		// The ListView returns the adapter's cursor moved to the tapped row, so columns are read
		// at that position.
		Cursor cursor = (Cursor) listView.getItemAtPosition(position);
		int primaryKey = cursor.getInt(0);
		Info item = db.getBartendingItem(primaryKey);
		nextActivity.putExtra("title", item.name);
		nextActivity.putExtra("body", item.value);
		nextActivity.putExtra("image", item.image);
		startActivity(nextActivity);	
	}
    
    protected class CustomCursorAdapter extends SimpleCursorAdapter 
    {
    	private String LOG = "[CursorLog]";
    	private LayoutInflater inflater;
    	private int layout;
    	/**
    	 * Counts of newView and bindView calls, used only for logging.
    	 */
    	private Integer newViewCount;
    	private Integer bindViewCount;
	   
    	public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to)
    	{
    		super(context,layout,c,from,to);
    		this.layout = layout;
    		inflater = LayoutInflater.from(context);
    		newViewCount = 0;
    		bindViewCount = 0;
    		
		}

    	@Override 
    	public View newView(Context context, Cursor cursor, ViewGroup parent)
    	{
	    	newViewCount++;
	    	Log.i("NewView",newViewCount.toString());  	
	    	// Inflates simple_list_cell regardless of the layout stored in the constructor. The
	    	// view is not attached, so the list applies its own layout params.
	    	View v = inflater.inflate(R.layout.simple_list_cell, parent, false);
	    	
	    	return v;	
    	}

    	@Override
    	public void bindView(View v, Context context, Cursor c) 
    	{
    		bindViewCount++;
    		Log.i("BindView",bindViewCount.toString());
    		
    		// Column 1 is taken as the display name. The null check skips cells without the text
    		// view.
    		final String  name  = c.getString(1);
    		TextView name_text = (TextView) v.findViewById(R.id.simpleListTextView);
    		if (name_text != null) {
                name_text.setText(name);
    		}
    	}
    	
    }


}
