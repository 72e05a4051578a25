// Stand-in for the AFIP client library's WsfeManagerImpl (ar.com.system.afip.wsfe.business.impl), written from its callers:
// logs in to WSAA for WSFE, calls the service for the company's CUIT and turns AFIP's errors into a WsfeException.
package ar.com.system.afip.wsfe.business.impl

import ar.com.system.afip.common.service.ExceptionConverter
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.business.api.WsaaManager
import ar.com.system.afip.wsfe.business.api.WsfeManager
import ar.com.system.afip.wsfe.service.api.ArrayOfErr
import ar.com.system.afip.wsfe.service.api.Err
import ar.com.system.afip.wsfe.service.api.FEAuthRequest
import ar.com.system.afip.wsfe.service.api.FECAEAGet
import ar.com.system.afip.wsfe.service.api.FECAEARequest
import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.FECAEResponse
import ar.com.system.afip.wsfe.service.api.FECompConsultaReq
import ar.com.system.afip.wsfe.service.api.ServiceSoap

class WsfeManagerImpl(
    private val service: ServiceSoap,
    private val wsaaManager: WsaaManager,
    private val cuit: Long,
    private val exceptionConverter: ExceptionConverter,
) : WsfeManager {
    override fun feDummy() = call { service.feDummy() }

    override fun feCompUltimoAutorizado(ptoVta: Int, cbteTipo: Int) =
        call { service.feCompUltimoAutorizado(auth(), ptoVta, cbteTipo).also { check(it.errors) }.cbteNro }

    /** A rejected invoice throws, with AFIP's errors and the observations on its detail. */
    override fun fecaeSolicitar(req: FECAERequest): FECAEResponse = call {
        service.fecaeSolicitar(auth(), req).also { response ->
            check(response.errors)
            val rejected = response.feDetResp?.fecaeDetResponse.orEmpty().filter { it.resultado == "R" }
            val observations = rejected.flatMap { it.observaciones?.obs.orEmpty() }
            if (rejected.isNotEmpty()) throw WsfeException(observations.map { Err().apply { code = it.code; msg = it.msg } })
        }
    }

    override fun feCompConsultar(req: FECompConsultaReq) =
        call { service.feCompConsultar(auth(), req).also { check(it.errors) }.resultGet }

    override fun fecaeaSolicitar(periodo: Int, quincena: Short): FECAEAGet =
        call { service.fecaeaSolicitar(auth(), periodo, quincena).also { check(it.errors) }.resultGet }

    override fun fecaeaConsultar(periodo: Int, quincena: Short): FECAEAGet =
        call { service.fecaeaConsultar(auth(), periodo, quincena).also { check(it.errors) }.resultGet }

    /** The answer comes back whole, accepted or not: the caller reads its result, observations and errors. */
    override fun fecaeaRegInformativo(req: FECAEARequest) = call { service.fecaeaRegInformativo(auth(), req) }

    private fun auth() = wsaaManager.login(Service.WSFE).let { credentials ->
        FEAuthRequest().apply {
            token = credentials.token
            sign = credentials.sign
            cuit = this@WsfeManagerImpl.cuit
        }
    }

    private fun check(errors: ArrayOfErr?) {
        if (errors != null && errors.err.isNotEmpty()) throw WsfeException(errors.err.toList())
    }

    private fun <T> call(block: () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw exceptionConverter.convert(e)
    }
}
