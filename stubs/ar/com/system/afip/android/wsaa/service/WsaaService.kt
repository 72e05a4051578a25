// Stand-in for the AFIP client library's Android WSAA service classes (ar.com.system.afip.android.wsaa.service),
// written from their callers.
package ar.com.system.afip.android.wsaa.service

import ar.com.system.afip.wsaa.data.api.SetupDao
import ar.com.system.afip.wsaa.service.api.LoginCms
import io.github.nibiruos.retrosoap.ServiceFactory

/** The WSAA port at the login address of the setup. */
class RetrofitLoginCmsProvider(private val setupDao: SetupDao, private val serviceFactory: ServiceFactory) {
    fun get(): LoginCms = serviceFactory.create(setupDao.readSetup(setupDao.service).loginUrl)
}

/** Logs in through the port for the web service wsid of the setup. */
class LoginCmsImpl(private val loginCms: LoginCms, val setupDao: SetupDao, val wsid: String) : LoginCms by loginCms
