package com.belnerel.express.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventasitems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room-backed implementation of VentasDao; each query binds its arguments, reads a cursor and maps
 * each row to an entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  // Loads every Ventasitems row whose idventa equals idVenta, as a suspending call that completes
  // with the list.
  @Override
  public Object traerRenglonesVenta(final String idVenta,
      final Continuation<? super List<Ventasitems>> continuation) {
    // Rows come back sorted by idnumlinea, and the list keeps that order, so the lines of one sale
    // appear in line-number order.
    final String _sql = "SELECT * FROM Ventasitems WHERE idventa = ? ORDER BY idnumlinea";
    // The statement is taken from a shared pool sized for one bind argument. It must be released
    // exactly once, in the finally block below, and not used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null idVenta binds SQL NULL, and "idventa = NULL" is never true, so a null id always
    // yields an empty list rather than an error.
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The read runs outside a transaction (false) and suspends the caller; the cancellation signal
    // lets a cancelled coroutine stop the query instead of letting it finish unseen.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Ventasitems>>() {
      @Override
      public List<Ventasitems> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, before any row is read. A column missing from the
          // table makes this throw before the loop starts, so no partial list is ever returned.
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
          // Capacity comes from the row count, so adding rows never resizes the list. When there
          // are no rows the result is an empty list, never null.
          final List<Ventasitems> _result = new ArrayList<Ventasitems>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Ventasitems _item;
            final String _tmpId;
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
            // Read with no null check into a primitive, so a NULL in this column cannot come back
            // as null; idpv, idnumdoc, rcantidad, rpreciou, rneto and rtotal follow the same rule.
            final int _tmpIdnumlinea;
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
            // Boxed Double so a NULL column stays null and is not confused with 0.0; the other
            // Double and String fields follow the same rule.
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
            // Every argument is positional and must follow the Ventasitems constructor's parameter
            // order; swapping two of the same type, such as two Strings or two doubles, still
            // compiles but silently stores values in the wrong fields.
            _item = new Ventasitems(_tmpId,_tmpIdventa,_tmpIdempresa,_tmpIdnumlinea,_tmpIdtipodoc,_tmpIdpv,_tmpIdnumdoc,_tmpIdproducto,_tmpRcantidad,_tmpRpreciou,_tmpRneto,_tmpRdescuentos,_tmpRpromociones,_tmpRimpuestos,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpRtotal,_tmpSconcepto,_tmpRcostou,_tmpIdpromocion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpRvalorpercepiva,_tmpRvalordgr,_tmpRvaloriva);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool. Both steps run even
          // when a column lookup or a row read throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // This DAO declares no type converters, so the list is always empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
