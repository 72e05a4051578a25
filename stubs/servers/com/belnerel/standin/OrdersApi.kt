// Stand-in for the orders API api.tienda.example: POST /api/Orders/notificarCambioDeEstado {idempresa,idorder,iestado}
// records each order's state in orders.json of its folder and answers estado OK.
package com.belnerel.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

class OrdersApi(dir: File) : HostHandler {
    private val file = File(dir, "orders.json")

    @Synchronized
    override fun handle(ex: Request): Response {
        if (ex.method != "POST" || ex.path != "/api/Orders/notificarCambioDeEstado") return Response(404, """{"error":"not found"}""")
        val p = JsonParser.parseString(ex.text).asJsonObject
        val orders = if (file.exists()) JsonParser.parseString(file.readText()).asJsonObject else JsonObject()
        orders.add("${p["idempresa"]?.asString}/${p["idorder"]?.asString}", JsonObject().apply { add("iestado", p["iestado"]) })
        file.parentFile.mkdirs()
        file.writeText(orders.toString())
        return Response(200, """{"estado":"OK"}""")
    }
}
