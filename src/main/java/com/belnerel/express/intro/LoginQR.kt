/*
 * Holds a user and pass pair as mutable, non-null strings.
 */
package com.belnerel.express.intro

class LoginQR(
    var user: String,
    var pass: String
)
