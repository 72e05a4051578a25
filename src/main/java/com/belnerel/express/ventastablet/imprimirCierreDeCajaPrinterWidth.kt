/*
 * Builds a configured printer for the cash register closing and runs the print on a background
 * coroutine. The print width comes from the Clover printer whose uuid matches the config, when one
 * is found; otherwise the view model's current width is kept. A new vertical, white layout of that
 * width is stored on the view model and handed to the printer as both body and testView. The view
 * model and the printer therefore share one view.
 */
package com.belnerel.express.ventastablet

import android.graphics.Color
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.impresoras.Impresoras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun cierreDeCajaInterna(
    yaTieneAnchoImpresion: String,
    imp: ImpresoraConfig?,
    activity: VentasTabletActivity,
    yaTieneImpresora: String,
    yaTieneConexionImpresora: String,
    yaTieneLineFeed: String,
    yaTieneImageQR: Boolean,
    yaTienePrintLogo: Boolean
) {
    // Characters per line: exactly "80mm" gives 42, and any other width string gives 32.
    val numeroCaracteresTemp: Int = if (yaTieneAnchoImpresion == "80mm") 42 else 32
    imp?.let { config ->
        val printers = activity.localPOS.cloverPrinters
        val printer = printers.find { it.uuid == config.sClover }
        if (printer != null) {
            // Requires cloverConnector to be set whenever a matching Clover printer exists, since
            // the !! throws otherwise.
            val cloverVersion = activity.localPOS.cloverConnector!!.getPrinterTypeDetails(printer)
            activity.ventaViewModel.viewWidth = cloverVersion.numDotsWidth
        }
    }
    activity.ventaViewModel.testView = activity.ventaViewModel.generateLayout(activity.ventaViewModel.viewWidth, activity)
    activity.ventaViewModel.testView!!.orientation = LinearLayout.VERTICAL
    activity.ventaViewModel.testView!!.dividerPadding = 0
    activity.ventaViewModel.testView!!.setBackgroundColor(Color.WHITE)

    val impresora = Impresoras().apply {
        context                         = activity
        sImpresora                      = yaTieneImpresora
        sConexionImpresora              = yaTieneConexionImpresora
        lineFeed                        = yaTieneLineFeed
        imageQR                         = yaTieneImageQR
        sAnchoImpresion                 = yaTieneAnchoImpresion
        numeroCaracteres                = numeroCaracteresTemp
        // Without a config, the cash drawer is not opened, no trailing blank lines are added and
        // the blank-line count defaults to 40.
        abrirCajonDeDinero              = imp?.bAbrirCajonDeDinero ?: false
        espaciosEnBlancoAlFinal         = imp?.bEspaciosEnBlancoAlFinal ?: false
        cantidadEspaciosEnBlancoAlFinal = imp?.cantidadEspaciosEnBlancoAlFinal ?: 40
        printLogo                       = yaTienePrintLogo
        body                            = activity.ventaViewModel.testView!!
        testView                        = activity.ventaViewModel.testView
        viewWidth                       = activity.ventaViewModel.viewWidth
    }
    // The print runs on the IO dispatcher inside the activity's lifecycle scope, so it is
    // cancelled if the activity is destroyed.
    activity.lifecycleScope.launch(Dispatchers.IO) {
        imprimirCierreDeCajaEnIO(activity, impresora)
    }
}
