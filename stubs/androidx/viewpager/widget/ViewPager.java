// Stand-in for androidx's ViewPager: shows the adapter's page of the current position; paging
// moves with setCurrentItem, within the adapter's count, and is reported to the listeners.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.r_2;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private final List<OnPageChangeListener> listeners = new ArrayList<>();
	private r_2 adapter;
	private int currentItem;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(r_2 adapter) {
		this.adapter = adapter;
		setCurrentItem(0);
	}

	public r_2 getAdapter() {
		return adapter;
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
		adapter.showItem(this, currentItem);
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
