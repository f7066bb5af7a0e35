// Stand-in for androidx's FragmentTransaction: wraps the framework's. b is add(container,
// fragment, tag) and h is commit.
package androidx.fragment.app;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public FragmentTransaction b(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public int h() {
		return transaction.commit();
	}
}
