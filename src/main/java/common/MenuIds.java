/*
 * Re-exports three generated menu resource ids under shorter names, for the climate-table and
 * search menus.
 */
package common;

import de.lanrarel.travelwizard.R;

/**
 * Holds generated menu ids. They can change between builds, so never persist them.
 */
public final class MenuIds {
	public static final int climateTablesDetails = R.menu.climate_tables_details;
	public static final int climateTablesResult = R.menu.climate_tables_result;
	public static final int searchMenu = R.menu.search_menu;
}
