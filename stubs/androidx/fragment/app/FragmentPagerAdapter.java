// Stand-in for androidx's FragmentPagerAdapter: hands the pager the page count, titles and the
// fragment of each page, which it shows in the pager by the tag of its position.
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

	private final FragmentManager fragmentManager;

	/**
	 * behavior is ignored; androidx uses it to choose whether only the current page's fragment is
	 * resumed.
	 */
	public FragmentPagerAdapter(FragmentManager fragmentManager, int behavior) {
		this.fragmentManager = fragmentManager;
	}

	public abstract int getCount();

	public abstract Fragment getItem(int position);

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** Shows the page of the position in the container, in place of the page shown before. */
	public void showItem(ViewGroup container, int position) {
		String tag = "android:switcher:" + container.getId() + ":" + position;
		android.app.Fragment page = fragmentManager.manager.findFragmentByTag(tag);
		fragmentManager.manager.beginTransaction()
				.replace(container.getId(), page != null ? page : getItem(position), tag)
				.commitNowAllowingStateLoss();
	}
}
