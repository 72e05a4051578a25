// Stand-in for the AFIP client library's WsfeManager (ar.com.system.afip.wsfe.business.api), written from its callers.
package ar.com.system.afip.wsfe.business.api

import ar.com.system.afip.wsfe.service.api.DummyResponse
import ar.com.system.afip.wsfe.service.api.FECAEAGet
import ar.com.system.afip.wsfe.service.api.FECAEARequest
import ar.com.system.afip.wsfe.service.api.FECAEAResponse
import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.FECAEResponse
import ar.com.system.afip.wsfe.service.api.FECompConsResponse
import ar.com.system.afip.wsfe.service.api.FECompConsultaReq

interface WsfeManager {
    fun feDummy(): DummyResponse

    fun feCompUltimoAutorizado(ptoVta: Int, cbteTipo: Int): Long

    fun fecaeSolicitar(req: FECAERequest): FECAEResponse

    fun feCompConsultar(req: FECompConsultaReq): FECompConsResponse

    fun fecaeaSolicitar(periodo: Int, quincena: Short): FECAEAGet

    fun fecaeaConsultar(periodo: Int, quincena: Short): FECAEAGet

    fun fecaeaRegInformativo(req: FECAEARequest): FECAEAResponse
}
