/*
 * Links names to work spec ids in the WorkName table through Room. insert runs the prepared
 * adapter inside a transaction, and getNamesForWorkSpec selects every name for one id into a list.
 * The cursor is closed and the query released in a finally block, even when reading fails.
 */
package app.work.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WorkNameDaoImpl implements WorkNameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkNameEntity> __insertionAdapterOfWorkNameEntity;

  public WorkNameDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkNameEntity = new EntityInsertionAdapter<WorkNameEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE drops a row that would break a uniqueness constraint, so a clashing insert is
        // skipped without raising an error.
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WorkNameEntity value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.workSpecId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.workSpecId);
        }
      }
    };
  }

  @Override
  public void insert(final WorkNameEntity workName) {
    __db.assertNotMainThread();
    // If setTransactionSuccessful is never reached, endTransaction rolls the insert back, so an
    // exception from the adapter leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkNameEntity.insert(workName);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getNamesForWorkSpec(final String workSpecId) {
    final String _sql = "SELECT name FROM workname WHERE work_spec_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workSpecId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, workSpecId);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count. No match, including a null id, gives an
      // empty list rather than null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
