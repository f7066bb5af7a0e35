// Stand-in for androidx.sqlite's SupportSQLiteStatement: a compiled SQLite statement that binds
// nulls, strings, longs and blobs and runs an insert, update or delete.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

public class SupportSQLiteStatement {

	private final SQLiteStatement statement;

	public SupportSQLiteStatement(SQLiteStatement statement) {
		this.statement = statement;
	}

	public void bindNull(int index) {
		statement.bindNull(index);
	}

	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	public void bindBlob(int index, byte[] value) {
		statement.bindBlob(index, value);
	}

	public int executeUpdateDelete() {
		return statement.executeUpdateDelete();
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public void clearBindings() {
		statement.clearBindings();
	}
}
