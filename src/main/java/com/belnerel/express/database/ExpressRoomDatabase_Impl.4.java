package com.belnerel.express.database;

// Holds the cached DAO fields and the lazily created accessor methods that return each DAO
// implementation.
public final class ExpressRoomDatabase_Impl extends ExpressRoomDatabase {
  /**
   * Every DAO field is volatile so that the unlocked null check in its accessor sees a fully
   * constructed instance published by another thread. Without volatile, the double-checked pattern
   * below could hand out an object whose constructor writes are not yet visible to the reading
   * thread.
   */
  private volatile EmpresasDao _empresasDao;

  private volatile NotificacionesDao _notificacionesDao;

  private volatile ParametrosDao _parametrosDao;

  private volatile TiposclienteDao _tiposclienteDao;

  private volatile TiposcondpagoDao _tiposcondpagoDao;

  private volatile TiposcondventaDao _tiposcondventaDao;

  private volatile TiposmovcajaDao _tiposmovcajaDao;

  private volatile TiposmovstockDao _tiposmovstockDao;

  private volatile OperadoresDao _operadoresDao;

  private volatile FperroresDao _fperroresDao;

  private volatile RegistroDao _registroDao;

  private volatile RolesDao _rolesDao;

  private volatile PermisosxrolDao _permisosxrolDao;

  private volatile SucursalesDao _sucursalesDao;

  private volatile PuntosventaDao _puntosventaDao;

  private volatile SecuenciasDao _secuenciasDao;

  private volatile VendedoresDao _vendedoresDao;

  private volatile DepositoxptovtaDao _depositoxptovtaDao;

  private volatile ImpuestosDao _impuestosDao;

  private volatile FamiliasDao _familiasDao;

  private volatile ProductosDao _productosDao;

  private volatile ProductosextendidoDao _productosextendidoDao;

  private volatile PromocionesDao _promocionesDao;

  private volatile ModelosDao _modelosDao;

  private volatile ProveedoresDao _proveedoresDao;

  private volatile MovstockDao _movstockDao;

  private volatile MovstockitemsDao _movstockitemsDao;

  private volatile PedidosDao _pedidosDao;

  private volatile PedidositemsDao _pedidositemsDao;

  private volatile PedidosstockDao _pedidosstockDao;

  private volatile RenglonesDao _renglonesDao;

  private volatile VentasDao _ventasDao;

  private volatile VentasitemsDao _ventasitemsDao;

  private volatile VentasstockDao _ventasstockDao;

  private volatile StockenfechaDao _stockenfechaDao;

  private volatile MovcajaDao _movcajaDao;

  private volatile ImpuestosxcompraDao _impuestosxcompraDao;

  /**
   * Returns the one DepositoxptovtaDao for this database instance, creating it on the first call.
   * Every accessor in this class has the same double-checked locking shape, so a change to one
   * should be made to all of them to keep their behaviour under concurrent first use the same.
   */
  @Override
  public DepositoxptovtaDao depositoxptovtaDao() {
    // Once a field is set, nothing in this class sets it back to null. Every call after the first
    // takes this branch and returns without locking.
    if (_depositoxptovtaDao != null) {
      return _depositoxptovtaDao;
    } else {
      // The monitor is this database object, which every accessor here shares. First-time creation
      // of different DAOs is therefore serialized, and any other code that synchronizes on this
      // instance contends with these accessors.
      synchronized(this) {
        // The null check is repeated under the lock because two threads can both pass the first
        // check. Without it each would build its own DepositoxptovtaDao_Impl, and one caller would
        // keep an instance different from the one stored in the field.
        if(_depositoxptovtaDao == null) {
          // The implementation is given this database, so each DAO is bound to the instance that
          // created it. A different database object builds and caches its own separate set of
          // DAOs.
          _depositoxptovtaDao = new DepositoxptovtaDao_Impl(this);
        }
        // This reads the field again inside the lock, so a thread that lost the race returns the
        // winner's instance rather than null or a second copy.
        return _depositoxptovtaDao;
      }
    }
  }

