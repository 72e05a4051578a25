package com.belnerel.express.padron

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "loginCmsResponse")
data class LoginResponse(
    @field:Element(name = "loginCmsReturn")
    val loginCmsReturn: String
)
