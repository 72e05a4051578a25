package com.belnerel.express.network

import android.util.Log
import com.google.gson.GsonBuilder
import com.belnerel.express.Globales
import com.belnerel.express.data.Billetes
import com.belnerel.express.data.Billetesxmovcaja
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Compras
import com.belnerel.express.data.Comprasitems
import com.belnerel.express.data.Configuracion
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Depositos
import com.belnerel.express.data.Depositoxptovta
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.data.Fperrores
import com.belnerel.express.data.Impuestos
import com.belnerel.express.data.Impuestosxcompra
import com.belnerel.express.data.Modelos
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Movstock
import com.belnerel.express.data.Movstockitems
import com.belnerel.express.data.Notificaciones
import com.belnerel.express.data.Operadores
import com.belnerel.express.data.Parametros
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.data.Pedidosstock
import com.belnerel.express.data.Permisosxrol
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Productosextendido
import com.belnerel.express.data.Promociones
import com.belnerel.express.data.Proveedores
import com.belnerel.express.data.Puntosventa
import com.belnerel.express.data.Registro
import com.belnerel.express.data.Roles
import com.belnerel.express.data.Secuencias
import com.belnerel.express.data.Stockenfecha
import com.belnerel.express.data.Sucursales
import com.belnerel.express.data.Tiposcliente
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.data.Tiposcondventa
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Tiposmovstock
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.data.Ventasstock
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Syncs local tables with the remote API. The DAOs and localPOS used here are reached as shared
 * state rather than passed in.
 */
