// Stand-in for Clover's ExternalIdUtils (com.clover.sdk.v3.connector), which clover-android-sdk 340 lacks; written from its callers.
package com.clover.sdk.v3.connector

import java.util.UUID

object ExternalIdUtils {
    /** A new 32-character external id for a transaction. */
    @JvmStatic
    fun generateNewID(): String = UUID.randomUUID().toString().replace("-", "").uppercase()
}
