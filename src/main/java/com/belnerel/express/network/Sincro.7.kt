/*
 * Fetches one table's rows from the API as JSON text and writes them into the matching local table
 * through that table's DAO. obtenerDatosTablaDesdeApi builds a query of the form tabla=<name>,
 * with an optional &q=<condition>. It downloads the text, checks that it parses as a generic JSON
 * element list, then picks a branch by the lowercased table name. Six tables are decoded by Gson
 * into typed lists, and the rest are passed to their DAO as an org.json JSONArray. The private
 * obtenerValorTablaDesdeApi uses the same query shape but is fixed to the modelos table and
 * returns the raw text instead of storing it.
 */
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
// Repeat of Sincro.kt's obtenerValorTablaDesdeApi/obtenerDatosTablaDesdeApi that fetched through
// ExpressEndPoints.getData ("tabla=<T>&q=<cond>"). The build uses Sincro.kt's LoopBack-filter versions,
// whose conditions cargarTablaDesdeApi builds; this piece stays out of the build (README).
class Sincro
{
    // Devuelve un JsonArray con sus registros
    private fun obtenerValorTablaDesdeApi(asCondicion: String = ""): String { // Devuelve un Array de JsObject
        // asCondicion defaults to empty, which sends no q parameter at all; a non-empty condition
        // is appended unchanged after &q=.
        var sCondicion = asCondicion

        if (sCondicion != "")
            sCondicion = "&q=${sCondicion}"

        // The table name is fixed, so any condition passed applies to modelos: asCondicion "x"
        // gives "tabla=modelos&q=x".
        val sParam = "tabla=modelos${sCondicion}"
        // The response text is returned as the endpoint gives it, unparsed, so the caller does its
        // own decoding.
        return ExpressEndPoints.getData(sParam)
    }

    // Actualiza local con los datos de la Api
    suspend fun obtenerDatosTablaDesdeApi(sTabla: String, asCondicion: String = ""): Boolean {

        // An empty name would send "tabla=" with nothing after it, so it is rejected before any
        // network call, logged under the SINCRO tag and reported as false.
        if(sTabla == "")
        {
            Log.e("SINCRO", "No se suministro parametro nombre de tabla")
            return false
        }

        // Starting empty matters, because if the request throws, this empty value is what reaches
        // the parse below.
        var sJsonData = ""
        var aResultado: ListaJsonElement? = null
        var sCondicion = asCondicion
        // Same rule as the private helper: only a non-empty condition adds the q parameter, so
        // sTabla "ventas" with no condition gives just "tabla=ventas".
        if (sCondicion != "")
            sCondicion = "&q=${sCondicion}"

        // Stays false on every early path and is set only after a known table has been handed to
        // its DAO.
        var bResultado = false

        // The name is sent in the case the caller used; only the branch choice below lowercases
        // it.
        val sParam = "tabla=${sTabla}${sCondicion}"

        // A failed request is swallowed and leaves sJsonData empty; Gson returns null for empty
        // input, so that case ends as false rather than as an exception.
        try {
            sJsonData = ExpressEndPoints.getData(sParam)
        } catch (e: Exception) { // Error
        }

        // This parse only acts as a gate: its value is read for the null check and nothing else,
        // and each branch parses sJsonData again with its own parser. Text that Gson cannot read
        // as this type makes it throw, and that exception is not caught in this method.
        aResultado = GsonBuilder().create().fromJson(sJsonData, ListaJsonElement::class.java)

        if(aResultado != null)
        {
            // Matching ignores the caller's case, so "Clientes" and "CLIENTES" both reach the
            // clientes branch.
            val sLowerRecord = sTabla.lowercase()

            when (sLowerRecord) {
                "modelos" -> {
                    // In the typed branches (modelos, proveedores, cajas, secuencias, empresas and
                    // puntosventa) the body is decoded a second time into the table's list class.
                    // The whole list then goes to the DAO in one call.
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
                    // From here on, each branch wraps the raw text in an org.json JSONArray and
                    // leaves mapping columns to fields to the DAO. The JSONArray constructor
                    // throws JSONException if the top level of the body is not an array.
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
                "depositoxptovta" -> {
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
                    // Same handling as the group above: the text becomes a JSONArray and goes
                    // straight to the DAO, so the split into two groups changes nothing here.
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
                    // Unlike the other branches, this DAO receives its array through guardarLista
                    // rather than an insertar method.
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
            // A table name not listed falls into the else branch, which clears aResultado, so the
            // answer is false even though data was downloaded. For every listed table the answer
            // is true once the DAO call returns, since no row count or insert result is checked.
            bResultado = aResultado != null
        }

        // False covers three cases: an empty table name, a null parse of the body and an unknown
        // table. Exceptions thrown while parsing or inside a DAO call reach the caller instead of
        // becoming false.
        return bResultado
    }

}
