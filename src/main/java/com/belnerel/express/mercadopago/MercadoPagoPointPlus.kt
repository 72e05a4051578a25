/*
 * Calls the Mercado Pago Point and payments REST endpoints with blocking HttpURLConnection
 * requests from one companion object, so every caller shares the same Bearer token and statistics.
 * Devices are listed and switched between modes, and payment intents are created, polled and
 * cancelled. Finished payments are searched by external reference or refunded. Several calls
 * record outcomes in a five-slot ring buffer, from which a whole-number success percentage is
 * recomputed. Bearer must be set before any call, since every request reads it.
 */
package com.belnerel.express.mercadopago

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.belnerel.express.Globales
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The requests in this class set 15000 and 60000 as literals, so changing these two constants does
 * not change their timeouts.
 */
const val ciTimeoutHttp = 60000  // 60s de TimeOut
const val ciConnectTimeoutHttp = 15000  // 15s de TimeOut
/**
 * obtenerDevices writes the same placeholder text as a literal at the head of its list.
 */
const val rsNinguna = "<Ninguna>"


class MercadoPagoPointPlus {

    companion object {
        const val ciDelay : Long = 250

        /**
         * Holds the last five outcomes, 1 for success and 0 for failure. The next one goes to slot
         * totalRequests % 5, so the sixth overwrites the first.
         */
        var lastRequests = IntArray(5) { 1 }
        var totalRequests = 0
        var reliabilityIndex = 100.0
        /**
         * The token is sent in the Authorization header, except in elPagoEstaAprobado, which
         * passes it as the access_token query parameter.
         */
        var Bearer = ""

        /**
         * Divides the count of 1s by the count of non-negative slots and truncates to a whole
         * percent, so three 1s and two 0s give 3 / 5 * 100 = 60.0. The 100.0 fallback applies only
         * when no slot is non-negative.
         */
        fun updateReliabilityIndex() {
            val totalSuccesses = lastRequests.count { it == 1 }
            val totalRequestsWithoutErrors = lastRequests.count { it >= 0 }
            if (totalRequestsWithoutErrors > 0) {
                reliabilityIndex = (totalSuccesses.toDouble() / totalRequestsWithoutErrors * 100).toInt().toDouble()
            } else {
                reliabilityIndex = 100.0
            }
        }

        fun writeToDebugFile(message: String) {
            Log.d("MP_POINT", message)
        }

        /**
         * Pages through devices fifty at a time until a page comes back short, then sorts the ids
         * into outList after the <Ninguna> placeholder. With 120 devices it requests offsets 0, 50
         * and 100, the last page holding 20; with exactly 100, an empty third page ends the loop.
         * Any failure returns false with outList untouched, since the list is cleared only after
         * all pages succeed. Call it off the main thread.
         */
        fun obtenerDevices(outList: MutableList<String>): Boolean {
            val deviceIds = mutableListOf<String>()
            var offset = 0

            while (true) {
                try {
                    val url = URL("https://api.mercadopago.com/point/integration-api/devices?limit=50&offset=$offset")
                    val connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Authorization", "Bearer $Bearer")
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Accept", "application/json")
                    connection.connectTimeout = 15000
                    connection.readTimeout = 60000

                    // An error status of 400 or above makes inputStream throw, which the catch
                    // below turns into false, discarding pages already read.
                    val mpResponse = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }

                    val jObj = Gson().fromJson(mpResponse, JsonObject::class.java)

                    val devicesArray = jObj.getAsJsonArray("devices")

                    for (i in 0 until devicesArray.size()) {
                        val deviceObj = devicesArray[i].asJsonObject
                        val deviceId = deviceObj["id"].asString
                        deviceIds.add(deviceId)
                    }

                    offset += 50
                    if (devicesArray.size() < 50) { break }
                } catch (e: Exception) {
                    Log.e("MercadoPagoPointPlus", "Error obteniendo dispositivos", e)
                    return false
                }
            }

            // Ids sort as strings, and the placeholder is inserted afterwards so it always stays
            // first.
            deviceIds.sort()

            outList.clear()
            outList.add("<Ninguna>")
            outList.addAll(deviceIds)
            Log.d("MercadoPagoPointPlus", "Dispositivos obtenidos: $outList")
            return true
        }

