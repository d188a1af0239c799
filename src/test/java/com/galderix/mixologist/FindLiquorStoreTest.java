/*
 * Tests the store-finder screen against a local HTTP server started by PlacesServer, and tests
 * KmlParser on inline feeds. openStores points the "mapsUrl" setting at the server's port, fakes
 * the network state and the last known network position, and opens the screen from home row 4. A
 * worker thread fetches the feed and its result reaches the map through the main looper, so
 * awaitLoad sleeps and idles in turn until a new places overlay sits beside the position overlay.
 * After each test the server is stopped and the default uncaught-exception handler is put back.
 */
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
import android.os.Looper;
import android.view.ViewGroup;

import com.galderix.mixologist.FindLiquorStore.PointsOfInterest;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import places.PlacesServer;

public class FindLiquorStoreTest extends AppTestCase {

	private HttpServer server;
	/**
	 * Captured when the test instance is built, so stopServer can undo a handler a test installs.
	 */
	private final Thread.UncaughtExceptionHandler deviceHandler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
		Thread.setDefaultUncaughtExceptionHandler(deviceHandler);
	}

	/**
	 * Sets the elapsed-realtime clock from the same millisecond value, so both clocks of a fix
	 * agree; for example 32000 ms becomes 32,000,000,000 ns.
	 */
	private static Location location(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		location.setElapsedRealtimeNanos(time * 1000000L);
		return location;
	}

	private FindLiquorStore openStores(boolean online, int port) {
		return openStores(online, port, location(LocationManager.NETWORK_PROVIDER, 37.7635, -122.4195, 0));
	}

	/** Opens the screen from home on a device that has the given network and last known position. */
	private FindLiquorStore openStores(boolean online, int port, Location lastKnown) {
		HomeActivity home = launch();
		// commit writes the setting at once, before the screen starts and reads the URL.
		Mixologist.ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("mapsUrl", "http://127.0.0.1:" + port + "/maps").commit();
		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, lastKnown);
		click(home, R.id.homeListView, 4);
		return follow(home, FindLiquorStore.class);
	}

	/** Lets the worker thread's load reach the map, where its places replace the given ones beside whereAmI. */
	private static PointsOfInterest awaitLoad(FindLiquorStore stores, PointsOfInterest previous) throws InterruptedException {
		List<Overlay> overlays = stores.mapView.getOverlays();
		// At most 250 rounds of 20 ms, about 5 s. Waiting ends once a second overlay exists that
		// is not the same object as previous, so a reload is told apart from the earlier result.
		for (int i = 0; i < 250 && (overlays.size() < 2 || overlays.get(1) == previous); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(2, overlays.size());
		// The first dialog shown is the loading dialog, which must be dismissed once the load is
		// done.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		return (PointsOfInterest) overlays.get(1);
	}

	@Test
	public void nearestStoresAreMarkedOnTheCentredMapAndOneCanBeCalled() throws Exception {
		server = PlacesServer.start(0, PlacesServer.DATA_FILE);
		FindLiquorStore stores = openStores(true, server.getAddress().getPort());
		// The worker's fetch alone fills the map: the server is gone before the main thread takes it.
		idle();
		// Spins until the main looper has pending work, meaning the worker has posted its result;
		// only then is the server stopped.
		for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		server.stop(0);
		PointsOfInterest places = awaitLoad(stores, null);
		assertEquals(8, places.size());
		assertEquals("Mission Street Liquors", places.locations.get(0).title);
		assertEquals("Sunset Liquor Mart", places.locations.get(7).title);
		// The box around the places (the position is inside it): 37.7340 to 37.8000, -122.4770 to -122.3900.
		GeoPoint center = stores.mapView.getMapCenter();
		// The centre is the midpoint of the box: (37.7340 + 37.8000) / 2 = 37.767, so 37767000 in
		// E6 units, and (-122.4770 + -122.3900) / 2 = -122.4335. The spans are 0.066 and 0.087
		// degrees, so 66000 and 87000.
		assertEquals(37767000, center.getLatitudeE6(), 1);
		assertEquals(-122433500, center.getLongitudeE6(), 1);
		assertEquals(66000, stores.mapView.getLatitudeSpan(), 1);
		assertEquals(87000, stores.mapView.getLongitudeSpan(), 1);

		// Tapping place 0 opens a dialog with its title and two-line address; the positive button
		// starts ACTION_CALL with the place's phone as a tel: URI.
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
		PointsOfInterest places = awaitLoad(stores, null);
		((ViewGroup) stores.findViewById(R.id.headerTitle).getParent()).getChildAt(2).performClick();
		places = awaitLoad(stores, places);

		LocationManager locations = (LocationManager) stores.getSystemService(Context.LOCATION_SERVICE);
		Location start = stores.currentLocation;
		// This fix is 0.0009 degrees of latitude away, about 100 m, after 1 s, so the screen keeps
		// its position object and shows no loading dialog.
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 37.7644, -122.4195, 1000));
		idle();
		assertSame(start, stores.currentLocation);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A device sends the next fix once 30 s and 250 m have passed, as the screen asks.
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 37.7786, -122.4156, 32000));
		idle();
		// The second fix, 32 s later and about 1.7 km away, replaces the position, and the reload
		// returns a different nearest place.
		assertEquals(37.7786, stores.currentLocation.getLatitude(), 1e-9);
		assertEquals("Market Bottle Shop", awaitLoad(stores, places).locations.get(0).title);
	}

	@Test
	public void withoutACachedPositionTheFirstFixLoads() throws Exception {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		// Collects exceptions thrown on any thread, so a crash in the worker shows up as a failed
		// assertion at the end.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		server = PlacesServer.start(0, PlacesServer.DATA_FILE);
		// With no cached position nothing loads, and after 300 ms the map holds only the position
		// overlay until the first fix arrives.
		FindLiquorStore stores = openStores(true, server.getAddress().getPort(), null);
		Thread.sleep(300);
		idle();
		assertEquals(1, stores.mapView.getOverlays().size());

		LocationManager locations = (LocationManager) stores.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).simulateLocation(location(LocationManager.GPS_PROVIDER, 37.7786, -122.4156, 1000));
		assertEquals("Market Bottle Shop", awaitLoad(stores, null).locations.get(0).title);
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	@Test
	@Config(qualifiers = "+de-rDE")
	public void aCommaLocaleStillSendsThePositionWithDots() throws Exception {
		server = PlacesServer.start(0, PlacesServer.DATA_FILE);
		FindLiquorStore stores = openStores(true, server.getAddress().getPort());
		// Proves the comma locale is active; the load still returns the expected first place, so
		// the request's coordinates reach the server in a form it reads.
		assertEquals("7,5", String.format("%.1f", 7.5));
		assertEquals("Mission Street Liquors", awaitLoad(stores, null).locations.get(0).title);
	}

	@Test
	public void offlineShowsNetworkErrorAndItsButtonCloses() {
		// Port 9 is never contacted, because the device is offline.
		FindLiquorStore stores = openStores(false, 9);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
		// The negative button on the offline dialog finishes the screen.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(stores.isFinishing());
	}

	@Test
	public void failedFeedShowsNetworkError() throws Exception {
		int closedPort;
		// Binds a free port and closes it at once, so the screen's request to that port fails.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		FindLiquorStore stores = openStores(true, closedPort);
		// The worker thread shows the dialog on a looper of its own.
		for (int i = 0; i < 250 && !"Network Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())); i++) {
			Thread.sleep(20);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Network Error", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("A network error occured"));

		// Cancel lets the worker finish: the loading dialog goes, and the map stays, with no places.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The map ends up with an empty places overlay.
		assertEquals(0, awaitLoad(stores, null).size());
	}

	// ---- KmlParser

	private static List<LocationWrapper> parse(final String kml) {
		// Overrides getInputStream so the parser reads the given string as UTF-8 instead of
		// fetching its URL.
		return new KmlParser("http://127.0.0.1/maps") {
			@Override
			protected InputStream getInputStream() {
				return new ByteArrayInputStream(kml.getBytes(StandardCharsets.UTF_8));
			}
		}.parse();
	}

	@Test
	public void parserTakesPhoneAddressAndPointFromEachPlacemark() {
		// Three placemarks: one with everything, one with only a phone, one with only a point
		// padded by whitespace. The last line of the Snippet is the phone, the address's <br/>
		// breaks become newlines in address and spaces in subtitle, and coordinates read as
		// longitude, latitude, altitude, so 37.4225 becomes 37422500.
		List<LocationWrapper> places = parse("<kml xmlns=\"http://earth.google.com/kml/2.0\"><Document>"
				+ "<Placemark><name>Corner Store</name><Snippet>1 Main St&lt;br/&gt;Town&lt;br/&gt;555-0100</Snippet>"
				+ "<address>1 Main St&lt;br/&gt;Town</address><Point><coordinates>-122.0845,37.4225,0</coordinates></Point></Placemark>"
				+ "<Placemark><name>Bar</name><Snippet>555-0199</Snippet></Placemark>"
				+ "<Placemark><Point>\n  <coordinates>-122.4195,37.7635,0</coordinates>\n</Point></Placemark></Document></kml>");
		assertEquals(3, places.size());
		assertEquals(37763500, places.get(2).geoPoint.getLatitudeE6());
		LocationWrapper store = places.get(0);
		assertEquals("Corner Store", store.getTitle());
		assertEquals("555-0100", store.phone);
		assertEquals("1 Main St\nTown", store.address);
		assertEquals("1 Main St Town", store.subtitle);
		assertEquals(37422500, store.geoPoint.getLatitudeE6());
		assertEquals(-122084500, store.geoPoint.getLongitudeE6());
		assertEquals("555-0199", places.get(1).phone);
		// A placemark without a Point keeps a null geoPoint.
		assertNull(places.get(1).geoPoint);
	}

	@Test(expected = RuntimeException.class)
	public void parserRejectsAMalformedFeed() {
		// The unclosed name tag makes parse throw a RuntimeException.
		parse("<kml><Placemark><name>Unclosed</Placemark>");
	}
}
