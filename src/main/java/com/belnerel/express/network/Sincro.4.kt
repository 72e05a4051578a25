package com.belnerel.express.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.belnerel.express.Globales
import com.belnerel.express.data.ListaBilletes
import com.belnerel.express.data.ListaBilletesxmovcaja
import com.belnerel.express.data.ListaCajas
import com.belnerel.express.data.ListaClientes
import com.belnerel.express.data.ListaCompras
import com.belnerel.express.data.ListaComprasitems
import com.belnerel.express.data.ListaConfiguracion
import com.belnerel.express.data.ListaCuotasxcondpago
import com.belnerel.express.data.ListaDepositos
import com.belnerel.express.data.ListaDepositoxptovta
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaFamilias
import com.belnerel.express.data.ListaFperrores
import com.belnerel.express.data.ListaImpuestos
import com.belnerel.express.data.ListaImpuestosxcompra
import com.belnerel.express.data.ListaModelos
import com.belnerel.express.data.ListaMovcaja
import com.belnerel.express.data.ListaMovstock
import com.belnerel.express.data.ListaMovstockitems
import com.belnerel.express.data.ListaNotificaciones
import com.belnerel.express.data.ListaOperadores
import com.belnerel.express.data.ListaParametros
import com.belnerel.express.data.ListaPedidos
import com.belnerel.express.data.ListaPedidositems
import com.belnerel.express.data.ListaPedidosstock
import com.belnerel.express.data.ListaPermisosxrol
import com.belnerel.express.data.ListaProductos
import com.belnerel.express.data.ListaProductosextendido
import com.belnerel.express.data.ListaPromociones
import com.belnerel.express.data.ListaProveedores
import com.belnerel.express.data.ListaPuntosventa
import com.belnerel.express.data.ListaRegistro
import com.belnerel.express.data.ListaRoles
import com.belnerel.express.data.ListaSecuencias
import com.belnerel.express.data.ListaStockenfecha
import com.belnerel.express.data.ListaSucursales
import com.belnerel.express.data.ListaTiposcliente
import com.belnerel.express.data.ListaTiposcondpago
import com.belnerel.express.data.ListaTiposcondventa
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.ListaTiposmovstock
import com.belnerel.express.data.ListaVendedores
import com.belnerel.express.data.ListaVentas
import com.belnerel.express.data.ListaVentasitems
import com.belnerel.express.data.ListaVentasstock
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

// Holds the DAOs and the Gson instance; takes a JSON array for a named table,
// fills in missing insert and update dates, and stores the rows through the
// matching DAO.
class Sincro {

    /**
     * Every lateinit field here, gson and each DAO, has to be assigned before it is read. Reading
     * one that was never set throws UninitializedPropertyAccessException. Each DAO is read only
     * inside its own branch below, so an unset DAO fails only when a batch for that table arrives.
     * Every recognised table needs gson.
     */
    private lateinit var gson: Gson

    // Declaración del DAO
    private lateinit var billetesDao: BilletesDao
    private lateinit var billetesxmovcajaDao: BilletesxmovcajaDao
    private lateinit var cajasDao: CajasDao
    private lateinit var clientesDao: ClientesDao
    private lateinit var comprasDao: ComprasDao
    private lateinit var comprasitemsDao: ComprasitemsDao
    private lateinit var configuracionDao: ConfiguracionDao
    private lateinit var cuotasxcondpagoDao: CuotasxcondpagoDao
    private lateinit var depositosDao: DepositosDao
    private lateinit var depositoxptovtaDao: DepositoxptovtaDao
    private lateinit var empresasDao: EmpresasDao
    private lateinit var familiasDao: FamiliasDao
    private lateinit var fperroresDao: FperroresDao
    private lateinit var impuestosDao: ImpuestosDao
    private lateinit var impuestosxcompraDao: ImpuestosxcompraDao
    private lateinit var modelosDao: ModelosDao
    private lateinit var movcajaDao: MovcajaDao
    private lateinit var movstockDao: MovstockDao
    private lateinit var movstockitemsDao: MovstockitemsDao
    private lateinit var notificacionesDao: NotificacionesDao
    private lateinit var operadoresDao: OperadoresDao
    private lateinit var parametrosDao: ParametrosDao
    private lateinit var pedidosDao: PedidosDao
    private lateinit var pedidositemsDao: PedidositemsDao
    private lateinit var pedidosstockDao: PedidosstockDao
    private lateinit var permisosxrolDao: PermisosxrolDao
    private lateinit var productosDao: ProductosDao
    private lateinit var productosextendidoDao: ProductosextendidoDao
    private lateinit var promocionesDao: PromocionesDao
    private lateinit var proveedoresDao: ProveedoresDao
    private lateinit var puntosventaDao: PuntosventaDao
    private lateinit var registroDao: RegistroDao
    private lateinit var rolesDao: RolesDao
    private lateinit var secuenciasDao: SecuenciasDao
    private lateinit var stockenfechaDao: StockenfechaDao
    private lateinit var sucursalesDao: SucursalesDao
    private lateinit var tiposcondpagoDao: TiposcondpagoDao
    private lateinit var tiposcondventaDao: TiposcondventaDao
    private lateinit var tiposclienteDao: TiposclienteDao
    private lateinit var tiposmovcajaDao: TiposmovcajaDao
    private lateinit var tiposmovstockDao: TiposmovstockDao
    private lateinit var vendedoresDao: VendedoresDao
    private lateinit var ventasDao: VentasDao
    private lateinit var ventasitemsDao: VentasitemsDao
    private lateinit var ventasstockDao: VentasstockDao

