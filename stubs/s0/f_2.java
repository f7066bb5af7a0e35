// Stand-in for SupportSQLiteStatement under its short name: a compiled SQLite statement. s, o, C
// and J bind null, a string, a long and a blob; p runs an update or delete.
package s0;

import android.database.sqlite.SQLiteStatement;

public class f_2 {

	private final SQLiteStatement statement;

	public f_2(SQLiteStatement statement) {
		this.statement = statement;
	}

	public void s(int index) {
		statement.bindNull(index);
	}

	public void o(int index, String value) {
		statement.bindString(index, value);
	}

	public void C(int index, long value) {
		statement.bindLong(index, value);
	}

	public void J(int index, byte[] value) {
		statement.bindBlob(index, value);
	}

	public int p() {
		return statement.executeUpdateDelete();
	}

	public long executeInsert() {
		return statement.executeInsert();
	}

	public void clearBindings() {
		statement.clearBindings();
	}
}
