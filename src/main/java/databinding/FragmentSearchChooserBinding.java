/*
 * Looks up the search field and the list once by id in the given root and keeps them in final
 * fields. An id that is absent from the layout leaves its field null.
 */
package databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.lanrarel.travelwizard.R;

/** The views of fragment_search_chooser. */
public class FragmentSearchChooserBinding extends ViewDataBinding {

	public final SearchView searchView;
	public final ListView listView;

	public FragmentSearchChooserBinding(DataBindingComponent component, View root) {
		super(component, root);
		searchView = root.findViewById(R.id.searchView);
		listView = root.findViewById(R.id.listView);
	}
}
