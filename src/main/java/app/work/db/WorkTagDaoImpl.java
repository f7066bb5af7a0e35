package app.work.db;

import android.database.Cursor;

import androidx.room.h_2;

import java.util.ArrayList;
import java.util.List;

import o0.a_2;
import o0.c_2;

import s0.f_2;

public final class WorkTagDaoImpl implements WorkTagDao {
  private final h_2 __db;

  private final a_2<WorkTagEntity> __insertionAdapterOfWorkTagEntity;

  public WorkTagDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkTagEntity = new a_2<WorkTagEntity>(__db) {
      @Override
      public String d() {
        // OR IGNORE skips a conflicting tag row without an error, so the row already stored is
        // kept.
        return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
      }

      @Override
      public void g(final f_2 stmt, final WorkTagEntity value) {
        if (value.tag == null) {
          stmt.s(1);
        } else {
          stmt.o(1, value.tag);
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
  public void insert(final WorkTagEntity workTag) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfWorkTagEntity.h(workTag);
      __db.r();
    } finally {
      __db.g();
    }
  }

  /**
   * SQLite table names ignore case, so "worktag" refers to the `WorkTag` table. Returns an empty
   * list, never null, when nothing matches.
   */
  @Override
  public List<String> getTagsForWorkSpec(final String workSpecId) {
    // DISTINCT makes each tag appear once, even if several rows carry it.
    final String _sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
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
