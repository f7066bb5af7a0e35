// Stand-in for the Mobile Ads error reporter: keeps the errors it gets with their labels.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class AdErrorReporter {

	private static final AdErrorReporter instance = new AdErrorReporter();

	public final List<Pair<Throwable, String>> reported = new ArrayList<>();

	public static AdErrorReporter getInstance(Context context) {
		return instance;
	}

	public void report(Throwable error, String label) {
		reported.add(Pair.create(error, label));
	}
}
