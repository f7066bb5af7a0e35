// Stand-in for androidx's Fragment: a framework Fragment, so layouts' <fragment> tags, ids, tags,
// the lifecycle, its callbacks and results of startActivityForResult are the framework's.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

	public FragmentManager getParentFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
