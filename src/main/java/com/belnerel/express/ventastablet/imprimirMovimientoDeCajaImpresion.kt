/*
 * Sets up a printer like the cash register closing does, then prints a single cash movement from
 * its amount, observation and series type. The width comes from the Clover printer whose uuid
 * matches the config, or stays as the view model's current width. A new vertical, white layout is
 * stored on the view model and shared with the printer as body and testView. Unlike the closing
 * print, this print runs directly on the calling thread.
 */
package com.belnerel.express.ventastablet

import android.graphics.Color
import android.widget.LinearLayout
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.impresoras.Impresoras

fun imprimirMovimientoDeCajaImpresion(
    yaTieneAnchoImpresion: String,
    imp: ImpresoraConfig?,
    activity: VentasTabletActivity,
    yaTieneImpresora: String,
    yaTieneConexionImpresora: String,
    yaTieneLineFeed: String,
    yaTieneImageQR: Boolean,
    yaTienePrintLogo: Boolean,
    montoTextoABuscar: Double,
    observacionABuscar: String,
    tipoSerie: String
) {
    // Exactly "80mm" gives 42 characters per line, and any other width string gives 32.
    val numeroCaracteresTemp: Int = if (yaTieneAnchoImpresion == "80mm") 42 else 32
    imp?.let { config ->
        val printers = activity.localPOS.cloverPrinters
        val printer = printers.find { it.uuid == config.sClover }
        if (printer != null) {
            // Requires cloverConnector to be non-null once a matching printer is found, since the
            // !! throws otherwise.
            val cloverVersion = activity.localPOS.cloverConnector!!.getPrinterTypeDetails(printer)
            activity.ventaViewModel.viewWidth = cloverVersion.numDotsWidth
        }
    }
    activity.ventaViewModel.testView =
        activity.ventaViewModel.generateLayout(activity.ventaViewModel.viewWidth, activity)
    activity.ventaViewModel.testView!!.orientation = LinearLayout.VERTICAL
    activity.ventaViewModel.testView!!.dividerPadding = 0
    activity.ventaViewModel.testView!!.setBackgroundColor(Color.WHITE)

    val impresora = Impresoras().apply {
        this.context                    = activity
        sImpresora                      = yaTieneImpresora
        sConexionImpresora              = yaTieneConexionImpresora
        lineFeed                        = yaTieneLineFeed
        imageQR                         = yaTieneImageQR
        sAnchoImpresion                 = yaTieneAnchoImpresion
        numeroCaracteres                = numeroCaracteresTemp
        abrirCajonDeDinero              = imp?.bAbrirCajonDeDinero ?: false
        espaciosEnBlancoAlFinal         = imp?.bEspaciosEnBlancoAlFinal ?: false
        // A missing config leaves the drawer closed, adds no trailing blank lines and sets the
        // blank-line count to 40.
        cantidadEspaciosEnBlancoAlFinal = imp?.cantidadEspaciosEnBlancoAlFinal ?: 40
        printLogo                       = yaTienePrintLogo
        body                            = activity.ventaViewModel.testView!!
        testView                        = activity.ventaViewModel.testView
        viewWidth                       = activity.ventaViewModel.viewWidth
    }
    // This call runs synchronously on the caller's thread, with no coroutine.
    impresora.imprimirMovimientoDeCaja(
        montoTextoABuscar,
        observacionABuscar,
        tipoSerie
    )
}
