package com.belnerel.express

/**
 * The update server's description of the latest build (updates.example/app/express.json).
 * versionCode 0 with empty texts means that no update was found.
 */
data class Actualizacion(
    val versionCode: Int,
    val versionName: String,
    val versionNotes: String
)
