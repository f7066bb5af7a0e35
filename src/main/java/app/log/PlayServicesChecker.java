/*
 * Checks whether Google Play services can be used and keeps the answer in the shared static
 * available flag, which InviteHelper.checkPendingInvite reads before looking up links. The flag
 * starts false and changes only when checkPlayServices runs. A failed check can also show the
 * platform's resolution dialog.
 */
package app.log;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;

import services.ServiceAvailability;

public class PlayServicesChecker {

	/**
	 * Public and static, so any caller sees the result of the most recent check.
	 */
	public static boolean available = false;

	private static final PlayServicesChecker instance = new PlayServicesChecker();

	private PlayServicesChecker() {
	}

	public static PlayServicesChecker getInstance() {
		return instance;
	}

	public void checkPlayServices(Activity activity, boolean forceShowError) {
		// This request code is handed to the error dialog for the resolution result.
		final int PLAY_SERVICES_RESOLUTION_REQUEST = 10100;
		ServiceAvailability googleApiAvailability = ServiceAvailability.getInstance();
		int resultCode = googleApiAvailability.checkAvailability(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			available = false;
			// The error dialog appears only when forceShowError is set and the error can be
			// resolved by the user. Otherwise the failure only clears the flag.
			if (forceShowError
					&& googleApiAvailability.isUserResolvableError(resultCode)) {
				Dialog dialog = googleApiAvailability.getErrorDialog(
						activity,
						resultCode,
						PLAY_SERVICES_RESOLUTION_REQUEST,
						new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog leaves the flag false, and it turns true
								// only on a later successful check.
								available = false;
							}
						}
				);
				if (dialog != null) {
					dialog.show();
				}
			}
		} else {
			available = true;
		}
	}

}
