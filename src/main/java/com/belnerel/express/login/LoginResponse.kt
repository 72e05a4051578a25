/*
 * Holds the login reply, with each field filled by Gson from its @SerializedName key.
 */
package com.belnerel.express.login

import com.google.gson.annotations.SerializedName

data class LoginResponse (
    @SerializedName("id") val id: String,
    @SerializedName("ttl") val ttl: Int,
    @SerializedName("created") val created: String,
    @SerializedName("userId") val userId: Int,
)
