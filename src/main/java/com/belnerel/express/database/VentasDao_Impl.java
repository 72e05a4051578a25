package com.belnerel.express.database;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belnerel.express.data.ListaVentas;
import com.belnerel.express.data.Ventas;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed DAO for the Ventas table. The suspending methods return Object so Kotlin callers can
 * suspend on them, and each runs its write inside a single transaction.
 */
@SuppressWarnings("unchecked")
public final class VentasDao_Impl implements VentasDao {
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR ABORT. A row whose primary key or unique column already exists fails
   * with a constraint exception, and nothing is written.
   */
  private final EntityInsertionAdapter<Ventas> __insertionAdapterOfVentas;

  /**
   * Writes with INSERT OR REPLACE. A row with the same key as an existing one deletes the old row
   * and stores the new one in its place.
   */
  private final EntityInsertionAdapter<Ventas> __insertionAdapterOfVentas_1;

  private final SharedSQLiteStatement __preparedStmtOfActualizarModeloDML;

  private final SharedSQLiteStatement __preparedStmtOfBorrarVentas;

  private final SharedSQLiteStatement __preparedStmtOfAnularVenta;

  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAEA;

  private final SharedSQLiteStatement __preparedStmtOfActualizarVentaCAE;

  public VentasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVentas = new EntityInsertionAdapter<Ventas>(__db) {
      @Override
      public String createQuery() {
        // The 45 columns and 45 placeholders must stay in the same order as the bind indexes
        // below. Adding, removing or reordering a column means changing the list, the placeholder
        // count and every index to match.
        return "INSERT OR ABORT INTO `Ventas` (`id`,`idempresa`,`idtipodoc`,`idpv`,`idpvcaea`,`idnumdoc`,`idcliente`,`doctipo`,`docnro`,`fdocumento`,`fcarga`,`fanulacion`,`fcancelacion`,`fcaeainformado`,`rtotneto`,`rtotdescuento`,`rtotpromociones`,`rtotimpuestos`,`rtotbruto`,`rtotsaldo`,`scodvendedor`,`scondventa`,`scondpago`,`banulado`,`cae`,`caefchvto`,`sconcepto`,`idsucursal`,`iddeposito`,`idnctipodoc`,`idncpv`,`idncnumdoc`,`cncdisponible`,`iaplicstock`,`soperadoranulacion`,`soperadorcreacion`,`fcreacion`,`soperadormodificacion`,`fmodificacion`,`insertedon`,`updatedon`,`deletedon`,`ipuntosfidelizacion`,`iddelivery`,`rintereses`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // idpv, idnumdoc, rtotneto, rtotbruto, idsucursal, iddeposito and iaplicstock are bound
        // with no null check. Their getters must always return a value.
        stmt.bindLong(4, value.getIdpv());
        if (value.getIdpvcaea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdpvcaea());
        }
        stmt.bindLong(6, value.getIdnumdoc());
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
    this.__insertionAdapterOfVentas_1 = new EntityInsertionAdapter<Ventas>(__db) {
      @Override
      public String createQuery() {
        // Same column order and binding as the ABORT adapter. Only the conflict clause differs, so
        // a change to one bind method must be copied to the other.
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
        stmt.bindLong(4, value.getIdpv());
        if (value.getIdpvcaea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdpvcaea());
        }
        stmt.bindLong(6, value.getIdnumdoc());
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
    this.__preparedStmtOfActualizarModeloDML = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only the Modelos row whose idtabla is 'Ventas'. If that row is absent, the
        // update touches zero rows and raises no error.
        final String _query = "UPDATE Modelos SET ultimamodificaciondml = ? WHERE idtabla = 'Ventas'";
        return _query;
      }
    };
    this.__preparedStmtOfBorrarVentas = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every Ventas row is removed.
        final String _query = "DELETE FROM Ventas";
        return _query;
      }
    };
    this.__preparedStmtOfAnularVenta = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks a sale as voided and clears insertedon in the same statement. A missing id updates
        // nothing.
        final String _query = "UPDATE Ventas SET banulado = 'T', insertedon = null WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarVentaCAEA = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The four placeholders bind in this order: fcaeainformado, idnumdoc, idtipodoc, then id.
        final String _query = "UPDATE Ventas SET fcaeainformado = ?, idnumdoc = ?, idtipodoc = ?, insertedon = null WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfActualizarVentaCAE = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The five placeholders bind in this order: idnumdoc, idtipodoc, cae, caefchvto, then id.
        final String _query = "UPDATE Ventas SET idnumdoc = ?, idtipodoc = ?, cae = ?, caefchvto = ?, insertedon = null WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Uses the ABORT adapter, so inserting a sale whose id already exists throws instead of
   * overwriting it.
   */
  @Override
  public Object insertarVenta(final Ventas venta, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is never reached, and endTransaction in
        // the finally block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVentas.insert(venta);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Uses the REPLACE adapter, so incoming rows overwrite stored rows that share their key.
   */
  @Override
  public Object insertarVentas(final ListaVentas ventas, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole write shares one transaction, so a failure partway through keeps none of the
          // rows from this call.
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
   * Replaces a stored sale by key, or inserts it if none exists, through the REPLACE adapter.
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
   * Blocking, not suspending. beginTransaction refuses the main thread unless the database allows
   * main-thread queries, so callers must already be on a background thread.
   */
  @Override
  public void actualizarModeloDML(final String ultimaModificacionDMLRemota) {
    // Throws when called inside a coroutine transaction, where this blocking call would run
    // outside that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfActualizarModeloDML.acquire();
    int _argIndex = 1;
    // A null argument stores SQL NULL in ultimamodificaciondml. It does not leave the old value in
    // place.
    if (ultimaModificacionDMLRemota == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ultimaModificacionDMLRemota);
    }
    // The value is bound before the transaction opens. The statement runs only once the
    // transaction is active.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in the finally block, so the shared statement is
      // returned even when the update throws.
      __preparedStmtOfActualizarModeloDML.release(_stmt);
    }
  }

  /**
   * Clears the whole table inside a transaction on Room's coroutine executor.
   */
  @Override
  public Object borrarVentas(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired inside the callable, so it is taken and released on the thread
        // that runs the delete.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBorrarVentas.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfBorrarVentas.release(_stmt);
        }
      }
    }, continuation);
  }
}
