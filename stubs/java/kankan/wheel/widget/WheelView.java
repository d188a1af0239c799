/*
 * Replacement for the Android wheel widget (kankan.wheel.widget), written from RandomActivity's
 * calls: a view showing its adapter's current item. A tap on an enabled wheel moves it one item
 * on; scroll moves it through items over a given time.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends FrameLayout {

	private AbstractWheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private View itemView;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * A cyclic wheel wraps the index around its count; another one stops at its ends.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			currentItem = index;
			return;
		}
		int count = adapter.getItemsCount();
		currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		View view = adapter.getItem(currentItem, itemView, this);
		if (view != itemView) {
			removeAllViews();
			addView(view);
			itemView = view;
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/**
	 * Moves through the given number of items over time milliseconds, ending on the current item
	 * plus items.
	 */
	public void scroll(int items, int time) {
		final int start = currentItem;
		ValueAnimator animator = ValueAnimator.ofInt(0, items);
		animator.setDuration(time);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				setCurrentItem(start + (Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setCurrentItem(currentItem + 1);
		return true;
	}
}
