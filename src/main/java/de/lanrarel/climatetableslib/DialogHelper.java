package de.lanrarel.climatetableslib;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import common.AboutDialog;
import common.ArrayIds;
import common.StringIds;

class DialogHelper
{
	public static void showAboutDialog(Activity parent)
	{
		// The about dialog gets this library's package name.
		AboutDialog mAboutDialog = new AboutDialog(parent, "de.lanrarel.climatetableslib");
		mAboutDialog.setTitle(StringIds.aboutTitle);
		mAboutDialog.show();
	}
	
	public static void showSortDialog(Activity parent, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(parent);
		adb.setTitle(StringIds.sortTitle);
		// The listener gets the index of the chosen sortOptions entry.
		adb.setItems(ArrayIds.sortOptions, listener);
		adb.show();
	}
}
