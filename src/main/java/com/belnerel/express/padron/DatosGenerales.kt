package com.belnerel.express.padron

import unnamed.DomicilioFiscal

/**
 * General section of a padrón record; every field may be absent.
 */
data class DatosGenerales(
    val apellido: String?,
    val nombre: String?,
    val razonSocial: String?,
    val domicilioFiscal: DomicilioFiscal?
)
