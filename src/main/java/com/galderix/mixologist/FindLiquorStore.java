/*
 * Shows a map of liquor stores near the device, fetched as KML from a maps search service.
 * onResume checks the network, seeds the position from the last known network location, requests
 * GPS updates and loads places. onPause removes the updates. loadPOIs builds a PointsOfInterest on
 * a worker thread, and the constructor performs the fetch and parse there. A main-thread Handler
 * then adds the overlay and fits the map to the places plus the current position. currentLocation,
 * POIs and the progress dialog are shared between these steps. The location listener reloads on
 * the first fix and after each move of more than 250 m.
 */
package com.galderix.mixologist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FindLiquorStore extends MapActivity {
	protected LocationManager locationManager;
	protected LocationListener locationListener;
	protected MapView mapView;
	protected Location currentLocation;
	
	/**
	 * Search kinds. The constructor records mode, but only the liquor-store URL is fetched.
	 */
	public static final int LIQUOR_STORES = 1;
	public static final int BARS = 2;
	private int mode;
	
	protected MyLocationOverlay whereAmI = null;
	protected MapController mapController = null;
	private Drawable marker;
	private PointsOfInterest POIs;
	private ProgressDialog dialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.find_liquor_stores);
            // The progress dialog is dismissed in the Handler after a load, and shown again by
            // each loadPOIs.
            dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);
            
            // set title
    		TextView title = (TextView) findViewById(R.id.headerTitle);
    		title.setText("Find Liquor Stores");
        
            mapView = (MapView)findViewById(R.id.mapView);
            mapView.setBuiltInZoomControls(true);

            
            // Location
            this.mapController = mapView.getController();
            // This is only the starting zoom; each finished load zooms to the span of its places.
            mapController.setZoom(15);
	        this.whereAmI = new MyLocationOverlay(this, mapView);
	        mapView.getOverlays().add(whereAmI);
	        mapView.postInvalidate();
	        
	        //Load marker resource and set bounds
	        marker = getResources().getDrawable(R.drawable.map_marker);
	        // The marker gets bounds at its intrinsic size, which the overlay needs before it can
	        // draw it.
	        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
	        
	     // Location Listener
	        locationListener = new LocationListener() {
					
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					
					@Override
					public void onProviderEnabled(String provider) {
					}
					
					@Override
					public void onProviderDisabled(String provider) {
					}
					
					@Override
					public void onLocationChanged(Location location) {
						if(location != null) {
							Log.i("New Location", "Lat:" + location.getLatitude() + "Lon:" + location.getLongitude());
							// The first fix always loads places. After that, a move of 300 m
							// reloads, while a move of 200 m keeps the current results.
							if (currentLocation == null) {
								currentLocation = location;
								loadPOIs();
							} else {
								if (location.distanceTo(currentLocation) > 250) {
									currentLocation = location;
									loadPOIs();
								}
							}
						}
					}
				};
	        
	        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        
	        this.mode = LIQUOR_STORES;
	}
	
	@Override
    public void onResume() {
            super.onResume();
            if(checkForNetworkAvailability()) {
            	// The last known network position seeds currentLocation, which parseKML and the
            	// handler read. A device without one has null here until the first fix.
            	this.currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            	// GPS updates arrive at most every 30 000 ms and only after 250 m of movement,
            	// which matches the listener's own distance check.
            	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000*30, 250, locationListener);
            	this.whereAmI.enableMyLocation();
            	
     		   
            	this.whereAmI.runOnFirstFix(new Runnable(){
            		public void run(){}
            	});
            
	            // Loads at once if a last known position exists; otherwise loadPOIs returns and
	            // the first fix triggers the load.
	            loadPOIs();
            }
	}

    @Override
    public void onPause() {
            super.onPause();
            // Removing the listener pairs with the request in onResume, so each resume registers
            // it only once.
            locationManager.removeUpdates(locationListener);
            this.whereAmI.disableMyLocation();
    }
    
    @Override
    public void onStart()
    {
          super.onStart();
          // The analytics session opened here is closed in onStop.
          FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
          
    }
    
    @Override
    public void onStop()
    {
       super.onStop();
       FlurryAgent.onEndSession(this);
    }

    
    /**
     * MapActivity requires this; no route is shown.
     */
    protected boolean isRouteDisplayed() {
            return false;
    }

    protected boolean isLocationDisplayed() {
            return true;
    }
    
	public void leftBarButtonClick(View v) {
		finish();
	}
	
	private boolean checkForNetworkAvailability() {
		final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        
        boolean retVal = true;
        
        // With no active or connected network, a dialog whose button finishes the activity is
        // shown. Returning false makes onResume skip location setup and loading.
        if (networkInfo == null || !networkInfo.isConnected()) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        	builder.setTitle("Network Error");
        	builder.setMessage("No network connection detected, please try again when you have internet access.");
        	builder.setNegativeButton("Okay",
        			new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int id) {
        					finish();
        				}
        			});
        	AlertDialog alert = builder.create();
        	alert.show();
        	retVal = false;
        }
        
        return retVal;
	}
	
	public void refreshButtonClicked(View v) {
		loadPOIs();
    }
	

	
