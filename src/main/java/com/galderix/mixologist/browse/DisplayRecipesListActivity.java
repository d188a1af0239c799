/*
 * Base screen for a searchable drink list. onCreate inflates the shared layout, sets the header
 * from titleString, and wires row taps and search-field edits; onResume wraps whatever cursor the
 * subclass has placed in the cursor field in a CustomCursorAdapter. Subclasses must assign
 * titleString before onCreate reads it and the cursor before onResume, and must implement search.
 * Rows are read by column position, and a tap opens DrinkDetails for that row.
 */
package com.galderix.mixologist.browse;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galderix.mixologist.DrinkDetails;
import com.galderix.mixologist.MenuActivity;
import com.galderix.mixologist.R;
import com.galderix.mixologist.db.Database;

public abstract class DisplayRecipesListActivity extends MenuActivity {
	protected ListView listView;
	protected TextView searchEditText;	

	protected Cursor cursor;

	protected Database db;
	protected String[] from;
	protected int[] to;
	protected String titleString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.display_recipe_list);

		// titleString is read here, so a subclass has to assign it before this onCreate runs.
		TextView headerTextView = (TextView) findViewById( R.id.headerTitle );
		headerTextView.setText(titleString);

		listView = (ListView) findViewById(R.id.displayRecipeListView);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
       
        // These names and ids go to the adapter constructor, but bindView fills the same three
        // views itself from positional columns.
        from = new String[] {"glass_id","name","ingredient_string"};
		to = new int[] { R.id.imageListCell, R.id.displayRecipeListTextView,R.id.displayIngredientListTextView};

		listView.setFastScrollEnabled(true);

		Log.e("Catinet Test", "Before setAdapter");
		
		new AlertDialog.Builder( this ).setIcon( 0 ).setTitle( "Please Wait" ).setPositiveButton( null, null ).setMessage("Loading drinks.").create();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				getNextActivity(position);
			}
		});
		
		// Each edit, including clearing the field, calls search with the whole current text, so
		// search also receives an empty string.
		searchEditText.addTextChangedListener(new TextWatcher () {

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("Search", s.toString());
				search(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
	}
	
	/**
	 * Counts newView and bindView calls for logging. newView always inflates the cell layout, not
	 * the layout passed to the constructor. bindView reads columns by index, so the cursor's
	 * column order matters, not the from names.
	 */
	protected class CustomCursorAdapter extends SimpleCursorAdapter {
		private LayoutInflater inflater;
		private int layout;
		
		private String LOG = "[CursorLog]";
		
		private Integer newViewCount;
		private Integer bindViewCount;
		
        public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to)
        {
                super(context, layout, c, from, to);
                this.layout=layout;
                inflater=LayoutInflater.from(context);
                newViewCount = 0;
                bindViewCount = 0;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
	        newViewCount++;
	        Log.i("NewView", newViewCount.toString());
	        View v = inflater.inflate(R.layout.display_recipe_list_cell, parent, false);
        	return v;
        }

        @Override
        public void bindView(View v, Context context, Cursor c) {

		        bindViewCount++;
		        Log.i("BindView", bindViewCount.toString());
		        
				// Index 1 is the glass id, 2 the name and 3 the ingredient text; index 0 holds the
				// key used by getNextActivity.
				int glassId = c.getInt(1);

				String name = c.getString(2);
				String ingredients = c.getString(3);
				
				TextView name_text = (TextView) v.findViewById(R.id.displayRecipeListTextView);
				if (name_text != null) {
					name_text.setText(name);
				}
				
				TextView ingredient_text = (TextView) v.findViewById(R.id.displayIngredientListTextView);
				if (ingredient_text != null) {
					ingredient_text.setText(ingredients);
				}

				ImageView imageView = (ImageView) v.findViewById(R.id.imageListCell);
				if (imageView != null) {
					imageView.setImageResource(getImageDrawable(glassId));
				}


	        }

        // Maps a glass id to its drawable; unknown ids fall back to s20
        private int getImageDrawable(int glassId) {
		        // Ids 9 and 11 have no branch, so, like ids below 1 or above 19, they pass every
		        // test and land on the final s20 default.
		        return 
		        		glassId == 1 ? R.drawable.s1 :
		        		glassId == 2 ? R.drawable.s2 :
		        		glassId == 3 ? R.drawable.s3 :
		        		glassId == 4 ? R.drawable.s4 :
		        		glassId == 5 ? R.drawable.s5 :
		        		glassId == 6 ? R.drawable.s6 :
		        		glassId == 7 ? R.drawable.s7 :
		        		glassId == 8 ? R.drawable.s8 :
		        		glassId == 10 ? R.drawable.s10 :
		        		glassId == 12 ? R.drawable.s12 :
		        		glassId == 13 ? R.drawable.s13 :
		        		glassId == 14 ? R.drawable.s14 :
		        		glassId == 15 ? R.drawable.s15 :
		        		glassId == 16 ? R.drawable.s16 :
		        		glassId == 17 ? R.drawable.s17 : 
		        		glassId == 18 ? R.drawable.s18 : 
		        		glassId == 19 ? R.drawable.s19 : R.drawable.s20;

			
		}
}

	@Override	
	public void onResume() {
		super.onResume();
		
		Log.e("WTF","Before CCA");
		// A fresh adapter is built on every resume, so it always wraps whatever cursor the field
		// holds at that moment. Text still in the search field is searched again over it.
		CustomCursorAdapter cca = new CustomCursorAdapter(this, R.layout.display_recipe_list, cursor, from, to);
		Log.e("WTF","After CCA");
		listView.setAdapter(cca);
		if (searchEditText.getText().length() > 0) {
			search(searchEditText.getText().toString());
		}
		
		Log.e("Catinet Test", "After setAdapter");
	}

	/**
	 * With text present, the first tap clears the field, which fires the watcher and calls search
	 * with an empty string; a second tap on the empty field hides the soft keyboard.
	 */
	public void cancelButtonClick(View view) {
		if (searchEditText.getText().toString().equals("")) {
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		} else {
			searchEditText.setText("");
		}
	}
	
	/**
	 * getItemAtPosition returns the adapter's cursor moved to the tapped row, so the key at column
	 * 0 and the name at column 2 belong to that row.
	 */
	private void getNextActivity(int position) {
		Intent intent = new Intent(this, DrinkDetails.class);

		Cursor tCursor = (Cursor) listView.getItemAtPosition(position);

		String name = tCursor.getString(2);
		int primaryKey = tCursor.getInt(0);
		intent.putExtra("primaryKey", primaryKey);
		intent.putExtra("name", name);

		startActivity(intent);
	}

	/**
	 * Called after every edit and from onResume when the field still holds text; the subclass
	 * decides how the list is filtered.
	 */
	protected abstract void search(String query);
}
