/*
 * Collects the app's layout resource ids as constants so other code reaches them through one
 * class.
 */
package app.log;

/**
 * Holds generated layout ids. They can change between builds, so never persist them.
 */
public final class LayoutResourceIds {

	/**
	 * The generic name layoutResId stands for the simple_buttons layout, while the other names
	 * follow their layouts.
	 */
	public final static int layoutResId = R.layout.simple_buttons;
	public final static int activityClimateTablesDetails = R.layout.activity_climate_tables_details;
	public final static int activityClimateTablesResult = R.layout.activity_climate_tables_result;
	public final static int activitySearch = R.layout.activity_search;
	public final static int climateListItem = R.layout.climate_list_item;
	public final static int climateTableScroll = R.layout.climate_table_scroll;
	public final static int fragmentClimateTable = R.layout.fragment_climate_table;
	public final static int fragmentResult = R.layout.fragment_result;
	public final static int fragmentSearch = R.layout.fragment_search;
	public final static int multiSelDialog = R.layout.multi_sel_dialog;

}
