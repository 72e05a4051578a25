/*
 * Wraps the Mercado Pago REST API for the point of sale: fetching credentials, finding or creating
 * stores and POS terminals with their QR image, posting an order to the QR and clearing it,
 * polling a payment by reference, refunds, printed receipts and matching incoming transfers. Each
 * call opens a Firebase-instrumented HttpURLConnection, writes a JSON or form body where needed,
 * joins the response lines into one trimmed string and parses it with Gson into a JsonObject. The
 * instance fields fAccess_token and fUser_id come from getAccess_token and must be set before the
 * calls that put them in a URL or header. Failures are mostly logged or swallowed and turned into
 * sentinel returns such as false, "", "---" or "-1", while payment polling also records each
 * outcome in a five-slot history kept in the companion object.
 */
package com.belnerel.express.mercadopago

import android.content.Context
import android.util.Log

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.round

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Instances keep per-session credentials and the results of the last payment lookup, while the
 * companion object keeps a request history that all instances share.
 */
class MercadoPago {

    companion object {
        /**
         * Ring buffer of the last five payment-search outcomes. 1 means a 2xx reply within 5000
         * ms, and 0 means a failure, a slow reply or an exception. It starts as all ones, so the
         * index starts at 100.
         */
        var lastRequests = IntArray(5) { 1 }
        /**
         * Percentage of 1 entries among the non-negative slots of lastRequests, always a whole
         * number stored as a Double. Only updateReliabilityIndex recomputes it.
         */
        var reliabilityIndex = 0.0
        /**
         * Counts the outcomes recorded so far. totalRequests % 5 picks the slot to overwrite next,
         * so the slots are reused in the order 0,1,2,3,4,0 and so on.
         */
        var totalRequests = 0

        fun updateReliabilityIndex() {
            // Counts the 1 entries, divides by the count of entries that are 0 or more, multiplies
            // by 100 and truncates with toInt. Example: [1,0,1,1,1] gives 4/5*100 = 80.0, and
            // [1,0,0,1,1] gives 60.0. With only the 0 and 1 values this file writes, the
            // denominator is 5. The 100.0 branch covers a buffer with no non-negative entry, which
            // also keeps the division away from zero.
            reliabilityIndex = if (lastRequests.count { it >= 0 } > 0) {
                (lastRequests.count { it == 1 } / lastRequests.count { it >= 0 }.toDouble() * 100).toInt()
                    .toDouble()
            } else {
                100.0
            }

            // Imprimir lastRequests
            Log.d("MercadoPago", "lastRequests: ${lastRequests.contentToString()}")

            // Imprimir reliabilityIndex
            Log.d("MercadoPago", "reliabilityIndex: $reliabilityIndex")
        }

        /**
         * Called by elPagoEstaAprobado to record why an outcome was counted as a failure.
         */
        private fun writeToDebugFile(message: String) {
            // Imprimir mensaje en el registro de depuración
            Log.d("MP_POINT", message)
        }
    }


