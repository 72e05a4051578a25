package com.belnerel.express.facturaelectronica

import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsaa.business.api.WsaaManager
import ar.com.system.afip.wsaa.business.api.XmlConverter
import ar.com.system.afip.wsaa.business.impl.WsaaManagerImpl
import ar.com.system.afip.wsaa.service.api.LoginCms
import com.belnerel.express.LocalPOS

/**
 * Holds the WSAA login service that Utils wires for the environment in use, and hands out the
 * manager that signs in with the point of sale's AFIP certificate and key.
 */
object WsaaComponents {
    private var loginCms: LoginCms? = null
    private var xmlConverter: XmlConverter? = null

    fun init(loginCms: LoginCms, xmlConverter: XmlConverter) {
        this.loginCms = loginCms
        this.xmlConverter = xmlConverter
    }

    /** Utils.initWsaa (or initWsfe, ...) must have run first. */
    fun wsaaManager(service: Service): WsaaManager {
        val pos = LocalPOS.getLocalPOS()
        return WsaaManagerImpl(
            checkNotNull(loginCms) { "WSAA sin inicializar para $service" },
            xmlConverter!!,
            pos.afipCrt ?: "",
            pos.afipKey ?: ""
        )
    }
}
