// Stand-in for the AFIP client library's setup data (ar.com.system.afip.wsaa.data.api), written from its callers.
package ar.com.system.afip.wsaa.data.api

import ar.com.system.afip.wsaa.business.api.Service

/** Where a service is reached: the login (WSAA) WSDL and endpoint, and the service's own WSDL. */
class Setup(val loginWsdl: String, val loginUrl: String, val serviceWsdl: String, val alias: String?)

interface SetupDao {
    val service: Service

    fun readSetup(service: Service): Setup
}
