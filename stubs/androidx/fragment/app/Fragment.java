// Stand-in for androidx's Fragment: a framework Fragment, so layouts' <fragment> tags, ids, tags
// and the lifecycle are the framework's. q() is the short name of getActivity.
package androidx.fragment.app;

import android.app.Activity;

public class Fragment extends android.app.Fragment {

	public Activity q() {
		return getActivity();
	}
}
