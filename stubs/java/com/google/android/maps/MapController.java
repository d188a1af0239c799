/*
 * Stand-in for Google Maps API v1 (com.google.android.maps): keeps the zoom, centre and span the
 * map is given.
 */
package com.google.android.maps;

public class MapController {

	int zoom;
	GeoPoint center;
	int latSpanE6;
	int lonSpanE6;

	public int setZoom(int zoomLevel) {
		zoom = zoomLevel;
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
