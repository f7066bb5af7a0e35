// Stand-in for Room's RoomDatabase under its short name, on an Android SQLite database.
// b asserts it is not the main thread (unless main-thread queries are allowed), c, r and g begin,
// mark successful and end a transaction.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

public class h_2 {

	private final SQLiteDatabase database;
	private final boolean allowMainThreadQueries;

	public h_2(SQLiteDatabase database, boolean allowMainThreadQueries) {
		this.database = database;
		this.allowMainThreadQueries = allowMainThreadQueries;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void b() {
		if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
			throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
		}
	}

	public void c() {
		database.beginTransaction();
	}

	public void r() {
		database.setTransactionSuccessful();
	}

	public void g() {
		database.endTransaction();
	}
}
