/*
 * Runs a three-reel slot-machine screen that picks a random drink. Two text wheels list ingredient
 * subcategories for categories 1 and 2, and an image wheel shows glasses; all three lists are
 * loaded from the database in onCreate. A pick starts from the mix button or from a shake seen by
 * the accelerometer. getRandom asks the database for a drink that fits any locked wheels and spins
 * each unlocked wheel to that drink's value. After mixingTime, a posted Runnable re-enables the
 * controls and shows the drink name. The current ids it stores feed the drink-detail and
 * similar-recipes screens.
 */
package com.galderix.mixologist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galderix.mixologist.browse.DisplayRandomRecipesListActivity;
import com.galderix.mixologist.db.Database;
import com.galderix.mixologist.db.Drink;

import java.util.List;
import java.util.Map;
import java.util.Timer;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class RandomActivity extends MenuActivity {
	
	
	// Random Activity variables
	protected int mode;
	protected Database db;
	
	protected WheelView liquorWheel;
	/**
	 * Parallel to liquorSubcatNames: wheel index i shows the name at i and stands for the id at i,
	 * so both lists must keep the same order and length.
	 */
	protected List<Integer> liquorSubcatIds;
	protected List<String> liquorSubcatNames;
	
	protected WheelView mixerWheel;
	protected List<Integer> mixerSubcatIds;
	protected List<String> mixerSubcatNames;
	
	protected WheelView glassWheel;
	/**
	 * Maps a glass wheel index to a glass id; the image adapter turns each id into a drawable.
	 */
	protected List<Integer> glassIds;
	
	protected ImageButton liquorLockButton;
	protected ImageButton mixerLockButton;
	protected ImageButton glassLockButton;
	
	protected Button mixItUpButton;
	protected Button displayDrinkButton;
	protected Button showMoreButton;
	
	/**
	 * Used both as each wheel's scroll duration and as the delay before mUpdateTimeTask, so the
	 * drink name appears as the wheels stop.
	 */
	protected static final int mixingTime = 2200; //Time for each wheel to scroll, in ms
	
	private Button backButton;
	
	//These values will change as the user presses the mixItUpButton
	private Integer currentLiquorSubcatId = null;
	private Integer currentMixerSubcatId = null;
	private Integer currentGlassId = null;
	/**
	 * Stays null until the first successful pick; it is sent as-is to the drink detail screen.
	 */
	protected Integer currentDrinkPrimaryKey = null;
	
	//Booleans to determine whether or not the "slot" has been locked
	private boolean isLiquorLocked;
	private boolean isMixerLocked;
	private boolean isGlassLocked;
	
	/**
	 * Set at the start of getRandom and cleared either on the mismatch path or in setButtonText;
	 * the shake listener checks it so repeated shakes during a spin do not start another pick.
	 */
	private boolean isFindingRandom;
	
	//Variables to handle the DidShakeIt process;
	private SensorManager mSensorManager;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity
	
	private Timer setButtonTextTimer;
	
	/**
	 * Created during field initialisation, so it binds to the looper of the thread that builds the
	 * activity, and mUpdateTimeTask runs there.
	 */
	private Handler handler = new Handler();
	
	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// Length of the acceleration vector in m/s², about 9.81 for a phone lying still.
			mAccelCurrent = (float) Math.sqrt(x*x + y*y + z*z);
			float delta = mAccelCurrent - mAccelLast;
			// Each event keeps 90% of the old value and adds the change in magnitude, so steady
			// gravity decays toward 0 while a jolt spikes it; e.g. mAccel 0, magnitude going from
			// 9.81 to 16 gives delta 6.19 and mAccel 6.19, which passes 5.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
			
			if (mAccel>5 && !isFindingRandom) { //5 == effort required to trigger a random drink. Lower = easier
				getRandom();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	private boolean wheelScrolled = false;
	
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};
	

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
	
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The lists are loaded before the wheels are set up because the adapters keep references
		// to them, and setContentView must come before any findViewById.
		super.onCreate(savedInstanceState);

		// Connect to the database, avoid repeat calls to the db
		db = Database.getInstance(Mixologist.ctx);
		
		setButtonTextTimer = new Timer();
		
		// Category 1 fills the liquor wheel and category 2 the mixer wheel; each ids/names pair
		// must line up index by index.
		liquorSubcatIds = db.getIngredientSubcategoryIdsWithCategoryId(1);
		liquorSubcatNames = db.getIngredientSubcategoryNamesWithCategoryId(1);
		mixerSubcatIds = db.getIngredientSubcategoryIdsWithCategoryId(2);
		mixerSubcatNames = db.getIngredientSubcategoryNamesWithCategoryId(2);
		glassIds = db.getGlassIdList();
		
		setContentView(R.layout.random);
		
		backButton = (Button) findViewById(R.id.leftBarButton);
		backButton.setVisibility(View.INVISIBLE);
		
		TextView titleView = (TextView)findViewById(R.id.headerTitle);
		titleView.setText("Random");
		
		//Change tab button to "on" graphic
		Button randomButton = (Button)findViewById(R.id.randomButton);
		randomButton.setBackgroundResource(R.drawable.tab_random_on);

		
		// iWheel declaration
		initWheelText(R.id.slot_1, 1);
		initWheelText(R.id.slot_2, 2);
		initWheelGlassware(R.id.slot_3);
		
		
		//Mix It Up button setup
		mixItUpButton = (Button)findViewById(R.id.mixItUpButton);
		mixItUpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getRandom();
			}			
		});
		
		//Display Drink button setup
		displayDrinkButton = (Button)findViewById(R.id.displayDrinkButton);
		displayDrinkButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				displayDrinkButtonPressed();
			}
		});
		
		
		// Setup to display similar recipes when that button is pressed
		showMoreButton = (Button)findViewById(R.id.showMoreButton);
		showMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showMoreButtonPressed();
			}
		});
		
		// "Lock" button setup
		// There are 3 lock buttons, 1 for each wheel
		// Clicking the lock button will toggle the image to a "lock" or
		// "open" icon.
		liquorLockButton = (ImageButton)findViewById(R.id.liquorLockButton);
		liquorLockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A locked wheel is disabled for touch, and getRandom passes its current id as a
				// constraint and leaves it unspun.
				if (isLiquorLocked) {
					liquorLockButton.setImageResource(R.drawable.unlock);
					isLiquorLocked = false;
					liquorWheel.setEnabled(true); //Allow user to scroll the wheel
				}
				else {
					liquorLockButton.setImageResource(R.drawable.lock);
					isLiquorLocked = true;
					liquorWheel.setEnabled(false); //Prevent user from changing its value
				}
			}
		});
		
		mixerLockButton = (ImageButton)findViewById(R.id.mixerLockButton);
		mixerLockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isMixerLocked) {
					mixerLockButton.setImageResource(R.drawable.unlock);
					isMixerLocked = false;
					mixerWheel.setEnabled(true);
				}
				else {
					mixerLockButton.setImageResource(R.drawable.lock);
					isMixerLocked = true;
					mixerWheel.setEnabled(false);
				}
			}
		});
		
		glassLockButton = (ImageButton)findViewById(R.id.glassLockButton);
		glassLockButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isGlassLocked) {
					glassLockButton.setImageResource(R.drawable.unlock);
					isGlassLocked = false;
					glassWheel.setEnabled(true);
				}
				else {
					glassLockButton.setImageResource(R.drawable.lock);
					isGlassLocked = true;
					glassWheel.setEnabled(false);
				}
			}
		});
	
		// More variables for detecting if you shook or not
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Also registered in onResume and removed in onPause, so shakes only count while the
		// screen is in front.
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// Starting both magnitudes at standard gravity makes the first reading from a resting
		// phone give a delta near zero, so it does not fire a pick at once.
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(mSensorListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(mSensorListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the timer's thread with the screen.
		setButtonTextTimer.cancel();
	}

	private void showMoreButtonPressed() {
		if (currentLiquorSubcatId != null && currentMixerSubcatId != null
				&& currentGlassId != null) {
			
			Intent intent = new Intent(this, DisplayRandomRecipesListActivity.class);
			intent.putExtra("liquorSubcatId", currentLiquorSubcatId);
			intent.putExtra("mixerSubcatId", currentMixerSubcatId);
			intent.putExtra("glassId", currentGlassId);

			startActivity(intent);
		}
	}

	private void displayDrinkButtonPressed() {
		// Starts the DrinkDetails.java page
		Intent intent = new Intent(this, DrinkDetails.class);
		// Passes the boxed key from the latest pick.
		intent.putExtra("primaryKey", currentDrinkPrimaryKey);
		startActivity(intent);
	}

	/**
	 * Disables the buttons, collects the ids of locked wheels, and asks the database for a
	 * matching drink. On no match it shows an alert; otherwise it plays a sound, spins the
	 * unlocked wheels and schedules setButtonText.
	 */
	private void getRandom() {
		isFindingRandom = true;
		Integer liquorLockedId = null;
		Integer mixerLockedId = null;
		Integer glassLockedId = null;
		
	
		// Buttons are greyed and disabled first, so they stay unusable until one of the two paths
		// below restores them.
		displayDrinkButton.setBackgroundResource(R.drawable.gray_button_disabled);
		displayDrinkButton.setText("Searching...");
		displayDrinkButton.setTextColor(getResources().getColor(R.color.black));
		mixItUpButton.setBackgroundResource(R.drawable.gray_button_disabled);
		mixItUpButton.setEnabled(false);
		mixItUpButton.setTextColor(getResources().getColor(R.color.black));
		showMoreButton.setTextColor(getResources().getColor(R.color.black));
		showMoreButton.setEnabled(false);
		displayDrinkButton.setEnabled(false);
		
		// Determine if any wheels are locked or not.
		// Locked wheels pass their current value; unlocked ones pass null.
		if (isLiquorLocked) {
			// The wheel's current index is mapped through the parallel id list to get the
			// subcategory id to lock on.
			liquorLockedId = liquorSubcatIds.get(liquorWheel.getCurrentItem());
		}

		if (isMixerLocked) {
			mixerLockedId = mixerSubcatIds.get(mixerWheel.getCurrentItem());
		}

		if (isGlassLocked) {
			glassLockedId = glassIds.get(glassWheel.getCurrentItem());
		}

		// A null result means no drink fits the locked ids. Otherwise the map holds the keys
		// primaryKey, liquorSubcatId, mixerSubcatId and glassId, which are read below.
		Map<String, Integer> randomDrinkMap = db.getRandomDrink(liquorLockedId, mixerLockedId, glassLockedId);
		
		// Only the mix button is restored here; the display and show-more buttons stay disabled,
		// the display button shows the shake prompt, and the wheels are left as they were.
		if (randomDrinkMap == null) {
			AlertDialog.Builder ingredientMismatchAlert = new AlertDialog.Builder(this)
			.setMessage("Ingredient Mismatch Error! The ingredients you locked do not contain any recipes. Please lock in different ingredients and try again.")
			.setPositiveButton("Okay",null)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog){
				}
			});
			//Show the AlertDialog
			ingredientMismatchAlert.show();
			displayDrinkButton.setTextColor(getResources().getColor(R.color.white));
			showMoreButton.setTextColor(getResources().getColor(R.color.white));
			displayDrinkButton.setText("Shake Me To Find A Random Drink");
			mixItUpButton.setTextColor(getResources().getColor(R.color.white));
			mixItUpButton.setBackgroundResource(R.drawable.gray_button);
			mixItUpButton.setEnabled(true);
			isFindingRandom = false;
		}
		else {
			// Play the pouring sound
			MediaPlayer mp = MediaPlayer.create(RandomActivity.this, R.raw.pouring);
			// Each pick makes its own player, released once the sound has played.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
			
			currentDrinkPrimaryKey = randomDrinkMap.get("primaryKey");
			currentLiquorSubcatId = randomDrinkMap.get("liquorSubcatId");
			currentMixerSubcatId = randomDrinkMap.get("mixerSubcatId");
			currentGlassId = randomDrinkMap.get("glassId");
	
			// Every wheel is disabled, locked or not, so nothing can be dragged mid-spin;
			// setButtonText re-enables only the unlocked ones.
			prepWheelForScrolling();
	
			// Spin each unlocked wheel to the new drink's value
			if (!isLiquorLocked) {
				mixWheel(R.id.slot_1, liquorSubcatIds, currentLiquorSubcatId);
			}
			
			if (!isMixerLocked) {
				mixWheel(R.id.slot_2, mixerSubcatIds, currentMixerSubcatId);
			}
						
			if (!isGlassLocked) {
				mixWheel(R.id.slot_3, glassIds, currentGlassId);
			}
			
			// Clearing any pending run first leaves exactly one completion task queued, timed from
			// this pick.
			handler.removeCallbacks(mUpdateTimeTask);
			handler.postDelayed(mUpdateTimeTask, mixingTime);
		}
	}

	private void prepWheelForScrolling() {
		//Lock all the wheels so they can't scroll while it's getting a random drink
		liquorWheel.setEnabled(false);
		mixerWheel.setEnabled(false);
		glassWheel.setEnabled(false);
	}
	
	/**
	 * Runs on the handler's thread once mixingTime has passed since the last pick.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			setButtonText();
			wheelScrolled = false;
		}
	};

	/**
	 * Re-enables the unlocked wheels, loads the picked drink by its stored key, writes its name on
	 * the display button, and turns the buttons back on.
	 */
	private void setButtonText() {
		// Release unlocked wheels
		if (!isLiquorLocked) {
			liquorWheel.setEnabled(true);
		}
		if (!isMixerLocked) {
			mixerWheel.setEnabled(true);
		}
		if (!isGlassLocked) {
			glassWheel.setEnabled(true);
		}
		
		// Relies on getRandom having set all four current ids before this runs.
		Drink drink = db.getDrinkWithPrimaryKey(currentDrinkPrimaryKey);
		
		Log.i("[Random Info]", "PK:" + currentDrinkPrimaryKey.toString());
		Log.i("[Random Info]", "LiquorKey:" + currentLiquorSubcatId.toString());
		Log.i("[Random Info]", "mixerKey:" + currentMixerSubcatId.toString());
		Log.i("[Random Info]", "gladdId:" + currentGlassId.toString());
		Log.i("[Random Info]", "drink Name:" + drink.name);
		
		
		displayDrinkButton.setTextColor(getResources().getColor(R.color.white));
		showMoreButton.setTextColor(getResources().getColor(R.color.white));
		displayDrinkButton.setBackgroundResource(R.drawable.blue_button);
		displayDrinkButton.setText(drink.name);
		mixItUpButton.setTextColor(getResources().getColor(R.color.white));
		mixItUpButton.setBackgroundResource(R.drawable.random_button_state);
		showMoreButton.setEnabled(true);
		displayDrinkButton.setEnabled(true);
		mixItUpButton.setEnabled(true);
		isFindingRandom = false;
	}
	
	private void mixWheel(int wheelId, List<Integer> subcatIdList, Integer subcatId) {
		WheelView wheel = getWheel(wheelId);

		// Scrolls three full turns plus the signed distance to the target. E.g. 10 items, current
		// index 2, target index 7: offset 5, scroll 35, and on a cyclic wheel (2+35) mod 10 = 7.
		// From 7 to 2: offset -5, scroll 25, and (7+25) mod 10 = 2.
		wheel.scroll((subcatIdList.size()*3) + getOffsetForMixWheel(subcatId, wheel.getCurrentItem(), subcatIdList), mixingTime);
	}
	
	private int getOffsetForMixWheel(int newSubcatId, int currentIndex, List<Integer> subcatIdList) {
		// indexOf autoboxes the int and matches by value, which gives the target's position on the
		// wheel.
		int newIndex = subcatIdList.indexOf(newSubcatId);

		// Together with the sign flip below, this equals newIndex - currentIndex.
		int offset = Math.abs(newIndex - currentIndex);
		
		if (newIndex < currentIndex) { //new index is lower than current index
			offset = offset * -1;
		}
		
		return offset;
	}
	
	//This sets up the wheels with a predetermined value
	private void initWheelText(int id, int categoryId) {
				
		WheelView wheel = getWheel(id);
		wheel.setCurrentItem(0);
		// Cyclic mode lets mixWheel's multi-turn scroll wrap past the end of the list.
		wheel.setCyclic(true);
		wheel.setEnabled(true);
		
		if (categoryId == 1) {
			wheel.setViewAdapter(new SlotMachineTextAdapter(this, liquorSubcatIds, liquorSubcatNames));	
			liquorWheel = wheel;
		}
		else {
			wheel.setViewAdapter(new SlotMachineTextAdapter(this, mixerSubcatIds, mixerSubcatNames));
			mixerWheel = wheel;
		}
	}
	
	private void initWheelGlassware(int id) {
		glassWheel = getWheel(id);
		glassWheel.setViewAdapter(new SlotMachineImageAdapter(this, glassIds));
		glassWheel.setCurrentItem(0);
		glassWheel.setCyclic(true);
		glassWheel.setEnabled(true);
	}
	
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}
	
	private boolean testWheelValue(int id, int value) {
		return (getWheel(id).getCurrentItem() == value);
	}
	

	//Modes to determine what type of adapter to create
	protected enum Mode {
		liquor, mixer, image
	}
	
	//This will display the names of the ingredients in the pick wheel
		private class SlotMachineTextAdapter extends AbstractWheelAdapter {
			
			private Context context;
			private List<Integer> keys;
			private List<String> names;
			
			public SlotMachineTextAdapter(Context context, List<Integer> keys, List<String> names) {
				this.context = context;
				this.keys = keys;
				this.names = names;
			}
			
			@Override
			public int getItemsCount() {
				return keys.size();
			}
			
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				TextView textView;
				// Reuses a view the wheel has recycled instead of inflating a new one for each
				// row.
				if (cachedView != null) {
					textView = (TextView) cachedView;
				}
				else {
					textView = (TextView) View.inflate(context, R.layout.random_picker, null);
				}
				
				String text =  names.get(index);
				textView.setText(text);
				
				return textView;
			}	
		}		
		
		
		//
		// Displays the glassware images in the random wheel
		//
		private class SlotMachineImageAdapter extends AbstractWheelAdapter {
			
			private Context context;
			private List<Integer> glassIdList;
			
			public SlotMachineImageAdapter(Context context, List<Integer> glassIdList) {
				this.context = context;
				this.glassIdList = glassIdList;
			}
					
			@Override
			public int getItemsCount() {
				return glassIdList.size();
			}

			// Size matching the TextView slots in the text wheels
			final int IMAGE_WIDTH = 60;
			final int IMAGE_HEIGHT = 36;
			final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					IMAGE_WIDTH, IMAGE_HEIGHT);

			//This is the setup for each "slot" or "image" in the pick wheel
			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				ImageView imageView;
				if (cachedView != null) {
					imageView = (ImageView) cachedView;
				}
				else {
					imageView = (ImageView) View.inflate(context, R.layout.random_image_picker, null);
				}
				imageView.setImageResource(getImageDrawable(glassIdList.get(index)));
				return imageView;
			}
			
			/**
			 * Glass ids 1 to 8, 10 and 12 to 19 each have their own drawable; any other id, such
			 * as 9, 11, 20 or 0, gets s20.
			 */
			private int getImageDrawable(int glassId) {
				
				int id;
				
				if (glassId == 1) {
					id = R.drawable.s1;
				}
				else if (glassId == 2) {
					id = R.drawable.s2;
				}
				else if (glassId == 3) {
					id = R.drawable.s3;
				}
				else if (glassId == 4) {
					id = R.drawable.s4;
				}
				else if (glassId == 5) {
					id = R.drawable.s5;
				}
				else if (glassId == 6) {
					id = R.drawable.s6;
				}
				else if (glassId == 7) {
					id = R.drawable.s7;
				}
				else if (glassId == 8) {
					id = R.drawable.s8;
				}
				else if (glassId == 10) {
					id = R.drawable.s10;
				}
				else if (glassId == 12) {
					id = R.drawable.s12;
				}
				else if (glassId == 13) {
					id = R.drawable.s13;
				}
				else if (glassId == 14) {
					id = R.drawable.s14;
				}
				else if (glassId == 15) {
					id = R.drawable.s15;
				}
				else if (glassId == 16) {
					id = R.drawable.s16;
				}
				else if (glassId == 17) {
					id = R.drawable.s17;
				}
				else if (glassId == 18) {
					id = R.drawable.s18;
				}
				else if (glassId == 19) {
					id = R.drawable.s19;
				}
				else {
					id = R.drawable.s20;
				}
				
				return id;
			}
			
		}
		
		
		
		/**
		 * These public methods take a single View, the shape a layout's onClick attribute can bind
		 * to.
		 */
		public void homeButtonClicked(View view) {
			Intent intent = new Intent(this, HomeActivity.class);
			// FLAG_ACTIVITY_NO_ANIMATION skips the transition, so switching tabs looks instant.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		
		public void cabinetButtonClicked(View view) {
			Intent intent = new Intent(this, LiquorCabinetActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		
		/**
		 * This tab is already showing, so the click does nothing.
		 */
		public void randomButtonClicked(View view) {
		}
		
		public void bartendingButtonClicked(View view) {
			Intent intent = new Intent(this, BartendingTipsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		
		public void moreButtonClicked(View view) {
			Intent intent = new Intent(this, MoreActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}					
}
