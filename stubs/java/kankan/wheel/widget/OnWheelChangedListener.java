/*
 * Replacement for the Android wheel widget (kankan.wheel.widget), which no registry serves:
 * listener for a change of the wheel's current item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
