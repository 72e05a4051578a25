// Stand-in for AFIP's side of its web services (WSAA login, WSFE electronic invoices and CAEA), which can't be reached
// from here; written from the app's calls. A small working replacement: it checks the signed login request and issues
// access tickets, keeps the last authorised number per CUIT, point of sale and document type, gives each invoice the
// next number and a CAE with its expiry, grants and reports CAEA periods, and answers queries. Its state lives in
// files/afip/<environment>.json under the app's files, so a second run goes on numbering. The taxpayer register
// (padrón) answers from the small list of taxpayers in PADRON.
package ar.com.system.afip.standin

import android.app.Application
import android.util.Base64
import ar.com.system.afip.android.wsaa.business.SimpleXmlConverter
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.service.api.LoginCms
import ar.com.system.afip.wsfe.service.api.*
import ar.com.system.afip.wsmtxca.service.api.MtxcaServicePortType
import ar.com.system.afip.wssrpadron.service.api.PersonaServiceA5
import java.io.ByteArrayInputStream
import java.io.File
import java.io.StringWriter
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Provider
import org.bouncycastle.asn1.ASN1Encoding
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.ASN1Set
import org.bouncycastle.asn1.ASN1TaggedObject
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlSerializer

class Afip(
    url: String,
    private val xmlSerializerProvider: Provider<XmlSerializer>,
    private val xmlPullParserProvider: Provider<XmlPullParser>,
) : LoginCms, ServiceSoap, MtxcaServicePortType, PersonaServiceA5 {
    private val stateFile = File(filesDir(), "afip/" + (if (url.contains("homo")) "homologacion" else "produccion") + ".json")

    // ---- WSAA ----

    override fun loginCms(in0: String): String = update { state ->
        // ContentInfo { signedData, [0] SignedData { version, digests, { data, [0] TRA }, [0] certificates, signerInfos } }
        val contentInfo = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(Base64.decode(in0, Base64.DEFAULT)))
        require(contentInfo.getObjectAt(0) == PKCSObjectIdentifiers.signedData) { "cms.bad: no es un CMS firmado" }
        val signed = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(contentInfo.getObjectAt(1)).explicitBaseObject)
        val encapsulated = ASN1Sequence.getInstance(signed.getObjectAt(2))
        val tra = ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(encapsulated.getObjectAt(1)).explicitBaseObject).octets
        val certificates = ASN1Set.getInstance(ASN1TaggedObject.getInstance(signed.getObjectAt(3)), false)
        // Any X.509 certificate carried in the CMS is accepted here, and it is checked only for
        // its validity dates and for the signature it makes. AFIP's WSAA accepts only certificates
        // issued by its own certification authority for a CUIT registered with it.
        val certificate = CertificateFactory.getInstance("X.509")
            .generateCertificate(ByteArrayInputStream(certificates.getObjectAt(0).toASN1Primitive().encoded)) as X509Certificate
        // SignerInfo { version, sid, digestAlgorithm, [0] signedAttrs, signatureAlgorithm, signature }
        val signer = ASN1Sequence.getInstance(ASN1Set.getInstance(signed.getObjectAt(signed.size() - 1)).getObjectAt(0))
        val attributes = ASN1Set.getInstance(ASN1TaggedObject.getInstance(signer.getObjectAt(3)), false)
        val digest = attributes.map { ASN1Sequence.getInstance(it) }.first { it.getObjectAt(0) == PKCSObjectIdentifiers.pkcs_9_at_messageDigest }
            .let { ASN1OctetString.getInstance(ASN1Set.getInstance(it.getObjectAt(1)).getObjectAt(0)).octets }
        val valid = MessageDigest.getInstance("SHA-256").digest(tra).contentEquals(digest) &&
            Signature.getInstance("SHA256withRSA").run {
                initVerify(certificate.publicKey)
                update(attributes.getEncoded(ASN1Encoding.DER))
                verify(ASN1OctetString.getInstance(signer.getObjectAt(5)).octets)
            }
        if (!valid) throw SecurityException("cms.sign.invalid: Firma inválida o algoritmo no soportado")
        certificate.checkValidity()
        val cuit = X500Name.getInstance(certificate.subjectX500Principal.encoded).getRDNs(BCStyle.SERIALNUMBER)
            .firstOrNull()?.first?.value?.toString()?.filter { it.isDigit() }
            ?: throw SecurityException("cms.cert.invalid: el certificado no indica una CUIT")
        val request = SimpleXmlConverter.readElements(xmlPullParserProvider.get(), String(tra))
        val service = request["service"]
        if (Service.values().none { it.id == service }) throw SecurityException("coe.notAuthorized: servicio $service desconocido")
        val now = Date()
        val generation = SimpleXmlConverter.parse(request["generationTime"] ?: "")
        val expiration = SimpleXmlConverter.parse(request["expirationTime"] ?: "")
        if (now.before(generation) || now.after(expiration)) throw SecurityException("xml.generationTime.invalid: el TRA no está vigente")
        val ticketExpiration = Date(now.time + 12 * 3600_000L)
        val token = random(48)
        val sign = random(32)
        val tickets = state.section("tickets")
        // Each call issues a fresh ticket and keeps earlier ones that have not yet expired. AFIP's
        // WSAA instead refuses a new login for the same certificate and service while a ticket it
        // issued for them is still valid.
        tickets.keys().asSequence().toList().filter { tickets.getJSONObject(it).getLong("vence") < now.time }.forEach { tickets.remove(it) }
        tickets.put(token, JSONObject().put("sign", sign).put("cuit", cuit.toLong()).put("service", service).put("vence", ticketExpiration.time))
        xml("loginTicketResponse") {
            element("uniqueId", request["uniqueId"] ?: "0")
            element("generationTime", SimpleXmlConverter.format(now))
            element("expirationTime", SimpleXmlConverter.format(ticketExpiration))
            element("token", token)
            element("sign", sign)
        }
    }

    // ---- WSFE ----

    override fun feDummy() = DummyResponse().apply {
        appServer = "OK"
        dbServer = "OK"
        authServer = "OK"
    }

    override fun feCompUltimoAutorizado(auth: FEAuthRequest, ptoVta: Int, cbteTipo: Int) = read { state ->
        FERecuperaLastCbteResponse().apply {
            this.ptoVta = ptoVta
            this.cbteTipo = cbteTipo
            errors = authErrors(state, auth)
            if (errors == null) cbteNro = state.section("ultimos").optLong(key(auth.cuit, ptoVta, cbteTipo))
        }
    }

    override fun fecaeSolicitar(auth: FEAuthRequest, req: FECAERequest) = update { state ->
        val response = FECAEResponse()
        response.errors = authErrors(state, auth)
        if (response.errors == null) {
            response.feDetResp = ArrayOfFECAEDetResponse()
            for (det in req.feDetReq.fecaeDetRequest) {
                val result = FECAEDetResponse().apply { copyFrom(det) }
                val obs = check(state, auth.cuit, req.feCabReq, det)
                if (obs == null) {
                    result.cae = digits(14)
                    result.caeFchVto = yyyyMMdd(addDays(parseDate(det.cbteFch), 10))
                    save(state, auth.cuit, req.feCabReq, det, "CAE", result.cae, result.caeFchVto)
                }
                result.resultado = if (obs == null) "A" else "R"
                result.observaciones = obs
                response.feDetResp.fecaeDetResponse.add(result)
            }
            response.feCabResp = header(req.feCabReq, response.feDetResp.fecaeDetResponse.map { it.resultado })
        }
        response
    }

    override fun feCompConsultar(auth: FEAuthRequest, req: FECompConsultaReq) = read { state ->
        FECompConsultaResponse().apply {
            errors = authErrors(state, auth)
            if (errors == null) {
                val saved = state.section("comprobantes").optJSONObject(key(auth.cuit, req.ptoVta, req.cbteTipo, req.cbteNro))
                if (saved == null) {
                    errors = errors(602, "No existen datos en nuestros registros para los parametros ingresados.")
                } else {
                    resultGet = FECompConsResponse().apply {
                        ptoVta = req.ptoVta
                        cbteTipo = req.cbteTipo
                        cbteDesde = req.cbteNro
                        cbteHasta = req.cbteNro
                        concepto = saved.getInt("concepto")
                        docTipo = saved.getInt("docTipo")
                        docNro = saved.getLong("docNro")
                        cbteFch = saved.getString("cbteFch")
                        impTotal = saved.getDouble("impTotal")
                        impNeto = saved.getDouble("impNeto")
                        impIVA = saved.getDouble("impIVA")
                        resultado = "A"
                        emisionTipo = saved.getString("emisionTipo")
                        codAutorizacion = saved.getString("codAutorizacion")
                        fchVto = saved.getString("fchVto")
                        fchProceso = saved.getString("fchProceso")
                    }
                }
            }
        }
    }

    override fun fecaeaSolicitar(auth: FEAuthRequest, periodo: Int, orden: Short) = update { state ->
        FECAEAGetResponse().apply {
            errors = authErrors(state, auth) ?: periodErrors(periodo, orden)
            val caeas = state.section("caeas")
            val key = key(auth.cuit, periodo, orden)
            if (errors == null && caeas.has(key)) {
                errors = errors(15008, "Existe un CAEA otorgado para la CUIT, periodo y orden informados.")
            }
            if (errors == null) {
                val from = parseDate("%06d%02d".format(periodo, if (orden.toInt() == 1) 1 else 16))
                val to = if (orden.toInt() == 1) addDays(from, 14) else addDays(addMonths(parseDate("%06d01".format(periodo)), 1), -1)
                caeas.put(
                    key, JSONObject().put("caea", digits(14)).put("desde", yyyyMMdd(from)).put("hasta", yyyyMMdd(to))
                        .put("tope", yyyyMMdd(addDays(to, 8))).put("proceso", yyyyMMdd(Date()))
                )
                resultGet = caea(caeas.getJSONObject(key), periodo, orden)
            }
        }
    }

    override fun fecaeaConsultar(auth: FEAuthRequest, periodo: Int, orden: Short) = read { state ->
        FECAEAGetResponse().apply {
            errors = authErrors(state, auth) ?: periodErrors(periodo, orden)
            if (errors == null) {
                val saved = state.section("caeas").optJSONObject(key(auth.cuit, periodo, orden))
                if (saved == null) errors = errors(602, "No existen datos en nuestros registros para los parametros ingresados.")
                else resultGet = caea(saved, periodo, orden)
            }
        }
    }

    override fun fecaeaRegInformativo(auth: FEAuthRequest, req: FECAEARequest) = update { state ->
        val response = FECAEAResponse()
        response.errors = authErrors(state, auth)
        if (response.errors == null) {
            response.feDetResp = ArrayOfFECAEADetResponse()
            val caeas = state.section("caeas")
            for (det in req.feDetReq.fecaeaDetRequest) {
                val result = FECAEADetResponse().apply {
                    copyFrom(det)
                    caea = det.caea
                }
                val date = det.cbteFch ?: ""
                val granted = caeas.keys().asSequence().filter { it.startsWith("${auth.cuit}/") }.map { caeas.getJSONObject(it) }
                    .firstOrNull { it.getString("caea") == det.caea }
                var obs = if (granted == null || date < granted.getString("desde") || date > granted.getString("hasta")) {
                    observations(1014, "El CAEA informado no existe o no corresponde a la fecha del comprobante.")
                } else null
                obs = obs ?: check(state, auth.cuit, req.feCabReq, det)
                if (obs == null) save(state, auth.cuit, req.feCabReq, det, "CAEA", det.caea, granted!!.getString("hasta"))
                result.resultado = if (obs == null) "A" else "R"
                result.observaciones = obs
                response.feDetResp.fecaeaDetResponse.add(result)
            }
            response.feCabResp = header(req.feCabReq, response.feDetResp.fecaeaDetResponse.map { it.resultado })
        }
        response
    }

    // ---- padrón A5 ----

    override fun getPersona_v2(token: String, sign: String, cuitRepresentada: Long, idPersona: Long): String = read { state ->
        val ticket = state.section("tickets").optJSONObject(token)
        if (ticket == null || ticket.getString("sign") != sign || ticket.getLong("vence") < System.currentTimeMillis() ||
            ticket.getString("service") != Service.WS_SR_CONSTANCIA_INSCRIPCION.id
        ) throw SecurityException("No se validó el token o la firma para ws_sr_constancia_inscripcion")
        if (ticket.getLong("cuit") != cuitRepresentada) throw SecurityException("La CUIT representada no está incluida en el token")
        val metadata = JSONObject().put("fechaHora", SimpleXmlConverter.format(Date())).put("servidor", "standin")
        // Only the three taxpayers in PADRON are known, and any other id gets the not-found
        // answer. AFIP's register answers for every registered taxpayer.
        val persona = PADRON.firstOrNull { it.getLong("idPersona") == idPersona }
            ?: return@read JSONObject().put("errorConstancia", JSONObject().put("error", JSONArray().put("No existe persona con ese Id"))
                .put("idPersona", idPersona)).put("metadata", metadata).toString()
        val general = JSONObject(persona.toString()).apply { remove("regimen") }
        val answer = JSONObject().put("datosGenerales", general).put("metadata", metadata)
        val (section, impuesto) = when (persona.getString("regimen")) {
            "monotributo" -> "datosMonotributo" to "MONOTRIBUTO"
            "general" -> "datosRegimenGeneral" to "IVA"
            else -> return@read answer.toString()
        }
        // The tax period is fixed at 201801 for every taxpayer here, unlike AFIP, which reports
        // each taxpayer's own period for the tax.
        answer.put(
            section, JSONObject().put(
                "impuesto", JSONArray().put(
                    JSONObject().put("descripcionImpuesto", impuesto).put("idImpuesto", if (impuesto == "IVA") 30 else 20).put("periodo", 201801)
                )
            )
        ).toString()
    }

    // ---- rules ----

    private fun authErrors(state: JSONObject, auth: FEAuthRequest): ArrayOfErr? {
        val ticket = state.section("tickets").optJSONObject(auth.token ?: "")
        return when {
            ticket == null || ticket.getString("sign") != auth.sign -> errors(600, "ValidacionDeToken: No validaron las firmas digitales")
            ticket.getLong("vence") < System.currentTimeMillis() -> errors(600, "ValidacionDeToken: El token ha expirado")
            ticket.getString("service") != Service.WSFE.id -> errors(600, "ValidacionDeToken: El token no es para wsfe")
            ticket.getLong("cuit") != auth.cuit -> errors(601, "CUIT representada no incluida en Token")
            else -> null
        }
    }

    private fun periodErrors(periodo: Int, orden: Short) =
        if (orden.toInt() !in 1..2 || periodo % 100 !in 1..12) errors(15006, "Periodo u orden invalido.") else null

    /** The observations that reject one document, or null when it can be authorised. */
    private fun check(state: JSONObject, cuit: Long, cab: FECAECabRequest, det: FECAEDetRequest): ArrayOfObs? {
        // Only the numbering and the sum of the amounts are checked here. AFIP's WSFE also rejects
        // documents for many other reasons, such as a date outside the allowed range, a document
        // or receiver type that does not fit the invoice type, or an IVA breakdown that does not
        // add up to ImpIVA.
        val last = state.section("ultimos").optLong(key(cuit, cab.ptoVta, cab.cbteTipo))
        val sum = det.impTotConc + det.impNeto + det.impOpEx + det.impTrib + det.impIVA
        return when {
            det.cbteDesde != last + 1 || det.cbteHasta < det.cbteDesde -> observations(
                10016, "El numero o fecha del comprobante no se corresponde con el proximo a autorizar. Consultar metodo FECompUltimoAutorizado."
            )
            Math.abs(det.impTotal - sum) > 0.01 -> observations(
                10048, "El campo 'Importe Total' ImpTotal, debe ser igual a la suma de ImpTotConc + ImpNeto + ImpOpEx + ImpTrib + ImpIVA."
            )
            else -> null
        }
    }

    private fun save(state: JSONObject, cuit: Long, cab: FECAECabRequest, det: FECAEDetRequest, tipo: String, code: String, expiry: String) {
        for (nro in det.cbteDesde..det.cbteHasta) {
            state.section("comprobantes").put(
                key(cuit, cab.ptoVta, cab.cbteTipo, nro), JSONObject().put("concepto", det.concepto).put("docTipo", det.docTipo)
                    .put("docNro", det.docNro).put("cbteFch", det.cbteFch ?: yyyyMMdd(Date())).put("impTotal", det.impTotal)
                    .put("impNeto", det.impNeto).put("impIVA", det.impIVA).put("emisionTipo", tipo).put("codAutorizacion", code)
                    .put("fchVto", expiry).put("fchProceso", yyyyMMdd(Date()))
            )
        }
        state.section("ultimos").put(key(cuit, cab.ptoVta, cab.cbteTipo), det.cbteHasta)
    }

    private fun header(cab: FECAECabRequest, results: List<String>) = FECAECabResponse().apply {
        ptoVta = cab.ptoVta
        cbteTipo = cab.cbteTipo
        cantReg = results.size
        fchProceso = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        resultado = when {
            results.all { it == "A" } -> "A"
            results.all { it == "R" } -> "R"
            else -> "P"
        }
    }

    private fun caea(saved: JSONObject, periodo: Int, orden: Short) = FECAEAGet().apply {
        caea = saved.getString("caea")
        this.periodo = periodo
        this.orden = orden
        fchVigDesde = saved.getString("desde")
        fchVigHasta = saved.getString("hasta")
        fchTopeInf = saved.getString("tope")
        fchProceso = saved.getString("proceso")
    }

    private fun FEDetResponse.copyFrom(det: FECAEDetRequest) {
        concepto = det.concepto
        docTipo = det.docTipo
        docNro = det.docNro
        cbteDesde = det.cbteDesde
        cbteHasta = det.cbteHasta
        cbteFch = det.cbteFch
    }

    private fun errors(code: Int, msg: String) = ArrayOfErr().apply { err.add(Err().also { it.code = code; it.msg = msg }) }

    private fun observations(code: Int, msg: String) = ArrayOfObs().apply { obs.add(Obs().also { it.code = code; it.msg = msg }) }

    // ---- state and helpers ----

    private fun <T> read(block: (JSONObject) -> T): T = synchronized(LOCK) { block(load()) }

    private fun <T> update(block: (JSONObject) -> T): T = synchronized(LOCK) {
        val state = load()
        block(state).also {
            stateFile.parentFile?.mkdirs()
            stateFile.writeText(state.toString())
        }
    }

    private fun load() = if (stateFile.exists()) JSONObject(stateFile.readText()) else JSONObject()

    private fun JSONObject.section(name: String): JSONObject = optJSONObject(name) ?: JSONObject().also { put(name, it) }

    private fun xml(root: String, body: XmlSerializer.() -> Unit): String {
        val out = StringWriter()
        xmlSerializerProvider.get().apply {
            setOutput(out)
            startDocument("UTF-8", null)
            startTag(null, root).attribute(null, "version", "1.0")
            body()
            endTag(null, root)
            endDocument()
        }
        return out.toString()
    }

    private fun XmlSerializer.element(name: String, text: String) {
        startTag(null, name).text(text).endTag(null, name)
    }

    private companion object {
        val LOCK = Any()

        /** The taxpayers the register knows: a company in the general regime, a single-tax payer and a person with neither. */
        val PADRON: List<JSONObject> = listOf(
            persona(30712345671, "JURIDICA", "", "", "COMERCIAL DEL SUR S.A.", "AV. CORRIENTES 1234", "CIUDAD AUTONOMA BUENOS AIRES", "general"),
            persona(20123456786, "FISICA", "JUAN", "PEREZ", "", "SAN MARTIN 567", "ROSARIO", "monotributo"),
            persona(27234567891, "FISICA", "MARIA", "GOMEZ", "", "BELGRANO 89", "CORDOBA", "ninguno"),
        )

        fun persona(id: Long, tipo: String, nombre: String, apellido: String, razonSocial: String, direccion: String, localidad: String, regimen: String) =
            JSONObject().put("idPersona", id).put("tipoPersona", tipo).put("estadoClave", "ACTIVO").put("nombre", nombre)
                .put("apellido", apellido).put("razonSocial", razonSocial).put("regimen", regimen)
                .put("domicilioFiscal", JSONObject().put("direccion", direccion).put("localidad", localidad))
        val RANDOM = SecureRandom()

        fun filesDir(): File {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            return app.filesDir
        }

        fun key(vararg parts: Any?) = parts.joinToString("/")

        fun random(bytes: Int): String = Base64.encodeToString(ByteArray(bytes).also { RANDOM.nextBytes(it) }, Base64.NO_WRAP)

        fun digits(count: Int) = "7" + (2..count).joinToString("") { RANDOM.nextInt(10).toString() }

        fun parseDate(text: String?): Date =
            if (text.isNullOrEmpty()) Date() else SimpleDateFormat("yyyyMMdd", Locale.US).parse(text.take(8))!!

        fun yyyyMMdd(date: Date): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(date)

        fun addDays(date: Date, days: Int): Date = Calendar.getInstance().run {
            time = date
            add(Calendar.DAY_OF_MONTH, days)
            time
        }

        fun addMonths(date: Date, months: Int): Date = Calendar.getInstance().run {
            time = date
            add(Calendar.MONTH, months)
            time
        }
    }
}
