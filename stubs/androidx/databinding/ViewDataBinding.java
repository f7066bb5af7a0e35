// Stand-in for androidx data binding's ViewDataBinding: a binding holds the root view it was made
// for.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

	private final View root;

	protected ViewDataBinding(DataBindingComponent component, View root) {
		this.root = root;
	}

	public View getRoot() {
		return root;
	}
}
