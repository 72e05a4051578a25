/*
 * Stores and reads sales for the app's local SQLite database through Room, implementing VentasDao
 * over the single RoomDatabase held in __db. Writes take three forms: inserts through two insert
 * adapters that differ only in their conflict clause, single-row updates through reusable shared
 * statements, and one full-table delete. Every write runs inside a transaction. Reads fill a
 * pooled query per call, walk the cursor and rebuild Ventas, Ventasitems, ReciboItem or
 * IVAVentasResult objects column by column. Updates such as annulment and CAE or CAEA recording
 * set insertedon to NULL, which is exactly the condition traerParaCargarEnApi selects on, so an
 * edited sale rejoins the pending-upload list.
 */
package com.belnerel.express.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.belnerel.express.data.ListaVentas;
import com.belnerel.express.data.Ventas;
import com.belnerel.express.data.Ventasitems;
import com.belnerel.express.ivaventas.IVAVentasResult;
import com.belnerel.express.recibos.ReciboItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase plus seven objects built once in the constructor: two insert adapters and
 * five shared single statements. Blocking methods assert that they are not called from inside a
 * suspending transaction. Suspend methods are handed to CoroutinesRoom. The two LiveData queries
 * and the paging source rerun whenever the Ventas table is reported as changed, so callers see
 * fresh rows after each write made through this class.
 */
@SuppressWarnings("unchecked")
public final class VentasDao_Impl implements VentasDao {
  /**
   * The database that every transaction, cursor query and invalidation observer in this class goes
   * through. It is also passed to each adapter and shared statement, so all of them compile and
   * run against this same database and share its transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses INSERT OR ABORT. A row that collides with an existing key or
   * constraint makes the insert throw and leaves the table unchanged. Only insertarVenta uses it,
   * so a new sale written that way can never silently overwrite a stored one.
   */
  private final EntityInsertionAdapter<Ventas> __insertionAdapterOfVentas;

  /**
   * Insert adapter with the same binding but INSERT OR REPLACE. On a key or uniqueness clash,
   * SQLite removes the stored row and writes the new one in full. insertarVentas and
   * reemplazarItem share it, so both overwrite existing sales instead of failing.
   */
  private final EntityInsertionAdapter<Ventas> __insertionAdapterOfVentas_1;

  /**
   * Reusable UPDATE of the Modelos row whose idtabla is 'Ventas'. actualizarModeloDML acquires it,
   * binds its single value, runs it and releases it on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  /**
   * Reusable DELETE with no WHERE clause. borrarVentas uses it to empty the whole Ventas table in
   * one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfBorrarVentas;

  /**
   * Reusable UPDATE behind anularVenta. It flags one sale as annulled and clears its insertedon
   * column in the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfAnularVenta;

  /**
   * Reusable UPDATE behind actualizarVentaCAEA. It has four placeholders, and their order differs
   * from the Java parameter order, so the method binds by position rather than by signature.
   */
  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAEA;