/**
 * Created while the activity is constructed on the main thread, so handleMessage runs there and
 * may change views and the map.
 */
private Handler loadPointsCallback = new Handler() {
	
	public void handleMessage(Message msg) {
		dialog.dismiss();
		Log.e("THREAD", "stop Thread");
    	// POIs was assigned by the worker before it sent the message, so the new overlay is in
    	// place here.
    	mapView.getOverlays().add(POIs);
    	// GeoPoint takes microdegrees; for example, latitude 37.5 becomes 37500000.
    	GeoPoint tPoint = new GeoPoint((int)(currentLocation.getLatitude() * 1E6), (int)(currentLocation.getLongitude() * 1E6));
    	// A map item holding only the current point, so the span also covers the device's
    	// position.
    	LocationWrapper tWrapper = new LocationWrapper(tPoint, null, null, null, null, 0.0,0.0);
    	// Span the map over the loaded places plus the current position
    	PointsOfInterest span = new PointsOfInterest(FindLiquorStore.this, marker, mapView);
    	span.locations.addAll(POIs.locations);
    	span.locations.add(tWrapper);
    	mapView.getController().setCenter(span.getCenter());
		// Centres on the combined items, then zooms so their latitude and longitude spans fit.
		mapView.getController().zoomToSpan(span.getLatSpanE6(), span.getLonSpanE6());
		Log.e("THREAD", "Handle Done");
	}
};
	
private void loadPOIs() {
	// Without a position yet there is nothing to search around; the first fix loads the places.
	if (currentLocation == null) {
		return;
	}
	// The places being replaced leave the map; the handler adds the new ones.
	mapView.getOverlays().remove(POIs);
	Thread getPointsThread = new Thread(){
	    @Override
	    public void run() {
	    	// Construction does the network fetch and parse, which is why it runs off the main
	    	// thread.
	    	POIs = new PointsOfInterest(FindLiquorStore.this, marker, mapView, FindLiquorStore.LIQUOR_STORES);
	    	loadPointsCallback.sendEmptyMessage(0);
	    }
	};
	// Shows the dialog before the worker starts; the Handler dismisses it when the load ends.
	dialog.show();
	Log.e("THREAD", "start Thread");
	getPointsThread.start();
}

/**
 * The second setNegativeButton call replaces the first, so the dialog shows "Okay", which finishes
 * the activity, and "Cancel". Either way the dialog's dismissal quits the calling thread's looper.
 * Always returns null.
 */
