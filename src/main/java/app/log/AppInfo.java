/*
 * Supplies the app's display title and its store links, for Google Play or Amazon depending on the
 * fromAmazon flag.
 */
package app.log;

import android.content.Context;

public class AppInfo {

	public static String getApplicationTitle(Context context) {
		String title;
		try {
			title = context.getApplicationInfo()
					.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
			Logger.logExceptionWithMessage(e,
					"getApplicationTitle: Failed to retrieve application title");
			// On any failure the error is recorded and an empty title is returned, so this method
			// does not return null.
			title = "";
		}
		return title;
	}

	public static String getMarketUrl(final String packageName,
									  final boolean fromAmazon) {
		return !fromAmazon ?
				"market://details?id=" + packageName :
				"amzn://apps/android?p=" + packageName;
	}

	public static String getAppStoreUrl(Context context,
										final boolean fromAmazon) {
		return getStoreUrl(context.getPackageName(), fromAmazon);
	}

	public static String getStoreUrl(final String packageName,
									 final boolean fromAmazon) {
		// For package "a.b" with fromAmazon false, this gives the Play URL with
		// "?id=a.b&referrer=utm_source%3Dappdeeplink", where the referrer value is URL-encoded.
		return !fromAmazon ?
						"https://play.google.com/store/apps/details?id=" +
						packageName +
						"&referrer=" +
						"utm_source%3Dappdeeplink":
						"https://www.amazon.de/gp/mas/dl/android?p=" + packageName;
	}

}
