/*
 * Supplies the pages of a view pager: one SearchChooserFragment per page, with titles read from
 * string resource ids.
 */
package app.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final int count;
    private final int[] titleIds;

    public SectionsPagerAdapter(Context context, FragmentManager fm, int count, int[] titleIds) {
        // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches the
        // resumed state.
        super(fm, 1);
        this.context = context;
        this.count = count;
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titleIds needs at least count entries, or a title lookup for a later page throws an
        // index error.
        return this.context.getResources().getString(this.titleIds[position]);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are 0-based and sections 1-based, so page 0 opens section 1 and page 1 opens
        // section 2, the destinationField list.
        return SearchChooserFragment.newInstance(position + 1);
    }
}
