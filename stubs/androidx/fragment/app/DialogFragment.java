// Stand-in for androidx's DialogFragment: the framework's, shown through the androidx fragment
// manager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {

	public FragmentManager getParentFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}

	public void show(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}
}
