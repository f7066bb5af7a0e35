package app.work.db;

import android.database.Cursor;

import androidx.room.h_2;

import java.util.ArrayList;
import java.util.List;

import o0.a_2;
import o0.c_2;

import s0.f_2;

public final class WorkNameDaoImpl implements WorkNameDao {
  private final h_2 __db;

  private final a_2<WorkNameEntity> __insertionAdapterOfWorkNameEntity;

  public WorkNameDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkNameEntity = new a_2<WorkNameEntity>(__db) {
      @Override
      public String d() {
        // OR IGNORE skips a conflicting row without an error, so the row already stored wins.
        return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void g(final f_2 stmt, final WorkNameEntity value) {
        if (value.name == null) {
          stmt.s(1);
        } else {
          stmt.o(1, value.name);
        }
        if (value.workSpecId == null) {
          stmt.s(2);
        } else {
          stmt.o(2, value.workSpecId);
        }
      }
    };
  }

  @Override
  public void insert(final WorkNameEntity workName) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfWorkNameEntity.h(workName);
      __db.r();
    } finally {
      __db.g();
    }
  }

  /**
   * Returns an empty list, never null, when nothing matches. With no DISTINCT, the list has one
   * entry per matching row.
   */
  @Override
  public List<String> getNamesForWorkSpec(final String workSpecId) {
    final String _sql = "SELECT name FROM workname WHERE work_spec_id=?";
    final c_2 _statement = c_2.x(_sql, 1);
    int _argIndex = 1;
    if (workSpecId == null) {
      _statement.s(_argIndex);
    } else {
      _statement.o(_argIndex, workSpecId);
    }
    __db.b();
    final Cursor _cursor = q0.c_2.b(__db, _statement, false, null);
    try {
      // getCount() only presizes the list; the loop adds the rows.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.A();
    }
  }
}
