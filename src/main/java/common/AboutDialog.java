/*
 * An alert dialog that shows the app title and the given package name on two lines, with an OK
 * button that closes it.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;

import app.log.AppInfo;

/**
 * Names the app and the package of the screens it shows.
 */
public class AboutDialog extends AlertDialog {

	public AboutDialog(Activity parent, String packageName) {
		super(parent);
		setMessage(AppInfo.getApplicationTitle(parent) + "\n" + packageName);
		setButton(BUTTON_POSITIVE, parent.getString(android.R.string.ok), (dialog, which) -> dismiss());
	}
}
