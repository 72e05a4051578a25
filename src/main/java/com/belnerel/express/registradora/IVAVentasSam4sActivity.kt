package com.belnerel.express.registradora

/**
 * This is a top-level compile-time constant, visible to every file in the package.
 */
const val CREATE_FILE = 1001
