// Stand-in for androidx's FragmentManager: wraps the framework's. g0 is the short name of
// findFragmentById.
package androidx.fragment.app;

public class FragmentManager {

	final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment findFragmentById(int id) {
		return (Fragment) manager.findFragmentById(id);
	}

	public Fragment g0(int id) {
		return findFragmentById(id);
	}
}
