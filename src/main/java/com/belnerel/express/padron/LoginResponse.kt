/*
 * Maps the reply envelope to the loginCmsReturn text found under Body/loginCmsResponse.
 */
package com.belnerel.express.padron

import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * The default value gives Kotlin a no-argument constructor, which lets the converter build the
 * object.
 */
@Root(name = "Envelope")
data class LoginResponse(
    @field:Path("Body/loginCmsResponse")
    @field:Element(name = "loginCmsReturn")
    var loginCmsReturn: String = ""
)
