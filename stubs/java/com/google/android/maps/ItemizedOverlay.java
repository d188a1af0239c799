/*
 * Stand-in for Google Maps API v1 (com.google.android.maps): an overlay of marked places, whose
 * centre and spans are computed from its items' points.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items from size() and createItem(i).
	 */
	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	/**
	 * The middle of the box around the items, as they are now.
	 */
	public GeoPoint getCenter() {
		int[] box = bounds();
		return new GeoPoint((box[0] + box[1]) / 2, (box[2] + box[3]) / 2);
	}

	public int getLatSpanE6() {
		int[] box = bounds();
		return box[1] - box[0];
	}

	public int getLonSpanE6() {
		int[] box = bounds();
		return box[3] - box[2];
	}

	/** Min and max latitude, then min and max longitude, of the items; all 0 without items. */
	private int[] bounds() {
		populate();
		if (items.isEmpty()) {
			return new int[] {0, 0, 0, 0};
		}
		int[] box = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE};
		for (Item item : items) {
			GeoPoint p = item.getPoint();
			box[0] = Math.min(box[0], p.getLatitudeE6());
			box[1] = Math.max(box[1], p.getLatitudeE6());
			box[2] = Math.min(box[2], p.getLongitudeE6());
			box[3] = Math.max(box[3], p.getLongitudeE6());
		}
		return box;
	}

	/**
	 * Puts the drawable's bottom centre on the point it is drawn at.
	 */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
