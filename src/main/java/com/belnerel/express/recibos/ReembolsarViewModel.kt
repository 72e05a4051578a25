/*
 * Holds the sale, its line items and the refund rows for the refund screen so they outlive
 * configuration changes.
 */
package com.belnerel.express.recibos

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems

class ReembolsarViewModel(application: Application) : AndroidViewModel(application) {
    var ventasitems: List<Ventasitems>? = null
    val reembolsarItems: MutableList<ReembolsoItem> = mutableListOf()

    var venta: Ventas? = null
}
