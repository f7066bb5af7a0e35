// Stand-in for androidx's FragmentManager: wraps the framework's. g0, h0 and l are the short
// names of findFragmentById, findFragmentByTag and beginTransaction.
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

	public Fragment h0(String tag) {
		return (Fragment) manager.findFragmentByTag(tag);
	}

	public FragmentTransaction l() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
