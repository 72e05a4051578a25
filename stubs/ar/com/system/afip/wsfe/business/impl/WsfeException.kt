// Stand-in for the AFIP client library's WsfeException (ar.com.system.afip.wsfe.business.impl), written from its callers:
// the errors AFIP answered, each with its code and message.
package ar.com.system.afip.wsfe.business.impl

import ar.com.system.afip.wsfe.service.api.Err

class WsfeException(val errors: List<Err>) : Exception(errors.joinToString(" | ") { "${it.code}: ${it.msg}" })
