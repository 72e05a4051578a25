package com.belnerel.express.database;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;

/**
 * Room DAO for the Ventas table. Every query blocks the calling thread, and each one borrows a
 * pooled statement that it must hand back.
 */
public final class VentasDao_Impl implements VentasDao {
  /**
   * The database that all queries here run against.
   */
  private final RoomDatabase __db;

  @Override
  public String buscarVenta(final String idPV, final String idTipoDoc, final int idNumDoc) {
    // The same idPV is bound to both the idpv and idpvcaea placeholders, so a sale matches whether
    // the number is stored as its point of sale or as its CAEA point of sale. Each placeholder
    // needs its own binding even though the value is repeated.
    final String _sql = "SELECT id FROM Ventas WHERE (idpv = ? or idpvcaea = ?) AND idTipoDoc = ? AND idnumdoc = ?";
    // The argument count must equal the number of ? placeholders, here 4. Binding an index past
    // this count fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (idPV == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPV);
    }
    _argIndex = 2;
    // This must bind exactly what slot 1 bound. If only one slot got idPV, the OR would quietly
    // match on one column alone. A null idPV binds SQL NULL, and "= NULL" is never true, so a null
    // idPV finds no row.
    if (idPV == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPV);
    }
    _argIndex = 3;
    // A null idTipoDoc binds NULL, so like a null idPV it matches nothing and the method returns
    // null.
    if (idTipoDoc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 4;
    // The int widens to a long. SQLite stores both as INTEGER, so 42 matches a stored 42.
    _statement.bindLong(_argIndex, idNumDoc);
    // Room rejects this blocking call when made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal are used, so the query runs to completion on this
    // thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. If several sales match, the one whose id comes back depends on
      // SQLite's row order, since the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No match returns null, the same as a matching row whose id is NULL. Callers cannot tell
        // these two cases apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Ventas traerUltimaVenta() {
    // fDocumento is read back as text, so DESC compares strings. It picks the latest sale only
    // while dates are stored in a format that sorts as text, such as zero-padded year-month-day.
    // SQLite puts NULL dates last in DESC order. Among equal dates, the row returned is not
    // defined.
    final String _sql = "SELECT * From Ventas ORDER BY fDocumento DESC LIMIT 1";
    // The statement takes no arguments, so it is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * is mapped by name, not position, so column order in the table does not matter.
      // Every named column must exist, though, or getColumnIndexOrThrow throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdtipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
      final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfIdpvcaea = CursorUtil.getColumnIndexOrThrow(_cursor, "idpvcaea");
      final int _cursorIndexOfIdnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumdoc");
      final int _cursorIndexOfIdcliente = CursorUtil.getColumnIndexOrThrow(_cursor, "idcliente");
      final int _cursorIndexOfDoctipo = CursorUtil.getColumnIndexOrThrow(_cursor, "doctipo");
      final int _cursorIndexOfDocnro = CursorUtil.getColumnIndexOrThrow(_cursor, "docnro");
      final int _cursorIndexOfFdocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "fdocumento");
      final int _cursorIndexOfFcarga = CursorUtil.getColumnIndexOrThrow(_cursor, "fcarga");
      final int _cursorIndexOfFanulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fanulacion");
      final int _cursorIndexOfFcancelacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcancelacion");
      final int _cursorIndexOfFcaeainformado = CursorUtil.getColumnIndexOrThrow(_cursor, "fcaeainformado");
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
      final int _cursorIndexOfIdnctipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnctipodoc");
      final int _cursorIndexOfIdncpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idncpv");
      final int _cursorIndexOfIdncnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idncnumdoc");
      final int _cursorIndexOfCncdisponible = CursorUtil.getColumnIndexOrThrow(_cursor, "cncdisponible");
      final int _cursorIndexOfIaplicstock = CursorUtil.getColumnIndexOrThrow(_cursor, "iaplicstock");
      final int _cursorIndexOfSoperadoranulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadoranulacion");
      final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfIddelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "iddelivery");
      final int _cursorIndexOfRintereses = CursorUtil.getColumnIndexOrThrow(_cursor, "rintereses");
      final Ventas _result;
      // LIMIT 1 allows at most one row, so a single moveToFirst is enough.
      if(_cursor.moveToFirst()) {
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
        final String _tmpIdtipodoc;
        if (_cursor.isNull(_cursorIndexOfIdtipodoc)) {
          _tmpIdtipodoc = null;
        } else {
          _tmpIdtipodoc = _cursor.getString(_cursorIndexOfIdtipodoc);
        }
        final int _tmpIdpv;
        // Primitive columns have no null check. A NULL stored here reads as 0, not null, and the
        // same holds for idnumdoc, rtotneto, rtotbruto, idsucursal, iddeposito and iaplicstock.
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        // Boxed types keep a stored NULL distinct from 0. Changing one of these to a primitive
        // would turn NULL into 0.
        final Integer _tmpIdpvcaea;
        if (_cursor.isNull(_cursorIndexOfIdpvcaea)) {
          _tmpIdpvcaea = null;
        } else {
          _tmpIdpvcaea = _cursor.getInt(_cursorIndexOfIdpvcaea);
        }
        final int _tmpIdnumdoc;
        _tmpIdnumdoc = _cursor.getInt(_cursorIndexOfIdnumdoc);
        final String _tmpIdcliente;
        if (_cursor.isNull(_cursorIndexOfIdcliente)) {
          _tmpIdcliente = null;
        } else {
          _tmpIdcliente = _cursor.getString(_cursorIndexOfIdcliente);
        }
        final Integer _tmpDoctipo;
        if (_cursor.isNull(_cursorIndexOfDoctipo)) {
          _tmpDoctipo = null;
        } else {
          _tmpDoctipo = _cursor.getInt(_cursorIndexOfDoctipo);
        }
        final Long _tmpDocnro;
        if (_cursor.isNull(_cursorIndexOfDocnro)) {
          _tmpDocnro = null;
        } else {
          _tmpDocnro = _cursor.getLong(_cursorIndexOfDocnro);
        }
        final String _tmpFdocumento;
        if (_cursor.isNull(_cursorIndexOfFdocumento)) {
          _tmpFdocumento = null;
        } else {
          _tmpFdocumento = _cursor.getString(_cursorIndexOfFdocumento);
        }
        final String _tmpFcarga;
        if (_cursor.isNull(_cursorIndexOfFcarga)) {
          _tmpFcarga = null;
        } else {
          _tmpFcarga = _cursor.getString(_cursorIndexOfFcarga);
        }
        final String _tmpFanulacion;
        if (_cursor.isNull(_cursorIndexOfFanulacion)) {
          _tmpFanulacion = null;
        } else {
          _tmpFanulacion = _cursor.getString(_cursorIndexOfFanulacion);
        }
        final String _tmpFcancelacion;
        if (_cursor.isNull(_cursorIndexOfFcancelacion)) {
          _tmpFcancelacion = null;
        } else {
          _tmpFcancelacion = _cursor.getString(_cursorIndexOfFcancelacion);
        }
        final String _tmpFcaeainformado;
        if (_cursor.isNull(_cursorIndexOfFcaeainformado)) {
          _tmpFcaeainformado = null;
        } else {
          _tmpFcaeainformado = _cursor.getString(_cursorIndexOfFcaeainformado);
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
        final String _tmpIdnctipodoc;
        if (_cursor.isNull(_cursorIndexOfIdnctipodoc)) {
          _tmpIdnctipodoc = null;
        } else {
          _tmpIdnctipodoc = _cursor.getString(_cursorIndexOfIdnctipodoc);
        }
        final Integer _tmpIdncpv;
        if (_cursor.isNull(_cursorIndexOfIdncpv)) {
          _tmpIdncpv = null;
        } else {
          _tmpIdncpv = _cursor.getInt(_cursorIndexOfIdncpv);
        }
        final Integer _tmpIdncnumdoc;
        if (_cursor.isNull(_cursorIndexOfIdncnumdoc)) {
          _tmpIdncnumdoc = null;
        } else {
          _tmpIdncnumdoc = _cursor.getInt(_cursorIndexOfIdncnumdoc);
        }
        final Double _tmpCncdisponible;
        if (_cursor.isNull(_cursorIndexOfCncdisponible)) {
          _tmpCncdisponible = null;
        } else {
          _tmpCncdisponible = _cursor.getDouble(_cursorIndexOfCncdisponible);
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
        final Integer _tmpIpuntosfidelizacion;
        if (_cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
          _tmpIpuntosfidelizacion = null;
        } else {
          _tmpIpuntosfidelizacion = _cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
        }
        final String _tmpIddelivery;
        if (_cursor.isNull(_cursorIndexOfIddelivery)) {
          _tmpIddelivery = null;
        } else {
          _tmpIddelivery = _cursor.getString(_cursorIndexOfIddelivery);
        }
        final Double _tmpRintereses;
        if (_cursor.isNull(_cursorIndexOfRintereses)) {
          _tmpRintereses = null;
        } else {
          _tmpRintereses = _cursor.getDouble(_cursorIndexOfRintereses);
        }
        // Arguments are positional, so this order must match the Ventas constructor's parameter
        // order exactly. Two neighbouring fields of the same type, like the String dates, would
        // swap silently if misordered.
        _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
      } else {
        // An empty table gives null rather than a Ventas with default values.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
