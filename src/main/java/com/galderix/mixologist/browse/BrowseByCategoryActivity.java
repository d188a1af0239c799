package com.galderix.mixologist.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galderix.mixologist.MenuActivity;
import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;
import com.galderix.mixologist.db.DrinkCategory;

import java.util.List;

/**
 * Top-level list of drink categories. Tapping a row opens DisplayCategoryRecipesListActivity for
 * that category.
 */
public class BrowseByCategoryActivity extends MenuActivity {

	private Database db;
	private ListView listView;
	private List<DrinkCategory> categoryItemsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		db = Database.getInstance(Mixologist.ctx);
		// This list is loaded once per creation. Row positions index straight into it, so the
		// adapter and the click handler both rely on it staying unchanged while the screen is
		// shown.
		categoryItemsList = db.getDrinkCategories();
		
		setContentView(R.layout.browse_list);
		listView = (ListView)findViewById(R.id.browseListView);
		
		TextView titleTextView = (TextView)findViewById(R.id.headerTitle);
		titleTextView.setText("Drink Categories");
		
		listView.setBackgroundResource(R.drawable.bar_glasses);
		listView.setAdapter(new EfficientAdapter(this));

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				loadNextActivity(position);
				Log.i("Click Event","cell clicked");
			}
		});
		
	}
	
	private void loadNextActivity(int position){
		
		Intent intent = new Intent(BrowseByCategoryActivity.this, DisplayCategoryRecipesListActivity.class);
		// The position only selects the row. The next screen receives the category's database key
		// under "primaryKey", not the position, along with the name looked up for that key.
		int primaryKey = categoryItemsList.get(position).primaryKey;
		intent.putExtra("name", db.getCategoryNameForPrimaryKey(primaryKey));
		intent.putExtra("primaryKey", primaryKey);
		startActivity(intent);
	}
	
	
     /**
      * Adapter utilizing the ViewHolder pattern.
      */     
    protected class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
		private Context context;

        public EfficientAdapter(Context context) {
			this.context = context;
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(this.context);
        }

        /**
         * The number of items in the list is determined by the number of categories
         * in our list.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return categoryItemsList.size();
        }

        /**
         * Returns the index of the row.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * Use the list index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
        	ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_list_cell, parent,false);

                // Creates a ViewHolder and stores a reference to the child view
                // we want to bind data to.
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.homeListTextView);
                
                // sets minHeight to split list evenly with calculated value to get around differences between displays
                int listHeight = listView.getHeight();
                // The list height is split evenly across the rows so every category fits on
                // screen. For example, a 600-pixel list with 5 categories gives each row a minimum
                // height of 118 pixels (120, minus 2 for the divider). getView only runs for rows
                // that exist, so numItems is at least 1 here. The height is set only when a row is
                // inflated, and recycled rows keep the height they already have.
                int numItems = categoryItemsList.size();
                holder.textView.setMinHeight((listHeight/numItems)-2); // account for dividers

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            String categoryString = categoryItemsList.get(position).name;
            holder.textView.setText(categoryString);

            return convertView;
        }

       
    }
   
    static class ViewHolder {
        TextView textView;
    }


}
