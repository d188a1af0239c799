/*
 * Stand-in for Google Maps API v1 (com.google.android.maps): a layer of the map. The map
 * renderer is not rebuilt, so drawing does nothing.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
