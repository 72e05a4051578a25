// Stand-in for the AFIP client library's Android padrón A5 service provider (ar.com.system.afip.android.wssrpadron.service),
// written for the app's taxpayer lookup (padron.PersonaService).
package ar.com.system.afip.android.wssrpadron.service

import ar.com.system.afip.wsaa.data.api.SetupDao
import ar.com.system.afip.wssrpadron.service.api.PersonaServiceA5
import io.github.nibiruos.retrosoap.ServiceFactory

/** The padrón A5 port at the service address of the setup. */
class RetrofitPersonaServiceA5Provider(private val setupDao: SetupDao, private val serviceFactory: ServiceFactory) {
    fun get(): PersonaServiceA5 = serviceFactory.create(setupDao.readSetup(setupDao.service).serviceWsdl)
}
