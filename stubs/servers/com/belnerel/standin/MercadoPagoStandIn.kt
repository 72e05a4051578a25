// Stand-in for MercadoPago's API (api.mercadopago.com), a payment service that is not rebuilt: it keeps the
// stores, points of sale, QR orders and Point payment intents it is sent, and reports a payment approved for
// an order or intent on the next poll. Tokens are made from the client id; no money moves.
package com.belnerel.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.URLDecoder
import java.util.UUID

/**
 * All objects live only as long as this instance, and only payments are also written to
 * mercadopago-pagos.json. Numeric ids for stores, points of sale, payments and refunds all come
 * from the one siguienteId counter. Unlike MercadoPago, where a payment exists only once a buyer
 * pays, here a payment is made without any buyer.
 */
class MercadoPagoStandIn(private val dir: File) : HostHandler {
    private val gson = Gson()
    private val userId = "1000001"
    private val stores = mutableListOf<JsonObject>()
    private val pos = mutableListOf<JsonObject>()
    /** Pending QR order per point of sale: external_reference and amount. */
    private val ordenesQR = mutableMapOf<String, JsonObject>()
    private val pagos = mutableListOf<JsonObject>()
    private val intents = mutableMapOf<String, JsonObject>()
    private var siguienteId = 2000000001L

    private fun json(status: Int, o: Any) = Response(status, gson.toJson(o))
    private fun error(status: Int, message: String) =
        json(status, mapOf("error" to "bad_request", "message" to message, "status" to status))

    private fun params(q: String?): Map<String, String> = (q ?: "").split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /**
     * Any non-empty token passes, taken from the access_token query parameter or a Bearer header,
     * whereas MercadoPago answers 401 to a token it did not issue.
     */
    private fun autorizado(ex: Request): Boolean =
        (params(ex.query)["access_token"] ?: ex.headers["authorization"]?.removePrefix("Bearer ") ?: "").isNotEmpty()

    private fun nuevoPago(referencia: String, monto: Double, metodo: String): JsonObject {
        val pago = JsonObject()
        pago.addProperty("id", siguienteId++)
        pago.addProperty("status", "approved")
        pago.addProperty("status_detail", "accredited")
        pago.addProperty("transaction_amount", monto)
        pago.addProperty("external_reference", referencia)
        pago.addProperty("collector_id", userId.toInt())
        pago.addProperty("payment_method_id", metodo)
        pago.addProperty("payment_type_id", if (metodo == "account_money") "account_money" else "credit_card")
        pago.addProperty("installments", 1)
        pago.addProperty("date_approved", java.time.OffsetDateTime.now().toString())
        pago.addProperty("money_release_date", java.time.OffsetDateTime.now().toString())
        val payer = JsonObject()
        val identificacion = JsonObject()
        identificacion.addProperty("type", "DNI")
        identificacion.addProperty("number", "0")
        payer.add("identification", identificacion)
        payer.addProperty("email", "comprador@example.com")
        pago.add("payer", payer)
        pagos.add(pago)
        File(dir, "mercadopago-pagos.json").writeText(gson.toJson(pagos))
        return pago
    }

