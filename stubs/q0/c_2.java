// Stand-in for Room's DBUtil under its short name: b runs a query and returns its cursor.
package q0;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.CancellationSignal;

import androidx.room.h_2;

public class c_2 {

	public static Cursor b(h_2 database, o0.c_2 query, boolean maybeCopy, CancellationSignal signal) {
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
