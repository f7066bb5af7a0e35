/*
 * Backs a list of climate search results read from a local SQLite database, and answers
 * single-region lookups from the same database. The fragment constructor takes a filter and starts
 * a background search. That search builds a parameterised query from the filter's set fields and
 * hands the matching rows to setRegions on the UI thread. setRegions refreshes the list and
 * reports a state code to the fragment. The lookup methods and the search share one database
 * field. Each opens it, uses it and closes it under the adapter's lock, so only one user holds it
 * at a time.
 */
package app.climate;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.log.LayoutResourceIds;
import app.resources.ViewIds;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;

public class ClimateAdapter extends BaseAdapter {

	public interface OnStateChangedListener {
		public void onStateChanged(int state);
	}

	/**
	 * Rows shown by the list, one per matching region-month pair; setRegions replaces the whole
	 * list rather than editing it.
	 */
	private ArrayList<Destination> regions;
	private Destination filter;
	private Context context;
	private OnStateChangedListener listener;
	/**
	 * Reassigned by every query, then closed in that query's finally block, so a handle is never
	 * held across calls.
	 */
	private SQLiteDatabase database;
	private ClimateDbHelper dbHelper;

	/**
	 * Lookup-only adapter: no listener and no filter, so no search runs and the list stays empty.
	 */
	public ClimateAdapter(Context context) {
		this.initialize(context);
	}

	/**
	 * The fragment must implement OnStateChangedListener or the cast fails; the search starts at
	 * once unless filterParams is null.
	 */
	public ClimateAdapter(Context context, Fragment fragment, Destination filterParams) {
		this.initialize(context);
		try {
			this.listener = (ClimateAdapter.OnStateChangedListener) fragment;
		} catch (ClassCastException e) {
			throw new ClassCastException(fragment.toString() + " must implement OnClimateDataAdapterStateChangedListener");
		}
		this.filter = filterParams;
		this.loadRegions();
	}

	private void initialize(Context context) {
		this.dbHelper = new ClimateDbHelper(context);
		this.context = context;
		this.regions = new ArrayList<Destination>();
		this.listener = null;
		this.filter = null;
	}

	/**
	 * Called from onPostExecute on the UI thread; the list is refreshed before the listener hears
	 * the new state.
	 */
	private void setRegions(ArrayList<Destination> regions) {
		this.regions = regions;
		this.notifyDataSetChanged();
		if (this.listener != null) {
			// state 2: results found, state 1: no results
			this.listener.onStateChanged(this.regions.size() > 0 ? 2 : 1);
		}
	}

	/**
	 * With a null filter nothing loads and the listener never receives a state.
	 */
	private void loadRegions() {
		if (this.filter == null)
			return;
		RegionLoadTask adapterTask = new RegionLoadTask();
		// The filter travels to the worker as a String array and is rebuilt there with
		// fromStringArray.
		adapterTask.execute(this.filter.toStringArray());
	}

	public void close() {
		if (this.dbHelper != null)
			this.dbHelper.close();
	}

	/**
	 * Reads every month row of one region into Destination objects used only as monthly records,
	 * in month order; an SQLException is logged and yields whatever rows were read before it.
	 */
	public synchronized ArrayList<Destination> getMonthlyValues(int regionID) {
		ArrayList<Destination> result = new ArrayList<Destination>();
		String[] vars = new String[] { String.valueOf(regionID) };
		this.database = this.dbHelper.getReadableDatabase();

		try {
			String sql = "SELECT month,tempMin,tempMax,tempWater,humidity,rainfall,rainDays,sunshineHours FROM ctlMonthlyValues WHERE region = ? ORDER BY month;";

			Logger.debug("ClimateTables", "sql: " + sql.toString());
			Cursor cursor = this.database.rawQuery(sql, vars);
			try {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs and the list stays empty.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Destination monthlyValue = new Destination();
					monthlyValue.setMonth(cursor.getInt(0));
					monthlyValue.setTempMin(cursor.getFloat(1));
					monthlyValue.setTempMax(cursor.getFloat(2));
					monthlyValue.setTempWater(cursor.getFloat(3));
					monthlyValue.setHumidity(cursor.getFloat(4));
					monthlyValue.setRainfall(cursor.getFloat(5));
					monthlyValue.setRainDays(cursor.getInt(6));
					monthlyValue.setSunshineHours(cursor.getFloat(7));
					result.add(monthlyValue);
					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			Logger.logException(e);
		} finally {
			this.database.close();
		}
		return result;
	}

	@Override
	public int getCount() {
		return this.regions.size();
	}

	@Override
	public Object getItem(int position) {
		return this.regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position, not a database region id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused and only its texts are overwritten; inflation happens only
		// when there is none to reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(LayoutResourceIds.climateListItem, parent, false);
		}

		// Suffix appended to each of the three temperatures below.
		String degree = Character.toString((char) 176);
		Destination entry = (Destination) this.getItem(position);
		((TextView) convertView.findViewById(ViewIds.regionName)).setText(entry.getRegion().getName(this.context));
		((TextView) convertView.findViewById(ViewIds.tempMax)).setText(entry.getTempMax() + degree);
		((TextView) convertView.findViewById(ViewIds.tempMin)).setText(entry.getTempMin() + degree);
		((TextView) convertView.findViewById(ViewIds.tempWater)).setText(entry.getTempWater() + degree);
		((TextView) convertView.findViewById(ViewIds.sunshineHours)).setText(entry.getSunshineHours() + "h");
		((TextView) convertView.findViewById(ViewIds.rainDays)).setText(String.valueOf(entry.getRainDays()));
		((TextView) convertView.findViewById(ViewIds.flightTime)).setText(entry.getFlightTime() + "h");
		return convertView;
	}

