/*
 * Keeps the WSMTXCA service port and its exception converter for later callers.
 */
package com.belnerel.express.facturaelectronica

import ar.com.system.afip.android.common.service.RetrosoapExceptionConverter
import ar.com.system.afip.wsmtxca.service.api.MtxcaServicePortType

/**
 * Holds the WSMTXCA service that Utils.initWsmtxca wires.
 */
object WsmtxcaComponents {
    /**
     * Null until init runs. The private setters leave init as the only way to change it.
     */
    var servicePortType: MtxcaServicePortType? = null
        private set
    var exceptionConverter: RetrosoapExceptionConverter? = null
        private set

    fun init(servicePortType: MtxcaServicePortType, exceptionConverter: RetrosoapExceptionConverter) {
        this.servicePortType = servicePortType
        this.exceptionConverter = exceptionConverter
    }
}
