/*
 * Robolectric tests of ClimateAdapter against the shipped climate data. They cover lookups by
 * region id, a background search that reports states to a listener, lookups made while that search
 * runs, and the rebuild of an older database file. The asserted numbers depend on the shipped data
 * script.
 */
package app.climate;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.fragment.app.Fragment;

@RunWith(RobolectricTestRunner.class)
public class ClimateAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	public static class Listener extends Fragment implements ClimateAdapter.OnStateChangedListener {
		/**
		 * Records each state in call order, so a test can compare the whole sequence.
		 */
		final ArrayList<Integer> states = new ArrayList<>();

		@Override
		public void onStateChanged(int state) {
			states.add(state);
		}
	}

	@Test
	public void regionLookups() {
		ClimateAdapter adapter = new ClimateAdapter(context);
		ArrayList<Destination> months = adapter.getMonthlyValues(4);
		assertEquals(12, months.size());
		assertEquals(1, months.get(0).getMonth());
		assertEquals(36f, months.get(6).getTempMax(), 0);
		// An unknown region id gives an empty list and 0 sunshine rather than an exception.
		assertEquals(0, adapter.getMonthlyValues(99).size());
		assertEquals(3833f, adapter.getAnnualSunshine(4), 0);
		assertEquals(0f, adapter.getAnnualSunshine(99), 0);
		assertEquals(4.5f, adapter.getFlightTime(2), 0);
		assertEquals("", adapter.getWikiLink(4));
		// Names come back in the order of the ids given, with the placeholder in the slot of the
		// unknown id.
		assertEquals(Arrays.asList("Kreta", "UNBEKANNT", "Mallorca"), adapter.getRegionNames(new ArrayList<>(Arrays.asList(5, 42, 1))));
	}

	private static void awaitStates(Listener listener) throws InterruptedException {
		// Polls at most 100 times, 10 ms apart, so for about a second. Each round runs posted
		// main-looper work, so callbacks from the background search can arrive.
		for (int i = 0; i < 100 && listener.states.size() < 2; i++) {
			Thread.sleep(10);
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void searchReadsEachRegionsFiltersAndReportsItsStates() throws Exception {
		Destination filter = new Destination();
		filter.setMonth(8);
		filter.setTempMax(35);
		filter.setRainDays(1);
		Listener listener = new Listener();
		ClimateAdapter adapter = new ClimateAdapter(context, listener, filter);
		awaitStates(listener);
		// Exactly state 0 and then state 2 are expected, with nothing in between.
		assertEquals(Arrays.asList(0, 2), listener.states);
		assertEquals(2, adapter.getCount());
		// Item 1 is the second match. Its region, entry conditions and language come from the
		// data, and its month comes from the filter.
		Destination hurghada = (Destination) adapter.getItem(1);
		assertEquals(4, hurghada.getRegion().getValue());
		assertEquals(3, hurghada.getEntryConditions().getValue());
		assertEquals(3, hurghada.getLanguage().getValue());
		assertEquals(8, hurghada.getMonth());
	}

	@Test
	public void lookupsWhileTheSearchRunsLeaveBothWhole() throws Exception {
		Destination filter = new Destination();
		filter.setMonth(8);
		// Ten repeats give lookups and the search more chances to overlap.
		for (int run = 0; run < 10; run++) {
			Listener listener = new Listener();
			ClimateAdapter adapter = new ClimateAdapter(context, listener, filter);
			for (int i = 0; i < 20; i++) {
				// Lookups on this thread while the search runs must still return complete results.
				assertEquals("https://de.wikipedia.org/wiki/Kreta", adapter.getWikiLink(5));
			}
			awaitStates(listener);
			assertEquals(Arrays.asList(0, 2), listener.states);
		}
	}

	@Test
	public void anOlderDatabaseIsBuiltAgainFromTheShippedData() {
		// Creates the database file at version 11 with an empty one-table schema, so the adapter's
		// helper has to upgrade it.
		SQLiteOpenHelper old = new SQLiteOpenHelper(context, "ClimateTablesData", null, 11) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE ctlRegions (_id INTEGER PRIMARY KEY, flightTime REAL)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// Opening and closing writes the file and its version before the adapter opens it.
		old.getWritableDatabase().close();
		old.close();
		// The value 2.5 for region 1 can only come from the shipped script, because the old table
		// had no rows.
		assertEquals(2.5f, new ClimateAdapter(context).getFlightTime(1), 0);
	}
}
