/*
 * Wraps one shared FirebaseAnalytics handle in a singleton so callers can log events without
 * holding a Context. init must run before any logging or consent call, because the handle stays
 * null until then and every other method uses it. The select-content and share helpers each build
 * a two-entry Bundle of content type and item id.
 */
package app.log;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

	private static final Analytics instance = new Analytics();

	private FirebaseAnalytics firebaseAnalytics = null;

	private Analytics() {
	}

	public static Analytics getInstance() {
		return instance;
	}

	public void init(Context context) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}

	public void logEvent(String event, Bundle params) {
		firebaseAnalytics.logEvent(event, params);
	}

	public void logSelectContent(String contentType, String itemId) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
	}

	public void logShare(String contentType, String itemId) {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
	}

	/**
	 * Enables/Disables analytics data collection for the app
	 */
	public void setConsent(boolean consentValue, boolean logPrefChange) {
		// This is logged before collection is switched off, so the opt-out event is still
		// collected.
		if (!consentValue && logPrefChange) {
			logEvent("analytics_coll_disabled", new Bundle());
		}
		firebaseAnalytics.setAnalyticsCollectionEnabled(consentValue);
		// This is logged only after collection is on again, so the opt-in event is recorded.
		if (consentValue && logPrefChange) {
			logEvent("analytics_coll_enabled", new Bundle());
		}
	}

}
