/*
 * Keeps the local database and a remote REST API in step, table by table, and obtains the login
 * token that every request sends. sincronizar drives a run: it checks the account and expiry
 * state, refreshes the token, seeds a few base tables when they are empty and loads point-of-sale
 * settings into the shared LocalPOS object. Then, for each name in tablasSincro, it uploads
 * pending local rows one PUT at a time and downloads new or changed rows in pages of 1000. The
 * sync type and last-change marker kept per table in modelos decide what moves and where the next
 * download starts.
 */
package com.belnerel.express.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.PanamaKey
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Billetes
import com.belnerel.express.data.Billetesxmovcaja
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Compras
import com.belnerel.express.data.Comprasitems
import com.belnerel.express.data.Configuracion
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Depositos
import com.belnerel.express.data.Depositoxptovta
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.data.Fperrores
import com.belnerel.express.data.Impuestos
import com.belnerel.express.data.Impuestosxcompra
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
import com.belnerel.express.data.Modelos
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Movstock
import com.belnerel.express.data.Movstockitems
import com.belnerel.express.data.Notificaciones
import com.belnerel.express.data.Operadores
import com.belnerel.express.data.Parametros
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.data.Pedidosstock
import com.belnerel.express.data.Permisosxrol
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Productosextendido
import com.belnerel.express.data.Promociones
import com.belnerel.express.data.Proveedores
import com.belnerel.express.data.Puntosventa
import com.belnerel.express.data.Registro
import com.belnerel.express.data.Roles
import com.belnerel.express.data.Secuencias
import com.belnerel.express.data.Stockenfecha
import com.belnerel.express.data.Sucursales
import com.belnerel.express.data.Tiposcliente
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.Tiposcondventa
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Tiposmovstock
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.data.Ventasstock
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
import com.belnerel.express.getDaysBetween
import com.belnerel.express.login.LoginParams
import com.belnerel.express.login.LoginResponse
import com.belnerel.express.responsable_inscripto
import com.google.common.base.Stopwatch
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.json.JSONArray

/**
 * Sets the order of a run: sincronizar walks this list front to back, uploading and then
 * downloading each table before it moves to the next. The names keep their mixed case; the
 * per-table when blocks lowercase them, while the upload URL and the modelos lookup use them as
 * written. Both cargarTablaEnApi and cargarTablaDesdeApi force the sync type of "Renglones" to 0,
 * so it never moves rows. A table added here needs a DAO field and a branch in each per-table when
 * block, or its rows are skipped.
 */
val tablasSincro = listOf(
    "Billetes", "BilletesXMovCaja", "Cajas", "Clientes", "Compras", "ComprasItems",
    "Configuracion", "CuotasXCondPago", "Depositos", "DepositoXPtoVta", "Empresas",
    "Familias", "FPErrores", "Impuestos", "ImpuestosXCompra", "Modelos", "MovCaja",
    "MovStock", "MovStockItems", "Notificaciones", "Operadores", "Parametros", "Pedidos",
    "PedidosItems", "Pedidosstock", "PermisosXRol", "Productos", "Productosextendido",
    "Promociones", "Proveedores", "PuntosVenta", "Registro", "Renglones", "Roles",
    "Secuencias", "Stockenfecha", "Sucursales", "TiposCliente", "TiposCondPago",
    "TiposCondVenta", "TiposMovCaja", "TiposMovStock", "Vendedores", "Ventas",
    "VentasItems", "Ventasstock"
)

/**
 * Tables whose downloads get an extra insertedon lower bound from primerDiaDeStockGMT, so only
 * rows from the last mesesStock months arrive. agregarFiltroFechaInicio uppercases the table name
 * before checking, so "Ventas" and "ventas" both match. The bound is added to every page of every
 * download of these tables, full or incremental.
 */
val tablasFiltroFechaInicio = listOf(
    "CAJAS", "MOVCAJA", "MOVSTOCK", "MOVSTOCKITEMS",
    "VENTAS", "VENTASITEMS", "VENTASSTOCK", "COMPRAS",
    "COMPRASITEMS", "IMPUESTOSXCOMPRA", "STOCKENFECHA"
)

val TablasPaginacion = listOf(
    "ventas", "ventasitems",
    "compras", "comprasitems",
    "movstock", "movstockitems",
    "movcaja", "cajas",
    "productos", "stockenfecha"
)

// Token management variables
private var lastTokenAttempt = 0L
/**
 * Five minutes, 5 * 60 * 1000 = 300000 ms. Together with lastTokenAttempt it throttles
 * obtenerToken for the whole process. lastTokenAttempt starts at 0, so the first call always goes
 * through; after that, any call within 300000 ms of the previous attempt returns 429 without
 * touching the network. Both values are top-level, so every caller shares the same throttle,
 * including the Sincro methods that call obtenerToken after a 401.
 */
private const val minRetryInterval = 5 * 60 * 1000 // 5 minutes in milliseconds

/**
 * Logs in with the user, password and domain from LocalPOS. On success it stores the returned id
 * as access_token, stores the user id and sets sincronizar to true. It returns a status instead of
 * throwing: 200 on success, 402 when syncing is blocked for debt, 429 when throttled, 999 when the
 * server reports an unverified email, the server's own code for other failures, and 500 for any
 * exception during the request. refreshTokenIfNeeded treats anything but 200 as a failure.
 */
fun obtenerToken() : Int{
    Log.d("Express-Debug", "obtenerToken() called")
    val lPOS = LocalPOS.getLocalPOS()

    // Check if we're in debt status (never retry if in debt)
    if (!lPOS.sincronizar) {
        // obtenerToken cannot clear this flag itself, because it returns here before the login
        // that would set sincronizar back to true. Every call returns 402 until other code sets
        // the flag again. This check runs before the throttle, so a blocked call does not use up
        // an attempt.
        Log.d("Express-Debug", "obtenerToken() returning 402 - sincronizar is false (deuda)")
        return 402
    }

    // Check client-side rate limiting
    val currentTime = System.currentTimeMillis()
    val timeSinceLastAttempt = currentTime - lastTokenAttempt
    Log.d("Express-Debug", "Time since last token attempt: ${timeSinceLastAttempt}ms (min interval: ${minRetryInterval}ms)")

    // Worked example: if the previous attempt was 120000 ms ago, 120000 < 300000, so the call
    // returns 429 and logs 180000 ms remaining. At exactly 300000 ms the comparison is false and
    // the request goes ahead.
    if (timeSinceLastAttempt < minRetryInterval) {
        Log.d("Express-Debug", "obtenerToken() returning 429 - Rate limited (${minRetryInterval - timeSinceLastAttempt}ms remaining)")
        return 429 // Client-side rate limiting
    }

    // The attempt is stamped before the request is sent, so a failed or timed-out login also
    // starts a new five-minute window. A call that returns 500 is followed by 429 for the next
    // 300000 ms. Only the debt case below resets the stamp to 0.
    lastTokenAttempt = currentTime
    Log.d("Express-Debug", "Starting actual token request to API")

    val sw = Stopwatch.createStarted()
    // dominio is asserted non-null with !!. This happens before the try block, so a null domain
    // throws NullPointerException out of obtenerToken instead of becoming a 500 return.
    val loginUser = LoginParams(
        lPOS.usuario,
        lPOS.password,
        lPOS.dominio!!,
        7200
    )

    // One Gson instance works in both directions: it writes LoginParams pretty-printed, allowing
    // NaN or infinite numbers, and later parses the LoginResponse body.
    val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
    val jsonInputString = gson.toJson(loginUser)

    Log.d("obtenerToken", lPOS.usuario)

    try {
        with(FirebasePerfUrlConnection.instrument(URL("https://api.sales-service.example/api/Users/login").openConnection()) as HttpURLConnection) {
            requestMethod = "POST"
            setRequestProperty("Content-Type","application/json")
            setRequestProperty("Accept", "application/json")

            doOutput = true

            val byteArr = jsonInputString.toByteArray(charset("utf-8"))
            outputStream.write(byteArr, 0, byteArr.size)

            // Reading responseCode completes the request, so every branch below works on the
            // server's answer. An IOException here, such as having no network, jumps to the catch
            // and becomes 500.
            val resp = responseCode

            Log.d("Express-Debug", "API Response Code: $resp")

            return when(resp){
                HttpURLConnection.HTTP_OK -> {
                    // Each line of the success body is trimmed at both ends of every character up
                    // to and including space, and the lines are joined with no separator. A
                    // pretty-printed JSON reply therefore collapses to one line before it is
                    // parsed, while spaces in the middle of a line are kept.
                    BufferedReader(InputStreamReader(inputStream, "utf-8")).use { br ->
                        val response = StringBuilder()
                        var responseLine: String? = null
                        while (br.readLine().also { responseLine = it } != null) {
                            response.append(responseLine!!.trim { it <= ' ' })
                        }
                        // If the body does not match LoginResponse, Gson throws and the catch
                        // returns 500, leaving access_token unchanged. On success curUser.id
                        // becomes access_token, and every later request sends it as the raw
                        // Authorization header.
                        val curUser = gson.fromJson(response.toString(), LoginResponse::class.java)
                        lPOS.access_token = curUser.id
                        lPOS.userId = curUser.userId
                        lPOS.sincronizar = true
                    }
                    sw.stop()
                    Log.d("TIEMPOS", "OBTENERTOKEN: ${sw.elapsed(TimeUnit.MILLISECONDS)}")
                    HttpURLConnection.HTTP_OK
                }
                // 401 and 402 both have their error body read from errorStream, because the body,
                // not the status, tells a debt lock, an unverified email and plain bad credentials
                // apart. Any other status, such as 403 or a server 500, goes to the else branch
                // and is returned as it is.
                HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_PAYMENT_REQUIRED -> {
                    Log.d("Express-Debug", "Handling error response: $resp")
                    // Read error response to determine specific reason
                    var bodyData = ""
                    BufferedReader(InputStreamReader(errorStream, "utf-8")).let { br ->
                        val response = StringBuilder()
                        var responseLine: String? = null
                        while (br.readLine().also { responseLine = it } != null) {
                            response.append(responseLine!!.trim { it <= ' ' })
                        }
                        bodyData = response.toString()
                        Log.d("TOKEN", bodyData)
                        Log.d("Express-Debug", "Error response body: $bodyData")
                    }
                    // Handle specific 401/402 reasons based on response body
                    if (bodyData.indexOf("LOGIN_FAILED_DEUDA") > -1) {
                        // A body that contains LOGIN_FAILED_DEUDA, under either 401 or 402, turns
                        // sincronizar off, so later calls stop at the early 402 check without
                        // making a request. It also resets lastTokenAttempt to 0, so that once the
                        // flag is turned back on the next attempt is not throttled. The substring
                        // match ignores the JSON structure: the marker counts wherever it appears
                        // in the body.
                        Log.d("obtenerToken", "LOGIN_FAILED_DEUDA")
                        Log.d("Express-Debug", "Detected LOGIN_FAILED_DEUDA in response, returning 402")
                        lPOS.sincronizar = false
                        lastTokenAttempt = 0L
                        HttpURLConnection.HTTP_PAYMENT_REQUIRED // Treat as payment required
                    } else if (bodyData.indexOf("LOGIN_FAILED_EMAIL_NOT_VERIFIED") > -1) {
                        // 999 is not an HTTP status. It is a value of this function's own, used
                        // only here, so a caller comparing the result against HttpURLConnection
                        // constants will not match it.
                        Log.d("Express-Debug", "Detected LOGIN_FAILED_EMAIL_NOT_VERIFIED, returning 999")
                        999 // Email not verified
                    } else {
                        // Credenciales incorrectas o error inespecífico
                        Log.d("Express-Debug", "Returning original response code: $resp")
                        resp
                    }
                }
                else -> {
                    resp
                }
            }
        }
    } catch (e: Exception) {
        // Every exception inside the try is reported as 500: a network failure, an unreadable
        // stream or a Gson parse error. The exception itself is not logged.
        return 500
    }
}

