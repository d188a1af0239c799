/*
 * Replacement for the Android wheel widget (kankan.wheel.widget): listener for the start and end
 * of a wheel's scroll.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
