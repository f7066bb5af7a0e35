package app.log;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.s_2;

public class ShareHelper {

	public static void share(Activity activity,
							 final String subject,
							 final String message,
							 final String chooserTitle,
							 final String selectedPackageName,
							 final String shareType,
							 final String shareItemId) {
		s_2 intentBuilder =
				new s_2(activity);
		intentBuilder.h("text/html");
		intentBuilder.e(message);
		intentBuilder.f(subject);
		intentBuilder.b(chooserTitle);
		intentBuilder.a(selectedPackageName);
		Intent intent = intentBuilder.d();

		// The intent is started only when some activity resolves it, so startActivity cannot fail
		// with no handler. The share is logged in either case.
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
