// Stand-in for Material's theme-attribute reader: reads settings from the app's default shared
// preferences.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceReader {

	public static SharedPreferences preferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean readBoolean(Context context, String key, boolean defaultValue) {
		return preferences(context).getBoolean(key, defaultValue);
	}
}
