/*
 * Sends in0 as the only child element inside loginCms.
 */
package com.belnerel.express.padron

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "loginCms")
data class LoginRequest(
    @field:Element(name = "in0")
    val in0: String
)
