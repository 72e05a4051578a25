package com.belnerel.express.network

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.belnerel.express.data.ListaCajas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaJsonElement
import com.belnerel.express.data.ListaModelos
import com.belnerel.express.data.ListaProveedores
import com.belnerel.express.data.ListaPuntosventa
import com.belnerel.express.data.ListaSecuencias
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
import com.belnerel.express.database.ExpressRoomDatabase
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
import org.json.JSONArray
import java.util.Locale

/**
 * Brings table data from the API into the local Room tables. For each table, the modelos table
 * holds the last change value and a sync type. These decide whether to download, and whether to
 * fetch the whole table or only changed rows.
 */
class Sincro
{
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var INSTANCE: Sincro? = null

        fun getSincro(context: Context): Sincro {
            return INSTANCE ?: synchronized(this) {
                // The application context is kept instead of the caller's, so the singleton does
                // not hold on to an Activity.
                val instance = Sincro(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }

    private val context: Context
    private val comprasitemsDao: ComprasitemsDao
    private val depositoxptovtaDao: DepositoxptovtaDao
    private val tiposclienteDao: TiposclienteDao
    private val billetesxmovcajaDao: BilletesxmovcajaDao
    private val ventasitemsDao: VentasitemsDao
    private val ventasstockDao: VentasstockDao
    private val sucursalesDao: SucursalesDao
    private val tiposcondventaDao: TiposcondventaDao
    private val impuestosxcompraDao: ImpuestosxcompraDao
    private val pedidositemsDao: PedidositemsDao
    private val pedidosstockDao: PedidosstockDao
    private val proveedoresDao: ProveedoresDao
    private val tiposmovcajaDao: TiposmovcajaDao
    private val movstockitemsDao: MovstockitemsDao
    private val productosDao: ProductosDao
    private val tiposcondpagoDao: TiposcondpagoDao
    private val ventasDao: VentasDao
    private val depositosDao: DepositosDao
    private val pedidosDao: PedidosDao
    private val registroDao: RegistroDao
    private val tiposmovstockDao: TiposmovstockDao
    private val productosextendidoDao: ProductosextendidoDao
    private val movstockDao: MovstockDao
    private val impuestosDao: ImpuestosDao
    private val operadoresDao: OperadoresDao
    private val cajasDao: CajasDao
    private val rolesDao: RolesDao
    private val promocionesDao: PromocionesDao
    private val notificacionesDao: NotificacionesDao
    private val vendedoresDao: VendedoresDao
    private val parametrosDao: ParametrosDao
    private val permisosxrolDao: PermisosxrolDao
    private val fperroresDao: FperroresDao
    private val familiasDao: FamiliasDao
    private val billetesDao: BilletesDao
    private val clientesDao: ClientesDao
    private val comprasDao: ComprasDao
    private val stockenfechaDao: StockenfechaDao
    private val empresasDao: EmpresasDao
    private val secuenciasDao: SecuenciasDao
    private val modelosDao: ModelosDao
    private val movcajaDao: MovcajaDao
    private val puntosventaDao: PuntosventaDao
    private val cuotasxcondpagoDao: CuotasxcondpagoDao
    private val configuracionDao: ConfiguracionDao

    // Devuelve un JsonArray con sus registros
    private fun obtenerValorTablaDesdeApi(asCondicion: String = ""): String { // Devuelve un Array de JsObject
        var sCondicion = asCondicion

        // An empty condition sends no q parameter at all.
        if (sCondicion != "")
            sCondicion = "&q=${sCondicion}"

        // The table is always modelos and only the condition varies. Example: "[idtabla]=ventas"
        // becomes "tabla=modelos&q=[idtabla]=ventas". Exceptions from getData are not caught here
        // and reach the caller.
        val sParam = "tabla=modelos${sCondicion}"
        return ExpressEndPoints.getData(sParam)
    }

    // Actualiza local con los datos de la Api
    suspend fun obtenerDatosTablaDesdeApi(sTabla: String, asCondicion: String = ""): Boolean {

        // Downloads one table, optionally filtered by a q condition, and inserts the rows through
        // that table's DAO. An empty table name is logged and returns false without making any
        // request.
        if(sTabla == "")
        {
            Log.e("SINCRO", "No se suministro parametro nombre de tabla")
            return false
        }

        var sJsonData = ""
        var aResultado: ListaJsonElement? = null
        var sCondicion = asCondicion
        if (sCondicion != "")
            sCondicion = "&q=${sCondicion}"

        var bResultado = false

        // Example: table "ventas" with condition C gives "tabla=ventas&q=C".
        val sParam = "tabla=${sTabla}${sCondicion}"

        try {
            // If the request fails, sJsonData stays empty. The exception is dropped here and the
            // failure is handled by the null check below.
            sJsonData = ExpressEndPoints.getData(sParam)
        } catch (e: Exception) { // Error
        }

        // Gson returns null for an empty string, so a failed request skips every insert. Malformed
        // JSON throws from this call instead, and nothing here catches it. Parsing into
        // ListaJsonElement only checks the shape; each branch parses the text again into its own
        // type.
        aResultado = GsonBuilder().create().fromJson(sJsonData, ListaJsonElement::class.java)

        if(aResultado != null)
        {
            // Kotlin's lowercase() does not depend on the device locale, so "Ventas" and "VENTAS"
            // reach the same branch.
            val sLowerRecord = sTabla.lowercase()

            when (sLowerRecord) {
                "modelos" -> {
                    // These six tables go through Gson into typed lists. The rest pass an org.json
                    // JSONArray straight to the DAO.
                    val aModelos = GsonBuilder().create().fromJson(sJsonData, ListaModelos::class.java)
                    modelosDao.insertarModelos(aModelos)
                }
                "proveedores" -> {
                    val aProveedores =
                        GsonBuilder().create().fromJson(sJsonData, ListaProveedores::class.java)
                    proveedoresDao.insertarProveedores(aProveedores)
                }
                "cajas" -> {
                    val aCajas = GsonBuilder().create().fromJson(sJsonData, ListaCajas::class.java)
                    cajasDao.insertarCajas(aCajas)
                }
                "secuencias" -> {
                    val aSecuencias =
                        GsonBuilder().create().fromJson(sJsonData, ListaSecuencias::class.java)
                    secuenciasDao.insertarSecuencias(aSecuencias)
                }
                "empresas" -> {
                    val aEmpresas = GsonBuilder().create().fromJson(sJsonData, ListaEmpresas::class.java)
                    empresasDao.insertarEmpresas(aEmpresas)
                }
                "puntosventa" -> {
                    val aPuntosventa = GsonBuilder().create().fromJson(sJsonData, ListaPuntosventa::class.java)
                    puntosventaDao.insertarPuntosventas(aPuntosventa)
                }

                // TABLE 1.0 JSON
                "billetes" -> {
                    // The JSONArray constructor throws JSONException if the body is not a JSON
                    // array. Nothing in this method catches it.
                    val aBilletesArray = JSONArray(sJsonData)
                    billetesDao.insertarBilletes(aBilletesArray)
                }
                "billetesxmovcaja" -> {
                    val aBilletesxmovcajaArray = JSONArray(sJsonData)
                    billetesxmovcajaDao.insertarBilletesxmovcaja(aBilletesxmovcajaArray)
                }
                "comprasitems" -> {
                    val aComprasitemsArray = JSONArray(sJsonData)
                    comprasitemsDao.insertarComprasitems(aComprasitemsArray)
                }
                "cuotasxcondpago" -> {
                    val aCuotasxcondpagoArray = JSONArray(sJsonData)
                    cuotasxcondpagoDao.insertarCuotasxcondpago(aCuotasxcondpagoArray)
                }
                "depositos" -> {
                    val aDepositosArray = JSONArray(sJsonData)
                    depositosDao.insertarDepositos(aDepositosArray)
                }
                "depositosxptovta" -> {
                    val aDepositosxptovtaArray = JSONArray(sJsonData)
                    depositoxptovtaDao.insertarDepositosxptovta(aDepositosxptovtaArray)
                }
                "impuestos" -> {
                    val aImpuestosArray = JSONArray(sJsonData)
                    impuestosDao.insertarImpuestos(aImpuestosArray)
                }
                "movcaja" -> {
                    val aMovcajaArray = JSONArray(sJsonData)
                    movcajaDao.insertarMovcajas(aMovcajaArray)
                }
                "pedidositems" -> {
                    val aPedidositemsArray = JSONArray(sJsonData)
                    pedidositemsDao.insertarPedidositems(aPedidositemsArray)
                }
                "pedidosstock" -> {
                    val aPedidosstockArray = JSONArray(sJsonData)
                    pedidosstockDao.insertarPedidosstock(aPedidosstockArray)
                }
                "productosextendido" -> {
                    val aProductosextendidoArray = JSONArray(sJsonData)
                    productosextendidoDao.insertarProductosextendido(aProductosextendidoArray)
                }
                "stockenfecha" -> {
                    val aStockenfechaArray = JSONArray(sJsonData)
                    stockenfechaDao.insertarStockenfechas(aStockenfechaArray)
                }
                "ventasitems" -> {
                    val aVentasitemsArray = JSONArray(sJsonData)
                    ventasitemsDao.insertarVentasitems(aVentasitemsArray)
                }
                "ventasstock" -> {
                    val aVentasstockArray = JSONArray(sJsonData)
                    ventasstockDao.insertarVentasstock(aVentasstockArray)
                }
                "clientes" -> {
                    val aClientesArray = JSONArray(sJsonData)
                    clientesDao.insertarClientes(aClientesArray)
                }

                //TABLE 2.0 Json
                "sucursales" -> {
                    val aSucursalesjsonArray = JSONArray(sJsonData)
                    sucursalesDao.insertarSucursales(aSucursalesjsonArray)
                }
                "tiposcondventa" -> {
                    val aTiposcondventajsonArray = JSONArray(sJsonData)
                    tiposcondventaDao.insertarTiposcondventa(aTiposcondventajsonArray)
                }
                "impuestosxcompra" -> {
                    val aImpuestosxcomprajsonArray = JSONArray(sJsonData)
                    impuestosxcompraDao.insertarImpuestosxcompra(aImpuestosxcomprajsonArray)
                }
                "tiposmovcaja" -> {
                    val aTiposmovcajajsonArray = JSONArray(sJsonData)
                    tiposmovcajaDao.insertarTiposmovcaja(aTiposmovcajajsonArray)
                }
                "movstockitems" -> {
                    val aMovstockitemsjsonArray = JSONArray(sJsonData)
                    movstockitemsDao.insertarMovstockitems(aMovstockitemsjsonArray)
                }
                "productos" -> {
                    val aProductosjsonArray = JSONArray(sJsonData)
                    productosDao.insertarProductos(aProductosjsonArray)
                }
                "tiposcondpago" -> {
                    val aTiposcondpagojsonArray = JSONArray(sJsonData)
                    tiposcondpagoDao.insertarTiposcondpago(aTiposcondpagojsonArray)
                }
                "ventas" -> {
                    val aVentasjsonArray = JSONArray(sJsonData)
                    ventasDao.insertarVentas(aVentasjsonArray)
                }
                "pedidos" -> {
                    val aPedidosjsonArray = JSONArray(sJsonData)
                    pedidosDao.insertarPedidos(aPedidosjsonArray)
                }
                "tiposmovstock" -> {
                    val aTiposmovstockjsonArray = JSONArray(sJsonData)
                    tiposmovstockDao.insertarTiposmovstock(aTiposmovstockjsonArray)
                }
                "movstock" -> {
                    val aMovstockjsonArray = JSONArray(sJsonData)
                    movstockDao.insertarMovstock(aMovstockjsonArray)
                }
                "operadores" -> {
                    val aOperadoresjsonArray = JSONArray(sJsonData)
                    operadoresDao.insertarOperadores(aOperadoresjsonArray)
                }
                "roles" -> {
                    val aRolesjsonArray = JSONArray(sJsonData)
                    rolesDao.insertarRoles(aRolesjsonArray)
                }
                "promociones" -> {
                    val aPromocionesjsonArray = JSONArray(sJsonData)
                    promocionesDao.insertarPromociones(aPromocionesjsonArray)
                }
                "notificaciones" -> {
                    val aNotificacionesjsonArray = JSONArray(sJsonData)
                    notificacionesDao.insertarNotificaciones(aNotificacionesjsonArray)
                }
                "vendedores" -> {
                    val aVendedoresjsonArray = JSONArray(sJsonData)
                    vendedoresDao.insertarVendedores(aVendedoresjsonArray)
                }
                "parametros" -> {
                    val aParametrosjsonArray = JSONArray(sJsonData)
                    parametrosDao.insertarParametros(aParametrosjsonArray)
                }
                "permisosxrol" -> {
                    val aPermisosxroljsonArray = JSONArray(sJsonData)
                    permisosxrolDao.insertarPermisosxrol(aPermisosxroljsonArray)
                }
                "fperrores" -> {
                    val aFerroresArray = JSONArray(sJsonData)
                    fperroresDao.guardarLista(aFerroresArray)
                }
                "configuracion" -> {
                    val aConfigjsonArray = JSONArray(sJsonData)
                    configuracionDao.insertarConfiguracions(aConfigjsonArray)
                }
                "familias" -> {
                    val aFamiliasjsonArray = JSONArray(sJsonData)
                    familiasDao.insertarFamilias(aFamiliasjsonArray)
                }
                else -> aResultado = null
            }
        }

        return bResultado
    }

    // Syncs one table. It first makes sure the table's modelos row exists locally, then compares
    // the server's and the local last change values. Depending on the sync type, it then downloads
    // everything, only the changed rows, or nothing.
    private suspend fun cargarTablaDesdeApi(idtabla: String): Boolean {

        // The !! throws NullPointerException if no database is returned.
        val dao = ExpressRoomDatabase.getDatabase(this.context)!!.modelosDao()

        // Asks the server for this table's modelos row only.
        val valortabla = obtenerValorTablaDesdeApi("[idtabla]=${idtabla}")
        val aModelos = GsonBuilder().create().fromJson(valortabla, ListaModelos::class.java)

        // If the response is empty, Gson returns null and reading size throws, so the else branch
        // is not reached.
        if (aModelos.size > 0) {
            // The modelos row is inserted only when it is missing. An existing local row is not
            // overwritten here, so the local value read below is still the old one.
            if (dao.existeModelo(idtabla) == 0) {
                dao.insertarModelos(aModelos)
            }
            // Despite its name, this is the server's value, taken from the first returned row
            // only. A null is treated as empty.
            val ultimamodlocal = aModelos[0].ultimamodificaciondml ?: ""
            // This local value is the starting point for an incremental download.
            var ultimamodificaciondml = dao.obtenerUltimaModificacionDML(aModelos[0].idtabla)

            // Locale.ROOT keeps the match independent of the device language.
            val tablatipo = idtabla.lowercase(Locale.ROOT)

            // Si la tabla local está vacía se fuerza la descarga completa
            when (tablatipo) {
                "comprasitems" -> {
                    // A result of 0 from esTablaVacia() is taken as empty. Clearing the local
                    // value turns the request below into a full download. Tables without a branch
                    // here keep the incremental filter even when they are empty.
                    if (comprasitemsDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "depositosxptovta" -> {
                    if (depositoxptovtaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "tiposcliente" -> {
                    if (tiposclienteDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "billetesxmovcaja" -> {
                    if (billetesxmovcajaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "ventasitems" -> {
                    if (ventasitemsDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "ventasstock" -> {
                    if (ventasstockDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "sucursales" -> {
                    if (sucursalesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "tiposcondventa" -> {
                    if (tiposcondventaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "impuestosxcompra" -> {
                    if (impuestosxcompraDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "pedidositems" -> {
                    if (pedidositemsDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "pedidosstock" -> {
                    if (pedidosstockDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "proveedores" -> {
                    if (proveedoresDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "tiposmovcaja" -> {
                    if (tiposmovcajaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "movstockitems" -> {
                    if (movstockitemsDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "productos" -> {
                    if (productosDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "tiposcondpago" -> {
                    if (tiposcondpagoDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "ventas" -> {
                    if (ventasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "depositos" -> {
                    if (depositosDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "pedidos" -> {
                    if (pedidosDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "registro" -> {
                    if (registroDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "tiposmovstock" -> {
                    if (tiposmovstockDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "productosextendido" -> {
                    if (productosextendidoDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "movstock" -> {
                    if (movstockDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "impuestos" -> {
                    if (impuestosDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "operadores" -> {
                    if (operadoresDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "cajas" -> {
                    if (cajasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "roles" -> {
                    if (rolesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "promociones" -> {
                    if (promocionesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "notificaciones" -> {
                    if (notificacionesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "vendedores" -> {
                    if (vendedoresDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "parametros" -> {
                    if (parametrosDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "permisosxrol" -> {
                    if (permisosxrolDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "fperrores" -> {
                    if (fperroresDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "familias" -> {
                    if (familiasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "billetes" -> {
                    if (billetesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "clientes" -> {
                    if (clientesDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "compras" -> {
                    if (comprasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "stockenfecha" -> {
                    if (stockenfechaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "empresas" -> {
                    if (empresasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "secuencias" -> {
                    if (secuenciasDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "modelos" -> {
                    if (dao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "movcaja" -> {
                    if (movcajaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "puntosventa" -> {
                    if (puntosventaDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "cuotasxcondpago" -> {
                    if (cuotasxcondpagoDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "configuracion" -> {
                    if (configuracionDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
            }

            // Equal values mean the table is up to date, so nothing is downloaded. This also
            // covers an empty server value matching a local value cleared above; in that case an
            // empty table stays empty.
            if (ultimamodlocal == ultimamodificaciondml) {
                return true
            }

            // Sync type codes as used below: 1 and 3 download, 0 and 2 skip and report success,
            // and any other value ends in false.
            var recibirDatos = dao.obteneriTipoSincro(idtabla)

            // A table with no sync type defaults to 1, so it is downloaded.
            if (recibirDatos == null) {
                recibirDatos = 1
            }


            var idtabla1 = idtabla
            val tipo = idtabla1.uppercase(Locale.ROOT)
            // RENGLONES is never downloaded, whatever its sync type.
            if (tipo == "RENGLONES") {
                recibirDatos = 0
            }

            if (recibirDatos == 1 || recibirDatos == 3) {
                Log.d("SINCRO", "Cargando Tabla "+idtabla+" desde API")
                if (ultimamodificaciondml != "") {

                    // Asks for rows inserted or updated strictly after the local value; "gt"
                    // leaves out rows stamped exactly at that value. Example with value T: {"or":
                    // [{"insertedon": {"gt":"T"}}, {"updatedon": {"gt":"T"}}]}.
                    val campos =
                        "{\"or\": [{\"insertedon\": {\"gt\":\"" + ultimamodificaciondml + "\"}}, {\"updatedon\": {\"gt\":\"" + ultimamodificaciondml + "\"}}]}"

                    return obtenerDatosTablaDesdeApi(idtabla, campos)
                } else {
                    // An empty local value requests the whole table.
                    return obtenerDatosTablaDesdeApi(idtabla, "")
                }
            }
            else // imposible recibir datos
            if (recibirDatos == 0 || recibirDatos == 2) {
                return true
            }
        } else {
            // Without a modelos row from the server the table cannot be synced, and the method
            // returns false.
            Log.e("SINCRO", "Modelo no descargado para la tabla " + idtabla)
        }

        return false
    }

}
