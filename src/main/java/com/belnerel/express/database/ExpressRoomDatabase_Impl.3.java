package com.belnerel.express.database;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for ExpressRoomDatabase. It holds one lazily built DAO per accessor and watches 47
 * tables. A table added to the schema has to appear both in createInvalidationTracker and in
 * clearAllTables.
 */
public final class ExpressRoomDatabase_Impl extends ExpressRoomDatabase {
  /**
   * Volatile so that a thread on the unlocked fast path in billetesDao() sees a fully constructed
   * instance, never a half-built one. The other DAO fields use the same rule.
   */
  private volatile BilletesDao _billetesDao;

  private volatile BilletesxmovcajaDao _billetesxmovcajaDao;

  private volatile CajasDao _cajasDao;

  private volatile ClientesDao _clientesDao;

  private volatile ComprasDao _comprasDao;

  private volatile ComprasitemsDao _comprasitemsDao;

  private volatile ConfiguracionDao _configuracionDao;

  private volatile CuotasxcondpagoDao _cuotasxcondpagoDao;

  private volatile DepositosDao _depositosDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no shadow (FTS) tables or database views are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here can invalidate observed queries. A table left off the list
    // changes without notifying observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Billetes","Billetesxmovcaja","Cajas","Clientes","Compras","Comprasitems","Configuracion","Cuotasxcondpago","Depositos","Depositoxptovta","Empresas","Familias","Fperrores","Impuestos","Impuestosxcompra","Modelos","Movcaja","Movstock","Movstockitems","Notificaciones","Operadores","Parametros","Pedidos","Pedidositems","Pedidosstock","Permisosxrol","Productos","Productosextendido","Productosxproveedor","Promociones","Proveedores","Puntosventa","Registro","Renglones","Roles","Secuencias","Stockenfecha","Sucursales","Tiposcliente","Tiposcondpago","Tiposcondventa","Tiposmovcaja","Tiposmovstock","Vendedores","Ventas","Ventasitems","Ventasstock");
  }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the main thread, because the deletes and VACUUM below can take a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All 47 deletes share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every delete, so tables are never left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Billetes`");
      _db.execSQL("DELETE FROM `Billetesxmovcaja`");
      _db.execSQL("DELETE FROM `Cajas`");
      _db.execSQL("DELETE FROM `Clientes`");
      _db.execSQL("DELETE FROM `Compras`");
      _db.execSQL("DELETE FROM `Comprasitems`");
      _db.execSQL("DELETE FROM `Configuracion`");
      _db.execSQL("DELETE FROM `Cuotasxcondpago`");
      _db.execSQL("DELETE FROM `Depositos`");
      _db.execSQL("DELETE FROM `Depositoxptovta`");
      _db.execSQL("DELETE FROM `Empresas`");
      _db.execSQL("DELETE FROM `Familias`");
      _db.execSQL("DELETE FROM `Fperrores`");
      _db.execSQL("DELETE FROM `Impuestos`");
      _db.execSQL("DELETE FROM `Impuestosxcompra`");
      _db.execSQL("DELETE FROM `Modelos`");
      _db.execSQL("DELETE FROM `Movcaja`");
      _db.execSQL("DELETE FROM `Movstock`");
      _db.execSQL("DELETE FROM `Movstockitems`");
      _db.execSQL("DELETE FROM `Notificaciones`");
      _db.execSQL("DELETE FROM `Operadores`");
      _db.execSQL("DELETE FROM `Parametros`");
      _db.execSQL("DELETE FROM `Pedidos`");
      _db.execSQL("DELETE FROM `Pedidositems`");
      _db.execSQL("DELETE FROM `Pedidosstock`");
      _db.execSQL("DELETE FROM `Permisosxrol`");
      _db.execSQL("DELETE FROM `Productos`");
      _db.execSQL("DELETE FROM `Productosextendido`");
      _db.execSQL("DELETE FROM `Productosxproveedor`");
      _db.execSQL("DELETE FROM `Promociones`");
      _db.execSQL("DELETE FROM `Proveedores`");
      _db.execSQL("DELETE FROM `Puntosventa`");
      _db.execSQL("DELETE FROM `Registro`");
      _db.execSQL("DELETE FROM `Renglones`");
      _db.execSQL("DELETE FROM `Roles`");
      _db.execSQL("DELETE FROM `Secuencias`");
      _db.execSQL("DELETE FROM `Stockenfecha`");
      _db.execSQL("DELETE FROM `Sucursales`");
      _db.execSQL("DELETE FROM `Tiposcliente`");
      _db.execSQL("DELETE FROM `Tiposcondpago`");
      _db.execSQL("DELETE FROM `Tiposcondventa`");
      _db.execSQL("DELETE FROM `Tiposmovcaja`");
      _db.execSQL("DELETE FROM `Tiposmovstock`");
      _db.execSQL("DELETE FROM `Vendedores`");
      _db.execSQL("DELETE FROM `Ventas`");
      _db.execSQL("DELETE FROM `Ventasitems`");
      _db.execSQL("DELETE FROM `Ventasstock`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run in finally, so they also run after a failed, rolled-back
      // clear.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file before VACUUM
      // rebuilds it. The query's cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller still holds an outer
      // transaction, endTransaction above has not closed it, and the file is left unshrunk.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to the converter classes its implementation reports needing. Entries are keyed
    // by class, so the order of the put calls is irrelevant.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BilletesDao.class, BilletesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BilletesxmovcajaDao.class, BilletesxmovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CajasDao.class, CajasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClientesDao.class, ClientesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComprasDao.class, ComprasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComprasitemsDao.class, ComprasitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfiguracionDao.class, ConfiguracionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CuotasxcondpagoDao.class, CuotasxcondpagoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositosDao.class, DepositosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositoxptovtaDao.class, DepositoxptovtaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmpresasDao.class, EmpresasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamiliasDao.class, FamiliasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FperroresDao.class, FperroresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImpuestosDao.class, ImpuestosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImpuestosxcompraDao.class, ImpuestosxcompraDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ModelosDao.class, ModelosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovcajaDao.class, MovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovstockDao.class, MovstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MovstockitemsDao.class, MovstockitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificacionesDao.class, NotificacionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OperadoresDao.class, OperadoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ParametrosDao.class, ParametrosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidosDao.class, PedidosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidositemsDao.class, PedidositemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PedidosstockDao.class, PedidosstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PermisosxrolDao.class, PermisosxrolDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosDao.class, ProductosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductosextendidoDao.class, ProductosextendidoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromocionesDao.class, PromocionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProveedoresDao.class, ProveedoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PuntosventaDao.class, PuntosventaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RegistroDao.class, RegistroDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RenglonesDao.class, RenglonesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RolesDao.class, RolesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SecuenciasDao.class, SecuenciasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StockenfechaDao.class, StockenfechaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SucursalesDao.class, SucursalesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposcondpagoDao.class, TiposcondpagoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposcondventaDao.class, TiposcondventaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposclienteDao.class, TiposclienteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposmovcajaDao.class, TiposmovcajaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TiposmovstockDao.class, TiposmovstockDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VendedoresDao.class, VendedoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasDao.class, VentasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasitemsDao.class, VentasitemsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentasstockDao.class, VentasstockDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations. Arrays.asList gives a fixed-size list, so callers cannot add to it.
    return Arrays.asList(new Migration[0]);
  }

  /**
   * Double-checked locking. The unlocked read serves the common case once the DAO exists. The
   * second null check under the lock stops two racing threads from each building an instance, so
   * at most one BilletesDao_Impl exists per database object. The accessors below follow the same
   * pattern and need the same volatile field.
   */
  @Override
  public BilletesDao billetesDao() {
    if (_billetesDao != null) {
      return _billetesDao;
    } else {
      synchronized(this) {
        if(_billetesDao == null) {
          _billetesDao = new BilletesDao_Impl(this);
        }
        return _billetesDao;
      }
    }
  }

  @Override
  public BilletesxmovcajaDao billetesxmovcajaDao() {
    if (_billetesxmovcajaDao != null) {
      return _billetesxmovcajaDao;
    } else {
      synchronized(this) {
        if(_billetesxmovcajaDao == null) {
          _billetesxmovcajaDao = new BilletesxmovcajaDao_Impl(this);
        }
        return _billetesxmovcajaDao;
      }
    }
  }

  @Override
  public CajasDao cajasDao() {
    if (_cajasDao != null) {
      return _cajasDao;
    } else {
      synchronized(this) {
        if(_cajasDao == null) {
          _cajasDao = new CajasDao_Impl(this);
        }
        return _cajasDao;
      }
    }
  }

  @Override
  public ClientesDao clientesDao() {
    if (_clientesDao != null) {
      return _clientesDao;
    } else {
      synchronized(this) {
        if(_clientesDao == null) {
          _clientesDao = new ClientesDao_Impl(this);
        }
        return _clientesDao;
      }
    }
  }

  @Override
  public ComprasDao comprasDao() {
    if (_comprasDao != null) {
      return _comprasDao;
    } else {
      synchronized(this) {
        if(_comprasDao == null) {
          _comprasDao = new ComprasDao_Impl(this);
        }
        return _comprasDao;
      }
    }
  }

  @Override
  public ComprasitemsDao comprasitemsDao() {
    if (_comprasitemsDao != null) {
      return _comprasitemsDao;
    } else {
      synchronized(this) {
        if(_comprasitemsDao == null) {
          _comprasitemsDao = new ComprasitemsDao_Impl(this);
        }
        return _comprasitemsDao;
      }
    }
  }

  @Override
  public ConfiguracionDao configuracionDao() {
    if (_configuracionDao != null) {
      return _configuracionDao;
    } else {
      synchronized(this) {
        if(_configuracionDao == null) {
          _configuracionDao = new ConfiguracionDao_Impl(this);
        }
        return _configuracionDao;
      }
    }
  }

  @Override
  public CuotasxcondpagoDao cuotasxcondpagoDao() {
    if (_cuotasxcondpagoDao != null) {
      return _cuotasxcondpagoDao;
    } else {
      synchronized(this) {
        if(_cuotasxcondpagoDao == null) {
          _cuotasxcondpagoDao = new CuotasxcondpagoDao_Impl(this);
        }
        return _cuotasxcondpagoDao;
      }
    }
  }

  @Override
  public DepositosDao depositosDao() {
    if (_depositosDao != null) {
      return _depositosDao;
    } else {
      synchronized(this) {
        if(_depositosDao == null) {
          _depositosDao = new DepositosDao_Impl(this);
        }
        return _depositosDao;
      }
    }
  }
}
