// Stand-in for androidx's ViewPager: shows the adapter's page of the current position; paging
// moves with setCurrentItem, within the adapter's count.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.r_2;

public class ViewPager extends FrameLayout {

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
	}

	public int getCurrentItem() {
		return currentItem;
	}
}
