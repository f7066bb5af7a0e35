// Stand-in for androidx's Fragment: a framework Fragment, so layouts' <fragment> tags, ids, tags,
// the lifecycle and results of startActivityForResult are the framework's. The short names are
// the same members: q getActivity, A getContext, U getResources, c0/a0 getString, O the fragment
// manager, H1 setArguments, y getArguments, S1 startActivity, and C0, U0, t0 the callbacks
// onCreateView, onSaveInstanceState and onActivityResult (override either name).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

	public Activity q() {
		return getActivity();
	}

	public Context A() {
		return getContext();
	}

	public Resources U() {
		return getResources();
	}

	public String c0(int resId) {
		return getString(resId);
	}

	public String a0(int resId) {
		return getString(resId);
	}

	public FragmentManager O() {
		return new FragmentManager(getFragmentManager());
	}

	public void H1(Bundle args) {
		setArguments(args);
	}

	public Bundle y() {
		return getArguments();
	}

	public void S1(Intent intent) {
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return C0(inflater, container, savedInstanceState);
	}

	public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		U0(outState);
	}

	public void U0(Bundle outState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		t0(requestCode, resultCode, data);
	}

	public void t0(int requestCode, int resultCode, Intent data) {
	}
}
