/*
 * Holds three optional strings, codigoEmpresaInit, hardIdInit and fechaInit, each null by default.
 */
package com.belnerel.express.intro

data class InitHardId(
    val codigoEmpresaInit: String? = null,
    val hardIdInit: String? = null,
    val fechaInit: String? = null,
)
