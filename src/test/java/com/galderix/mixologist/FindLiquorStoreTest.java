package com.galderix.mixologist;

import static com.galderix.mixologist.BrowseTest.click;
import static com.galderix.mixologist.TabScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.galderix.mixologist.FindLiquorStore.PointsOfInterest;
import com.google.android.maps.GeoPoint;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import places.PlacesServer;

public class FindLiquorStoreTest extends AppTestCase {

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private static Location location(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		location.setElapsedRealtimeNanos(time * 1000000L);
		return location;
	}

	/** Opens the screen from home on a device that has the given network and a last known position. */
	private FindLiquorStore openStores(boolean online, int port) {
		HomeActivity home = launch();
		Mixologist.ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("mapsUrl", "http://127.0.0.1:" + port + "/maps").commit();
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 37.7635, -122.4195, 0));
		click(home, R.id.homeListView, 4);
		return follow(home, FindLiquorStore.class);
	}

	/** Lets the worker thread's load reach the map, which then holds the given number of overlays. */
	private static void awaitLoad(FindLiquorStore stores, int overlays) throws InterruptedException {
		for (int i = 0; i < 250 && stores.mapView.getOverlays().size() < overlays; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(overlays, stores.mapView.getOverlays().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void nearestStoresAreMarkedOnTheCentredMapAndOneCanBeCalled() throws Exception {
		server = PlacesServer.start(0, PlacesServer.DATA_FILE);
		FindLiquorStore stores = openStores(true, server.getAddress().getPort());
		awaitLoad(stores, 2);

		PointsOfInterest places = (PointsOfInterest) stores.mapView.getOverlays().get(1);
		assertEquals(8, places.size());
		assertEquals("Mission Street Liquors", places.locations.get(0).title);
		assertEquals("Sunset Liquor Mart", places.locations.get(7).title);
		// The box around the places (the position is inside it): 37.7340 to 37.8000, -122.4770 to -122.3900.
		GeoPoint center = stores.mapView.getMapCenter();
		assertEquals(37767000, center.getLatitudeE6(), 1);
		assertEquals(-122433500, center.getLongitudeE6(), 1);
		assertEquals(66000, stores.mapView.getLatitudeSpan(), 1);
		assertEquals(87000, stores.mapView.getLongitudeSpan(), 1);

		assertTrue(places.onTap(0));
		AlertDialog place = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mission Street Liquors", shadowOf(place).getTitle().toString());
		assertEquals("2101 Mission St\nSan Francisco, CA 94110", shadowOf(place).getMessage().toString());
		place.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(stores).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(415) 555-0101", call.getData().toString());
	}

	@Test
	public void refreshAndAMoveOfOver250MetresReload() throws Exception {
		server = PlacesServer.start(0, PlacesServer.DATA_FILE);
		FindLiquorStore stores = openStores(true, server.getAddress().getPort());
		awaitLoad(stores, 2);
		((ViewGroup) stores.findViewById(R.id.headerTitle).getParent()).getChildAt(2).performClick();
		awaitLoad(stores, 3);

		LocationManager locations = (LocationManager) stores.getSystemService(Context.LOCATION_SERVICE);
		Location start = stores.currentLocation;
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 37.7644, -122.4195, 1000));
		idle();
		assertSame(start, stores.currentLocation);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A device sends the next fix once 30 s and 250 m have passed, as the screen asks.
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 37.7786, -122.4156, 32000));
		idle();
		assertEquals(37.7786, stores.currentLocation.getLatitude(), 1e-9);
		awaitLoad(stores, 4);
		assertEquals("Market Bottle Shop", ((PointsOfInterest) stores.mapView.getOverlays().get(3)).locations.get(0).title);
	}

	@Test
	public void offlineShowsNetworkErrorAndItsButtonCloses() {
		FindLiquorStore stores = openStores(false, 9);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(stores.isFinishing());
	}

	@Test
	public void failedFeedShowsNetworkError() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		openStores(true, closedPort);
		// The worker thread shows the dialog on a looper of its own.
		for (int i = 0; i < 250 && !"Network Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("A network error occured"));
	}

	// ---- KmlParser

	private static List<LocationWrapper> parse(final String kml) {
		return new KmlParser("http://127.0.0.1/maps") {
			@Override
			protected InputStream getInputStream() {
				return new ByteArrayInputStream(kml.getBytes(StandardCharsets.UTF_8));
			}
		}.parse();
	}

	@Test
	public void parserTakesPhoneAddressAndPointFromEachPlacemark() {
		List<LocationWrapper> places = parse("<kml xmlns=\"http://earth.google.com/kml/2.0\"><Document>"
				+ "<Placemark><name>Corner Store</name><Snippet>1 Main St&lt;br/&gt;Town&lt;br/&gt;555-0100</Snippet>"
				+ "<address>1 Main St&lt;br/&gt;Town</address><Point><coordinates>-122.0845,37.4225,0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Bar</name><Snippet>555-0199</Snippet></Placemark></Document></kml>");
		assertEquals(2, places.size());
		LocationWrapper store = places.get(0);
		assertEquals("Corner Store", store.getTitle());
		assertEquals("555-0100", store.phone);
		assertEquals("1 Main St\nTown", store.address);
		assertEquals("1 Main St Town", store.subtitle);
		assertEquals(37422500, store.geoPoint.getLatitudeE6());
		assertEquals(-122084500, store.geoPoint.getLongitudeE6());
		assertEquals("555-0199", places.get(1).phone);
		assertNull(places.get(1).geoPoint);
	}

	@Test(expected = RuntimeException.class)
	public void parserRejectsAMalformedFeed() {
		parse("<kml><Placemark><name>Unclosed</Placemark>");
	}
}
