package com.belnerel.express.acercade

/**
 * File-private, so only code in this file can match against this request code.
 */
private const val STORAGE_REQUEST_CODE = 0
