/*
 * Sends the CAE request through the WSFE manager and, on success, copies the returned CAE and its
 * expiry onto venta and sets fe_ok; only the first detail entry is read.
 */
package com.belnerel.express.ventas

import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.FECAEResponse

import com.belnerel.express.facturaelectronica.WsfeComponents

suspend fun VentaViewModel.facturaElectronicaSolicitar(inData: FECAERequest) {
    val response: FECAEResponse = WsfeComponents.wsfeManager().fecaeSolicitar(inData)

    // Si AFIP no devolvió CAE, no seguir.
    val cae = response.feDetResp.fecaeDetResponse[0].cae
    // A null or empty CAE throws here, leaving venta and fe_ok untouched.
    if (cae.isNullOrEmpty()) {
        throw Exception("Error de Factura Electrónica. AFIP no devolvió el CAE.")
    }

    venta!!.cae = response.feDetResp.fecaeDetResponse[0].cae
    venta!!.caefchvto = response.feDetResp.fecaeDetResponse[0].caeFchVto
    // The document number is one past ultimoNroAntes, e.g. 41 gives 42.
    venta!!.idnumdoc = (ultimoNroAntes + 1L).toInt()

    fe_ok = true
}
