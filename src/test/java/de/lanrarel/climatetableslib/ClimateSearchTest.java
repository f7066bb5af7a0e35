/*
 * Tests the search form and result list, and provides static helpers that the other climate tests
 * import. idle pumps the main looper, search fills the form, presses the search button and builds
 * the result screen from the started intent, and names joins the region labels of a list. The
 * tests cover slider labels and their persistence across a full restart, the regions matching a
 * month and a maximum temperature, the six sort options, and the empty-result state.
 */
package de.lanrarel.climatetableslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.climate.Destination;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ClimateSearchTest {

	/**
	 * The loop idles the main looper 50 times with 10 ms pauses, giving background work about half
	 * a second to post its results back; an interrupt ends the wait early and is not rethrown.
	 */
	static void idle() {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static TextView label(SeekBar bar) {
		// Each bar's label is the first child of the bar's parent layout.
		return (TextView) ((ViewGroup) bar.getParent()).getChildAt(0);
	}

	@Test
	public void formShowsUnitsAndIsKeptForTheNextStart() {
		ActivityController<ClimateTablesSearchActivity> controller = Robolectric.buildActivity(ClimateTablesSearchActivity.class).setup();
		ClimateTablesSearchActivity activity = controller.get();
		((Spinner) activity.findViewById(ViewIds.monthSpinner)).setSelection(6);
		SeekBar tempMax = activity.findViewById(ViewIds.tempMaxBar);
		// Setting progress to 25 makes the label read "25°" in black, and the flight time and
		// sunshine labels show their values in the same way.
		tempMax.setProgress(25);
		((SeekBar) activity.findViewById(ViewIds.flightTimeBar)).setProgress(5);
		((SeekBar) activity.findViewById(ViewIds.sunshineBar)).setProgress(9);
		assertEquals("25°", label(tempMax).getText().toString());
		assertEquals(Color.BLACK, label(tempMax).getCurrentTextColor());
		assertEquals("5h", label(activity.findViewById(ViewIds.flightTimeBar)).getText().toString());
		assertEquals("9", label(activity.findViewById(ViewIds.sunshineBar)).getText().toString());
		TextView rainLabel = label(activity.findViewById(ViewIds.rainDaysBar));
		// A bar left untouched shows a dash in gray instead of a value.
		assertEquals("-", rainLabel.getText().toString());
		assertEquals(Color.GRAY, rainLabel.getCurrentTextColor());
		// The full pause, stop and destroy teardown runs, so whatever the screen keeps on the way
		// out is in place before the second activity starts and restores month 6 and 25°.
		controller.pause().stop().destroy();

		ClimateTablesSearchActivity next = Robolectric.buildActivity(ClimateTablesSearchActivity.class).setup().get();
		assertEquals(6, ((Spinner) next.findViewById(ViewIds.monthSpinner)).getSelectedItemPosition());
		assertEquals(25, ((SeekBar) next.findViewById(ViewIds.tempMaxBar)).getProgress());
		assertEquals("25°", label(next.findViewById(ViewIds.tempMaxBar)).getText().toString());
	}

	/**
	 * month counts from 1, so spinner position month - 1 is selected and search(7, ...) picks
	 * position 6; tempMax is the raw bar progress, and klimatab becomes the isKlimatabApp extra.
	 */
	static ClimateTablesResultActivity search(int month, int tempMax, boolean klimatab) {
		ClimateTablesSearchActivity activity = Robolectric.buildActivity(ClimateTablesSearchActivity.class,
				new Intent().putExtra("isKlimatabApp", klimatab)).setup().get();
		((Spinner) activity.findViewById(ViewIds.monthSpinner)).setSelection(month - 1);
		((SeekBar) activity.findViewById(ViewIds.tempMaxBar)).setProgress(tempMax);
		activity.findViewById(ViewIds.searchButton).performClick();
		// The started intent must name the result activity, which is then built from it and left
		// to load through idle().
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClimateTablesResultActivity.class.getName(), results.getComponent().getClassName());
		ClimateTablesResultActivity resultActivity = Robolectric.buildActivity(ClimateTablesResultActivity.class, results).setup().get();
		idle();
		return resultActivity;
	}

	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a row for every item, so all names are
			// read, visible or not; each name is followed by a comma, giving for example
			// "Dubai,Hurghada,Antalya,".
			names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(ViewIds.regionName)).getText()).append(',');
		}
		return names.toString();
	}

	@Test
	public void searchListsTheMatchingRegions() {
		// July with a maximum-temperature setting of 31 leaves exactly three regions, and the
		// title names the month.
		ClimateTablesResultActivity activity = search(7, 31, true);
		assertEquals("Reiseziele im Juli", activity.getTitle().toString());
		ListView list = activity.findViewById(ViewIds.resultList);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("Dubai,Hurghada,Antalya,", names(list));
	}

	@Test
	public void sortMenuOrdersByEachOption() {
		ClimateTablesResultActivity activity = search(1, 0, true);
		ListView list = activity.findViewById(ViewIds.resultList);
		assertTrue(names(list).startsWith("Dubai,Hurghada,Gran Canaria,Kreta,"));
		// Entry n holds the expected order after sort option n, with option 0 matching the default
		// order; only the start of each list is compared.
		String[] expected = {"Dubai,Hurghada,Gran Canaria,Kreta,", "Gran Canaria,Dubai,Hurghada,Kreta,Mallorca,Antalya,",
				"Hurghada,Dubai,Gran Canaria,Antalya,Kreta,Mallorca,", "Hurghada,Dubai,Gran Canaria,Mallorca,Kreta,Antalya,",
				"Mallorca,Kreta,Antalya,", "Hurghada,Dubai,Gran Canaria,"};
		for (int option = 0; option < expected.length; option++) {
			// The sort dialog is reopened for each option; after idle() the list is looked up
			// again before its names are read.
			shadowOf(activity).clickMenuItem(ViewIds.menuSort);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
			idle();
			list = activity.findViewById(ViewIds.resultList);
			assertTrue(option + ": " + names(list), names(list).startsWith(expected[option]));
		}
	}

	@Test
	public void searchWithoutMatchShowsTheEmptyText() {
		// With the bar at 40, no January region matches: the adapter is empty, the empty text is
		// visible and the progress bar is INVISIBLE rather than GONE.
		ClimateTablesResultActivity activity = search(1, 40, true);
		assertEquals(0, ((ListView) activity.findViewById(ViewIds.resultList)).getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.emptyText).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.progressBar).getVisibility());
	}
}