  /**
   * This uses the same lazy, at-most-once creation as depositoxptovtaDao, under the same monitor.
   * Callers on different threads all receive the single cached EmpresasDao.
   */
  @Override
  public EmpresasDao empresasDao() {
    // A non-null read is returned directly. The volatile field guarantees the constructor's writes
    // are visible here without locking.
    if (_empresasDao != null) {
      return _empresasDao;
    } else {
      synchronized(this) {
        // This second check, inside the lock, keeps construction to exactly one instance even when
        // several threads call empresasDao at the same moment.
        if(_empresasDao == null) {
          _empresasDao = new EmpresasDao_Impl(this);
        }
        return _empresasDao;
      }
    }
  }

  @Override
  public FamiliasDao familiasDao() {
    if (_familiasDao != null) {
      return _familiasDao;
    } else {
      synchronized(this) {
        if(_familiasDao == null) {
          _familiasDao = new FamiliasDao_Impl(this);
        }
        return _familiasDao;
      }
    }
  }

  @Override
  public FperroresDao fperroresDao() {
    if (_fperroresDao != null) {
      return _fperroresDao;
    } else {
      synchronized(this) {
        if(_fperroresDao == null) {
          _fperroresDao = new FperroresDao_Impl(this);
        }
        return _fperroresDao;
      }
    }
  }

  @Override
  public ImpuestosDao impuestosDao() {
    if (_impuestosDao != null) {
      return _impuestosDao;
    } else {
      synchronized(this) {
        if(_impuestosDao == null) {
          _impuestosDao = new ImpuestosDao_Impl(this);
        }
        return _impuestosDao;
      }
    }
  }

  @Override
  public ImpuestosxcompraDao impuestosxcompraDao() {
    if (_impuestosxcompraDao != null) {
      return _impuestosxcompraDao;
    } else {
      synchronized(this) {
        if(_impuestosxcompraDao == null) {
          _impuestosxcompraDao = new ImpuestosxcompraDao_Impl(this);
        }
        return _impuestosxcompraDao;
      }
    }
  }

  @Override
  public ModelosDao modelosDao() {
    if (_modelosDao != null) {
      return _modelosDao;
    } else {
      synchronized(this) {
        if(_modelosDao == null) {
          _modelosDao = new ModelosDao_Impl(this);
        }
        return _modelosDao;
      }
    }
  }

  @Override
  public MovcajaDao movcajaDao() {
    if (_movcajaDao != null) {
      return _movcajaDao;
    } else {
      synchronized(this) {
        if(_movcajaDao == null) {
          _movcajaDao = new MovcajaDao_Impl(this);
        }
        return _movcajaDao;
      }
    }
  }

  @Override
  public MovstockDao movstockDao() {
    if (_movstockDao != null) {
      return _movstockDao;
    } else {
      synchronized(this) {
        if(_movstockDao == null) {
          _movstockDao = new MovstockDao_Impl(this);
        }
        return _movstockDao;
      }
    }
  }

  @Override
  public MovstockitemsDao movstockitemsDao() {
    if (_movstockitemsDao != null) {
      return _movstockitemsDao;
    } else {
      synchronized(this) {
        if(_movstockitemsDao == null) {
          _movstockitemsDao = new MovstockitemsDao_Impl(this);
        }
        return _movstockitemsDao;
      }
    }
  }

  @Override
  public NotificacionesDao notificacionesDao() {
    if (_notificacionesDao != null) {
      return _notificacionesDao;
    } else {
      synchronized(this) {
        if(_notificacionesDao == null) {
          _notificacionesDao = new NotificacionesDao_Impl(this);
        }
        return _notificacionesDao;
      }
    }
  }

  @Override
  public OperadoresDao operadoresDao() {
    if (_operadoresDao != null) {
      return _operadoresDao;
    } else {
      synchronized(this) {
        if(_operadoresDao == null) {
          _operadoresDao = new OperadoresDao_Impl(this);
        }
        return _operadoresDao;
      }
    }
  }

  @Override
  public ParametrosDao parametrosDao() {
    if (_parametrosDao != null) {
      return _parametrosDao;
    } else {
      synchronized(this) {
        if(_parametrosDao == null) {
          _parametrosDao = new ParametrosDao_Impl(this);
        }
        return _parametrosDao;
      }
    }
  }

