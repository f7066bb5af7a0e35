/*
 * Checks that toggling preferences in PrefsActivity changes behaviour where the values are read.
 * It covers the toolbar scroll flags of a newly built search screen, analytics collection, and
 * whether the launcher opens the results screen or a custom tab. After each change a new activity
 * is built, so the value is read again rather than cached from before.
 */
package de.lanrarel.travelwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.CheckBoxPreference;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.lanrarel.travelwizard.travelweb.TravelSearch;
import de.lanrarel.travelwizard.travelweb.TravelSearchFormTest;
import de.lanrarel.travelwizard.travelweb.TravelSearchResult;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static int toolbarScrollFlags() {
		// A new TravelSearch is built on every call, so it applies the current value of the
		// toolbar setting; the extra carries serialized category-4 values.
		TravelSearch search = Robolectric.buildActivity(TravelSearch.class,
				new Intent().putExtra("currentEngineValuesV2", TravelSearchFormTest.values(4).toByteArray())).setup().get();
		return ((AppBarLayout.LayoutParams) search.findViewById(R.id.toolbar).getLayoutParams()).getScrollFlags();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void eachSettingTakesEffectWhereItIsRead() {
		PrefsActivity settings = Robolectric.buildActivity(PrefsActivity.class).setup().get();
		assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL, toolbarScrollFlags());
		((CheckBoxPreference) settings.findPreference("hideToolbarOnScroll")).setChecked(true);
		// With hiding enabled, the toolbar scrolls away and comes back on any upward scroll, as
		// the scroll and enter-always flags combined by bitwise OR.
		assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS, toolbarScrollFlags());

		((CheckBoxPreference) settings.findPreference("analyticsConsent")).setChecked(false);
		assertFalse(FirebaseAnalytics.getInstance(settings).collectionEnabled);
		((CheckBoxPreference) settings.findPreference("analyticsConsent")).setChecked(true);
		assertTrue(FirebaseAnalytics.getInstance(settings).collectionEnabled);

		// Before the tab options are set, the launcher opens the results screen; with both options
		// on and a tab browser registered, its intent targets that browser's package.
		assertEquals(TravelSearchResult.class.getName(), TravelStartTest.start(new Intent()).getComponent().getClassName());
		((CheckBoxPreference) settings.findPreference("useCustomTabs")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("forceCustomTabs")).setChecked(true);
		TravelStartTest.installTabBrowser(settings);
		assertEquals("org.browser", TravelStartTest.start(new Intent()).getPackage());
	}
}
