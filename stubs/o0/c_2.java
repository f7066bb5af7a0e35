// Stand-in for Room's RoomSQLiteQuery under its short name: a query with its arguments. x acquires
// one for a statement with a number of arguments, s and o bind null and a string, A releases it.
package o0;

public class c_2 {

	public final String sql;
	public final Object[] arguments;

	private c_2(String sql, int argumentCount) {
		this.sql = sql;
		this.arguments = new Object[argumentCount];
	}

	public static c_2 x(String sql, int argumentCount) {
		return new c_2(sql, argumentCount);
	}

	public void s(int index) {
		arguments[index - 1] = null;
	}

	public void o(int index, String value) {
		arguments[index - 1] = value;
	}

	public void A() {
		java.util.Arrays.fill(arguments, null);
	}
}
