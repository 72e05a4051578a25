package com.belnerel.express.facturaelectronica

import ar.com.system.afip.android.common.service.RetrosoapExceptionConverter
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.business.api.WsfeManager
import ar.com.system.afip.wsfe.business.impl.WsfeManagerImpl
import ar.com.system.afip.wsfe.service.api.ServiceSoap
import com.belnerel.express.LocalPOS

/**
 * Holds the WSFE service that Utils.initWsfe wires, and hands out the manager that invoices in
 * the name of the point of sale's CUIT, signed in through WsaaComponents.
 */
object WsfeComponents {
    private var serviceSoap: ServiceSoap? = null
    private var exceptionConverter: RetrosoapExceptionConverter? = null

    fun init(serviceSoap: ServiceSoap, exceptionConverter: RetrosoapExceptionConverter) {
        this.serviceSoap = serviceSoap
        this.exceptionConverter = exceptionConverter
    }

    /** Utils.initWsfe must have run first. */
    fun wsfeManager(): WsfeManager {
        val cuit = (LocalPOS.getLocalPOS().cuit ?: "").filter { it.isDigit() }.toLongOrNull() ?: 0L
        return WsfeManagerImpl(
            checkNotNull(serviceSoap) { "WSFE sin inicializar" },
            WsaaComponents.wsaaManager(Service.WSFE),
            cuit,
            exceptionConverter!!
        )
    }
}
