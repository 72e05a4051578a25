/*
 * Top-level values shared across the package: sync account identifiers, the API endpoint, record
 * limits, the retry count and two mutable text values.
 */
package com.belnerel.express

const val URL_MODEL = ""
const val ACCOUNT_TYPE = "posberryexpress.com"
const val AUTHORITY = "com.belnerel.express.syncadapter.provider"
const val ACCOUNT = "BelneRelExpress"
const val SECONDS_PER_MINUTE: Long = 60L
const val SYNC_INTERVAL_IN_MINUTES : Long = 60L
/**
 * Sync interval in seconds: 60 minutes times 60 seconds gives 3600.
 */
const val SYNC_INTERVAL = (SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE ) //60 min
const val URL_API : String = "https://api.pos-service.example/api/"

/**
 * Declared var rather than const, so any code can reassign these two strings at runtime.
 */
var responsable_inscripto = "responsable inscripto"
var consumidor_final = "consumidor final"

// Configuración para Clover
const val CLOVER_RAID: String = "YOUR_CLOVER_REMOTE_APP_ID"

const val TTL: Int = 7200 // En segundos (2 horas)
const val LIMIT_RECORDS: Int = 20000
const val LIMIT_RECORDS_API_17: Int = 500
const val REINTENTOS_HTTP: Int = 3

// Flag para modo de desarrollo
const val MODO_PRUEBAS: Boolean = false