class Sincro {
    /**
     * Uploads the rows of one local table that traerParaCargarEnApi marks as pending. Each row
     * goes to the API as a JSON PUT, and the local copy is then replaced with the record the
     * server returns. idtabla is matched case-insensitively against the known table names. Returns
     * false only when the upload was tried and failed partway.
     */
    private suspend fun cargarTablaEnApi(idtabla: String): Boolean {
        var lRet = true
        // When modelosDao has no sync type for this table, 1 is used, and 1 does not upload.
        var tipoSincro=modelosDao.obteneriTipoSincro(idtabla)?:1
        // The comparison is done on the uppercased name, so "renglones" in any letter case is
        // forced to tipoSincro 0 and is never uploaded, whatever modelosDao reports for it.
        if (idtabla.uppercase()=="RENGLONES") {
            tipoSincro=0
        }
        // Only sync types 2 and 3 upload. For any other type the method skips all work and returns
        // true.
        if ((tipoSincro==2)||(tipoSincro==3))
        {
            var objJson: String = ""
            var objStream = ""
            var results: List<String>
            var ventas: Ventas
            // One Gson instance serves both the outgoing serialization and the parsing of
            // responses for this call.
            val gson= GsonBuilder().create()
            var clienteid=""

                // The branch is chosen by the lowercased table name. Each branch turns that
                // table's pending rows into one JSON string per row, in DAO order.
                results = when (idtabla.lowercase()) {
                    "comprasitems" -> {
                        // An empty DAO result gives an empty list. No request is made and nothing
                        // is logged.
                        comprasitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }

                    "tiposcliente" -> {
                        tiposclienteDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "billetesxmovcaja" -> {
                        billetesxmovcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventasitems" -> {
                        ventasitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    var objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventasstock" -> {
                        ventasstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "sucursales" -> {
                        sucursalesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposcondventa" -> {
                        tiposcondventaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "impuestosxcompra" -> {
                        impuestosxcompraDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidositems" -> {
                        pedidositemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidosstock" -> {
                        pedidosstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "proveedores" -> {
                        proveedoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposmovcaja" -> {
                        tiposmovcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movstockitems" -> {
                        movstockitemsDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "productos" -> {
                        productosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposcondpago" -> {
                        tiposcondpagoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "depositoxptovta" -> {
                        depositoxptovtaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "ventas" -> {
                        // Fetched once per call, before the loop, so every venta in this batch
                        // that has no client gets the same id.
                        clienteid=clientesDao.traerIdClienteParaPedidos()
                        ventasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    ventas = i
                                    // A venta with an empty idcliente is sent with the id from
                                    // traerIdClienteParaPedidos instead. Only the outgoing JSON is
                                    // built from the changed object. The local table sees that id
                                    // only if the server returns it in the response that replaces
                                    // the row below.
                                    if (ventas.idcliente.length==0) {
                                        ventas.idcliente=clienteid
                                    }
                                    objJson = gson.toJson(ventas)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "depositos" -> {
                        depositosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "pedidos" -> {
                        pedidosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "registro" -> {
                        registroDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "tiposmovstock" -> {
                        tiposmovstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "productosextendido" -> {
                        productosextendidoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movstock" -> {
                        movstockDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "impuestos" -> {
                        impuestosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "operadores" -> {
                        operadoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "cajas" -> {
                        cajasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "roles" -> {
                        rolesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "promociones" -> {
                        promocionesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "notificaciones" -> {
                        notificacionesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "vendedores" -> {
                        vendedoresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "parametros" -> {
                        parametrosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "permisosxrol" -> {
                        permisosxrolDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "fperrores" -> {
                        fperroresDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "familias" -> {
                        familiasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "billetes" -> {
                        billetesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "clientes" -> {
                        clientesDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "compras" -> {
                        comprasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "stockenfecha" -> {
                        stockenfechaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "empresas" -> {
                        empresasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "secuencias" -> {
                        secuenciasDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "modelos" -> {
                        modelosDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "movcaja" -> {
                        movcajaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "puntosventa" -> {
                        puntosventaDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "cuotasxcondpago" -> {
                        cuotasxcondpagoDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }
                    "configuracion" -> {
                        configuracionDao.traerParaCargarEnApi()
                            .let { items ->

                                var newItems = ArrayList<String>()
                                for (i in items) {
                                    objJson = gson.toJson(i)
                                    newItems.add(objJson)
                                }
                                newItems
                            }
                    }


                    else -> {
                        // A table name with no branch gives an empty list. No request is made and
                        // the method returns true, the same result as a table with nothing
                        // pending.
                        emptyList()
                    }

                }



            // The batch is logged only when there is something to send. The second log line writes
            // every serialized row in full, joined with ", ".
            if (results.isNotEmpty()) {
                Log.d("SINCRO", "Subiendo Tabla " + idtabla + " en API")
                Log.d("SINCRO",results.joinToString())
            }

            try {
                // Each pending row is sent as its own request, in the order the DAO returned it.
                // The first failure throws out of the loop, so later rows are not sent. Rows
                // already accepted have already been replaced locally and stay replaced. Example:
                // three pending ventas where the second gets 500. Row 1 is sent and replaced, row
                // 2 aborts the loop, row 3 waits for the next call, and the method returns false.
                for (result in results) {
                    val url =
                        URL("https://api.belnerel.com/api/" + idtabla)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Accept", "application/json")

                    // The header value is sent exactly as stored in localPOS.access_token. Nothing
                    // is added to it here.
                    connection.setRequestProperty("Authorization", localPOS.access_token)
                    // Enabling output is required before outputStream can be opened to write the
                    // body.
                    connection.setDoOutput(true)
                    connection.setRequestMethod("PUT");
                    // Kotlin's toByteArray() encodes as UTF-8, which matches the JSON content type
                    // and the utf-8 reader used for the response.
                    connection.outputStream.write(result.toByteArray());

                    // Reading responseCode is what actually sends the PUT and blocks until the
                    // status line arrives, so any network failure surfaces here as an exception.
                    // It is caught below, ends the loop and makes the call return false.
                    val responseCode = connection.responseCode
                    when(responseCode){
                        // Only 200 counts as success. Any other status, including other 2xx codes
                        // such as 201 or 204, reaches the else branch and aborts the batch just
                        // like a server error.
                        HttpURLConnection.HTTP_OK -> {

                        }
                        HttpURLConnection.HTTP_UNAUTHORIZED -> {
                            objStream = ""
                            // The token is refreshed but the current row is not retried. The throw
                            // still aborts the whole batch, so this row and all later rows go out
                            // only on a later call to cargarTablaEnApi.
                            obtenerToken()
                            throw Exception("Error 401")
                        }
                        else -> {
                            objStream = ""
                            throw Exception("Error "+connection.responseMessage)
                        }
                    }

                    // Read the response, trimming each line
                    val reader =
                        BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
                    var responseLine = reader.readLine()
                    var responseSbuilder = StringBuilder()
                    // Each line is trimmed and appended with no separator, so the body is joined
                    // into one line. Example: the lines "{", "  \"id\": \"7\",", "  \"nombre\":
                    // \"A\"", "}" become {"id": "7","nombre": "A"}. JSON strings cannot hold raw
                    // line breaks, so dropping them keeps a JSON body parseable.
                    while (responseLine != null) {
                        responseSbuilder.append(responseLine.trim())
                        responseLine = reader.readLine()
                    }

                    // Reset to empty on each error path above, so a failed row never leaves a
                    // previous row's body to be parsed.
                    objStream = responseSbuilder.toString()

                    // With an empty body nothing is parsed and the local row is left as it was. It
                    // is not replaced with a server copy, even though the PUT got 200.
                    if (objStream!=""){
                        // Computed once per row response, so when both fields are missing
                        // insertedon and updatedon get the same value.
                        val currentDateAndTime = Globales.nowString()
                        // Same table names as the serialization branches. A name with no branch
                        // here would upload without any local replace, but the two lists are kept
                        // identical.
                        when(idtabla.lowercase()) {
                            "comprasitems" -> {
                                var yaJson = gson.fromJson(objStream, Comprasitems::class.java)

                                // Timestamps from the server are kept. The local time is written
                                // only when the server left insertedon or updatedon null or empty.
                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime

                                // The local row is overwritten with the server's copy of the
                                // record, not with what was sent. Every other branch of this when
                                // follows the same parse, stamp, replace pattern for its own
                                // entity class and DAO.
                                comprasitemsDao.reemplazarItem(yaJson)
                            }
                            "tiposcliente" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcliente::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposclienteDao.reemplazarItem(yaJson)
                            }
                            "billetesxmovcaja" -> {
                                var yaJson = gson.fromJson(objStream, Billetesxmovcaja::class.java)

                                if (yaJson.insertedon==null ||yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                billetesxmovcajaDao.reemplazarItem(yaJson)
                            }
                            "ventasitems" -> {
                                var yaJson = gson.fromJson(objStream, Ventasitems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasitemsDao.reemplazarItem(yaJson)
                            }
                            "ventasstock" -> {
                                var yaJson = gson.fromJson(objStream, Ventasstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasstockDao.reemplazarItem(yaJson)
                            }
                            "sucursales" -> {
                                var yaJson = gson.fromJson(objStream, Sucursales::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                sucursalesDao.reemplazarItem(yaJson)
                            }
                            "tiposcondventa" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcondventa::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposcondventaDao.reemplazarItem(yaJson)
                            }
                            "impuestosxcompra" -> {
                                var yaJson = gson.fromJson(objStream, Impuestosxcompra::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                impuestosxcompraDao.reemplazarItem(yaJson)
                            }
                            "pedidositems" -> {
                                var yaJson = gson.fromJson(objStream, Pedidositems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidositemsDao.reemplazarItem(yaJson)
                            }
                            "pedidosstock" -> {
                                var yaJson = gson.fromJson(objStream, Pedidosstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidosstockDao.reemplazarItem(yaJson)
                            }
                            "proveedores" -> {
                                var yaJson = gson.fromJson(objStream, Proveedores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                proveedoresDao.reemplazarItem(yaJson)
                            }
                            "tiposmovcaja" -> {
                                var yaJson = gson.fromJson(objStream, Tiposmovcaja::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposmovcajaDao.reemplazarItem(yaJson)
                            }
                            "movstockitems" -> {
                                var yaJson = gson.fromJson(objStream, Movstockitems::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movstockitemsDao.reemplazarItem(yaJson)
                            }
                            "productos" -> {
                                var yaJson = gson.fromJson(objStream, Productos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                productosDao.reemplazarItem(yaJson)
                            }
                            "tiposcondpago" -> {
                                var yaJson = gson.fromJson(objStream, Tiposcondpago::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposcondpagoDao.reemplazarItem(yaJson)
                            }
                            "depositoxptovta" -> {
                                var yaJson = gson.fromJson(objStream, Depositoxptovta::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                depositoxptovtaDao.reemplazarItem(yaJson)
                            }
                            "ventas" -> {
                                // This stores the server's version of the venta. That version, not
                                // the changed object serialized above, decides which idcliente
                                // ends up stored locally.
                                var yaJson = gson.fromJson(objStream, Ventas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                ventasDao.reemplazarItem(yaJson)
                            }
                            "depositos" -> {
                                var yaJson = gson.fromJson(objStream, Depositos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                depositosDao.reemplazarItem(yaJson)
                            }
                            "pedidos" -> {
                                var yaJson = gson.fromJson(objStream, Pedidos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                pedidosDao.reemplazarItem(yaJson)
                            }
                            "registro" -> {
                                var yaJson = gson.fromJson(objStream, Registro::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                registroDao.reemplazarItem(yaJson)
                            }
                            "tiposmovstock" -> {
                                var yaJson = gson.fromJson(objStream, Tiposmovstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                tiposmovstockDao.reemplazarItem(yaJson)
                            }
                            "productosextendido" -> {
                                var yaJson = gson.fromJson(objStream, Productosextendido::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                productosextendidoDao.reemplazarItem(yaJson)
                            }
                            "movstock" -> {
                                var yaJson = gson.fromJson(objStream, Movstock::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movstockDao.reemplazarItem(yaJson)
                            }
                            "impuestos" -> {
                                var yaJson = gson.fromJson(objStream, Impuestos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                impuestosDao.reemplazarItem(yaJson)
                            }
                            "operadores" -> {
                                var yaJson = gson.fromJson(objStream, Operadores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                operadoresDao.reemplazarItem(yaJson)
                            }
                            "cajas" -> {
                                var yaJson = gson.fromJson(objStream, Cajas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                cajasDao.reemplazarItem(yaJson)
                            }
                            "roles" -> {
                                var yaJson = gson.fromJson(objStream, Roles::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                rolesDao.reemplazarItem(yaJson)
                            }
                            "promociones" -> {
                                var yaJson = gson.fromJson(objStream, Promociones::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                promocionesDao.reemplazarItem(yaJson)
                            }
                            "notificaciones" -> {
                                var yaJson = gson.fromJson(objStream, Notificaciones::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                notificacionesDao.reemplazarItem(yaJson)
                            }
                            "vendedores" -> {
                                var yaJson = gson.fromJson(objStream, Vendedores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                vendedoresDao.reemplazarItem(yaJson)
                            }
                            "parametros" -> {
                                var yaJson = gson.fromJson(objStream, Parametros::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                parametrosDao.reemplazarItem(yaJson)
                            }
                            "permisosxrol" -> {
                                var yaJson = gson.fromJson(objStream, Permisosxrol::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                permisosxrolDao.reemplazarItem(yaJson)
                            }
                            "fperrores" -> {
                                var yaJson = gson.fromJson(objStream, Fperrores::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                fperroresDao.reemplazarItem(yaJson)
                            }
                            "familias" -> {
                                var yaJson = gson.fromJson(objStream, Familias::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                familiasDao.reemplazarItem(yaJson)
                            }
                            "billetes" -> {
                                var yaJson = gson.fromJson(objStream, Billetes::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                billetesDao.reemplazarItem(yaJson)
                            }
                            "clientes" -> {
                                var yaJson = gson.fromJson(objStream, Clientes::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                clientesDao.reemplazarItem(yaJson)
                            }
                            "compras" -> {
                                var yaJson = gson.fromJson(objStream, Compras::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                comprasDao.reemplazarItem(yaJson)
                            }
                            "stockenfecha" -> {
                                var yaJson = gson.fromJson(objStream, Stockenfecha::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                stockenfechaDao.reemplazarItem(yaJson)
                            }
                            "empresas" -> {
                                var yaJson = gson.fromJson(objStream, Empresas::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                empresasDao.reemplazarItem(yaJson)
                            }
                            "secuencias" -> {
                                var yaJson = gson.fromJson(objStream, Secuencias::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                secuenciasDao.reemplazarItem(yaJson)
                            }
                            "modelos" -> {
                                var yaJson = gson.fromJson(objStream, Modelos::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                modelosDao.reemplazarItem(yaJson)
                            }
                            "movcaja" -> {
                                var yaJson = gson.fromJson(objStream, Movcaja::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                movcajaDao.reemplazarItem(yaJson)
                            }
                            "puntosventa" -> {
                                var yaJson = gson.fromJson(objStream, Puntosventa::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                puntosventaDao.reemplazarItem(yaJson)
                            }
                            "cuotasxcondpago" -> {
                                var yaJson = gson.fromJson(objStream, Cuotasxcondpago::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                cuotasxcondpagoDao.reemplazarItem(yaJson)
                            }
                            "configuracion" -> {
                                var yaJson = gson.fromJson(objStream, Configuracion::class.java)

                                if (yaJson.insertedon==null || yaJson.insertedon=="") yaJson.insertedon=currentDateAndTime
                                if (yaJson.updatedon==null || yaJson.updatedon=="") yaJson.updatedon=currentDateAndTime
                                configuracionDao.reemplazarItem(yaJson)
                            }




                        }

                    }
                }
                // Reached only when every row got 200, so this log line means the whole batch was
                // accepted.
                if (results.isNotEmpty()) {
                    Log.d("SINCRO", "Subida Tabla " + idtabla + " en API")
                }
            } catch (e: Exception) {
                // Any exception from the DAOs, the connection, the status handling or Gson parsing
                // ends up here. A null message is logged as an empty string.
                Log.e("SINCRO",e.message?:"")
                lRet = false
            }
        }
        // True when the table was skipped, when it had nothing pending, or when every row
        // uploaded. False when any step of the upload threw.
        return lRet
    }



}
