// Stand-in for the AFIP client library's Android WSFE service classes (ar.com.system.afip.android.wsfe.service),
// written from their callers.
package ar.com.system.afip.android.wsfe.service

import ar.com.system.afip.wsaa.data.api.SetupDao
import ar.com.system.afip.wsfe.service.api.ServiceSoap
import io.github.nibiruos.retrosoap.ServiceFactory

/** The WSFE port at the service address of the setup. */
class RetrofitServiceSoapProvider(private val setupDao: SetupDao, private val serviceFactory: ServiceFactory) {
    fun get(): ServiceSoap = serviceFactory.create(setupDao.readSetup(setupDao.service).serviceWsdl)
}

class ServiceSoapImpl(port: ServiceSoap) : ServiceSoap by port
