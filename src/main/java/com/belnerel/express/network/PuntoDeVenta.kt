/*
 * Holds one point of sale from the lookup reply; toString prints all five fields, including the
 * private HardID.
 */
package com.belnerel.express.network

class PuntoDeVenta(
        val idEmpresa: String,
        val idSucursal: Int,
        val idPV: Int,
        val sDescripcion: String,
        private val HardID: String
)
{
    override fun toString(): String =
            "[idEmpresa='$idEmpresa', idSucursal=$idSucursal, idPV=$idPV, sDescripcion='$sDescripcion', HardID=$HardID]"
}
