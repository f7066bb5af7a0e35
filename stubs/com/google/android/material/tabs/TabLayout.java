// Stand-in for Material's TabLayout: one text tab per page of a ViewPager, titled by its adapter;
// a tap moves the pager, and the tab of the current page is the selected one.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabLayout extends LinearLayout {

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Tabs are built once from the adapter's count, and a null pager throws; Material's TabLayout
	 * clears its tabs for null and by default rebuilds them when the adapter's data changes.
	 */
	public void setupWithViewPager(ViewPager viewPager) {
		removeAllViews();
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(viewPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(16, 24, 16, 24);
			final int page = i;
			tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.addOnPageChangeListener(this::select);
		select(viewPager.getCurrentItem());
	}

	private void select(int page) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == page);
			((TextView) getChildAt(i)).setTextColor(i == page ? 0xFF00695C : 0xFF757575);
		}
	}
}
