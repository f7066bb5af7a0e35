// Stand-in for Firebase Analytics: keeps every event it gets, so a run can read them back.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

	public static final class Event {
		public static final String SELECT_CONTENT = "select_content";
		public static final String SHARE = "share";
	}

	public static final class Param {
		public static final String CONTENT_TYPE = "content_type";
		public static final String ITEM_ID = "item_id";
	}

	private static FirebaseAnalytics instance;

	/** Logged events in order, as name and parameters; collection switched off drops them. */
	public final List<Pair<String, Bundle>> events = new ArrayList<>();
	public boolean collectionEnabled = true;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		// Any name and parameters are kept as given; Firebase Analytics checks event names and
		// drops invalid ones.
		if (collectionEnabled) {
			events.add(Pair.create(name, params));
		}
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}
}
