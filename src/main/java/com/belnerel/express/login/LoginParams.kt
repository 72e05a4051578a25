/*
 * Holds login request fields, which Gson writes under the JSON keys given by @SerializedName.
 */
package com.belnerel.express.login

import com.google.gson.annotations.SerializedName

data class LoginParams(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("realm") val realm: String,
    @SerializedName("ttl") val ttl: Int,
)
