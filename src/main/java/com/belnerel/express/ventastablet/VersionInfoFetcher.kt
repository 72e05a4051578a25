/*
 * Downloads a JSON version descriptor over a Firebase Performance-instrumented HTTP connection and
 * parses it into VersionInfo with Gson, blocking the calling thread.
 */
package com.belnerel.express.ventastablet

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.belnerel.express.VersionInfo
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

fun fetchVersionInfo(): VersionInfo? {
    val url = URL("https://downloads.example/express.json")
    val urlConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
    urlConnection.requestMethod = "GET"

    try {
        urlConnection.connect()
        // Any status other than 200 throws, and connection errors propagate too. Gson returns null
        // for an empty body, which is why the result is nullable.
        if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
            val inputStream = urlConnection.inputStream
            val reader = InputStreamReader(inputStream)
            return Gson().fromJson(reader, VersionInfo::class.java)
        } else {
            throw Exception("Failed to fetch version info")
        }
    } finally {
        urlConnection.disconnect()
    }
}
