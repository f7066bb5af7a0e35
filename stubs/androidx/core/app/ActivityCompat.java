// Stand-in for androidx's ActivityCompat permission calls: the framework's.
package androidx.core.app;

import android.app.Activity;

/**
 * Calls the framework alone; androidx also handles pre-23 devices.
 */
public class ActivityCompat {

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
