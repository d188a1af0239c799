/*
 * Lets the user mark which liquors and mixers are in their cabinet, showing one of two
 * database-backed lists at a time behind a toggle button. Each tap writes the change to the
 * database, flips the row's check mark, requeries the shown cursor and refreshes whether the
 * search button appears. onResume rebuilds the screen through onCreate, so cursors, adapters and
 * mode are recreated on every return.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galderix.mixologist.browse.DisplayCabinetRecipesListActivity;
import com.galderix.mixologist.db.Database;

public class LiquorCabinetActivity extends MenuActivity {

	/**
	 * Which list is on screen; toggleMode and toggleInCabinet both branch on it.
	 */
	private enum Mode {liquor, mixer};

	private Database db;
	private ListView listView;
	private Button rightBarButton;
	private Button backButton;
	private Mode mode;
	private Button toggleButton;
	/**
	 * Each cursor feeds one adapter; both stay open until the next rebuild replaces them or
	 * onDestroy closes them.
	 */
	private Cursor liquorCursor;
	private Cursor mixerCursor;
	private CustomCursorAdapter liquorAdapter;
	private CustomCursorAdapter mixerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = Database.getInstance(Mixologist.ctx);
		// Both cursors share one row layout: column 0 is the primary key, 1 the name, and 2 the
		// in-cabinet flag. Each resume runs this again, so the pair it replaces is closed first;
		// onDestroy closes the last pair.
		if (liquorCursor != null) {
			liquorCursor.close();
			mixerCursor.close();
		}
		// Category 1 feeds the liquor list and category 2 the mixer list.
		liquorCursor = db.getCabinetIngredientSubcategoriesCursorWithCategoryId(1);
		mixerCursor = db.getCabinetIngredientSubcategoriesCursorWithCategoryId(2);

		setContentView(R.layout.liquor_cabinet);

		listView = (ListView)findViewById(R.id.liquorCabinetListView);
		toggleButton = (Button)findViewById(R.id.toggleButton);
		rightBarButton = (Button)findViewById(R.id.rightBarButton);
		backButton = (Button)findViewById(R.id.leftBarButton);
		backButton.setVisibility(View.INVISIBLE);

		Button cabinetButton = (Button)findViewById(R.id.cabinetButton);
		cabinetButton.setBackgroundResource(R.drawable.tab_cabinet_on);
		
		TextView headerTitle = (TextView) findViewById(R.id.headerTitle);
		headerTitle.setText("Liquor Cabinet");

		rightBarButton.setBackgroundResource(R.drawable.header_search_button_state);
		// Must run after rightBarButton is found, since it shows or hides that button.
		setSearchButtonState();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				toggleInCabinet(position, v);
			}
		});

		toggleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleMode(v);
			}
		});

		String[] from = new String[] {"name"};
		int[] to = new int[] {R.id.displayRecipeListTextView};

		// Both adapters map the same columns; only their cursors differ.
		mixerAdapter = new CustomCursorAdapter(this, R.layout.display_recipe_list, mixerCursor, from, to);
		liquorAdapter = new CustomCursorAdapter(this, R.layout.display_recipe_list, liquorCursor, from, to);

		listView.setAdapter(liquorAdapter);

		// Every rebuild starts on the liquor list, matching the adapter just set.
		mode = Mode.liquor;
	}

	@Override
	public void onResume() {
		// Re-runs the whole setup, re-querying both cursors, so check marks reflect cabinet
		// changes made on other screens.
		onCreate(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		liquorCursor.close();
		mixerCursor.close();
	}

	public void setSearchButtonState() {

		// Visible only when at least one item is in the cabinet; INVISIBLE keeps its header space.
		if (db.areAnyCabinetItemsSelected()) {
			rightBarButton.setVisibility(View.VISIBLE);
		} else {
			rightBarButton.setVisibility(View.INVISIBLE);
		}
	}

	public void rightBarButtonClicked(View view) {
		Intent intent = new Intent(this,DisplayCabinetRecipesListActivity.class);
		startActivity(intent);
	}

	/**
	 * Swaps the shown adapter and the toggle's image; neither cursor is requeried.
	 */
	private void toggleMode(View v) {
		if (mode == Mode.liquor) {
			listView.setAdapter(mixerAdapter);
			toggleButton.setBackgroundResource(R.drawable.cabinet_segmented_mixer);
			mode = Mode.mixer;
		} else {
			listView.setAdapter(liquorAdapter);
			toggleButton.setBackgroundResource(R.drawable.cabinet_segmented_liquor);
			mode = Mode.liquor;
		}
	}

	private void toggleInCabinet(int position, View view) {
		// A cursor adapter returns its cursor moved to the tapped row, so columns are read
		// straight from it.
		Cursor tCursor = (Cursor)listView.getItemAtPosition(position);
		int primaryKey = tCursor.getInt(0);
		int isInCabinet = tCursor.getInt(2);
		ImageView tImageView = (ImageView)view.findViewById(R.id.liquorCabinetCellImageView);

		// Flag 0 means the item is not in the cabinet, so the tap adds it; any other value removes
		// it. The check image changes at once, before the requery.
		if (isInCabinet == 0) {
			db.addIngredientSubcategoryToCabinet(primaryKey);
			tImageView.setVisibility(View.VISIBLE);
		} else {
			db.removeIngredientSubcategoryFromCabinet(primaryKey);
			tImageView.setVisibility(View.INVISIBLE);
		}
		
		// Requery refreshes the in-cabinet column, so the next tap on this row reads the new
		// state.
		if (mode == Mode.liquor) {
			liquorCursor.requery();
			liquorAdapter.notifyDataSetChanged();
		} else {
			mixerCursor.requery();
			mixerAdapter.notifyDataSetChanged();
		}
		
		// Adding the first item shows the search button; removing the last hides it.
		setSearchButtonState();
	}
	
	public void homeButtonClicked(View view) {
		Intent intent = new Intent(this,HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	public void cabinetButtonClicked(View view) {
		// Do nothing because it's the cabinet activity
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
	 * Rows use the liquor_cabinet_cell layout and are filled by bindView from cursor columns 1 and
	 * 2; newView and bindView each count and log their calls.
	 */
	protected class CustomCursorAdapter extends SimpleCursorAdapter {

		private String LOG = "[CursorLog]";
		private LayoutInflater inflater;
		private int layout;
		private Integer newViewCount;
		private Integer bindViewCount;

		public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			super(context, layout, c, from, to);
			this.layout = layout;
			this.inflater = LayoutInflater.from(context);
			this.newViewCount = 0;
			this.bindViewCount = 0;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			this.newViewCount++;
			Log.i("NewView", this.newViewCount.toString()); 

			// attachToRoot is false because the ListView adds the row itself.
			View v = inflater.inflate(R.layout.liquor_cabinet_cell, parent, false);
			
			return v;
		}

		@Override
		public void bindView(View v, Context context, Cursor c) {
			this.bindViewCount++;
			Log.i("BindView", this.bindViewCount.toString());

			String name = c.getString(1);
			int inCabinet = c.getInt(2);

			TextView nameText = (TextView) v.findViewById(R.id.liquorCabinetCellTextView);
			if (nameText != null) {
				nameText.setText(name);
			}

			ImageView checkImage = (ImageView) v.findViewById(R.id.liquorCabinetCellImageView);

			// Only a flag of exactly 1 shows the check; any other value hides it.
			if (inCabinet == 1) {
				checkImage.setVisibility(View.VISIBLE);
			} else {
				checkImage.setVisibility(View.INVISIBLE);
			}
		}
	}
}
