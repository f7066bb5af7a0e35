// Stand-in for Room's RoomSQLiteQuery: a query with its arguments. acquire makes one for a
// statement with a number of arguments, bindNull and bindString bind them, release clears them.
package androidx.room;

public class RoomSQLiteQuery {

	public final String sql;
	public final Object[] arguments;

	private RoomSQLiteQuery(String sql, int argumentCount) {
		this.sql = sql;
		this.arguments = new Object[argumentCount];
	}

	public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
		// Always new here; Room reuses released queries from a pool.
		return new RoomSQLiteQuery(sql, argumentCount);
	}

	public void bindNull(int index) {
		arguments[index - 1] = null;
	}

	public void bindString(int index, String value) {
		arguments[index - 1] = value;
	}

	public void release() {
		java.util.Arrays.fill(arguments, null);
	}
}
