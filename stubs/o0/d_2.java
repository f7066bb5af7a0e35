// Stand-in for Room's SharedSQLiteStatement under its short name: the statement of d() compiled
// once and handed out (a) and back (f) for reuse.
package o0;

import androidx.room.h_2;
import s0.f_2;

public abstract class d_2 {

	private final h_2 database;
	private f_2 statement;

	public d_2(h_2 database) {
		this.database = database;
	}

	public abstract String d();

	public f_2 a() {
		if (statement == null) {
			statement = new f_2(database.getDatabase().compileStatement(d()));
		}
		return statement;
	}

	public void f(f_2 released) {
		released.clearBindings();
	}
}
