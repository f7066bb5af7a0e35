// Stand-in for androidx's DialogFragment: the framework's, with the short names q getActivity,
// y getArguments, H1 setArguments, O the fragment manager, d2 onCreateDialog (override either
// name) and k2 show.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

	public Activity q() {
		return getActivity();
	}

	public Bundle y() {
		return getArguments();
	}

	public void H1(Bundle args) {
		setArguments(args);
	}

	public FragmentManager O() {
		return new FragmentManager(getFragmentManager());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return d2(savedInstanceState);
	}

	public Dialog d2(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	public void k2(FragmentManager manager, String tag) {
		show(manager.manager, tag);
	}
}