    /**
     * Asks the company backend for the Mercado Pago token of the current company, identified by
     * LocalPOS idEmpresa, and stores it in LocalPOS.mpAccess_token. It returns true only when a
     * 200 reply parses and holds mpAccess_token. getAccess_token, obtenerQR and
     * obtenerPagosTransferencia later read that stored value.
     */
    fun obtenerMPAccessToken(): Boolean {
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        // The body is built by string interpolation and sends the id as a JSON string. Example:
        // idEmpresa 42 gives {"idempresa":"42"}.
        val jsonInputString = "{\"idempresa\":\"${LocalPOS.getLocalPOS().idEmpresa}\"}"
        Log.d("MERCADOPAGO", jsonInputString)

        try {
            val urlEmpresa = URL("https://api.belnerel.com/api/Empresas/ObtenermpAccessToken")
            val conEmpresa =
                FirebasePerfUrlConnection.instrument(urlEmpresa.openConnection()) as HttpURLConnection

            conEmpresa.requestMethod = "POST"
            conEmpresa.setRequestProperty("Content-Type", "application/json")
            conEmpresa.setRequestProperty("Accept", "application/json")
            conEmpresa.doOutput = true

            val input = jsonInputString.toByteArray(Charsets.UTF_8)
            conEmpresa.outputStream.write(input, 0, input.size)

            // Reading responseCode sends the request and blocks until the status line arrives, so
            // the body has to be written before this point.
            if (conEmpresa.responseCode == HttpURLConnection.HTTP_OK) {
                val br =
                    BufferedReader(InputStreamReader(conEmpresa.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    // Each line is trimmed of leading and trailing characters at or below the
                    // space character and appended without a newline, so a multi-line JSON reply
                    // becomes one string. The same loop reads responses throughout this class.
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    // get returns null when the field is absent, and asString then throws, as it
                    // also does for non-primitive values. The catch below handles this, and the
                    // method ends with false.
                    LocalPOS.getLocalPOS().mpAccess_token = jObj.get("mpAccess_token").asString
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d("MERCADOPAGO", e.message ?: "exception")
                }
            } else {
                // For error statuses HttpURLConnection exposes the body through errorStream rather
                // than inputStream. The body and the code are only logged, and the method returns
                // false.
                val br =
                    BufferedReader(InputStreamReader(conEmpresa.errorStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO", res)
                Log.d("MERCADOPAGO", conEmpresa.responseCode.toString())
            }
        } catch (e: Exception) {
            // Network errors, and a null errorStream that makes the reader throw, all end here and
            // return false.
            e.printStackTrace()
            Log.d("MERCADOPAGO", e.message ?: "exception")
        }
        return false
    }

    /**
     * Client credentials that getAccess_token uses when the local POS has a client id configured.
     * They are set from outside this class.
     */
    var fClient_id = ""
    var fClient_secret = ""
    /**
     * Filled by getAccess_token and interpolated by the store, POS, QR order, payment search,
     * receipt and brand calls. If they are still empty, those requests go out without a valid
     * token or user id.
     */
    var fAccess_token = ""
    var fUser_id = ""
    /**
     * Id of the approved payment found by elPagoEstaAprobado. It is cleared at the start of each
     * lookup and stays empty when nothing is approved.
     */
    var fPayment_id = ""

    /**
     * transaction_amount of the last result that elPagoEstaAprobado examined. That is the approved
     * payment if one was found, otherwise the last result read. It is 0.0 when there were no
     * results or the request failed.
     */
    var rTotalPago = 0.0

    /**
     * Requests a refund of amount for payment_id, authenticating with fAccess_token as a Bearer
     * header. It returns true only when the response status is "approved". The amount goes into
     * the body after round(2), so a value with more decimals is sent with two.
     */
    fun refunds(payment_id: String, amount: Double): Boolean {
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        val jsonInputString = "{\"amount\":${amount.round(2)}}"
        Log.d("MERCADOPAGO refunds", jsonInputString)
        Log.d("MERCADOPAGO refunds", payment_id)
        var conCliente: HttpURLConnection? = null
        try {
            val urlCliente =
                URL("https://api.mercadopago.com/v1/payments/$payment_id/refunds")
            conCliente =
                FirebasePerfUrlConnection.instrument(urlCliente.openConnection()) as HttpURLConnection

            conCliente.requestMethod = "POST"
            conCliente.setRequestProperty("Authorization", "Bearer $fAccess_token")
            conCliente.setRequestProperty("Content-Type", "application/json")
            conCliente.setRequestProperty("Accept", "application/json")
            conCliente.doOutput = true

            val input = jsonInputString.toByteArray(Charsets.UTF_8)
            conCliente.outputStream.write(input, 0, input.size)

            // This read only sends the request, and the code is not compared. For a reply of 400
            // or above, the inputStream call on the next line throws an IOException, and the outer
            // catch turns it into false.
            conCliente.responseCode
            val br = BufferedReader(InputStreamReader(conCliente.inputStream, "utf-8"))
            val response = StringBuilder()
            while (true) {
                val line = br.readLine() ?: break
                response.append(line.trim { it <= ' ' })
            }
            val res = response.toString()
            Log.d("MERCADOPAGO refunds", res)

            try {
                val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                val status = jObj["status"].asString

                // Any other status gives false. So does a missing status field, because asString
                // on the null from get throws and the catch below handles it.
                return status == "approved"
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("MERCADOPAGO refunds", e.message ?: "exception")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("MERCADOPAGO refunds", e.message ?: "exception")
        } finally {
            // Runs on every exit, including the return inside the try, so the connection is
            // released whether or not the refund succeeded.
            conCliente?.disconnect()
        }
        return false
    }

    // devuelve true si obtuvo un token
    fun getAccess_token(): Boolean {

        // When no client id is configured but a token was already fetched by obtenerMPAccessToken,
        // the stored token and user id are reused and the OAuth endpoint is not called.
        if (LocalPOS.getLocalPOS().mpClient_id.isEmpty() && LocalPOS.getLocalPOS().mpAccess_token.isNotEmpty()) {
            fAccess_token = LocalPOS.getLocalPOS().mpAccess_token
            fUser_id = LocalPOS.getLocalPOS().mpUser_id
            return true
        }

        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        // Form-encoded body for the OAuth client_credentials grant, built from fClient_id and
        // fClient_secret.
        val urlParameters =
            "grant_type=client_credentials&client_id=$fClient_id&client_secret=$fClient_secret"

        try {
            val urlToken = URL("https://api.mercadopago.com/oauth/token")
            val conPoint =
                FirebasePerfUrlConnection.instrument(urlToken.openConnection()) as HttpURLConnection
            conPoint.requestMethod = "POST"
            conPoint.setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded"
            )
            conPoint.setRequestProperty("Accept", "application/json")
            conPoint.doOutput = true

            val input = urlParameters.toByteArray(Charsets.UTF_8)
            conPoint.outputStream.write(input, 0, input.size)

            // On a non-200 reply, or on any exception (caught silently below), fAccess_token and
            // fUser_id keep their previous values and the method returns false.
            if (conPoint.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(conPoint.inputStream, "utf-8"))
                val response = StringBuilder()

                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }

                val res = response.toString()

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    fAccess_token = jObj.get("access_token").asString
                    // user_id is read with asString. Gson renders a numeric JSON value as its
                    // text, so a numeric id also works.
                    fUser_id = jObj.get("user_id").asString
                    return true
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO token", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return false
    }


    /**
     * Calls users/me with fAccess_token and returns company.brand_name. It returns "---" when the
     * reply is not 200, the field is absent, or anything throws.
     */
    fun getCompanyBrandName(): String {

        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        try {
            val urlGetUser =
                URL("https://api.mercadopago.com/users/me?access_token=$fAccess_token")
            val conGetUSer =
                FirebasePerfUrlConnection.instrument(urlGetUser.openConnection()) as HttpURLConnection
            conGetUSer.requestMethod = "GET"
            conGetUSer.setRequestProperty("Content-Type", "application/json")
            conGetUSer.setRequestProperty("Accept", "application/json")

            val responseCode = conGetUSer.responseCode

            if (responseCode == 200) {
                val br = BufferedReader(InputStreamReader(conGetUSer.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    // The ?. chain yields "---" when company or brand_name is missing.
                    // asJsonObject still throws if company is JSON null or not an object, and that
                    // ends in the catch.
                    return jObj["company"]?.asJsonObject?.get("brand_name")?.asString ?: "---"
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO brand", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return "---"
    }

    // devuelve un Base64
    fun obtenerQR(): String {
        // Looks up the POS whose external_id is pv followed by the local idPV and returns
        // results[0].qr.image as Base64 text. This call uses the token stored on LocalPOS, not
        // fAccess_token. It returns "" for an error field, empty results, a reply with neither
        // key, a non-200 reply or any exception.
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        try {
            // Example: idPV 3 queries external_id=pv3, the same form that crearPOS and obtenerPOS
            // use.
            val urlQR = URL(
                "https://api.mercadopago.com/pos?external_id=pv${LocalPOS.getLocalPOS().idPV}&access_token=${LocalPOS.getLocalPOS().mpAccess_token}"
            )
            val conQR =
                FirebasePerfUrlConnection.instrument(urlQR.openConnection()) as HttpURLConnection
            conQR.requestMethod = "GET"
            conQR.setRequestProperty("Content-Type", "application/json")
            conQR.setRequestProperty("Accept", "application/json")

            val responseCode = conQR.responseCode

            if (responseCode == 200) {
                val br = BufferedReader(InputStreamReader(conQR.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)

                    if (jObj.has("error")) {
                        return ""
                    } else {
                        if (jObj.has("results")) {
                            val results = jObj.getAsJsonArray("results")
                            return if (results.count() > 0) {
                                results[0].asJsonObject.getAsJsonObject("qr")
                                    .getAsJsonPrimitive("image")
                                    .asString // BASE64
                            } else
                                ""
                        }
                    }
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO QR", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    // envía el pago al QR del punto de venta; devuelve el brand_name de la respuesta o "---"
    fun enviarPagoAQR(sExternal_reference: String, rTotal: Double): String {
        // Builds a one-item order in which the whole total is the unit_price with quantity 1, so
        // the amount charged is exactly rTotal. The order is posted to the QR of POS pv<idPV> that
        // belongs to fUser_id.
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        // rTotal is inserted with Double's toString, so 1234.5 gives "unit_price" : 1234.5. The
        // currency is always ARS, and the title is COMPRA EN followed by razonSocial.
        val jsonInputString = """{
                "external_reference" : "$sExternal_reference",
                   "items" :[{
                   "title" : "COMPRA EN ${LocalPOS.getLocalPOS().razonSocial}",
                   "currency_id" : "ARS",
                   "unit_price" : $rTotal,
                   "quantity" : 1
                 }]
                } """.trimIndent()
        try {
            // Needs fUser_id and fAccess_token from getAccess_token. limpiarPagosPendientesQR
            // sends a DELETE to this same URL.
            val urlEnviarPago = URL(
                "https://api.mercadopago.com/mpmobile/instore/qr/$fUser_id/pv${LocalPOS.getLocalPOS().idPV}?access_token=$fAccess_token"
            )
            val conEnviarPago =
                FirebasePerfUrlConnection.instrument(urlEnviarPago.openConnection()) as HttpURLConnection

            conEnviarPago.requestMethod = "POST"
            conEnviarPago.setRequestProperty("Content-Type", "application/json")
            conEnviarPago.setRequestProperty("Accept", "application/json")
            conEnviarPago.doOutput = true

            val json = jsonInputString.toByteArray(Charsets.UTF_8)
            conEnviarPago.outputStream.write(json, 0, json.size)

            // Only HTTP 200 counts. Other codes fall through to "---", which is also the result of
            // a 200 reply without company.brand_name, so the return value alone does not show
            // whether the order was accepted.
            if (conEnviarPago.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(conEnviarPago.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO enviar pago", res)

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    return jObj["company"]?.asJsonObject?.get("brand_name")?.asString ?: "---"
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO enviar pago", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return "---"
    }

    // borra el pago pendiente del QR; devuelve el status de la respuesta o "-1"
    fun limpiarPagosPendientesQR(): String {

        // Sends a DELETE to the QR order URL built the same way as in enviarPagoAQR. No body is
        // written, so doOutput is left unset.
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        try {
            val urlEnviarPago = URL(
                "https://api.mercadopago.com/mpmobile/instore/qr/$fUser_id/pv${LocalPOS.getLocalPOS().idPV}?access_token=$fAccess_token"
            )
            val conEnviarPago =
                FirebasePerfUrlConnection.instrument(urlEnviarPago.openConnection()) as HttpURLConnection

            conEnviarPago.requestMethod = "DELETE"
            conEnviarPago.setRequestProperty("Content-Type", "application/json")
            conEnviarPago.setRequestProperty("Accept", "application/json")

            if (conEnviarPago.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(conEnviarPago.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO limpiar", res)

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    // asString renders a string or a numeric status alike, and a missing status
                    // gives "-1".
                    return jObj["status"]?.asString ?: "-1"
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO limpiar", je.message ?: "")
                }
            } else {
                // A non-200 reply only logs the response message and falls through to the "-1"
                // return.
                Log.e("MERCADOPAGO limpiar", conEnviarPago.responseMessage)
            }
        } catch (e: Exception) {
        }
        return "-1"
    }

    // devuelve el estado y el detalle del pago buscado por external_reference
    fun elPagoEstaAprobado(sExternal_reference: String): PaymentStatus {

        // Resets the per-lookup outputs first, so a failed or empty search never reports the
        // amount or id of an earlier one.
        rTotalPago = 0.0
        var status = ""
        var detail = ""
        fPayment_id = ""

        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()



        val sExternalReferenceConGuiones = sExternal_reference.replace("-", "")

        // Convertir a mayúsculas
        val sExternalReference = sExternalReferenceConGuiones.uppercase(Locale.ROOT)


        // The query uses sExternal_reference exactly as received, with its dashes and letter case.
        val apiUrl =
            "https://api.mercadopago.com/v1/payments/search?external_reference=$sExternal_reference&access_token=$fAccess_token"



        val url = URL(apiUrl)
        // Logs the URL with the token replaced by ***, so the token does not appear in Logcat.
        Log.d("MERCADOPAGO aprobado", apiUrl.replace("access_token=$fAccess_token", "access_token=***"))
        var urlPayment: HttpURLConnection? = null
        try {
            // The timer covers opening the connection and waiting for the response code, but not
            // reading the body.
            val startTime = System.currentTimeMillis()
            urlPayment =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlPayment.requestMethod = "GET"
            urlPayment.setRequestProperty("Content-Type", "application/json")
            urlPayment.setRequestProperty("Accept", "application/json")

            val responseCode = urlPayment.responseCode
            // Elapsed milliseconds. This value decides whether a 2xx reply is recorded as slow and
            // whether a non-2xx reply is recorded as a timeout.
            val estado_endpoint_MP = System.currentTimeMillis() - startTime.toLong()

            // Any 2xx counts as reachable, and the body is parsed even when the reply was recorded
            // as slow.
            if (responseCode in 200..299) { // Código de estado 2xx: Éxito
                // Actualiza lastRequests y reliabilityIndex para respuestas exitosas (2xx)
                lastRequests[totalRequests % 5] = 1
                // A 2xx reply slower than 5000 ms overwrites the 1 just written with 0. Example:
                // with totalRequests 7, slot 2 is written; if the buffer becomes [1,1,0,1,1], the
                // index is 80.0.
                if (estado_endpoint_MP > 5000) {
                    lastRequests[totalRequests % 5] = 0
                }
                totalRequests++

                // Calcula el índice de confiabilidad
                updateReliabilityIndex()

                val br = BufferedReader(InputStreamReader(urlPayment.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO aprobado", res)


                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)

                    // paging.total > 0 gates the scan. If paging or total is missing, the scan is
                    // skipped and the method returns empty status and detail.
                    val total = jObj.get("paging")?.asJsonObject?.get("total")?.asInt
                    if (total != null && total > 0) {
                        val resultsArray = jObj.get("results").asJsonArray
                        val sizeResult = resultsArray.count()

                        // Walks the results in response order and stops at the first approved one.
                        // status, detail and rTotalPago are overwritten on every pass, so without
                        // an approval they describe the last result. Example: [pending 100,
                        // rejected 100] returns rejected, with rTotalPago 100.0 and fPayment_id
                        // empty.
                        for (i in 0 until sizeResult) {
                            try {
                                status = resultsArray[i].asJsonObject.get("status")?.asString ?: ""
                                rTotalPago = resultsArray[i].asJsonObject.get("transaction_amount")?.asDouble ?: 0.0
                                detail = resultsArray[i].asJsonObject.get("status_detail")?.asString ?: ""
                                if (status == "approved") {
                                    fPayment_id = resultsArray[i].asJsonObject.get("id").asString
                                    break
                                }
                            } catch (e: Exception) {
                                Log.e("MERCADOPAGO aprobado", e.message ?: "")
                                // A malformed result stops the scan, keeping whatever values
                                // earlier passes, or earlier reads in this pass, had already set.
                                break
                            }
                        }
                    }
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO aprobado", je.message ?: "")
                }
            } else {
                // Lógica para otros códigos de estado (3xx, 4xx, 5xx, etc.)
                if (responseCode == 429) { // Código de estado 429

                } else if (responseCode >= 400) { // Lógica para otros códigos de error del servidor (4xx, 5xx, etc.)

                    // Any status of 400 or above other than 429 is recorded as one failure. A 429
                    // reply leaves the history and the counter untouched.
                    lastRequests[totalRequests % 5] = 0
                    totalRequests++

                    // Calcula el índice de confiabilidad
                    updateReliabilityIndex()
                    writeToDebugFile("Error de conexión. Código de estado: $responseCode")

                } else if (estado_endpoint_MP >= 4800) {

                    // This branch is reached only for codes outside 2xx, below 400 and not 429
                    // that took 4800 ms or more. Faster replies of that kind record nothing.
                    lastRequests[totalRequests % 5] = 0
                    totalRequests++

                    // Calcula el índice de confiabilidad
                    updateReliabilityIndex()
                    writeToDebugFile("Tiempo de espera agotado. Tiempo transcurrido: $estado_endpoint_MP ms")

                }
            }
        } catch (e: Exception) {
            // The upper-cased exception message decides which failure text is logged. Every branch
            // below counts the exception as a failure.
            val errorMessage = e.message?.uppercase(Locale.ROOT) ?: ""
            // A message containing HOST NAME RESOLUTION zeroes the whole buffer, so the index
            // drops straight to 0.0 instead of losing one slot.
            if (errorMessage.contains("HOST NAME RESOLUTION")) {

                lastRequests[totalRequests % 5] = 0
                lastRequests.fill(0)
                totalRequests++

                // Calcula el índice de confiabilidad
                updateReliabilityIndex()
                writeToDebugFile("Error de conexión a Internet: ${e.message}")

                return PaymentStatus("", "")

            }
            // Comprobar si el mensaje de la excepción contiene "STATUS CODE: 429"
            val errorMessageUpper = e.message?.uppercase(Locale.ROOT) ?: ""

            // The 429 branch and the generic branch record the same single 0 and differ only in
            // the logged text.
            if (errorMessageUpper.contains("STATUS CODE: 429")) {

                lastRequests[totalRequests % 5] = 0
                totalRequests++

                // Calcula el índice de confiabilidad
                updateReliabilityIndex()
                writeToDebugFile("Error de conexión. Código de estado 429")

            } else {

                lastRequests[totalRequests % 5] = 0
                totalRequests++

                // Calcula el índice de confiabilidad
                updateReliabilityIndex()
                writeToDebugFile("Error de conexión: ${e.message}")
            }

            // Every exception path returns empty status and detail, the same result as a search
            // that found no payment.
            return PaymentStatus("", "")
        } finally {
            urlPayment?.disconnect()
        }

        // Returns the status and detail left by the scan. A non-2xx reply returns two empty
        // strings.
        return PaymentStatus(status, detail)

    }


    // devuelve el store ID asociado al external_id suc
    fun obtenerStore(): String {

        // Searches the stores of fUser_id by external_id suc<idSucursal>; for example, idSucursal
        // 5 gives suc5, the same external_id that crearStore sends. It returns the first result's
        // id, or "-1" for no match, an error field, a non-200 reply or an exception.
        var ret = "-1"

        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        val apiUrl =
            "https://api.mercadopago.com/users/$fUser_id/stores/search?access_token=$fAccess_token&external_id=suc${LocalPOS.getLocalPOS().idSucursal}"
        val url = URL(apiUrl)
        Log.d("MERCADOPAGO store", apiUrl.replace("access_token=$fAccess_token", "access_token=***"))
        try {
            val urlSuc =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlSuc.requestMethod = "GET"
            urlSuc.setRequestProperty("Content-Type", "application/json")
            urlSuc.setRequestProperty("Accept", "application/json")

            val responseCode = urlSuc.responseCode

            if (responseCode == 200) {
                val br = BufferedReader(InputStreamReader(urlSuc.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO store", res)

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    if (jObj.has("error"))
                        ret = "-1"
                    else {
                        if (jObj.has("results")) {
                            if (jObj.get("results").asJsonArray.size() > 0)
                                // id is read with asString, so a numeric store id comes back as
                                // its decimal text.
                                ret = jObj.get("results").asJsonArray[0].asJsonObject["id"].asString
                        }
                    }
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO store", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return ret
    }

    // devuelve si pudo crear el store
    fun crearStore(): Boolean {

        // Creates a store named Sucursal <idSucursal> with external_id suc<idSucursal> and the
        // fixed location values below. The reply is read and logged, but its content is not
        // parsed.
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        val jsonInputString = """{
                "name" : "Sucursal ${LocalPOS.getLocalPOS().idSucursal}",
                "location":{
                    "street_number":"123",
                    "street_name":"Calle Ejemplo",
                    "city_name":"Ciudad Ejemplo",
                    "state_name":"Provincia Ejemplo",
                    "latitude":-34.0000000,
                    "longitude":-64.0000000,
                    "reference":"Piso 1"
                },
                "external_id":"suc${LocalPOS.getLocalPOS().idSucursal}"
                } """.trimIndent()

        try {
            val urlCrearSuc = URL(
                "https://api.mercadopago.com/users/$fUser_id/stores?access_token=$fAccess_token"
            )
            val urlSuc =
                FirebasePerfUrlConnection.instrument(urlCrearSuc.openConnection()) as HttpURLConnection

            urlSuc.requestMethod = "POST"
            urlSuc.setRequestProperty("Content-Type", "application/json")
            urlSuc.setRequestProperty("Accept", "application/json")
            urlSuc.doOutput = true

            val json = jsonInputString.toByteArray(Charsets.UTF_8)
            urlSuc.outputStream.write(json, 0, json.size)

            // Only a 200 reply returns true. Any other code, or any exception, returns false
            // without logging.
            if (urlSuc.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(urlSuc.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO crear store", res)
                return true
            }
        } catch (e: Exception) {
        }

        return false
    }

    // devuelve el external_id asociado al pv
    fun obtenerPOS(idPV: Int): String {

        // Finds the POS with external_id pv<idPV> and returns that external_id. A match therefore
        // returns "pv<idPV>" itself, and only the difference from "-1" tells whether the POS
        // exists.
        var ret = "-1"

        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        LocalPOS.getLocalPOS()

        val apiUrl =
            "https://api.mercadopago.com/pos?access_token=$fAccess_token&external_id=pv$idPV"
        val url = URL(apiUrl)
        Log.d("MERCADOPAGO pos", apiUrl.replace("access_token=$fAccess_token", "access_token=***"))
        try {
            val urlPOS =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            urlPOS.requestMethod = "GET"
            urlPOS.setRequestProperty("Content-Type", "application/json")
            urlPOS.setRequestProperty("Accept", "application/json")

            val responseCode = urlPOS.responseCode

            if (responseCode == 200) {
                val br = BufferedReader(InputStreamReader(urlPOS.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO pos", res)

                try {
                    val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)
                    if (jObj.has("error"))
                        ret = "-1"
                    else {
                        if (jObj.has("results")) {
                            if (jObj.get("results").asJsonArray.size() > 0)
                                // Only the first result is read. An error field, empty results, a
                                // non-200 reply or an exception all leave ret at "-1".
                                ret = jObj.get("results").asJsonArray[0].asJsonObject["external_id"].asString
                        }
                    }
                } catch (je: Exception) {
                    Log.e("MERCADOPAGO pos", je.message ?: "")
                }
            }
        } catch (e: Exception) {
        }
        return ret
    }

    // devuelve si pudo crear el POS
    fun crearPOS(idPV: Int): Boolean {

        // Creates POS pv<idPV> linked to the store whose external id is suc<idSucursal>, so that
        // store has to exist first; see crearStore and obtenerStore. fixed_amount true and
        // category 621102 are sent as given.
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()

        val jsonInputString = """{
                "name" : "pv${idPV}",
                "fixed_amount": true,
                "category": 621102,
                "external_store_id": "suc${LocalPOS.getLocalPOS().idSucursal}",
                "external_id": "pv${idPV}"
                } """.trimIndent()

        try {
            val urlCrearPOS = URL(
                "https://api.mercadopago.com/pos?access_token=$fAccess_token"
            )
            val urlgetQR =
                FirebasePerfUrlConnection.instrument(urlCrearPOS.openConnection()) as HttpURLConnection

            urlgetQR.requestMethod = "POST"
            urlgetQR.setRequestProperty("Content-Type", "application/json")
            urlgetQR.setRequestProperty("Accept", "application/json")
            urlgetQR.doOutput = true

            val json = jsonInputString.toByteArray(Charsets.UTF_8)
            urlgetQR.outputStream.write(json, 0, json.size)

            // Only a 200 reply returns true, and the parsed POS data is not kept. obtenerQR reads
            // the QR image afterwards through its own lookup.
            if (urlgetQR.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(urlgetQR.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                val res = response.toString()
                Log.d("MERCADOPAGO crear pos", res)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    // devuelve el string con un recibo basado en el JSON de respuesta de una API
    fun reciboDePago(sPaymentID: String): String {

        // A blank or whitespace-only id returns "" without making a request.
        if (sPaymentID.trim().isEmpty())
            return ""

        // Fetches the payment by id with fAccess_token and formats a multi-line ticket text. A
        // network failure, a non-200 reply or a missing required field makes it return "".
        val gson =
            GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create()
        var res: String
        try {
            val urlPayment =
                URL("https://api.mercadopago.com/v1/payments/${sPaymentID}?&access_token=$fAccess_token")
            val urlPayOk =
                FirebasePerfUrlConnection.instrument(urlPayment.openConnection()) as HttpURLConnection
            urlPayOk.requestMethod = "GET"
            urlPayOk.setRequestProperty("Content-Type", "application/json")
            urlPayOk.setRequestProperty("Accept", "application/json")

            if (urlPayOk.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(urlPayOk.inputStream, "utf-8"))
                val response = StringBuilder()
                while (true) {
                    val line = br.readLine() ?: break
                    response.append(line.trim { it <= ' ' })
                }
                res = response.toString()
                Log.d("MERCADOPAGO recibo", res)
            } else
                return ""
        } catch (e: Exception) {
            return ""
        }

        try {
            val jObj: JsonObject = gson.fromJson(res, JsonObject::class.java)


            // collector_id marks a usable payment body. Without it, no ticket is built.
            if (jObj.get("collector_id") == null) {
                return ""
            }

            // Each of these reads throws when its field is missing or JSON null. Control then goes
            // to the catch, and the method returns "".
            val collector_id = jObj.get("collector_id").asInt
            val external_reference = jObj.get("external_reference").asString
            val transaction_amount = jObj.get("transaction_amount").asDouble
            val payment_method_id = jObj.get("payment_method_id").asString
            val payment_type_id = jObj.get("payment_type_id").asString
            val date_approved = jObj.get("date_approved").asString
            // Whether card.last_four_digits is present selects the card layout. Otherwise the
            // payer identification layout is used.
            val last_four_digits =
                jObj.get("card")?.asJsonObject?.get("last_four_digits")?.asString
            if (last_four_digits != null) {
                val last_four_digits = jObj.get("card").asJsonObject["last_four_digits"].asString

                // The card layout also requires the cardholder identification type and number,
                // authorization_code and statement_descriptor; if any is missing, the result is
                // "".
                val identificationType =
                    jObj.get("card").asJsonObject["cardholder"].asJsonObject["identification"].asJsonObject["type"].asString
                val identificationNumber =
                    jObj.get("card").asJsonObject["cardholder"].asJsonObject["identification"].asJsonObject["number"].asString

                val authorization_code = jObj.get("authorization_code").asString

                val statement_descriptor = jObj.get("statement_descriptor").asString

                // The amount uses Double's toString after a literal $, so 1500.0 prints as Monto:
                // $1500.0. The date passes through Globales.fromMP and toFechaTicket. The !!
                // throws if fromMP returns null, and the catch turns that into "".
                return "COMPRA A: $statement_descriptor\n" +
                        "Ref.: $external_reference\n\n" +
                        "Monto: $$transaction_amount\n" +
                        "Fecha: ${Globales.toFechaTicket(Globales.fromMP(date_approved)!!)}\n\n" +
                        "Tipo: $payment_type_id / $payment_method_id\n" +
                        "Terminada en: $last_four_digits\n" +
                        "$identificationType: $identificationNumber\n" +
                        "COD.AUTORIZACION: $authorization_code\n\n" +
                        "EN EL RESUMEN DE TU TARJETA VERAS LA COMPRA\nA NOMBRE \"$statement_descriptor\"\n\n" +
                        "NUMERO DE OPERACION: $sPaymentID"
            } else {
                // Without card digits, the ticket needs payer.identification with its type and
                // number, and payer.email.
                val payerIdentification = jObj.get("payer")?.asJsonObject?.get("identification")?.asJsonObject

                if (payerIdentification != null) {
                    val iType = jObj.get("payer").asJsonObject["identification"].asJsonObject["type"].asString
                    val iNumber = jObj.get("payer").asJsonObject["identification"].asJsonObject["number"].asString
                    val email = jObj.get("payer").asJsonObject["email"].asString

                    // Unlike the card ticket, this one has no COMPRA A header, no authorization
                    // code and no statement descriptor line.
                    return "Ref.: $external_reference\n\n" +
                            "Monto: $$transaction_amount\n" +
                            "Fecha: ${Globales.toFechaTicket(Globales.fromMP(date_approved)!!)}\n\n" +
                            "Tipo: $payment_type_id / $payment_method_id\n" +
                            "$iType: $iNumber\n" +
                            "eMail: $email\n\n" +
                            "NUMERO DE OPERACION: $sPaymentID"
                } else {
                    // No tenemos un identification
                    return ""
                }
            }
        } catch (je: Exception) {
            Log.e("MERCADOPAGO recibo", je.message ?: "")
        }
        return ""
    }

    // devuelve la respuesta de la búsqueda si hay transferencias de los últimos 3 minutos
    // por un monto cercano a grTotal sin registrar en caja, si no "-1"
    suspend fun obtenerPagosTransferencia(context: Context, grTotal: Double): String {

        val gson =
            GsonBuilder().create()
        // When at least one candidate qualifies, the whole raw search response is returned. It
        // includes every result, even those that failed the amount check or were already
        // registered.
        var pagoEncontrado = "-1"

        try {

            // The window starts at the device clock minus 3 minutes and is formatted in UTC with a
            // literal Z. Example: 14:05:30.000 local time at UTC-3 becomes T17:02:30.000Z.
            val now = Calendar.getInstance()
            now.add(Calendar.MINUTE, -3) // restar 3 minutos

            val beginDate = now.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")


            val beginDateStr = dateFormat.format(beginDate)


            // Filters on the operation types money_transfer and account_fund, newest first, with
            // the token stored on LocalPOS.
            val urlPayOkStr =
                "https://api.mercadopago.com/v1/payments/search?sort=date_created&criteria=desc&range=date_created&begin_date=$beginDateStr&end_date=NOW&access_token=${LocalPOS.getLocalPOS().mpAccess_token}&operation_type=money_transfer,account_fund"

            val urlPayOk =  FirebasePerfUrlConnection.instrument(URL(urlPayOkStr).openConnection()) as HttpURLConnection
            urlPayOk.requestMethod = "GET"
            urlPayOk.setRequestProperty("Content-Type", "application/json")
            urlPayOk.setRequestProperty("Accept", "application/json")

            if (urlPayOk.responseCode == HttpURLConnection.HTTP_OK) {
                val br = BufferedReader(InputStreamReader(urlPayOk.inputStream, "utf-8"))
                val response = StringBuilder()

                var responseLine: String? = null
                // Same joining as elsewhere, except that trim() here removes Unicode whitespace
                // rather than characters at or below space.
                while (br.readLine().also { responseLine = it } != null) {
                    response.append(responseLine!!.trim())
                }

                val respuesta = response.toString()


                val jsonObject = gson.fromJson(respuesta, JsonObject::class.java)
                // getAsJsonArray returns null if results is absent. Iterating over null then
                // throws, and the catch leaves the result at "-1".
                val results = jsonObject.getAsJsonArray("results")

                var cantPagos = 0

                for (pagosEncontration in results) {
                    val transactionAmount = pagosEncontration.asJsonObject["transaction_amount"]

                    // Skips any payment whose amount is more than 1% away from grTotal.
                    if (!estaDentroDelMargenTransferenciaMP(transactionAmount.asDouble, grTotal))
                        continue

                    // A result without external_reference throws from asString and ends the whole
                    // scan with "-1", even if an earlier result had qualified.
                    val referenciaPago = pagosEncontration.asJsonObject["external_reference"].asString
                    // A reference that traerRefPago finds in movcajaDao's table means the transfer
                    // is already registered. Only references with a null or empty answer are
                    // counted.
                    val pagoCruzado = obtenerValorTabla(context, referenciaPago)
                    if(pagoCruzado.isNullOrEmpty())
                        cantPagos++

                }

                if (cantPagos > 0)
                    pagoEncontrado = respuesta

            } else {

                Log.e("MERCADOPAGO", "Error: ${urlPayOk.responseCode} ${urlPayOk.responseMessage}")
            }
        } catch (e: Exception) {
            Log.e("MERCADOPAGO", "Exception: ${e.message}")
        }
        return pagoEncontrado
    }


    /**
     * The tolerance is 1% of total, with both ends included. Example: total 1000.0 gives margen
     * 10.0, so amounts from 990.0 to 1010.0 pass and 1010.5 fails. A total of 0 accepts only 0,
     * and a negative total gives a negative margen, so nothing passes.
     */
    fun estaDentroDelMargenTransferenciaMP(amount: Double, total: Double): Boolean {
        val diferencia = abs(amount - total)
        val margen = total * 0.01
        return diferencia <= margen
    }

    /**
     * Returns whatever movcajaDao().traerRefPago gives for referencia; the caller treats null or
     * empty as not yet registered. The !! throws if getDatabase returns null. That exception is
     * caught in obtenerPagosTransferencia, which then returns "-1".
     */
    suspend fun obtenerValorTabla(context: Context, referencia: String): String? {

        val databasePos = ExpressRoomDatabase.getDatabase(context)!!
        return databasePos.movcajaDao().traerRefPago(referencia)

    }

}
