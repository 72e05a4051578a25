package com.belnerel.express.padron

import ar.com.system.afip.android.common.service.RetrofitBuilderProvider
import ar.com.system.afip.android.wssrpadron.service.RetrofitPersonaServiceA5Provider
import ar.com.system.afip.wsaa.business.api.Service
import com.belnerel.express.LocalPOS
import com.belnerel.express.facturaelectronica.MiHomoSetupDao
import com.belnerel.express.facturaelectronica.MiProductionSetupDao
import com.belnerel.express.facturaelectronica.XmlPullParserProvider
import com.belnerel.express.facturaelectronica.XmlSerializerProvider
import com.google.gson.Gson
import io.github.nibiruos.retrosoap.ServiceFactory
import io.github.nibiruos.retrosoap.WsdlParser

/**
 * AFIP's padrón A5 (ws_sr_constancia_inscripcion): with the WSAA token and sign of the represented
 * CUIT, the taxpayer record of idPersona. The production or the testing service is chosen like the
 * electronic invoice (LocalPOS.bFEEnProduccion), and the service factory is built as in
 * facturaelectronica.Utils.
 */
class PersonaService {
    fun getPersona_v2(token: String, sign: String, cuitRepresentada: Long, idPersona: Long): PersonaReturn? {
        val xmlPullParserProvider = XmlPullParserProvider()
        val serviceFactory = ServiceFactory(
            WsdlParser(xmlPullParserProvider),
            RetrofitBuilderProvider(XmlSerializerProvider(), xmlPullParserProvider)
        )
        val service = Service.WS_SR_CONSTANCIA_INSCRIPCION
        val setupDao = if (LocalPOS.getLocalPOS().bFEEnProduccion) MiProductionSetupDao(service) else MiHomoSetupDao(service)
        val persona = RetrofitPersonaServiceA5Provider(setupDao, serviceFactory).get()
            .getPersona_v2(token, sign, cuitRepresentada, idPersona)
        // A CUIT the padrón doesn't know comes back with errorConstancia alone: the callers take null as not found.
        return Gson().fromJson(persona, PersonaReturn::class.java).takeIf { it.datosGenerales != null }
    }
}
