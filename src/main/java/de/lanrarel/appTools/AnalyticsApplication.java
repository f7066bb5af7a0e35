package de.lanrarel.appTools;

import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import app.log.Analytics;

public class AnalyticsApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        // The superclass setup runs first, so Analytics initialises on a prepared application.
        super.onCreate();

        Analytics.getInstance().init(this);
        // The user's choice from the settings holds from the start.
        Analytics.getInstance().setConsent(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("analyticsConsent", true), false);
    }
}