  @Override
  public PedidosDao pedidosDao() {
    if (_pedidosDao != null) {
      return _pedidosDao;
    } else {
      synchronized(this) {
        if(_pedidosDao == null) {
          _pedidosDao = new PedidosDao_Impl(this);
        }
        return _pedidosDao;
      }
    }
  }

  @Override
  public PedidositemsDao pedidositemsDao() {
    if (_pedidositemsDao != null) {
      return _pedidositemsDao;
    } else {
      synchronized(this) {
        if(_pedidositemsDao == null) {
          _pedidositemsDao = new PedidositemsDao_Impl(this);
        }
        return _pedidositemsDao;
      }
    }
  }

  @Override
  public PedidosstockDao pedidosstockDao() {
    if (_pedidosstockDao != null) {
      return _pedidosstockDao;
    } else {
      synchronized(this) {
        if(_pedidosstockDao == null) {
          _pedidosstockDao = new PedidosstockDao_Impl(this);
        }
        return _pedidosstockDao;
      }
    }
  }

  @Override
  public PermisosxrolDao permisosxrolDao() {
    if (_permisosxrolDao != null) {
      return _permisosxrolDao;
    } else {
      synchronized(this) {
        if(_permisosxrolDao == null) {
          _permisosxrolDao = new PermisosxrolDao_Impl(this);
        }
        return _permisosxrolDao;
      }
    }
  }

  @Override
  public ProductosDao productosDao() {
    if (_productosDao != null) {
      return _productosDao;
    } else {
      synchronized(this) {
        if(_productosDao == null) {
          _productosDao = new ProductosDao_Impl(this);
        }
        return _productosDao;
      }
    }
  }

  @Override
  public ProductosextendidoDao productosextendidoDao() {
    if (_productosextendidoDao != null) {
      return _productosextendidoDao;
    } else {
      synchronized(this) {
        if(_productosextendidoDao == null) {
          _productosextendidoDao = new ProductosextendidoDao_Impl(this);
        }
        return _productosextendidoDao;
      }
    }
  }

  @Override
  public PromocionesDao promocionesDao() {
    if (_promocionesDao != null) {
      return _promocionesDao;
    } else {
      synchronized(this) {
        if(_promocionesDao == null) {
          _promocionesDao = new PromocionesDao_Impl(this);
        }
        return _promocionesDao;
      }
    }
  }

  @Override
  public ProveedoresDao proveedoresDao() {
    if (_proveedoresDao != null) {
      return _proveedoresDao;
    } else {
      synchronized(this) {
        if(_proveedoresDao == null) {
          _proveedoresDao = new ProveedoresDao_Impl(this);
        }
        return _proveedoresDao;
      }
    }
  }

  @Override
  public PuntosventaDao puntosventaDao() {
    if (_puntosventaDao != null) {
      return _puntosventaDao;
    } else {
      synchronized(this) {
        if(_puntosventaDao == null) {
          _puntosventaDao = new PuntosventaDao_Impl(this);
        }
        return _puntosventaDao;
      }
    }
  }

  @Override
  public RegistroDao registroDao() {
    if (_registroDao != null) {
      return _registroDao;
    } else {
      synchronized(this) {
        if(_registroDao == null) {
          _registroDao = new RegistroDao_Impl(this);
        }
        return _registroDao;
      }
    }
  }

  @Override
  public RenglonesDao renglonesDao() {
    if (_renglonesDao != null) {
      return _renglonesDao;
    } else {
      synchronized(this) {
        if(_renglonesDao == null) {
          _renglonesDao = new RenglonesDao_Impl(this);
        }
        return _renglonesDao;
      }
    }
  }

  @Override
  public RolesDao rolesDao() {
    if (_rolesDao != null) {
      return _rolesDao;
    } else {
      synchronized(this) {
        if(_rolesDao == null) {
          _rolesDao = new RolesDao_Impl(this);
        }
        return _rolesDao;
      }
    }
  }

  @Override
  public SecuenciasDao secuenciasDao() {
    if (_secuenciasDao != null) {
      return _secuenciasDao;
    } else {
      synchronized(this) {
        if(_secuenciasDao == null) {
          _secuenciasDao = new SecuenciasDao_Impl(this);
        }
        return _secuenciasDao;
      }
    }
  }

