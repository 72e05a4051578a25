// Stand-in for the AFIP client library's WSAA business API (ar.com.system.afip.wsaa.business.api), written from its callers.
package ar.com.system.afip.wsaa.business.api

import java.util.Date

/** An access ticket: token and sign for one service, valid until expiration. */
class Credentials(val token: String, val sign: String, val expiration: Date)

interface WsaaManager {
    fun login(service: Service): Credentials
}

/** Writes the login ticket request (TRA) and reads the login ticket response. */
interface XmlConverter {
    fun loginTicketRequest(service: String, uniqueId: Long, generation: Date, expiration: Date): String

    fun loginTicketResponse(xml: String): Credentials
}
