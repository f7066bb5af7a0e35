// Stand-in for Firebase Crashlytics: keeps the log lines and exceptions it gets.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {

	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public final List<String> lines = new ArrayList<>();
	public final List<Throwable> exceptions = new ArrayList<>();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void log(String message) {
		lines.add(message);
	}

	public void recordException(Throwable throwable) {
		// A null throwable is kept here; Crashlytics ignores it.
		exceptions.add(throwable);
	}
}
