// Stand-in for the AFIP client library's Android WSMTXCA service classes (ar.com.system.afip.android.wsmtxca.service),
// written from their callers: the app calls no WSMTXCA operation.
package ar.com.system.afip.android.wsmtxca.service

import ar.com.system.afip.wsaa.data.api.SetupDao
import ar.com.system.afip.wsmtxca.service.api.MtxcaServicePortType
import io.github.nibiruos.retrosoap.ServiceFactory

class RetrofitMtxcaServicePortTypeProvider(private val setupDao: SetupDao, private val serviceFactory: ServiceFactory) {
    fun get(): MtxcaServicePortType = serviceFactory.create(setupDao.readSetup(setupDao.service).serviceWsdl)
}

class MtxcaServicePortTypeImpl(port: MtxcaServicePortType) : MtxcaServicePortType by port
