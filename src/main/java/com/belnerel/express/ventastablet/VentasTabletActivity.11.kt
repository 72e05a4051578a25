package com.belnerel.express.ventastablet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {

    private var mIPosPrinterService: IPosPrinterService? = null

    private var callback: IPosPrinterCallback? = null

    lateinit var localPOS: LocalPOS

    lateinit var ventaViewModel: VentaViewModel

    /**
     * Builds an [Impresoras] from the configured printer, lets [action] fill in the ticket,
     * then saves it as a print job and makes sure the spooler service is running.
     * Any error is shown in a dialog with its stack trace.
     */
    fun printGeneric(action: (Impresoras) -> Unit) {
        try {
            val printerSettings = configurePrinter()

            // A null configuration ends the call silently, with nothing printed and no dialog
            // shown.
            if (printerSettings != null) {
                val impresoras = Impresoras()
                impresoras.context = this@VentasTabletActivity
                impresoras.sImpresora = printerSettings.sImpresora
                impresoras.lineFeed = printerSettings.lineFeed
                impresoras.sAnchoImpresion = printerSettings.sAnchoImpresion
                impresoras.sConexionImpresora = printerSettings.sConexionImpresora
                impresoras.imageQR = printerSettings.imageQR
                impresoras.printLogo = printerSettings.printLogo
                impresoras.abrirCajonDeDinero = printerSettings.abrirCajonDeDinero
                impresoras.numeroCaracteres = printerSettings.numeroCaracteres
                impresoras.espaciosEnBlancoAlFinal = printerSettings.espaciosEnBlancoAlFinal
                impresoras.connected = false
                // The action fills in the ticket before the job is saved, so its output ends up in
                // the file.
                action(impresoras)


                // The timestamp in the name keeps job files apart. The spooler is started only
                // after the file exists.
                impresoras.saveJSONToFile("impresion_${Globales.nowString()}", getString(R.string.print_jobs), impresoras.sImpresora, getString(R.string.print_jobs))

                Globales.checkAndStartSpoolerService(this)
            }
        } catch (exception: Exception) {
            // runOnUiThread lets the dialog be shown even when this is called from a background
            // thread.
            runOnUiThread { Globales.showDialog(this@VentasTabletActivity, "Ocurrió un error: \n${exception.stackTraceToString()}") { } }
        }
    }

    /**
     * Prints the cash register closing on the printer selected in the preferences,
     * using the flow that matches the printer type.
     */
    fun imprimirCierreDeCaja() {

        val context = this@VentasTabletActivity

        val sharedpreferences =
            PreferenceManager.getDefaultSharedPreferences(context)


        //Datos de la impresora
        var tipoImpresora = ""
        var papelImpresora = ""
        var conexionImpresora = ""
        // The default is one newline. When the printer has bOmitLineFeed set, this becomes empty.
        var omitirLineFeed = "\n"
        var useImageQR = false
        var imprimirLogo = false
        var bluetoothPrinterAddress = ""
        var usbPrinterVendorId = ""
        var ipPrinterAddress = ""

        // Matches the printer by the id stored under "printer". A missing preference compares
        // against an empty id.
        var printerSettings = localPOS.impresoras.find {
            it.id == sharedpreferences.getString("printer", "")
        }

        if (printerSettings != null) {
            tipoImpresora =
                printerSettings.sTipo
            papelImpresora =
                printerSettings.sPapel
            conexionImpresora =
                printerSettings.sConexion
            bluetoothPrinterAddress =
                printerSettings.sBluetooth
            usbPrinterVendorId =
                printerSettings.sUSB
            ipPrinterAddress =
                printerSettings.sWIFI
            if (printerSettings.bOmitLineFeed)
                omitirLineFeed = ""
            useImageQR = printerSettings.bUseImageQR
            imprimirLogo = printerSettings.bPrintLogo
        }
        // These are separate ifs, but each compares tipoImpresora with a different literal, so at
        // most one branch runs.
        if (tipoImpresora == "iposprinter") {
            // Line width in characters: "80mm" paper gives 42. Any other value, including an empty
            // one, gives 32.
            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            val impresora = Impresoras()
            impresora.context = context
            impresora.sImpresora = tipoImpresora
            impresora.sConexionImpresora = conexionImpresora
            impresora.lineFeed = omitirLineFeed
            impresora.imageQR = useImageQR
            impresora.sAnchoImpresion = papelImpresora
            impresora.numeroCaracteres = numCaracteres
            impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
            impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
            // Without printer settings, 40 trailing blank spaces are used.
            impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
            impresora.printLogo = imprimirLogo
            // The iposprinter flow prints through the activity's bound service and callback.
            // Either may still be null here.
            impresora.mIPosPrinterService = this@VentasTabletActivity.mIPosPrinterService
            impresora.callback = this@VentasTabletActivity.callback

            lifecycleScope.launch(Dispatchers.IO) {
                val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                // True when at least one sale is still waiting for a CAEA receipt. The query runs
                // on IO, and db!! throws if getDatabase returns null.
                var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0

                // Switches back to Main so the closing flow runs on the UI thread, and only after
                // the pending CAEA count is known.
                lifecycleScope.launch ( Dispatchers.Main ) {
                    iposCierreMain(impresora, this@VentasTabletActivity, cAEApendientes)
                }
            }


        }
        if (tipoImpresora == "interna") {
            lifecycleScope.launch ( Dispatchers.IO ) {
                // The internal printer flow receives the raw settings, which can be null, and runs
                // entirely on IO.
                cierreDeCajaInterna(papelImpresora, printerSettings, this@VentasTabletActivity, tipoImpresora, conexionImpresora, omitirLineFeed, useImageQR, imprimirLogo)
            }
        }
        if (tipoImpresora == "posprinterdriver") {
            val dataToPrint = StringBuilder()

            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            val impresora = Impresoras()
            impresora.context = context
            impresora.sImpresora = tipoImpresora
            impresora.sConexionImpresora = conexionImpresora
            impresora.lineFeed = omitirLineFeed
            impresora.imageQR = useImageQR
            impresora.sAnchoImpresion = papelImpresora
            impresora.numeroCaracteres = numCaracteres
            impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
            impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
            impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
            impresora.printLogo = imprimirLogo
            // The builder is shared with the closing flow and is sent to the default printer as a
            // string below.
            impresora.dataToPrint = dataToPrint



            lifecycleScope.launch(Dispatchers.IO) {

                val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0


                lifecycleScope.launch(Dispatchers.Main) {
                    posCierreMain(impresora, this@VentasTabletActivity, cAEApendientes)
                }
            }

            ventaViewModel.sendDataToDefaultPrinter(dataToPrint.toString(), context)
        }
        if (tipoImpresora == "generica1") {

            val numCaracteres = when (papelImpresora) {
                "80mm" -> 42
                else -> 32
            }
            // USB printing goes through a separate flow keyed by this permission action string, so
            // no Impresoras is built here.
            if (conexionImpresora == "usb") {
                imprimirGenerica1("com.belnerel.express.USB_PERMISSION_CIERRE")
            } else {

                val impresora = Impresoras()
                impresora.connected = false
                impresora.context = context
                impresora.sImpresora = tipoImpresora
                impresora.sConexionImpresora = conexionImpresora
                impresora.lineFeed = omitirLineFeed
                impresora.imageQR = useImageQR
                impresora.sAnchoImpresion = papelImpresora
                impresora.numeroCaracteres = numCaracteres
                impresora.abrirCajonDeDinero = printerSettings?.bAbrirCajonDeDinero ?: false
                impresora.espaciosEnBlancoAlFinal = printerSettings?.bEspaciosEnBlancoAlFinal ?: false
                impresora.cantidadEspaciosEnBlancoAlFinal = printerSettings?.cantidadEspaciosEnBlancoAlFinal ?: 40
                impresora.printLogo = imprimirLogo

                lifecycleScope.launch(Dispatchers.IO) {

                    val db = ExpressRoomDatabase.getDatabase(this@VentasTabletActivity)
                    var cAEApendientes = db!!.ventasDao().traerCountVentasParaRecibosCAEA()>0


                    lifecycleScope.launch(Dispatchers.Main) {
                        genericaCierreMain(impresora, this@VentasTabletActivity, cAEApendientes, printerSettings)
                    }
                }

            }
        }
    }

    companion object {
        /**
         * Stays -1 until something assigns it.
         */
        var printerStatus: Int = -1
    }

}
