// Stand-in for the Panama e-invoice API (apim.aludra.cloud and qa-apim.aludra.cloud, POST /mdl18/feRecepFEDGI):
// it numbers each document per issuer RUC and billing point, and answers with the fiscal number, the CUFE
// worked out from the document's own data, the protocol and the processing date. Nothing is sent to the DGI.
package com.belnerel.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.security.MessageDigest
import java.time.OffsetDateTime

/**
 * Unlike the gateway in front of the real API, which checks the key, any non-empty api-key or
 * ocp-apim-subscription-key header is accepted. Fiscal numbers are counted in memory per RUC and
 * billing point, so they start again at 1 each time this object is created.
 */
class PanamaFeStandIn(private val dir: File) : HostHandler {
    private val gson = Gson()
    private val numeros = mutableMapOf<String, Long>()

    private fun rechazo(mensaje: String) =
        Response(400, gson.toJson(mapOf("Status" to mapOf("Message" to mapOf("dCodRes" to "0400", "dMsgRes" to mensaje)))))

    @Synchronized
    override fun handle(ex: Request): Response {
        if (ex.method != "POST" || !ex.path.endsWith("/feRecepFEDGI")) return Response(404, """{"error":"not found"}""")
        if (ex.headers["api-key"].isNullOrEmpty() && ex.headers["ocp-apim-subscription-key"].isNullOrEmpty())
            return Response(401, """{"error":"missing key"}""")
        val fe = try { gson.fromJson(ex.text, JsonObject::class.java) } catch (e: Exception) { null }
            ?: return rechazo("Documento ilegible")
        val dGen = fe.getAsJsonObject("dGen") ?: return rechazo("Falta dGen")
        val ruc = dGen.getAsJsonObject("gEmis")?.getAsJsonObject("gRucEmi")?.get("dRuc")?.asString
        if (ruc.isNullOrEmpty()) return rechazo("Falta el RUC del emisor")
        if (fe.getAsJsonArray("gItem")?.size() ?: 0 == 0) return rechazo("El documento no tiene ítems")
        val dv = dGen.getAsJsonObject("gEmis").getAsJsonObject("gRucEmi").get("dDv")?.asString ?: "00"
        val punto = dGen.get("dPtoFacDF")?.asString ?: "001"
        val numero = (numeros[ruc + "/" + punto] ?: 0L) + 1
        numeros[ruc + "/" + punto] = numero
        val dNroDF = numero.toString().padStart(10, '0')
        val fecha = OffsetDateTime.now().withNano(0).toString()
        val total = fe.getAsJsonObject("gTot")?.get("dVTot")?.asString ?: "0"
        val huella = MessageDigest.getInstance("SHA-256")
            .digest("$ruc|$dv|$punto|$dNroDF|$total|$fecha".toByteArray())
            .joinToString("") { "%02X".format(it) }
        val cufe = "FE01" + ruc.filter { it.isLetterOrDigit() } + dv + punto + dNroDF + huella.take(16)
        val protocolo = huella.takeLast(20)
        File(dir, "panama-$cufe.json").writeText(ex.text)
        val consulta = "https://apim.aludra.cloud/consulta?cufe=$cufe"
        val respuesta = mapOf(
            "Status" to mapOf("Message" to mapOf("dCodRes" to "0260", "dMsgRes" to "Autorizado el uso de la FE")),
            "Data" to listOf(mapOf(
                "LoteFE" to listOf(mapOf("Xml" to "<rFE><gDGen><dNroDF>$dNroDF</dNroDF><dPtoFacDF>$punto</dPtoFacDF></gDGen></rFE>")),
                "urlCufe" to consulta,
                "urlCufeAlternative" to "$consulta&alt=1",
                "xProtFe" to listOf(mapOf("rProtFe" to mapOf(
                    "dCufe" to cufe,
                    "gInfProt" to mapOf("dProtAut" to protocolo, "dFecProc" to fecha)
                )))
            ))
        )
        return Response(200, gson.toJson(respuesta))
    }
}
