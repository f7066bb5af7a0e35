/*
 * Opens the "ClimateTablesData" database through the shared base helper at schema version 12,
 * which it passes twice.
 */
package app.climate;

import android.content.Context;
import database.BaseDatabaseHelper;

class ClimateDbHelper extends BaseDatabaseHelper {
	
	private static final int VERSION = 12;
	
	public ClimateDbHelper(Context context) {
		super(context, "ClimateTablesData", null, VERSION);
		this.setDatabaseVersion(VERSION);
	}

}
