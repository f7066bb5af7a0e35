/*
 * Fills a text's placeholders with the running app's title and store URL, plus the titles and
 * store URLs of two fixed companion apps. Play or Amazon links are chosen by fromAmazon.
 */
package app.log;

import android.content.Context;

public class PlaceholderReplacer {

	public static String replacePlaceholders(Context context,
											 final String message,
											 final boolean fromAmazon) {
		// String.replace is literal and replaces every occurrence, and a null message throws
		// NullPointerException.
		return message.replace("%APP_TITLE%",
				AppInfo.getApplicationTitle(context))
				.replace("%APP_WEB_URL%",
						AppInfo.getAppStoreUrl(context, fromAmazon))
				.replace("%APP_PR_TITLE%",
								"Pauschalreisen - Urlaubssuche")
				.replace("%APP_PR_WEB_URL%",
						AppInfo.getStoreUrl("example.travelapps.travelwizard", fromAmazon))
				.replace("%APP_KT_TITLE%",
								"Klimatabellen - Reisezielsuche")
				.replace("%APP_KT_WEB_URL%",
						AppInfo.getStoreUrl("example.travelapps.climatetablesmain", fromAmazon));
	}

}
