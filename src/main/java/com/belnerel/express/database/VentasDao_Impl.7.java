package com.belnerel.express.database;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;

/**
 * Room data access for the Ventas table. Each query reads one row and maps every column onto a
 * Ventas object by position.
 */
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  /**
   * Looks up a single sale by its identifier, mapping the columns of the Ventas table onto a
   * Ventas object. Returns null when no row matches.
   */
  @Override
  public Ventas traerVenta(final String idVenta) {
    // LIMIT 1 returns at most one row. If several rows shared an id, only one of them would come
    // back, and SQL gives no order for which one.
    final String _sql = "SELECT * FROM Ventas WHERE id = ? LIMIT 1";
    // The statement is taken from Room's shared pool with one bind slot. It must be given back
    // through release() in the finally block, or the pool entry stays held.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. "id = NULL" is never true in SQL, so a null argument always
    // ends with a null result rather than an exception.
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    // Stops this blocking read from running on a thread that is inside a coroutine-based Room
    // transaction, where it would not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up before the cursor moves, so a renamed or missing column
      // throws IllegalArgumentException even when no row matches. Each name here has to match the
      // table schema exactly.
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
      // An empty result skips all mapping and returns null. Callers must handle null for an
      // unknown id.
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
        // Read with no isNull check into a primitive, so idpv is treated as a non-null column. A
        // NULL stored there cannot come back as null. The same holds for idnumdoc, rtotneto,
        // rtotbruto, idsucursal, iddeposito and iaplicstock.
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final Integer _tmpIdpvcaea;
        if (_cursor.isNull(_cursorIndexOfIdpvcaea)) {
          _tmpIdpvcaea = null;
        } else {
          // A boxed Integer keeps SQL NULL apart from 0. The nullable numeric columns below follow
          // this same pattern.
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
          // docnro is read as a 64-bit long. Switching this to getInt would cut off values above
          // Integer.MAX_VALUE, for example 30123456789.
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
        // The net and gross totals are stored as floating-point doubles. Sums and comparisons on
        // them carry binary rounding; 0.1 + 0.2, for example, gives 0.30000000000000004.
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
        // banulado is read as text, not as a boolean or int. Any check on it compares string
        // values.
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
        // Arguments are positional and must follow the exact parameter order of the Ventas
        // constructor. Many neighbouring arguments are Strings, so swapping two of them still
        // compiles and silently stores values in the wrong fields.
        _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including exceptions from the column lookups. The cursor is closed
      // first, and then the statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }
}
