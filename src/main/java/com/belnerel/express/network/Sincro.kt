package com.belnerel.express.network

import android.util.Log
import com.google.common.base.Stopwatch
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.belnerel.express.LocalPOS
import com.belnerel.express.login.LoginParams
import com.belnerel.express.login.LoginResponse
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

val TablasSincro = listOf(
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

val TablasFiltroFechaInicio = listOf(
    "CAJAS", "MOVCAJA", "MOCSTOCK", "MOVSTOCKITEMS",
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
 * 5 × 60 × 1000 = 300000 ms between real login requests.
 */
private const val minRetryInterval = 5 * 60 * 1000 // 5 minutes in milliseconds

/**
 * Returns 402 (no sync), 429 (local throttle), 200, the server code, 999 (email not verified), or
 * 500 on any exception.
 */
fun obtenerToken() : Int{
    Log.d("Express-Debug", "obtenerToken() called")
    val lPOS = LocalPOS.getLocalPOS()

    // Check if we're in debt status (never retry if in debt)
    if (!lPOS.sincronizar) {
        Log.d("Express-Debug", "obtenerToken() returning 402 - sincronizar is false (deuda)")
        return 402
    }

    // Check client-side rate limiting
    val currentTime = System.currentTimeMillis()
    val timeSinceLastAttempt = currentTime - lastTokenAttempt
    Log.d("Express-Debug", "Time since last token attempt: ${timeSinceLastAttempt}ms (min interval: ${minRetryInterval}ms)")

    // With lastTokenAttempt at 0 the first call always passes. A second call 120000 ms later
    // returns 429 with 180000 ms remaining.
    if (timeSinceLastAttempt < minRetryInterval) {
        Log.d("Express-Debug", "obtenerToken() returning 429 - Rate limited (${minRetryInterval - timeSinceLastAttempt}ms remaining)")
        return 429 // Client-side rate limiting
    }

    // Stamped before the request, so a failing or throwing login also blocks retries for the full
    // interval.
    lastTokenAttempt = currentTime
    Log.d("Express-Debug", "Starting actual token request to API")

    val sw = Stopwatch.createStarted()
    // This runs outside the try, so a null dominio throws to the caller instead of returning 500.
    val loginUser = LoginParams(
        lPOS.usuario,
        lPOS.password,
        lPOS.dominio!!,
        7200
    )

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

            val resp = responseCode

            Log.d("Express-Debug", "API Response Code: $resp")

            return when(resp){
                HttpURLConnection.HTTP_OK -> {
                    BufferedReader(InputStreamReader(inputStream, "utf-8")).let { br ->
                        val response = StringBuilder()
                        var responseLine: String? = null
                        while (br.readLine().also { responseLine = it } != null) {
                            // Each line is trimmed and joined with no separator, which keeps JSON
                            // parseable but strips line breaks inside values.
                            response.append(responseLine!!.trim { it <= ' ' })
                        }
                        val curUser = gson.fromJson(response.toString(), LoginResponse::class.java)
                        lPOS.access_token = curUser.id
                        lPOS.userId = curUser.userId
                        // A successful login clears any earlier debt state.
                        lPOS.sincronizar = true
                    }
                    sw.stop()
                    Log.d("TIEMPOS", "OBTENERTOKEN: ${sw.elapsed(TimeUnit.MILLISECONDS)}")
                    HttpURLConnection.HTTP_OK
                }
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
                        Log.d("obtenerToken", "LOGIN_FAILED_DEUDA")
                        Log.d("Express-Debug", "Detected LOGIN_FAILED_DEUDA in response, returning 402")
                        // Later calls then return 402 at once, without a network request, until
                        // sincronizar becomes true again.
                        lPOS.sincronizar = false
                        // Clears the throttle so a retry is not delayed once sincronizar is
                        // restored.
                        lastTokenAttempt = 0L
                        HttpURLConnection.HTTP_PAYMENT_REQUIRED // Treat as payment required
                    } else if (bodyData.indexOf("LOGIN_FAILED_EMAIL_NOT_VERIFIED") > -1) {
                        Log.d("Express-Debug", "Detected LOGIN_FAILED_EMAIL_NOT_VERIFIED, returning 999")
                        // 999 is not an HTTP status. Callers must treat it as its own case.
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
        // Parse errors count as well as I/O errors; lastTokenAttempt stays stamped.
        return 500
    }
}

/**
 * Only checks that a token is present. Its age is never examined.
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
    // Any result other than 200, including 429 from the throttle, turns into an exception here.
    if (isTokenExpired()) {
        val result = obtenerToken()
        if (result != HttpURLConnection.HTTP_OK) {
            throw Exception("No se pudo refrescar el token")
        }
    }
}

/**
 * Does not refresh the token itself. A 401 is returned for the caller to handle.
 */
fun obtenerBilletes() : Int {
    val lPOS = LocalPOS.getLocalPOS()

    val gson = GsonBuilder().setPrettyPrinting().create()
    // The trimmed, lowercased value is inserted into the JSON text without escaping.
    val jsonInputString =
        """{"pais":"${lPOS.pais.trim().lowercase()}"}"""

    Log.d("Sincro", jsonInputString)

    try {
        with(FirebasePerfUrlConnection.instrument(URL("https://api.sales-service.example/api/Empresas/obtenerBilletes").openConnection()) as HttpURLConnection) {
            requestMethod = "POST"
            setRequestProperty("Content-Type","application/json")
            setRequestProperty("Accept", "application/json")
            // The raw token is sent as the header value, with no scheme prefix.
            setRequestProperty("Authorization", lPOS.access_token)

            doOutput = true

            val byteArr = jsonInputString.toByteArray(charset("utf-8"))
            outputStream.write(byteArr, 0, byteArr.size)

            val resp = responseCode

            return when(resp){
                HttpURLConnection.HTTP_OK -> {
                    BufferedReader(InputStreamReader(inputStream, "utf-8")).let { br ->
                        val response = StringBuilder()
                        var responseLine: String?
                        while (br.readLine().also { responseLine = it } != null) {
                            response.append(responseLine!!.trim { it <= ' ' })
                        }
                        Log.d("Sincro", response.toString())
                        // The body must be a JSON array. Anything else throws and the call returns
                        // 500.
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
