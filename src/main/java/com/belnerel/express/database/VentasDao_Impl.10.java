package com.belnerel.express.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Suppresses warnings on the raw and deprecated APIs this mapping code calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VentasDao_Impl implements VentasDao {
  // The database this DAO reads from. Every query in this class runs through it.
  private final RoomDatabase __db;

  /**
   * Reads the latest sale of the given date that is neither annulled nor deleted,
   * or null when there is none.
   */
  @Override
  public Object traerUltimaVentaDelDia(final String fecha, final Continuation<? super Ventas> continuation) {
    // The date filter applies date() to fdocumento, so only the day part is compared and fecha
    // must use the same YYYY-MM-DD text that date() returns. A row whose banulado is NULL makes
    // "!= 'T'" evaluate to NULL, so such rows are excluded just like annulled ones. ORDER BY
    // fdocumento DESC sorts as text, so "latest" holds only while the stored values sort
    // chronologically as strings. LIMIT 1 means at most one row comes back.
    final String _sql = "SELECT * FROM Ventas WHERE date(fdocumento) = ? AND banulado != 'T' AND deletedon IS NULL ORDER BY fdocumento DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fecha binds SQL NULL, and "date(fdocumento) = NULL" is never true. So a null date
    // always ends with a null result, never an error.
    if (fecha == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fecha);
    }
    // The signal is tied to the calling coroutine, so cancelling the coroutine can abort a query
    // that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs outside a transaction; this is a single SELECT, so it needs no
    // atomicity across statements.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Ventas>() {
      @Override
      public Ventas call() throws Exception {
        // The cursor is used directly rather than copied, and it is closed below once the single
        // row has been mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once, before any row is read, and each lookup throws if
          // the column is missing from SELECT *. Renaming or dropping a column in the Ventas table
          // therefore fails here at runtime, not silently.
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
          // moveToFirst returns false when the query matched no row, which is the only path to a
          // null result besides a query error.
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
            // Columns read into primitives (idpv, idnumdoc, rtotneto, rtotbruto, idsucursal,
            // iddeposito, iaplicstock) have no isNull check. A NULL stored there cannot reach the
            // entity as null, so these columns are expected to always hold a value.
            final int _tmpIdpv;
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
            // Nullable numeric columns are read into boxed types after an isNull check, because a
            // primitive could not carry the absence of a value.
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
            // docnro is read as a 64-bit value, unlike the other integer columns, which are read
            // with getInt.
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
            // rtotneto and rtotbruto are primitive doubles, while the other totals are nullable
            // Doubles. Callers can rely on these two always being present.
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
            // Arguments are passed by position, so this order must match the Ventas constructor's
            // parameter order exactly. Several neighbours share a type (many Strings, several
            // Integers and Doubles), so a swap would still compile but fill the wrong fields.
            _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the statement sit in finally so both happen even when
          // a column lookup or a read throws. The released statement returns to Room's pool, so it
          // must not be touched after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