	/**
	 * Flight time of one region; stays 0 when no row has that id or the query fails.
	 */
	public synchronized float getFlightTime(int regionID) {
		String[] vars = new String[] { String.valueOf(regionID) };
		float result = 0;
		this.database = this.dbHelper.getReadableDatabase();
		try {
			String sql = "SELECT flightTime FROM ctlRegions WHERE _id = ?;";
			Logger.debug("ClimateTables", "sql: " + sql.toString());
			Cursor cursor = this.database.rawQuery(sql, vars);
			try {
				// Guards the read so that a missing id returns the default instead of reading an
				// empty cursor.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					result = cursor.getFloat(0);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			Logger.logException(e);
		} finally {
			this.database.close();
		}
		return result;
	}

	/**
	 * Returns names in the same order as regionIDs, looking each one up in the regionNames array
	 * through NameFilter.
	 */
	public synchronized ArrayList<String> getRegionNames(ArrayList<Integer> regionIDs) {
		// Prepare SQL
		ArrayList<String> result = new ArrayList<String>();
		if (regionIDs.size() == 0)
			return result;
		ArrayList<String> vars = new ArrayList<String>();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT _id,nameID FROM ctlRegions WHERE ");
		for (int i = 0; i < regionIDs.size(); i++) {
			vars.add(String.valueOf(regionIDs.get(i)));
			sql.append("(_id = ?) OR ");
		}
		// Drops the trailing " OR "; for ids [5, 9] the query ends "WHERE (_id = ?) OR (_id = ?);"
		// with "5" and "9" bound in that order.
		sql = new StringBuilder(sql.substring(0, sql.length() - 4) + ";");
		String[] varArray = new String[vars.size()];
		varArray = vars.toArray(varArray);

		// Fetch Names
		this.database = this.dbHelper.getReadableDatabase();
		Hashtable<Integer, String> temp = new Hashtable<Integer, String>();
		try {
			Logger.debug("ClimateTables", "sql: " + sql);
			Cursor cursor = this.database.rawQuery(sql.toString(), varArray);
			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int id = cursor.getInt(0);
					// get the name
					int nameID = cursor.getInt(1);
					NameFilter nameFilter = new NameFilter(nameID);
					String name = nameFilter.getName(this.context);
					temp.put(id, name);
					cursor.moveToNext();
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			Logger.logException(e);
		} finally {
			this.database.close();
		}

		// Put them in the correct order
		if (temp.size() > 0) {
			for (int i = 0; i < regionIDs.size(); i++) {
				int regionID = regionIDs.get(i);
				String name = temp.get(regionID);
				if (name == null) {
					Logger.logError("ClimateTables", "inkonsistente Daten, regionID = " + regionID);
					// A fixed placeholder keeps the result aligned with regionIDs when only some
					// ids are missing.
					result.add("UNBEKANNT");
				} else {
					result.add(name);
				}
			}
		}
		return result;
	}

	/**
	 * Link text of one region; keeps its initial value when no row matches or the query fails.
	 */
	public synchronized String getWikiLink(int regionID) {
		String result = "";
		String[] vars = new String[] { String.valueOf(regionID) };
		this.database = this.dbHelper.getReadableDatabase();
		try {
			String sql = "SELECT wikiLink FROM ctlRegions WHERE _id = ?;";
			Logger.debug("ClimateTables", "sql: " + sql.toString());
			Cursor cursor = this.database.rawQuery(sql, vars);
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					result = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		} catch (SQLException e) {
			Logger.logException(e);
		} finally {
			this.database.close();
		}
		return result;
	}

	/**
	 * The region's sunshine hours in a year: each month's daily hours times the days of that month
	 * (February with 28), summed, to one decimal; 0 when it has no rows or the query fails.
	 */
	public float getAnnualSunshine(int regionID) {
		final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		float result = 0;
		for (Destination monthlyValue : this.getMonthlyValues(regionID)) {
			// Months are 1-based; month 2 with 5.0 daily hours adds 5.0 × 28 = 140.
			result += monthlyValue.getSunshineHours() * daysOfMonth[monthlyValue.getMonth() - 1];
		}
		// Rounds to one decimal: 2345.67 becomes 23456.7, rounds to 23457, and divides back to
		// 2345.7.
		return Math.round(result * 10) / 10f;
	}

	/**
	 * AsyncTask whose onPreExecute and onPostExecute run on the UI thread and whose doInBackground
	 * runs the search on a worker thread.
	 */
	private class RegionLoadTask extends AsyncTask<String, Void, ArrayList<Destination>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// state 0: loading started
			ClimateAdapter.this.listener.onStateChanged(0);
		}

