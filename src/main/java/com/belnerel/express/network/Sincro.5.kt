package com.belnerel.express.network

import android.util.Log
import com.belnerel.express.database.AppDatabase
import com.belnerel.express.database.BilletesDao
import com.belnerel.express.database.BilletesxmovcajaDao
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ComprasDao
import com.belnerel.express.database.ComprasitemsDao
import com.belnerel.express.database.ConfiguracionDao
import com.belnerel.express.database.CuotasxcondpagoDao
import com.belnerel.express.database.DepositosDao
import com.belnerel.express.database.DepositoxptovtaDao
import com.belnerel.express.database.EmpresasDao
import com.belnerel.express.database.FamiliasDao
import com.belnerel.express.database.FperroresDao
import com.belnerel.express.database.ImpuestosDao
import com.belnerel.express.database.ImpuestosxcompraDao
import com.belnerel.express.database.ModelosDao
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.MovstockDao
import com.belnerel.express.database.MovstockitemsDao
import com.belnerel.express.database.NotificacionesDao
import com.belnerel.express.database.OperadoresDao
import com.belnerel.express.database.ParametrosDao
import com.belnerel.express.database.PedidosDao
import com.belnerel.express.database.PedidositemsDao
import com.belnerel.express.database.PedidosstockDao
import com.belnerel.express.database.PermisosxrolDao
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.ProductosextendidoDao
import com.belnerel.express.database.PromocionesDao
import com.belnerel.express.database.ProveedoresDao
import com.belnerel.express.database.PuntosventaDao
import com.belnerel.express.database.RegistroDao
import com.belnerel.express.database.RolesDao
import com.belnerel.express.database.SecuenciasDao
import com.belnerel.express.database.StockenfechaDao
import com.belnerel.express.database.SucursalesDao
import com.belnerel.express.database.TiposclienteDao
import com.belnerel.express.database.TiposcondpagoDao
import com.belnerel.express.database.TiposcondventaDao
import com.belnerel.express.database.TiposmovcajaDao
import com.belnerel.express.database.TiposmovstockDao
import com.belnerel.express.database.VendedoresDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.database.VentasitemsDao
import com.belnerel.express.database.VentasstockDao

/**
 * Holds one DAO per table the sync touches, each taken once from the given AppDatabase when the
 * object is built. A table without a field here cannot be reached by the methods below.
 */
