// Stand-in for the AFIP client library's WSFE port (ar.com.system.afip.wsfe.service.api), written from its callers:
// the operations of AFIP's electronic invoice service that the app uses.
package ar.com.system.afip.wsfe.service.api

interface ServiceSoap {
    fun feDummy(): DummyResponse

    fun feCompUltimoAutorizado(auth: FEAuthRequest, ptoVta: Int, cbteTipo: Int): FERecuperaLastCbteResponse

    fun fecaeSolicitar(auth: FEAuthRequest, req: FECAERequest): FECAEResponse

    fun feCompConsultar(auth: FEAuthRequest, req: FECompConsultaReq): FECompConsultaResponse

    fun fecaeaSolicitar(auth: FEAuthRequest, periodo: Int, orden: Short): FECAEAGetResponse

    fun fecaeaConsultar(auth: FEAuthRequest, periodo: Int, orden: Short): FECAEAGetResponse

    fun fecaeaRegInformativo(auth: FEAuthRequest, req: FECAEARequest): FECAEAResponse
}
