// Stand-in for androidx's ViewPager: shows the adapter's page of the current position below a
// PagerTabStrip child, if it has one; paging moves with setCurrentItem or one page a horizontal
// swipe, within the adapter's count, and is reported to the listeners and the strip.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends LinearLayout {

	/**
	 * Only onPageSelected here; the androidx listener also has onPageScrolled and
	 * onPageScrollStateChanged.
	 */
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private final List<OnPageChangeListener> listeners = new ArrayList<>();
	private FragmentPagerAdapter adapter;
	private int currentItem;
	private float downX;
	private float downY;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildAt(0) instanceof PagerTabStrip) {
			PagerTabStrip strip = (PagerTabStrip) getChildAt(0);
			addOnPageChangeListener(position -> strip.show(this, position));
		}
	}

	/** Whether the touch has moved farther sideways than up or down, and past the touch slop. */
	private boolean isSwipe(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		float dx = Math.abs(event.getX() - downX);
		return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isSwipe(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isSwipe(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
			setCurrentItem(currentItem + (event.getX() < downX ? 1 : -1));
		}
		return true;
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(0);
	}

	public FragmentPagerAdapter getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		adapter.showItem(this, currentItem);
		// Listeners hear even an unchanged page; androidx skips selecting the current item.
		for (OnPageChangeListener listener : listeners) {
			listener.onPageSelected(currentItem);
		}
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}
}
