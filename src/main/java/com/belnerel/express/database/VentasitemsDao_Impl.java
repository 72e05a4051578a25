/*
 * Stores and reads sale line rows in the local SQLite table Ventasitems through Room. The
 * constructor builds two insertion adapters that bind the same 31 columns in the same order: one
 * aborts on conflict and the other replaces. It also builds two reusable statements, one that
 * stamps this table's row in Modelos and one that empties Ventasitems. The suspending methods run
 * their work through CoroutinesRoom.execute, each inside its own transaction. The blocking methods
 * (the row count, the pending-upload read and the Modelos stamp) first assert they are not running
 * inside a suspending transaction. The pending-upload read finds each column by name and rebuilds
 * every row into a Ventasitems, keeping NULLs for the nullable columns.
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

import com.belnerel.express.data.ListaVentasitems;
import com.belnerel.express.data.Ventasitems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements VentasitemsDao against one RoomDatabase. Every statement and adapter it holds is tied
 * to that database instance, so an instance must not be shared across databases.
 */
public final class VentasitemsDao_Impl implements VentasitemsDao {
  /**
   * Database used by every method, both to run statements and to open and close the transactions
   * wrapped around them.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for INSERT OR ABORT. A row that breaks a uniqueness constraint makes the insert throw
   * instead of being written.
   */
  private final EntityInsertionAdapter<Ventasitems> __insertionAdapterOfVentasitems;

  /**
   * Adapter for INSERT OR REPLACE. It is shared by the list insert and reemplazarItem, so a
   * conflicting row is deleted and the new one is written in its place.
   */
  private final EntityInsertionAdapter<Ventasitems> __insertOrReplaceAdapterOfVentasitems;

  /**
   * Reusable UPDATE on Modelos. Callers acquire it, bind the single parameter, execute, then
   * release it so the next call can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __actualizarModeloDmlStatement;

  /**
   * Reusable DELETE with no WHERE clause; executing it removes every row in Ventasitems.
   */
  private final SharedSQLiteStatement __borrarVentasitemsStatement;

