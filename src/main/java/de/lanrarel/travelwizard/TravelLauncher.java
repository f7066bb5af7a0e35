/*
 * Picks the search values from the launching intent, opens their results through TravelLauncher2
 * and finishes at once, so this screen never stays visible.
 */
package de.lanrarel.travelwizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.query.EngineValues;
import app.travel.launcher.TravelLauncher2;
import settings.TravelWebConfig;

/**
 * The travel app's start: opens the results of the stored search, or, with the extra
 * "TravelLauncher.ACTION_SOURCE", of the values a Custom Tab screen hands over (1: a changed
 * search, 2: a chosen favourite).
 */
public class TravelLauncher extends Activity {

	private static final String OWNER = "TravelLauncher";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		EngineValues values;
		// An absent extra reads as 0, which, like any unknown source, leaves the values null.
		switch (intent.getIntExtra("TravelLauncher.ACTION_SOURCE", 0)) {
			case 1:
				values = EngineValues.fromByteArray(intent.getByteArrayExtra("changedEngineValues"));
				break;
			case 2:
				values = EngineValues.fromByteArray(intent.getByteArrayExtra("chosenFavObj"));
				break;
			default:
				values = null;
		}
		if (values == null) {
			// When no values came from the intent, new ones are built for engine category 4 under
			// this owner.
			values = new EngineValues(getApplicationContext(), OWNER, true, 4);
		}
		// Custom Tab use comes from the current setting, which getInstance reads again on this
		// call.
		new TravelLauncher2().openResults(this, values, values.currentUrl, TravelWebConfig.getInstance(this).configValue);
		finish();
	}
}
