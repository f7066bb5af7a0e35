/*
 * Builds the dialogs used by the search screen: the About dialog, a sort picker whose listener
 * receives the index of the chosen option, and a settings dialog with a single analytics-consent
 * checkbox.
 */
package de.lanrarel.climatetableslib;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import app.log.Analytics;
import common.AboutDialog;
import common.ArrayIds;
import app.log.StringResourceIds;

class DialogHelper
{
	public static void showAboutDialog(Activity parent)
	{
		AboutDialog mAboutDialog = new AboutDialog(parent, "de.lanrarel.climatetableslib");
		mAboutDialog.setTitle(StringResourceIds.aboutTitle);
		mAboutDialog.show();
	}
	
	public static void showSortDialog(Activity parent, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(parent);
		adb.setTitle(StringResourceIds.sortTitle);
		// The item index passed to the listener is the position in the sortOptions array.
		adb.setItems(ArrayIds.sortOptions, listener);
		adb.show();
	}

	/**
	 * The one setting of these screens: whether analytics may collect data.
	 */
	public static void showSettings(Activity parent)
	{
		// Consent is read from the default shared preferences and defaults to true. Each toggle
		// saves the new value at once and passes it to Analytics, so the OK button only closes the
		// dialog.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(parent);
		new AlertDialog.Builder(parent)
			.setTitle(StringResourceIds.firstStringResId)
			.setMultiChoiceItems(new CharSequence[] { parent.getString(StringResourceIds.analyticsConsent) },
				new boolean[] { prefs.getBoolean("analyticsConsent", true) },
				(dialog, which, isChecked) -> {
					prefs.edit().putBoolean("analyticsConsent", isChecked).apply();
					Analytics.getInstance().setConsent(isChecked, true);
				})
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