  /**
   * Builds all four statement holders once, up front, so later calls only bind values and execute.
   */
  public VentasitemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Abort-on-conflict adapter used only by the single-item insertarVentasitems.
    this.__insertionAdapterOfVentasitems = new EntityInsertionAdapter<Ventasitems>(__db) {
      @Override
      public String createQuery() {
        // The column list sets the placeholder positions. Position 1 is id and position 31 is
        // rvaloriva, and every bindX index in bind must follow this order. Adding or moving a
        // column means renumbering both adapters.
        return "INSERT OR ABORT INTO `Ventasitems` (`id`,`idventa`,`idempresa`,`idnumlinea`,`idtipodoc`,`idpv`,`idnumdoc`,`idproducto`,`rcantidad`,`rpreciou`,`rneto`,`rdescuentos`,`rpromociones`,`rimpuestos`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`rtotal`,`sconcepto`,`rcostou`,`idpromocion`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`rvalorpercepiva`,`rvalordgr`,`rvaloriva`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ventasitems value) {
        // Nullable String fields are bound as SQL NULL when absent. Calling bindString with null
        // would fail, so the null check must come first.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdventa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdventa());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdempresa());
        }
        // idnumlinea comes from a primitive getter, so it is bound directly with no null branch;
        // idpv and idnumdoc below follow the same rule.
        stmt.bindLong(4, value.getIdnumlinea());
        if (value.getIdtipodoc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdtipodoc());
        }
        stmt.bindLong(6, value.getIdpv());
        stmt.bindLong(7, value.getIdnumdoc());
        if (value.getIdproducto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdproducto());
        }
        // rcantidad, rpreciou and rneto are primitive doubles and are always bound as numbers,
        // never as NULL.
        stmt.bindDouble(9, value.getRcantidad());
        stmt.bindDouble(10, value.getRpreciou());
        stmt.bindDouble(11, value.getRneto());
        // Boxed Double fields, such as the discounts here, may be null. They are checked before
        // unboxing, because unboxing a null into bindDouble would throw a NullPointerException.
        if (value.getRdescuentos() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getRdescuentos());
        }
        if (value.getRpromociones() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getRpromociones());
        }
        if (value.getRimpuestos() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getRimpuestos());
        }
        if (value.getRporciva() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getRporciva());
        }
        if (value.getRporcdgr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRporcdgr());
        }
        if (value.getRvalorimpinterno() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRvalorimpinterno());
        }
        // rtotal is a primitive double, unlike the surrounding nullable amounts, so it is always
        // written as a number.
        stmt.bindDouble(18, value.getRtotal());
        if (value.getSconcepto() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSconcepto());
        }
        if (value.getRcostou() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getRcostou());
        }
        // Promotion, operator, date and audit-stamp fields are all nullable Strings, bound as text
        // or as NULL.
        if (value.getIdpromocion() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIdpromocion());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFmodificacion());
        }
        // insertedon and updatedon are bound from the entity exactly as given.
        // traerParaCargarEnApi later selects rows where either of them is NULL.
        if (value.getInsertedon() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDeletedon());
        }
        // The last three nullable amounts fill positions 29 to 31, matching the end of the column
        // list.
        if (value.getRvalorpercepiva() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getRvalorpercepiva());
        }
        if (value.getRvalordgr() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getRvalordgr());
        }
        if (value.getRvaloriva() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getRvaloriva());
        }
      }
    };
    // Replace-on-conflict adapter. Its binding is identical to the abort adapter's, index for
    // index.
    this.__insertOrReplaceAdapterOfVentasitems = new EntityInsertionAdapter<Ventasitems>(__db) {
      @Override
      public String createQuery() {
        // Same column and placeholder list as the abort adapter; only the conflict clause differs.
        // Both strings must be changed together if columns change.
        return "INSERT OR REPLACE INTO `Ventasitems` (`id`,`idventa`,`idempresa`,`idnumlinea`,`idtipodoc`,`idpv`,`idnumdoc`,`idproducto`,`rcantidad`,`rpreciou`,`rneto`,`rdescuentos`,`rpromociones`,`rimpuestos`,`rporciva`,`rporcdgr`,`rvalorimpinterno`,`rtotal`,`sconcepto`,`rcostou`,`idpromocion`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`rvalorpercepiva`,`rvalordgr`,`rvaloriva`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ventasitems value) {
        // Binding is repeated here rather than shared, so any change to the order or the null
        // handling must be made in both bind methods.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdventa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdventa());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdempresa());
        }
        stmt.bindLong(4, value.getIdnumlinea());
        if (value.getIdtipodoc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdtipodoc());
        }
        stmt.bindLong(6, value.getIdpv());
        stmt.bindLong(7, value.getIdnumdoc());
        if (value.getIdproducto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIdproducto());
        }
        stmt.bindDouble(9, value.getRcantidad());
        stmt.bindDouble(10, value.getRpreciou());
        stmt.bindDouble(11, value.getRneto());
        if (value.getRdescuentos() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getRdescuentos());
        }
        if (value.getRpromociones() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getRpromociones());
        }
        if (value.getRimpuestos() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getRimpuestos());
        }
        if (value.getRporciva() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getRporciva());
        }
        if (value.getRporcdgr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRporcdgr());
        }
        if (value.getRvalorimpinterno() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRvalorimpinterno());
        }
        stmt.bindDouble(18, value.getRtotal());
        if (value.getSconcepto() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSconcepto());
        }
        if (value.getRcostou() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getRcostou());
        }
        if (value.getIdpromocion() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getIdpromocion());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getFmodificacion());
        }
        if (value.getInsertedon() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getDeletedon());
        }
        if (value.getRvalorpercepiva() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getRvalorpercepiva());
        }
        if (value.getRvalordgr() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindDouble(30, value.getRvalordgr());
        }
        if (value.getRvaloriva() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindDouble(31, value.getRvaloriva());
        }
      }
    };
    // Statement that records the given timestamp text in the Modelos row for this table.
    this.__actualizarModeloDmlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The idtabla value is fixed in the SQL text, so this statement only ever updates the
        // single Modelos row with that exact key. No parameter can point it at another table.
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'VentasItems'";
        return _query;
      }
    };
    // Statement behind borrarVentasitems.
    this.__borrarVentasitemsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row is deleted whatever its insertedon, updatedon or
        // deletedon values.
        final String _query = "DELETE FROM Ventasitems";
        return _query;
      }
    };
  }

  /**
   * Inserts one row with the abort adapter. If the row conflicts, insert throws before
   * setTransactionSuccessful runs, so endTransaction rolls back and the exception reaches the
   * awaiting coroutine.
   */
  @Override
  public Object insertarVentasitems(final Ventasitems item,
      final Continuation<? super Unit> continuation) {
    // The true argument asks CoroutinesRoom to run the callable inside a transaction. The explicit
    // begin and end calls below then nest within it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVentasitems.insert(item);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the suspending caller resumes with; no row id is returned.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * List overload that writes through the replace adapter, not the abort adapter. Rows sent as a
   * list overwrite conflicting rows, while a single item passed to the other overload fails on
   * conflict.
   */
  @Override
  public Object insertarVentasitems(final ListaVentasitems ventas,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every row in this call is written in one transaction, so a failure on any row rolls
          // back all rows from this call.
          __insertOrReplaceAdapterOfVentasitems.insert(ventas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Single-item upsert. A row that conflicts with an existing one is replaced, which makes it the
   * way to overwrite a stored line.
   */
  @Override
  public Object reemplazarItem(final Ventasitems item, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      // Same transaction pattern as the inserts. Only a successful insert marks the transaction
      // successful, so an exception leaves the table unchanged.
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertOrReplaceAdapterOfVentasitems.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  /**
   * Blocking update of the Modelos stamp. It must be called from a background thread that is not
   * inside a suspending Room transaction, or the assertion below throws.
   */
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released only in the finally block, so
    // concurrent callers never bind into the same instance at once.
    final SupportSQLiteStatement _stmt = __actualizarModeloDmlStatement.acquire();
    int _argIndex = 1;
    // A null argument writes SQL NULL into ultimamodificaciondml instead of failing.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    __db.beginTransaction();
    try {
      // The number of rows affected is ignored, so a missing Modelos row produces no error and no
      // change.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction on both the success and the failure path, making the
      // statement available for reuse even after an exception.
      __actualizarModeloDmlStatement.release(_stmt);
    }
  }

  /**
   * Suspending wipe of the whole table inside one transaction.
   */
  @Override
  public Object borrarVentasitems(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired inside the callable, so it is taken on the thread that runs
        // the transaction and released there in finally.
        final SupportSQLiteStatement _stmt = __borrarVentasitemsStatement.acquire();
        __db.beginTransaction();
        try {
          // The deleted-row count is discarded; the caller only learns that the delete completed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __borrarVentasitemsStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Despite the name, this returns the row count, not a boolean. Callers should treat 0 as empty;
   * for example, three stored lines return 3.
   */
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Ventasitems";
    // Zero bind arguments, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query normally yields exactly one row. If the cursor has none, the result falls
      // back to 0, which reads as an empty table.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of rows that still need sending. A row qualifies when insertedon is NULL or
   * updatedon is NULL. For example, insertedon set with updatedon NULL is returned, while both set
   * is not. deletedon plays no part in the filter.
   */
  @Override
  public List<Ventasitems> traerParaCargarEnApi() {
    final String _sql = "SELECT * FROM Ventasitems WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. If SELECT * lacks any
      // expected column, getColumnIndexOrThrow throws, so the schema and this list must stay in
      // step.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdventa = CursorUtil.getColumnIndexOrThrow(_cursor, "idventa");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdnumlinea = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumlinea");
      final int _cursorIndexOfIdtipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
      final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfIdnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumdoc");
      final int _cursorIndexOfIdproducto = CursorUtil.getColumnIndexOrThrow(_cursor, "idproducto");
      final int _cursorIndexOfRcantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidad");
      final int _cursorIndexOfRpreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRneto = CursorUtil.getColumnIndexOrThrow(_cursor, "rneto");
      final int _cursorIndexOfRdescuentos = CursorUtil.getColumnIndexOrThrow(_cursor, "rdescuentos");
      final int _cursorIndexOfRpromociones = CursorUtil.getColumnIndexOrThrow(_cursor, "rpromociones");
      final int _cursorIndexOfRimpuestos = CursorUtil.getColumnIndexOrThrow(_cursor, "rimpuestos");
      final int _cursorIndexOfRporciva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRporcdgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRvalorimpinterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfRtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotal");
      final int _cursorIndexOfSconcepto = CursorUtil.getColumnIndexOrThrow(_cursor, "sconcepto");
      final int _cursorIndexOfRcostou = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfIdpromocion = CursorUtil.getColumnIndexOrThrow(_cursor, "idpromocion");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfRvalorpercepiva = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorpercepiva");
      final int _cursorIndexOfRvalordgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalordgr");
      final int _cursorIndexOfRvaloriva = CursorUtil.getColumnIndexOrThrow(_cursor, "rvaloriva");
      // The list is presized to the cursor's row count; an empty result returns an empty list,
      // never null.
      final List<Ventasitems> _result = new ArrayList<Ventasitems>(_cursor.getCount());
      // moveToNext starts before the first row, so each iteration reads exactly one row and the
      // loop ends after the last.
      while(_cursor.moveToNext()) {
        final Ventasitems _item;
        final String _tmpId;
        // Nullable text and Double columns are checked with isNull first, so a stored NULL comes
        // back as Java null rather than a default value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdventa;
        if (_cursor.isNull(_cursorIndexOfIdventa)) {
          _tmpIdventa = null;
        } else {
          _tmpIdventa = _cursor.getString(_cursorIndexOfIdventa);
        }
        final String _tmpIdempresa;
        if (_cursor.isNull(_cursorIndexOfIdempresa)) {
          _tmpIdempresa = null;
        } else {
          _tmpIdempresa = _cursor.getString(_cursorIndexOfIdempresa);
        }
        final int _tmpIdnumlinea;
        // Columns mapped to primitive fields, such as idnumlinea, idpv, idnumdoc, the three
        // leading doubles and rtotal, are read directly with no null check.
        _tmpIdnumlinea = _cursor.getInt(_cursorIndexOfIdnumlinea);
        final String _tmpIdtipodoc;
        if (_cursor.isNull(_cursorIndexOfIdtipodoc)) {
          _tmpIdtipodoc = null;
        } else {
          _tmpIdtipodoc = _cursor.getString(_cursorIndexOfIdtipodoc);
        }
        final int _tmpIdpv;
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final int _tmpIdnumdoc;
        _tmpIdnumdoc = _cursor.getInt(_cursorIndexOfIdnumdoc);
        final String _tmpIdproducto;
        if (_cursor.isNull(_cursorIndexOfIdproducto)) {
          _tmpIdproducto = null;
        } else {
          _tmpIdproducto = _cursor.getString(_cursorIndexOfIdproducto);
        }
        final double _tmpRcantidad;
        _tmpRcantidad = _cursor.getDouble(_cursorIndexOfRcantidad);
        final double _tmpRpreciou;
        _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
        final double _tmpRneto;
        _tmpRneto = _cursor.getDouble(_cursorIndexOfRneto);
        // Boxed Double temporaries keep NULL amounts distinct from zero, matching how bind stored
        // them.
        final Double _tmpRdescuentos;
        if (_cursor.isNull(_cursorIndexOfRdescuentos)) {
          _tmpRdescuentos = null;
        } else {
          _tmpRdescuentos = _cursor.getDouble(_cursorIndexOfRdescuentos);
        }
        final Double _tmpRpromociones;
        if (_cursor.isNull(_cursorIndexOfRpromociones)) {
          _tmpRpromociones = null;
        } else {
          _tmpRpromociones = _cursor.getDouble(_cursorIndexOfRpromociones);
        }
        final Double _tmpRimpuestos;
        if (_cursor.isNull(_cursorIndexOfRimpuestos)) {
          _tmpRimpuestos = null;
        } else {
          _tmpRimpuestos = _cursor.getDouble(_cursorIndexOfRimpuestos);
        }
        final Double _tmpRporciva;
        if (_cursor.isNull(_cursorIndexOfRporciva)) {
          _tmpRporciva = null;
        } else {
          _tmpRporciva = _cursor.getDouble(_cursorIndexOfRporciva);
        }
        final Double _tmpRporcdgr;
        if (_cursor.isNull(_cursorIndexOfRporcdgr)) {
          _tmpRporcdgr = null;
        } else {
          _tmpRporcdgr = _cursor.getDouble(_cursorIndexOfRporcdgr);
        }
        final Double _tmpRvalorimpinterno;
        if (_cursor.isNull(_cursorIndexOfRvalorimpinterno)) {
          _tmpRvalorimpinterno = null;
        } else {
          _tmpRvalorimpinterno = _cursor.getDouble(_cursorIndexOfRvalorimpinterno);
        }
        final double _tmpRtotal;
        _tmpRtotal = _cursor.getDouble(_cursorIndexOfRtotal);
        final String _tmpSconcepto;
        if (_cursor.isNull(_cursorIndexOfSconcepto)) {
          _tmpSconcepto = null;
        } else {
          _tmpSconcepto = _cursor.getString(_cursorIndexOfSconcepto);
        }
        final Double _tmpRcostou;
        if (_cursor.isNull(_cursorIndexOfRcostou)) {
          _tmpRcostou = null;
        } else {
          _tmpRcostou = _cursor.getDouble(_cursorIndexOfRcostou);
        }
        final String _tmpIdpromocion;
        if (_cursor.isNull(_cursorIndexOfIdpromocion)) {
          _tmpIdpromocion = null;
        } else {
          _tmpIdpromocion = _cursor.getString(_cursorIndexOfIdpromocion);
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
        final Double _tmpRvalorpercepiva;
        if (_cursor.isNull(_cursorIndexOfRvalorpercepiva)) {
          _tmpRvalorpercepiva = null;
        } else {
          _tmpRvalorpercepiva = _cursor.getDouble(_cursorIndexOfRvalorpercepiva);
        }
        final Double _tmpRvalordgr;
        if (_cursor.isNull(_cursorIndexOfRvalordgr)) {
          _tmpRvalordgr = null;
        } else {
          _tmpRvalordgr = _cursor.getDouble(_cursorIndexOfRvalordgr);
        }
        final Double _tmpRvaloriva;
        if (_cursor.isNull(_cursorIndexOfRvaloriva)) {
          _tmpRvaloriva = null;
        } else {
          _tmpRvaloriva = _cursor.getDouble(_cursorIndexOfRvaloriva);
        }
        // Arguments must follow the Ventasitems constructor's parameter order exactly. Several
        // neighbouring parameters share a type, so swapping two of them would compile and silently
        // mix up columns.
        _item = new Ventasitems(_tmpId,_tmpIdventa,_tmpIdempresa,_tmpIdnumlinea,_tmpIdtipodoc,_tmpIdpv,_tmpIdnumdoc,_tmpIdproducto,_tmpRcantidad,_tmpRpreciou,_tmpRneto,_tmpRdescuentos,_tmpRpromociones,_tmpRimpuestos,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpRtotal,_tmpSconcepto,_tmpRcostou,_tmpIdpromocion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpRvalorpercepiva,_tmpRvalordgr,_tmpRvaloriva);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally happens even if mapping a row
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports an empty list of type converters, meaning every field is mapped without a converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
