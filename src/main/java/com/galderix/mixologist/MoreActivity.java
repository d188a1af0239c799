package com.galderix.mixologist;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galderix.mixologist.db.Database;

public class MoreActivity extends MenuActivity
{
	
	/**
	 * Row order is the click contract: loadNextActivity maps positions 0 to 4 to these entries in
	 * this order, and the adapter's row count is this array's length. Reordering or inserting here
	 * means changing those branches too.
	 */
	private static final String[] listItems =
	{ "Set Unit Type (US / Metric)",
			"Recomment Mixologist To A Friend", 	"Delete All Cabinet Selections", "Delete All Favorites", "Email Support / Contact Us"};
	
	private ListView listView;
	private Button backButton;

	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_list);
		
		listView = (ListView) findViewById(R.id.moreListView);
       	backButton = (Button) findViewById(R.id.leftBarButton);
       	// More is a top-level tab, so the header's back button is hidden rather than removed,
       	// which keeps its space in the bar.
       	backButton.setVisibility(View.INVISIBLE);
       	
    	//Change bar widget
    	Button b = (Button) findViewById(R.id.moreButton);
    	// Highlights this tab in the shared tab bar.
    	b.setBackgroundResource(R.drawable.tab_more_on);
    	TextView textView = (TextView) findViewById(R.id.headerTitle);
		textView.setText("More");
		
		listView.setAdapter(new EfficientAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				loadNextActivity(position);
				Log.i("Click Event","cell clicked");
			}
		});
    }


	/**
	 * Position is the row index in listItems. Any index with no branch, such as a sixth entry, is
	 * ignored without a message.
	 */
	private void loadNextActivity(int position)
	{
		if (position == 0)
			switchMeasurement();
		else if (position == 1)
			recommendToFriend();
		else if (position == 2)
			deleteCabinetDrinks();
		else if (position == 3)
			deleteAllFavorites();
		else if (position == 4)
			emailSupport();
	}

	private void deleteAllFavorites()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		builder.setTitle("Delete All Favorites");
		builder.setMessage("Are you sure you want to delete all favorites?");
		// The destructive action uses the negative button slot and Cancel uses the positive slot.
		// Cancel has a null listener, so it only dismisses the dialog.
		builder.setNegativeButton("Delete",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Database tDB=Database.getInstance(Mixologist.ctx);
				tDB.deleteAllFavoriteDrinks();	
				Log.i("test","Delete Favs");
			}
		});

		builder.setPositiveButton("Cancel",null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void deleteCabinetDrinks()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		builder.setTitle("Delete Cabinet Selections");
		builder.setMessage("Are you sure you want to delete all selected ingredient types from the Liquor Cabinet?");
		builder.setNegativeButton("Delete",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Database tDB=Database.getInstance(Mixologist.ctx);
				tDB.deleteAllCabinetItems();	
				Log.i("test","Delete");
			}
		});

		builder.setPositiveButton("Cancel",null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private void switchMeasurement()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		builder.setTitle("Set Unit Type");
		builder.setMessage("Select either US or Metric");
		// Metric is on the negative button and US on the positive. There is no cancel button, so
		// dismissing the dialog by other means leaves the stored unit setting unchanged.
		builder.setNegativeButton("Metric",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Database.getInstance(Mixologist.ctx).setMetricUnits(true);
				Log.i("test","Metric");
			}
		});

		builder.setPositiveButton("US", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Database.getInstance(Mixologist.ctx).setMetricUnits(false);
				Log.i("test","US");
			}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void recommendToFriend()
	{
		String linkToOurWebsite = "<a href=\"http://drinkapps.example/mixologist/\">Go to the Mixologist web site for screenshots and more information</a> " +
			"http://drinkapps.example/mixologist";
		String linkToOurApp = "<a href=\"http://drinkapps.example/mixologist/android/buy\">Download Mixologist for Android</a> " +
			"http://drinkapps.example/mixologist/android/buy";
		String subject = "Check out Mixologist for Android";
		String body = "Take a look at this bartending Android app, <a href=\"http://drinkapps.example/mixologist/android/buy\">Mixologist</a>, that I found for mixing the best cocktails!<br/>" +
			"<br/>" +
			"The app contains over 7,900 recipes and has tons of cool features for finding and mixing cocktails.<br/>" +
			"<br/>" +
			linkToOurApp +
			"<br/><br/>" +
			linkToOurWebsite;

		// ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle mailto,
		// normally email clients.
		Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Html.fromHtml turns the markup into styled text so the anchors show as links. Each link
		// text is also followed by the plain address, so clients that drop styling still show it.
		shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body + ""));
		try {
			startActivity(Intent.createChooser(shareIntent, "Email to Friend"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}
	
	private void emailSupport()
	{
		String subject = "Android Support";    	
		Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // EXTRA_EMAIL must be a String array, even for a single recipient.
        shareIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"mixologist.android@drinkapps.example" });
		try {
			startActivity(Intent.createChooser(shareIntent, "Email Support"));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
	}
	
	
	//Intent switch methods
	
	public void homeButtonClicked(View view)
	{
		Intent myIntent = new Intent(this, HomeActivity.class);
		// Tab switches skip the transition animation so the tab bar appears to stay in place.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
	}
	
	public void cabinetButtonClicked(View view)
	{
		Intent myIntent = new Intent(this, LiquorCabinetActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
	}
	
	public void randomButtonClicked(View view)
	{
		Intent myIntent = new Intent(this, RandomActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
	}
	
	public void bartendingButtonClicked(View view)
	{
		Intent myIntent = new Intent(this, BartendingTipsActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
	}
	
	//Already on the More tab, so nothing to do
	public void moreButtonClicked(View view)
	{
	}
	
	protected class EfficientAdapter extends BaseAdapter
	{
		 private LayoutInflater mInflater;
		 private Context context;

		public EfficientAdapter(Context context)
		{
		   //Cache the LayoutInflate to avoid asking for a new one each time.
		   this.context = context;
		   mInflater = LayoutInflater.from(this.context);
		}

		/**
		* The number of items in the list is determined by the number of entries
		* in our array.
		*
		* @see android.widget.ListAdapter#getCount()
		*/
		public int getCount() {
		   return listItems.length;
		}

		/**
		* Since the data comes from an array, just returning the index is
		* sufficent to get at the data.
		*
		* @see android.widget.ListAdapter#getItem(int)
		*/
		public Object getItem(int position) {
		   // Returns the boxed index, not the label. Click handling works from the position alone.
		   return position;
		}

		/**
		* Use the array index as a unique id.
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
		public View getView(int position, View convertView, ViewGroup parent)
		{
		   // A ViewHolder keeps references to children views to avoid unneccessary
		   // calls
		   // to findViewById() on each rowl.
		   ViewHolder holder;

		   // When convertView is not null, we can reuse it directly, there is no need
		   // to re-inflate it.
		   // We only inflate a new View when the view supplied by ListView is null.
		   if (convertView == null) {
		      // Passing the parent with false applies the ListView's layout params without
		      // attaching the row, because ListView adds the row itself.
		      convertView = mInflater.inflate(R.layout.more_list_cell, parent,false);

		      // Creates a ViewHolder and store a reference to the child view
		      // we want to bind data to.
		      holder = new ViewHolder();
		      holder.textView = (TextView) convertView.findViewById(R.id.moreListTextView);

		      // Bind the data efficiently with the holder.
		      convertView.setTag(holder);
		   } else {
		      // Get the ViewHolder back to get fast access to the TextView.
		      holder = (ViewHolder) convertView.getTag();
		   }
		   // ListView only asks for positions 0 to getCount()-1, so this index stays within
		   // listItems.
		   holder.textView.setText(listItems[position]);
		   return convertView;
		   }
		}

		/**
		 * Stored as the row's tag so recycled rows skip findViewById.
		 */
		static class ViewHolder {
		   TextView textView;
		}
	
}
