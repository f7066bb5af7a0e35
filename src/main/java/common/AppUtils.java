/*
 * Builds store links for one fixed travel-app package and opens a store search for the family's
 * apps.
 */
package common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.log.AppInfo;

/**
 * Store links of the app family.
 */
public final class AppUtils {

	/**
	 * The package that both the store-app URL and the web URL point at.
	 */
	private static final String TRAVEL_APP = "com.example.travelwizard";

	/** Lists the family's other apps in the store. */
	public static void showMore(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=example.travelapps")));
	}

	/** The travel app's page in the store app. */
	public static String getStoreUrl() {
		return AppInfo.getMarketUrl(TRAVEL_APP, false);
	}

	/** The travel app's store page on the web, for devices without a store app. */
	public static String getFallbackUrl() {
		// The same package as getStoreUrl, so both links lead to the same app.
		return AppInfo.getStoreUrl(TRAVEL_APP, false);
	}
}
