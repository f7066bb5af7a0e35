// Stand-in for Room's DBUtil: query runs a query and returns its cursor.
package androidx.room.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class DBUtil {

	/**
	 * maybeCopy is ignored; Room may copy the result into memory instead.
	 */
	public static Cursor query(RoomDatabase database, RoomSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
		return database.getDatabase().rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
			for (int i = 0; i < query.arguments.length; i++) {
				if (query.arguments[i] == null) {
					sqliteQuery.bindNull(i + 1);
				} else {
					sqliteQuery.bindString(i + 1, (String) query.arguments[i]);
				}
			}
			return new SQLiteCursor(driver, editTable, sqliteQuery);
		}, query.sql, null, null, signal);
	}
}
