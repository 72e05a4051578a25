package com.belnerel.express.database;

import android.database.Cursor;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import com.belnerel.express.data.Ventas;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation: it binds query arguments and maps each VENTAS row into a Ventas object.
 */
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  @Override
  public PagingSource<Integer, Ventas> traerVentasParaRecibosFlow(String fDesde, String fHasta) {
    // Both bounds are inclusive and compared as text, so the range only works as a date range if
    // fdocumento is stored in a format whose text order matches time order. Column names in SQLite
    // ignore case, so fDocumento and fdocumento are the same column. Among rows that share the
    // same fdocumento, the order is left to SQLite.
    final String _sql = "SELECT * FROM VENTAS WHERE fDocumento>=? AND fDocumento<=? ORDER BY fdocumento DESC";
    // The argument count passed here must equal the number of ? placeholders in the query (2).
    // Bind positions are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding NULL makes both comparisons evaluate to NULL, so a null bound returns no rows at all
    // rather than leaving that side open.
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
    // The source adds LIMIT/OFFSET per page and watches the VENTAS table. Any write to that table
    // invalidates it, and the pager then builds a new source. The table name must match the table
    // in the query, or the list will not refresh after writes.
    return new LimitOffsetPagingSource<Ventas>(_statement, __db, "VENTAS") {
      @Override
      protected List<Ventas> convertRows(Cursor cursor) {
        // Columns are looked up by name once per page, so the order of columns returned by SELECT
        // * does not matter. If a named column is missing, this throws IllegalArgumentException
        // instead of reading the wrong column.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(cursor, "idempresa");
        final int _cursorIndexOfIdtipodoc = CursorUtil.getColumnIndexOrThrow(cursor, "idtipodoc");
        final int _cursorIndexOfIdpv = CursorUtil.getColumnIndexOrThrow(cursor, "idpv");
        final int _cursorIndexOfIdpvcaea = CursorUtil.getColumnIndexOrThrow(cursor, "idpvcaea");
        final int _cursorIndexOfIdnumdoc = CursorUtil.getColumnIndexOrThrow(cursor, "idnumdoc");
        final int _cursorIndexOfIdcliente = CursorUtil.getColumnIndexOrThrow(cursor, "idcliente");
        final int _cursorIndexOfDoctipo = CursorUtil.getColumnIndexOrThrow(cursor, "doctipo");
        final int _cursorIndexOfDocnro = CursorUtil.getColumnIndexOrThrow(cursor, "docnro");
        final int _cursorIndexOfFdocumento = CursorUtil.getColumnIndexOrThrow(cursor, "fdocumento");
        final int _cursorIndexOfFcarga = CursorUtil.getColumnIndexOrThrow(cursor, "fcarga");
        final int _cursorIndexOfFanulacion = CursorUtil.getColumnIndexOrThrow(cursor, "fanulacion");
        final int _cursorIndexOfFcancelacion = CursorUtil.getColumnIndexOrThrow(cursor, "fcancelacion");
        final int _cursorIndexOfFcaeainformado = CursorUtil.getColumnIndexOrThrow(cursor, "fcaeainformado");
        final int _cursorIndexOfRtotneto = CursorUtil.getColumnIndexOrThrow(cursor, "rtotneto");
        final int _cursorIndexOfRtotdescuento = CursorUtil.getColumnIndexOrThrow(cursor, "rtotdescuento");
        final int _cursorIndexOfRtotpromociones = CursorUtil.getColumnIndexOrThrow(cursor, "rtotpromociones");
        final int _cursorIndexOfRtotimpuestos = CursorUtil.getColumnIndexOrThrow(cursor, "rtotimpuestos");
        final int _cursorIndexOfRtotbruto = CursorUtil.getColumnIndexOrThrow(cursor, "rtotbruto");
        final int _cursorIndexOfRtotsaldo = CursorUtil.getColumnIndexOrThrow(cursor, "rtotsaldo");
        final int _cursorIndexOfScodvendedor = CursorUtil.getColumnIndexOrThrow(cursor, "scodvendedor");
        final int _cursorIndexOfScondventa = CursorUtil.getColumnIndexOrThrow(cursor, "scondventa");
        final int _cursorIndexOfScondpago = CursorUtil.getColumnIndexOrThrow(cursor, "scondpago");
        final int _cursorIndexOfBanulado = CursorUtil.getColumnIndexOrThrow(cursor, "banulado");
        final int _cursorIndexOfCae = CursorUtil.getColumnIndexOrThrow(cursor, "cae");
        final int _cursorIndexOfCaefchvto = CursorUtil.getColumnIndexOrThrow(cursor, "caefchvto");
        final int _cursorIndexOfSconcepto = CursorUtil.getColumnIndexOrThrow(cursor, "sconcepto");
        final int _cursorIndexOfIdsucursal = CursorUtil.getColumnIndexOrThrow(cursor, "idsucursal");
        final int _cursorIndexOfIddeposito = CursorUtil.getColumnIndexOrThrow(cursor, "iddeposito");
        final int _cursorIndexOfIdnctipodoc = CursorUtil.getColumnIndexOrThrow(cursor, "idnctipodoc");
        final int _cursorIndexOfIdncpv = CursorUtil.getColumnIndexOrThrow(cursor, "idncpv");
        final int _cursorIndexOfIdncnumdoc = CursorUtil.getColumnIndexOrThrow(cursor, "idncnumdoc");
        final int _cursorIndexOfCncdisponible = CursorUtil.getColumnIndexOrThrow(cursor, "cncdisponible");
        final int _cursorIndexOfIaplicstock = CursorUtil.getColumnIndexOrThrow(cursor, "iaplicstock");
        final int _cursorIndexOfSoperadoranulacion = CursorUtil.getColumnIndexOrThrow(cursor, "soperadoranulacion");
        final int _cursorIndexOfSoperadorcreacion = CursorUtil.getColumnIndexOrThrow(cursor, "soperadorcreacion");
        final int _cursorIndexOfFcreacion = CursorUtil.getColumnIndexOrThrow(cursor, "fcreacion");
        final int _cursorIndexOfSoperadormodificacion = CursorUtil.getColumnIndexOrThrow(cursor, "soperadormodificacion");
        final int _cursorIndexOfFmodificacion = CursorUtil.getColumnIndexOrThrow(cursor, "fmodificacion");
        final int _cursorIndexOfInsertedon = CursorUtil.getColumnIndexOrThrow(cursor, "insertedon");
        final int _cursorIndexOfUpdatedon = CursorUtil.getColumnIndexOrThrow(cursor, "updatedon");
        final int _cursorIndexOfDeletedon = CursorUtil.getColumnIndexOrThrow(cursor, "deletedon");
        final int _cursorIndexOfIpuntosfidelizacion = CursorUtil.getColumnIndexOrThrow(cursor, "ipuntosfidelizacion");
        final int _cursorIndexOfIddelivery = CursorUtil.getColumnIndexOrThrow(cursor, "iddelivery");
        final int _cursorIndexOfRintereses = CursorUtil.getColumnIndexOrThrow(cursor, "rintereses");
        // Sized to this page's row count, which is at most the page limit, not the size of the
        // whole table.
        final List<Ventas> _result = new ArrayList<Ventas>(cursor.getCount());
        // The cursor starts before the first row, so the loop covers every row. An empty page
        // yields an empty list.
        while (cursor.moveToNext()) {
          final Ventas _item;
          final String _tmpId;
          // Nullable columns are checked first, so SQL NULL stays null rather than becoming 0 or
          // an empty value.
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getString(_cursorIndexOfId);
          }
          final String _tmpIdempresa;
          if (cursor.isNull(_cursorIndexOfIdempresa)) {
            _tmpIdempresa = null;
          } else {
            _tmpIdempresa = cursor.getString(_cursorIndexOfIdempresa);
          }
          final String _tmpIdtipodoc;
          if (cursor.isNull(_cursorIndexOfIdtipodoc)) {
            _tmpIdtipodoc = null;
          } else {
            _tmpIdtipodoc = cursor.getString(_cursorIndexOfIdtipodoc);
          }
          final int _tmpIdpv;
          // Columns read into primitives skip the isNull check. On a SQLite-backed cursor a NULL
          // here comes back as 0, so a missing idpv cannot be told apart from a stored 0. The same
          // applies to idnumdoc, rtotneto, rtotbruto, idsucursal, iddeposito and iaplicstock.
          _tmpIdpv = cursor.getInt(_cursorIndexOfIdpv);
          final Integer _tmpIdpvcaea;
          if (cursor.isNull(_cursorIndexOfIdpvcaea)) {
            _tmpIdpvcaea = null;
          } else {
            // Boxed Integer: unlike idpv, a NULL idpvcaea is kept as null.
            _tmpIdpvcaea = cursor.getInt(_cursorIndexOfIdpvcaea);
          }
          final int _tmpIdnumdoc;
          _tmpIdnumdoc = cursor.getInt(_cursorIndexOfIdnumdoc);
          final String _tmpIdcliente;
          if (cursor.isNull(_cursorIndexOfIdcliente)) {
            _tmpIdcliente = null;
          } else {
            _tmpIdcliente = cursor.getString(_cursorIndexOfIdcliente);
          }
          final Integer _tmpDoctipo;
          if (cursor.isNull(_cursorIndexOfDoctipo)) {
            _tmpDoctipo = null;
          } else {
            _tmpDoctipo = cursor.getInt(_cursorIndexOfDoctipo);
          }
          final Long _tmpDocnro;
          if (cursor.isNull(_cursorIndexOfDocnro)) {
            _tmpDocnro = null;
          } else {
            // Read as a long, so document numbers above 2147483647 are not truncated.
            _tmpDocnro = cursor.getLong(_cursorIndexOfDocnro);
          }
          final String _tmpFdocumento;
          if (cursor.isNull(_cursorIndexOfFdocumento)) {
            _tmpFdocumento = null;
          } else {
            _tmpFdocumento = cursor.getString(_cursorIndexOfFdocumento);
          }
          final String _tmpFcarga;
          if (cursor.isNull(_cursorIndexOfFcarga)) {
            _tmpFcarga = null;
          } else {
            _tmpFcarga = cursor.getString(_cursorIndexOfFcarga);
          }
          final String _tmpFanulacion;
          if (cursor.isNull(_cursorIndexOfFanulacion)) {
            _tmpFanulacion = null;
          } else {
            _tmpFanulacion = cursor.getString(_cursorIndexOfFanulacion);
          }
          final String _tmpFcancelacion;
          if (cursor.isNull(_cursorIndexOfFcancelacion)) {
            _tmpFcancelacion = null;
          } else {
            _tmpFcancelacion = cursor.getString(_cursorIndexOfFcancelacion);
          }
          final String _tmpFcaeainformado;
          if (cursor.isNull(_cursorIndexOfFcaeainformado)) {
            _tmpFcaeainformado = null;
          } else {
            _tmpFcaeainformado = cursor.getString(_cursorIndexOfFcaeainformado);
          }
          // rtotneto and rtotbruto are primitive doubles, so a NULL total becomes 0.0. The other
          // money columns keep NULL as null.
          final double _tmpRtotneto;
          _tmpRtotneto = cursor.getDouble(_cursorIndexOfRtotneto);
          final Double _tmpRtotdescuento;
          if (cursor.isNull(_cursorIndexOfRtotdescuento)) {
            _tmpRtotdescuento = null;
          } else {
            _tmpRtotdescuento = cursor.getDouble(_cursorIndexOfRtotdescuento);
          }
          final Double _tmpRtotpromociones;
          if (cursor.isNull(_cursorIndexOfRtotpromociones)) {
            _tmpRtotpromociones = null;
          } else {
            _tmpRtotpromociones = cursor.getDouble(_cursorIndexOfRtotpromociones);
          }
          final Double _tmpRtotimpuestos;
          if (cursor.isNull(_cursorIndexOfRtotimpuestos)) {
            _tmpRtotimpuestos = null;
          } else {
            _tmpRtotimpuestos = cursor.getDouble(_cursorIndexOfRtotimpuestos);
          }
          final double _tmpRtotbruto;
          _tmpRtotbruto = cursor.getDouble(_cursorIndexOfRtotbruto);
          final Double _tmpRtotsaldo;
          if (cursor.isNull(_cursorIndexOfRtotsaldo)) {
            _tmpRtotsaldo = null;
          } else {
            _tmpRtotsaldo = cursor.getDouble(_cursorIndexOfRtotsaldo);
          }
          final String _tmpScodvendedor;
          if (cursor.isNull(_cursorIndexOfScodvendedor)) {
            _tmpScodvendedor = null;
          } else {
            _tmpScodvendedor = cursor.getString(_cursorIndexOfScodvendedor);
          }
          final String _tmpScondventa;
          if (cursor.isNull(_cursorIndexOfScondventa)) {
            _tmpScondventa = null;
          } else {
            _tmpScondventa = cursor.getString(_cursorIndexOfScondventa);
          }
          final String _tmpScondpago;
          if (cursor.isNull(_cursorIndexOfScondpago)) {
            _tmpScondpago = null;
          } else {
            _tmpScondpago = cursor.getString(_cursorIndexOfScondpago);
          }
          final String _tmpBanulado;
          if (cursor.isNull(_cursorIndexOfBanulado)) {
            _tmpBanulado = null;
          } else {
            // banulado is kept as the stored text, with no conversion to a boolean. Callers must
            // compare against the stored string values.
            _tmpBanulado = cursor.getString(_cursorIndexOfBanulado);
          }
          final String _tmpCae;
          if (cursor.isNull(_cursorIndexOfCae)) {
            _tmpCae = null;
          } else {
            _tmpCae = cursor.getString(_cursorIndexOfCae);
          }
          final String _tmpCaefchvto;
          if (cursor.isNull(_cursorIndexOfCaefchvto)) {
            _tmpCaefchvto = null;
          } else {
            _tmpCaefchvto = cursor.getString(_cursorIndexOfCaefchvto);
          }
          final String _tmpSconcepto;
          if (cursor.isNull(_cursorIndexOfSconcepto)) {
            _tmpSconcepto = null;
          } else {
            _tmpSconcepto = cursor.getString(_cursorIndexOfSconcepto);
          }
          final int _tmpIdsucursal;
          // idsucursal and iddeposito are primitives, so NULL reads as 0 with no way to tell it
          // from a real 0.
          _tmpIdsucursal = cursor.getInt(_cursorIndexOfIdsucursal);
          final int _tmpIddeposito;
          _tmpIddeposito = cursor.getInt(_cursorIndexOfIddeposito);
          final String _tmpIdnctipodoc;
          if (cursor.isNull(_cursorIndexOfIdnctipodoc)) {
            _tmpIdnctipodoc = null;
          } else {
            _tmpIdnctipodoc = cursor.getString(_cursorIndexOfIdnctipodoc);
          }
          final Integer _tmpIdncpv;
          if (cursor.isNull(_cursorIndexOfIdncpv)) {
            _tmpIdncpv = null;
          } else {
            _tmpIdncpv = cursor.getInt(_cursorIndexOfIdncpv);
          }
          final Integer _tmpIdncnumdoc;
          if (cursor.isNull(_cursorIndexOfIdncnumdoc)) {
            _tmpIdncnumdoc = null;
          } else {
            _tmpIdncnumdoc = cursor.getInt(_cursorIndexOfIdncnumdoc);
          }
          final Double _tmpCncdisponible;
          if (cursor.isNull(_cursorIndexOfCncdisponible)) {
            _tmpCncdisponible = null;
          } else {
            _tmpCncdisponible = cursor.getDouble(_cursorIndexOfCncdisponible);
          }
          final int _tmpIaplicstock;
          // iaplicstock is read as a plain int, so a NULL becomes 0.
          _tmpIaplicstock = cursor.getInt(_cursorIndexOfIaplicstock);
          final String _tmpSoperadoranulacion;
          if (cursor.isNull(_cursorIndexOfSoperadoranulacion)) {
            _tmpSoperadoranulacion = null;
          } else {
            _tmpSoperadoranulacion = cursor.getString(_cursorIndexOfSoperadoranulacion);
          }
          final String _tmpSoperadorcreacion;
          if (cursor.isNull(_cursorIndexOfSoperadorcreacion)) {
            _tmpSoperadorcreacion = null;
          } else {
            _tmpSoperadorcreacion = cursor.getString(_cursorIndexOfSoperadorcreacion);
          }
          final String _tmpFcreacion;
          if (cursor.isNull(_cursorIndexOfFcreacion)) {
            _tmpFcreacion = null;
          } else {
            _tmpFcreacion = cursor.getString(_cursorIndexOfFcreacion);
          }
          final String _tmpSoperadormodificacion;
          if (cursor.isNull(_cursorIndexOfSoperadormodificacion)) {
            _tmpSoperadormodificacion = null;
          } else {
            _tmpSoperadormodificacion = cursor.getString(_cursorIndexOfSoperadormodificacion);
          }
          final String _tmpFmodificacion;
          if (cursor.isNull(_cursorIndexOfFmodificacion)) {
            _tmpFmodificacion = null;
          } else {
            _tmpFmodificacion = cursor.getString(_cursorIndexOfFmodificacion);
          }
          final String _tmpInsertedon;
          if (cursor.isNull(_cursorIndexOfInsertedon)) {
            _tmpInsertedon = null;
          } else {
            _tmpInsertedon = cursor.getString(_cursorIndexOfInsertedon);
          }
          final String _tmpUpdatedon;
          if (cursor.isNull(_cursorIndexOfUpdatedon)) {
            _tmpUpdatedon = null;
          } else {
            _tmpUpdatedon = cursor.getString(_cursorIndexOfUpdatedon);
          }
          final String _tmpDeletedon;
          if (cursor.isNull(_cursorIndexOfDeletedon)) {
            _tmpDeletedon = null;
          } else {
            _tmpDeletedon = cursor.getString(_cursorIndexOfDeletedon);
          }
          final Integer _tmpIpuntosfidelizacion;
          if (cursor.isNull(_cursorIndexOfIpuntosfidelizacion)) {
            _tmpIpuntosfidelizacion = null;
          } else {
            // NULL points stay null, which keeps "not recorded" distinct from 0 points.
            _tmpIpuntosfidelizacion = cursor.getInt(_cursorIndexOfIpuntosfidelizacion);
          }
          final String _tmpIddelivery;
          if (cursor.isNull(_cursorIndexOfIddelivery)) {
            _tmpIddelivery = null;
          } else {
            _tmpIddelivery = cursor.getString(_cursorIndexOfIddelivery);
          }
          final Double _tmpRintereses;
          if (cursor.isNull(_cursorIndexOfRintereses)) {
            _tmpRintereses = null;
          } else {
            _tmpRintereses = cursor.getDouble(_cursorIndexOfRintereses);
          }
          // Arguments are matched to the Ventas constructor by position, not by name. Many
          // neighbouring parameters are Strings, so a swapped pair would still compile but put
          // values in the wrong fields. This list must follow the constructor's parameter order
          // exactly.
          _item = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
          _result.add(_item);
        }
        return _result;
      }
    };
  }
}