        /**
         * Switches a device's operating mode on the IO dispatcher and succeeds only when the reply
         * echoes the requested mode. A 400 status is reported as the point of sale already having
         * another device.
         */
        suspend fun patchDevice(device: String, mode: String): Pair<Boolean, String> = withContext(Dispatchers.IO) {
            try {
                val url = URL("https://api.mercadopago.com/point/integration-api/devices/$device")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "PATCH"
                connection.setRequestProperty("Authorization", "Bearer $Bearer")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 15000
                connection.readTimeout = 60000
                connection.doOutput = true

                // JsonPrimitive renders the mode as a quoted, escaped JSON string, so mode ABC
                // yields {"operating_mode": "ABC"}.
                val body = """{"operating_mode": ${JsonPrimitive(mode)}}"""
                val outputStreamWriter = OutputStreamWriter(connection.outputStream)
                outputStreamWriter.write(body)
                outputStreamWriter.flush()

                // Reading the status completes the request. Codes other than 400 go on to read the
                // body, so they throw and reach the catch.
                val responseCode = connection.responseCode

                if (responseCode == 400) {
                    return@withContext Pair(false, "Este punto de venta ya tiene asociado otro point.")
                }else{
                    val response = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }

                    val jsonResponse = Gson().fromJson(response, JsonObject::class.java)
                    val deviceMode = jsonResponse["operating_mode"].asString

                    return@withContext if (deviceMode == mode) {
                        Pair(true, "Operación exitosa")
                    } else {
                        Pair(false, "Falló la operación")
                    }
                }
            } catch (e: Exception) {
                Log.e("MP_POINT", "Error en patchDevice: ${e.message}", e)
                // Host-resolution failures and timeouts get dedicated messages; anything else
                // reports the exception message, or Desconocido when it has none.
                return@withContext when (e) {
                    is UnknownHostException -> Pair(false, "Error de conexión: Verifique su conexión a internet")
                    is SocketTimeoutException -> Pair(false, "Tiempo de espera agotado: Intente nuevamente")
                    else -> Pair(false, "Error: ${e.message ?: "Desconocido"}")
                }
            }
        }

        /**
         * Creates a payment intent and returns (intent id, empty) on success, (empty, message) for
         * an API error, or null when the request fails. The amount is truncated, so 1234.99 goes
         * out as 1234. It first sets MercadoPago.reliabilityIndex to 100.0 and this buffer to all
         * 1s.
         */
        fun enviarPago(device: String, amount: Double, externalReference: String, ticketNumber: String): Pair<String, String>? {
            MercadoPago.reliabilityIndex = 100.0
            lastRequests.fill(1)
            try {
                val url = URL("https://api.mercadopago.com/point/integration-api/devices/$device/payment-intents")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Authorization", "Bearer $Bearer")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 15000
                connection.readTimeout = 60000
                connection.doOutput = true

                // Reference and ticket number go through JsonPrimitive, so quotes or backslashes
                // inside them still produce valid JSON.
                val body = """
            {
                "amount": ${amount.toInt()},
                "additional_info": {
                    "external_reference": ${JsonPrimitive(externalReference)},
                    "print_on_terminal": true,
                    "ticket_number": ${JsonPrimitive(ticketNumber)}
                }
            }
        """.trimIndent()

                val outputStreamWriter = OutputStreamWriter(connection.outputStream)
                outputStreamWriter.write(body)
                outputStreamWriter.flush()
                try {
                    val mpResponse = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                    val jObj = Gson().fromJson(mpResponse, JsonObject::class.java)
                    return if (!jObj.has("error")) Pair(jObj["id"].asString, "") else Pair("", jObj["message"].asString)

                } catch (e: FileNotFoundException) {
                    // When the body read throws FileNotFoundException, the raw error-stream text
                    // is returned as the message without parsing.
                    val mpErrorResponse = BufferedReader(InputStreamReader(connection.errorStream)).use { it.readText() }
                    return Pair("", mpErrorResponse)
                }
            } catch (e: Exception) {
                // Failures are recognised by message text. Only an unresolvable host marks all
                // five slots failed and sets both indexes to 0.0; other exceptions return null
                // without touching the statistics.
                if (e.message?.uppercase(Locale.ROOT)?.contains("UNABLE TO RESOLVE HOST") == true) {
                    lastRequests.fill(0)
                    MercadoPago.reliabilityIndex = 0.0
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión a Internet: ${e.message}")
                }
                return null
            }
        }

        /**
         * Returns true only when the reply has no error key and its status is approved; an amount
         * of 150 is sent as 150.0. It resets the buffer like enviarPago, and an error status
         * throws on the body read and yields false.
         */
        fun reembolsarPago(amount: Double, paymentId: String): Boolean {
            MercadoPago.reliabilityIndex = 100.0
            lastRequests.fill(1)
            var connection: HttpURLConnection? = null
            try {
                val url = URL("https://api.mercadopago.com/v1/payments/$paymentId/refunds")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Authorization", "Bearer $Bearer")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 15000
                connection.readTimeout = 60000
                connection.doOutput = true

                val body = """{"amount": $amount}"""
                val outputStreamWriter = OutputStreamWriter(connection.outputStream)
                outputStreamWriter.write(body)
                outputStreamWriter.flush()
                val mpResponse = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                val jsonResponse = Gson().fromJson(mpResponse, JsonObject::class.java)

                return !jsonResponse.has("error") && jsonResponse["status"].asString == "approved"
            } catch (e: Exception) {
                if (e.message?.uppercase(Locale.ROOT)?.contains("UNABLE TO RESOLVE HOST") == true) {
                    lastRequests.fill(0)
                    MercadoPago.reliabilityIndex = 0.0
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión a Internet: ${e.message}")
                }
                return false
            } finally {
                // The connection is declared before the try so this can release it on every path,
                // including failures.
                connection?.disconnect()
            }
        }

        /**
         * Deletes a payment intent on the device; true means the reply body carried no error key.
         * Error statuses throw on the body read and give false, and the statistics are reset and
         * updated as in enviarPago.
         */
        fun cancelarPago(device: String, paymentIntentId: String): Boolean {
            MercadoPago.reliabilityIndex = 100.0
            lastRequests.fill(1)
            try {
                val url = URL("https://api.mercadopago.com/point/integration-api/devices/$device/payment-intents/$paymentIntentId")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "DELETE"
                connection.setRequestProperty("Authorization", "Bearer $Bearer")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 15000
                connection.readTimeout = 60000
                connection.doOutput = true

                val mpResponse = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                val jObj = Gson().fromJson(mpResponse, JsonObject::class.java)

                return !jObj.has("error")
            } catch (e: Exception) {
                if (e.message?.uppercase(Locale.ROOT)?.contains("UNABLE TO RESOLVE HOST") == true) {
                    lastRequests.fill(0)
                    MercadoPago.reliabilityIndex = 0.0
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión a Internet: ${e.message}")
                }
                return false
            }
        }

        /**
         * Returns (upper-cased state, payment id or empty, amount or 0.0), or null for an error
         * status, an error body or an exception. Each call records at most one outcome: success
         * for a 2xx within 5000 ms, and failure for a status of 400 or above, an exception, or
         * another status taking 4800 ms or more. A remaining status under 4800 ms records nothing.
         */
        fun consultarEstado(paymentIntentId: String): Triple<String, String, Double>? {
            try {
                // Timing spans connecting and the server's reply up to the status line, not the
                // body download.
                val startTime = System.currentTimeMillis()
                val url = URL("https://api.mercadopago.com/point/integration-api/payment-intents/$paymentIntentId")
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("Authorization", "Bearer $Bearer")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 15000
                connection.readTimeout = 60000

                val responseCode = connection.responseCode
                val elapsedTime = System.currentTimeMillis() - startTime

                if (responseCode in 200..299) {
                    // With totalRequests at 7, the outcome goes to slot 7 % 5 = 2; a reply taking
                    // 6200 ms is stored there as 0 although it succeeded.
                    MercadoPago.lastRequests[MercadoPago.totalRequests % 5] = 1
                    if (elapsedTime > 5000) { MercadoPago.lastRequests[MercadoPago.totalRequests % 5] = 0 }
                    MercadoPago.totalRequests++
                    MercadoPago.updateReliabilityIndex()
                    val mpResponse = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
                    val jObj = Gson().fromJson(mpResponse, JsonObject::class.java)
                    return if (!jObj.has("error")) {
                        // The state is upper-cased with the device's default locale, and a missing
                        // amount becomes 0.0.
                        val estado = jObj["state"].asString.uppercase(Locale.getDefault())
                        val monto = if (jObj.has("amount")) jObj["amount"].asDouble else 0.0
                        // The id is read from the nested "payment" object; when it is missing the
                        // id is empty.
                        val idCobro = jObj.get("payment")?.takeIf { it.isJsonObject }?.asJsonObject?.get("id")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        Triple(estado, idCobro, monto)
                    } else { null }
                } else {
                    // A 429 and any other status of 400 or above are recorded identically and
                    // differ only in the log text.
                    if (responseCode == 429) {
                        lastRequests[totalRequests % 5] = 0
                        totalRequests++
                        updateReliabilityIndex()
                        writeToDebugFile("Error de conexión. Código de estado 429")
                    } else if (responseCode >= 400) {
                        lastRequests[totalRequests % 5] = 0
                        totalRequests++
                        updateReliabilityIndex()
                        writeToDebugFile("Error de conexión. Código de estado: $responseCode")
                    } else if (elapsedTime >= 4800) {
                        lastRequests[totalRequests % 5] = 0
                        totalRequests++
                        updateReliabilityIndex()
                        writeToDebugFile("Tiempo de espera agotado. Tiempo transcurrido: $elapsedTime ms")
                    }
                    connection.disconnect()
                    return null
                }
            } catch (e: Exception) {
                // A host-resolution failure zeroes all five slots, so the index becomes 0.0
                // whatever came before; any other exception marks one slot failed.
                if (e.message?.uppercase(Locale.ROOT)?.contains("UNABLE TO RESOLVE HOST") == true) {
                    lastRequests[totalRequests % 5] = 0
                    lastRequests.fill(0)
                    totalRequests++
                    MercadoPago.reliabilityIndex = 0.0
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión a Internet: ${e.message}")
                } else if (e.message?.uppercase(Locale.ROOT)?.contains("STATUS CODE: 429") == true) {
                    lastRequests[totalRequests % 5] = 0
                    totalRequests++
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión. Código de estado 429")
                } else {
                    lastRequests[totalRequests % 5] = 0
                    totalRequests++
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión: ${e.message}")
                }
                return null
            }
        }

        /**
         * Searches payments by external reference, copies the first match into resultMediosDePago
         * and classifies its status. Approved, finished or processed give (true, APPROVED, payment
         * id), and another non-empty status gives (false, RECHAZADO, empty). An empty status, a
         * non-200 reply, no results or any exception give null. The caller's object is filled even
         * for a rejected payment.
         */
        fun elPagoEstaAprobado(sExternalReference: String, resultMediosDePago: ResultMediosDePago): Triple<Boolean, String, String>? {
            // URLEncoder turns a reference like A&B into A%26B, so it cannot add query parameters.
            val apiUrl = "https://api.mercadopago.com/v1/payments/search?external_reference=${URLEncoder.encode(sExternalReference, "UTF-8")}&access_token=$Bearer"
            try {
                val url = URL(apiUrl)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Accept", "application/json")
                conn.connectTimeout = 15000  // Tiempo de conexión de 15 segundos
                conn.readTimeout = 60000
                if (conn.responseCode != 200) {
                    val errorMessage = "Error en la respuesta de la API. Código de respuesta: ${conn.responseCode}"
                    Log.e("MERCADOPAGO aprobado", errorMessage)
                    return null
                } else {
                    val contenidoArchivo = BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
                    val gson = GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
                    val jsonObject = gson.fromJson(contenidoArchivo, JsonObject::class.java)
                    val resultsArray = jsonObject.getAsJsonArray("results")
                    if (resultsArray != null && resultsArray.size() > 0) {
                        val firstPayment = resultsArray[0].asJsonObject
                        // JSON nulls become empty text for the method, date and card digits, and
                        // the method id is stored through Globales.getPaymentMethodName.
                        resultMediosDePago.sTarjeta = firstPayment.get("payment_method_id")?.takeIf { !it.isJsonNull }?.asString?.let { Globales.getPaymentMethodName(it) } ?: ""
                        resultMediosDePago.iCuotas = firstPayment.get("installments")?.asInt ?: 0
                        // The status is stored lower-cased with the device locale; a missing
                        // status leaves it empty, which makes the check below return null.
                        resultMediosDePago.sEstado = firstPayment.get("status")?.asString?.lowercase(Locale.getDefault()) ?: ""
                        resultMediosDePago.fAcreditacion = firstPayment.get("money_release_date")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        resultMediosDePago.rMontoAcreditado = firstPayment.get("transaction_amount")?.asDouble ?: 0.0
                        resultMediosDePago.sLast4Digits = firstPayment.get("card")?.takeIf { it.isJsonObject }?.asJsonObject?.get("last_four_digits")?.takeIf { !it.isJsonNull }?.asString ?: ""
                        resultMediosDePago.sPaymentID = firstPayment.get("id")?.asString ?: ""
                        // Función auxiliar para validar el estado del pago
                        fun validarEstadoPago(estado: String): Triple<Boolean, String, String>? {
                            return when {
                                estado.lowercase(Locale.getDefault()) in listOf("approved", "finished", "processed") -> Triple(true, "APPROVED", resultMediosDePago.sPaymentID)
                                estado.isNotEmpty() -> Triple(false, "RECHAZADO", "")
                                else -> null
                            }
                        }
                        return validarEstadoPago(resultMediosDePago.sEstado)
                    } else {
                        val errorMessage = "No se encontraron pagos para la referencia externa: $sExternalReference"
                        Log.e("MERCADOPAGO aprobado", errorMessage)
                        return null
                    }
                }
            } catch (e: FileNotFoundException) {
                Log.e("MERCADOPAGO aprobado", "Error al obtener información del pago: ${e.message}")
            } catch (e: Exception) {
                Log.e("MERCADOPAGO aprobado", "Error inesperado: ${e.message}")
            }
            return null
        }
    }
}
