package com.belnerel.express.padron

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Root

/**
 * SOAP envelope of the WSAA loginCms call; like LoginCmsBody, the "soapenv:" prefix is part of
 * the literal element name and the namespace is declared on the root.
 */
@Root(name = "soapenv:Envelope")
@NamespaceList(Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"))
data class LoginCmsEnvelope(
    @field:Element(name = "soapenv:Body")
    val body: LoginCmsBody
)
