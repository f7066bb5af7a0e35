/*
 * Shows the settings screen from an XML resource and listens for changes only while resumed: it
 * registers in onResume and unregisters in onPause. Only the analytics consent key triggers an
 * action here; TravelWebConfig reads the other settings when it is next asked.
 */
package de.lanrarel.travelwizard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import app.log.Analytics;

/**
 * The travel app's settings: results in Custom Tabs (or always), the search form's toolbar, and
 * the analytics consent, which applies at once.
 */
public class PrefsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("analyticsConsent".equals(key)) {
			// The default of true applies only when the key holds no value.
			Analytics.getInstance().setConsent(prefs.getBoolean(key, true), true);
		}
	}
}
