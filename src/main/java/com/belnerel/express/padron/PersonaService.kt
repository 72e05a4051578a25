package com.belnerel.express.padron

import android.util.Xml
import com.belnerel.express.LocalPOS
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.io.StringReader
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.xmlpull.v1.XmlPullParser

/**
 * Client of AFIP's padrón A5 service (ws_sr_constancia_inscripcion, getPersona_v2): with the WSAA
 * token and sign of the represented CUIT it returns the taxpayer record of idPersona, or null when
 * the service answers with an error status. The production or the testing server is chosen like
 * the electronic invoice (LocalPOS.bFEEnProduccion).
 */
class PersonaService {
    companion object {
        private const val URL_PRODUCCION = "https://aws.afip.gov.ar/sr-padron/webservices/personaServiceA5"
        private const val URL_HOMOLOGACION = "https://awshomo.afip.gov.ar/sr-padron/webservices/personaServiceA5"
        /** Elements that the models read as lists even when the answer holds only one. */
        private val LISTAS = setOf("impuesto", "error")
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    fun getPersona_v2(token: String, sign: String, cuitRepresentada: Long, idPersona: Long): PersonaReturn? {
        val sobre = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                "xmlns:a5=\"http://a5.soap.ws.server.puc.sr/\"><soapenv:Header/><soapenv:Body><a5:getPersona_v2>" +
                "<token>${escapar(token)}</token><sign>${escapar(sign)}</sign>" +
                "<cuitRepresentada>$cuitRepresentada</cuitRepresentada><idPersona>$idPersona</idPersona>" +
                "</a5:getPersona_v2></soapenv:Body></soapenv:Envelope>"
        val url = if (LocalPOS.getLocalPOS().bFEEnProduccion) URL_PRODUCCION else URL_HOMOLOGACION
        val request = Request.Builder().url(url)
            .post(sobre.toRequestBody("text/xml; charset=utf-8".toMediaTypeOrNull()))
            .addHeader("SOAPAction", "")
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val persona = buscar(leer(response.body?.string() ?: return null), "personaReturn") ?: return null
            return GsonBuilder().create().fromJson(persona, PersonaReturn::class.java)
        }
    }

    private fun escapar(texto: String) = texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    /** The XML answer as JSON: an element with children becomes an object, a leaf its text. */
    private fun leer(xml: String): JsonObject {
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(xml))
        val pila = ArrayDeque<JsonObject>().apply { addLast(JsonObject()) }
        val textos = ArrayDeque<StringBuilder>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> { pila.addLast(JsonObject()); textos.addLast(StringBuilder()) }
                XmlPullParser.TEXT -> textos.lastOrNull()?.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val nodo = pila.removeLast()
                    val texto = textos.removeLast().toString().trim()
                    val valor: JsonElement = if (nodo.size() == 0) JsonPrimitive(texto) else nodo
                    agregar(pila.last(), parser.name.substringAfter(':'), valor)
                }
            }
        }
        return pila.last()
    }

    private fun agregar(padre: JsonObject, nombre: String, valor: JsonElement) {
        val actual = padre.get(nombre)
        when {
            actual == null && nombre in LISTAS -> padre.add(nombre, JsonArray().apply { add(valor) })
            actual == null -> padre.add(nombre, valor)
            actual.isJsonArray -> actual.asJsonArray.add(valor)
            else -> padre.add(nombre, JsonArray().apply { add(actual); add(valor) })
        }
    }

    private fun buscar(nodo: JsonObject, nombre: String): JsonObject? {
        nodo.get(nombre)?.let { if (it.isJsonObject) return it.asJsonObject }
        for ((_, hijo) in nodo.entrySet()) if (hijo.isJsonObject) buscar(hijo.asJsonObject, nombre)?.let { return it }
        return null
    }
}
