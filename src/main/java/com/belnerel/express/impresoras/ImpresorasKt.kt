/*
 * Top-level ticket helpers: merging promotion amounts by ticket legend, building a blank vertical
 * layout for rendering, and printing exchange vouchers. imprimirValeImpresora asks Impresoras for
 * one voucher per priced line. It can then save the job to a file and start the spooler service.
 * The file annotations keep the JVM class name ImpresorasKt and let other files contribute to that
 * class.
 */
@file:JvmName("ImpresorasKt")
@file:JvmMultifileClass

package com.belnerel.express.impresoras

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Ventas
import com.belnerel.express.ventas.RengVentas

const val CHARSET_QR = "ISO-8859-1"

/**
 * Adds montoPromocion to the entry whose leyendaTicket matches, or appends a new entry when none
 * does. Example: with [("2x1", 10.0)], a call with ("2x1", 5.0) leaves one entry at 15.0, while
 * ("3x2", 5.0) adds a second entry.
 */
fun sumarPomocion (promocionesTotales : MutableList<Promociones>, leyendaTicket : String, montoPromocion : Double){
    promocionesTotales.find {
        it.leyendaTicket == leyendaTicket
    }.let {
        if (it != null) {
            it.monto += montoPromocion
        }else{
            promocionesTotales.add(Promociones(leyendaTicket, montoPromocion, "", ""))
        }
    }
}

fun generateLayout(viewWidth: Int, context: Context): LinearLayout {
    val layout = LinearLayout(context)
    // Width is the given value; height matches the parent.
    layout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
    layout.orientation = LinearLayout.VERTICAL
    layout.setBackgroundColor(Color.WHITE)
    return layout
}

@SuppressLint("StringFormatMatches")
fun imprimirValeImpresora(
    context: Context,
    impresora: Impresoras,
    renglones: List<RengVentas>,
    venta: Ventas?,
    guardar: Boolean,
    sNombre: String
) {
    // Un vale para cambiar por cada renglón con precio, como en el tique de cambio
    for (reng in renglones.filter { it.rpreciou > 0.0 }) {
        // Without a venta, the document type is empty and the number is 0.
        impresora.imprimirVale(reng.snombre, venta?.idtipodoc ?: "", venta?.idnumdoc ?: 0)
    }
    // Guardado, el trabajo queda para el spooler como los demás comprobantes
    if (guardar) {
        // The title comes from the exchange-ticket string resource. The last argument joins
        // document type and number, for example "FA-15", or "-0" when venta is null.
        impresora.saveJSONToFile(
            "impresion_" + Globales.nowString(),
            context.getString(R.string.label_tique_de_cambio),
            sNombre,
            "${venta?.idtipodoc ?: ""}-${venta?.idnumdoc ?: 0}"
        )
        // Called only after the file is written.
        Globales.checkAndStartSpoolerService(context)
    }
}
