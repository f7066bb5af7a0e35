/*
 * Static app-level answers and actions. The ad, Play services and index-host answers are fixed,
 * the tracking id is the app title, and the rating action tries the store app before the web
 * store.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.Analytics;
import app.log.AppInfo;

/**
 * Settings of the climate-tables app: ads run only in the climate-tables app itself.
 */
public final class AppHelper {

	public static boolean isAdEnabled(boolean isKlimatabApp) {
		return isKlimatabApp;
	}

	/**
	 * Invites need Play services, so a missing installation shows its error dialog.
	 */
	public static boolean getPlayServicesRequired() {
		return true;
	}

	/** The title under which the app's views are indexed. */
	public static String getTrackingId(Context context) {
		return AppInfo.getApplicationTitle(context);
	}

	public static String getAppIndexHost() {
		return "climate-tables.example";
	}

	/** Opens the app's store page, in the store app or else in the browser. */
	public static void openRatingPage(Activity activity) {
		try {
			// A device with no app for the market URL throws ActivityNotFoundException, which
			// switches to the web store URL.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppInfo.getMarketUrl(activity.getPackageName(), false))));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppInfo.getAppStoreUrl(activity, false))));
		}
		// Logged after whichever start succeeded, so the event counts the rating attempt either
		// way.
		Analytics.getInstance().logSelectContent("ui_action", "rate_app");
	}
}