		@Override
		protected ArrayList<Destination> doInBackground(String... searchArgs) {
			// prepare search params
			Destination searchParams = new Destination();
			searchParams.fromStringArray(searchArgs);

			// prepare sql
			ArrayList<Destination> result = new ArrayList<Destination>();
			ArrayList<String> vars = new ArrayList<String>();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ctlRegions.nameID,ctlRegions.countryID,ctlRegions.imgID,ctlRegions.currency,");
			sql.append("ctlRegions.island,ctlRegions.continent,ctlRegions.entryConditions,ctlRegions.visaNeeded,");
			sql.append("ctlRegions.language,ctlRegions.flightTime,ctlRegions.wikiLink,");
			sql.append("ctlMonthlyValues.month,ctlMonthlyValues.tempMin,ctlMonthlyValues.tempMax,");
			sql.append("ctlMonthlyValues.tempWater,ctlMonthlyValues.humidity,ctlMonthlyValues.rainfall,");
			sql.append("ctlMonthlyValues.rainDays,ctlMonthlyValues.sunshineHours ");
			// Every clause ends in " AND ", so the condition list can be closed by cutting the
			// same five characters whatever filters apply.
			sql.append("FROM ctlRegions,ctlMonthlyValues WHERE ctlRegions._id=ctlMonthlyValues.region AND ");
			if (searchParams.getRegion().isSet()) {
				sql.append("ctlRegions.nameID = ? AND ");
				vars.add(String.valueOf(searchParams.getRegion().getValue()));
			}
			if (searchParams.getCountry().isSet()) {
				sql.append("ctlRegions.countryID = ? AND ");
				vars.add(String.valueOf(searchParams.getCountry().getValue()));
			}
			if (searchParams.getHolidayImage().isSet()) {
				sql.append("ctlRegions.imgID = ? AND ");
				vars.add(String.valueOf(searchParams.getHolidayImage().getValue()));
			}
			if (searchParams.getCurrency().isSet()) {
				sql.append("ctlRegions.currency = ? AND ");
				vars.add(String.valueOf(searchParams.getCurrency().getValue()));
			}
			if (searchParams.getEntryConditions().isSet()) {
				sql.append("ctlRegions.entryConditions = ? AND ");
				vars.add(String.valueOf(searchParams.getEntryConditions().getValue()));
			}
			if (searchParams.getLanguage().isSet()) {
				sql.append("ctlRegions.language = ? AND ");
				vars.add(String.valueOf(searchParams.getLanguage().getValue()));
			}
			// Numeric filters apply only when above zero. Temperatures and sunshine set minimums;
			// flight time, humidity, rainfall and rain days set maximums.
			if (searchParams.getFlightTime() > 0) {
				sql.append("ctlRegions.flightTime <= ? AND ");
				vars.add(String.valueOf(searchParams.getFlightTime()));
			}

			if (searchParams.getMonth() > 0) {
				sql.append("ctlMonthlyValues.month = ? AND ");
				vars.add(String.valueOf(searchParams.getMonth()));
			}
			if (searchParams.getTempMin() > 0) {
				sql.append("ctlMonthlyValues.tempMin >= ? AND ");
				vars.add(String.valueOf(searchParams.getTempMin()));
			}
			if (searchParams.getTempMax() > 0) {
				sql.append("ctlMonthlyValues.tempMax >= ? AND ");
				vars.add(String.valueOf(searchParams.getTempMax()));
			}
			if (searchParams.getTempWater() > 0) {
				sql.append("ctlMonthlyValues.tempWater >= ? AND ");
				vars.add(String.valueOf(searchParams.getTempWater()));
			}
			if (searchParams.getHumidity() > 0) {
				sql.append("ctlMonthlyValues.humidity <= ? AND ");
				vars.add(String.valueOf(searchParams.getHumidity()));
			}
			if (searchParams.getRainfall() > 0) {
				sql.append("ctlMonthlyValues.rainfall <= ? AND ");
				vars.add(String.valueOf(searchParams.getRainfall()));
			}
			if (searchParams.getRainDays() > 0) {
				sql.append("ctlMonthlyValues.rainDays <= ? AND ");
				vars.add(String.valueOf(searchParams.getRainDays()));
			}
			if (searchParams.getSunshineHours() > 0) {
				sql.append("ctlMonthlyValues.sunshineHours >= ? AND ");
				vars.add(String.valueOf(searchParams.getSunshineHours()));
			}
			String s = sql.toString();
			// Cuts the last " AND "; with no filters set this leaves just the join condition
			// "ctlRegions._id=ctlMonthlyValues.region".
			s = s.substring(0, s.length() - 5);
			// Any sort code other than 1 to 5 sorts by maximum temperature, hottest first.
			switch (searchParams.getSortBy()) {
			case 1:
				sql = new StringBuilder(s + " ORDER BY ctlMonthlyValues.tempMin DESC;");
				break;
			case 2:
				sql = new StringBuilder(s + " ORDER BY ctlMonthlyValues.tempWater DESC;");
				break;
			case 3:
				sql = new StringBuilder(s + " ORDER BY ctlMonthlyValues.rainDays ASC;");
				break;
			case 4:
				sql = new StringBuilder(s + " ORDER BY ctlRegions.flightTime ASC;");
				break;
			case 5:
				sql = new StringBuilder(s + " ORDER BY ctlMonthlyValues.sunshineHours DESC;");
				break;
			default:
				sql = new StringBuilder(s + " ORDER BY ctlMonthlyValues.tempMax DESC;");
				break;
			}

			// execute query
			String[] varArray = new String[vars.size()];
			varArray = vars.toArray(varArray);
			// The lookups open and close the same database, so the search and they take turns.
			synchronized (ClimateAdapter.this) {
				ClimateAdapter.this.database = ClimateAdapter.this.dbHelper.getReadableDatabase();
				try {
					Logger.debug("ClimateTables", "sql: " + sql.toString());
					Cursor cursor = database.rawQuery(sql.toString(), varArray);
					try {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							// One entry per joined row, so without a month filter a region appears
							// once for each of its monthly rows.
							result.add(readEntry(cursor));
							cursor.moveToNext();
						}
					} finally {
						cursor.close();
					}
				} catch (SQLException e) {
					Logger.logException(e);
				} finally {
					ClimateAdapter.this.database.close();
				}
			}
			return result;
		}

		/**
		 * Column indexes must match the SELECT order above; the two flag columns count as true
		 * only when they hold 1.
		 */
		private Destination readEntry(Cursor cursor) {
			Destination region = new Destination();
			region.setRegion(new NameFilter(cursor.getInt(0)));
			region.setCountry(new CountryFilter(cursor.getInt(1)));
			region.setHolidayImage(new ImageFilter(cursor.getInt(2)));
			region.setCurrency(new CurrencyFilter(cursor.getInt(3)));
			region.setIsland(cursor.getInt(4) == 1);
			region.setContinent(new ContinentFilter(cursor.getInt(5)));
			region.setEntryConditions(new EntryConditionsFilter(cursor.getInt(6)));
			region.setVisaNeeded(cursor.getInt(7) == 1);
			region.setLanguage(new LanguageFilter(cursor.getInt(8)));
			region.setFlightTime(cursor.getFloat(9));
			region.setWikiLink(cursor.getString(10));
			region.setMonth(cursor.getInt(11));
			region.setTempMin(cursor.getFloat(12));
			region.setTempMax(cursor.getFloat(13));
			region.setTempWater(cursor.getFloat(14));
			region.setHumidity(cursor.getFloat(15));
			region.setRainfall(cursor.getFloat(16));
			region.setRainDays(cursor.getInt(17));
			region.setSunshineHours(cursor.getFloat(18));
			return region;
		}

		@Override
		protected void onPostExecute(ArrayList<Destination> result) {
			super.onPostExecute(result);
			// Delivers the rows on the UI thread, where setRegions can safely notify the list.
			ClimateAdapter.this.setRegions(result);
		}
	}
}