/**
 * Only checks whether a token is present. A null or empty access_token counts as expired, and any
 * non-empty value counts as valid however old it is. Sincro methods clear access_token after a
 * 401, and that is what makes the next refreshTokenIfNeeded log in again.
 */
private fun isTokenExpired(): Boolean {
    val lPOS = LocalPOS.getLocalPOS()
    return lPOS.access_token.isNullOrEmpty()
}

/**
 * Refresca el token si es necesario antes de hacer peticiones al API.
 * Debe llamarse desde coroutines antes de peticiones de sincronización.
 */
suspend fun refreshTokenIfNeeded() {
    // Any result other than 200 throws a plain Exception. This includes the 429 returned when the
    // last attempt was less than five minutes ago and the 402 for a debt lock. In sincronizar the
    // outer handler catches that exception, logs it and ends the run.
    if (isTokenExpired()) {
        val result = obtenerToken()
        if (result != HttpURLConnection.HTTP_OK) {
            throw Exception("No se pudo refrescar el token")
        }
    }
}

/**
 * Fetches the billetes list for the configured country and keeps it in LocalPOS.billetes as a
 * JsonArray. It returns 200 on success, 401 as is, any other server status as is, and 500 for any
 * exception, including a body Gson cannot parse as an array. Unlike the Sincro download methods, a
 * 401 here does not clear the token or log in again.
 */
fun obtenerBilletes() : Int {
    val lPOS = LocalPOS.getLocalPOS()

    val gson = GsonBuilder().setPrettyPrinting().create()
    // The country is trimmed and lowercased and placed straight into the JSON text; for example, a
    // pais of " Panama " produces {"pais":"panama"}.
    val jsonInputString =
        """{"pais":"${lPOS.pais.trim().lowercase()}"}"""

    Log.d("Sincro", jsonInputString)

    try {
        with(FirebasePerfUrlConnection.instrument(URL("https://api.sales-service.example/api/Empresas/obtenerBilletes").openConnection()) as HttpURLConnection) {
            requestMethod = "POST"
            setRequestProperty("Content-Type","application/json")
            setRequestProperty("Accept", "application/json")
            // The token is sent as the whole Authorization value, with no scheme prefix in front
            // of it.
            setRequestProperty("Authorization", lPOS.access_token)

            doOutput = true

            val byteArr = jsonInputString.toByteArray(charset("utf-8"))
            outputStream.write(byteArr, 0, byteArr.size)

            val resp = responseCode

            return when(resp){
                HttpURLConnection.HTTP_OK -> {
                    BufferedReader(InputStreamReader(inputStream, "utf-8")).use { br ->
                        val response = StringBuilder()
                        var responseLine: String?
                        while (br.readLine().also { responseLine = it } != null) {
                            response.append(responseLine!!.trim { it <= ' ' })
                        }
                        Log.d("Sincro", response.toString())
                        // The parsed array replaces LocalPOS.billetes only after the whole body
                        // has been read. setearLocalPOS saves it with guardarBilletes when this
                        // function returns 200.
                        lPOS.billetes = gson.fromJson(response.toString(), JsonArray::class.java)
                    }
                    HttpURLConnection.HTTP_OK
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    HttpURLConnection.HTTP_UNAUTHORIZED
                }
                else  -> {
                    resp
                }
            }
        }
    } catch (e: Exception) {
        return 500
    }

}

/**
 * Runs sync work against the local database for the whole process. getSincro keeps one shared
 * instance, so its minimum sync interval, its sync account and its LocalPOS reference are shared
 * by every caller that goes through getSincro.
 */
class Sincro(val context: Context) {

