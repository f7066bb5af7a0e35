package app.work.db;

import androidx.room.h_2;
import androidx.work.b_2;

import o0.a_2;
import o0.d_2;

import s0.f_2;

public final class WorkProgressDaoImpl implements WorkProgressDao {
  private final h_2 __db;

  private final a_2<WorkProgressEntity> __insertionAdapterOfWorkProgressEntity;

  private final d_2 __preparedStmtOfDeleteBySpecId;

  private final d_2 __preparedStmtOfDeleteAll;

  public WorkProgressDaoImpl(final h_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkProgressEntity = new a_2<WorkProgressEntity>(__db) {
      @Override
      public String d() {
        // On a uniqueness conflict the old row is replaced, so a later progress value overwrites
        // an earlier one.
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
      }

      @Override
      public void g(final f_2 stmt, final WorkProgressEntity value) {
        if (value.workSpecId == null) {
          stmt.s(1);
        } else {
          stmt.o(1, value.workSpecId);
        }
        final byte[] _tmp;
        _tmp = b_2.k(value.progress);
        // A null from the conversion binds the same way as a null id.
        if (_tmp == null) {
          stmt.s(2);
        } else {
          stmt.J(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteBySpecId = new d_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE from WorkProgress where work_spec_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new d_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM WorkProgress";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WorkProgressEntity progress) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfWorkProgressEntity.h(progress);
      __db.r();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteBySpecId(final String workSpecId) {
    // The id is bound before the try. The finally block then hands the statement back through f()
    // even if the delete throws.
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteBySpecId.a();
    if (workSpecId == null) {
      _stmt.s(1);
    } else {
      _stmt.o(1, workSpecId);
    }
    __db.c();
    try {
      _stmt.p();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteBySpecId.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Removes every WorkProgress row, whatever its work_spec_id.
    __db.b();
    final f_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.p();
      __db.r();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }
}
