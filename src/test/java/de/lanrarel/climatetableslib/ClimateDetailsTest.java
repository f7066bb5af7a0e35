/*
 * Drives the climate details screen under Robolectric. Each test runs a January search through
 * ClimateSearchTest.search, taps a result row, and builds the details activity from the intent
 * that the result screen started. Helpers then reach into the pager's fragments to read a page's
 * climate table, its sunshine row and its cell colours. Another helper walks the decor view to
 * find the menu the action bar really shows. The tests cover table content, moving between regions
 * by swipe and title tap, the website item's visibility per page, and the travel search action
 * with the klimatab flag on and off.
 */
package de.lanrarel.climatetableslib;

import static de.lanrarel.climatetableslib.ClimateSearchTest.idle;
import static de.lanrarel.climatetableslib.ClimateSearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import androidx.viewpager.widget.ViewPager;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ClimateDetailsTest {

	/** Taps a January result (Dubai, Hurghada, Gran Canaria, ...) and opens its details. */
	private ClimateTablesDetailsActivity details(int position, boolean klimatab) {
		// search(1, 0, ...) selects month 1 with the temperature bar at 0, so the list holds all
		// January regions in default order; position 0 is Dubai and position 1 is Hurghada.
		ClimateTablesResultActivity results = search(1, 0, klimatab);
		ListView list = results.findViewById(ViewIds.resultList);
		// The child view exists only because search() already ran setup and idle; the result
		// screen answers the click by starting an activity, whose intent is read back from the
		// shadow instead of being launched.
		list.performItemClick(list.getChildAt(position), position, position);
		Intent intent = shadowOf(results).getNextStartedActivity();
		// setup() runs the activity through create, start and resume; the following idle() lets
		// the pager create its page fragments before any caller looks them up.
		ClimateTablesDetailsActivity activity = Robolectric.buildActivity(ClimateTablesDetailsActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	private TableLayout table(ClimateTablesDetailsActivity activity, int page) {
		ViewPager pager = activity.findViewById(ViewIds.viewPager);
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// only pages the pager has already created are found; for any other page the lookup
		// returns null and getView() throws.
		Fragment fragment = activity.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return fragment.getView().findViewById(ViewIds.climateTable);
	}

	/** The sunshine row's cells: the sun, the yearly hours and, in the climate app, the travel search. */
	private static LinearLayout sunshine(TableLayout table) {
		// Row 13 of the 15 rows is the sunshine row, and its cell 1 is the layout whose child 1
		// holds the yearly hours text.
		return (LinearLayout) ((TableRow) table.getChildAt(13)).getChildAt(1);
	}

	private static int background(TextView cell) {
		// The cast holds only while a cell's background is a plain ColorDrawable; any other
		// drawable throws ClassCastException.
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	private static Menu menu(ClimateTablesDetailsActivity activity) {
		// The menu is filled by calling create and then prepare, in the framework's order, so
		// items hidden during prepare show as invisible; it is a fresh menu, not the one in the
		// action bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** The menu the action bar shows, as the framework prepared it. */
	private static Menu barMenu(View view) {
		// Depth-first search in child order: it returns the first ActionMenuView's menu, or null
		// when none is found; for a non-group the loop condition is false at once.
		if (view instanceof ActionMenuView) {
			return ((ActionMenuView) view).getMenu();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Menu menu = barMenu(((ViewGroup) view).getChildAt(i));
			if (menu != null) {
				return menu;
			}
		}
		return null;
	}

	@Test
	public void tappedResultOpensItsClimateTable() {
		ClimateTablesDetailsActivity activity = details(0, true);
		ViewPager pager = activity.findViewById(ViewIds.viewPager);
		// The pager opens on the tapped position and holds one page per January result, six in
		// all.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("Dubai", pager.getAdapter().getPageTitle(0));
		TableLayout table = table(activity, 0);
		assertEquals(15, table.getChildCount());
		// Row 1 is January; within it, cell 1 is the daytime temperature and cell 5 is the rain
		// days, and both are checked by exact colour.
		TableRow january = (TableRow) table.getChildAt(1);
		TextView day = (TextView) january.getChildAt(1);
		assertEquals("24.0°", day.getText().toString());
		assertEquals(Color.parseColor("#ff7700"), background(day));
		assertEquals(Color.WHITE, day.getCurrentTextColor());
		TextView rainDays = (TextView) january.getChildAt(5);
		assertEquals(Color.parseColor("#bb0000"), background(rainDays));
		assertEquals("Jahresdurchschnitt: 3590.0h", ((TextView) sunshine(table).getChildAt(1)).getText().toString());
		assertEquals("Langjährige Mittelwerte", ((TextView) ((TableRow) table.getChildAt(14)).getChildAt(1)).getText().toString());

		// The bar's own menu is searched because the website item's visibility follows the current
		// page: it is shown on page 0 and hidden once page 1 is current.
		assertTrue(barMenu(activity.getWindow().getDecorView()).findItem(ViewIds.menuWebsite).isVisible());
		shadowOf(activity).clickMenuItem(ViewIds.menuWebsite);
		assertEquals("https://de.wikipedia.org/wiki/Dubai", shadowOf(activity).getNextStartedActivity().getDataString());

		// After changing page, idle() lets page 1's fragment be created and the bar menu be
		// prepared again before either is checked.
		pager.setCurrentItem(1);
		idle();
		assertEquals(15, table(activity, 1).getChildCount());
		assertFalse(barMenu(activity.getWindow().getDecorView()).findItem(ViewIds.menuWebsite).isVisible());
	}

	/** The titles the pager's strip shows: the previous, the current and the next region. */
	private static String titles(ViewPager pager) {
		// Child 0 of the pager is expected to be the title strip, with three TextViews for the
		// previous, current and next title.
		LinearLayout strip = (LinearLayout) pager.getChildAt(0);
		return ((TextView) strip.getChildAt(0)).getText() + "|" + ((TextView) strip.getChildAt(1)).getText() + "|"
				+ ((TextView) strip.getChildAt(2)).getText();
	}

	@Test
	public void swipeAndNeighbourTitlesMoveBetweenRegions() {
		ClimateTablesDetailsActivity activity = details(1, true);
		ViewPager pager = activity.findViewById(ViewIds.viewPager);
		assertEquals("Dubai|Hurghada|Gran Canaria", titles(pager));
		// Opening position 1 makes Hurghada current, and the website item is hidden there just as
		// it was on page 1 of the first test.
		assertFalse(menu(activity).findItem(ViewIds.menuWebsite).isVisible());

		long time = SystemClock.uptimeMillis();
		// The gesture moves 300 px left within 100 ms, and the pager settles from page 1,
		// Hurghada, on page 2, Gran Canaria; idle() lets the new neighbour pages be built.
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 300, 310, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 320, 0));
		idle();
		assertEquals("Hurghada|Gran Canaria|Kreta", titles(pager));
		// Page 2 is now current, so its fragment exists and its table can be read; Gran Canaria
		// shows 2830 yearly hours.
		assertEquals("Jahresdurchschnitt: 2830.0h", ((TextView) sunshine(table(activity, 2)).getChildAt(1)).getText().toString());
		shadowOf(activity).clickMenuItem(ViewIds.menuWebsite);
		assertEquals("https://de.wikipedia.org/wiki/Gran_Canaria", shadowOf(activity).getNextStartedActivity().getDataString());

		((LinearLayout) pager.getChildAt(0)).getChildAt(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Dubai|Hurghada|Gran Canaria", titles(pager));
	}

	@Test
	public void travelSearchOpensTheStoreOrTheTravelApp() {
		ClimateTablesDetailsActivity activity = details(1, true);
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuTravelWizard));
		// With no travel app installed, the action opens the store page for that package.
		assertEquals("market://details?id=com.example.travelwizard", shadowOf(activity).getNextStartedActivity().getDataString());

		// Registering the package, an activity and a MAIN/LAUNCHER filter for it lets the package
		// manager resolve a launcher, so the same action now starts that app instead of the store.
		ComponentName launcher = new ComponentName("com.example.travelwizard", "com.example.travelwizard.Start");
		PackageInfo app = new PackageInfo();
		app.packageName = launcher.getPackageName();
		shadowOf(activity.getPackageManager()).installPackage(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuTravelWizard));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("OPEN_REGION_FOR_MONTH", open.getStringExtra("operation"));
		// The extras carry month 1 from the search and the ID 4 and name of the tapped Hurghada
		// region.
		assertEquals(1, open.getIntExtra("month", 0));
		assertEquals(4, open.getIntExtra("regionID", 0));
		assertEquals("Hurghada", open.getStringExtra("regionName"));
	}

	@Test
	public void insideTheTravelAppOnlyTheActionFires() {
		ClimateTablesDetailsActivity activity = details(0, false);
		// With the klimatab flag false the item is hidden, yet calling the handler directly still
		// starts an intent that carries only an action.
		assertFalse(menu(activity).findItem(ViewIds.menuTravelWizard).isVisible());
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuTravelWizard));
		assertEquals("com.example.travelwizard.action.SearchInRegionAndMonth", shadowOf(activity).getNextStartedActivity().getAction());
		TableLayout table = table(activity, 0);
		// Outside the klimatab mode the sunshine row has two children, with no travel search cell.
		assertEquals(2, sunshine(table).getChildCount());
	}
}
