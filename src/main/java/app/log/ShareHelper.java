/*
 * Opens a chooser to share text with a given subject, optionally aimed at one package, then logs a
 * share event with the given type and item id.
 */
package app.log;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ShareCompat;

public class ShareHelper {

	public static void share(Activity activity,
							 final String subject,
							 final String message,
							 final String chooserTitle,
							 final String selectedPackageName,
							 final String shareType,
							 final String shareItemId) {
		ShareCompat.IntentBuilder intentBuilder =
				new ShareCompat.IntentBuilder(activity);
		intentBuilder.setType("text/html");
		intentBuilder.setText(message);
		intentBuilder.setSubject(subject);
		intentBuilder.setChooserTitle(chooserTitle);
		intentBuilder.setPackage(selectedPackageName);
		Intent intent = intentBuilder.createChooserIntent();

		// The chooser starts only when some activity can handle it, but the share event below is
		// logged in every case.
		if (activity.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY) != null) {
			activity.startActivity(intent);
		}
		Analytics.getInstance().logShare(
				shareType,
				shareItemId
		);
	}

}
