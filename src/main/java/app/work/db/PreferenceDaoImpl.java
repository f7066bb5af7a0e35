package app.work.db;

import android.database.Cursor;

import androidx.room.h_2;

import o0.a_2;
import o0.c_2;

import s0.f_2;

public final class PreferenceDaoImpl implements PreferenceDao {
  private final h_2 __db;

  private final a_2<PreferenceEntity> __insertionAdapterOfPreferenceEntity;

  public PreferenceDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferenceEntity = new a_2<PreferenceEntity>(__db) {
      @Override
      public String d() {
        // On a uniqueness conflict the old row is replaced, so storing a key again overwrites its
        // long_value.
        return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
      }

      @Override
      public void g(final f_2 stmt, final PreferenceEntity value) {
        // Statement parameter indexes start at 1, matching the order of the column list.
        if (value.key == null) {
          stmt.s(1);
        } else {
          stmt.o(1, value.key);
        }
        if (value.longValue == null) {
          stmt.s(2);
        } else {
          stmt.C(2, value.longValue);
        }
      }
    };
  }

  @Override
  public void insert(final PreferenceEntity preference) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfPreferenceEntity.h(preference);
      __db.r();
    } finally {
      __db.g();
    }
  }

  /**
   * Returns null both when the key is absent and when its stored value is NULL, so callers cannot
   * tell the two apart.
   */
  @Override
  public Long getLongValue(final String key) {
    final String _sql = "SELECT long_value FROM Preference where `key`=?";
    final c_2 _statement = c_2.x(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.s(_argIndex);
    } else {
      _statement.o(_argIndex, key);
    }
    __db.b();
    final Cursor _cursor = q0.c_2.b(__db, _statement, false, null);
    try {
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
      _statement.A();
    }
  }
}
