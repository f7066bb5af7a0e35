// Stand-in for Room's EntityInsertionAdapter under its short name: h inserts an entity with the
// statement of d(), bound by g.
package o0;

import androidx.room.h_2;
import s0.f_2;

public abstract class a_2<T> extends d_2 {

	public a_2(h_2 database) {
		super(database);
	}

	public abstract void g(f_2 statement, T entity);

	public long h(T entity) {
		f_2 statement = a();
		try {
			g(statement, entity);
			return statement.executeInsert();
		} finally {
			f(statement);
		}
	}
}
