/*
 * Stand-in for Google Maps API v1 (com.google.android.maps): a plain view holding the overlays and
 * the controller's position. The map renderer is not rebuilt, so it draws no map.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	public int getLatitudeSpan() {
		return controller.latSpanE6;
	}

	public int getLongitudeSpan() {
		return controller.lonSpanE6;
	}
}
