/*
 * Replacement for the Android wheel widget (kankan.wheel.widget): gives a wheel its items.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractWheelAdapter {

	public abstract int getItemsCount();

	/**
	 * The view showing item index; cachedView is the view this adapter gave before, or null.
	 */
	public abstract View getItem(int index, View cachedView, ViewGroup parent);
}
