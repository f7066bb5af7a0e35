/*
 * Stores and reads long values keyed by string in the Preference table through Room. The
 * constructor builds one insertion adapter whose bind step maps an entity's key and longValue onto
 * the two statement parameters. insert runs that adapter inside a transaction, and getLongValue
 * runs a one-parameter select, then closes its cursor and releases its statement afterwards.
 */
package app.work.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PreferenceDaoImpl implements PreferenceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreferenceEntity> __insertionAdapterOfPreferenceEntity;

  public PreferenceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferenceEntity = new EntityInsertionAdapter<PreferenceEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a write whose key clashes with a uniqueness constraint replaces the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PreferenceEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.longValue == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.longValue);
        }
      }
    };
  }

  @Override
  public void insert(final PreferenceEntity preference) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreferenceEntity.insert(preference);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long getLongValue(final String key) {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Null is returned both when no row matches and when the stored column is null, so callers
      // cannot tell the two cases apart. A null key never matches, because key=NULL is not true in
      // SQL.
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