class Sincro(
    appDatabase: AppDatabase
) {
    // DAOs necesarios
    private val billetesDao: BilletesDao = appDatabase.billetesDao()
    private val billetesxmovcajaDao: BilletesxmovcajaDao = appDatabase.billetesxmovcajaDao()
    private val cajasDao: CajasDao = appDatabase.cajasDao()
    private val clientesDao: ClientesDao = appDatabase.clientesDao()
    private val comprasDao: ComprasDao = appDatabase.comprasDao()
    private val comprasitemsDao: ComprasitemsDao = appDatabase.comprasitemsDao()
    private val configuracionDao: ConfiguracionDao = appDatabase.configuracionDao()
    private val cuotasxcondpagoDao: CuotasxcondpagoDao = appDatabase.cuotasxcondpagoDao()
    private val depositosDao: DepositosDao = appDatabase.depositosDao()
    private val depositoxptovtaDao: DepositoxptovtaDao = appDatabase.depositoxptovtaDao()
    private val empresasDao: EmpresasDao = appDatabase.empresasDao()
    private val familiasDao: FamiliasDao = appDatabase.familiasDao()
    private val fperroresDao: FperroresDao = appDatabase.fperroresDao()
    private val impuestosDao: ImpuestosDao = appDatabase.impuestosDao()
    private val impuestosxcompraDao: ImpuestosxcompraDao = appDatabase.impuestosxcompraDao()
    private val modelosDao: ModelosDao = appDatabase.modelosDao()
    private val movcajaDao: MovcajaDao = appDatabase.movcajaDao()
    private val movstockDao: MovstockDao = appDatabase.movstockDao()
    private val movstockitemsDao: MovstockitemsDao = appDatabase.movstockitemsDao()
    private val notificacionesDao: NotificacionesDao = appDatabase.notificacionesDao()
    private val operadoresDao: OperadoresDao = appDatabase.operadoresDao()
    private val parametrosDao: ParametrosDao = appDatabase.parametrosDao()
    private val pedidosDao: PedidosDao = appDatabase.pedidosDao()
    private val pedidositemsDao: PedidositemsDao = appDatabase.pedidositemsDao()
    private val pedidosstockDao: PedidosstockDao = appDatabase.pedidosstockDao()
    private val permisosxrolDao: PermisosxrolDao = appDatabase.permisosxrolDao()
    private val productosDao: ProductosDao = appDatabase.productosDao()
    private val productosextendidoDao: ProductosextendidoDao = appDatabase.productosextendidoDao()
    private val promocionesDao: PromocionesDao = appDatabase.promocionesDao()
    private val proveedoresDao: ProveedoresDao = appDatabase.proveedoresDao()
    private val puntosventaDao: PuntosventaDao = appDatabase.puntosventaDao()
    private val registroDao: RegistroDao = appDatabase.registroDao()
    private val rolesDao: RolesDao = appDatabase.rolesDao()
    private val secuenciasDao: SecuenciasDao = appDatabase.secuenciasDao()
    private val stockenfechaDao: StockenfechaDao = appDatabase.stockenfechaDao()
    private val sucursalesDao: SucursalesDao = appDatabase.sucursalesDao()
    private val tiposcondpagoDao: TiposcondpagoDao = appDatabase.tiposcondpagoDao()
    private val tiposcondventaDao: TiposcondventaDao = appDatabase.tiposcondventaDao()
    private val tiposclienteDao: TiposclienteDao = appDatabase.tiposclienteDao()
    private val tiposmovcajaDao: TiposmovcajaDao = appDatabase.tiposmovcajaDao()
    private val tiposmovstockDao: TiposmovstockDao = appDatabase.tiposmovstockDao()
    private val vendedoresDao: VendedoresDao = appDatabase.vendedoresDao()
    private val ventasDao: VentasDao = appDatabase.ventasDao()
    private val ventasitemsDao: VentasitemsDao = appDatabase.ventasitemsDao()
    private val ventasstockDao: VentasstockDao = appDatabase.ventasstockDao()

    // ===== FUNCIONES DE CONTROL DE MEMORIA =====

    /**
     * Verifica si se debe detener la sincronización por alta memoria (más de 200 MB en uso)
     */
    private fun deberiaDetenerSincronizacion(): Boolean {
        // Measures only this process's Java heap as the runtime reports it. Native allocations are
        // not counted.
        val runtime = Runtime.getRuntime()
        // Used heap is total minus free, divided by 1048576 (1024 × 1024) to get megabytes.
        // Integer division truncates, so 210,000,000 bytes gives 200 rather than 200.27.
        val memoriaUsadaMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576
        // The comparison is strict. A result of exactly 200, meaning anything under 201 MB after
        // truncation, still lets the sync continue.
        return memoriaUsadaMB > 200L
    }

    /**
     * Actualiza la última modificación DML del modelo correspondiente según la tabla
     */
    private suspend fun actualizarUltimaModificacionDML(sTabla: String, ultimaModificacionDML: String?) {
        // Any exception from a DAO call is logged and not rethrown, so callers get no signal that
        // the value was not stored. ultimaModificacionDML is passed through unchanged, null
        // included.
        try {
            // Names are matched after lowercasing, so "Ventas" and "VENTAS" both reach the ventas
            // branch. Kotlin's lowercase() uses the invariant locale, so the device language does
            // not change the match. Every branch key must be written in lower case, or that branch
            // can never be taken.
            when (sTabla.lowercase()) {
                "billetes" -> {
                    // Each branch makes the same call on that table's own DAO. Adding a table
                    // needs a DAO field above and a branch here under its lower-case name.
                    billetesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "billetesxmovcaja" -> {
                    billetesxmovcajaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "cajas" -> {
                    cajasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "clientes" -> {
                    clientesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "compras" -> {
                    comprasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "comprasitems" -> {
                    comprasitemsDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "configuracion" -> {
                    configuracionDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "cuotasxcondpago" -> {
                    cuotasxcondpagoDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "depositos" -> {
                    depositosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "depositoxptovta" -> {
                    depositoxptovtaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "empresas" -> {
                    empresasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "familias" -> {
                    familiasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "fperrores" -> {
                    fperroresDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "impuestos" -> {
                    impuestosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "impuestosxcompra" -> {
                    impuestosxcompraDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "modelos" -> {
                    modelosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "movcaja" -> {
                    movcajaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "movstock" -> {
                    movstockDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "movstockitems" -> {
                    movstockitemsDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "notificaciones" -> {
                    notificacionesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "operadores" -> {
                    operadoresDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "parametros" -> {
                    parametrosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "pedidos" -> {
                    pedidosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "pedidositems" -> {
                    pedidositemsDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "pedidosstock" -> {
                    pedidosstockDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "permisosxrol" -> {
                    permisosxrolDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "productos" -> {
                    productosDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "productosextendido" -> {
                    productosextendidoDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "promociones" -> {
                    promocionesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "proveedores" -> {
                    proveedoresDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "puntosventa" -> {
                    puntosventaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "registro" -> {
                    registroDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "roles" -> {
                    rolesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "secuencias" -> {
                    secuenciasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "sucursales" -> {
                    sucursalesDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "stockenfecha" -> {
                    stockenfechaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "tiposcliente" -> {
                    tiposclienteDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "tiposcondpago" -> {
                    tiposcondpagoDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "tiposcondventa" -> {
                    tiposcondventaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "tiposmovcaja" -> {
                    tiposmovcajaDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "tiposmovstock" -> {
                    tiposmovstockDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "vendedores" -> {
                    vendedoresDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "ventas" -> {
                    ventasDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "ventasitems" -> {
                    ventasitemsDao.actualizarModeloDML(ultimaModificacionDML)
                }
                "ventasstock" -> {
                    ventasstockDao.actualizarModeloDML(ultimaModificacionDML)
                }
                else -> {
                    // An unrecognised name only logs an error. Nothing is thrown and no table is
                    // updated.
                    Log.e("SINCRO", "Tabla no reconocida para actualizar DML: $sTabla")
                }
            }


            Log.d("SINCRO", "Actualizada última modificación DML para $sTabla: ${ultimaModificacionDML}")
        } catch (e: Exception) {
            Log.e("SINCRO", "Error al actualizar última modificación DML para $sTabla", e)
        }
    }

}
