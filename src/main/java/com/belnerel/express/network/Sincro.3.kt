package com.belnerel.express.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.database.PuntosventaDao
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay

class Sincro(
        private val localPOS: LocalPOS,
        private val puntosventaDao: PuntosventaDao,
        private val LIMIT_RECORDS: Int,
) {
    private val gson = Gson()

    private fun obtenerDatosDesdeApi(sUrl: String): String {
        val urlfind = sUrl
        val url = URL("https://api.tienda-sync.example/api/$urlfind")
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization",localPOS.access_token)

        val status = con.responseCode
        if (status == HttpURLConnection.HTTP_OK) {
            val br = BufferedReader(InputStreamReader(con.inputStream, "utf-8"))
            val response = StringBuilder()
            var responseLine: String?
            while (br.readLine().also { responseLine = it } != null) {
                // Lines are trimmed and joined without newlines, which leaves the JSON valid.
                response.append(responseLine!!.trim { it <= ' ' })
            }
            return response.toString()
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // After a 401 the request is not retried. The caller gets "[]" as it would for any
            // other failed status.
            localPOS.access_token = ""
            obtenerToken()
        }

        // "[]" parses as an empty JSON array, so callers see an error as zero rows.
        return "[]"
    }

    private fun obtenerValorTablaDesdeApi(asCondicion: String): String {
        // asCondicion is appended unencoded right after "filter[where]", so it must carry its own
        // "=" and encoding.
        val urlfind = "Modelos?filter[where]"+ asCondicion
        val url = URL("https://api.tienda-sync.example/api/$urlfind")
        val con = url.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization",localPOS.access_token)

        val status = con.responseCode
        if (status == HttpURLConnection.HTTP_OK) {
            val br = BufferedReader(InputStreamReader(con.inputStream, "utf-8"))
            val response = StringBuilder()
            var responseLine: String?
            while (br.readLine().also { responseLine = it } != null) {
                response.append(responseLine!!.trim { it <= ' ' })
            }
            return response.toString()
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            localPOS.access_token = ""
            obtenerToken()
        }

        return "[]"
    }

    private fun puntosDeVentaInicializados(): String {
        val lista = puntosventaDao.puntosDeVentaPorSucursal(localPOS.idSucursal)
        return if (lista.isNotEmpty()) lista.joinToString() else ""
    }

    private fun agregarFiltroSucursal(sTabla: String, asCondicion: String): String {
        var sCampo = ""

        // Table names match case-insensitively. Unlisted tables keep the condition unchanged.
        when (sTabla.uppercase()) {
            "VENTAS", "CAJAS", "VENTASITEMS", "VENTASSTOCK", "PARAMETROS", "MOVCAJA" -> {
                // sPuntosVentas is inserted verbatim into the inq list and must be comma-separated
                // ids.
                sCampo = "{\"idpv\":{\"inq\":[" + localPOS.sPuntosVentas + "]}}"
                // A blank condition is replaced by the branch filter; otherwise asCondicion must
                // be a JSON object so it can sit inside "and".
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "IMPUESTOSXCOMPRA", "SUCURSALES", "PUNTOSVENTA", "COMPRASITEMS", "COMPRAS" -> {
                sCampo = "{\"idsucursal\":${localPOS.idSucursal}}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "STOCKENFECHA", "MOVSTOCKITEMS" -> {
                sCampo = "{\"iddeposito\":${localPOS.idDeposito}}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }

            "MOVSTOCK" -> {
                sCampo = "{\"or\":[{\"iddeporigen\":${localPOS.idDeposito}},{\"iddepdestino\":${localPOS.idDeposito}}]}"
                sCampo = if (asCondicion.trim() == "") sCampo else "{\"and\":[$asCondicion,$sCampo]}"
            }
            else -> return asCondicion    // Salida
        }

        return sCampo
    }

    private fun primerDiaDeStockGMT(): String {
        val L_sdDate: Date
        val calendar = Calendar.getInstance()
        calendar.time = Globales.now()
        // Subtracts mesesStock months from now: with 3, rows inserted more than three months ago
        // are excluded.
        calendar.add(Calendar.MONTH, -localPOS.mesesStock)
        L_sdDate = calendar.time
        return Globales.toISOString(L_sdDate)
    }

    private fun agregarFiltroFechaInicio(sTabla: String, asCondicion: String): String {
        val tablaUpper = sTabla.uppercase()
        if (tablaUpper !in tablasFiltroFechaInicio) return asCondicion
        val filtroFecha = "{\"insertedon\":{\"gt\":\"${primerDiaDeStockGMT()}\"}}"
        return if (asCondicion.trim().isNotEmpty()) "{\"and\":[$asCondicion,$filtroFecha]}" else filtroFecha
    }

    suspend fun obtenerDatosTablaDesdeApi(
            sTabla: String,
            asCondicion: String,
    ): Boolean {
        try {
            var haMasRegistros = true
            var pagina = 0
            var ultimaModificacionDML = ""
            
            while (haMasRegistros) {
                val resultado = obtenerPaginaDatos(sTabla, asCondicion, pagina, LIMIT_RECORDS)
                
                // A null array comes from a 401 or any other error status and ends the loop just
                // like an empty page, so the method still returns true.
                if (resultado.jArray == null || resultado.jArray.size() == 0) {
                    haMasRegistros = false
                } else {
                    procesarEInsertarLote(sTabla, resultado.jArray)
                    ultimaModificacionDML = resultado.ultimaModificacionDML
                    pagina++
                    
                    // Pausa breve entre lotes
                    delay(100)
                    
                    if (deberiaDetenerSincronizacion()) {
                        Log.d("SINCRO", "Sincronización detenida temporalmente para $sTabla")
                        break
                    }
                }
            }
            
            // The marker comes from the last non-empty page. It is saved even when the loop stops
            // early, and never when the first page is empty.
            if (ultimaModificacionDML.isNotEmpty()) {
                actualizarUltimaModificacionDML(sTabla, ultimaModificacionDML)
            }
            
            return true
        } catch (e: Exception) {
            Log.e("SINCRO", "Error en obtenerDatosTablaDesdeApi para $sTabla: ${e.message}")
            return false
        }
    }

    private suspend fun obtenerPaginaDatos(
        sTabla: String, 
        asCondicion: String, 
        page: Int, 
        pageSize: Int
    ): ResultadoPaginacion {
        // The offset is the page number times the page size: page 2 with 500 records per page
        // sends skip=1000.
        val url = construirFiltroConPaginacion(sTabla, asCondicion, page * pageSize, pageSize)
        val urlCompleta = URL("https://api.tienda-sync.example/api/$sTabla$url")
        val con = urlCompleta.openConnection() as HttpURLConnection
        con.requestMethod = "GET"
        con.setRequestProperty("Content-Type", "application/json")
        con.setRequestProperty("Accept", "application/json")
        con.setRequestProperty("Authorization", localPOS.access_token)

        val status = con.responseCode
        return when (status) {
            HttpURLConnection.HTTP_OK -> {
                con.inputStream.bufferedReader().use { br ->
                    val jArray = gson.fromJson(br.readText(), JsonArray::class.java)
                    // If the header is missing, "" is used, and nothing is stored for this page.
                    val ultimaModificacionDML = con.getHeaderField("Ultima-Modificacion-DML") ?: ""
                    ResultadoPaginacion(jArray, ultimaModificacionDML)
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // The token is cleared and renewed, but this page is not retried.
                localPOS.access_token = ""
                obtenerToken()
                ResultadoPaginacion(null, "")
            }
            else -> {
                Log.e("SINCRO", "Error en obtenerPaginaDatos para $sTabla: ${con.responseMessage}")
                ResultadoPaginacion(null, "")
            }
        }
    }

    private fun construirFiltroConPaginacion(
            sTabla: String,
            asCondicion: String,
            offset: Int,
            limit: Int,
    ): String {
        val filtro1 = agregarFiltroSucursal(sTabla, asCondicion)
        // The branch filter is applied first and the date filter wraps it, giving
        // {"and":[{"and":[cond,branch]},date]}.
        val filtro2 = agregarFiltroFechaInicio(sTabla, filtro1)
        // Ordering by insertedon ascending keeps skip/limit paging stable between requests, so
        // consecutive pages neither overlap nor skip rows while new rows only append at the end.
        val paginacion = "\"limit\":$limit,\"skip\":$offset,\"order\":\"insertedon ASC\""
        
        // With no condition at all, only the paging keys are sent.
        val resultado = if (filtro2.isNotEmpty()) {
            "{\"where\":$filtro2,$paginacion}"
        } else {
            "{$paginacion}"
        }
        
        // The whole JSON filter is URL-encoded as a single query value.
        return "?filter=${URLEncoder.encode(resultado, "utf-8")}"
    }
}
