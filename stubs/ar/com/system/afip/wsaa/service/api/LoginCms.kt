// Stand-in for the AFIP client library's WSAA port (ar.com.system.afip.wsaa.service.api), written from its callers.
package ar.com.system.afip.wsaa.service.api

interface LoginCms {
    /** Takes the signed login ticket request (CMS, Base64) and answers the login ticket response XML. */
    fun loginCms(in0: String): String
}
