// Stand-in for Room's SharedSQLiteStatement: the statement of createQuery() compiled once and
// handed out (acquire) and back (release) for reuse.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {

	private final RoomDatabase database;
	private SupportSQLiteStatement statement;

	public SharedSQLiteStatement(RoomDatabase database) {
		this.database = database;
	}

	public abstract String createQuery();

	/**
	 * Unlike Room, no main-thread check, and a busy statement is shared.
	 */
	public SupportSQLiteStatement acquire() {
		if (statement == null) {
			statement = new SupportSQLiteStatement(database.getDatabase().compileStatement(createQuery()));
		}
		return statement;
	}

	public void release(SupportSQLiteStatement released) {
		released.clearBindings();
	}
}
