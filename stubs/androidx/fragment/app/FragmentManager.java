// Stand-in for androidx's FragmentManager: wraps the framework's.
package androidx.fragment.app;

public class FragmentManager {

	final android.app.FragmentManager manager;

	public FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public Fragment findFragmentById(int id) {
		// A framework fragment of another class throws ClassCastException here.
		return (Fragment) manager.findFragmentById(id);
	}

	public Fragment findFragmentByTag(String tag) {
		return (Fragment) manager.findFragmentByTag(tag);
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