  /**
   * Reusable UPDATE behind actualizarVentaCAE. It has five placeholders, with the sale id always
   * in the last one because that placeholder feeds the WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAE;

  /**
   * Wires the adapters and shared statements to the given database. No SQL runs here: each object
   * only returns its text from createQuery, and that text is compiled when the object is first
   * acquired or used. Building an instance is therefore cheap, but the database passed in must be
   * the one callers later rely on, because every method opens and ends its transactions on __db.
   */
  public VentasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The ABORT adapter. createQuery fixes the column list, and bind fills the 45 placeholders
    // from one Ventas. The adapter calls bind and then executes the statement each time insert is
    // called with a sale.
    this.__insertionAdapterOfVentas = new EntityInsertionAdapter<Ventas>(__db) {
      @Override
      public String createQuery() {
        // The column order here is the contract for bind below: the nth backticked column receives
        // bind index n. So idpv, the fourth column, is filled by bindLong(4, ...), and rintereses,
        // the forty-fifth, by the last bind call. Adding a column means adding a name, a question
        // mark and a bind call at the matching position, in this adapter and in the REPLACE
        // adapter alike.
        return "INSERT OR ABORT INTO `Ventas` (`id`,`idempresa`,`idtipodoc`,`idpv`,`idpvcaea`,`idnumdoc`,`idcliente`,`doctipo`,`docnro`,`fdocumento`,`fcarga`,`fanulacion`,`fcancelacion`,`fcaeainformado`,`rtotneto`,`rtotdescuento`,`rtotpromociones`,`rtotimpuestos`,`rtotbruto`,`rtotsaldo`,`scodvendedor`,`scondventa`,`scondpago`,`banulado`,`cae`,`caefchvto`,`sconcepto`,`idsucursal`,`iddeposito`,`idnctipodoc`,`idncpv`,`idncnumdoc`,`cncdisponible`,`iaplicstock`,`soperadoranulacion`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`ipuntosfidelizacion`,`iddelivery`,`rintereses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ventas value) {
        // The id is bound like any nullable text. A null id is written as NULL rather than
        // rejected by this method, so anything that forbids it has to come from the table itself.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // idempresa and idtipodoc are plain nullable strings. idtipodoc later drives the PSP split
        // between the two receipt LiveData queries and the two-digit code that ivaVentas derives.
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        if (value.getIdtipodoc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdtipodoc());
        }
        // idpv comes from a primitive getter, so this column always receives a number here, never
        // NULL.
        stmt.bindLong(4, value.getIdpv());
        // idpvcaea keeps NULL distinct from 0. That matters further down: the CAEA queries test
        // idPVCAEA <> 0, which rejects both 0 and NULL. In ivaVentas, the CASE picks idPV only
        // when idPVCAEA equals 0, so a NULL idPVCAEA yields a NULL PV for that sale.
        if (value.getIdpvcaea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdpvcaea());
        }
        // idnumdoc is primitive and always bound. numeroDeDocumentoMasAltoPorTipo and its CAEA
        // variant report the maximum of this column, so the value stored here can become the
        // number those lookups return.
        stmt.bindLong(6, value.getIdnumdoc());
        if (value.getIdcliente() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdcliente());
        }
        // doctipo is an Integer and docnro a Long. Both are unboxed into bindLong when present,
        // and a missing value stays NULL rather than turning into 0.
        if (value.getDoctipo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDoctipo());
        }
        // The read paths rebuild docnro with getLong into a Long, so values beyond the int range
        // survive the round trip unchanged.
        if (value.getDocnro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDocnro());
        }
        // fdocumento is stored as whatever text the object carries. Every range, ordering and
        // date() filter in this class works on this text, so its format decides how those filters
        // behave.
        if (value.getFdocumento() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFdocumento());
        }
        if (value.getFcarga() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFcarga());
        }
        if (value.getFanulacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFanulacion());
        }
        if (value.getFcancelacion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFcancelacion());
        }
        if (value.getFcaeainformado() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFcaeainformado());
        }
        // rtotneto is a primitive double and always bound. ivaVentas multiplies it by iaplicstock
        // and -1 to produce its Neto column.
        stmt.bindDouble(15, value.getRtotneto());
        // The discount, promotion, tax and balance totals are nullable and stored as NULL when
        // absent. In ivaVentas, a NULL in either the discount or the promotion total makes the
        // whole Descuentos sum NULL for that sale.
        if (value.getRtotdescuento() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRtotdescuento());
        }
        if (value.getRtotpromociones() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRtotpromociones());
        }
        if (value.getRtotimpuestos() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getRtotimpuestos());
        }
        // rtotbruto is always bound as a number. The CAEA receipt queries keep only rows where it
        // exceeds 0.5, so a 0.5 total is excluded and 0.51 is included.
        stmt.bindDouble(19, value.getRtotbruto());
        if (value.getRtotsaldo() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getRtotsaldo());
        }
        // scodvendedor is the key that ivaVentas left-joins to Vendedores. A code with no matching
        // seller still keeps the sale in the report, with a NULL seller name.
        if (value.getScodvendedor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getScodvendedor());
        }
        if (value.getScondventa() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getScondventa());
        }
        if (value.getScondpago() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getScondpago());
        }
        // banulado is free text here. anularVenta later writes 'T', and the read filters compare
        // against 'T'. A NULL stored here fails both banulado <> 'T' and banulado != 'T', so such
        // a row is also left out of the CAEA, PSP and same-day queries.
        if (value.getBanulado() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getBanulado());
        }
        // cae and caefchvto are written as given and can later be overwritten by
        // actualizarVentaCAE. ivaVentas concatenates both into ImpresionCAE, where a NULL in
        // either one makes the whole code NULL.
        if (value.getCae() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCae());
        }
        if (value.getCaefchvto() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCaefchvto());
        }
        if (value.getSconcepto() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSconcepto());
        }
        // The branch and warehouse ids are primitive ints and always bound as numbers.
        stmt.bindLong(28, value.getIdsucursal());
        stmt.bindLong(29, value.getIddeposito());
        // The three fields for a related document (idnctipodoc, idncpv, idncnumdoc) and
        // cncdisponible are all optional. Each one is stored as NULL when unset, and the read
        // paths rebuild it as Java null.
        if (value.getIdnctipodoc() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIdnctipodoc());
        }
        if (value.getIdncpv() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getIdncpv());
        }
        if (value.getIdncnumdoc() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getIdncnumdoc());
        }
        if (value.getCncdisponible() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getCncdisponible());
        }
        // iaplicstock is always bound. It is returned with the receipt detail lines and acts as a
        // sign multiplier in ivaVentas: with iaplicstock -1, a stored 250.0 net is reported as
        // 250.0, and with iaplicstock 1 it is reported as -250.0.
        stmt.bindLong(34, value.getIaplicstock());
        if (value.getSoperadoranulacion() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSoperadoranulacion());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getFmodificacion());
        }
        // insertedon and updatedon are copied from the object exactly as they are.
        // traerParaCargarEnApi picks up rows where either one is NULL, so a sale inserted with one
        // of them unset lands in that list at once.
        if (value.getInsertedon() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getDeletedon());
        }
        // ipuntosfidelizacion is an Integer unboxed into bindLong. iddelivery is nullable text.
        if (value.getIpuntosfidelizacion() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getIpuntosfidelizacion());
        }
        if (value.getIddelivery() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getIddelivery());
        }
        // rintereses is the forty-fifth and last placeholder. Any column appended after it must
        // take index 46 in both adapters.
        if (value.getRintereses() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getRintereses());
        }
      }
    };
    // The REPLACE adapter. Its bind body matches the ABORT adapter position for position, and only
    // the conflict clause differs. Because REPLACE deletes the clashing row before inserting,
    // columns left null on the new object become NULL in the table instead of keeping their stored
    // values.
    this.__insertionAdapterOfVentas_1 = new EntityInsertionAdapter<Ventas>(__db) {
      @Override
      public String createQuery() {
        // Uses the same 45 columns in the same order as the ABORT adapter's query. The two lists
        // must change together, or one insert path will shift values into the wrong columns.
        return "INSERT OR REPLACE INTO `Ventas` (`id`,`idempresa`,`idtipodoc`,`idpv`,`idpvcaea`,`idnumdoc`,`idcliente`,`doctipo`,`docnro`,`fdocumento`,`fcarga`,`fanulacion`,`fcancelacion`,`fcaeainformado`,`rtotneto`,`rtotdescuento`,`rtotpromociones`,`rtotimpuestos`,`rtotbruto`,`rtotsaldo`,`scodvendedor`,`scondventa`,`scondpago`,`banulado`,`cae`,`caefchvto`,`sconcepto`,`idsucursal`,`iddeposito`,`idnctipodoc`,`idncpv`,`idncnumdoc`,`cncdisponible`,`iaplicstock`,`soperadoranulacion`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`ipuntosfidelizacion`,`iddelivery`,`rintereses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ventas value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdempresa() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdempresa());
        }
        if (value.getIdtipodoc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdtipodoc());
        }
        // As in the other adapter, idpv and idnumdoc are primitives bound without a null check, so
        // a replaced row always carries numbers in both.
        stmt.bindLong(4, value.getIdpv());
        if (value.getIdpvcaea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdpvcaea());
        }
        stmt.bindLong(6, value.getIdnumdoc());
        // A null client id replaces any stored client id with NULL, since REPLACE rewrites the
        // whole row.
        if (value.getIdcliente() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIdcliente());
        }
        if (value.getDoctipo() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDoctipo());
        }
        if (value.getDocnro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDocnro());
        }
        if (value.getFdocumento() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFdocumento());
        }
        if (value.getFcarga() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFcarga());
        }
        if (value.getFanulacion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFanulacion());
        }
        if (value.getFcancelacion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFcancelacion());
        }
        if (value.getFcaeainformado() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFcaeainformado());
        }
        // The net and gross totals are primitive doubles and always bound, including when a row is
        // replaced.
        stmt.bindDouble(15, value.getRtotneto());
        if (value.getRtotdescuento() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getRtotdescuento());
        }
        if (value.getRtotpromociones() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getRtotpromociones());
        }
        if (value.getRtotimpuestos() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getRtotimpuestos());
        }
        stmt.bindDouble(19, value.getRtotbruto());
        // A missing balance on the incoming object clears the stored balance; REPLACE does not
        // merge with the old row.
        if (value.getRtotsaldo() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getRtotsaldo());
        }
        if (value.getScodvendedor() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getScodvendedor());
        }
        if (value.getScondventa() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getScondventa());
        }
        if (value.getScondpago() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getScondpago());
        }
        // banulado comes from the incoming object. Replacing an annulled sale with an object whose
        // flag is not 'T' therefore brings it back into the CAEA and PSP queries.
        if (value.getBanulado() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getBanulado());
        }
        if (value.getCae() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCae());
        }
        if (value.getCaefchvto() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCaefchvto());
        }
        if (value.getSconcepto() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getSconcepto());
        }
        // Branch and warehouse ids are bound directly here as well.
        stmt.bindLong(28, value.getIdsucursal());
        stmt.bindLong(29, value.getIddeposito());
        if (value.getIdnctipodoc() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getIdnctipodoc());
        }
        if (value.getIdncpv() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getIdncpv());
        }
        if (value.getIdncnumdoc() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getIdncnumdoc());
        }
        if (value.getCncdisponible() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getCncdisponible());
        }
        // iaplicstock is bound directly, so a replaced row always carries a sign value for
        // ivaVentas.
        stmt.bindLong(34, value.getIaplicstock());
        if (value.getSoperadoranulacion() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getSoperadoranulacion());
        }
        if (value.getSoperadorcreacion() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSoperadorcreacion());
        }
        if (value.getFcreacion() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getFcreacion());
        }
        if (value.getSoperadormodificacion() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getSoperadormodificacion());
        }
        if (value.getFmodificacion() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getFmodificacion());
        }
        // A replaced row takes insertedon from the incoming object. If that value is null, the row
        // becomes eligible for traerParaCargarEnApi again.
        if (value.getInsertedon() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getInsertedon());
        }
        if (value.getUpdatedon() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUpdatedon());
        }
        if (value.getDeletedon() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getDeletedon());
        }
        // The loyalty points, delivery id and interest fill placeholders 43 to 45, in the same
        // order as the ABORT adapter.
        if (value.getIpuntosfidelizacion() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.getIpuntosfidelizacion());
        }
        if (value.getIddelivery() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getIddelivery());
        }
        if (value.getRintereses() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindDouble(45, value.getRintereses());
        }
      }
    };
    // Statement that records a modification marker for the Ventas model in the Modelos table.
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the literal idtabla 'Ventas'. If no such Modelos row exists, the UPDATE
        // changes nothing, and no row is created.
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Ventas'";
        return _query;
      }
    };
    // Statement that clears the whole Ventas table.
    this.__preparedStmtOfBorrarVentas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every sale is removed. Rows in Ventasitems are not touched by this
        // statement.
        final String _query = "DELETE FROM Ventas";
        return _query;
      }
    };
    // Statement behind anularVenta.
    this.__preparedStmtOfAnularVenta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the annul flag and clears insertedon. The row then matches traerParaCargarEnApi
        // again and is excluded from the CAEA, PSP and same-day queries, which require banulado to
        // differ from 'T'. fanulacion and soperadoranulacion are not written by this statement.
        final String _query = "UPDATE Ventas SET banulado = 'T', insertedon = null WHERE id = ?";
        return _query;
      }
    };
    // Statement behind actualizarVentaCAEA.
    this.__preparedStmtOfActualizarVentaCAEA = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is fcaeainformado, idnumdoc, idtipodoc, id. Writing a non-empty
        // fcaeainformado takes the row out of traerVentasParaRecibosCAEA. Clearing insertedon
        // queues it for traerParaCargarEnApi.
        final String _query = "UPDATE Ventas SET fcaeainformado = ?, idnumdoc = ?, idtipodoc = ?, insertedon = null WHERE id = ?";
        return _query;
      }
    };
    // Statement behind actualizarVentaCAE.
    this.__preparedStmtOfActualizarVentaCAE = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders run idnumdoc, idtipodoc, cae, caefchvto, id. Like the other update
        // statements, it clears insertedon so that traerParaCargarEnApi picks up the changed sale.
        final String _query = "UPDATE Ventas SET idnumdoc = ?, idtipodoc = ?, cae = ?, caefchvto = ?, insertedon = null WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspend insert of one new sale through the ABORT adapter. CoroutinesRoom.execute is told the
   * work is transactional, so it runs on the database's transaction executor, and an explicit
   * transaction wraps the insert inside it. If a row with a clashing key already exists, the
   * insert throws, the transaction rolls back, and the exception surfaces in the calling
   * coroutine.
   */
  @Override
  public Object insertarVenta(final Ventas venta, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is opened before the insert, so the row is committed only if
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVentas.insert(venta);
          // Reached only when insert returned normally. Without this call, endTransaction rolls
          // the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure. It commits if the transaction was marked successful
          // and rolls back otherwise.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend bulk write of a ListaVentas through the REPLACE adapter. All rows go in under one
   * transaction, so if any insert throws, nothing from the list is kept. Rows that clash with
   * stored sales overwrite them rather than being rejected.
   */
  @Override
  public Object insertarVentas(final ListaVentas ventas, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Whatever rows the adapter's insert takes from ListaVentas are written with the same
          // compiled statement under the surrounding transaction.
          __insertionAdapterOfVentas_1.insert(ventas);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspend write of one sale through the REPLACE adapter. If a row with the same key exists, it
   * is deleted and this object is stored in its place; otherwise the sale is simply added. Like
   * the other insert paths, it runs in its own transaction.
   */
  @Override
  public Object reemplazarItem(final Ventas item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVentas_1.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking update of the Modelos marker for the Ventas table. The value is bound into the shared
   * statement and executed inside a transaction. The statement is released in the finally block so
   * later calls can reuse it. A null argument writes NULL into ultimamodificaciondml.
   */
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    // Throws if the caller is inside a suspending transaction, because this blocking call would
    // otherwise run outside that transaction's coroutine context.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. A concurrent caller may receive a fresh instance
    // instead, so every call binds all placeholders before executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    int _argIndex = 1;
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, which is ignored here. Zero rows changed is not
      // reported to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next caller can reuse the same compiled
      // statement.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  /**
   * Suspend removal of all sales. The shared DELETE is acquired inside the callable, so it is
   * taken and released on the thread CoroutinesRoom runs the work on.
   */
  @Override
  public Object borrarVentas(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarVentas.acquire();
        __db.beginTransaction();
        try {
          // Deletes every row of Ventas. The affected-row count is discarded, so an already empty
          // table completes the same way as a full one.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, whether the delete succeeded or threw.
          __preparedStmtOfBorrarVentas.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Blocking annulment of one sale by id. A null or unknown id matches no row, and the call
   * completes without error in either case, because the changed-row count is discarded.
   */
  @Override
  public void anularVenta(final String idVenta) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAnularVenta.acquire();
    int _argIndex = 1;
    // A null idVenta binds NULL, and id = NULL is never true in SQL, so no row is updated.
    if (idVenta == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    __db.beginTransaction();
    try {
      // Runs the UPDATE under a transaction. With no matching row, nothing changes and nothing is
      // reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is returned after the transaction closes, on every path.
      __preparedStmtOfAnularVenta.release(_stmt);
    }
  }

  /**
   * Blocking write of the CAEA report fields for one sale. Parameters are bound by placeholder
   * order, not signature order: sFecha to 1, idNumDoc to 2, idTipoDoc to 3 and idVenta to 4. For
   * example, actualizarVentaCAEA("v1", 42, "s", "FCB") stores "s" as fcaeainformado, 42 as
   * idnumdoc and FCB as idtipodoc on the row with id v1, and clears its insertedon.
   */
  @Override
  public void actualizarVentaCAEA(final String idVenta, final int idNumDoc,
      final String sFecha, final String idTipoDoc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarVentaCAEA.acquire();
    int _argIndex = 1;
    // A null sFecha writes NULL into fcaeainformado, which keeps the sale in the CAEA pending
    // query. An empty string has the same effect, because that query treats '' as not reported.
    if (sFecha == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sFecha);
    }
    _argIndex = 2;
    // idNumDoc is a primitive int and always bound as a number.
    _stmt.bindLong(_argIndex, idNumDoc);
    _argIndex = 3;
    if (idTipoDoc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 4;
    // The sale id goes last because it feeds the WHERE clause. A null id matches no row.
    if (idVenta == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    // The UPDATE runs inside a transaction and the statement is released afterwards, as in the
    // other blocking writes.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfActualizarVentaCAEA.release(_stmt);
    }
  }

  /**
   * Blocking write of a CAE authorization on one sale. The document number, document type, CAE and
   * its expiry are set and insertedon is cleared, all in one statement under a transaction. Bind
   * order is idNumDoc, idTipoDoc, cae, caeFchVto, then idVenta, which again differs from the
   * parameter order.
   */
  @Override
  public void actualizarVentaCAE(final String idVenta, final int idNumDoc, final String idTipoDoc,
      final String cae, final String caeFchVto) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarVentaCAE.acquire();
    int _argIndex = 1;
    // The int document number fills placeholder 1 without a null check.
    _stmt.bindLong(_argIndex, idNumDoc);
    _argIndex = 2;
    if (idTipoDoc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 3;
    // A null cae or caeFchVto writes NULL. ivaVentas then produces a NULL ImpresionCAE for that
    // sale.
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
    // idVenta selects the row. A null id leaves the table unchanged.
    if (idVenta == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, idVenta);
    }
    // The single statement commits as a unit, so either all four fields and the cleared insertedon
    // are stored, or none are.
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
   * Returns the number of sales, not a flag. Zero means the table is empty, and a table with three
   * rows returns 3.
   */
  @Override
  public int esTablaVacia() {
    // count(1) yields exactly one row, even on an empty table.
    final String _sql = "SELECT count(1) FROM Ventas";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs directly on the calling thread. The false argument asks for the cursor as
    // returned, without copying it, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate row is present, so this branch is the one taken. The 0 fallback only covers
      // a cursor with no row at all.
      if(_cursor.moveToFirst()) {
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
   * Blocking read of every sale still to be sent: rows where insertedon or updatedon is NULL.
   * Inserts with those fields unset, and every annul, CAE or CAEA update in this class, put a row
   * into this set, because those updates clear insertedon. The list has no ordering and no limit.
   */
  @Override
  public List<Ventas> traerParaCargarEnApi() {
    // The OR makes a row qualify when either timestamp is missing. A row with both set is left
    // out.
    final String _sql = "SELECT * FROM Ventas WHERE (insertedon IS NULL OR updatedon IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No arguments are bound because the query has no placeholders.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per call, so the loop below does not depend on
      // where SELECT * places each column. A missing column makes the lookup throw instead of
      // returning -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdempresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idempresa");
      // Several local names here differ from the column they hold: this index is for idtipodoc,
      // and the next three are for idpv, idpvcaea and idnumdoc. Further down, Tipodoc, Nrodoc,
      // Fecha, Fvgcarga, Fvganulacion and Caeafchvto hold doctipo, docnro, fdocumento, fcarga,
      // fanulacion and fcaeainformado. The constructor call pairs them by position.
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
      // Sized from the cursor's row count so the list does not grow during the loop. An empty
      // result yields an empty list, never null.
      final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
      // One Ventas per row. moveToNext returns false at once on an empty cursor.
      while(_cursor.moveToNext()) {
        final Ventas _item;
        final String _tmpId;
        // Nullable text columns are checked with isNull first, so an SQL NULL reaches the object
        // as Java null.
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
        final int _tmpCaeaidpv;
        // Non-null primitive columns such as idpv are read without an isNull check. Only the
        // nullable ones are tested first.
        _tmpCaeaidpv = _cursor.getInt(_cursorIndexOfCaeaidpv);
        // Integer column: an SQL NULL is kept as Java null instead of being turned into 0,
        // matching how bind wrote it.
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
        // docnro is rebuilt as a Long so large numbers keep all their digits.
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
        // The net total is read straight into a primitive double, mirroring how bind always wrote
        // a number.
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
        // Branch and warehouse are read as primitive ints.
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
        // iaplicstock is read without a null check, matching its primitive binding.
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
        // insertedon and updatedon are read back as they are. At least one of them is null for
        // every row this query returns.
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
        // Arguments follow the INSERT column order exactly. Many neighbours share a type, so
        // swapping two of them still compiles; keep this call in step with the Ventas constructor.
        _item = new Ventas(_tmpId,_tmpIdempresa,_tmpCaeatipo,_tmpCaeaidpv,_tmpCaeaid,_tmpCaeaidnumdoc,_tmpIdcliente,_tmpTipodoc,_tmpNrodoc,_tmpFecha,_tmpFvgcarga,_tmpFvganulacion,_tmpFcancelacion,_tmpCaeafchvto,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdNcTipodoc,_tmpIdNcPv,_tmpIdNcNumdoc,_tmpNcdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIpuntosfidelizacion,_tmpIdDelivery,_tmpRintereses);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit path, including a failed
      // column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of sales whose fDocumento falls between fDesde and fHasta, both ends included,
   * newest first. The bounds are compared against the stored text, so they must be in a form that
   * sorts the same way. A null bound makes its comparison unknown, and the result is then empty.
   */
  @Override
  public List<Ventas> traerVentasParaRecibos(final String fDesde, final String fHasta) {
    // VENTAS and Ventas name the same table, and fDocumento and fdocumento the same column,
    // because SQLite identifiers are case-insensitive.
    final String _sql = "SELECT * FROM VENTAS WHERE fDocumento>=? AND fDocumento<=? ORDER BY fdocumento DESC";
    // Pooled query object sized for two arguments. Both are bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null fDesde is bound as NULL rather than rejected, which makes the lower-bound test never
    // true.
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
    // Guards against being called from inside a suspending transaction, as the other blocking
    // reads do.
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the caller's thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Uses the same name-based column mapping as traerParaCargarEnApi. This copy uses local
      // names that follow the column names.
      final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
      // Rows arrive in descending fdocumento order, and the list keeps that order.
      while (_cursor.moveToNext()) {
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
        final int _tmpIdpv;
        // The point of sale is primitive, while the CAEA point of sale just below stays nullable.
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
        // The document number of the customer or related party is read as a Long when present.
        final Long _tmpDocnro;
        if (_cursor.isNull(_cursorIndexOfDocnro)) {
          _tmpDocnro = null;
        } else {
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
        // The gross total is primitive and always present in the object.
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
        // Built in the same positional order as every other Ventas read in this class.
        _item = new Ventas(_tmpId,_tmpIdEmpresa,_tmpIdTipoDoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdCliente,_tmpDocTipo,_tmpDocnro,_tmpFDocumento,_tmpFCarga,_tmpFAnulacion,_tmpFCancelacion,_tmpFCaeaInformado,_tmpRTotneto,_tmpRTotdescuento,_tmpRTotpromociones,_tmpRTotimpuestos,_tmpRTotbruto,_tmpRTotsaldo,_tmpSCodvendedor,_tmpSCondventa,_tmpSCondpago,_tmpBAnulado,_tmpCae,_tmpCaefchvto,_tmpSConcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIAplicstock,_tmpSOperadoranulacion,_tmpSOperadorcreacion,_tmpFCreacion,_tmpSOperadormodificacion,_tmpFModificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIPuntosFidelizacion,_tmpIdDelivery,_tmpRIntereses);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup happens whether mapping succeeded or a lookup threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same date-range query as traerVentasParaRecibos, exposed as a PagingSource so the caller loads
   * it page by page. Arguments are bound once, when the source is created, so a new source must be
   * requested for different dates.
   */
  @Override
  public PagingSource<Integer, Ventas> traerVentasParaRecibosFlow(String fDesde, String fHasta) {
    // Identical SQL to the list version, with the same inclusive bounds and newest-first order.
    final String _sql = "SELECT * FROM VENTAS WHERE fDocumento>=? AND fDocumento<=? ORDER BY fdocumento DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding happens once here, not per page. Every page load reuses these two values.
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
    // LimitOffsetPagingSource runs this query with LIMIT and OFFSET for each page and observes the
    // VENTAS table. A change to that table invalidates the source, and the pager then reloads from
    // a new one.
    return new LimitOffsetPagingSource<Ventas>(_statement, __db, "VENTAS") {
      @Override
      protected List<Ventas> convertRows(Cursor cursor) {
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
        // Sized to this page only, not to the whole result.
        final List<Ventas> _result = new ArrayList<Ventas>(cursor.getCount());
        // Iterates just the rows of the current page, in the query's newest-first order.
        while (cursor.moveToNext()) {
          final Ventas _item;
          final String _tmpId;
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
          _tmpIdpv = cursor.getInt(_cursorIndexOfIdpv);
          final Integer _tmpIdpvcaea;
          if (cursor.isNull(_cursorIndexOfIdpvcaea)) {
            _tmpIdpvcaea = null;
          } else {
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
          // Same positional constructor call as the non-paged version.
          _item = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Live query for the sales that still have to be reported as CAEA receipts,
   * mapping each row to a Ventas object.
   */
  @Override
  public LiveData<List<Ventas>> traerVentasParaRecibosCAEA() {
    // Selects at most ten sales, oldest fdocumento first, that still need CAEA reporting: idPVCAEA
    // other than 0, fCAEAInformado NULL or empty, not annulled, not deleted, not of type PSP, and
    // gross total above 0.5. Each comparison also drops NULLs, so a NULL idPVCAEA, banulado or
    // idtipodoc excludes the row. Of two sales with gross totals 0.5 and 0.51, only the second
    // qualifies.
    final String _sql = "SELECT * FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC LIMIT 10";
    // The query object is acquired once here and reused by every refresh of the LiveData, so it is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registers the callable with the invalidation tracker for the VENTAS table. While the
    // LiveData is active, any write to that table reruns call and posts a fresh list. Because
    // actualizarVentaCAEA sets fcaeainformado, a reported sale drops out and the next oldest
    // pending sale moves into the ten.
    return __db.getInvalidationTracker().createLiveData(new String[]{"VENTAS"}, false, new Callable<List<Ventas>>() {
      @Override
      public List<Ventas> call() throws Exception {
        // Runs the same bound query each time, since no arguments change between refreshes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name on every refresh, as in the blocking reads.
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
          // Each refresh builds a new list, so an earlier posted list is not altered by later
          // refreshes.
          final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ventas _item;
            final String _tmpId;
            // Each refresh maps rows exactly like the blocking reads, null checks included.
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
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
            // The CAEA point of sale is nullable in the object even though the filter already
            // rejects NULL and 0, so every returned row carries a non-zero value here.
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
            // The gross total read here is always above 0.5 because of the WHERE clause.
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
            // Same positional Ventas construction as elsewhere. The CAEA point of sale is read
            // into _tmpIdpvCAEA and passed fifth.
            _item = new Ventas(_tmpId,_tmpIdEmpresa,_tmpIdTipoDoc,_tmpIdpv,_tmpIdpvCAEA,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdncTipoDoc,_tmpIdncPv,_tmpIdncNumDoc,_tmpCncDisponible,_tmpIaplicstock,_tmpSoperadorAnulacion,_tmpSoperadorCreacion,_tmpFcreacion,_tmpSoperadorModificacion,_tmpFmodificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpIPuntosFidelizacion,_tmpIdDelivery,_tmpRIntereses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query stays alive for the next refresh.
          _cursor.close();
        }
      }

      // Returns the pooled query once the callable is garbage-collected, that is, after the
      // LiveData holding it is no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData of up to ten PSP-type sales that are neither annulled nor deleted, oldest first.
   * Unlike the CAEA query, it ignores the CAEA point of sale, the report date and the gross total,
   * so a PSP sale with a zero total is still listed.
   */
  @Override
  public LiveData<List<Ventas>> traerVentasParaRecibosPSP() {
    // idtipodoc must equal 'PSP' exactly. The CAEA query uses the opposite test, so no sale
    // appears in both lists.
    final String _sql = "SELECT * FROM VENTAS WHERE (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc = 'PSP') ORDER BY fdocumento ASC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same refresh mechanism as the CAEA LiveData: the VENTAS table is observed, and call reruns
    // on every change while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"VENTAS"}, false, new Callable<List<Ventas>>() {
      @Override
      public List<Ventas> call() throws Exception {
        // The shared bound query is reused on each run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // Each refresh maps the current rows. With no qualifying sales, the observer receives an
          // empty list.
          final List<Ventas> _result = new ArrayList<Ventas>(_cursor.getCount());
          // At most ten iterations, because of the LIMIT in the query.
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
            final int _tmpIdpv;
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
            // The CAEA point of sale is carried through as stored; the PSP filter does not look at
            // it.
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
            // Same positional construction as the other Ventas readers.
            _item = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each refresh, while the query object is kept.
          _cursor.close();
        }
      }

      // The query is freed only when the callable is collected, because every refresh reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking count of all sales matching the CAEA pending filter. It has no LIMIT, so with 25
   * pending sales it returns 25, while traerVentasParaRecibosCAEA delivers only the oldest 10.
   */
  @Override
  public int traerCountVentasParaRecibosCAEA() {
    // Uses the same WHERE clause as the CAEA LiveData. Any change to one filter must be copied to
    // the other, or the count and the list will disagree.
    final String _sql = "SELECT count(1) FROM VENTAS WHERE (idPVCAEA <> 0) AND (fCAEAInformado IS NULL OR fCAEAInformado = '') AND (bAnulado <> 'T') AND (DeletedOn IS NULL) AND (idtipodoc <> 'PSP') AND (rTotBruto > 0.5) ORDER BY fdocumento ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread after the suspending-transaction guard.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count always returns one row. The 0 branch only covers a cursor with none.
      if(_cursor.moveToFirst()) {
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
   * Blocking read of the printable lines for one sale's receipt. Each Ventasitems row of that sale
   * is joined to its Productos row and to the Ventas row, giving one ReciboItem per item with
   * quantity, display name, subtotal and a quantity-times-price description. Items whose product
   * has no Productos row are left out by the join, and an unknown sale id yields an empty list.
   */
  @Override
  public List<ReciboItem> traerDetalleParaRecibos(final String idVenta) {
    // sNombre prefers the item's own sconcepto for products typed 'U' or 'S', falling back to the
    // product name when sconcepto is NULL; any other type always shows the product name.
    // sDescripcion joins quantity and unit price as text, so 2.5 and 12.5 give '2.5 X 12.5'. The
    // Ventas row contributes only iaplicstock.
    final String _sql = "Select Ventasitems.id as id, Ventas.iaplicstock as iAplicStock, Ventasitems.rcantidad as rCantidad, CASE Productos.stipoproducto WHEN 'U' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) WHEN 'S' THEN Coalesce(Ventasitems.sconcepto, Productos.snombre) ELSE Productos.snombre END sNombre, Ventasitems.rtotal as rSubtotal, (Ventasitems.rcantidad || ' X ' || Ventasitems.rpreciou) as sDescripcion from Ventasitems, Productos, Ventas where Ventasitems.idproducto = Productos.id and Ventasitems.idventa = ? and Ventas.id = ?";
    // Two placeholders, both bound below to the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The same idVenta fills both placeholders: one selects the items, the other the matching
    // Ventas row, so the join produces one row per item.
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
    // Runs synchronously. The cursor columns follow the SELECT list, not the table.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by fixed position in SELECT order: id, iAplicStock, rCantidad, sNombre,
      // rSubtotal, sDescripcion. Inserting a column into the SELECT shifts every index after it.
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
        // iAplicStock, quantity and subtotal are read with primitive getters, so these columns are
        // expected to hold values.
        _tmpIAplicStock = _cursor.getInt(1);
        final double _tmpRCantidad;
        _tmpRCantidad = _cursor.getDouble(2);
        final String _tmpSNombre;
        // sNombre can be NULL only when the product name itself is NULL and no concept applies.
        if (_cursor.isNull(3)) {
          _tmpSNombre = null;
        } else {
          _tmpSNombre = _cursor.getString(3);
        }
        final double _tmpRSubtotal;
        _tmpRSubtotal = _cursor.getDouble(4);
        final String _tmpSDescripcion;
        // sDescripcion is NULL when either the quantity or the price is NULL, because
        // concatenating with NULL yields NULL.
        if (_cursor.isNull(5)) {
          _tmpSDescripcion = null;
        } else {
          _tmpSDescripcion = _cursor.getString(5);
        }
        // The constructor takes the description before the subtotal, the reverse of the column
        // order. It gets null as its last argument because this query selects no IVA percentage.
        _item = new ReciboItem(_tmpId,_tmpIAplicStock,_tmpRCantidad,_tmpSNombre,_tmpSDescripcion,_tmpRSubtotal,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Variant of the receipt detail that does not join Productos. Every item of the sale appears,
   * even when its product is unknown, and the name comes only from the item's sconcepto, with the
   * fixed text in the query as fallback. It also returns each item's IVA percentage.
   */
  @Override
  public List<ReciboItem> traerDetalleParaRecibosSAM4S(final String idVenta) {
    // Seven columns, in this order: id, iAplicStock, rCantidad, sNombre, rSubtotal, sDescripcion,
    // rPorcIva. The leading newline and indentation inside the string do not change the query.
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
    // Two placeholders, both bound below to the same idVenta.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
    // Runs synchronously after the suspending-transaction guard.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ReciboItem> _result = new ArrayList<ReciboItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReciboItem _item;
        final String _tmpId;
        // Positions match the seven-column SELECT. Index 6 is the IVA percentage that the first
        // detail query lacks.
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
        // rPorcIva is nullable and stays null when the item has no percentage.
        final Double _tmpRPorcIva;
        if (_cursor.isNull(6)) {
          _tmpRPorcIva = null;
        } else {
          _tmpRPorcIva = _cursor.getDouble(6);
        }
        // Same constructor as the other detail query, now with the IVA percentage in the last slot
        // instead of null.
        _item = new ReciboItem(_tmpId,_tmpIAplicStock,_tmpRCantidad,_tmpSNombre,_tmpSDescripcion,_tmpRSubtotal,_tmpRPorcIva);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single sale by its identifier, mapping the columns of the Ventas table onto a
   * Ventas object. Returns null when no row matches.
   */
  @Override
  public Ventas traerVenta(final String idVenta) {
    // LIMIT 1 stops after the first match, so the cursor has at most one row.
    final String _sql = "SELECT * FROM Ventas WHERE id = ? LIMIT 1";
    // Pooled query sized for the single id argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so the method then returns null.
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name even though at most one row is read.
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
      // Only the first row is mapped. When there is none, the result stays null.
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
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
        final Integer _tmpIdpvcaea;
        if (_cursor.isNull(_cursorIndexOfIdpvcaea)) {
          _tmpIdpvcaea = null;
        } else {
          _tmpIdpvcaea = _cursor.getInt(_cursorIndexOfIdpvcaea);
        }
        final int _tmpIdnumdoc;
        // The document number is primitive and always set on the returned object.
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
        // Same positional construction as the list readers.
        _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released whether a sale was found or not.
      _statement.release();
    }
  }

  /**
   * Blocking read of every item row of one sale. It has no ORDER BY, so the line order is whatever
   * SQLite returns; traerRenglonesVenta is the suspend version that sorts by idnumlinea.
   */
  @Override
  public List<Ventasitems> traerVentasItems(final String idVenta) {
    // Filters on idventa only, so deleted or annulled items are included as stored.
    final String _sql = "SELECT * FROM Ventasitems WHERE idventa = ?";
    // One placeholder, for the sale id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Thirty-one columns are looked up by name. The local name for rcostou is RCostoUnitario,
      // and soperadorcreacion and soperadormodificacion are held as OperadorCreacion and
      // OperadorModificacion.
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
      final List<Ventasitems> _result = new ArrayList<Ventasitems>(_cursor.getCount());
      // One Ventasitems per row. A sale without items yields an empty list.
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
        // Line number, point of sale and document number are primitive ints read without a null
        // check.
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
        // Quantity, unit price, net and total are primitive doubles. Discounts, promotions, taxes,
        // percentages and the other amounts below keep NULL as null.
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
        // The IVA percentage is nullable here, unlike in the SQL of ivaVentas, where NULL
        // percentages are coalesced to 0.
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
        // The three trailing amounts come after deletedon in both the column lookups and the
        // constructor.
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
        // Positional Ventasitems construction with 31 arguments. The order must follow the
        // constructor, and the three trailing amounts come after deletedon.
        _item = new Ventasitems(_tmpId,_tmpIdVenta,_tmpIdEmpresa,_tmpIdNumLinea,_tmpIdTipoDoc,_tmpIdPv,_tmpIdNumDoc,_tmpIdProducto,_tmpRCantidad,_tmpRPreciou,_tmpRNeto,_tmpRDescuentos,_tmpRPromociones,_tmpRImpuestos,_tmpRPorcIva,_tmpRPorcDgr,_tmpRValorImpInterno,_tmpRTotal,_tmpSConcepto,_tmpRCostoUnitario,_tmpIdPromocion,_tmpOperadorCreacion,_tmpFCreacion,_tmpOperadorModificacion,_tmpFModificacion,_tmpInsertedOn,_tmpUpdatedOn,_tmpDeletedOn,_tmpRValorPercepIva,_tmpRValorDgr,_tmpRValorIva);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Cleanup always runs, including when a column lookup throws.
      _statement.release();
    }
  }

  /**
   * Blocking lookup of the highest idnumdoc recorded for one regular point of sale and document
   * type. With stored numbers 5 and 7 for point of sale 3 and type FCA, the call returns 7; with
   * no such rows it returns 0.
   */
  @Override
  public int numeroDeDocumentoMasAltoPorTipo(final int idPV, final String idTipoDoc) {
    // max over zero rows is NULL, and coalesce turns that into 0, so the result is never null.
    // Annulled and deleted rows also count, since nothing filters them out.
    final String _sql = "SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpv = ? and idtipodoc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // idPV is bound as a number against idpv. A null idTipoDoc binds NULL, which matches no row,
    // so the result is then 0.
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
      // An aggregate always yields one row, and getInt reads the coalesced maximum.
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
   * Same maximum lookup, but filtered on idpvcaea instead of idpv. A sale stored with idpv 3 and
   * idpvcaea 9 is counted by this method only when 9 is passed, and by the regular method only
   * when 3 is passed.
   */
  @Override
  public int numeroDeDocumentoMasAltoPorTipoCAEA(final int idPV, final String idTipoDoc) {
    // Only the point-of-sale column differs from the regular query. No matching row yields 0
    // through coalesce.
    final String _sql = "SELECT coalesce(max(idnumdoc),0) FROM ventas WHERE idpvcaea = ? and idtipodoc = ?";
    // Two arguments: the CAEA point of sale as a number, then the document type.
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
      // A single aggregate row is always present. The 0 branch is a fallback for an empty cursor.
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
   * Blocking tax report over a document date range. It returns one IVAVentasResult per sale of any
   * type except PSP, joined to its customer and, when present, its seller. Each row carries signed
   * totals and IVA, IIBB and internal tax amounts computed from the item rows. Sales without a
   * matching customer are left out, and sales without a seller keep a NULL seller name.
   */
  @Override
  public List<IVAVentasResult> ivaVentas(final String fDesde, final String fHasta) {
    // PV is idPVCAEA unless that is 0, in which case it is idPV. Comprobante pads PV to four
    // digits and idNumDoc to eight, using SUBSTR over a zero prefix: PV 3 and number 125 give
    // '0003-00000125'. Longer values keep only their rightmost digits, so PV 12345 becomes '2345'.
    // ImpresionCAE starts with a two-digit code from idTipoDoc, for example 01 for FCA and 13 for
    // NCC, or ERROR for other types, followed by the padded PV, CAE and CAEFchVto. Lines starting
    // with -- are SQL comments.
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
    // Neto, Impuestos and Total multiply the stored total by iAplicStock and -1, and Descuentos
    // adds the discount and promotion totals treated the same way; a NULL in either makes
    // Descuentos NULL. IVA and IIBB sum (rNeto - rDescuentos) times the percentage over the sale's
    // items and divide by 100, so an item with 100.0 net, 10.0 discount and 21.0 percent
    // contributes 18.9. An item with a NULL discount contributes 0, because the difference is
    // already NULL before coalesce applies.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The two bounds fill the fDocumento range. Both ends are inclusive, and a null bound makes
    // the report empty.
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
    // IVA21, IVA105 and IVA0 apply the same formula but keep only items whose rPorcIVA equals
    // exactly 21.0, 10.5 or 0.0. Results are ordered by idTipoDoc, then idPV (the stored column,
    // not the computed PV), then idNumDoc descending.
    __db.assertNotSuspendingTransaction();
    // Runs synchronously. The correlated subqueries are evaluated once per sale row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position, not by name, so the literal index in each read must match
      // that column's place in the SELECT list; inserting a column there shifts every index after
      // it. Not every selected column is read.
      final List<IVAVentasResult> _result = new ArrayList<IVAVentasResult>(_cursor.getCount());
      // One result per sale row that passed the customer join and the date and type filters.
      while (_cursor.moveToNext()) {
        final IVAVentasResult _item;
        // Position 0 is the sale id, and position 1 is its fDocumento text.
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
        // Position 5 holds the padded Comprobante text, for example '0003-00000125'.
        final String _tmpComprobante;
        if (_cursor.isNull(5)) {
          _tmpComprobante = null;
        } else {
          _tmpComprobante = _cursor.getString(5);
        }
        // Position 7 is the customer's CUIT as stored in Clientes.
        final String _tmpCuit;
        if (_cursor.isNull(7)) {
          _tmpCuit = null;
        } else {
          _tmpCuit = _cursor.getString(7);
        }
        // Position 8 holds ImpresionCAE. It is NULL whenever CAE or CAEFchVto is NULL, because
        // SQLite concatenation with NULL yields NULL.
        final String _tmpImpresionCod;
        if (_cursor.isNull(8)) {
          _tmpImpresionCod = null;
        } else {
          _tmpImpresionCod = _cursor.getString(8);
        }
        // Positions 9 to 11 carry the customer's address, locality and IVA condition straight from
        // Clientes.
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
        // Position 12 is bAnulado as stored. Annulled sales are reported, not filtered out.
        final String _tmpAnulado;
        if (_cursor.isNull(12)) {
          _tmpAnulado = null;
        } else {
          _tmpAnulado = _cursor.getString(12);
        }
        // Position 13 is the sale condition text.
        final String _tmpCondVenta;
        if (_cursor.isNull(13)) {
          _tmpCondVenta = null;
        } else {
          _tmpCondVenta = _cursor.getString(13);
        }
        // Signed net: with iAplicStock -1 a stored 250.0 is reported as 250.0, with 1 as -250.0,
        // and with 0 as 0.
        final Double _tmpNeto;
        if (_cursor.isNull(14)) {
          _tmpNeto = null;
        } else {
          _tmpNeto = _cursor.getDouble(14);
        }
        // Null when either the discount or the promotion total of the sale is NULL.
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
        // The gross total uses the same sign rule as Neto and Impuestos.
        final Double _tmpTotal;
        if (_cursor.isNull(17)) {
          _tmpTotal = null;
        } else {
          _tmpTotal = _cursor.getDouble(17);
        }
        // Positions 18 to 23 are the annulment, creation and modification stamps and operators, as
        // stored.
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
        // Sum of IVA over all of the sale's items, regardless of rate. A sale without items gives
        // 0, because the coalesce keeps a number before the division.
        final Double _tmpIVA;
        if (_cursor.isNull(24)) {
          _tmpIVA = null;
        } else {
          _tmpIVA = _cursor.getDouble(24);
        }
        // IIBB uses rPorcDGR in place of rPorcIVA in the same formula.
        final Double _tmpIIBB;
        if (_cursor.isNull(25)) {
          _tmpIIBB = null;
        } else {
          _tmpIIBB = _cursor.getDouble(25);
        }
        // A plain sum of the items' internal tax amounts, with NULLs counted as 0.
        final Double _tmpIInterno;
        if (_cursor.isNull(26)) {
          _tmpIInterno = null;
        } else {
          _tmpIInterno = _cursor.getDouble(26);
        }
        // Built as surname, comma, space, first name. It is NULL when the left join found no
        // seller or either name part is NULL.
        final String _tmpVendedor;
        if (_cursor.isNull(27)) {
          _tmpVendedor = null;
        } else {
          _tmpVendedor = _cursor.getString(27);
        }
        // Position 28 is the customer's province.
        final String _tmpProvincia;
        if (_cursor.isNull(28)) {
          _tmpProvincia = null;
        } else {
          _tmpProvincia = _cursor.getString(28);
        }
        // Only items at exactly 21.0 percent count here. A sale whose items all use other rates
        // reports 0.
        final Double _tmpIVA21;
        if (_cursor.isNull(29)) {
          _tmpIVA21 = null;
        } else {
          _tmpIVA21 = _cursor.getDouble(29);
        }
        // Only items at exactly 10.5 percent count here. A percentage stored as 10.50001 would not
        // match.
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
        // The raw idPVCAEA and fCAEAInformado values, read from the last two positions.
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
        // Argument order follows the IVAVentasResult constructor, which matches the order of the
        // reads above.
        _item = new IVAVentasResult(_tmpId,_tmpFecha,_tmpTipo,_tmpIdPV,_tmpComprobante,_tmpCuit,_tmpImpresionCod,_tmpDomicilio,_tmpLocalidad,_tmpCondicionIVA,_tmpAnulado,_tmpCondVenta,_tmpNeto,_tmpDescuentos,_tmpImpuestos,_tmpTotal,_tmpFechaAnulacion,_tmpOperadorAnulacion,_tmpCreacion,_tmpOperadorCreacion,_tmpModificacion,_tmpOperadorModificacion,_tmpIVA,_tmpIIBB,_tmpIInterno,_tmpVendedor,_tmpProvincia,_tmpIVA21,_tmpIVA105,_tmpIVA0,_tmpIdPVCAEA,_tmpFCAEAInformado);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup of a sale id by point of sale, document type and number. The point of sale is
   * matched against both idpv and idpvcaea, so a sale stored under either numbering qualifies.
   * Returns the first matching id, or null when none matches.
   */
  @Override
  public String buscarVenta(final String idPV, final String idTipoDoc, final int idNumDoc) {
    // idPV arrives as text while idpv and idpvcaea hold numbers. With numeric column affinity,
    // SQLite's comparison rules turn a numeric string such as '3' into 3 before comparing. There
    // is no ORDER BY, so when several sales match, which id comes first is not fixed.
    final String _sql = "SELECT id FROM Ventas WHERE (idpv = ? or idpvcaea = ?) AND idTipoDoc = ? AND idnumdoc = ?";
    // Four placeholders, filled in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The same idPV fills placeholders 1 and 2, one for each point-of-sale column.
    int _argIndex = 1;
    if (idPV == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPV);
    }
    _argIndex = 2;
    if (idPV == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPV);
    }
    _argIndex = 3;
    if (idTipoDoc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idTipoDoc);
    }
    _argIndex = 4;
    // The document number is bound as a number.
    _statement.bindLong(_argIndex, idNumDoc);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously after the suspending-transaction guard.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. A NULL id in that row is returned as null, which looks the
      // same as no match.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        // No matching sale gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking read of the sale with the greatest fDocumento, annulled and deleted ones included.
   * Returns null when the table is empty.
   */
  @Override
  public Ventas traerUltimaVenta() {
    // Ordering is by the fDocumento text, so the latest sale is the one whose text sorts last.
    final String _sql = "SELECT * From Ventas ORDER BY fDocumento DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments are bound, and the query runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Maps the single row if present; otherwise the method returns null.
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
        // Primitive point of sale, read without a null check.
        _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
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
        // Same positional construction as the other single-row readers.
        _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the latest sale of the given date that is neither annulled nor deleted,
   * or null when there is none.
   */
  @Override
  public Object traerUltimaVentaDelDia(final String fecha, final Continuation<? super Ventas> continuation) {
    // date() reduces fdocumento to its YYYY-MM-DD form, so fecha must be given that way. An
    // fdocumento that date() cannot parse yields NULL and is never matched. Rows with a NULL
    // banulado fail the != 'T' test and are skipped.
    final String _sql = "SELECT * FROM Ventas WHERE date(fdocumento) = ? AND banulado != 'T' AND deletedon IS NULL ORDER BY fdocumento DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null fecha binds NULL, which matches nothing, so the coroutine then resumes with null.
    int _argIndex = 1;
    if (fecha == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fecha);
    }
    // The signal lets CoroutinesRoom cancel the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A non-transactional suspend read. The callable runs once, so the query is released inside
    // it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Ventas>() {
      @Override
      public Ventas call() throws Exception {
        // Runs on the executor CoroutinesRoom chooses, not on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // At most one row, because of the LIMIT. When none qualifies, the result is null.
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
            _tmpIdpv = _cursor.getInt(_cursorIndexOfIdpv);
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
            // Same positional construction as the other Ventas readers.
            _result = new Ventas(_tmpId,_tmpIdempresa,_tmpIdtipodoc,_tmpIdpv,_tmpIdpvcaea,_tmpIdnumdoc,_tmpIdcliente,_tmpDoctipo,_tmpDocnro,_tmpFdocumento,_tmpFcarga,_tmpFanulacion,_tmpFcancelacion,_tmpFcaeainformado,_tmpRtotneto,_tmpRtotdescuento,_tmpRtotpromociones,_tmpRtotimpuestos,_tmpRtotbruto,_tmpRtotsaldo,_tmpScodvendedor,_tmpScondventa,_tmpScondpago,_tmpBanulado,_tmpCae,_tmpCaefchvto,_tmpSconcepto,_tmpIdsucursal,_tmpIddeposito,_tmpIdnctipodoc,_tmpIdncpv,_tmpIdncnumdoc,_tmpCncdisponible,_tmpIaplicstock,_tmpSoperadoranulacion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpIpuntosfidelizacion,_tmpIddelivery,_tmpRintereses);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because this callable is not rerun, unlike the LiveData callables.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspend read of one sale's item rows, sorted by idnumlinea and mapped the same way as
   * traerVentasItems. Cancellation of the caller's coroutine reaches the query through a
   * cancellation signal.
   */
  @Override
  public Object traerRenglonesVenta(final String idVenta,
      final Continuation<? super List<Ventasitems>> continuation) {
    // ORDER BY idnumlinea returns lines in ascending line number, for example 1, 2, 3 even when
    // they were written out of order. A null idVenta matches nothing and yields an empty list.
    final String _sql = "SELECT * FROM Ventasitems WHERE idventa = ? ORDER BY idnumlinea";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idVenta == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idVenta);
    }
    // Created before execution so CoroutinesRoom can abort the query if the coroutine is cancelled
    // mid-read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Ventasitems>>() {
      @Override
      public List<Ventasitems> call() throws Exception {
        // The single bound query runs once on the coroutine's database executor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          // Sized from the cursor, so a sale without lines resumes the coroutine with an empty
          // list.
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
            // Quantity, unit price and net are primitive doubles, as in the blocking version.
            final double _tmpRcantidad;
            _tmpRcantidad = _cursor.getDouble(_cursorIndexOfRcantidad);
            final double _tmpRpreciou;
            _tmpRpreciou = _cursor.getDouble(_cursorIndexOfRpreciou);
            final double _tmpRneto;
            _tmpRneto = _cursor.getDouble(_cursorIndexOfRneto);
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
            // Same 31-argument positional construction as traerVentasItems. Both calls must follow
            // the Ventasitems constructor.
            _item = new Ventasitems(_tmpId,_tmpIdventa,_tmpIdempresa,_tmpIdnumlinea,_tmpIdtipodoc,_tmpIdpv,_tmpIdnumdoc,_tmpIdproducto,_tmpRcantidad,_tmpRpreciou,_tmpRneto,_tmpRdescuentos,_tmpRpromociones,_tmpRimpuestos,_tmpRporciva,_tmpRporcdgr,_tmpRvalorimpinterno,_tmpRtotal,_tmpSconcepto,_tmpRcostou,_tmpIdpromocion,_tmpSoperadorcreacion,_tmpFcreacion,_tmpSoperadormodificacion,_tmpFmodificacion,_tmpInsertedon,_tmpUpdatedon,_tmpDeletedon,_tmpRvalorpercepiva,_tmpRvalordgr,_tmpRvaloriva);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and query are both released inside the callable, because it is not rerun.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports that this DAO needs no type converters: every column maps to a String or to a boxed or
   * primitive number, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
