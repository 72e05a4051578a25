package com.belnerel.express.database;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of VentasDao. Queries run on the calling thread and block until every
 * row is read.
 */
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  /**
   * Returns the VENTAS rows whose fDocumento falls between fDesde and fHasta, newest first. The
   * result is never null, and every row becomes a fully built Ventas.
   */
  @Override
  public List<Ventas> traerVentasParaRecibos(final String fDesde, final String fHasta) {
    // Both bounds are inclusive and are compared against fDocumento as text, so the range is only
    // meaningful if stored values and arguments share a format that sorts character by character.
    // SQLite matches column names case-insensitively, so fDocumento and fdocumento name the same
    // column.
    final String _sql = "SELECT * FROM VENTAS WHERE fDocumento>=? AND fDocumento<=? ORDER BY fdocumento DESC";
    // The statement is taken from a shared pool sized for two arguments. It must be released once
    // the cursor is no longer needed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // SQLite argument indices start at 1, not 0.
    int _argIndex = 1;
    // A null bound compares as NULL in SQL, which matches no row. The method then returns an empty
    // list, not every row.
    if (fDesde == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fDesde);
    }
    _argIndex = 2;
    if (fHasta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fHasta);
    }
    // Fails immediately if this thread is inside a suspending transaction, where a blocking read
    // could deadlock.
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor backed by the database instead of copying it into memory, and null
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once, before the loop. A column missing from the table makes
      // this throw before any row is read, so a schema that drifts from Ventas fails loudly
      // instead of returning partial objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdTipoDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
      final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfIdpvcaea = CursorUtil.getColumnIndexOrThrow(_cursor, "idpvcaea");
      final int _cursorIndexOfIdnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumdoc");
      final int _cursorIndexOfIdCliente = CursorUtil.getColumnIndexOrThrow(_cursor, "idcliente");
      final int _cursorIndexOfDocTipo = CursorUtil.getColumnIndexOrThrow(_cursor, "doctipo");
      final int _cursorIndexOfDocnro = CursorUtil.getColumnIndexOrThrow(_cursor, "docnro");
      final int _cursorIndexOfFDocumento = CursorUtil.getColumnIndexOrThrow(_cursor, "fdocumento");
      final int _cursorIndexOfFCarga = CursorUtil.getColumnIndexOrThrow(_cursor, "fcarga");
      final int _cursorIndexOfFAnulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fanulacion");
      final int _cursorIndexOfFCancelacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcancelacion");
      final int _cursorIndexOfFCaeaInformado = CursorUtil.getColumnIndexOrThrow(_cursor, "fcaeainformado");
      final int _cursorIndexOfRTotneto = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotneto");
      final int _cursorIndexOfRTotdescuento = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotdescuento");
      final int _cursorIndexOfRTotpromociones = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotpromociones");
      final int _cursorIndexOfRTotimpuestos = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotimpuestos");
      final int _cursorIndexOfRTotbruto = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotbruto");
      final int _cursorIndexOfRTotsaldo = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotsaldo");
      final int _cursorIndexOfSCodvendedor = CursorUtil.getColumnIndexOrThrow(_cursor, "scodvendedor");
      final int _cursorIndexOfSCondventa = CursorUtil.getColumnIndexOrThrow(_cursor, "scondventa");
      final int _cursorIndexOfSCondpago = CursorUtil.getColumnIndexOrThrow(_cursor, "scondpago");
      final int _cursorIndexOfBAnulado = CursorUtil.getColumnIndexOrThrow(_cursor, "banulado");
      final int _cursorIndexOfCae = CursorUtil.getColumnIndexOrThrow(_cursor, "cae");
      final int _cursorIndexOfCaefchvto = CursorUtil.getColumnIndexOrThrow(_cursor, "caefchvto");
      final int _cursorIndexOfSConcepto = CursorUtil.getColumnIndexOrThrow(_cursor, "sconcepto");
      final int _cursorIndexOfIdsucursal = CursorUtil.getColumnIndexOrThrow(_cursor, "idsucursal");
      final int _cursorIndexOfIddeposito = CursorUtil.getColumnIndexOrThrow(_cursor, "iddeposito");
      final int _cursorIndexOfIdnctipodoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnctipodoc");
      final int _cursorIndexOfIdncpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idncpv");
      final int _cursorIndexOfIdncnumdoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idncnumdoc");
      final int _cursorIndexOfCncdisponible = CursorUtil.getColumnIndexOrThrow(_cursor, "cncdisponible");
      final int _cursorIndexOfIAplicstock = CursorUtil.getColumnIndexOrThrow(_cursor, "iaplicstock");
      final int _cursorIndexOfSOperadoranulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadoranulacion");
      final int _cursorIndexOfSOperadorcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfSOperadormodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFModificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfIPuntosFidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
      final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "iddelivery");
      final int _cursorIndexOfRIntereses = CursorUtil.getColumnIndexOrThrow(_cursor, "rintereses");
      // Pre-sizing from the row count avoids regrowing the list for large result sets. With zero
      // rows the list stays empty.
      final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Ventas _item;
        final String _tmpId;
        // Nullable columns check isNull first so that SQL NULL becomes Java null instead of a
        // default value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getString(_cursorIndexOfIdEmpresa);
        }
        final String _tmpIdTipoDoc;
        if (_cursor.isNull(_cursorIndexOfIdTipoDoc)) {
          _tmpIdTipoDoc = null;
        } else {
          _tmpIdTipoDoc = _cursor.getString(_cursorIndexOfIdTipoDoc);
        }
        final int _tmpIdpv;
        // Non-null columns are read into primitives with no null check, so a NULL stored here
        // would read as 0. The same applies to idnumdoc, idsucursal, iddeposito and iaplicstock.
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final Integer _tmpIdpvcaea;
        if (_cursor.isNull(_cursorIndexOfIdpvcaea)) {
          _tmpIdpvcaea = null;
        } else {
          _tmpIdpvcaea = _cursor.getInt(_cursorIndexOfIdpvcaea);
        }
        final int _tmpIdnumdoc;
        _tmpIdnumdoc = _cursor.getInt(_cursorIndexOfIdnumdoc);
        final String _tmpIdCliente;
        if (_cursor.isNull(_cursorIndexOfIdCliente)) {
          _tmpIdCliente = null;
        } else {
          _tmpIdCliente = _cursor.getString(_cursorIndexOfIdCliente);
        }
        final Integer _tmpDocTipo;
        if (_cursor.isNull(_cursorIndexOfDocTipo)) {
          _tmpDocTipo = null;
        } else {
          _tmpDocTipo = _cursor.getInt(_cursorIndexOfDocTipo);
        }
        final Long _tmpDocnro;
        if (_cursor.isNull(_cursorIndexOfDocnro)) {
          _tmpDocnro = null;
        } else {
          // docnro is read as a long so that values above the int range are not truncated.
          _tmpDocnro = _cursor.getLong(_cursorIndexOfDocnro);
        }
        final String _tmpFDocumento;
        if (_cursor.isNull(_cursorIndexOfFDocumento)) {
          _tmpFDocumento = null;
        } else {
          _tmpFDocumento = _cursor.getString(_cursorIndexOfFDocumento);
        }
        final String _tmpFCarga;
        if (_cursor.isNull(_cursorIndexOfFCarga)) {
          _tmpFCarga = null;
        } else {
          _tmpFCarga = _cursor.getString(_cursorIndexOfFCarga);
        }
        final String _tmpFAnulacion;
        if (_cursor.isNull(_cursorIndexOfFAnulacion)) {
          _tmpFAnulacion = null;
        } else {
          _tmpFAnulacion = _cursor.getString(_cursorIndexOfFAnulacion);
        }
        final String _tmpFCancelacion;
        if (_cursor.isNull(_cursorIndexOfFCancelacion)) {
          _tmpFCancelacion = null;
        } else {
          _tmpFCancelacion = _cursor.getString(_cursorIndexOfFCancelacion);
        }
        final String _tmpFCaeaInformado;
        if (_cursor.isNull(_cursorIndexOfFCaeaInformado)) {
          _tmpFCaeaInformado = null;
        } else {
          _tmpFCaeaInformado = _cursor.getString(_cursorIndexOfFCaeaInformado);
        }
        final double _tmpRTotneto;
        // rtotneto and rtotbruto are read as primitive double, so a NULL reads as 0.0. The other
        // totals keep NULL distinct from zero by using Double.
        _tmpRTotneto = _cursor.getDouble(_cursorIndexOfRTotneto);
        final Double _tmpRTotdescuento;
        if (_cursor.isNull(_cursorIndexOfRTotdescuento)) {
          _tmpRTotdescuento = null;
        } else {
          _tmpRTotdescuento = _cursor.getDouble(_cursorIndexOfRTotdescuento);
        }
        final Double _tmpRTotpromociones;
        if (_cursor.isNull(_cursorIndexOfRTotpromociones)) {
          _tmpRTotpromociones = null;
        } else {
          _tmpRTotpromociones = _cursor.getDouble(_cursorIndexOfRTotpromociones);
        }
        final Double _tmpRTotimpuestos;
        if (_cursor.isNull(_cursorIndexOfRTotimpuestos)) {
          _tmpRTotimpuestos = null;
        } else {
          _tmpRTotimpuestos = _cursor.getDouble(_cursorIndexOfRTotimpuestos);
        }
        final double _tmpRTotbruto;
        _tmpRTotbruto = _cursor.getDouble(_cursorIndexOfRTotbruto);
        final Double _tmpRTotsaldo;
        if (_cursor.isNull(_cursorIndexOfRTotsaldo)) {
          _tmpRTotsaldo = null;
        } else {
          _tmpRTotsaldo = _cursor.getDouble(_cursorIndexOfRTotsaldo);
        }
        final String _tmpSCodvendedor;
        if (_cursor.isNull(_cursorIndexOfSCodvendedor)) {
          _tmpSCodvendedor = null;
        } else {
          _tmpSCodvendedor = _cursor.getString(_cursorIndexOfSCodvendedor);
        }
        final String _tmpSCondventa;
        if (_cursor.isNull(_cursorIndexOfSCondventa)) {
          _tmpSCondventa = null;
        } else {
          _tmpSCondventa = _cursor.getString(_cursorIndexOfSCondventa);
        }
        final String _tmpSCondpago;
        if (_cursor.isNull(_cursorIndexOfSCondpago)) {
          _tmpSCondpago = null;
        } else {
          _tmpSCondpago = _cursor.getString(_cursorIndexOfSCondpago);
        }
        final String _tmpBAnulado;
        if (_cursor.isNull(_cursorIndexOfBAnulado)) {
          _tmpBAnulado = null;
        } else {
          // banulado is kept as the stored text and is not converted to a boolean. Callers must
          // compare against whatever string the table holds.
          _tmpBAnulado = _cursor.getString(_cursorIndexOfBAnulado);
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
        final String _tmpSConcepto;
        if (_cursor.isNull(_cursorIndexOfSConcepto)) {
          _tmpSConcepto = null;
        } else {
          _tmpSConcepto = _cursor.getString(_cursorIndexOfSConcepto);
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
        final int _tmpIAplicstock;
        _tmpIAplicstock = _cursor.getInt(_cursorIndexOfIAplicstock);
        final String _tmpSOperadoranulacion;
        if (_cursor.isNull(_cursorIndexOfSOperadoranulacion)) {
          _tmpSOperadoranulacion = null;
        } else {
          _tmpSOperadoranulacion = _cursor.getString(_cursorIndexOfSOperadoranulacion);
        }
        final String _tmpSOperadorcreacion;
        if (_cursor.isNull(_cursorIndexOfSOperadorcreacion)) {
          _tmpSOperadorcreacion = null;
        } else {
          _tmpSOperadorcreacion = _cursor.getString(_cursorIndexOfSOperadorcreacion);
        }
        final String _tmpFCreacion;
        if (_cursor.isNull(_cursorIndexOfFCreacion)) {
          _tmpFCreacion = null;
        } else {
          _tmpFCreacion = _cursor.getString(_cursorIndexOfFCreacion);
        }
        final String _tmpSOperadormodificacion;
        if (_cursor.isNull(_cursorIndexOfSOperadormodificacion)) {
          _tmpSOperadormodificacion = null;
        } else {
          _tmpSOperadormodificacion = _cursor.getString(_cursorIndexOfSOperadormodificacion);
        }
        final String _tmpFModificacion;
        if (_cursor.isNull(_cursorIndexOfFModificacion)) {
          _tmpFModificacion = null;
        } else {
          _tmpFModificacion = _cursor.getString(_cursorIndexOfFModificacion);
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
        final Integer _tmpIPuntosFidelizacion;
        if (_cursor.isNull(_cursorIndexOfIPuntosFidelizacion)) {
          _tmpIPuntosFidelizacion = null;
        } else {
          _tmpIPuntosFidelizacion = _cursor.getInt(_cursorIndexOfIPuntosFidelizacion);
        }
        final String _tmpIdDelivery;
        if (_cursor.isNull(_cursorIndexOfIdDelivery)) {
          _tmpIdDelivery = null;
        } else {
          _tmpIdDelivery = _cursor.getString(_cursorIndexOfIdDelivery);
        }
        final Double _tmpRIntereses;
        if (_cursor.isNull(_cursorIndexOfRIntereses)) {
          _tmpRIntereses = null;
        } else {
          _tmpRIntereses = _cursor.getDouble(_cursorIndexOfRIntereses);
        }
        // Arguments are positional and must follow the Ventas constructor's parameter order
        // exactly. Many neighbours share a type (String, Integer, Double), so swapping two of them
        // still compiles and silently stores values in the wrong fields.
        _item = new Ventas(_tmpId,_tmpIdEmpresa,_tmpIdTipoDoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdCliente,_tmpDocTipo,_tmpDocnro,_tmpFDocumento,_tmpFCarga,_tmpFAnulacion,_tmpFCancelacion,_tmpFCaeaInformado,_tmpRTotneto,_tmpRTotdescuento,_tmpRTotpromociones,_tmpRTotimpuestos,_tmpRTotbruto,_tmpRTotsaldo,_tmpSCodvendedor,_tmpSCondventa,_tmpSCondpago,_tmpBAnulado,_tmpCae,_tmpCaefchvto,_tmpSConcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIAplicstock,_tmpSOperadoranulacion,_tmpSOperadorcreacion,_tmpFCreacion,_tmpSOperadormodificacion,_tmpFModificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIPuntosFidelizacion,_tmpIdDelivery,_tmpRIntereses);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps run even if a
      // read or the constructor throws.
      _cursor.close();
      _statement.release();
    }
  }
}
