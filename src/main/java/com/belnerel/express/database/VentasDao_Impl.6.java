package com.belnerel.express.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventas;
import com.belnerel.express.recibos.ReciboItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<List<Ventas>> traerVentasParaRecibosPSP() {
    // Returns at most the 10 oldest PSP sales by fdocumento that are neither cancelled nor
    // soft-deleted. A NULL bAnulado makes "<> 'T'" unknown, so such rows are left out too.
    final String _sql = "SELECT * FROM VENTAS WHERE (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc = 'PSP') ORDER BY fdocumento ASC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the query whenever VENTAS is invalidated. The false flag means the
    // query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"VENTAS"}, false, new Callable<List<Ventas>>() {
      @Override
      public List<Ventas> call() throws Exception {
        // Runs on the LiveData's background executor each time the table changes. The cursor is
        // not wrapped for cancellation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run, not per row. getColumnIndexOrThrow fails
          // the whole query if VENTAS lacks any listed column.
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
          // The capacity comes from the row count, at most 10 here. With no rows the result is an
          // empty list, never null.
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
            final String _tmpIdtipodoc;
            if (_cursor.isNull(_cursorIndexOfIdtipodoc)) {
              _tmpIdtipodoc = null;
            } else {
              _tmpIdtipodoc = _cursor.getString(_cursorIndexOfIdtipodoc);
            }
            // idpv, idnumdoc, idsucursal, iddeposito and iaplicstock are read without a null check
            // because Ventas takes them as primitives. rtotneto and rtotbruto are treated the same
            // way.
            final int _tmpIdpv;
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
            // Nullable numeric columns are checked first so that NULL stays null and is not turned
            // into 0.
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
            // Arguments are positional and must follow the Ventas constructor's parameter order
            // exactly. Swapping two fields of the same type would still compile.
            _item = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failed row read does not leak the cursor. The statement stays
          // open for later runs.
          _cursor.close();
        }
      }

      // The statement is shared by every run of the observed query, so it is released only when
      // this callable is garbage collected. Releasing it inside call() would break the next
      // re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int traerCountVentasParaRecibosCAEA() {
    // Counts CAEA sales not yet reported: idPVCAEA must be non-zero and fCAEAInformado NULL or
    // empty. Rows with a NULL idPVCAEA or bAnulado fail the "<>" tests and are not counted.
    // rTotBruto must exceed 0.5, so a sale of 0.5 or less is never counted.
    final String _sql = "SELECT count(1) FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking query. This throws if called from inside a suspending transaction, where it could
    // deadlock.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(1) always yields one row. The 0 fallback only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Close and release run even when reading fails, so the pooled statement is returned exactly
      // once.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReciboItem> traerDetalleParaRecibos(final String idVenta) {
    // Both placeholders get the same idVenta, one for the items and one for the sale row that
    // supplies iAplicStock. A null idVenta binds NULL, and "= NULL" never matches in SQL, so the
    // list is then empty. For product types 'U' and 'S' the item's own sconcepto replaces the
    // product name when present. Any other type always shows Productos.snombre. Items whose
    // idproducto has no Productos row are left out by the join.
    final String _sql = "Select Ventasitems.id as id, Ventas.iaplicstock as iAplicStock, Ventasitems.rcantidad as rCantidad, CASE Productos.stipoproducto WHEN 'U' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) WHEN 'S' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) ELSE Productos.snombre END sNombre, Ventasitems.rtotal as rSubtotal, (Ventasitems.rcantidad || ' X ' || Ventasitems.rpreciou) as sDescripcion from Ventasitems, Productos, Ventas where Ventasitems.idproducto = Productos.id and Ventasitems.idventa = ? and Ventas.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Indexes are 1-based. Both bind the same value because the SQL repeats the sale id.
    int _argIndex = 1;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    _argIndex = 2;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag returns a plain cursor with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns an empty list, never null, when the sale has no matching items.
      final List<ReciboItem> _result = new ArrayList<ReciboItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReciboItem _item;
        final String _tmpId;
        // Columns are read by position, so the SELECT column order 0 to 5 must not change without
        // changing these reads.
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(0);
        }
        final int _tmpIAplicStock;
        _tmpIAplicStock = _cursor.getInt(1);
        final double _tmpRCantidad;
        _tmpRCantidad = _cursor.getDouble(2);
        final String _tmpSNombre;
        if (_cursor.isNull(3)) {
          _tmpSNombre = null;
        } else {
          _tmpSNombre = _cursor.getString(3);
        }
        final double _tmpRSubtotal;
        _tmpRSubtotal = _cursor.getDouble(4);
        // The description is the quantity and unit price joined by " X ": integers 3 and 10 give
        // "3 X 10", and values stored as reals print with a decimal part. If either is NULL the
        // whole text is NULL.
        final String _tmpSDescripcion;
        if (_cursor.isNull(5)) {
          _tmpSDescripcion = null;
        } else {
          _tmpSDescripcion = _cursor.getString(5);
        }
        // Argument order differs from column order: the description goes before the subtotal. The
        // last argument is null because this query reads no VAT column.
        _item = new ReciboItem(_tmpId,_tmpIAplicStock,_tmpRCantidad,_tmpSNombre,_tmpSDescripcion,_tmpRSubtotal,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ReciboItem> traerDetalleParaRecibosSAM4S(final String idVenta) {
    // Unlike traerDetalleParaRecibos, this does not join Productos, so every item of the sale is
    // returned. The name falls back to the fixed text when sconcepto is NULL, and rporciva is also
    // read.
    final String _sql = "\n"
            + "    Select \n"
            + "        Ventasitems.id as id, \n"
            + "        Ventas.iaplicstock as iAplicStock, \n"
            + "        Ventasitems.rcantidad as rCantidad, \n"
            + "        Coalesce(Ventasitems.sconcepto, 'Producto SAM4S') as sNombre, \n"
            + "        Ventasitems.rtotal as rSubtotal, \n"
            + "        (Ventasitems.rcantidad || ' X ' || Ventasitems.rpreciou) as sDescripcion,\n"
            + "        Ventasitems.rporciva as rPorcIva\n"
            + "    from Ventasitems, Ventas \n"
            + "    where Ventasitems.idventa = ? \n"
            + "    and Ventas.id = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Both placeholders take idVenta. A null id binds NULL and yields an empty list.
    int _argIndex = 1;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    _argIndex = 2;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ReciboItem> _result = new ArrayList<ReciboItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReciboItem _item;
        final String _tmpId;
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(0);
        }
        final int _tmpIAplicStock;
        _tmpIAplicStock = _cursor.getInt(1);
        final double _tmpRCantidad;
        _tmpRCantidad = _cursor.getDouble(2);
        final String _tmpSNombre;
        if (_cursor.isNull(3)) {
          _tmpSNombre = null;
        } else {
          _tmpSNombre = _cursor.getString(3);
        }
        final double _tmpRSubtotal;
        _tmpRSubtotal = _cursor.getDouble(4);
        final String _tmpSDescripcion;
        if (_cursor.isNull(5)) {
          _tmpSDescripcion = null;
        } else {
          _tmpSDescripcion = _cursor.getString(5);
        }
        // rPorcIva may be NULL per item and is then passed as null, not 0.
        final Double _tmpRPorcIva;
        if (_cursor.isNull(6)) {
          _tmpRPorcIva = null;
        } else {
          _tmpRPorcIva = _cursor.getDouble(6);
        }
        // Same argument order as traerDetalleParaRecibos, with the nullable VAT rate passed last.
        _item = new ReciboItem(_tmpId,_tmpIAplicStock,_tmpRCantidad,_tmpSNombre,_tmpSDescripcion,_tmpRSubtotal,_tmpRPorcIva);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