    companion object {
        private var INSTANCE: Sincro? = null

        /**
         * Returns the shared instance and creates it on first use. The unlocked read at the top
         * keeps later calls cheap; only the callers that find no instance take the lock.
         */
        fun getSincro(context: Context): Sincro {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Checked again inside the lock so two threads racing on first use create only one
                // instance.
                INSTANCE?.let { return it }
                // The instance keeps context.applicationContext rather than the context passed in,
                // so an Activity handed to getSincro is not held for the life of the process. The
                // DAO fields below are also built from this application context.
                val instance = Sincro(context.applicationContext)
                INSTANCE = instance
                return instance
            }
        }
    }

    /**
     * Page size for downloads. Page n asks for limit 1000 with skip n * 1000, so page 0 covers
     * rows 0 to 999 and page 2 covers rows 2000 to 2999.
     */
    private val LIMIT_RECORDS = 1000
    /**
     * Shared by the paging download, which parses each page into a JsonArray, and by
     * procesarEInsertarLote, which turns that array into typed lists.
     * serializeSpecialFloatingPointValues affects writing only; cargarTablaEnApi builds its own
     * Gson for uploads.
     */
    private val gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    /**
     * Taken once, when the object is built. Every method here reads ids, filters and access_token
     * from this object, so setearLocalPOS must have filled it before any download builds its
     * filters.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    //Base de datos local
    private val billetesDao = ExpressRoomDatabase.getDatabase(context)!!.billetesDao();
    /**
     * Each field calls ExpressRoomDatabase.getDatabase with !!, so if that call returns null,
     * building Sincro throws NullPointerException.
     */
    private val billetesxmovcajaDao = ExpressRoomDatabase.getDatabase(context)!!.billetesxmovcajaDao();
    private val cajasDao = ExpressRoomDatabase.getDatabase(context)!!.cajasDao();
    private val clientesDao = ExpressRoomDatabase.getDatabase(context)!!.clientesDao();
    private val comprasDao = ExpressRoomDatabase.getDatabase(context)!!.comprasDao();
    private val comprasitemsDao = ExpressRoomDatabase.getDatabase(context)!!.comprasitemsDao();
    private val configuracionDao = ExpressRoomDatabase.getDatabase(context)!!.configuracionDao();
    private val cuotasxcondpagoDao = ExpressRoomDatabase.getDatabase(context)!!.cuotasxcondpagoDao();
    private val depositosDao = ExpressRoomDatabase.getDatabase(context)!!.depositosDao();
    private val depositoxptovtaDao = ExpressRoomDatabase.getDatabase(context)!!.depositoxptovtaDao();
    private val empresasDao = ExpressRoomDatabase.getDatabase(context)!!.empresasDao();
    private val familiasDao = ExpressRoomDatabase.getDatabase(context)!!.familiasDao();
    private val fperroresDao = ExpressRoomDatabase.getDatabase(context)!!.fperroresDao();
    private val impuestosDao = ExpressRoomDatabase.getDatabase(context)!!.impuestosDao();
    private val impuestosxcompraDao = ExpressRoomDatabase.getDatabase(context)!!.impuestosxcompraDao();
    private val modelosDao = ExpressRoomDatabase.getDatabase(context)!!.modelosDao();
    private val movcajaDao = ExpressRoomDatabase.getDatabase(context)!!.movcajaDao();
    private val movstockDao = ExpressRoomDatabase.getDatabase(context)!!.movstockDao();
    private val movstockitemsDao = ExpressRoomDatabase.getDatabase(context)!!.movstockitemsDao();
    private val notificacionesDao = ExpressRoomDatabase.getDatabase(context)!!.notificacionesDao();
    private val operadoresDao = ExpressRoomDatabase.getDatabase(context)!!.operadoresDao();
    private val parametrosDao = ExpressRoomDatabase.getDatabase(context)!!.parametrosDao();
    private val pedidosDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosDao();
    private val pedidositemsDao = ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao();
    private val pedidosstockDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosstockDao();
    private val permisosxrolDao = ExpressRoomDatabase.getDatabase(context)!!.permisosxrolDao();
    private val productosDao = ExpressRoomDatabase.getDatabase(context)!!.productosDao();
    private val productosextendidoDao = ExpressRoomDatabase.getDatabase(context)!!.productosextendidoDao();
    private val promocionesDao = ExpressRoomDatabase.getDatabase(context)!!.promocionesDao();
    private val proveedoresDao = ExpressRoomDatabase.getDatabase(context)!!.proveedoresDao();
    private val puntosventaDao = ExpressRoomDatabase.getDatabase(context)!!.puntosventaDao();
    private val registroDao = ExpressRoomDatabase.getDatabase(context)!!.registroDao();
    private val rolesDao = ExpressRoomDatabase.getDatabase(context)!!.rolesDao();
    private val secuenciasDao = ExpressRoomDatabase.getDatabase(context)!!.secuenciasDao();
    private val stockenfechaDao = ExpressRoomDatabase.getDatabase(context)!!.stockenfechaDao();
    private val sucursalesDao = ExpressRoomDatabase.getDatabase(context)!!.sucursalesDao();
    private val tiposcondpagoDao = ExpressRoomDatabase.getDatabase(context)!!.tiposcondpagoDao();
    private val tiposcondventaDao = ExpressRoomDatabase.getDatabase(context)!!.tiposcondventaDao();
    private val tiposclienteDao = ExpressRoomDatabase.getDatabase(context)!!.tiposclienteDao();
    private val tiposmovcajaDao = ExpressRoomDatabase.getDatabase(context)!!.tiposmovcajaDao();
    private val tiposmovstockDao = ExpressRoomDatabase.getDatabase(context)!!.tiposmovstockDao();
    private val vendedoresDao = ExpressRoomDatabase.getDatabase(context)!!.vendedoresDao();
    private val ventasDao = ExpressRoomDatabase.getDatabase(context)!!.ventasDao();
    private val ventasitemsDao = ExpressRoomDatabase.getDatabase(context)!!.ventasitemsDao();
    private val ventasstockDao = ExpressRoomDatabase.getDatabase(context)!!.ventasstockDao();
    /**
     * Set only by createSyncAccount. runSyncAdapterOnDemand and stopSincro read it, so calling
     * either one before createSyncAccount throws UninitializedPropertyAccessException, apart from
     * the early return in stopSincro.
     */
    private lateinit var mAccount: Account

    /**
     * Time of the last sincronizar run that passed shouldSyncronize. It starts at 0, so the first
     * run is never held back. Because it is an instance field, the gap applies only to calls on
     * the same Sincro. minSyncInterval is 5 * 60 * 1000 = 300000 ms.
     */
    private var lastSyncAttempt : Long = 0
    private val minSyncInterval = 5 * 60 * 1000 // 5 minutos en milisegundos

    fun obtenerTodosLosPuntoDeVenta(): TodosLosPuntoDeVenta {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Sucursales/TodosLosPuntoDeVenta?hardid="+LocalPOS.getLocalPOS().hardwareID), TodosLosPuntoDeVenta::class.java)
        return respuesta;
    }

    /**
     * This helper and the three below follow one pattern: GET the whole table and parse it into
     * the matching Lista type. sincronizar uses them only to seed a table that is empty locally. A
     * failed request yields "[]", so a seed attempt can insert nothing, and the table stays empty
     * and is tried again on the next run.
     */
    private fun obtenerEmpresas(): ListaEmpresas {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Empresas"), ListaEmpresas::class.java)
        return respuesta;
    }

    private fun obtenerModelos(): ListaModelos {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("Modelos"), ListaModelos::class.java)
        return respuesta;
    }

    private fun obtenerPuntosventa(): ListaPuntosventa {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("PuntosVenta"), ListaPuntosventa::class.java)
        return respuesta;
    }

    private fun obtenerDepositoxptovta(): ListaDepositoxptovta {
        val gson = GsonBuilder().create()
        val respuesta = gson.fromJson(obtenerDatosDesdeApi("DepositoXPtoVta"), ListaDepositoxptovta::class.java)
        return respuesta;
    }



    /**
     * Sends a GET for the given path with the current token and returns the body as one line built
     * from trimmed lines. A 401 clears access_token and calls obtenerToken, but this call still
     * returns "[]". The new token only helps later requests, and obtenerToken may itself return
     * 429 without logging in. Any other non-200 status also returns "[]". Exceptions from opening
     * or reading the connection are not caught here and reach the caller. The finally disconnects
     * in every case, including the return from inside use.
     */
    private fun obtenerDatosDesdeApi(sUrl: String): String {
        val urlfind = sUrl
        val url = URL("https://api.tienda-sync.example/api/$urlfind")
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization",localPOS.access_token)

        try {
            val status = con.responseCode
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader(InputStreamReader(con.inputStream, "utf-8")).use { br ->
                    val response = StringBuilder()
                    var responseLine: String?
                    while (br.readLine().also { responseLine = it } != null) {
                        response.append(responseLine!!.trim { it <= ' ' })
                    }
                    return response.toString()
                }
            } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                localPOS.access_token = ""
                obtenerToken()
            }
        } finally {
            con.disconnect()
        }

        return "[]"
    }

    /**
     * Queries the Modelos resource with a where clause appended in bracket form. For example,
     * "[idtabla]=Ventas" becomes Modelos?filter[where][idtabla]=Ventas. The condition is not
     * URL-encoded. Status handling matches obtenerDatosDesdeApi: the body on 200, otherwise "[]",
     * with a token refresh attempt on 401.
     */
    private fun obtenerValorTablaDesdeApi(asCondicion: String): String {
        val urlfind = "Modelos?filter[where]"+ asCondicion
        val url = URL("https://api.tienda-sync.example/api/$urlfind")
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization",localPOS.access_token)

        try {
            val status = con.responseCode
            if (status == HttpURLConnection.HTTP_OK) {
                BufferedReader(InputStreamReader(con.inputStream, "utf-8")).use { br ->
                    val response = StringBuilder()
                    var responseLine: String?
                    while (br.readLine().also { responseLine = it } != null) {
                        response.append(responseLine!!.trim { it <= ' ' })
                    }
                    return response.toString()
                }
            } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                localPOS.access_token = ""
                obtenerToken()
            }
        } finally {
            con.disconnect()
        }

        return "[]"
    }

    /**
     * Produces the point-of-sale ids of the current sucursal as text for the inq filter, using
     * joinToString's default ", " separator. If the DAO returns 1, 2 and 3, the result is "1, 2,
     * 3". An empty list gives "", which agregarFiltroSucursal then places as "inq":[].
     */
    private fun puntosDeVentaInicializados(): String {
        val lista = puntosventaDao.puntosDeVentaPorSucursal(localPOS.idSucursal)
        return if (lista.isNotEmpty()) lista.joinToString() else ""
    }

    /**
     * Adds a scope filter for this POS to tables that hold per-location data. Sales, cash and
     * parameter tables are limited by idpv to the points in sPuntosVentas. Purchase and location
     * tables are limited by idsucursal, and stock tables by iddeposito. MOVSTOCK matches either
     * its origin or its destination depot. A given condition is combined with the filter using
     * and; a blank or whitespace-only condition is replaced by the filter alone. Any other table,
     * such as PRODUCTOS or CLIENTES, gets the caller's condition back unchanged, even when it is
     * empty.
     */
    private fun agregarFiltroSucursal(sTabla: String, asCondicion: String): String {
        var sCampo = ""

        when (sTabla.uppercase()) {
            "VENTAS", "CAJAS", "VENTASITEMS", "VENTASSTOCK", "PARAMETROS", "MOVCAJA" -> {
                // Example: with sPuntosVentas "1, 2" and an incremental condition C, VENTAS gets
                // {"and":[C,{"idpv":{"inq":[1, 2]}}]}. With an empty condition it gets only
                // {"idpv":{"inq":[1, 2]}}.
                sCampo = "{\"idpv\":{\"inq\":[" + localPOS.sPuntosVentas + "]}}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "IMPUESTOSXCOMPRA", "SUCURSALES", "PUNTOSVENTA", "COMPRASITEMS", "COMPRAS" -> {
                sCampo = "{\"idsucursal\":${localPOS.idSucursal}}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "STOCKENFECHA", "MOVSTOCKITEMS" -> {
                sCampo = "{\"iddeposito\":${localPOS.idDeposito}}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "MOVSTOCK" -> {
                // A stock movement belongs to this POS when the depot is its source or its
                // destination. With idDeposito 4 the filter is
                // {"or":[{"iddeporigen":4},{"iddepdestino":4}]}.
                sCampo = "{\"or\":[{\"iddeporigen\":${localPOS.idDeposito}},{\"iddepdestino\":${localPOS.idDeposito}}]}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }
            else -> return asCondicion    // Salida
        }

        return sCampo
    }

    /**
     * Computes the lower bound for date-filtered downloads. It takes the current time from
     * Globales.now(), moves it back by mesesStock months with Calendar, and formats the result
     * with Globales.toISOString. With mesesStock 3 the bound is three months before now; with 0 it
     * is now itself. Calendar clamps the day when the target month is shorter, so one month back
     * from the 31st lands on the last day of a shorter previous month.
     */
    private fun primerDiaDeStockGMT(): String {
        val L_sdDate: Date
        val calendar = Calendar.getInstance()
        calendar.time = Globales.now()
        calendar.add(Calendar.MONTH, -localPOS.mesesStock)
        L_sdDate = calendar.time
        return Globales.toISOString(L_sdDate)
    }

    /**
     * Adds an insertedon greater-than bound, but only for the tables listed in
     * tablasFiltroFechaInicio. It runs after agregarFiltroSucursal, so the bound is combined with
     * and onto the already scoped condition. For any other table the input comes back unchanged.
     */
    private fun agregarFiltroFechaInicio(sTabla: String, asCondicion: String): String {
        val tablaUpper = sTabla.uppercase()
        if (tablaUpper !in tablasFiltroFechaInicio) return asCondicion
        val filtroFecha = "{\"insertedon\":{\"gt\":\"${primerDiaDeStockGMT()}\"}}"
        return if (asCondicion.trim().isNotEmpty()) "{\"and\":[$asCondicion,$filtroFecha]}" else filtroFecha
    }

    /**
     * Downloads one table page by page and stores each page locally. It returns false only for an
     * empty table name or an exception. Exceptions include network, parse and database errors, and
     * coroutine cancellation during the pause, since CancellationException is an Exception. A page
     * request that fails with a non-200 status ends the loop quietly and still returns true;
     * nothing more is stored and no marker is saved.
     */
    suspend fun obtenerDatosTablaDesdeApi(
            sTabla: String,
            asCondicion: String,
    ): Boolean {
        // An empty name is rejected before any request is made; a name made only of spaces passes
        // this check.
        if(sTabla == "")
        {
            Log.e("SINCRO", "No se suministro parametro nombre de tabla")
            return false
        }
        try {
            var haMasRegistros = true
            var pagina = 0
            var ultimaModificacionDML = ""
            
            // Worked example for 2500 matching rows. Page 0 returns 1000 rows, page 1 returns
            // 1000, page 2 returns 500, and page 3 returns an empty array, which ends the loop. A
            // short page does not end it; only an empty or failed page does, so every download
            // costs one extra request. The marker kept is the one from page 2, the last page that
            // had rows.
            while (haMasRegistros) {
                val resultado = obtenerPaginaDatos(sTabla, asCondicion, pagina, LIMIT_RECORDS)
                
                // A null array comes from a failed request or an empty body. It ends the loop and
                // also discards the marker gathered from earlier pages, so rows already stored are
                // not followed by a saved marker.
                if (resultado.jArray == null || resultado.jArray.size() == 0) {
                    haMasRegistros = false
                    if (resultado.jArray == null) ultimaModificacionDML = ""
                } else {
                    // Rows are stored before pagina is advanced. If the insert throws, the
                    // exception leaves the loop through the catch and no later page is requested.
                    procesarEInsertarLote(sTabla, resultado.jArray)
                    ultimaModificacionDML = resultado.ultimaModificacionDML
                    pagina++
                    
                    // Pausa breve entre lotes
                    delay(100)
                    
                    // Checked after each stored page and the short pause. The rows already stored
                    // stay in the local tables. Because the stored marker does not change, the
                    // next run asks again from the old marker and receives those rows a second
                    // time.
                    if (deberiaDetenerSincronizacion()) {
                        Log.d("SINCRO", "Sincronización detenida temporalmente para $sTabla")
                        ultimaModificacionDML = ""
                        break
                    }
                }
            }
            
            // The marker comes from the last non-empty page. It is saved only when the loop ends on
            // an empty page, never when it stops early or when the first page is empty.
            if (ultimaModificacionDML.isNotEmpty()) {
                actualizarUltimaModificacionDML(sTabla, ultimaModificacionDML)
            }
            
            return true
        } catch (e: Exception) {
            Log.e("SINCRO", "Error en obtenerDatosTablaDesdeApi para $sTabla: ${e.message}")
            return false
        }
    }

    /**
     * Requests one page and returns it as a ResultadoPaginacion. On 200 it holds the parsed array
     * and the Ultima-Modificacion-DML response header; on any other status the array is null. A
     * 401 also clears access_token and calls obtenerToken, so the next table or retry can use a
     * new token, but the current loop still ends. No exceptions are caught here; the caller's try
     * handles them.
     */
    private suspend fun obtenerPaginaDatos(
        sTabla: String, 
        asCondicion: String, 
        page: Int, 
        pageSize: Int
    ): ResultadoPaginacion {
        // Page 0 with pageSize 1000 gives offset 0, and page 3 gives offset 3000. The table name
        // goes into the path as passed, followed by the encoded filter.
        val url = construirFiltroConPaginacion(sTabla, asCondicion, page * pageSize, pageSize)
        val urlCompleta = URL("https://api.tienda-sync.example/api/$sTabla$url")
        val con = urlCompleta.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization", localPOS.access_token)

        val status = con.responseCode
        return when (status) {
            HttpURLConnection.HTTP_OK -> {
                // The whole body is read at once with readText. Gson returns null for an empty
                // body, and the caller treats that like a failed page and ends the loop.
                con.inputStream.bufferedReader().use { br ->
                    val jArray = gson.fromJson(br.readText(), JsonArray::class.java)
                    // The header is read after the body, and a missing header gives "". A page
                    // that has rows but no header then overwrites the marker from the earlier page
                    // with "", so nothing is saved if that was the last page with rows.
                    val ultimaModificacionDML = con.getHeaderField("Ultima-Modificacion-DML") ?: ""
                    ResultadoPaginacion(jArray, ultimaModificacionDML)
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                localPOS.access_token = ""
                obtenerToken()
                ResultadoPaginacion(null, "")
            }
            else -> {
                Log.e("SINCRO", "Error en obtenerPaginaDatos para $sTabla: ${con.responseMessage}")
                ResultadoPaginacion(null, "")
            }
        }
    }

    /**
     * Builds the query string for one page. The where part is the caller's condition, with the
     * scope filter added first and the date bound second. limit, skip and an ascending insertedon
     * order are always present. Example for VENTAS with no condition, sPuntosVentas "1", offset
     * 2000 and limit 1000:
     * {"where":{"and":[{"idpv":{"inq":[1]}},{"insertedon":{"gt":"B"}}]},"limit":1000,"skip":2000,"order":"insertedon
     * ASC"}, where B comes from primerDiaDeStockGMT. A table with no filters and no condition gets
     * only limit, skip and order.
     */
    private fun construirFiltroConPaginacion(
            sTabla: String,
            asCondicion: String,
            offset: Int,
            limit: Int,
    ): String {
        val filtro1 = agregarFiltroSucursal(sTabla, asCondicion)
        val filtro2 = agregarFiltroFechaInicio(sTabla, filtro1)
        // Paging by skip needs the same order on every page, so insertedon ascending is requested
        // each time. Rows come back oldest first, and skip counts through them in that order.
        val paginacion = "\"limit\":$limit,\"skip\":$offset,\"order\":\"insertedon ASC\""
        
        val resultado = if (filtro2.isNotEmpty()) {
            "{\"where\":$filtro2,$paginacion}"
        } else {
            "{$paginacion}"
        }
        
        // The whole JSON filter is URL-encoded as a single parameter value, so braces, quotes and
        // the spaces from sPuntosVentas are escaped; URLEncoder turns each space into +.
        return "?filter=${URLEncoder.encode(resultado, "utf-8")}"
    }

    // Holds the DAOs and the Gson instance; takes a JSON array for a named table,
    // fills in missing insert and update dates, and stores the rows through the
    // matching DAO.
    private suspend fun procesarEInsertarLote(sTabla: String, jArray: JsonArray) {

        // Computed once per page, so every row in a page that has no date gets the same fill
        // value.
        val now = Globales.nowString()

        // The lowercased table name picks the model list type and the DAO. Each branch parses the
        // JsonArray with the class-level Gson, fills only null insertedon and updatedon, and
        // passes the whole list to one insert call. An empty-string date is kept as it is; the
        // upload write-back, by contrast, also replaces empty strings.
        when (sTabla.lowercase()) {
            "billetes" -> {
                val lista = gson.fromJson(jArray, ListaBilletes::class.java)
                lista.forEach {
                    it.insertedon = it.insertedon ?: now
                    it.updatedon = it.updatedon ?: now
                }
                billetesDao.insertarBilletes(lista)
            }

            "billetesxmovcaja" -> {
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
                // A name with no branch is only logged. Its rows are dropped, no exception is
                // thrown, and the paging loop in obtenerDatosTablaDesdeApi keeps asking for pages
                // until one comes back empty.
                Log.e("SINCRO", "Tabla no reconocida: $sTabla")
            }

        }
    }


    /**
     * Holds one DAO per table the sync touches, each taken once from ExpressRoomDatabase when the
     * object is built. A table without a field here cannot be reached by the methods below.
     */
    // ===== FUNCIONES DE CONTROL DE MEMORIA =====

    /**
     * Verifica si se debe detener la sincronización por alta memoria (más de 200 MB en uso)
     */
    private fun deberiaDetenerSincronizacion(): Boolean {
        val runtime = Runtime.getRuntime()
        val memoriaUsadaMB = (runtime.totalMemory() - runtime.freeMemory()) / 1048576
        return memoriaUsadaMB > 200L
    }

    /**
     * Actualiza la última modificación DML del modelo correspondiente según la tabla
     */
    private suspend fun actualizarUltimaModificacionDML(sTabla: String, ultimaModificacionDML: String) {
        // Any exception from a DAO call is logged and not rethrown, so callers get no signal that
        // the value was not stored. ultimaModificacionDML is passed through unchanged.
        try {
            // Dispatches on the lowercased name and passes the marker to that table DAO's
            // actualizarModeloDML. The names listed here are the same 45 handled by
            // procesarEInsertarLote, so every table whose rows can be stored can also have its
            // marker saved.
            when (sTabla.lowercase()) {
                "billetes" -> {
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
                    Log.e("SINCRO", "Tabla no reconocida para actualizar DML: $sTabla")
                }
            }


            // This line comes after the when, so it is also logged for a name that fell to the
            // else branch and saved nothing.
            Log.d("SINCRO", "Actualizada última modificación DML para $sTabla: ${ultimaModificacionDML}")
        } catch (e: Exception) {
            Log.e("SINCRO", "Error al actualizar última modificación DML para $sTabla", e)
        }
    }


    /**
     * Uploads a table's pending local rows, one PUT per row, and replaces each local row with the
     * server's reply. The sync type comes from the table's modelos row; it defaults to 1 when
     * absent and is forced to 0 for Renglones. Only types 2 and 3 upload; any other type returns
     * true at once without a request. Returns false when a PUT fails or a later step throws.
     * Errors while reading the type or the pending rows are outside the try and reach the caller.
     */
    private suspend fun cargarTablaEnApi(idtabla: String): Boolean {
        var lRet = true
        var tipoSincro=modelosDao.obteneriTipoSincro(idtabla)?:1
        if (idtabla.uppercase()=="RENGLONES") {
            tipoSincro=0
        }
        if ((tipoSincro==2)||(tipoSincro==3))
        {
            var objJson: String = ""
            var objStream = ""
            var results: List<String>
            var ventas: Ventas
            val gson= GsonBuilder().create()
            var clienteid=""

                // Each branch reads the rows its DAO returns for upload and serializes them one by
                // one, one JSON string per row. Nothing is batched, so n pending rows become n
                // separate PUT requests below. A name with no branch gives an empty list, so
                // nothing is sent and the method returns true.
                results = when (idtabla.lowercase()) {
                    "comprasitems" -> {
                        comprasitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }

                    "tiposcliente" -> {
                        tiposclienteDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "billetesxmovcaja" -> {
                        billetesxmovcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventasitems" -> {
                        ventasitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    var objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventasstock" -> {
                        ventasstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "sucursales" -> {
                        sucursalesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposcondventa" -> {
                        tiposcondventaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "impuestosxcompra" -> {
                        impuestosxcompraDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidositems" -> {
                        pedidositemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidosstock" -> {
                        pedidosstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "proveedores" -> {
                        proveedoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposmovcaja" -> {
                        tiposmovcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movstockitems" -> {
                        movstockitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "productos" -> {
                        productosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposcondpago" -> {
                        tiposcondpagoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "depositoxptovta" -> {
                        depositoxptovtaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventas" -> {
                        // For ventas only, the id from traerIdClienteParaPedidos is fetched once.
                        // It is put into every sale whose idcliente is "" before that sale is
                        // serialized, so such a sale is sent with that id instead. The change is
                        // made on the object read from the DAO; the local row changes only when
                        // the server's reply is written back.
                        clienteid=clientesDao.traerIdClienteParaPedidos()
                        ventasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    ventas = i
                                    if (ventas.idcliente.length==0) {
                                        ventas.idcliente=clienteid
                                    }
                                    objJson = gson.toJson(ventas)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "depositos" -> {
                        depositosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidos" -> {
                        pedidosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "registro" -> {
                        registroDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposmovstock" -> {
                        tiposmovstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "productosextendido" -> {
                        productosextendidoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movstock" -> {
                        movstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "impuestos" -> {
                        impuestosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "operadores" -> {
                        operadoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "cajas" -> {
                        cajasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "roles" -> {
                        rolesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "promociones" -> {
                        promocionesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "notificaciones" -> {
                        notificacionesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "vendedores" -> {
                        vendedoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "parametros" -> {
                        parametrosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "permisosxrol" -> {
                        permisosxrolDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "fperrores" -> {
                        fperroresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "familias" -> {
                        familiasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "billetes" -> {
                        billetesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "clientes" -> {
                        clientesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "compras" -> {
                        comprasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "stockenfecha" -> {
                        stockenfechaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "empresas" -> {
                        empresasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "secuencias" -> {
                        secuenciasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "modelos" -> {
                        modelosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movcaja" -> {
                        movcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "puntosventa" -> {
                        puntosventaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "cuotasxcondpago" -> {
                        cuotasxcondpagoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "configuracion" -> {
                        configuracionDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }


                    else -> {
                        emptyList()
                    }

                }



            if (results.isNotEmpty()) {
                Log.d("SINCRO", "Subiendo Tabla " + idtabla + " en API")
                // The full JSON of every pending row is written to the debug log before anything
                // is sent.
                Log.d("SINCRO",results.joinToString())
            }

            try {
                // Each row gets its own connection to a URL that ends in the table name as passed,
                // so "Registro" from sincronizar keeps its capital letter. The body is the row's
                // JSON, encoded with Kotlin's default UTF-8 by toByteArray.
                for (result in results) {
                    val url =
                        URL("https://api.belnerel.com/api/" + idtabla)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Accept", "application/json")

                    connection.setRequestProperty("Authorization", localPOS.access_token)
                    connection.setDoOutput(true)
                    connection.setRequestMethod("PUT");
                    connection.outputStream.write(result.toByteArray());

                    val responseCode = connection.responseCode
                    // Only 200 continues. A 401 tries a new login and throws; any other status
                    // throws with the server's message. Either way the loop stops at this row, the
                    // remaining rows are not sent in this call, and the catch below turns the
                    // failure into false. sincronizar then calls this method again, up to three
                    // calls in all, and each call reads the pending rows from the DAO again.
                    when(responseCode){
                        HttpURLConnection.HTTP_OK -> {

                        }
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            objStream = ""
                            obtenerToken()
                            throw Exception("Error 401")
                        }
                        else -> {
                            objStream = ""
                            throw Exception("Error "+connection.responseMessage)
                        }
                    }

                    // Read the response, trimming each line
                    val reader =
                        BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
                    // The reply is read line by line, each line trimmed and joined with no
                    // separator. The connection is closed before the reply is used.
                    var responseLine = reader.readLine()
                    var responseSbuilder = StringBuilder()
                    while (responseLine != null) {
                        responseSbuilder.append(responseLine.trim())
                        responseLine = reader.readLine()
                    }
                    reader.close()
                    connection.disconnect()

                    objStream = responseSbuilder.toString()

                    // A non-empty reply is taken as the saved row. It is parsed into the table's
                    // model, a null or empty insertedon and updatedon are set to the current time,
                    // and the local row is replaced through reemplazarItem. An empty reply leaves
                    // the local row as it was. The current time is read once per row.
                    if (objStream!=""){
                        val currentDateAndTime = Globales.nowString()
                        // The branches here cover the same 45 names as the upload branches above,
                        // so every row sent has a write-back path.
                        when(idtabla.lowercase()) {
                            "comprasitems" -> {
                                // If the reply is not a JSON object of this model, Gson throws.
                                // The catch then reports the table as failed although the server
                                // accepted the PUT, and the retry reads the pending rows again.
                                var yaJson = gson.fromJson(objStream, Comprasitems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime

                                comprasitemsDao.reemplazarItem(yaJson)
                            }
                            "tiposcliente" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcliente::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposclienteDao.reemplazarItem(yaJson)
                            }
                            "billetesxmovcaja" -> {
                                var yaJson = gson.fromJson(objStream, Billetesxmovcaja::class.java)

                                if (yaJson.insertedon==null ||yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                billetesxmovcajaDao.reemplazarItem(yaJson)
                            }
                            "ventasitems" -> {
                                var yaJson = gson.fromJson(objStream, Ventasitems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasitemsDao.reemplazarItem(yaJson)
                            }
                            "ventasstock" -> {
                                var yaJson = gson.fromJson(objStream, Ventasstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasstockDao.reemplazarItem(yaJson)
                            }
                            "sucursales" -> {
                                var yaJson = gson.fromJson(objStream, Sucursales::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                sucursalesDao.reemplazarItem(yaJson)
                            }
                            "tiposcondventa" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcondventa::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposcondventaDao.reemplazarItem(yaJson)
                            }
                            "impuestosxcompra" -> {
                                var yaJson = gson.fromJson(objStream, Impuestosxcompra::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                impuestosxcompraDao.reemplazarItem(yaJson)
                            }
                            "pedidositems" -> {
                                var yaJson = gson.fromJson(objStream, Pedidositems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidositemsDao.reemplazarItem(yaJson)
                            }
                            "pedidosstock" -> {
                                var yaJson = gson.fromJson(objStream, Pedidosstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidosstockDao.reemplazarItem(yaJson)
                            }
                            "proveedores" -> {
                                var yaJson = gson.fromJson(objStream, Proveedores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                proveedoresDao.reemplazarItem(yaJson)
                            }
                            "tiposmovcaja" -> {
                                var yaJson = gson.fromJson(objStream, Tiposmovcaja::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposmovcajaDao.reemplazarItem(yaJson)
                            }
                            "movstockitems" -> {
                                var yaJson = gson.fromJson(objStream, Movstockitems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movstockitemsDao.reemplazarItem(yaJson)
                            }
                            "productos" -> {
                                var yaJson = gson.fromJson(objStream, Productos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                productosDao.reemplazarItem(yaJson)
                            }
                            "tiposcondpago" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcondpago::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposcondpagoDao.reemplazarItem(yaJson)
                            }
                            "depositoxptovta" -> {
                                var yaJson = gson.fromJson(objStream, Depositoxptovta::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                depositoxptovtaDao.reemplazarItem(yaJson)
                            }
                            "ventas" -> {
                                var yaJson = gson.fromJson(objStream, Ventas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasDao.reemplazarItem(yaJson)
                            }
                            "depositos" -> {
                                var yaJson = gson.fromJson(objStream, Depositos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                depositosDao.reemplazarItem(yaJson)
                            }
                            "pedidos" -> {
                                var yaJson = gson.fromJson(objStream, Pedidos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidosDao.reemplazarItem(yaJson)
                            }
                            "registro" -> {
                                var yaJson = gson.fromJson(objStream, Registro::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                registroDao.reemplazarItem(yaJson)
                            }
                            "tiposmovstock" -> {
                                var yaJson = gson.fromJson(objStream, Tiposmovstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposmovstockDao.reemplazarItem(yaJson)
                            }
                            "productosextendido" -> {
                                var yaJson = gson.fromJson(objStream, Productosextendido::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                productosextendidoDao.reemplazarItem(yaJson)
                            }
                            "movstock" -> {
                                var yaJson = gson.fromJson(objStream, Movstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movstockDao.reemplazarItem(yaJson)
                            }
                            "impuestos" -> {
                                var yaJson = gson.fromJson(objStream, Impuestos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                impuestosDao.reemplazarItem(yaJson)
                            }
                            "operadores" -> {
                                var yaJson = gson.fromJson(objStream, Operadores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                operadoresDao.reemplazarItem(yaJson)
                            }
                            "cajas" -> {
                                var yaJson = gson.fromJson(objStream, Cajas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                cajasDao.reemplazarItem(yaJson)
                            }
                            "roles" -> {
                                var yaJson = gson.fromJson(objStream, Roles::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                rolesDao.reemplazarItem(yaJson)
                            }
                            "promociones" -> {
                                var yaJson = gson.fromJson(objStream, Promociones::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                promocionesDao.reemplazarItem(yaJson)
                            }
                            "notificaciones" -> {
                                var yaJson = gson.fromJson(objStream, Notificaciones::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                notificacionesDao.reemplazarItem(yaJson)
                            }
                            "vendedores" -> {
                                var yaJson = gson.fromJson(objStream, Vendedores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                vendedoresDao.reemplazarItem(yaJson)
                            }
                            "parametros" -> {
                                var yaJson = gson.fromJson(objStream, Parametros::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                parametrosDao.reemplazarItem(yaJson)
                            }
                            "permisosxrol" -> {
                                var yaJson = gson.fromJson(objStream, Permisosxrol::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                permisosxrolDao.reemplazarItem(yaJson)
                            }
                            "fperrores" -> {
                                var yaJson = gson.fromJson(objStream, Fperrores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                fperroresDao.reemplazarItem(yaJson)
                            }
                            "familias" -> {
                                var yaJson = gson.fromJson(objStream, Familias::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                familiasDao.reemplazarItem(yaJson)
                            }
                            "billetes" -> {
                                var yaJson = gson.fromJson(objStream, Billetes::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                billetesDao.reemplazarItem(yaJson)
                            }
                            "clientes" -> {
                                var yaJson = gson.fromJson(objStream, Clientes::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                clientesDao.reemplazarItem(yaJson)
                            }
                            "compras" -> {
                                var yaJson = gson.fromJson(objStream, Compras::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                comprasDao.reemplazarItem(yaJson)
                            }
                            "stockenfecha" -> {
                                var yaJson = gson.fromJson(objStream, Stockenfecha::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                stockenfechaDao.reemplazarItem(yaJson)
                            }
                            "empresas" -> {
                                var yaJson = gson.fromJson(objStream, Empresas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                empresasDao.reemplazarItem(yaJson)
                            }
                            "secuencias" -> {
                                var yaJson = gson.fromJson(objStream, Secuencias::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                secuenciasDao.reemplazarItem(yaJson)
                            }
                            "modelos" -> {
                                var yaJson = gson.fromJson(objStream, Modelos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                modelosDao.reemplazarItem(yaJson)
                            }
                            "movcaja" -> {
                                var yaJson = gson.fromJson(objStream, Movcaja::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movcajaDao.reemplazarItem(yaJson)
                            }
                            "puntosventa" -> {
                                var yaJson = gson.fromJson(objStream, Puntosventa::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                puntosventaDao.reemplazarItem(yaJson)
                            }
                            "cuotasxcondpago" -> {
                                var yaJson = gson.fromJson(objStream, Cuotasxcondpago::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                cuotasxcondpagoDao.reemplazarItem(yaJson)
                            }
                            "configuracion" -> {
                                var yaJson = gson.fromJson(objStream, Configuracion::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                configuracionDao.reemplazarItem(yaJson)
                            }




                        }

                    }
                }
                // The closing log line is written only when there were rows and every PUT
                // succeeded.
                if (results.isNotEmpty()) {
                    Log.d("SINCRO", "Subida Tabla " + idtabla + " en API")
                }
            } catch (e: Exception) {
                // Only the message is logged. lRet becomes false, and sincronizar records the
                // table as "No se subió" once all three attempts have failed.
                Log.e("SINCRO",e.message?:"")
                lRet = false
            }
        }
        return lRet
    }




    /**
     * Brings table data from the API into the local Room tables. For each table, the modelos table
     * holds the last change value and a sync type. These decide whether to download, and whether to
     * fetch the whole table or only changed rows.
     */
    // Syncs one table. It first makes sure the table's modelos row exists locally, then compares
    // the server's and the local last change values. Depending on the sync type, it then downloads
    // everything, only the changed rows, or nothing.
    private suspend fun cargarTablaDesdeApi(idtabla: String): Boolean {

        val dao = ExpressRoomDatabase.getDatabase(this.context)!!.modelosDao()

        // Fetches the server's modelos row for this table; for example, idtabla "Ventas" requests
        // Modelos?filter[where][idtabla]=Ventas. A non-200 reply, 401 included, gives "[]", which
        // parses to an empty list and ends in the false return at the bottom. Only the first row
        // of the reply is used.
        val valortabla = obtenerValorTablaDesdeApi("[idtabla]=${idtabla}")
        val aModelos = GsonBuilder().create().fromJson(valortabla, ListaModelos::class.java)

        if (aModelos.size > 0) {
            // The server's modelos row is inserted only when this table has none locally. An
            // existing local row therefore keeps its stored marker and sync type; this check does
            // not copy later server changes over it.
            if (dao.existeModelo(idtabla) == 0) {
                dao.insertarModelos(aModelos)
            }
            // Despite its name, ultimamodlocal holds the server's last-change value from the row
            // just fetched, with null read as "". ultimamodificaciondml holds the value stored
            // locally by the previous download.
            val ultimamodlocal = aModelos[0].ultimamodificaciondml ?: ""
            var ultimamodificaciondml = dao.obtenerUltimaModificacionDML(aModelos[0].idtabla)

            // An empty local table forces a full download: the stored marker is cleared, so a
            // table that was wiped locally is refilled even when the server's marker has not
            // moved. esTablaVacia returning 0 is taken to mean empty. A name with no branch below,
            // such as Renglones, keeps its stored marker.
            val tablatipo = idtabla.lowercase(Locale.ROOT)

            // Si la tabla local está vacía se fuerza la descarga completa
            when (tablatipo) {
                "comprasitems" -> {
                    if (comprasitemsDao.esTablaVacia() == 0) ultimamodificaciondml = ""
                }
                "depositoxptovta" -> {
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

            // Equal markers mean nothing has changed on the server since the last saved download,
            // so nothing is fetched and the table counts as downloaded. This also covers the case
            // where both values are empty, for example a server row with no marker and an empty
            // local table: the strings match and no download happens.
            if (ultimamodlocal == ultimamodificaciondml) {
                return true
            }

            // Sync type from the local modelos row, defaulting to 1. Taken together with
            // cargarTablaEnApi: 0 moves nothing, 1 only downloads, 2 only uploads, and 3 does
            // both. Renglones is forced to 0 here, as in the upload path. A value outside 0 to 3
            // reaches the final return false, so sincronizar retries it and records "No se bajó".
            var recibirDatos = dao.obteneriTipoSincro(idtabla)

            if (recibirDatos == null) {
                recibirDatos = 1
            }


            var idtabla1 = idtabla
            val tipo = idtabla1.uppercase(Locale.ROOT)
            if (tipo == "RENGLONES") {
                recibirDatos = 0
            }

            if (recibirDatos == 1 || recibirDatos == 3) {
                Log.d("SINCRO", "Cargando Tabla "+idtabla+" desde API")
                // With a stored marker, only rows inserted or updated after it are requested.
                // Example with marker M:
                // {"or":[{"insertedon":{"gt":"M"}},{"updatedon":{"gt":"M"}}]}, to which the scope
                // and date filters are then added. Without a marker the whole table is requested,
                // still under those filters. The marker is placed into the JSON exactly as stored.
                if (ultimamodificaciondml != "") {

                    val campos =
                        "{\"or\": [{\"insertedon\": {\"gt\":\"" + ultimamodificaciondml + "\"}}, {\"updatedon\": {\"gt\":\"" + ultimamodificaciondml + "\"}}]}"

                    return obtenerDatosTablaDesdeApi(idtabla, campos)
                } else {
                    return obtenerDatosTablaDesdeApi(idtabla, "")
                }
            }
            else // imposible recibir datos
            if (recibirDatos == 0 || recibirDatos == 2) {
                return true
            }
        } else {
            Log.e("SINCRO", "Modelo no descargado para la tabla " + idtabla)
        }

        return false
    }


    /**
     * A missing configuracion row means this device has never been set up, so true marks the first
     * run. Any stored row, whatever it holds, gives false.
     */
    suspend fun sincroInicial(): Boolean {
        val conf = configuracionDao.traerConfiguracion()
        return conf == null
    }

    /**
     * Stores the chosen point of sale as the device's configuracion row under a fresh random UUID.
     * After the id, the values go in as idEmpresa, idPV, idSucursal.
     */
    suspend fun insertarConfiguracion(pv: PuntoDeVenta) {
        configuracionDao.insertarConfiguracion(Configuracion(UUID.randomUUID().toString(),
            pv.idEmpresa,pv.idPV,pv.idSucursal))
    }

    /**
     * Fills LocalPOS from the local tables. It loads the configured point of sale and sucursal,
     * the scope values used by download filters, the point-of-sale settings, company and branch
     * identity, display and pricing options, and the billetes list. sincronizar calls it before
     * the table loop, so filters use the stored configuration, and again after it, so downloaded
     * changes take effect in the same run. A missing configuration falls back to ids of 1.
     */
    suspend fun setearLocalPOS() {
        val configuracion = configuracionDao.traerConfiguracion()
        localPOS.idPV = configuracion?.idpv?: 1
        localPOS.idSucursal = configuracion?.idsucursal?:1
        // sPuntosVentas reads the idSucursal set just above, and idDeposito reads idPV, so these
        // assignments must stay in this order. With no depositoxptovta row for the point of sale,
        // depot 1 is used.
        localPOS.sPuntosVentas =  puntosDeVentaInicializados()
        localPOS.idDeposito = depositoxptovtaDao.traerDepositoxptovta(localPOS.idPV)?:1
        var puntoDeVenta = puntosventaDao.puntoDeVentaPorID(localPOS.idPV)
        // Point-of-sale settings are copied only when the row exists; otherwise LocalPOS keeps its
        // previous values. Text flags count as true only when equal to "T", so "t" or "1" gives
        // false.
        if(puntoDeVenta != null){
            localPOS.iTipo = puntoDeVenta.itipo
            localPOS.afipCrt = puntoDeVenta.safipcrt?: ""
            localPOS.afipKey = puntoDeVenta.safipkey?: ""
            localPOS.bFEEnProduccion = puntoDeVenta.bfeenproduccion == "T"
            localPOS.idPVCAEA = puntoDeVenta.idpvcaea?:0
            localPOS.topeDescuento = puntoDeVenta.rtopedescuento
            localPOS.sqrbindcodigocaja = puntoDeVenta.sqrbindcodigocaja
        }
        val empresa = empresasDao.traerEmpresas()
        val sucursal = sucursalesDao.traerSucursales()
        localPOS.condicionIVA = empresa.scondicioniva ?: ""
        // For Argentina the tax id goes through Globales.cuitLimpio, with a null id treated as "".
        // Any other country keeps the stored value unchanged. The untrimmed spais is compared
        // here, before pais is trimmed further down.
        localPOS.cuit = when (empresa.spais) {
            "Argentina" -> {
                Globales.cuitLimpio(empresa.scuit ?: "")
            }
            else -> {
                empresa.scuit
            }
        }
        localPOS.razonSocial = empresa.srazonsocial
        localPOS.nombreFantasia = empresa.snombrefantasia
        localPOS.domicilio = empresa.sdomicilio ?: ""
        localPOS.localidad = empresa.slocalidad ?: ""
        localPOS.inicioDeActividades = empresa.siniciodeactividades
        // A missing ticket limit becomes 99999999.0, not 0. The same fallback applies to the limit
        // for consumidor final tickets.
        localPOS.montoMaximoTicket = empresa.rmontomaximoticket?.toDouble() ?: 99999999.0
        localPOS.montoMaximoTicketConsumidorFinal = empresa.rmontomaximoticketconsumidorfinal?.toDouble() ?: 99999999.0

        // Branch values replace the company's address, locality and activity start only when they
        // are non-empty, so a branch with a blank locality keeps the company's. The phone has no
        // company fallback: only the branch sets it, and otherwise LocalPOS keeps its earlier
        // value.
        if(sucursal != null){
            if(!sucursal.sdomicilio.isNullOrEmpty()){
                localPOS.domicilio = sucursal.sdomicilio
            }
            if(!sucursal.slocalidad.isNullOrEmpty()) {
                localPOS.localidad = sucursal.slocalidad
            }
            if(!sucursal.stelefonosucursal.isNullOrEmpty()) {
                localPOS.telefono = sucursal.stelefonosucursal
            }
            if(!sucursal.siniciodeactividades.isNullOrEmpty()){
                localPOS.inicioDeActividades = sucursal.siniciodeactividades
            }
        }

        // A missing country becomes "Argentina". The value is trimmed, which matters for the exact
        // comparison with "Panama" below and for the country that obtenerBilletes sends.
        localPOS.pais = empresa.spais?.trim()?: "Argentina"
        localPOS.ingresosBrutos = empresa.singresosbrutos
        localPOS.mpAccess_token = empresa.mpaccess_token ?: ""
        localPOS.mpUser_id = empresa.mpuser_id ?: ""
        // The client id and secret are loaded only when no access token is stored. When a token
        // exists, they keep whatever value LocalPOS already had.
        if(localPOS.mpAccess_token.isEmpty()){
            localPOS.mpClient_id = empresa.mpclient_id?.trim() ?: ""
            localPOS.mpClient_secret = empresa.mpclient_secret?.trim() ?: ""
        }
        // Defaults when the company leaves these fields empty: one price list, 2 decimals, "$" as
        // the currency symbol and 0 for cantidadDeMesas. The company's text flags below also count
        // as true only when equal to "T".
        localPOS.iCantidadListasDePrecios = empresa.icantidadlistasdeprecios ?: 1
        localPOS.idEmpresa = empresa.id
        localPOS.logo = empresa.slogo
        localPOS.icantidaddecimales = empresa.icantidaddecimales ?: 2
        localPOS.ssimbolomoneda = empresa.ssimbolomoneda ?: "$"
        localPOS.cantidadDeMesas = empresa.icantidaddemesas ?: 0
        localPOS.fVencimientoOffLine = empresa.fvencimientooffline
        localPOS.bModoDesarrollo = empresa.bmododesarrollo == "T"
        localPOS.usarPrecioNeto = empresa.busarprecioneto == "T"
        localPOS.emitirTipoM = empresa.bemitirtipom == "T"
        localPOS.encabezadoEmpresa  = empresa.sencabezado1?: ""
        localPOS.encabezadoEmpresa2 = empresa.sencabezado2?: ""
        localPOS.pieEmpresa         = empresa.spie?: ""
        localPOS.pieEmpresa2        = empresa.spie2?: ""
        localPOS.pieEmpresa3        = empresa.spie3?: ""

        // The two global labels are reset on every call. They switch to "natural" and "juridico"
        // only when pais is exactly "Panama", so another spelling, or one with an accent, keeps
        // the defaults.
        consumidor_final = "consumidor final"
        responsable_inscripto = "responsable inscripto"
        if(localPOS.pais == "Panama") {
            consumidor_final = "natural"
            responsable_inscripto = "juridico"
            // For point-of-sale type 3 in Panama, the text stored in LocalPOS.afipKey is parsed as
            // a PanamaKey JSON object. If parsing fails, the stack trace is printed and panamaKey
            // stays as it was.
            if(localPOS.iTipo == 3) {
                try {
                    val gBuilder = GsonBuilder()
                    val gson = gBuilder.setPrettyPrinting().serializeNulls().create()
                    localPOS.panamaKey = gson.fromJson(localPOS.afipKey, PanamaKey::class.java)
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        // The billetes list is downloaded at most once per day stamp. It is fetched when the local
        // copy cannot be loaded or when the stored stamp differs from today's yyyyMMdd value. The
        // stamp is written only after a 200 and the save call, so a failed download is tried again
        // on the next call. commit writes the preference synchronously.
        val preferencias = context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        if(!localPOS.cargarBilletes(context) ||
            preferencias.getString("BilletesUltimaDescarga","") != Globales.yyyyMMdd(Date())
        ) {
            if (obtenerBilletes() == 200) {
                localPOS.guardarBilletes(context)
                preferencias.edit().putString(
                    "BilletesUltimaDescarga",
                    Globales.yyyyMMdd(Date())
                ).commit()
            }
        }

        Log.d("SINCRO","idPV = " + localPOS.idPV)
        Log.d("SINCRO","idPVCAEA = " + localPOS.idPVCAEA)
        Log.d("SINCRO","idSucursal = " + localPOS.idSucursal)
        Log.d("SINCRO","sPuntosVentas = " + localPOS.sPuntosVentas)
        Log.d("SINCRO","idDeposito = " + localPOS.idDeposito)
        Log.d("SINCRO","iTipo = " + localPOS.iTipo)
    }

    //Tabla Parametros
    fun setearParametros() {
        try {
            // Copies the point of sale's parameters into LocalPOS, or fixed defaults when there is
            // no row. Any exception is logged and can leave LocalPOS partly updated; no error
            // reaches the caller.
            val parametros = parametrosDao.traerParametros(localPOS.idPV)
            if (parametros != null) {
                // Numeric flags count as true only when they are exactly 1; null or any other
                // number gives false.
                localPOS.puedeEditarPrecioUnitario = parametros.bpuedeeditarpreciounitario != null && parametros.bpuedeeditarpreciounitario == 1
                // The interval between syncs never drops below 600: a stored 300 becomes 600,
                // while 900 stays 900.
                localPOS.segundosEntreSincro = parametros.isegundosentresincro.coerceAtLeast(600)
                localPOS.idClienteGenerico = parametros.idclientegenerico?: 1
                localPOS.bAgruparProductosIdenticos = (parametros.bagruparproductosidenticos != null && parametros.bagruparproductosidenticos == 1)
            } else {
                // Defaults used when the parameters row is missing: an editable unit price, an
                // interval of 600, generic client 1, and bAgruparProductosIdenticos set to true.
                localPOS.puedeEditarPrecioUnitario = true
                localPOS.segundosEntreSincro = 600
                localPOS.idClienteGenerico = 1
                localPOS.bAgruparProductosIdenticos = true
                Log.e("SINCRO", "Tabla Parametros Vacia")
            }
        } catch (e: Exception) {
            Log.e("SINCRO", "$e")
        }
    }

    /**
     * Sets iDiasDeAtraso. It first computes it locally from fVencimientoOffLine with
     * getDaysBetween from now. If the server's Abonos/DiasDeAtraso reply has at least one element,
     * the server value replaces it and rDeuda is also set. Any exception is swallowed, so a
     * network or parse failure leaves the local value, or 0 when no date is stored. sincronizar
     * stops when the result is 20 or more.
     */
    private fun comprobarAbonos() {
        try {
            localPOS.iDiasDeAtraso = 0
            if(localPOS.fVencimientoOffLine != null && localPOS.fVencimientoOffLine != ""){
                val ahora = Globales.now()
                localPOS.iDiasDeAtraso = ahora.getDaysBetween(Globales.fromISO8601UTC(localPOS.fVencimientoOffLine!!))
            }
            val json = obtenerDatosDesdeApi("Abonos/DiasDeAtraso")
            val gson = GsonBuilder().create()
            val jsonResponse = gson.fromJson(json, JsonArray::class.java)
            if(jsonResponse.asJsonArray.count() > 0) {
                // The first object of the reply must hold iDiasDeAtraso as an integer and rDeuda
                // as a number. A missing iDiasDeAtraso throws before either field is set. A
                // missing rDeuda throws after the days are set, leaving the new days with the old
                // rDeuda.
                localPOS.iDiasDeAtraso = jsonResponse.asJsonArray.get(0).asJsonObject.get("iDiasDeAtraso").asInt
                localPOS.rDeuda = jsonResponse.asJsonArray.get(0).asJsonObject.get("rDeuda").asDouble
            }
        }catch (e: Exception){}
    }

    /**
     * True while the offline expiry moment is now or later, or when no date is stored (null or
     * empty). When the field is non-null, even if empty, bModoDesarrollo set to true makes this
     * true regardless. Example: an expiry one day in the past gives compareTo below 0, so the
     * result is false unless development mode is on.
     */
    private fun puedeSincronizar() : Boolean{
        val vencimiento = if(localPOS.fVencimientoOffLine != null && localPOS.fVencimientoOffLine != "") {
            Globales.fromISO8601UTC(localPOS.fVencimientoOffLine!!)!!.compareTo(Globales.now()) >= 0
        } else {
            true
        }
        return if (localPOS.fVencimientoOffLine != null && localPOS.bModoDesarrollo)
            // Si el modo desarrollo está activado, se ignora el vencimiento
            true
        else
            vencimiento
    }

    /**
     * All four must hold: sincronizar on, modoCAEA off, fewer than 20 days overdue, and the expiry
     * check passing. With iDiasDeAtraso at 19 the run proceeds; at 20 it stops. sincronizar checks
     * this before its interval gate, so a refused run does not use up the five-minute window.
     */
    private fun shouldSyncronize(): Boolean = (localPOS.sincronizar
            && !localPOS.modoCAEA
            && localPOS.iDiasDeAtraso < 20
            && puedeSincronizar()
            )


    /**
     * The result of one page request. A null jArray means the request failed or the body was
     * empty, and an empty array means there are no more rows. ultimaModificacionDML carries the
     * page's header value, or "" when it is missing.
     */
    data class ResultadoPaginacion(
        val jArray: JsonArray?,
        val ultimaModificacionDML: String
    )

    /**
     * Runs one full sync. It passes shouldSyncronize and the five-minute gap, stamps the attempt,
     * makes sure a token exists, and rechecks debt and expiry with fresh data. It then seeds
     * modelos, empresas, puntosventa and depositoxptovta when empty, loads LocalPOS, and moves
     * each table in tablasSincro up and then down with up to three tries each. Afterwards it
     * reloads LocalPOS and the parameters, and on a clean run records the time and uploads
     * Registro again. Failures inside the run are logged, and per-table failures are collected in
     * ultimoErrorDeSincro.
     */
    suspend fun sincronizar(){
        if (!shouldSyncronize()) {
            Log.d("SINCRO", "No se cumplen las condiciones para sincronizar")
            return
        }

        val ahora = System.currentTimeMillis()
        if (ahora - lastSyncAttempt < minSyncInterval) {
            Log.d("SINCRO", "Esperando intervalo mínimo entre sincronizaciones")
            return
        }

        // The stamp is set before any network work, so a run that fails early still blocks the
        // next call for 300000 ms.
        lastSyncAttempt = ahora

        try {

            refreshTokenIfNeeded()

            // Rechecked after the token step, because obtenerToken turns sincronizar off when the
            // server replies with a debt lock.
            if (localPOS.modoCAEA || localPOS.sincronizar == false){
                return
            }

            try {

                // comprobarAbonos refreshes iDiasDeAtraso from the server, so a value that passed
                // shouldSyncronize can now be 20 or more and stop the run.
                comprobarAbonos()

                if (localPOS.iDiasDeAtraso >= 20){
                    return
                }




                if (!puedeSincronizar()) {

                    return
                }

                Globales.registrar(context, 5, "Iniciando Sincronizacion")


                // CARGAR TABLA POR TABLA
                if (modelosDao.esTablaVacia() == 0){
                    // Seeds a fresh database. modelos, empresas, puntosventa and depositoxptovta
                    // are fetched whole when empty, because setearLocalPOS and the per-table sync
                    // read them before the loop. After modelos is seeded, the stored markers are
                    // cleared. Each table's first pass then compares an empty local marker with
                    // the server's and requests the table from the start, unless the server has no
                    // marker either.
                    Log.d("SINCRO", "Insertando modelos...")
                    val modelos = obtenerModelos()
                    modelosDao.insertarModelos(modelos)

                    modelosDao.limpiarUltimaModificacionDML()
                }
                if (empresasDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando empresas...")
                    val empresas = obtenerEmpresas()
                    empresasDao.insertarEmpresas(empresas)
                }
                if (puntosventaDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando puntosventa...")
                    val puntosventa = obtenerPuntosventa()
                    puntosventaDao.insertarPuntosventa(puntosventa)
                }
                if (depositoxptovtaDao.esTablaVacia() == 0){
                    Log.d("SINCRO", "Insertando depositoxptovta...")
                    val depositoxptovta = obtenerDepositoxptovta()
                    depositoxptovtaDao.insertarDepositoxptovta(depositoxptovta)
                }


                // LocalPOS must be filled before the loop, because the download filters read
                // idSucursal, sPuntosVentas and idDeposito from it.
                setearLocalPOS()




                // Cleared at the start of each run, so it lists only this run's failures.
                localPOS.ultimoErrorDeSincro = ""



                var cargado = false
                var bajado = false
                var errorEnSincro = false



                // Each table is uploaded and then downloaded before the next table starts, in
                // tablasSincro order. cargado and bajado are reset for each table; once any table
                // fails, errorEnSincro stays true for the rest of the run.
                for (i in tablasSincro) {

                    cargado = false
                    bajado = false




                    // Up to three upload tries, with no pause between them; the first true ends
                    // the loop. A table whose type does not upload returns true on the first try.
                    // An exception thrown outside cargarTablaEnApi's own try leaves both loops and
                    // ends the run in the catch below.
                    for (j in 1..3) {


                        if (cargarTablaEnApi(i)) {
                            cargado = true
                            break
                        }
                    }

                    // Download tries work the same way. Each try fetches the server's modelos row
                    // again and restarts paging at page 0.
                    for (j in 1..3) {
                        if (cargarTablaDesdeApi(i)) {
                            bajado = true
                            break
                        }
                    }

                    // Failures are appended as "No se subió <tabla>;" or "No se bajó <tabla>;". A
                    // table that fails both ways adds two entries, for example "No se subió
                    // Ventas;No se bajó Ventas;". The loop then carries on with the next table.
                    if (!cargado) {
                        localPOS.ultimoErrorDeSincro += "No se subió $i;"
                        errorEnSincro = true
                        Log.d("SINCRONIZACION", "No se subió $i")
                    }
                    if (!bajado) {
                        localPOS.ultimoErrorDeSincro += "No se bajó $i;"
                        errorEnSincro = true
                        Log.d("SINCRONIZACION", "No se bajó $i")
                    }


                }


                // Reloaded after the loop so that configuration, company, point-of-sale and depot
                // rows just downloaded take effect in this run. setearParametros reads the idPV
                // that setearLocalPOS sets.
                setearLocalPOS()

                setearParametros()

                // Only a run with no failed table updates ultimaSincronizacion and logs the end.
                // Registro is also in tablasSincro and was already sent in the loop; this call is
                // a second pass over whatever it still has pending, and its result is ignored.
                if (!errorEnSincro) {
                    localPOS.ultimaSincronizacion = Date()
                    Globales.registrar(context, 5, "Fin Sincronizacion")

                    // El registro solo se sube cuando todas las tablas se sincronizaron
                    cargarTablaEnApi("Registro")
                }

                Log.d("SINCRO", "SINCRONIZADO")
            }catch (ex:Exception){
                Log.e("SINCRO", ex.toString())
            }

        } catch (e: Exception) {
            Log.e("SINCRO", "Error durante la sincronización: ${e.message}")

        }
    }

    /**
     * Cancels pending sync adapter work for the account set by createSyncAccount. When the device
     * check in Globales is true and no account exists, it logs a warning and returns. In every
     * other case the account must already exist, or reading mAccount throws.
     */
    fun stopSincro() {
        // En SAM4S, si mAccount no está inicializado, simplemente salir
        if (Globales.esSAM4S() && !::mAccount.isInitialized) {
            Log.w("SINCRO", "mAccount no inicializado en SAM4S, saltando stopSincro")
            return
        }

        // Para otros casos, continuar normalmente
        ContentResolver.cancelSync(mAccount, "com.belnerel.express.syncadapter.provider")
    }

    /**
     * Asks the platform to run the sync adapter now, as a manual request flagged to run as soon as
     * possible. createSyncAccount must have set mAccount first.
     */
    fun runSyncAdapterOnDemand() {
        val settingsBundle = Bundle()
        settingsBundle.putBoolean(
            ContentResolver.SYNC_EXTRAS_MANUAL, true)
        settingsBundle.putBoolean(
            ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        ContentResolver.requestSync(
            mAccount,
            "com.belnerel.express.syncadapter.provider",
            settingsBundle)
    }

    /**
     * Registers the fixed sync account with AccountManager and keeps it in mAccount.
     * addAccountExplicitly returns false when the account already exists; that result is ignored,
     * so mAccount is set on every call.
     */
    fun createSyncAccount(activity: Activity) {
        // Create account, if needed
        val accountManager = activity.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val newAccount = Account(
            "BelneRelExpress", "posberryexpress.com")
        accountManager.addAccountExplicitly(
            newAccount,
            null,
            null)
        mAccount = newAccount

    }
}
