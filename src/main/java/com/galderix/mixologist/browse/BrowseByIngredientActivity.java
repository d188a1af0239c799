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

import java.util.List;

/**
 * Lists ingredient types. Each row opens DisplayIngredientList for one fixed category key.
 */
public class BrowseByIngredientActivity extends MenuActivity {

	private Database db;
	private ListView listView;
	private List<String> ingredientItemsList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		db = Database.getInstance(Mixologist.ctx);
		// These names are only used as row labels. The key sent on a click is not taken from this
		// list.
		ingredientItemsList = db.getIngredientCategories();
		
		setContentView(R.layout.browse_list);
		
		TextView titleTextView = (TextView)findViewById(R.id.headerTitle);
		titleTextView.setText("Ingredient Types");
		
		listView = (ListView)findViewById(R.id.browseListView);
		
		listView.setBackgroundResource(R.drawable.orange);
		listView.setAdapter(new EfficientAdapter(this));

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				loadNextActivity(position);
				Log.i("Click Event","cell clicked");
			}
		});
	}
	
	private void loadNextActivity(int position){

		// The key is the position plus one: rows 0, 1 and 2 open categories 1, 2 and 3. Any row
		// after the third does nothing. The order returned by getIngredientCategories must
		// therefore match these keys.
		if(position == 0){	
			Intent intent = new Intent(BrowseByIngredientActivity.this, DisplayIngredientList.class);
			intent.putExtra("primaryKey", 1);
			// The name passed on is read from the database by key, not copied from the label of
			// the tapped row.
			intent.putExtra("name", db.getIngredientCategoryName(1));
			startActivity(intent);
		}else if(position == 1){
			Intent intent = new Intent(BrowseByIngredientActivity.this, DisplayIngredientList.class);
			intent.putExtra("primaryKey", 2);
			intent.putExtra("name", db.getIngredientCategoryName(2));
			startActivity(intent);
		}else if(position == 2){
			Intent intent = new Intent(BrowseByIngredientActivity.this, DisplayIngredientList.class);
			intent.putExtra("primaryKey", 3);
			intent.putExtra("name", db.getIngredientCategoryName(3));
			startActivity(intent);
		}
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
         * The number of items in the list is determined by the number of ingredient
         * types in our list.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return ingredientItemsList.size();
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
                convertView = mInflater.inflate(R.layout.browse_ingredient_cell, parent,false);

                // Creates a ViewHolder and stores a reference to the child view
                // we want to bind data to.
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.browseIngredientTextView);
                
                convertView.setTag(holder);
		
            } else {
                // Get the ViewHolder back to get fast access to the TextView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            if(holder.textView != null){
            	holder.textView.setText(ingredientItemsList.get(position));
            }

            return convertView;
        }
    }
   
    static class ViewHolder {
        TextView textView;
    }

}
