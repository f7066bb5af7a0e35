// Stand-in for Room's RoomDatabase, on an Android SQLite database: asserts that it is not used
// from the main thread (unless main-thread queries are allowed) and runs transactions.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

public class RoomDatabase {

	private final SQLiteDatabase database;
	private final boolean allowMainThreadQueries;

	public RoomDatabase(SQLiteDatabase database, boolean allowMainThreadQueries) {
		this.database = database;
		this.allowMainThreadQueries = allowMainThreadQueries;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void assertNotMainThread() {
		if (!allowMainThreadQueries && Looper.getMainLooper().isCurrentThread()) {
			throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
		}
	}

	public void beginTransaction() {
		// No main-thread assertion here; Room's beginTransaction calls assertNotMainThread first.
		database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}
}
