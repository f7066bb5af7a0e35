/*
 * Looks up a row's single text view once by id and keeps it, so callers can fill it without
 * another lookup.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.lanrarel.travelwizard.R;

/** The views of row_item_search_chooser. */
public class RowItemSearchChooserBinding extends ViewDataBinding {

	public final TextView textView;

	public RowItemSearchChooserBinding(DataBindingComponent component, View root) {
		super(component, root);
		textView = root.findViewById(R.id.textView);
	}
}
