/*
 * POSTs a JSON string to the Panama API and returns the status and body as a ResultadoEndpoint.
 * The caller's path is appended to the production or test base URL, chosen by the local POS flag.
 * The api-key and subscription headers are sent only when set. The reply is read from the error
 * stream for status 400 and from the normal stream otherwise. Any opened connection is
 * disconnected in finally, and every exception becomes status 500 with an empty body.
 */
package com.belnerel.express.facturaelectronicapanama

import android.util.Log

import com.belnerel.express.LocalPOS

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlin.text.Charsets

const val API_URL_PRODUCCION = "https://apim.aludra.cloud/mdl18/"
const val API_URL_PRUEBAS = "https://qa-apim.aludra.cloud/mdl18/"

fun metodoPOSTPanama(jsonStr : String, sUrl : String): ResultadoEndpoint {
    val pos = LocalPOS.getLocalPOS()
    var connection: HttpURLConnection? = null
    try {
        val url: URL
        // A null bFEEnProduccion throws inside the try, before any connection exists, and yields
        // the 500 result.
        val endpoint = if (pos.bFEEnProduccion!!) {
            // Producción
            API_URL_PRODUCCION + sUrl
        } else {
            // Pruebas
            API_URL_PRUEBAS + sUrl
        }
        Log.d("BelneRel", endpoint)
        url = URL(endpoint)
        var conn: HttpURLConnection = url.openConnection() as HttpURLConnection
        connection = conn
        // Allows 5 seconds to connect and 60 seconds to read the reply.
        conn.connectTimeout = 5000
        conn.readTimeout = 60000
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        if(!pos.panamaKey.apiKey.isNullOrEmpty()) {
            conn.setRequestProperty("api-key", pos.panamaKey.apiKey)
        }
        if(!pos.panamaKey.subscriptionKey.isNullOrEmpty()) {
            conn.setRequestProperty("ocp-apim-subscription-key", pos.panamaKey.subscriptionKey)
        }
        // Must be set before outputStream is requested, otherwise HttpURLConnection refuses to
        // give a request body stream.
        conn.doOutput = true

        //Write
        val os = conn.outputStream
        // Writes the UTF-8 byte length, not the character count. For example, "ñ" is one character
        // but two bytes.
        os.write(jsonStr.toByteArray(Charsets.UTF_8), 0, jsonStr.toByteArray(Charsets.UTF_8).size)
        os.close()

        // Reading responseCode sends the request and waits for the status line.
        val responseCode = conn.responseCode

        val response = StringBuilder()

        // HttpURLConnection.getInputStream throws for statuses of 400 and above. So only a 400
        // body reaches the caller; other error statuses fall into the catch and come back as 500
        // with an empty body.
        if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            var line: String?
            val br = BufferedReader(InputStreamReader(conn.errorStream, "utf-8"))
            while ((br.readLine().also { line = it }) != null) {
                // Each line loses leading and trailing control characters and spaces, and lines
                // are joined with no separator. For example, "{\n  \"a\": 1\n}" becomes "{\"a\":
                // 1}".
                response.append(line!!.trim { it <= ' ' })
            }
            br.close()
        } else {
            var line: String?
            val br = BufferedReader(InputStreamReader(conn.inputStream, "utf-8"))
            while ((br.readLine().also { line = it }) != null) {
                response.append(line!!.trim { it <= ' ' })
            }
            br.close()
        }

        val receivedMessage = response.toString()

        return ResultadoEndpoint(responseCode,receivedMessage)
    } catch (e: Exception) {
        // Network errors, timeouts and parse failures all collapse into this one result.
        return ResultadoEndpoint(500,"")
    } finally {
        connection?.disconnect()
    }
}