    /**
     * Stores one batch of rows for the table named by sTabla. The name is matched without regard
     * to case. The whole array is turned into the table's Lista type before any row is written, so
     * a parse error throws out of this function with nothing from the batch stored. An empty array
     * gives an empty list, which is still handed to the DAO. The function is suspend so the DAO
     * calls can suspend, and it must be called from a coroutine.
     */
    private suspend fun procesarEInsertarLote(sTabla: String, jArray: JsonArray) {

        // Read once per call, so every row filled in this batch gets the same stamp rather than
        // one that moves row by row. It is read even when the table name turns out not to be
        // recognised.
        val now = Globales.nowString()

        // lowercase() does not depend on the device locale, so "Billetes", "BILLETES" and
        // "billetes" all reach the same branch. Labels must be written in lower case or they can
        // never match. The when compares whole strings and takes the first equal label, so a
        // repeated label would leave the later branch unreachable. Adding a table needs a label,
        // its Lista type and its DAO field.
        when (sTabla.lowercase()) {
            "billetes" -> {
                // Gson maps each array element onto the list's element type. An element whose
                // shape does not fit throws here, before the loop and the insert run.
                val lista = gson.fromJson(jArray, ListaBilletes::class.java)
                // The defaults are written into the deserialized objects themselves. This loop
                // must stay before the insert call, or rows are stored with the nulls they arrived
                // with.
                lista.forEach {
                    // Only a null is replaced, and a value sent in the JSON is kept. Example with
                    // now = T: rows {insertedon=null, updatedon=null} and {insertedon=A,
                    // updatedon=null} become {T, T} and {A, T}. The two fields are filled
                    // independently, so a row can keep a sent insertedon and get a local
                    // updatedon.
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                // The whole list goes to the DAO in one call. How rows that already exist are
                // treated is decided by that DAO method, not here.
                billetesDao.insertarBilletes(lista)
            }

            "billetesxmovcaja" -> {
                // This is its own case. "billetesxmovcaja" never falls into "billetes", because
                // labels are compared as whole strings, not as prefixes. The same holds for
                // comprasitems and compras, impuestosxcompra and impuestos, movstockitems and
                // movstock, pedidositems and pedidos, ventasitems and ventas, and
                // productosextendido and productos.
                val lista = gson.fromJson(jArray, ListaBilletesxmovcaja::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                billetesxmovcajaDao.insertarBilletesxmovcaja(lista)
            }

            "cajas" -> {
                val lista = gson.fromJson(jArray, ListaCajas::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                cajasDao.insertarCajas(lista)
            }

            "clientes" -> {
                val lista = gson.fromJson(jArray, ListaClientes::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                clientesDao.insertarClientes(lista)
            }

            "compras" -> {
                val lista = gson.fromJson(jArray, ListaCompras::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                comprasDao.insertarCompras(lista)
            }

            "comprasitems" -> {
                // Each call stores a single table, so whether compras rows arrive before their
                // comprasitems is up to the caller. Nothing in this function links the two
                // batches.
                val lista = gson.fromJson(jArray, ListaComprasitems::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                comprasitemsDao.insertarComprasitems(lista)
            }

            "configuracion" -> {
                val lista = gson.fromJson(jArray, ListaConfiguracion::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                configuracionDao.insertarConfiguracion(lista)
            }

            "cuotasxcondpago" -> {
                val lista = gson.fromJson(jArray, ListaCuotasxcondpago::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                cuotasxcondpagoDao.insertarCuotasxcondpago(lista)
            }

            "depositos" -> {
                val lista = gson.fromJson(jArray, ListaDepositos::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                depositosDao.insertarDepositos(lista)
            }

            "depositoxptovta" -> {
                val lista = gson.fromJson(jArray, ListaDepositoxptovta::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                depositoxptovtaDao.insertarDepositoxptovta(lista)
            }

            "empresas" -> {
                val lista = gson.fromJson(jArray, ListaEmpresas::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                empresasDao.insertarEmpresas(lista)
            }

            "familias" -> {
                val lista = gson.fromJson(jArray, ListaFamilias::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                familiasDao.insertarFamilias(lista)
            }

            "fperrores" -> {
                val lista = gson.fromJson(jArray, ListaFperrores::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                fperroresDao.insertarFperrores(lista)
            }

            "impuestos" -> {
                val lista = gson.fromJson(jArray, ListaImpuestos::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                impuestosDao.insertarImpuestos(lista)
            }

            "impuestosxcompra" -> {
                val lista = gson.fromJson(jArray, ListaImpuestosxcompra::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                impuestosxcompraDao.insertarImpuestosxcompra(lista)
            }

            "modelos" -> {
                val lista = gson.fromJson(jArray, ListaModelos::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                modelosDao.insertarModelos(lista)
            }

            "movcaja" -> {
                val lista = gson.fromJson(jArray, ListaMovcaja::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                movcajaDao.insertarMovcaja(lista)
            }

            "movstock" -> {
                val lista = gson.fromJson(jArray, ListaMovstock::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                movstockDao.insertarMovstock(lista)
            }

            "movstockitems" -> {
                val lista = gson.fromJson(jArray, ListaMovstockitems::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                movstockitemsDao.insertarMovstockitems(lista)
            }

            "notificaciones" -> {
                val lista = gson.fromJson(jArray, ListaNotificaciones::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                notificacionesDao.insertarNotificaciones(lista)
            }

            "operadores" -> {
                val lista = gson.fromJson(jArray, ListaOperadores::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                operadoresDao.insertarOperadores(lista)
            }

            "parametros" -> {
                val lista = gson.fromJson(jArray, ListaParametros::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                parametrosDao.insertarParametros(lista)
            }

            "pedidos" -> {
                val lista = gson.fromJson(jArray, ListaPedidos::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                pedidosDao.insertarPedidos(lista)
            }

            "pedidositems" -> {
                val lista = gson.fromJson(jArray, ListaPedidositems::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                pedidositemsDao.insertarPedidositems(lista)
            }

            "pedidosstock" -> {
                val lista = gson.fromJson(jArray, ListaPedidosstock::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                pedidosstockDao.insertarPedidosstock(lista)
            }

            "permisosxrol" -> {
                val lista = gson.fromJson(jArray, ListaPermisosxrol::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                permisosxrolDao.insertarPermisosxrol(lista)
            }

            "productos" -> {
                val lista = gson.fromJson(jArray, ListaProductos::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                productosDao.insertarProductos(lista)
            }

            "productosextendido" -> {
                val lista = gson.fromJson(jArray, ListaProductosextendido::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                productosextendidoDao.insertarProductosextendido(lista)
            }

            "promociones" -> {
                val lista = gson.fromJson(jArray, ListaPromociones::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                promocionesDao.insertarPromociones(lista)
            }

            "proveedores" -> {
                val lista = gson.fromJson(jArray, ListaProveedores::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                proveedoresDao.insertarProveedores(lista)
            }

            "puntosventa" -> {
                val lista = gson.fromJson(jArray, ListaPuntosventa::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                puntosventaDao.insertarPuntosventa(lista)
            }

            "registro" -> {
                val lista = gson.fromJson(jArray, ListaRegistro::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                registroDao.insertarRegistro(lista)
            }

            "roles" -> {
                val lista = gson.fromJson(jArray, ListaRoles::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                rolesDao.insertarRoles(lista)
            }

            "secuencias" -> {
                val lista = gson.fromJson(jArray, ListaSecuencias::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                secuenciasDao.insertarSecuencias(lista)
            }

            "stockenfecha" -> {
                val lista = gson.fromJson(jArray, ListaStockenfecha::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                stockenfechaDao.insertarStockenfecha(lista)
            }

            "sucursales" -> {
                val lista = gson.fromJson(jArray, ListaSucursales::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                sucursalesDao.insertarSucursales(lista)
            }

            "tiposcliente" -> {
                val lista = gson.fromJson(jArray, ListaTiposcliente::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                tiposclienteDao.insertarTiposcliente(lista)
            }

            "tiposcondpago" -> {
                val lista = gson.fromJson(jArray, ListaTiposcondpago::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                tiposcondpagoDao.insertarTiposcondpago(lista)
            }

            "tiposcondventa" -> {
                val lista = gson.fromJson(jArray, ListaTiposcondventa::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                tiposcondventaDao.insertarTiposcondventa(lista)
            }

            "tiposmovcaja" -> {
                val lista = gson.fromJson(jArray, ListaTiposmovcaja::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                tiposmovcajaDao.insertarTiposmovcaja(lista)
            }

            "tiposmovstock" -> {
                val lista = gson.fromJson(jArray, ListaTiposmovstock::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                tiposmovstockDao.insertarTiposmovstock(lista)
            }

            "vendedores" -> {
                val lista = gson.fromJson(jArray, ListaVendedores::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                vendedoresDao.insertarVendedores(lista)
            }


            "ventas" -> {
                val lista = gson.fromJson(jArray, ListaVentas::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                ventasDao.insertarVentas(lista)
            }

            "ventasitems" -> {
                val lista = gson.fromJson(jArray, ListaVentasitems::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                ventasitemsDao.insertarVentasitems(lista)
            }

            "ventasstock" -> {
                val lista = gson.fromJson(jArray, ListaVentasstock::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                ventasstockDao.insertarVentasstock(lista)
            }

            else -> {
                // An unknown or empty table name ends here. The batch is dropped and only logged
                // under the tag SINCRO, and no exception reaches the caller. The caller therefore
                // cannot tell from this function whether the rows were stored.
                Log.e("SINCRO", "Tabla no reconocida: $sTabla")
            }

        }
    }

}
