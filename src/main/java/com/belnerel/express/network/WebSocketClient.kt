/*
 * Keeps one WebSocket connection to the order server, logs in as soon as it opens, and reacts to
 * order messages the server pushes. Each incoming text is normalised so a string-wrapped payload
 * becomes a nested object, then dispatched on its "method" field. NEW_ORDER is acknowledged back,
 * stored with its items in the local Room database on a coroutine, announced with a chime, and
 * signalled to the POS screen through a flag and a broadcast. CHANGE_ORDER updates the stored
 * order status and broadcasts. The credential fields and context must be set before
 * startWebSocket, because login and order handling read them.
 */
package com.belnerel.express.network

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.util.Log
import com.google.gson.JsonParser
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.ListaPedidositems
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.database.ExpressRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class WebSocketClient {
    /**
     * Null until startWebSocket runs; loginRequest and orderReceived send over it only while it
     * reports open.
     */
    var ws: WebSocket? = null
    /**
     * Connection attempts give up after 5000 milliseconds.
     */
    var factory = WebSocketFactory()
        .setConnectionTimeout(5000)
    /**
     * Filled by getWebSocketClient with the application context; the database, sound and broadcast
     * steps all dereference it with !!.
     */
    var context: Context? = null
    /**
     * Token, company id, user id and branch id are read into the login payload when the connection
     * opens, so they must be assigned before connecting.
     */
    var sToken:String = ""
    var sEmpresaID:String = ""
    var userId:Int = 0
    var idSucursal:Int = 0

    /**
     * Each call builds a new socket, replaces ws, attaches the listener and starts connecting on a
     * background thread without blocking the caller.
     */
    fun startWebSocket() {
        ws = factory.createSocket("wss://api.orders.example/ws/")
        ws?.addListener(object : WebSocketAdapter() {
            override fun onConnected(
                websocket: WebSocket?,
                headers: MutableMap<String, MutableList<String>>?
            ) {
                super.onConnected(websocket, headers)
                Log.d(TAG, "onConnected")
                // Login goes out from here because loginRequest sends nothing unless the socket is
                // already open.
                loginRequest()
            }
            override fun onTextMessage(websocket: WebSocket, message: String) {
                Log.d(TAG, "onTextMessage: $message")
                // The server sends payload as a JSON string holding JSON. When that string holds
                // an object it is parsed and put back as a nested object: "payload":"{\"id\":\"7\"}"
                // becomes "payload":{"id":"7"}.
                var m = message
                // This first parse only inspects the payload; the rewritten text is parsed again
                // below.
                val outer = JsonParser().parse(message)
                if (outer.isJsonObject) {
                    val p = outer.asJsonObject.get("payload")
                    // Only a string payload whose trimmed text starts with "{" is unwrapped; an
                    // object, a missing payload or any other string is left unchanged.
                    if (p != null && p.isJsonPrimitive && p.asString.trim().startsWith("{")) {
                        outer.asJsonObject.add("payload", JsonParser().parse(p.asString))
                        m = outer.toString()
                    }
                }
                Log.d(TAG, "onTextMessage: $m")

                var parser = JsonParser()
                // The branches below read payload with asJsonObject, so they depend on the
                // unwrapping above for string-wrapped payloads.
                val obj = parser.parse(m)
                if (obj.isJsonObject()) {
                    val jsonObj = obj.getAsJsonObject()

                    // Methods other than the three listed fall through and are ignored.
                    val s = jsonObj.get("method").getAsString()
                    when (s) {
                        "LOGIN_RESPONSE" -> {
                            Log.d(TAG,s)

                            val ss = jsonObj.get("payload").asJsonObject
                            // The ready flag is only logged; no state changes either way.
                            if (ss.get("ready").getAsBoolean()) {
                                Log.d(TAG, "ready")
                            } else {
                                Log.d(TAG, "not ready")
                            }
                        }
                        "NEW_ORDER" -> {
                            Log.d(TAG, s)
                            val jPayload = jsonObj.get("payload").asJsonObject
                            // The acknowledgement is sent before anything is saved and echoes the
                            // whole order payload back as text.
                            orderReceived(jPayload.toString())

                            val arr = jPayload.get("items").asJsonArray

                            // Database work runs in a GlobalScope coroutine, so the chime, flag
                            // and broadcast below can happen before the order is stored.
                            GlobalScope.launch {
                                //aca creo el pedido en la BASE DE DATOS
                                val clientesDao = ExpressRoomDatabase.getDatabase(context!!)!!.clientesDao()
                                val vendedoresDao = ExpressRoomDatabase.getDatabase(context!!)!!.vendedoresDao()
                                val pedidosDao = ExpressRoomDatabase.getDatabase(context!!)!!.pedidosDao()
                                val pedidositemsDao = ExpressRoomDatabase.getDatabase(context!!)!!.pedidositemsDao()
                                val productosDao = ExpressRoomDatabase.getDatabase(context!!)!!.productosDao()
                                // Customer and seller ids come from the local database, not from
                                // the message.
                                val idCliente = clientesDao.traerIdClienteParaPedidos()
                                val idVendedor = vendedoresDao.traerIdVendedorParaPedidos()
                                var sRtotBruto = 0.0

                                // Order id, company, notes and buyer details come from the
                                // payload; the four amounts start at 0.0 and the gross total is
                                // filled in after the items. The value after idVendedor is 2 when
                                // imodoenvio is 0 and 0 otherwise; distance is read from
                                // "rdistanciagps", or from "rDistanciaGPS" when the lower-case key
                                // is absent.
                                val pedido = Pedidos(
                                    jPayload.get("id").asString,
                                    jPayload.get("idempresa").asString,
                                    idCliente,
                                    0,
                                    Globales.nowString(),
                                    Globales.nowString(),

                                    null,
                                    0.0,
                                    0.0,
                                    0.0,
                                    0.0,


                                    "1",
                                    "CDO",
                                    "EFE",
                                    "F",
                                    idVendedor,

                                    if (jPayload.get("imodoenvio").asInt == 0) 2 else 0,
                                    0,
                                    jPayload.get("sobservacion").asString,
                                    Globales.nowString(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    jPayload.get("snombre").asString,
                                    jPayload.get("sdocumento").asString,
                                    jPayload.get("smail").asString,
                                    jPayload.get("sdomicilio").asString,
                                    jPayload.get("stelefono").asString,
                                    2,
                                    if (jPayload.get("rdistanciagps") != null)
                                        jPayload.get("rdistanciagps").asDouble
                                    else jPayload.get("rDistanciaGPS").asDouble,


                                    jPayload.get("itipopago").asInt,
                                    jPayload.get("rmontopago").asDouble
                                )

                                // Holds only the lines whose product exists locally.
                                val items = ListaPedidositems()

                                // Line numbers are i+1 over the received array, so when the second
                                // of three items is skipped the stored lines are numbered 1 and 3.
                                for (i in 0 until arr.size()) {
                                    // traer el producto de la db, segun el idProducto,
                                    val itemObj = arr.get(i).asJsonObject
                                    val idProducto = itemObj.get("idproducto").asString
                                    //busco el producto en la db

                                    //si el producto EXISTE en la db
                                    val prod = productosDao.traerProducto(idProducto)
                                    // Items whose product is not in the local catalogue are
                                    // dropped and add nothing to the total.
                                    if (prod !=null) {
                                        // Name, code, type, tax rates, cost and family come from
                                        // the local product; the line amount is quantity times the
                                        // local unit price, e.g. 2 × 150.0 = 300.0, ignoring any
                                        // price in the payload.
                                        val itemPedido = Pedidositems(
                                            itemObj.get("id").asString,
                                            itemObj.get("idorders").asString,
                                            itemObj.get("idempresa").asString,
                                            i+1,
                                            itemObj.get("idproducto").asString,
                                            prod.scodproducto,
                                            prod.stipoproducto,
                                            prod.snombre,
                                            itemObj.get("rcantidad").asDouble,
                                            prod.rpreciou,
                                            0.0,
                                            0.0,
                                            0.0,
                                            prod.rporciva,
                                            prod.rporcdgr,
                                            itemObj.get("rcantidad").asDouble * prod.rpreciou,
                                            "",
                                            prod.rcostou,
                                            prod.idfamilia,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            null,
                                            pedido.iestado
                                        )
                                        items.add(itemPedido)

                                        // Adds the same amount as the line, keeping the header
                                        // total equal to the sum of the stored lines.
                                        sRtotBruto += itemObj.get("rcantidad").asDouble * prod.rpreciou
                                    }
                                }
                                // Stays 0.0 when no item matched a local product.
                                pedido.rtotbruto = sRtotBruto
                                // The order header is written before its lines are inserted.
                                pedidosDao.reemplazarItem(pedido)
                                pedidositemsDao.insertarPedidositems(items)

                            }
                            //SONIDOO PARA BONITO
                            val mp = MediaPlayer.create(context, R.raw.chime)
                            // Each player frees itself when playback ends.
                            mp.setOnCompletionListener { it.release() }
                            mp.start()

                            val mPos = LocalPOS.getLocalPOS()
                            // Uses the same imodoenvio test as the order header: 0 raises the
                            // delivery button and sends RECEIVED_DELIVERY, any other value raises
                            // the orders button and sends RECEIVED_ORDER.
                            if (jPayload.get("imodoenvio").asInt == 0) {
                                mPos.mostrarBotonDelivery = true
                                context!!.sendBroadcast(Intent("RECEIVED_DELIVERY"))

                            } else {
                                mPos.mostrarBotonPedidos = true
                                context!!.sendBroadcast(Intent("RECEIVED_ORDER"))
                            }

                        }
                        "CHANGE_ORDER" -> {
                            Log.d(TAG, s)
                            // Only "iestado" and "id" are read from this payload.
                            val jPayload = jsonObj.get("payload").asJsonObject
                            val mp2 = MediaPlayer.create(context, R.raw.chimeu)
                            mp2.setOnCompletionListener { it.release() }
                            mp2.start()
                            // actualizo el estado del pedido en la db
                            GlobalScope.launch {
                                val pedidosDao = ExpressRoomDatabase.getDatabase(context!!)!!.pedidosDao()
                                // A failed status update is printed and swallowed, so the
                                // broadcast below still goes out.
                                try {
                                    pedidosDao.updatePedidosEstado(
                                        jPayload.get("iestado").asInt,
                                        jPayload.get("id").asString
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Sent at once, without waiting for the status update to finish.
                            context!!.sendBroadcast(Intent("CHANGE_ORDER"))

                        }
                    }
                }
            }

            // Disconnection is only logged; nothing here reconnects, so a new connection needs
            // another startWebSocket call.
            override fun onDisconnected(
                websocket: WebSocket?,
                serverCloseFrame: WebSocketFrame?,
                clientCloseFrame: WebSocketFrame?,
                closedByServer: Boolean
            ) {
                Log.d(TAG, "onDisconnected")
                super.onDisconnected(
                    websocket,
                    serverCloseFrame,
                    clientCloseFrame,
                    closedByServer
                )


            }


        }
        )
            ?.connectAsynchronously()
    }

    private fun loginRequest() {
        // The payload is itself a JSON string with escaped quotes, the same shape the handler
        // unwraps on incoming messages; company id and token are quoted, userId and idSucursal are
        // bare numbers.
        val m = "{\n" +
                "                \"method\": \"LOGIN_REQUEST\",\n" +
                "                \"SourceName\": \"com.example.deskytop.app\",\n" +
                "                \"payload\": \"{\\\"idEmpresa\\\": \\\"$sEmpresaID\\\",\\\"userId\\\": $userId, \\\"accessToken\\\": \\\"$sToken\\\", \\\"idSucursal\\\": $idSucursal}\",\n" +
                "                \"type\": \"COMMAND\",\n" +
                "                \"version\": 1\n" +
                "            }"

        // Sends only when the socket exists and is open; otherwise the request is silently
        // skipped.
        if(ws?.isOpen!!) {
            // trimIndent removes the shared leading indentation from the text before sending.
            ws!!.sendText(m.trimIndent())
            Log.d(TAG,"loginRequest")
        }
    }

    /**
     * Wraps the received order text as the payload of an ORDER_RECEIVED command, only while the
     * socket is open.
     */
    private fun orderReceived(sOrder: String) {

        if(ws?.isOpen!!) {
            val jo = JSONObject()

            jo.put("method", "ORDER_RECEIVED")
            jo.put("SourceName", "com.example.deskytop.app")
            // Put as a string, so the payload goes out JSON-encoded inside the message, like the
            // login payload.
            jo.put("payload", sOrder)
            jo.put("type", "COMMAND")
            jo.put("version", 1)

            Log.d(TAG,jo.toString())
            ws!!.sendText(jo.toString())

        }
    }

    companion object {
        const val TAG = "WebSocketClient"
        private var INSTANCE: WebSocketClient? = null

        /**
         * Returns the stored instance when one exists; otherwise builds one inside a lock on the
         * companion, stores it and returns it.
         */
        fun getWebSocketClient(context: Context): WebSocketClient {
            return INSTANCE ?: synchronized(this) {
                val instance = WebSocketClient().apply {
                    // The application context is stored rather than the caller's, so the instance
                    // does not keep an activity alive.
                    this.context = context.applicationContext
                }
                INSTANCE = instance
                instance
            }
        }
    }


}
