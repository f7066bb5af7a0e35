// Stand-in for Material's AppBarLayout: a vertical bar whose children keep scroll flags in their
// layout parameters. Nothing scrolls it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

	public AppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {

		public static final int SCROLL_FLAG_NO_SCROLL = 0;
		public static final int SCROLL_FLAG_SCROLL = 1;
		public static final int SCROLL_FLAG_ENTER_ALWAYS = 4;

		private int scrollFlags = SCROLL_FLAG_NO_SCROLL;

		public LayoutParams(Context context, AttributeSet attrs) {
			// The layout_scrollFlags attribute is never read here, so an inflated child keeps
			// SCROLL_FLAG_NO_SCROLL; Material's AppBarLayout takes its flags from that attribute.
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public int getScrollFlags() {
			return scrollFlags;
		}

		public void setScrollFlags(int flags) {
			scrollFlags = flags;
		}
	}
}
