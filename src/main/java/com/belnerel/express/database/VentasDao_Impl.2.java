package com.belnerel.express.database;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.belnerel.express.data.Ventas;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO over the Ventas table. Each write reuses one shared prepared statement, and each read
 * opens a fresh query and cursor per call.
 */
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfAnularVenta;

  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAEA;

  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAE;

  @Override
  public void anularVenta(final String idVenta) {
    // Fails fast when called inside a suspending Room transaction, where a blocking call like this
    // one is not allowed on the current thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAnularVenta.acquire();
    int _argIndex = 1;
    if (idVenta == null) {
      // A null idVenta is bound as SQL NULL rather than skipped, so every placeholder still
      // receives a value.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    // The single update runs in its own transaction. If executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in the finally block, after endTransaction, so the shared statement is handed
      // back for reuse even when the update throws.
      __preparedStmtOfAnularVenta.release(_stmt);
    }
  }

  @Override
  public void actualizarVentaCAEA(final String idVenta, final int idNumDoc,
      final String sFecha, final String idTipoDoc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarVentaCAEA.acquire();
    // Indexes follow the placeholder order of the shared statement, not the parameter list. sFecha
    // is bound first and idVenta last. Swapping these writes values into the wrong columns without
    // any error.
    int _argIndex = 1;
    if (sFecha == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sFecha);
    }
    _argIndex = 2;
    // idNumDoc is a primitive int, so it has no null branch and is widened to long for binding.
    _stmt.bindLong(_argIndex, idNumDoc);
    _argIndex = 3;
    if (idTipoDoc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 4;
    if (idVenta == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfActualizarVentaCAEA.release(_stmt);
    }
  }

  @Override
  public void actualizarVentaCAE(final String idVenta, final int idNumDoc, final String idTipoDoc,
      final String cae, final String caeFchVto) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarVentaCAE.acquire();
    // Here idNumDoc takes index 1 and idVenta takes index 5. All five indexes must match the
    // statement's placeholders, whose order differs from the method's parameter order.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idNumDoc);
    _argIndex = 2;
    if (idTipoDoc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 3;
    if (cae == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cae);
    }
    _argIndex = 4;
    if (caeFchVto == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, caeFchVto);
    }
    _argIndex = 5;
    if (idVenta == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfActualizarVentaCAE.release(_stmt);
    }
  }

  /**
   * Returns the row count, not a flag: 0 means the table is empty, and any other value is the
   * number of rows.
   */
  @Override
  public int esTablaVacia() {
    final String _sql = "SELECT count(1) FROM Ventas";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(1) always yields one row, so the 0 fallback only applies if the cursor comes back
      // with none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool. Neither may be used
      // after this block.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every matching row and maps all columns into a Ventas. The result is never null, and an
   * empty table gives an empty list.
   */
  @Override
  public List<Ventas> traerParaCargarEnApi() {
    // A row is picked when either insertedon or updatedon is NULL, so a row with only one of the
    // two set is still returned.
    final String _sql = "SELECT * FROM Ventas WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if a
      // column is missing from the result, so a renamed or dropped column fails here instead of
      // reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      // Variable names do not always match the column they read. This one reads idtipodoc,
      // idpvcaea feeds _tmpCaeaid, and fcaeainformado feeds _tmpCaeafchvto. Go by the column
      // string when changing a mapping.
      final int _cursorIndexOfCaeatipo = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
      final int _cursorIndexOfCaeaidpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfCaeaid = CursorUtil.getColumnIndexOrThrow(_cursor, "idpvcaea");
      final int _cursorIndexOfCaeaidnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumdoc");
      final int _cursorIndexOfIdcliente = CursorUtil.getColumnIndexOrThrow(_cursor, "idcliente");
      final int _cursorIndexOfTipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "doctipo");
      final int _cursorIndexOfNrodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "docnro");
      final int _cursorIndexOfFecha = CursorUtil.getColumnIndexOrThrow(_cursor, "fdocumento");
      final int _cursorIndexOfFvgcarga = CursorUtil.getColumnIndexOrThrow(_cursor, "fcarga");
      final int _cursorIndexOfFvganulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fanulacion");
      final int _cursorIndexOfFcancelacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcancelacion");
      final int _cursorIndexOfCaeafchvto = CursorUtil.getColumnIndexOrThrow(_cursor, "fcaeainformado");
      final int _cursorIndexOfRtotneto = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotneto");
      final int _cursorIndexOfRtotdescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotdescuento");
      final int _cursorIndexOfRtotpromociones = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotpromociones");
      final int _cursorIndexOfRtotimpuestos = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotimpuestos");
      final int _cursorIndexOfRtotbruto = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotbruto");
      final int _cursorIndexOfRtotsaldo = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotsaldo");
      final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfScondventa = CursorUtil.getColumnIndexOrThrow(_cursor, "scondventa");
      final int _cursorIndexOfScondpago = CursorUtil.getColumnIndexOrThrow(_cursor, "scondpago");
      final int _cursorIndexOfBanulado = CursorUtil.getColumnIndexOrThrow(_cursor, "banulado");
      final int _cursorIndexOfCae = CursorUtil.getColumnIndexOrThrow(_cursor, "cae");
      final int _cursorIndexOfCaefchvto = CursorUtil.getColumnIndexOrThrow(_cursor, "caefchvto");
      final int _cursorIndexOfSconcepto = CursorUtil.getColumnIndexOrThrow(_cursor, "sconcepto");
      final int _cursorIndexOfIdsucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idsucursal");
      final int _cursorIndexOfIddeposito = CursorUtil.getColumnIndexOrThrow(_cursor, "iddeposito");
      final int _cursorIndexOfIdNcTipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnctipodoc");
      final int _cursorIndexOfIdNcPv = CursorUtil.getColumnIndexOrThrow(_cursor, "idncpv");
      final int _cursorIndexOfIdNcNumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idncnumdoc");
      final int _cursorIndexOfNcdisponible = CursorUtil.getColumnIndexOrThrow(_cursor, "cncdisponible");
      final int _cursorIndexOfIaplicstock = CursorUtil.getColumnIndexOrThrow(_cursor, "iaplicstock");
      final int _cursorIndexOfSoperadoranulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadoranulacion");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "iddelivery");
      final int _cursorIndexOfRintereses = CursorUtil.getColumnIndexOrThrow(_cursor, "rintereses");
      // getCount sizes the list up front, which makes the cursor count the whole result before the
      // loop starts.
      final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ventas _item;
        final String _tmpId;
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
        final String _tmpCaeatipo;
        if (_cursor.isNull(_cursorIndexOfCaeatipo)) {
          _tmpCaeatipo = null;
        } else {
          _tmpCaeatipo = _cursor.getString(_cursorIndexOfCaeatipo);
        }
        // idpv is read without a null check, so a SQL NULL comes back as 0 from getInt. The same
        // holds for idnumdoc, idsucursal, iddeposito and iaplicstock (0) and for rtotneto and
        // rtotbruto (0.0).
        final int _tmpCaeaidpv;
        _tmpCaeaidpv = _cursor.getInt(_cursorIndexOfCaeaidpv);
        final Integer _tmpCaeaid;
        if (_cursor.isNull(_cursorIndexOfCaeaid)) {
          _tmpCaeaid = null;
        } else {
          _tmpCaeaid = _cursor.getInt(_cursorIndexOfCaeaid);
        }
        final int _tmpCaeaidnumdoc;
        _tmpCaeaidnumdoc = _cursor.getInt(_cursorIndexOfCaeaidnumdoc);
        final String _tmpIdcliente;
        if (_cursor.isNull(_cursorIndexOfIdcliente)) {
          _tmpIdcliente = null;
        } else {
          _tmpIdcliente = _cursor.getString(_cursorIndexOfIdcliente);
        }
        final Integer _tmpTipodoc;
        if (_cursor.isNull(_cursorIndexOfTipodoc)) {
          _tmpTipodoc = null;
        } else {
          _tmpTipodoc = _cursor.getInt(_cursorIndexOfTipodoc);
        }
        // docnro is read as a Long, while the other nullable numeric ids use getInt. Values beyond
        // the int range only survive here.
        final Long _tmpNrodoc;
        if (_cursor.isNull(_cursorIndexOfNrodoc)) {
          _tmpNrodoc = null;
        } else {
          _tmpNrodoc = _cursor.getLong(_cursorIndexOfNrodoc);
        }
        final String _tmpFecha;
        if (_cursor.isNull(_cursorIndexOfFecha)) {
          _tmpFecha = null;
        } else {
          _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        }
        final String _tmpFvgcarga;
        if (_cursor.isNull(_cursorIndexOfFvgcarga)) {
          _tmpFvgcarga = null;
        } else {
          _tmpFvgcarga = _cursor.getString(_cursorIndexOfFvgcarga);
        }
        final String _tmpFvganulacion;
        if (_cursor.isNull(_cursorIndexOfFvganulacion)) {
          _tmpFvganulacion = null;
        } else {
          _tmpFvganulacion = _cursor.getString(_cursorIndexOfFvganulacion);
        }
        final String _tmpFcancelacion;
        if (_cursor.isNull(_cursorIndexOfFcancelacion)) {
          _tmpFcancelacion = null;
        } else {
          _tmpFcancelacion = _cursor.getString(_cursorIndexOfFcancelacion);
        }
        final String _tmpCaeafchvto;
        if (_cursor.isNull(_cursorIndexOfCaeafchvto)) {
          _tmpCaeafchvto = null;
        } else {
          _tmpCaeafchvto = _cursor.getString(_cursorIndexOfCaeafchvto);
        }
        final double _tmpRtotneto;
        _tmpRtotneto = _cursor.getDouble(_cursorIndexOfRtotneto);
        final Double _tmpRtotdescuento;
        if (_cursor.isNull(_cursorIndexOfRtotdescuento)) {
          _tmpRtotdescuento = null;
        } else {
          _tmpRtotdescuento = _cursor.getDouble(_cursorIndexOfRtotdescuento);
        }
        final Double _tmpRtotpromociones;
        if (_cursor.isNull(_cursorIndexOfRtotpromociones)) {
          _tmpRtotpromociones = null;
        } else {
          _tmpRtotpromociones = _cursor.getDouble(_cursorIndexOfRtotpromociones);
        }
        final Double _tmpRtotimpuestos;
        if (_cursor.isNull(_cursorIndexOfRtotimpuestos)) {
          _tmpRtotimpuestos = null;
        } else {
          _tmpRtotimpuestos = _cursor.getDouble(_cursorIndexOfRtotimpuestos);
        }
        final double _tmpRtotbruto;
        _tmpRtotbruto = _cursor.getDouble(_cursorIndexOfRtotbruto);
        final Double _tmpRtotsaldo;
        if (_cursor.isNull(_cursorIndexOfRtotsaldo)) {
          _tmpRtotsaldo = null;
        } else {
          _tmpRtotsaldo = _cursor.getDouble(_cursorIndexOfRtotsaldo);
        }
        final String _tmpScodvendedor;
        if (_cursor.isNull(_cursorIndexOfScodvendedor)) {
          _tmpScodvendedor = null;
        } else {
          _tmpScodvendedor = _cursor.getString(_cursorIndexOfScodvendedor);
        }
        final String _tmpScondventa;
        if (_cursor.isNull(_cursorIndexOfScondventa)) {
          _tmpScondventa = null;
        } else {
          _tmpScondventa = _cursor.getString(_cursorIndexOfScondventa);
        }
        final String _tmpScondpago;
        if (_cursor.isNull(_cursorIndexOfScondpago)) {
          _tmpScondpago = null;
        } else {
          _tmpScondpago = _cursor.getString(_cursorIndexOfScondpago);
        }
        final String _tmpBanulado;
        if (_cursor.isNull(_cursorIndexOfBanulado)) {
          _tmpBanulado = null;
        } else {
          _tmpBanulado = _cursor.getString(_cursorIndexOfBanulado);
        }
        final String _tmpCae;
        if (_cursor.isNull(_cursorIndexOfCae)) {
          _tmpCae = null;
        } else {
          _tmpCae = _cursor.getString(_cursorIndexOfCae);
        }
        final String _tmpCaefchvto;
        if (_cursor.isNull(_cursorIndexOfCaefchvto)) {
          _tmpCaefchvto = null;
        } else {
          _tmpCaefchvto = _cursor.getString(_cursorIndexOfCaefchvto);
        }
        final String _tmpSconcepto;
        if (_cursor.isNull(_cursorIndexOfSconcepto)) {
          _tmpSconcepto = null;
        } else {
          _tmpSconcepto = _cursor.getString(_cursorIndexOfSconcepto);
        }
        final int _tmpIdsucursal;
        _tmpIdsucursal = _cursor.getInt(_cursorIndexOfIdsucursal);
        final int _tmpIddeposito;
        _tmpIddeposito = _cursor.getInt(_cursorIndexOfIddeposito);
        final String _tmpIdNcTipodoc;
        if (_cursor.isNull(_cursorIndexOfIdNcTipodoc)) {
          _tmpIdNcTipodoc = null;
        } else {
          _tmpIdNcTipodoc = _cursor.getString(_cursorIndexOfIdNcTipodoc);
        }
        final Integer _tmpIdNcPv;
        if (_cursor.isNull(_cursorIndexOfIdNcPv)) {
          _tmpIdNcPv = null;
        } else {
          _tmpIdNcPv = _cursor.getInt(_cursorIndexOfIdNcPv);
        }
        final Integer _tmpIdNcNumdoc;
        if (_cursor.isNull(_cursorIndexOfIdNcNumdoc)) {
          _tmpIdNcNumdoc = null;
        } else {
          _tmpIdNcNumdoc = _cursor.getInt(_cursorIndexOfIdNcNumdoc);
        }
        final Double _tmpNcdisponible;
        if (_cursor.isNull(_cursorIndexOfNcdisponible)) {
          _tmpNcdisponible = null;
        } else {
          _tmpNcdisponible = _cursor.getDouble(_cursorIndexOfNcdisponible);
        }
        final int _tmpIaplicstock;
        _tmpIaplicstock = _cursor.getInt(_cursorIndexOfIaplicstock);
        final String _tmpSoperadoranulacion;
        if (_cursor.isNull(_cursorIndexOfSoperadoranulacion)) {
          _tmpSoperadoranulacion = null;
        } else {
          _tmpSoperadoranulacion = _cursor.getString(_cursorIndexOfSoperadoranulacion);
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
        final String _tmpInsertedOn;
        if (_cursor.isNull(_cursorIndexOfInsertedOn)) {
          _tmpInsertedOn = null;
        } else {
          _tmpInsertedOn = _cursor.getString(_cursorIndexOfInsertedOn);
        }
        final String _tmpUpdatedOn;
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        }
        final String _tmpDeletedOn;
        if (_cursor.isNull(_cursorIndexOfDeletedOn)) {
          _tmpDeletedOn = null;
        } else {
          _tmpDeletedOn = _cursor.getString(_cursorIndexOfDeletedOn);
        }
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpIdDelivery;
        if (_cursor.isNull(_cursorIndexOfIdDelivery)) {
          _tmpIdDelivery = null;
        } else {
          _tmpIdDelivery = _cursor.getString(_cursorIndexOfIdDelivery);
        }
        final Double _tmpRintereses;
        if (_cursor.isNull(_cursorIndexOfRintereses)) {
          _tmpRintereses = null;
        } else {
          _tmpRintereses = _cursor.getDouble(_cursorIndexOfRintereses);
        }
        // Arguments are positional and must follow the Ventas constructor order exactly. Many
        // neighbours share a type (Strings, Doubles, Integers), so a swap still compiles and
        // silently mixes fields.
        _item = new Ventas(_tmpId,_tmpIdempresa,_tmpCaeatipo,_tmpCaeaidpv,_tmpCaeaid,_tmpCaeaidnumdoc,_tmpIdcliente,_tmpTipodoc,_tmpNrodoc,_tmpFecha,_tmpFvgcarga,_tmpFvganulacion,_tmpFcancelacion,_tmpCaeafchvto,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdNcTipodoc,_tmpIdNcPv,_tmpIdNcNumdoc,_tmpNcdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIpuntosfidelizacion,_tmpIdDelivery,_tmpRintereses);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
