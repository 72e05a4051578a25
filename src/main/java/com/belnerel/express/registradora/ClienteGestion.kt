package com.belnerel.express.registradora

import com.belnerel.express.data.Clientes

/**
 * Data class auxiliar con un cliente, su nombre y su información para mostrar
 */
data class ClienteGestion(
    val cliente: Clientes,
    val displayName: String,
    val displayInfo: String
)