protected Runnable handleXMLParseError() {
    final Looper looper = Looper.myLooper();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Network Error");
    builder.setMessage("A network error occured while talking to Google. Please check your connection to the internet and try again.");
    builder.setNegativeButton("test", null);
    builder.setNegativeButton("Okay",
                    new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            	finish();
                            }
                    });
            builder.setPositiveButton("Cancel", null);
            AlertDialog alert = builder.create();
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    	looper.quit();
                    }
            });
            alert.show();
    	
    	return null;
}
    
    class PointsOfInterest extends ItemizedOverlay<OverlayItem> {
   	 
		private Drawable marker;
		public List<LocationWrapper> locations = new ArrayList<LocationWrapper>();
		private Context context;
		private MapView mapView;
		private int mode;
		/**
		 * Sent as the num= parameter, the number of results requested.
		 */
		private int numResults = 10;
		private String barsURL;
		private String liquorStoresURL;

		public PointsOfInterest(Context context, Drawable marker, MapView mapView, int mode) {
			this(context, marker, mapView);
			this.mode = mode;
			
			// The places host is the "mapsUrl" setting, the maps host unless set.
			String mapsUrl = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("mapsUrl", "http://maps.google.com/maps");
			// Each URL ends with an open sll= parameter, and parseKML appends the latitude and
			// longitude to it.
			this.barsURL = mapsUrl + "?q=category:bars&mrt=yp&num=" + this.numResults + "&hq=category:bars&hnear=&z=14&output=kml&sll=";
			this.liquorStoresURL = mapsUrl + "?q=category:liquor+store&mrt=yp&num=" + this.numResults + "&hq=category:liquor+store&hnear=&z=14&output=kml&sll=";

			// The liquor-store URL is the one fetched here, whatever mode is.
			parseKML(this.liquorStoresURL);

			// populate() runs after the locations are filled, so the overlay builds its items from
			// size() and createItem().
			populate();
		}		

		/**
		 * An overlay of no places that fetches nothing, so the main thread can build one.
		 */
		public PointsOfInterest(Context context, Drawable marker, MapView mapView) {
			// ItemizedOverlay uses the marker as the default drawable for every item.
			super(marker);
			this.context = context;
			this.marker = marker;
			this.mapView = mapView;
		}
	 
		private void parseKML(String url) {
			// currentLocation is not null here, because loadPOIs returns early when it is null
			// before starting the worker.
			double latitude = currentLocation.getLatitude();
			double longitude = currentLocation.getLongitude();

			// No grouping, and up to 15 fraction digits without trailing zeros, with a dot in every
			// locale. For example, 37.5 and -122.25 give "37.5,-122.25" for the sll= parameter.
			NumberFormat formatter = new DecimalFormat("###.###############", DecimalFormatSymbols.getInstance(Locale.US));           
			String latLon = formatter.format(latitude) + "," + formatter.format(longitude);
			 try {
				KmlParser parser = new KmlParser(url + latLon);
			    // If the parse throws, locations keeps its empty initial list, so populate() gives
			    // an overlay with no places.
			    locations = parser.parse();
			}
			catch (RuntimeException e) {
				// Runs on a worker thread, so a looper is needed to show the dialog
				Looper.prepare();
				handleXMLParseError();
				// loop() blocks this worker thread while the error dialog is up; its dismissal quits it.
				Looper.loop();
				Looper.myLooper().quit(); 
			}			
		}

		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Keeps the marker's bounds anchored at its bottom centre, so its tip sits on each
			// place's point.
			boundCenterBottom(marker);
		}
		@Override
		protected OverlayItem createItem(int i) {
			// Each LocationWrapper is itself the OverlayItem drawn for that place.
			return locations.get(i);
		}
	 
		@Override
		public int size() {
			return locations.size();
		}
		
		@Override
		protected boolean onTap(int index) {
			// A tap shows the place's title and address. "Call" starts an ACTION_CALL with a tel:
			// URI built from the place's phone.
			final LocationWrapper location = locations.get(index);
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(location.getTitle());
			dialog.setMessage(location.address);
			dialog.setNegativeButton("Okay", null);
			dialog.setPositiveButton("Call", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int item) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + location.phone));
					context.startActivity(intent);
				}
			});
			dialog.show();
			// Returning true consumes the tap, so the map does not handle it further.
			return true;
		}
		
	}
    
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        
        // Each menu entry starts its screen on top of this one. Unknown ids go to the superclass.
        case R.id.home:
        	Intent homeIntent = new Intent(this, HomeActivity.class);
            startActivity(homeIntent);
            return true;
        case R.id.cabinet:
        	Intent cabinetIntent = new Intent(this,LiquorCabinetActivity.class);
        	startActivity(cabinetIntent);
        	return true;

        case R.id.random:
        	Intent randomDrinkIntent = new Intent(this, RandomActivity.class);
        	startActivity(randomDrinkIntent);
        	return true;   

        case R.id.bartending:
        	Intent tipsActivity = new Intent(this, BartendingTipsActivity.class);
        	startActivity(tipsActivity);
        	return true;

    
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    
}
