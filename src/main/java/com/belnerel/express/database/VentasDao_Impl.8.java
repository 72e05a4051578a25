package com.belnerel.express.database;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import com.belnerel.express.data.Ventasitems;
import com.belnerel.express.ivaventas.IVAVentasResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for sales and sale items. Every method acquires a pooled statement, binds arguments
 * starting at index 1, runs the query on the calling thread and maps the rows before returning.
 */
public final class VentasDao_Impl implements VentasDao {
  /**
   * Database all queries run against. Each method blocks the calling thread until its cursor has
   * been read and closed.
   */
  private final RoomDatabase __db;

  /**
   * Returns every item row whose idventa equals idVenta, in no fixed order since the query has no
   * ORDER BY. A null idVenta binds NULL, which matches no row, so the result is an empty list, not
   * null.
   */
  @Override
  public List<Ventasitems> traerVentasItems(final String idVenta) {
    final String _sql = "SELECT * FROM Ventasitems WHERE idventa = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    // Room check that this blocking call is not made inside a suspending transaction; it fails
    // before the query runs.
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and the null argument passes no cancellation signal, so
    // the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter. A renamed or
      // dropped column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdVenta = CursorUtil.getColumnIndexOrThrow(_cursor, "idventa");
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      final int _cursorIndexOfIdNumLinea = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumlinea");
      final int _cursorIndexOfIdTipoDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idtipodoc");
      final int _cursorIndexOfIdPv = CursorUtil.getColumnIndexOrThrow(_cursor, "idpv");
      final int _cursorIndexOfIdNumDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "idnumdoc");
      final int _cursorIndexOfIdProducto = CursorUtil.getColumnIndexOrThrow(_cursor, "idproducto");
      final int _cursorIndexOfRCantidad = CursorUtil.getColumnIndexOrThrow(_cursor, "rcantidad");
      final int _cursorIndexOfRPreciou = CursorUtil.getColumnIndexOrThrow(_cursor, "rpreciou");
      final int _cursorIndexOfRNeto = CursorUtil.getColumnIndexOrThrow(_cursor, "rneto");
      final int _cursorIndexOfRDescuentos = CursorUtil.getColumnIndexOrThrow(_cursor, "rdescuentos");
      final int _cursorIndexOfRPromociones = CursorUtil.getColumnIndexOrThrow(_cursor, "rpromociones");
      final int _cursorIndexOfRImpuestos = CursorUtil.getColumnIndexOrThrow(_cursor, "rimpuestos");
      final int _cursorIndexOfRPorcIva = CursorUtil.getColumnIndexOrThrow(_cursor, "rporciva");
      final int _cursorIndexOfRPorcDgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rporcdgr");
      final int _cursorIndexOfRValorImpInterno = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorimpinterno");
      final int _cursorIndexOfRTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rtotal");
      final int _cursorIndexOfSConcepto = CursorUtil.getColumnIndexOrThrow(_cursor, "sconcepto");
      final int _cursorIndexOfRCostoUnitario = CursorUtil.getColumnIndexOrThrow(_cursor, "rcostou");
      final int _cursorIndexOfIdPromocion = CursorUtil.getColumnIndexOrThrow(_cursor, "idpromocion");
      final int _cursorIndexOfOperadorCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadorcreacion");
      final int _cursorIndexOfFCreacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fcreacion");
      final int _cursorIndexOfOperadorModificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "soperadormodificacion");
      final int _cursorIndexOfFModificacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fmodificacion");
      final int _cursorIndexOfInsertedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "insertedon");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedon");
      final int _cursorIndexOfDeletedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedon");
      final int _cursorIndexOfRValorPercepIva = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalorpercepiva");
      final int _cursorIndexOfRValorDgr = CursorUtil.getColumnIndexOrThrow(_cursor, "rvalordgr");
      final int _cursorIndexOfRValorIva = CursorUtil.getColumnIndexOrThrow(_cursor, "rvaloriva");
      // The list is presized to the row count so adding rows does not grow it.
      final List<Ventasitems> _result = new ArrayList<Ventasitems>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Ventasitems _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpIdVenta;
        if (_cursor.isNull(_cursorIndexOfIdVenta)) {
          _tmpIdVenta = null;
        } else {
          _tmpIdVenta = _cursor.getString(_cursorIndexOfIdVenta);
        }
        final String _tmpIdEmpresa;
        if (_cursor.isNull(_cursorIndexOfIdEmpresa)) {
          _tmpIdEmpresa = null;
        } else {
          _tmpIdEmpresa = _cursor.getString(_cursorIndexOfIdEmpresa);
        }
        final int _tmpIdNumLinea;
        // idnumlinea, idpv, idnumdoc, rcantidad, rpreciou, rneto and rtotal go into primitives
        // with no null check. Their constructor parameters never receive null, and what a stored
        // NULL becomes is left to the cursor.
        _tmpIdNumLinea = _cursor.getInt(_cursorIndexOfIdNumLinea);
        final String _tmpIdTipoDoc;
        if (_cursor.isNull(_cursorIndexOfIdTipoDoc)) {
          _tmpIdTipoDoc = null;
        } else {
          _tmpIdTipoDoc = _cursor.getString(_cursorIndexOfIdTipoDoc);
        }
        final int _tmpIdPv;
        _tmpIdPv = _cursor.getInt(_cursorIndexOfIdPv);
        final int _tmpIdNumDoc;
        _tmpIdNumDoc = _cursor.getInt(_cursorIndexOfIdNumDoc);
        final String _tmpIdProducto;
        if (_cursor.isNull(_cursorIndexOfIdProducto)) {
          _tmpIdProducto = null;
        } else {
          _tmpIdProducto = _cursor.getString(_cursorIndexOfIdProducto);
        }
        final double _tmpRCantidad;
        _tmpRCantidad = _cursor.getDouble(_cursorIndexOfRCantidad);
        final double _tmpRPreciou;
        _tmpRPreciou = _cursor.getDouble(_cursorIndexOfRPreciou);
        final double _tmpRNeto;
        _tmpRNeto = _cursor.getDouble(_cursorIndexOfRNeto);
        final Double _tmpRDescuentos;
        if (_cursor.isNull(_cursorIndexOfRDescuentos)) {
          _tmpRDescuentos = null;
        } else {
          _tmpRDescuentos = _cursor.getDouble(_cursorIndexOfRDescuentos);
        }
        final Double _tmpRPromociones;
        if (_cursor.isNull(_cursorIndexOfRPromociones)) {
          _tmpRPromociones = null;
        } else {
          _tmpRPromociones = _cursor.getDouble(_cursorIndexOfRPromociones);
        }
        final Double _tmpRImpuestos;
        if (_cursor.isNull(_cursorIndexOfRImpuestos)) {
          _tmpRImpuestos = null;
        } else {
          _tmpRImpuestos = _cursor.getDouble(_cursorIndexOfRImpuestos);
        }
        final Double _tmpRPorcIva;
        if (_cursor.isNull(_cursorIndexOfRPorcIva)) {
          _tmpRPorcIva = null;
        } else {
          _tmpRPorcIva = _cursor.getDouble(_cursorIndexOfRPorcIva);
        }
        final Double _tmpRPorcDgr;
        if (_cursor.isNull(_cursorIndexOfRPorcDgr)) {
          _tmpRPorcDgr = null;
        } else {
          _tmpRPorcDgr = _cursor.getDouble(_cursorIndexOfRPorcDgr);
        }
        final Double _tmpRValorImpInterno;
        if (_cursor.isNull(_cursorIndexOfRValorImpInterno)) {
          _tmpRValorImpInterno = null;
        } else {
          _tmpRValorImpInterno = _cursor.getDouble(_cursorIndexOfRValorImpInterno);
        }
        final double _tmpRTotal;
        _tmpRTotal = _cursor.getDouble(_cursorIndexOfRTotal);
        final String _tmpSConcepto;
        if (_cursor.isNull(_cursorIndexOfSConcepto)) {
          _tmpSConcepto = null;
        } else {
          _tmpSConcepto = _cursor.getString(_cursorIndexOfSConcepto);
        }
        final Double _tmpRCostoUnitario;
        if (_cursor.isNull(_cursorIndexOfRCostoUnitario)) {
          _tmpRCostoUnitario = null;
        } else {
          _tmpRCostoUnitario = _cursor.getDouble(_cursorIndexOfRCostoUnitario);
        }
        final String _tmpIdPromocion;
        if (_cursor.isNull(_cursorIndexOfIdPromocion)) {
          _tmpIdPromocion = null;
        } else {
          _tmpIdPromocion = _cursor.getString(_cursorIndexOfIdPromocion);
        }
        final String _tmpOperadorCreacion;
        if (_cursor.isNull(_cursorIndexOfOperadorCreacion)) {
          _tmpOperadorCreacion = null;
        } else {
          _tmpOperadorCreacion = _cursor.getString(_cursorIndexOfOperadorCreacion);
        }
        final String _tmpFCreacion;
        if (_cursor.isNull(_cursorIndexOfFCreacion)) {
          _tmpFCreacion = null;
        } else {
          _tmpFCreacion = _cursor.getString(_cursorIndexOfFCreacion);
        }
        final String _tmpOperadorModificacion;
        if (_cursor.isNull(_cursorIndexOfOperadorModificacion)) {
          _tmpOperadorModificacion = null;
        } else {
          _tmpOperadorModificacion = _cursor.getString(_cursorIndexOfOperadorModificacion);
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
        final Double _tmpRValorPercepIva;
        if (_cursor.isNull(_cursorIndexOfRValorPercepIva)) {
          _tmpRValorPercepIva = null;
        } else {
          _tmpRValorPercepIva = _cursor.getDouble(_cursorIndexOfRValorPercepIva);
        }
        final Double _tmpRValorDgr;
        if (_cursor.isNull(_cursorIndexOfRValorDgr)) {
          _tmpRValorDgr = null;
        } else {
          _tmpRValorDgr = _cursor.getDouble(_cursorIndexOfRValorDgr);
        }
        final Double _tmpRValorIva;
        if (_cursor.isNull(_cursorIndexOfRValorIva)) {
          _tmpRValorIva = null;
        } else {
          _tmpRValorIva = _cursor.getDouble(_cursorIndexOfRValorIva);
        }
        // Arguments are positional and must follow the Ventasitems constructor order. The Double
        // amounts and the String audit fields sit next to each other, so a swap still compiles.
        _item = new Ventasitems(_tmpId,_tmpIdVenta,_tmpIdEmpresa,_tmpIdNumLinea,_tmpIdTipoDoc,_tmpIdPv,_tmpIdNumDoc,_tmpIdProducto,_tmpRCantidad,_tmpRPreciou,_tmpRNeto,_tmpRDescuentos,_tmpRPromociones,_tmpRImpuestos,_tmpRPorcIva,_tmpRPorcDgr,_tmpRValorImpInterno,_tmpRTotal,_tmpSConcepto,_tmpRCostoUnitario,_tmpIdPromocion,_tmpOperadorCreacion,_tmpFCreacion,_tmpOperadorModificacion,_tmpFModificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpRValorPercepIva,_tmpRValorDgr,_tmpRValorIva);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally also runs when a column lookup
      // throws. After release the statement belongs to Room's pool again and must not be used.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the highest idnumdoc among sales with this idpv and idtipodoc, or 0 when there are
   * none.
   */
  @Override
  public int numeroDeDocumentoMasAltoPorTipo(final int idPV, final String idTipoDoc) {
    // coalesce turns the empty case into 0, because max() over no rows is NULL. A null idTipoDoc
    // binds NULL, which equals nothing, so the result is also 0.
    final String _sql = "SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpv = ? and idtipodoc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // bindLong takes the int idPV widened to long; SQLite compares it as an integer.
    _statement.bindLong(_argIndex, idPV);
    _argIndex = 2;
    if (idTipoDoc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTipoDoc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always yields exactly one row, so the else branch only
      // guards against an empty cursor.
      if (_cursor.moveToFirst()) {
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

  /**
   * Same as the previous method, but it matches idpvcaea instead of idpv, so it ranges over a
   * different set of sales. It also returns 0 when nothing matches or idTipoDoc is null.
   */
  @Override
  public int numeroDeDocumentoMasAltoPorTipoCAEA(final int idPV, final String idTipoDoc) {
    final String _sql = "SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpvcaea = ? and idtipodoc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPV);
    _argIndex = 2;
    if (idTipoDoc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTipoDoc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  /**
   * Returns the sales VAT report for documents whose fDocumento lies between fDesde and fHasta,
   * both ends included. The bounds are compared with the stored values as they are, so they must
   * use the same format as fDocumento. A null bound binds NULL, every comparison with it fails,
   * and the list comes back empty.
   */
  @Override
  public List<IVAVentasResult> ivaVentas(final String fDesde, final String fHasta) {
    final String _sql = "SELECT\n"
            + "--strftime('%d/%m/%Y %H:%M:%S', datetime(\"Ventas\".\"fDocumento\", 'localtime')) Fecha,\n"
            + "\"Ventas\".\"id\" as \"id\",\n"
            + "\"Ventas\".\"fDocumento\" as \"Fecha\",\n"
            + "\"Ventas\".\"idTipoDoc\" as \"Tipo\",\n"
            + "--\"Ventas\".\"idPV\" as PV,\n"
            + "CASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END as \"PV\",\n"
            + "\"Ventas\".\"idNumDoc\" as Numero,\n"
            + "SUBSTR('0000' || "
            + "(SELECT CASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END), -4, 4)"
            + "||'-'|| "
            + "SUBSTR('00000000' || \"idNumDoc\", -8, 8)"
            + " AS \"Comprobante\",\n"
            + "\"Clientes\".\"sRazonSocial\" as \"RazonSocial\",\n"
            + "\"Clientes\".\"sCUIT\" as CUIT, \n"
            + "CASE "
            + "WHEN \"Ventas\".\"idTipoDoc\"='FCA' THEN '01' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='NDA' THEN '02' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='NCA' THEN '03' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='FCB' THEN '06' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='NDB' THEN '07'\n"
            + "WHEN \"Ventas\".\"idTipoDoc\"='NCB' THEN '08' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='FCC' THEN '11' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='NDC' THEN '12' "
            + "WHEN \"Ventas\".\"idTipoDoc\"='NCC' THEN '13'\n"
            + "ELSE 'ERROR' END || "
            + "SUBSTR('0000' || "
            + "(SELECT CASE WHEN \"Ventas\".\"idPVCAEA\" = 0 THEN \"Ventas\".\"idPV\" ELSE \"Ventas\".\"idPVCAEA\" END), -4,4)||\"CAE\"||\"CAEFchVto\" "
            + "AS \"ImpresionCAE\",\n"
            + "\"Clientes\".\"sDomicilio\" as Domicilio,\n"
            + "\"Clientes\".\"sLocalidad\" as Localidad,\n"
            + "\"Clientes\".\"sCondicionIVA\" as \"CondicionIVA\",\n"
            + "\"Ventas\".\"bAnulado\" as Anulado,\n"
            + "\"Ventas\".\"sCondVenta\" as CondVenta,\n"
            + "\"Ventas\".\"rTotNeto\"*\"Ventas\".\"iAplicStock\"*-1 as \"Neto\",\n"
            + "(\"Ventas\".\"rTotDescuento\"*\"Ventas\".\"iAplicStock\"*-1) + (\"Ventas\".\"rTotPromociones\"*\"Ventas\".\"iAplicStock\"*-1) "
            + "as \"Descuentos\",\n"
            + "\"Ventas\".\"rTotImpuestos\"*\"Ventas\".\"iAplicStock\"*-1 as \"Impuestos\",\n"
            + "\"Ventas\".\"rTotBruto\"*\"Ventas\".\"iAplicStock\"*-1 as \"Total\",\n"
            + "\"Ventas\".\"fAnulacion\" as \"FechaAnulacion\",\n"
            + "\"Ventas\".\"sOperadorAnulacion\" as \"OperadorAnulacion\",\n"
            + "\"Ventas\".\"fCreacion\" as \"Creacion\",\n"
            + "\"Ventas\".\"sOperadorCreacion\" as \"OperadorCreacion\",\n"
            + "\"Ventas\".\"fModificacion\" as \"Modificacion\",\n"
            + "\"Ventas\".\"sOperadorModificacion\" as \"OperadorModificacion\",\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IVA\",\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcDGR\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IIBB\",\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rValorImpInterno\",0)),0) FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\") as \"IInterno\",\n"
            + "\"Vendedores\".\"sApellido\" || ', ' || \"Vendedores\".\"sNombre\" as \"Vendedor\",\n"
            + "\"Clientes\".\"sProvincia\" as Provincia,\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 21.0) as \"IVA21\",\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 10.5) as \"IVA105\",\n"
            + "(SELECT coalesce(SUM(coalesce(\"VentasItems\".\"rNeto\"-\"VentasItems\".\"rDescuentos\",0) * coalesce(\"VentasItems\".\"rPorcIVA\",0)),0) / 100 FROM \"VentasItems\" WHERE \"VentasItems\".\"idVenta\"=\"Ventas\".\"id\" and \"VentasItems\".\"rPorcIVA\" = 0.0) as \"IVA0\",\n"
            + "\"Ventas\".\"idPVCAEA\",\n"
            + "\"Ventas\".\"fCAEAInformado\"\n"
            + "FROM \"Ventas\"\n"
            + "      left join \"Vendedores\" on (\"Vendedores\".\"sCodVendedor\"=\"Ventas\".\"sCodVendedor\"),\n"
            + "\t\t\t\t \"Clientes\"\n"
            + "WHERE \"Clientes\".\"id\"=\"Ventas\".\"idCliente\"\n"
            + " AND \"fDocumento\">=? AND \"fDocumento\"<=?\n"
            + " AND \"Ventas\".\"idTipoDoc\" <> 'PSP'\n"
            + "ORDER BY \"idTipoDoc\",\n"
            + "      \"idPV\",\n"
            + "      \"idNumDoc\" DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position, not by alias, so adding, removing or reordering a select
      // column shifts every later index. The lines starting with -- are SQL comments and add no
      // column, which makes id index 0 and fCAEAInformado index 33.
      final List<IVAVentasResult> _result = new ArrayList<IVAVentasResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final IVAVentasResult _item;
        final String _tmpId;
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(0);
        }
        final String _tmpFecha;
        if (_cursor.isNull(1)) {
          _tmpFecha = null;
        } else {
          _tmpFecha = _cursor.getString(1);
        }
        final String _tmpTipo;
        if (_cursor.isNull(2)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getString(2);
        }
        final Integer _tmpIdPV;
        if (_cursor.isNull(4)) {
          _tmpIdPV = null;
        } else {
          _tmpIdPV = _cursor.getInt(4);
        }
        final String _tmpComprobante;
        if (_cursor.isNull(5)) {
          _tmpComprobante = null;
        } else {
          _tmpComprobante = _cursor.getString(5);
        }
        final String _tmpCuit;
        if (_cursor.isNull(7)) {
          _tmpCuit = null;
        } else {
          _tmpCuit = _cursor.getString(7);
        }
        final String _tmpImpresionCod;
        if (_cursor.isNull(8)) {
          _tmpImpresionCod = null;
        } else {
          _tmpImpresionCod = _cursor.getString(8);
        }
        final String _tmpDomicilio;
        if (_cursor.isNull(9)) {
          _tmpDomicilio = null;
        } else {
          _tmpDomicilio = _cursor.getString(9);
        }
        final String _tmpLocalidad;
        if (_cursor.isNull(10)) {
          _tmpLocalidad = null;
        } else {
          _tmpLocalidad = _cursor.getString(10);
        }
        final String _tmpCondicionIVA;
        if (_cursor.isNull(11)) {
          _tmpCondicionIVA = null;
        } else {
          _tmpCondicionIVA = _cursor.getString(11);
        }
        final String _tmpAnulado;
        if (_cursor.isNull(12)) {
          _tmpAnulado = null;
        } else {
          _tmpAnulado = _cursor.getString(12);
        }
        final String _tmpCondVenta;
        if (_cursor.isNull(13)) {
          _tmpCondVenta = null;
        } else {
          _tmpCondVenta = _cursor.getString(13);
        }
        final Double _tmpNeto;
        if (_cursor.isNull(14)) {
          _tmpNeto = null;
        } else {
          _tmpNeto = _cursor.getDouble(14);
        }
        final Double _tmpDescuentos;
        if (_cursor.isNull(15)) {
          _tmpDescuentos = null;
        } else {
          _tmpDescuentos = _cursor.getDouble(15);
        }
        final Double _tmpImpuestos;
        if (_cursor.isNull(16)) {
          _tmpImpuestos = null;
        } else {
          _tmpImpuestos = _cursor.getDouble(16);
        }
        final Double _tmpTotal;
        if (_cursor.isNull(17)) {
          _tmpTotal = null;
        } else {
          _tmpTotal = _cursor.getDouble(17);
        }
        final String _tmpFechaAnulacion;
        if (_cursor.isNull(18)) {
          _tmpFechaAnulacion = null;
        } else {
          _tmpFechaAnulacion = _cursor.getString(18);
        }
        final String _tmpOperadorAnulacion;
        if (_cursor.isNull(19)) {
          _tmpOperadorAnulacion = null;
        } else {
          _tmpOperadorAnulacion = _cursor.getString(19);
        }
        final String _tmpCreacion;
        if (_cursor.isNull(20)) {
          _tmpCreacion = null;
        } else {
          _tmpCreacion = _cursor.getString(20);
        }
        final String _tmpOperadorCreacion;
        if (_cursor.isNull(21)) {
          _tmpOperadorCreacion = null;
        } else {
          _tmpOperadorCreacion = _cursor.getString(21);
        }
        final String _tmpModificacion;
        if (_cursor.isNull(22)) {
          _tmpModificacion = null;
        } else {
          _tmpModificacion = _cursor.getString(22);
        }
        final String _tmpOperadorModificacion;
        if (_cursor.isNull(23)) {
          _tmpOperadorModificacion = null;
        } else {
          _tmpOperadorModificacion = _cursor.getString(23);
        }
        final Double _tmpIVA;
        if (_cursor.isNull(24)) {
          _tmpIVA = null;
        } else {
          _tmpIVA = _cursor.getDouble(24);
        }
        final Double _tmpIIBB;
        if (_cursor.isNull(25)) {
          _tmpIIBB = null;
        } else {
          _tmpIIBB = _cursor.getDouble(25);
        }
        final Double _tmpIInterno;
        if (_cursor.isNull(26)) {
          _tmpIInterno = null;
        } else {
          _tmpIInterno = _cursor.getDouble(26);
        }
        final String _tmpVendedor;
        if (_cursor.isNull(27)) {
          _tmpVendedor = null;
        } else {
          _tmpVendedor = _cursor.getString(27);
        }
        final String _tmpProvincia;
        if (_cursor.isNull(28)) {
          _tmpProvincia = null;
        } else {
          _tmpProvincia = _cursor.getString(28);
        }
        final Double _tmpIVA21;
        if (_cursor.isNull(29)) {
          _tmpIVA21 = null;
        } else {
          _tmpIVA21 = _cursor.getDouble(29);
        }
        final Double _tmpIVA105;
        if (_cursor.isNull(30)) {
          _tmpIVA105 = null;
        } else {
          _tmpIVA105 = _cursor.getDouble(30);
        }
        final Double _tmpIVA0;
        if (_cursor.isNull(31)) {
          _tmpIVA0 = null;
        } else {
          _tmpIVA0 = _cursor.getDouble(31);
        }
        final Integer _tmpIdPVCAEA;
        if (_cursor.isNull(32)) {
          _tmpIdPVCAEA = null;
        } else {
          _tmpIdPVCAEA = _cursor.getInt(32);
        }
        final String _tmpFCAEAInformado;
        if (_cursor.isNull(33)) {
          _tmpFCAEAInformado = null;
        } else {
          _tmpFCAEAInformado = _cursor.getString(33);
        }
        // Arguments are positional and must follow the IVAVentasResult constructor order. Many
        // neighbours share a type (String, Double), so a swap still compiles.
        _item = new IVAVentasResult(_tmpId,_tmpFecha,_tmpTipo,_tmpIdPV,_tmpComprobante,_tmpCuit,_tmpImpresionCod,_tmpDomicilio,_tmpLocalidad,_tmpCondicionIVA,_tmpAnulado,_tmpCondVenta,_tmpNeto,_tmpDescuentos,_tmpImpuestos,_tmpTotal,_tmpFechaAnulacion,_tmpOperadorAnulacion,_tmpCreacion,_tmpOperadorCreacion,_tmpModificacion,_tmpOperadorModificacion,_tmpIVA,_tmpIIBB,_tmpIInterno,_tmpVendedor,_tmpProvincia,_tmpIVA21,_tmpIVA105,_tmpIVA0,_tmpIdPVCAEA,_tmpFCAEAInformado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

}
