/*
 * Tests where TravelLauncher sends the user: to a stored search, to values or a favourite handed
 * in, or to a custom tab. start builds the launcher, requires it to finish at once and returns the
 * intent it started. assertResults checks that this intent opens the results screen and that the
 * serialized EngineValues and the directLoadUrl extra agree. installTabBrowser registers a browser
 * service that answers the custom tabs action, which the tab tests need before the launcher can
 * choose a tab.
 */
package de.lanrarel.travelwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.query.EngineValues;
import de.lanrarel.chromeCustomTabTools.KeepAliveService;
import de.lanrarel.travelwizard.travelweb.TravelSearchResult;
import tabs.TabIntent;

@RunWith(RobolectricTestRunner.class)
public class TravelStartTest {

	/**
	 * This is the Robolectric application context, whose package manager and default preferences
	 * the launcher reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	static Intent start(Intent intent) {
		TravelLauncher launcher = Robolectric.buildActivity(TravelLauncher.class, intent).setup().get();
		// The launcher is expected to hand over and finish within setup(); a launcher that stays
		// open fails the test.
		assertTrue(launcher.isFinishing());
		return shadowOf(launcher).getNextStartedActivity();
	}

	private static void assertResults(Intent results, int category, String url) {
		assertEquals(TravelSearchResult.class.getName(), results.getComponent().getClassName());
		// The values travel as a byte array under changedEngineValues, and the URL must match both
		// inside them and in directLoadUrl.
		EngineValues values = EngineValues.fromByteArray(results.getByteArrayExtra("changedEngineValues"));
		assertEquals(category, values.engineCategory);
		assertEquals(url, results.getStringExtra("directLoadUrl"));
		assertEquals(url, values.currentUrl);
	}

	@Test
	public void plainStartOpensTheStoredSearch() {
		// The values are saved to preferences under "TravelLauncher" with category 4, so a start
		// with no extras finds them.
		EngineValues stored = new EngineValues(context, "TravelLauncher", true, 4);
		stored.currentUrl = "https://www.travel-portal.example/tbe.html#/hotel?pid=1";
		stored.saveToPreferences(context);
		assertResults(start(new Intent()), 4, "https://www.travel-portal.example/tbe.html#/hotel?pid=1");
	}

	@Test
	public void handedValuesAreOpened() {
		EngineValues changed = new EngineValues(context, "x", false, 1);
		// Action source 1 hands values in directly, and action source 2 hands a favourite by name,
		// engine type and serialized object; in each case the results carry the handed category
		// and URL.
		assertResults(start(new Intent().putExtra("TravelLauncher.ACTION_SOURCE", 1)
				.putExtra("changedEngineValues", changed.toByteArray())), 1, changed.currentUrl);
		EngineValues favourite = new EngineValues(context, "x", false, 4);
		favourite.currentUrl = "https://www.travel-portal.example/fav";
		assertResults(start(new Intent().putExtra("TravelLauncher.ACTION_SOURCE", 2).putExtra("favName", "Fav")
				.putExtra("chosenFavEngineTyp", 4).putExtra("chosenFavObj", favourite.toByteArray())), 4, favourite.currentUrl);
	}

	static void installTabBrowser(Context context) {
		ComponentName service = new ComponentName("org.browser", "org.browser.TabService");
		// A service plus a filter for the custom tabs service action is what makes the package
		// manager resolve org.browser as able to show tabs.
		shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(context.getPackageManager()).addIntentFilterForService(service,
				new IntentFilter("android.support.customtabs.action.CustomTabsService"));
	}

	@Test
	public void customTabCarriesTheSearchActions() {
		installTabBrowser(context);
		// commit() writes the preference synchronously, so the launcher sees it at once.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("useCustomTabs", true).commit();
		Intent tab = start(new Intent());
		assertEquals(Intent.ACTION_VIEW, tab.getAction());
		assertEquals("org.browser", tab.getPackage());
		assertTrue(tab.getDataString().startsWith("https://www.travel-portal.example/tbe.html"));
		// The tab intent carries an action button, three menu items with favourites at index 1,
		// and a keep-alive intent that names KeepAliveService.
		Bundle button = tab.getBundleExtra(TabIntent.EXTRA_ACTION_BUTTON_BUNDLE);
		assertEquals("Suche ändern", button.getString(TabIntent.KEY_DESCRIPTION));
		ArrayList<Bundle> items = tab.getParcelableArrayListExtra(TabIntent.EXTRA_MENU_ITEMS);
		assertEquals(3, items.size());
		assertEquals("Favoriten", items.get(1).getString(TabIntent.KEY_MENU_ITEM_TITLE));
		assertEquals("Kostenlose Anfrage", items.get(2).getString(TabIntent.KEY_MENU_ITEM_TITLE));
		Intent keepAlive = tab.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
		assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
	}

	@Test
	public void forcedTabsNeedABrowserForThem() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("forceCustomTabs", true).commit();
		// With forced tabs but no tab browser, the launcher still falls back to the results
		// screen; once a browser is registered, the same start opens a tab in it.
		assertEquals(TravelSearchResult.class.getName(), start(new Intent()).getComponent().getClassName());
		installTabBrowser(context);
		assertEquals("org.browser", start(new Intent()).getPackage());
	}
}
