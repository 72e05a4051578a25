// Stand-in for the AFIP client library's exception converter (ar.com.system.afip.common.service), written from its callers.
package ar.com.system.afip.common.service

/** Turns what a service call throws into the exception that the app handles. */
interface ExceptionConverter {
    fun convert(e: Exception): Exception
}
