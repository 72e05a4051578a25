/*
 * Makes the login request the SOAP body element, with the request as its loginCms child.
 */
package com.belnerel.express.padron

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "soapenv:Body")
data class LoginCmsBody(
    @field:Element(name = "loginCms")
    val loginCms: LoginRequest
)
