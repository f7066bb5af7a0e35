/*
 * Collects the app's string resource ids as constants. Like all generated resource ids, they hold
 * for one build only and should not be stored.
 */
package app.log;

public final class StringResourceIds {

	/**
	 * firstStringResId maps to action_settings and secondStringResId maps to
	 * title_activity_feedback, which InviteHelper.getFeedbackTitle uses.
	 */
	public final static int firstStringResId = R.string.action_settings;
	public final static int secondStringResId = R.string.title_activity_feedback;
	public final static int analyticsConsent = R.string.analytics_consent;
	public final static int aboutTitle = R.string.about_title;
	public final static int annualSunshine = R.string.annual_sunshine;
	public final static int climateNote = R.string.climate_note;
	public final static int climateTablesTitle = R.string.climate_tables_title;
	public final static int columnDay = R.string.column_day;
	public final static int columnNight = R.string.column_night;
	public final static int columnRainyDays = R.string.column_rainy_days;
	public final static int columnSunshine = R.string.column_sunshine;
	public final static int columnWater = R.string.column_water;
	public final static int resultTitle = R.string.result_title;
	public final static int sortTitle = R.string.sort_title;
	public final static int travelSearch = R.string.travel_search;

}
