/*
 * Stand-in for Google Maps API v1 (com.google.android.maps): the overlay marking the device's own
 * position. It draws nothing; its first-fix task runs once it is enabled.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		enabled = true;
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (enabled) {
			runnable.run();
		}
		return enabled;
	}
}
