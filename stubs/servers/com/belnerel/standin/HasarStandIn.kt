// Stand-in for a Hasar second-generation fiscal printer (the device the app reaches at its configured IP, sWIFI of a
// "hasar2dagen" printer): its JSON interface over plain HTTP, POST /fiscal.json with {"Command": {parameters}}.
// It keeps the fiscal document state (open, items, payments, close) and the documents it closed, and answers each
// command with the printer and fiscal state. Built for the tests and the start command only, never into the app.
package com.belnerel.standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class HasarStandIn : HostHandler {
    /** A fiscal document as the printer records it. */
    class Documento(val tipo: String, val numero: Int) {
        var cliente: JsonObject? = null
        val items = mutableListOf<JsonObject>()
        val ajustes = mutableListOf<JsonObject>()
        val pagos = mutableListOf<JsonObject>()
        var total = 0.0
    }

    /** Documents closed with CerrarDocumento, in order. */
    val documentos = java.util.Collections.synchronizedList(mutableListOf<Documento>())
    private var abierto: Documento? = null
    private var cliente: JsonObject? = null
    private var ultimoNumero = 0
    private var secuencia = 0
    private var server: HttpServer? = null

    /** Serves on 127.0.0.1 at [port] (0: any free port); returns the port, for the printer's "IP:port" setting. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            val r = try {
                handle(Request(ex.requestMethod, ex.requestURI.path, ex.requestURI.rawQuery, emptyMap(), ex.requestBody.readBytes()))
            } catch (e: Exception) {
                Response(500, """{"error":"${e.javaClass.simpleName}"}""")
            }
            ex.responseHeaders.add("Content-Type", r.contentType)
            ex.sendResponseHeaders(r.status, r.body.size.toLong())
            ex.responseBody.use { it.write(r.body) }
        }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized
    override fun handle(ex: Request): Response {
        if (ex.method != "POST" || ex.path != "/fiscal.json") return Response(404, """{"error":"not found"}""")
        val pedido = JsonParser.parseString(ex.text).asJsonObject
        val comando = pedido.keySet().first()
        val p = pedido.getAsJsonObject(comando)
        val resultado = JsonObject()
        var error = false
        val doc = abierto
        when (comando) {
            "ConsultarEstado" -> {
                resultado.addProperty("EstadoInterno", if (doc == null) "Standby" else "DocumentoAbierto")
                resultado.addProperty("NumeroUltimoComprobante", ultimoNumero)
            }
            "AbrirCajonDinero" -> {}
            "CargarDatosCliente" -> if (doc == null) cliente = p else error = true
            "AbrirDocumento" -> if (doc == null) {
                ultimoNumero++
                abierto = Documento(p.get("CodigoComprobante").asString, ultimoNumero).also { it.cliente = cliente }
                cliente = null
                resultado.addProperty("NumeroComprobante", ultimoNumero)
            } else error = true
            "ImprimirItem" -> if (doc != null && doc.pagos.isEmpty()) {
                doc.items.add(p)
                // a base price (ModoPrecioBase) leaves out the VAT, which the printer adds: the item's total to the cent
                val iva = if (p.get("ModoBaseTotal")?.asString == "ModoPrecioBase") 1 + p.get("AlicuotaIVA").asDouble / 100 else 1.0
                doc.total += Math.round(p.get("Cantidad").asDouble * p.get("PrecioUnitario").asDouble * iva * 100) / 100.0
            } else error = true
            "ImprimirDescuentoItem", "ImprimirAjuste" -> if (doc != null && doc.items.isNotEmpty()) {
                doc.ajustes.add(p)
                doc.total -= p.get("Monto").asDouble
            } else error = true
            "ImprimirPago" -> if (doc != null && doc.items.isNotEmpty()) {
                doc.pagos.add(p)
                resultado.addProperty("Saldo", doc.total - doc.pagos.sumOf { it.get("Monto").asDouble })
            } else error = true
            "CerrarDocumento" -> if (doc != null) {
                documentos.add(doc)
                abierto = null
                resultado.addProperty("NumeroComprobante", doc.numero)
            } else error = true
            else -> error = true
        }
        secuencia++
        resultado.addProperty("Secuencia", secuencia)
        val fiscal = JsonArray()
        if (abierto != null) fiscal.add("DocumentoFiscalAbierto")
        if (error) {
            fiscal.add("ErrorEstado")
            fiscal.add("ErrorEjecucion")
        }
        resultado.add("Estado", JsonObject().apply {
            add("Impresora", JsonArray())
            add("Fiscal", fiscal)
        })
        return Response(200, JsonObject().apply { add(comando, resultado) }.toString())
    }
}
