/*
 * Shows the ingredients of one category in a searchable list, and tapping a row opens the drink
 * list for that ingredient. onCreate reads the category key and name from the intent, binds a
 * cursor through CustomCursorAdapter and wires the search field so each edit calls search, which
 * builds a fresh cursor and adapter filtered by primaryKey and the text. loadNextActivity reads
 * the tapped row's key from the adapter's cursor and passes it on with the ingredient name.
 */
package com.galderix.mixologist.browse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galderix.mixologist.MenuActivity;
import com.galderix.mixologist.Mixologist;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public class DisplayIngredientList extends MenuActivity {
	
		// bottom bar EditText field
		protected EditText searchEditText;
		
		// cursor stuff
		protected Cursor cursor;
		protected String[] from;
		protected int[] to;
		protected Database db;
		protected ListView listView;
		
		/**
		 * The category this list shows, which search() filters on.
		 */
		protected int primaryKey; 
		
		
		
		@Override
		public void onCreate(Bundle savedInstanceState){
		    super.onCreate(savedInstanceState);
		    
		    db = Database.getInstance(Mixologist.ctx);
		    // from and to pair the "name" column with the cell's text view, but
		    // CustomCursorAdapter.bindView sets that text itself from column 1.
		    from = new String[] {"name"}; 
		    to = new int[] {R.id.ingredientListTextView};

		    setContentView(R.layout.ingredient_list);
		    
		    listView = (ListView)findViewById(R.id.ingredientListView);
		    
			searchEditText = (EditText)findViewById(R.id.searchEditText);
			TextView headerTextView = (TextView)findViewById(R.id.headerTitle);
			headerTextView.setText(getIntent().getExtras().getString("name"));
			
		    
			// search reads this again, so each filtered query stays inside this category.
			primaryKey = getIntent().getExtras().getInt("primaryKey"); //get the primary key for the category
				
			cursor = db.getIngredientsCursorWithCategoryId(primaryKey); //get all the ingredients
		
		    startManagingCursor(cursor);
		    CustomCursorAdapter adapter = new CustomCursorAdapter(this, R.layout.ingredient_list, cursor, from, to);
		    listView.setAdapter(adapter);		
			
			listView.setFastScrollEnabled(true);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					loadNextActivity(position);
					Log.i("Click Event","cell clicked");
				}
			});
			
			// afterTextChanged fires after every edit, including clearing the field, so search
			// runs on each keystroke with the whole text, for example "gi" after typing g then i.
			searchEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					
				}
				
				public void afterTextChanged(Editable s) {
					Log.i("Search", s.toString());
					search(s.toString());
				}
			});
			
			
		}
		
		/**
		 * Handles cancel button clicking: clears the search text, or dismisses the keyboard if it is already empty
		 */
		public void cancelButtonClick(View view){
					
			// Clearing a non-empty field goes through the TextWatcher, so search runs again with
			// an empty query.
			if(searchEditText.getText().toString().equals("")){
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				
			}else{
				//notify onTextChanged
				searchEditText.setText("");
			}
							
		}
		
		/**
		 * Each call opens a new cursor and a new adapter; startManagingCursor ties that cursor to
		 * this activity's lifecycle.
		 */
		protected void search(String query){
			Cursor searchCursor = db.getIngredientsCursorWithCategoryId(primaryKey, query);
			startManagingCursor(searchCursor);
									
			CustomCursorAdapter searchAdapter = new CustomCursorAdapter(this, R.layout.ingredient_list, searchCursor, from, to);
			listView.setAdapter(searchAdapter);
		}
	
		protected void loadNextActivity(int position){
			Intent intent = new Intent(DisplayIngredientList.this, DisplayIngredientsRecipesListActivity.class);
			// For a cursor-backed list, getItemAtPosition returns the adapter's cursor moved to
			// that row, and column 0 is read as the ingredient key, while bindView reads column 1
			// as the name.
			int primaryKey = ((Cursor)listView.getItemAtPosition(position)).getInt(0);
			String ingredientName = db.getIngredientName(primaryKey);
			intent.putExtra("name", ingredientName);
			intent.putExtra("primaryKey", primaryKey);
			startActivity(intent);
			
		}
	
		/**
		 * Inflates an ingredient_list_cell for each new row view and fills its text view from the
		 * cursor's column 1, counting and logging every newView and bindView call.
		 */
		protected class CustomCursorAdapter extends SimpleCursorAdapter implements Filterable {

		private int layout;

		
		private String LOG = "[CursorLog]";

		private Context context;
		private LayoutInflater inflater;
		private Integer newViewCount;
		private Integer bindViewCount;

		public CustomCursorAdapter(Context context, int layout, Cursor c,
		        String[] from, int[] to) {
		    super(context, layout, c, from, to);

		    this.layout = layout;
		    this.context = context;
		    this.inflater = LayoutInflater.from(context);
		    this.newViewCount = 0;
		    this.bindViewCount = 0;
		    
		}

		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			newViewCount++;
			Log.i("NewView", newViewCount.toString());
		    View v = inflater.inflate(R.layout.ingredient_list_cell, parent, false);
		    
		    return v;
		}
		
		public void bindView(View v, Context context, Cursor c) {
			
			bindViewCount++;
			Log.i("BindView", bindViewCount.toString());
		    
		    // Reads column 1 by position, so the query's second column must hold the name; if the
		    // text view is not found, the row stays blank.
		    String name = c.getString(1);
		    TextView name_text = (TextView) v.findViewById(R.id.ingredientListTextView);
		    if (name_text != null) {
		        name_text.setText(name);
		    }
		}
	}
	
}
