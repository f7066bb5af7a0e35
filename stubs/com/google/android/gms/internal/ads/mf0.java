// Stand-in for the Mobile Ads error reporter under its short name: keeps the errors it gets with
// their labels.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class mf0 {

	private static final mf0 instance = new mf0();

	public final List<Pair<Throwable, String>> reported = new ArrayList<>();

	public static mf0 c(Context context) {
		return instance;
	}

	public void a(Throwable error, String label) {
		reported.add(Pair.create(error, label));
	}
}
