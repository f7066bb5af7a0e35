// Stand-in for androidx's FragmentTransaction: wraps the framework's.
package androidx.fragment.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public int commit() {
		return transaction.commit();
	}
}
