package com.belnerel.express.database;

/**
 * Unchecked-conversion warnings are silenced for the whole class, so raw or unchecked casts
 * anywhere in it compile without a warning.
 */
@SuppressWarnings("unchecked")
public final class ExpressRoomDatabase_Impl extends ExpressRoomDatabase {
  /**
   * Every DAO field below is volatile, so a reference written on one thread is visible to all
   * other threads without a lock. Volatile does not make a check-then-assign atomic, so two
   * threads could each see null and assign. Every field stays null until it is assigned.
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

  private volatile DepositoxptovtaDao _depositoxptovtaDao;

  private volatile EmpresasDao _empresasDao;

  private volatile FamiliasDao _familiasDao;

  private volatile FperroresDao _fperroresDao;

  private volatile ImpuestosDao _impuestosDao;

  private volatile ImpuestosxcompraDao _impuestosxcompraDao;

  private volatile ModelosDao _modelosDao;

  private volatile MovcajaDao _movcajaDao;

  private volatile MovstockDao _movstockDao;

  private volatile MovstockitemsDao _movstockitemsDao;

  private volatile NotificacionesDao _notificacionesDao;

  private volatile OperadoresDao _operadoresDao;

  private volatile ParametrosDao _parametrosDao;

  private volatile PedidosDao _pedidosDao;

  private volatile PedidositemsDao _pedidositemsDao;

  private volatile PedidosstockDao _pedidosstockDao;

  private volatile PermisosxrolDao _permisosxrolDao;

  private volatile ProductosDao _productosDao;

  private volatile ProductosextendidoDao _productosextendidoDao;

  private volatile PromocionesDao _promocionesDao;

  private volatile ProveedoresDao _proveedoresDao;

  private volatile PuntosventaDao _puntosventaDao;

  private volatile RegistroDao _registroDao;

  private volatile RenglonesDao _renglonesDao;

  private volatile RolesDao _rolesDao;

  private volatile SecuenciasDao _secuenciasDao;

  private volatile StockenfechaDao _stockenfechaDao;

  private volatile SucursalesDao _sucursalesDao;

  private volatile TiposclienteDao _tiposclienteDao;

  private volatile TiposcondpagoDao _tiposcondpagoDao;

  private volatile TiposcondventaDao _tiposcondventaDao;

  private volatile TiposmovcajaDao _tiposmovcajaDao;

  private volatile TiposmovstockDao _tiposmovstockDao;

  private volatile VendedoresDao _vendedoresDao;

  private volatile VentasDao _ventasDao;

  private volatile VentasitemsDao _ventasitemsDao;

  private volatile VentasstockDao _ventasstockDao;

}
