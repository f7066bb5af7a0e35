// Stand-in for Room's EntityInsertionAdapter: insert inserts an entity with the statement of
// createQuery(), bound by bind.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

	public EntityInsertionAdapter(RoomDatabase database) {
		super(database);
	}

	public abstract void bind(SupportSQLiteStatement statement, T entity);

	public void insert(T entity) {
		SupportSQLiteStatement statement = acquire();
		try {
			bind(statement, entity);
			statement.executeInsert();
		} finally {
			release(statement);
		}
	}
}
