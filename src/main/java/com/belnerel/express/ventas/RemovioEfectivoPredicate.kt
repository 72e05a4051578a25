/*
 * Matches cash payment entries, by tipo "efectivo" or codigo "EFE" ignoring case, for removal from
 * payment lists.
 */
package com.belnerel.express.ventas

import com.belnerel.express.ventastablet.Tarjetas

internal object RemovioEfectivoPredicate : (Tarjetas) -> Boolean {
    override fun invoke(tarjeta: Tarjetas): Boolean {
        return (tarjeta.tipo.equals("efectivo", ignoreCase = true)
                || tarjeta.codigo.equals("EFE", ignoreCase = true))
    }
}
