// Stand-in for androidx data binding's DataBinderMapper: maps a layout and its root view to the
// binding class generated for it.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

	public List<DataBinderMapper> collectDependencies() {
		return Collections.emptyList();
	}

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

	public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

	public abstract int getLayoutId(String tag);
}
