// Stand-in for androidx's PagerTabStrip: inside a ViewPager, shows the current page's title between
// its neighbours' titles; a tap on a neighbour's title moves the pager to that page.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerTabStrip extends LinearLayout {

	public PagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setPadding(8, 24, 8, 24);
			// Fixed colours here; androidx takes the title colours from attributes and draws a tab
			// indicator under the current title.
			title.setTextColor(i == 1 ? 0xFF00695C : 0xFF757575);
			addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** Titles the page at position and its neighbours, as far as the pager has them. */
	void show(ViewPager pager, int position) {
		for (int i = 0; i < 3; i++) {
			final int page = position - 1 + i;
			boolean exists = page >= 0 && page < pager.getAdapter().getCount();
			TextView title = (TextView) getChildAt(i);
			title.setText(exists ? pager.getAdapter().getPageTitle(page) : null);
			title.setOnClickListener(exists && page != position ? v -> pager.setCurrentItem(page) : null);
		}
	}
}
