// Stand-in for Play services' availability check: Play services are present when the package
// "com.google.android.gms" is installed; a missing one can be resolved by the user.
package services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;

public final class ServiceAvailability {

	private static final ServiceAvailability instance = new ServiceAvailability();

	public static ServiceAvailability getInstance() {
		return instance;
	}

	public int checkAvailability(Context context) {
		try {
			// Only the package's presence is checked; Play services also report an outdated,
			// disabled or invalid install, which never happens here.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return ConnectionResult.SUCCESS;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public boolean isUserResolvableError(int resultCode) {
		return resultCode == ConnectionResult.SERVICE_MISSING;
	}

	public Dialog getErrorDialog(Activity activity, int resultCode, int requestCode,
								 DialogInterface.OnCancelListener cancelListener) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are missing (" + resultCode + ")")
				.setOnCancelListener(cancelListener)
				.create();
	}
}