    @Synchronized
    override fun handle(ex: Request): Response {
        val p = ex.path
        val q = params(ex.query)
        if (p == "/oauth/token") {
            val form = params(ex.text)
            val cliente = form["client_id"] ?: ""
            if (cliente.isEmpty() || (form["client_secret"] ?: "").isEmpty()) return error(400, "invalid client")
            // Any non-empty client id and secret get a token, unlike MercadoPago, which checks the
            // pair; the token is just APP_USR- followed by the client id.
            return json(200, mapOf("access_token" to "APP_USR-$cliente", "user_id" to userId))
        }
        if (!autorizado(ex)) return error(401, "invalid access token")
        when {
            p == "/users/me" -> return json(200, mapOf("id" to userId.toLong(), "company" to mapOf("brand_name" to "Comercio $userId")))
            // The user id in the path is not checked, so every stored store is searched.
            p.matches(Regex("/users/\\w+/stores/search")) ->
                return json(200, mapOf("results" to stores.filter { it["external_id"]?.asString == q["external_id"] }))
            p.matches(Regex("/users/\\w+/stores")) && ex.method == "POST" -> {
                val store = gson.fromJson(ex.text, JsonObject::class.java)
                store.addProperty("id", (siguienteId++).toString())
                stores.add(store)
                return json(201, store)
            }
            p == "/pos" && ex.method == "GET" ->
                return json(200, mapOf("results" to pos.filter { q["external_id"] == null || it["external_id"]?.asString == q["external_id"] }))
            p == "/pos" && ex.method == "POST" -> {
                val caja = gson.fromJson(ex.text, JsonObject::class.java)
                if (stores.none { it["external_id"]?.asString == caja["external_store_id"]?.asString })
                    return error(400, "store not found")
                caja.addProperty("id", siguienteId++)
                val qr = JsonObject()
                qr.addProperty("image", "https://www.mercadopago.com/instore/merchant/qr/${caja["external_id"].asString}.png")
                caja.add("qr", qr)
                pos.add(caja)
                return json(201, caja)
            }
            p.startsWith("/mpmobile/instore/qr/") -> {
                val caja = p.substringAfterLast('/')
                if (ex.method == "DELETE") {
                    ordenesQR.remove(caja)
                    return json(200, mapOf("status" to "200"))
                }
                val orden = gson.fromJson(ex.text, JsonObject::class.java)
                ordenesQR[caja] = orden
                return json(200, mapOf("company" to mapOf("brand_name" to "Comercio $userId")))
            }
            p == "/v1/payments/search" -> {
                val referencia = q["external_reference"]
                if (referencia != null) {
                    // The order of a QR becomes an approved payment the first time it is polled.
                    ordenesQR.entries.firstOrNull { it.value["external_reference"]?.asString == referencia }?.let { e ->
                        val item = e.value.getAsJsonArray("items")[0].asJsonObject
                        // The amount comes from the first item only, for example a unit_price of
                        // 150.0 with a quantity of 2 gives 300.0. The order is then removed, so
                        // later polls find only the stored payment.
                        nuevoPago(referencia, item["unit_price"].asDouble * item["quantity"].asDouble, "account_money")
                        ordenesQR.remove(e.key)
                    }
                }
                val resultados = pagos.filter { referencia == null || it["external_reference"].asString == referencia }
                return json(200, mapOf("paging" to mapOf("total" to resultados.size), "results" to resultados))
            }
            p.matches(Regex("/v1/payments/\\d+/refunds")) -> {
                // Every refund succeeds and marks the whole payment refunded. The request body is
                // never read, so an amount for a partial refund, which MercadoPago accepts, is
                // ignored.
                val pago = pagos.firstOrNull { it["id"].asString == p.split('/')[3] } ?: return error(404, "payment not found")
                pago.addProperty("status", "refunded")
                return json(201, mapOf("id" to siguienteId++, "payment_id" to pago["id"].asLong, "status" to "approved"))
            }
            p.matches(Regex("/v1/payments/\\d+")) ->
                return pagos.firstOrNull { it["id"].asString == p.substringAfterLast('/') }?.let { json(200, it) }
                    ?: error(404, "payment not found")
            // The same single device is returned whatever the account.
            p == "/point/integration-api/devices" ->
                return json(200, mapOf("devices" to listOf(mapOf("id" to "STANDIN__POINT1", "operating_mode" to "PDV")),
                    "paging" to mapOf("total" to 1, "offset" to 0, "limit" to 50)))
            p.matches(Regex("/point/integration-api/devices/[^/]+")) && ex.method == "PATCH" -> {
                val modo = gson.fromJson(ex.text, JsonObject::class.java)["operating_mode"]?.asString ?: "PDV"
                return json(200, mapOf("operating_mode" to modo))
            }
            p.matches(Regex("/point/integration-api/devices/[^/]+/payment-intents")) -> {
                val intent = gson.fromJson(ex.text, JsonObject::class.java)
                val id = UUID.randomUUID().toString()
                intent.addProperty("id", id)
                intent.addProperty("state", "OPEN")
                intents[id] = intent
                return json(201, intent)
            }
            p.matches(Regex("/point/integration-api/devices/[^/]+/payment-intents/[^/]+")) && ex.method == "DELETE" -> {
                val intent = intents[p.substringAfterLast('/')] ?: return error(404, "payment intent not found")
                intent.addProperty("state", "CANCELED")
                return json(200, mapOf("id" to intent["id"].asString))
            }
            p.matches(Regex("/point/integration-api/payment-intents/[^/]+")) -> {
                val intent = intents[p.substringAfterLast('/')] ?: return error(404, "payment intent not found")
                // An open intent is paid on the next poll, as if the card had been presented.
                if (intent["state"].asString == "OPEN") {
                    val referencia = intent.getAsJsonObject("additional_info")?.get("external_reference")?.asString ?: ""
                    val pago = nuevoPago(referencia, intent["amount"].asDouble, "visa")
                    intent.addProperty("state", "FINISHED")
                    intent.addProperty("payment/id", pago["id"].asString)
                }
                return json(200, intent)
            }
        }
        return error(404, "no such resource: ${ex.method} $p")
    }
}
