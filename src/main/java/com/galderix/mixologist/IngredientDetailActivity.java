/*
 * Shows an ingredient's name and description, looked up in the database by the primary key passed
 * in the launching intent. When the intent marks it as a bartending item, no lookup happens and
 * both text views are given null.
 */
package com.galderix.mixologist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderix.mixologist.db.Database;

public class IngredientDetailActivity extends MenuActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Database db = Database.getInstance(Mixologist.ctx);
		String description = null;
		String name = null;
		int primaryKey = getIntent().getExtras().getInt("primaryKey");
		boolean isBartendingItem = getIntent().getExtras().getBoolean("isBartendingItem");
		
		// Only ingredient rows are looked up by primaryKey; bartending items skip the database.
		if(!isBartendingItem) {
			description = db.getIngredientDescription(primaryKey);
			name = db.getIngredientName(primaryKey);
		}
		
		LinearLayout linearLayout = (LinearLayout)View.inflate(this, R.layout.ingredient_details, null);
		TextView nameTextView = (TextView)linearLayout.findViewById(R.id.ingredientNameTextView);
		TextView descriptionTextView = (TextView)linearLayout.findViewById(R.id.ingredientDescriptionTextView);
		
		nameTextView.setText(name);
		descriptionTextView.setText(description);
		
		setContentView(linearLayout);
	}

}
