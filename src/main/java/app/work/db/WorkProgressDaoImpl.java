/*
 * Keeps progress records keyed by work spec id in the WorkProgress table through Room. The
 * constructor prepares three statements once: an insert adapter and two reusable delete
 * statements. deleteBySpecId and deleteAll borrow those delete statements with acquire and give
 * them back with release. Each write asserts it is off the main thread and runs inside its own
 * transaction.
 */
package app.work.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;

public final class WorkProgressDaoImpl implements WorkProgressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkProgressEntity> __insertionAdapterOfWorkProgressEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySpecId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WorkProgressDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkProgressEntity = new EntityInsertionAdapter<WorkProgressEntity>(__db) {
      @Override
      public String createQuery() {
        // When the id clashes with a unique key, OR REPLACE swaps out the old row, so the latest
        // progress is the one kept.
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final WorkProgressEntity value) {
        if (value.workSpecId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.workSpecId);
        }
        // The progress Data object is turned into bytes for the blob column, and a null byte array
        // is stored as SQL NULL rather than as an empty blob.
        final byte[] _tmp = Data.toByteArrayInternal(value.progress);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteBySpecId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE from WorkProgress where work_spec_id=?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement has no WHERE clause, so it clears every row in the table at once.
        return "DELETE FROM WorkProgress";
      }
    };
  }

  @Override
  public void insert(final WorkProgressEntity progress) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkProgressEntity.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBySpecId(final String workSpecId) {
    // The id is bound before the try. The finally block then hands the statement back through
    // release() even if the delete throws.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySpecId.acquire();
    if (workSpecId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, workSpecId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySpecId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // Unlike deleteBySpecId, this statement has no parameter to bind, so it goes straight into the
    // transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
