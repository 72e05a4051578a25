// Stand-in for the outside servers that the app calls by host name (company API, licence server, MercadoPago, ...).
// One HTTPS server on 127.0.0.1:443 with the test certificate that tools/standin-certs.sh makes; the JVM resolves the
// hosts of src/test/standin/hosts to this machine. Each request goes to the handler of its Host header.
// Built for the tests and the start command only, never into the app.
package com.belnerel.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** One host's stand-in: answers the requests sent to it. [dir] keeps what it must remember between requests. */
interface HostHandler {
    fun handle(ex: Request): Response
}

class Request(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: ByteArray) {
    val text: String get() = String(body, Charsets.UTF_8)
}

class Response(val status: Int, val body: ByteArray, val contentType: String = "application/json", val headers: Map<String, String> = emptyMap()) {
    constructor(status: Int, text: String, contentType: String = "application/json", headers: Map<String, String> = emptyMap()) :
        this(status, text.toByteArray(Charsets.UTF_8), contentType, headers)
}

object StandIn {
    /** Host name -> handler. Each part registers its hosts here. */
    val hosts = linkedMapOf<String, HostHandler>()

    /** Every request received, as "HOST METHOD PATH", for tests and the start command's log. */
    val log = java.util.Collections.synchronizedList(mutableListOf<String>())

    private var server: HttpsServer? = null

    fun start(keyStore: File = File(System.getProperty("standin.keystore", "target/standin/server.p12"))) {
        if (server != null) return
        val ks = KeyStore.getInstance("PKCS12")
        FileInputStream(keyStore).use { ks.load(it, "changeit".toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, "changeit".toCharArray())
        val ctx = SSLContext.getInstance("TLS")
        ctx.init(kmf.keyManagers, null, null)
        val s = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        s.httpsConfigurator = HttpsConfigurator(ctx)
        s.createContext("/") { ex -> serve(ex) }
        s.start()
        server = s
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun serve(ex: HttpExchange) {
        val host = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':')
        val body = ex.requestBody.readBytes()
        log.add("$host ${ex.requestMethod} ${ex.requestURI}")
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val handler = hosts[host]
        val r = try {
            handler?.handle(Request(ex.requestMethod, ex.requestURI.path, ex.requestURI.rawQuery, headers, body))
                ?: Response(404, """{"error":"no stand-in for $host"}""")
        } catch (e: Exception) {
            Response(500, """{"error":"${e.javaClass.simpleName}"}""")
        }
        ex.responseHeaders.add("Content-Type", r.contentType)
        r.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(r.status, if (r.body.isEmpty()) -1 else r.body.size.toLong())
        if (r.body.isNotEmpty()) ex.responseBody.use { it.write(r.body) }
        ex.close()
    }
}