  @Override
  public StockenfechaDao stockenfechaDao() {
    if (_stockenfechaDao != null) {
      return _stockenfechaDao;
    } else {
      synchronized(this) {
        if(_stockenfechaDao == null) {
          _stockenfechaDao = new StockenfechaDao_Impl(this);
        }
        return _stockenfechaDao;
      }
    }
  }

  @Override
  public SucursalesDao sucursalesDao() {
    if (_sucursalesDao != null) {
      return _sucursalesDao;
    } else {
      synchronized(this) {
        if(_sucursalesDao == null) {
          _sucursalesDao = new SucursalesDao_Impl(this);
        }
        return _sucursalesDao;
      }
    }
  }

  @Override
  public TiposcondpagoDao tiposcondpagoDao() {
    if (_tiposcondpagoDao != null) {
      return _tiposcondpagoDao;
    } else {
      synchronized(this) {
        if(_tiposcondpagoDao == null) {
          _tiposcondpagoDao = new TiposcondpagoDao_Impl(this);
        }
        return _tiposcondpagoDao;
      }
    }
  }

  @Override
  public TiposcondventaDao tiposcondventaDao() {
    if (_tiposcondventaDao != null) {
      return _tiposcondventaDao;
    } else {
      synchronized(this) {
        if(_tiposcondventaDao == null) {
          _tiposcondventaDao = new TiposcondventaDao_Impl(this);
        }
        return _tiposcondventaDao;
      }
    }
  }

  @Override
  public TiposclienteDao tiposclienteDao() {
    if (_tiposclienteDao != null) {
      return _tiposclienteDao;
    } else {
      synchronized(this) {
        if(_tiposclienteDao == null) {
          _tiposclienteDao = new TiposclienteDao_Impl(this);
        }
        return _tiposclienteDao;
      }
    }
  }

  @Override
  public TiposmovcajaDao tiposmovcajaDao() {
    if (_tiposmovcajaDao != null) {
      return _tiposmovcajaDao;
    } else {
      synchronized(this) {
        if(_tiposmovcajaDao == null) {
          _tiposmovcajaDao = new TiposmovcajaDao_Impl(this);
        }
        return _tiposmovcajaDao;
      }
    }
  }

  @Override
  public TiposmovstockDao tiposmovstockDao() {
    if (_tiposmovstockDao != null) {
      return _tiposmovstockDao;
    } else {
      synchronized(this) {
        if(_tiposmovstockDao == null) {
          _tiposmovstockDao = new TiposmovstockDao_Impl(this);
        }
        return _tiposmovstockDao;
      }
    }
  }

  @Override
  public VendedoresDao vendedoresDao() {
    if (_vendedoresDao != null) {
      return _vendedoresDao;
    } else {
      synchronized(this) {
        if(_vendedoresDao == null) {
          _vendedoresDao = new VendedoresDao_Impl(this);
        }
        return _vendedoresDao;
      }
    }
  }

  /**
   * This follows the same pattern as the other accessors. The first caller pays the construction
   * cost while holding the shared lock, and any other thread requesting a not-yet-created DAO
   * waits until it finishes.
   */
  @Override
  public VentasDao ventasDao() {
    if (_ventasDao != null) {
      return _ventasDao;
    } else {
      synchronized(this) {
        if(_ventasDao == null) {
          _ventasDao = new VentasDao_Impl(this);
        }
        return _ventasDao;
      }
    }
  }

  @Override
  public VentasitemsDao ventasitemsDao() {
    if (_ventasitemsDao != null) {
      return _ventasitemsDao;
    } else {
      synchronized(this) {
        if(_ventasitemsDao == null) {
          _ventasitemsDao = new VentasitemsDao_Impl(this);
        }
        return _ventasitemsDao;
      }
    }
  }

  @Override
  public VentasstockDao ventasstockDao() {
    if (_ventasstockDao != null) {
      return _ventasstockDao;
    } else {
      synchronized(this) {
        if(_ventasstockDao == null) {
          _ventasstockDao = new VentasstockDao_Impl(this);
        }
        return _ventasstockDao;
      }
    }
  }
}
