/*
 * Implements PermisosxrolDao on top of a RoomDatabase for a table of per-role permission rows
 * whose seventeen columns are all strings. Writes share one INSERT OR REPLACE adapter:
 * insertarPermisosxrol takes a list and reemplazarItem takes a single row. borrarPermisosxrol
 * clears the table, and actualizarModeloDML stamps a value on the Modelos row for 'PermisosXRol'.
 * Reads either count rows, return every row still missing a timestamp, or join Operadores to fetch
 * one flag column for a user. Suspending methods run through CoroutinesRoom.execute. The blocking
 * ones assert they are not inside a suspending transaction, and every statement or cursor they
 * take is released in a finally block.
 */
package com.belnerel.express.database;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belnerel.express.data.ListaPermisosxrol;
import com.belnerel.express.data.Permisosxrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PermisosxrolDao_Impl implements PermisosxrolDao {
  // Database that every statement, query and transaction in this class runs against.
  private final RoomDatabase db;

  // Because the adapter uses INSERT OR REPLACE, a row that conflicts with an existing one on a
  // unique or primary key overwrites it instead of failing; both insert methods rely on this.
  private final EntityInsertionAdapter<Permisosxrol> insertionAdapterOfPermisosxrol;

  // One compiled UPDATE statement, reused across calls through acquire and release; its single
  // parameter is the value written into ultimamodificaciondml.
  private final SharedSQLiteStatement preparedStmtOfActualizarModeloDML;

  // DELETE with no WHERE clause, so executing it removes every row of the table.
  private final SharedSQLiteStatement preparedStmtOfBorrarPermisosxrol;

  // Only builds the adapter and the two shared statements; no SQL runs until a method is called.
  public PermisosxrolDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfPermisosxrol = new EntityInsertionAdapter<Permisosxrol>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder positions 1 to 17, and bind below must use
        // exactly the same positions.
        return "INSERT OR REPLACE INTO `Permisosxrol` (`id`,`idempresa`,`idrol`,`sdescripcion`,`spermiso`,`bpermitido`,`idtabla`,`bpuedeeditar`,`bpuedeagregar`,`bpuedeeliminar`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Permisosxrol value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        if (value.getIdrol() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdrol());
        }
        if (value.getSdescripcion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSdescripcion());
        }
        if (value.getSpermiso() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpermiso());
        }
        if (value.getBpermitido() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBpermitido());
        }
        if (value.getIdtabla() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdtabla());
        }
        if (value.getBpuedeeditar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBpuedeeditar());
        }
        if (value.getBpuedeagregar() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBpuedeagregar());
        }
        if (value.getBpuedeeliminar() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBpuedeeliminar());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFmodificacion());
        }
        if (value.getInsertedon() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeletedon());
        }
      }
    };
    this.preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'PermisosXRol'";
        return _query;
      }
    };
    this.preparedStmtOfBorrarPermisosxrol = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Permisosxrol";
        return _query;
      }
    };
  }

  // Writes every row of pedidositems through the shared adapter inside one transaction. If any
  // insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows
  // already written in this call.
  @Override
  public Object insertarPermisosxrol(final ListaPermisosxrol pedidositems,
      Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the callable as a transaction on Room's own
    // dispatcher instead of the caller's thread; the suspending caller resumes with Unit.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfPermisosxrol.insert(pedidositems);
          // Reached only when insert returned normally; without it the endTransaction in finally
          // would roll the batch back.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // The replace comes entirely from INSERT OR REPLACE: an item with no conflicting row is simply
  // inserted, and one that conflicts overwrites the stored row.
  @Override
  public Object reemplazarItem(final Permisosxrol item, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfPermisosxrol.insert(item);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Blocking variant; assertNotSuspendingTransaction throws if this is called from inside a
  // suspending Room transaction. Only the Modelos row whose idtabla is literally 'PermisosXRol' is
  // touched; if that row does not exist, zero rows change and no error is raised.
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so it must reach release in the finally
    // below even when the update throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfActualizarModeloDML.acquire();
    // A null argument writes SQL NULL into ultimamodificaciondml rather than leaving the old
    // value.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, ultimaModificacionDMLRemota);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction so the statement is not handed out again while this
      // transaction is still open.
      preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  // Deletes all rows in one transaction on Room's dispatcher; the statement is acquired inside the
  // callable so it is used on the same thread that releases it.
  @Override
  public Object borrarPermisosxrol(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfBorrarPermisosxrol.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfBorrarPermisosxrol.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the number of rows, not a boolean, so callers test the result against 0; with three
  // stored rows it returns 3.
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Permisosxrol";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // count(1) always yields exactly one row, so the else branch returning 0 only guards against
      // an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects rows where insertedon or updatedon is NULL. A row with insertedon set and updatedon
  // NULL is included, and only rows with both set are left out. Returns an empty list, never null,
  // when nothing matches.
  @Override
  public List<Permisosxrol> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Permisosxrol WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter; getColumnIndexOrThrow fails fast if the table lacks any of these
      // columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdrol = CursorUtil.getColumnIndexOrThrow(_cursor, "idrol");
      final int _cursorIndexOfSdescripcion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdescripcion");
      final int _cursorIndexOfSpermiso = CursorUtil.getColumnIndexOrThrow(_cursor, "spermiso");
      final int _cursorIndexOfBpermitido = CursorUtil.getColumnIndexOrThrow(_cursor, "bpermitido");
      final int _cursorIndexOfIdtabla = CursorUtil.getColumnIndexOrThrow(_cursor, "idtabla");
      final int _cursorIndexOfBpuedeeditar = CursorUtil.getColumnIndexOrThrow(_cursor, "bpuedeeditar");
      final int _cursorIndexOfBpuedeagregar = CursorUtil.getColumnIndexOrThrow(_cursor, "bpuedeagregar");
      final int _cursorIndexOfBpuedeeliminar = CursorUtil.getColumnIndexOrThrow(_cursor, "bpuedeeliminar");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      // Sized from the cursor's row count so the list does not grow while rows are added.
      final List<Permisosxrol> _result = new ArrayList<Permisosxrol>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Permisosxrol _item;
        final String _tmpId;
        // Each column is checked with isNull so that a SQL NULL reaches the entity as a Java null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final String _tmpIdrol;
        if (_cursor.isNull(_cursorIndexOfIdrol)) {
          _tmpIdrol = null;
        } else {
          _tmpIdrol = _cursor.getString(_cursorIndexOfIdrol);
        }
        final String _tmpSdescripcion;
        if (_cursor.isNull(_cursorIndexOfSdescripcion)) {
          _tmpSdescripcion = null;
        } else {
          _tmpSdescripcion = _cursor.getString(_cursorIndexOfSdescripcion);
        }
        final String _tmpSpermiso;
        if (_cursor.isNull(_cursorIndexOfSpermiso)) {
          _tmpSpermiso = null;
        } else {
          _tmpSpermiso = _cursor.getString(_cursorIndexOfSpermiso);
        }
        final String _tmpBpermitido;
        if (_cursor.isNull(_cursorIndexOfBpermitido)) {
          _tmpBpermitido = null;
        } else {
          _tmpBpermitido = _cursor.getString(_cursorIndexOfBpermitido);
        }
        final String _tmpIdtabla;
        if (_cursor.isNull(_cursorIndexOfIdtabla)) {
          _tmpIdtabla = null;
        } else {
          _tmpIdtabla = _cursor.getString(_cursorIndexOfIdtabla);
        }
        final String _tmpBpuedeeditar;
        if (_cursor.isNull(_cursorIndexOfBpuedeeditar)) {
          _tmpBpuedeeditar = null;
        } else {
          _tmpBpuedeeditar = _cursor.getString(_cursorIndexOfBpuedeeditar);
        }
        final String _tmpBpuedeagregar;
        if (_cursor.isNull(_cursorIndexOfBpuedeagregar)) {
          _tmpBpuedeagregar = null;
        } else {
          _tmpBpuedeagregar = _cursor.getString(_cursorIndexOfBpuedeagregar);
        }
        final String _tmpBpuedeeliminar;
        if (_cursor.isNull(_cursorIndexOfBpuedeeliminar)) {
          _tmpBpuedeeliminar = null;
        } else {
          _tmpBpuedeeliminar = _cursor.getString(_cursorIndexOfBpuedeeliminar);
        }
        final String _tmpSoperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
          _tmpSoperadorcreacion = null;
        } else {
          _tmpSoperadorcreacion = _cursor.getString(_cursorIndexOfSoperadorcreacion);
        }
        final String _tmpFcreacion;
        if (_cursor.isNull(_cursorIndexOfFcreacion)) {
          _tmpFcreacion = null;
        } else {
          _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
        }
        final String _tmpSoperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
          _tmpSoperadormodificacion = null;
        } else {
          _tmpSoperadormodificacion = _cursor.getString(_cursorIndexOfSoperadormodificacion);
        }
        final String _tmpFmodificacion;
        if (_cursor.isNull(_cursorIndexOfFmodificacion)) {
          _tmpFmodificacion = null;
        } else {
          _tmpFmodificacion = _cursor.getString(_cursorIndexOfFmodificacion);
        }
        final String _tmpInsertedon;
        if (_cursor.isNull(_cursorIndexOfInsertedon)) {
          _tmpInsertedon = null;
        } else {
          _tmpInsertedon = _cursor.getString(_cursorIndexOfInsertedon);
        }
        final String _tmpUpdatedon;
        if (_cursor.isNull(_cursorIndexOfUpdatedon)) {
          _tmpUpdatedon = null;
        } else {
          _tmpUpdatedon = _cursor.getString(_cursorIndexOfUpdatedon);
        }
        final String _tmpDeletedon;
        if (_cursor.isNull(_cursorIndexOfDeletedon)) {
          _tmpDeletedon = null;
        } else {
          _tmpDeletedon = _cursor.getString(_cursorIndexOfDeletedon);
        }
        // The argument order must match the Permisosxrol constructor's parameter order; a swap
        // would compile silently because every argument is a String.
        _item = new Permisosxrol(_tmpId,_tmpIdempresa,_tmpIdrol,_tmpSdescripcion,_tmpSpermiso,_tmpBpermitido,_tmpIdtabla,_tmpBpuedeeditar,_tmpBpuedeagregar,_tmpBpuedeeliminar,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String verificarPermisoEditar(final String sUsuario, final String sTabla) {
    // Joins Permisosxrol to Operadores on idrol, matches the operator name exactly and the table
    // name case-insensitively, so sTabla "clientes" matches idtabla "CLIENTES". It returns
    // bpuedeeditar from the first row the cursor yields. Because there is no ORDER BY, which row
    // that is goes unspecified when several match.
    final String _sql = "SELECT bpuedeeditar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = ? AND upper(idtabla) = upper(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null sUsuario binds NULL, and O.soperador = NULL is never true in SQL, so the query finds
    // no row and the method returns null.
    if (sUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sUsuario);
    }
    if (sTabla == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sTabla);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      // moveToFirst is false when no row matched. That case and a NULL flag both return null, so
      // callers cannot tell a missing permission row from an unset flag.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  // Same join and filters as verificarPermisoEditar, but returns bpuedeagregar; null when no row
  // matches or the flag is NULL.
  @Override
  public String verificarPermisoAgregar(final String sUsuario, final String sTabla) {
    // upper() is applied to both sides, so the comparison ignores case only for the characters
    // SQLite's upper converts.
    final String _sql = "SELECT bpuedeagregar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = ? AND upper(idtabla) = upper(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (sUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sUsuario);
    }
    if (sTabla == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sTabla);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  // Same join and filters as verificarPermisoEditar, but returns bpuedeeliminar; null when no row
  // matches or the flag is NULL.
  @Override
  public String verificarPermisoEliminar(final String sUsuario, final String sTabla) {
    final String _sql = "SELECT bpuedeeliminar FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = ? AND upper(idtabla) = upper(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (sUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sUsuario);
    }
    if (sTabla == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sTabla);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  // Filters on spermiso rather than idtabla, still case-insensitively, and returns bpermitido. For
  // example, sPermiso "ver_reportes" matches a stored "VER_REPORTES" for the user's role.
  @Override
  public String verificarPermisoPorPermiso(final String sUsuario, final String sPermiso) {
    final String _sql = "SELECT bpermitido FROM Permisosxrol PXR, Operadores O WHERE O.idrol = PXR.idrol AND O.soperador = ? AND upper(spermiso) = upper(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (sUsuario == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sUsuario);
    }
    // A null sPermiso binds NULL, so upper(spermiso) = upper(NULL) never holds and the result is
    // null.
    if (sPermiso == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sPermiso);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  // Returns an empty list because every column is read and written as a plain String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
