package com.belnerel.express

/**
 * tipo may be null, while versionCode and url are always present.
 */
data class VersionInfo(
    val versionCode: Int,
    val url: String,
    val tipo: String?  // puede ser null
)
