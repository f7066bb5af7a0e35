/*
 * Looks up the title, tab strip and view pager once by id in the given root view and keeps them in
 * final fields, so callers use them without repeated lookups.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.lanrarel.travelwizard.R;

/** The views of activity_tabbed_search_chooser. */
public class ActivityTabbedSearchChooserBinding extends ViewDataBinding {

	public final TextView title;
	public final TabLayout tabs;
	public final ViewPager viewPager;

	public ActivityTabbedSearchChooserBinding(DataBindingComponent component, View root) {
		super(component, root);
		// An id that is absent from the layout leaves its field null, and nothing here checks for
		// that.
		title = root.findViewById(R.id.title);
		tabs = root.findViewById(R.id.tabs);
		viewPager = root.findViewById(R.id.viewPager);
	}
}
