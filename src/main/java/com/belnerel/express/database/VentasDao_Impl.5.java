package com.belnerel.express.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of VentasDao. It reads VENTAS rows and maps each one positionally
 * onto the Ventas constructor.
 */
public final class VentasDao_Impl implements VentasDao {
  /**
   * All queries and change tracking go through this database. The invalidation tracker uses it to
   * decide when the live query is re-run.
   */
  private final RoomDatabase __db;

  /**
   * Live query for the sales that still have to be reported as CAEA receipts,
   * mapping each row to a Ventas object.
   */
  @Override
  public LiveData<List<Ventas>> traerVentasParaRecibosCAEA() {
    // A row qualifies only if every condition is true. In SQL, a NULL compared with <> is not
    // true, so rows with a NULL idPVCAEA, bAnulado or idtipodoc are excluded too. rTotBruto must
    // exceed 0.5, so a total of 0.50 is skipped while 0.51 is returned. Oldest fdocumento comes
    // first, and at most 10 rows are returned per emission.
    final String _sql = "SELECT * FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC LIMIT 10";
    // The query has no bind arguments, hence 0. The statement is reused on every re-run and is
    // only given back to the pool in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable is re-run whenever the VENTAS table is reported as changed while the LiveData
    // is observed. Writes that mark a sale as informed therefore drop it from the next emission
    // and let older pending rows move into the 10-row window.
    return __db.getInvalidationTracker().createLiveData(new String[]{"VENTAS"}, false, new Callable<List<Ventas>>() {
      @Override
      public List<Ventas> call() throws Exception {
        // The cursor belongs to this call and must be closed before returning. The finally block
        // below does that.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing from the result. A renamed or dropped
          // column then fails here instead of silently mapping the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
          final int _cursorIndexOfIdTipoDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
          final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
          final int _cursorIndexOfIdpvCAEA = CursorUtil.getColumnIndexOrThrow(_cursor, "idpvcaea");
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
          final int _cursorIndexOfIdncTipoDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnctipodoc");
          final int _cursorIndexOfIdncPv = CursorUtil.getColumnIndexOrThrow(_cursor, "idncpv");
          final int _cursorIndexOfIdncNumDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idncnumdoc");
          final int _cursorIndexOfCncDisponible = CursorUtil.getColumnIndexOrThrow(_cursor, "cncdisponible");
          final int _cursorIndexOfIaplicstock = CursorUtil.getColumnIndexOrThrow(_cursor, "iaplicstock");
          final int _cursorIndexOfSoperadorAnulacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadoranulacion");
          final int _cursorIndexOfSoperadorCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
          final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
          final int _cursorIndexOfSoperadorModificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
          final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
          final int _cursorIndexOfInsertedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
          final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
          final int _cursorIndexOfDeletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
          final int _cursorIndexOfIPuntosFidelizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "ipuntosfidelizacion");
          final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "iddelivery");
          final int _cursorIndexOfRIntereses = CursorUtil.getColumnIndexOrThrow(_cursor, "rintereses");
          // The list is sized from the row count, which is at most 10 because of the LIMIT. An
          // empty result yields an empty list, never null.
          final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ventas _item;
            final String _tmpId;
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
            // Read with no null check because the Ventas parameter is a primitive int.
            final int _tmpIdpv;
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
            // Declared nullable, but the WHERE clause guarantees a non-null, non-zero value for
            // every row returned here.
            final Integer _tmpIdpvCAEA;
            if (_cursor.isNull(_cursorIndexOfIdpvCAEA)) {
              _tmpIdpvCAEA = null;
            } else {
              _tmpIdpvCAEA = _cursor.getInt(_cursorIndexOfIdpvCAEA);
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
            // Read as a long so document numbers wider than 32 bits are kept intact.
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
            // Every row returned here has NULL or an empty string in this column, per the WHERE
            // clause.
            final String _tmpFcaeainformado;
            if (_cursor.isNull(_cursorIndexOfFcaeainformado)) {
              _tmpFcaeainformado = null;
            } else {
              _tmpFcaeainformado = _cursor.getString(_cursorIndexOfFcaeainformado);
            }
            // Read with no null check because the Ventas parameter is a primitive double.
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
            // Primitive double. Every row returned here holds a value above 0.5.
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
            // Never NULL and never 'T' in this result, because of the bAnulado filter.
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
            // Read with no null checks because these Ventas parameters are primitive ints.
            final int _tmpIdsucursal;
            _tmpIdsucursal = _cursor.getInt(_cursorIndexOfIdsucursal);
            final int _tmpIddeposito;
            _tmpIddeposito = _cursor.getInt(_cursorIndexOfIddeposito);
            final String _tmpIdncTipoDoc;
            if (_cursor.isNull(_cursorIndexOfIdncTipoDoc)) {
              _tmpIdncTipoDoc = null;
            } else {
              _tmpIdncTipoDoc = _cursor.getString(_cursorIndexOfIdncTipoDoc);
            }
            final Integer _tmpIdncPv;
            if (_cursor.isNull(_cursorIndexOfIdncPv)) {
              _tmpIdncPv = null;
            } else {
              _tmpIdncPv = _cursor.getInt(_cursorIndexOfIdncPv);
            }
            final Integer _tmpIdncNumDoc;
            if (_cursor.isNull(_cursorIndexOfIdncNumDoc)) {
              _tmpIdncNumDoc = null;
            } else {
              _tmpIdncNumDoc = _cursor.getInt(_cursorIndexOfIdncNumDoc);
            }
            final Double _tmpCncDisponible;
            if (_cursor.isNull(_cursorIndexOfCncDisponible)) {
              _tmpCncDisponible = null;
            } else {
              _tmpCncDisponible = _cursor.getDouble(_cursorIndexOfCncDisponible);
            }
            // Read with no null check because the Ventas parameter is a primitive int.
            final int _tmpIaplicstock;
            _tmpIaplicstock = _cursor.getInt(_cursorIndexOfIaplicstock);
            final String _tmpSoperadorAnulacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorAnulacion)) {
              _tmpSoperadorAnulacion = null;
            } else {
              _tmpSoperadorAnulacion = _cursor.getString(_cursorIndexOfSoperadorAnulacion);
            }
            final String _tmpSoperadorCreacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorCreacion)) {
              _tmpSoperadorCreacion = null;
            } else {
              _tmpSoperadorCreacion = _cursor.getString(_cursorIndexOfSoperadorCreacion);
            }
            final String _tmpFcreacion;
            if (_cursor.isNull(_cursorIndexOfFcreacion)) {
              _tmpFcreacion = null;
            } else {
              _tmpFcreacion = _cursor.getString(_cursorIndexOfFcreacion);
            }
            final String _tmpSoperadorModificacion;
            if (_cursor.isNull(_cursorIndexOfSoperadorModificacion)) {
              _tmpSoperadorModificacion = null;
            } else {
              _tmpSoperadorModificacion = _cursor.getString(_cursorIndexOfSoperadorModificacion);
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
            // Always NULL here, since the query keeps only rows with DeletedOn IS NULL.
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
            // exactly. Swapping two arguments of the same type, such as two Strings or two
            // Doubles, still compiles but stores values in the wrong fields.
            _item = new Ventas(_tmpId,_tmpIdEmpresa,_tmpIdTipoDoc,_tmpIdpv,_tmpIdpvCAEA,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdncTipoDoc,_tmpIdncPv,_tmpIdncNumDoc,_tmpCncDisponible,_tmpIaplicstock,_tmpSoperadorAnulacion,_tmpSoperadorCreacion,_tmpFcreacion,_tmpSoperadorModificacion,_tmpFmodificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIPuntosFidelizacion,_tmpIdDelivery,_tmpRIntereses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or a row mapping
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
