package com.belnerel.express.ventastablet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.impresoras.ImpresoraConfig
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {

    private lateinit var ventaViewModel: VentaViewModel

    private lateinit var localPOS: LocalPOS

    fun printReceiptGenerica1() {
        try {
            //Impresora generica1

            val context = this

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // The printer is the one whose id equals the "printer" preference. With no match every
            // setting keeps its default and impresoraSeleccionada stays "", so neither print
            // branch below runs.
            val impresora =
                localPOS.impresoras.firstOrNull { printer ->
                    printer.id == sharedPref.getString(
                        "printer",
                        ""
                    )
                }
            var lineFeed = "\n"
            var impresoraSeleccionada=""
            var anchoImpresionSeleccionado=""
            var conexionSeleccionada=""
            var bluetoothDeviceSeleccionado=""
            var usbDeviceSeleccionado=""
            var wifiDeviceSeleccionado=""
            var claveSeleccionada=""
            var useImageQR=false
            var printLogo=false
            var fontSize=3
            var abrirCajonDeDinero=false
            if (impresora != null) {
                impresoraSeleccionada=impresora.sTipo
                anchoImpresionSeleccionado=impresora.sPapel
                conexionSeleccionada=impresora.sConexion
                bluetoothDeviceSeleccionado=impresora.sBluetooth
                usbDeviceSeleccionado=impresora.sUSB
                wifiDeviceSeleccionado=impresora.sWIFI
                useImageQR=impresora.bUseImageQR
                printLogo=impresora.bPrintLogo
                fontSize=impresora.fontSize
                claveSeleccionada=impresora.sClave
                abrirCajonDeDinero=impresora.bAbrirCajonDeDinero
                // A matched printer always gets an empty line feed here, whatever its
                // bOmitLineFeed flag; "\n" stays only when no printer is stored.
                lineFeed = ""
            }

            // 80mm paper gives 42 columns and any other width 32; configurePrinter uses 46 for
            // 80mm, so the two paths lay out differently.
            val characters = if (anchoImpresionSeleccionado == "80mm"){
                42
            } else {
                32
            }

            if (impresoraSeleccionada == "generica1" && LocalPOS.getLocalPOS().iTipo == 1){
                val impresora_generica = Impresoras()
                impresora_generica.context=context
                impresora_generica.setSImpresora(impresoraSeleccionada)
                impresora_generica.sConexionImpresora=conexionSeleccionada
                impresora_generica.lineFeed = lineFeed
                impresora_generica.imageQR = useImageQR
                impresora_generica.sAnchoImpresion = anchoImpresionSeleccionado
                impresora_generica.numeroCaracteres = characters
                impresora_generica.abrirCajonDeDinero = abrirCajonDeDinero
                // These fallbacks apply only when no printer matched. That cannot happen inside
                // this branch, because a match is needed for "generica1".
                impresora_generica.espaciosEnBlancoAlFinal=impresora?.bEspaciosEnBlancoAlFinal?:false
                impresora_generica.cantidadEspaciosEnBlancoAlFinal=impresora?.cantidadEspaciosEnBlancoAlFinal?:40
                impresora_generica.printLogo=printLogo
                impresora_generica.connected=false
                val idcliente=ventaViewModel.cliente
                val renglones=ventaViewModel.getRenglones()
                val totales=ventaViewModel.totales
                val venta=ventaViewModel.venta


                // venta!! throws when the view model has no sale. The catch below reports it, and
                // no JSON file is saved.
                impresora_generica.imprimirComprobantePSP(
                    idcliente,
                    renglones,
                    totales,
                    venta!!
                )

                // The file name is unique per timestamp from Globales.nowString(). Two prints with
                // the same timestamp would share a name.
                val filePattenName = "impresion_${Globales.nowString()}"
                val observacion = context.getString(R.string.comprobante)

                // The document key is "tipo-pv-numero" with pv padded to 4 digits and the number
                // to 8, e.g. 6, 3, 125 gives "6-0003-00000125". padStart never shortens longer
                // values.
                val idtipodoc="${ventaViewModel.venta!!.idtipodoc}"
                val pv="${ventaViewModel.obtenerPV()}".padStart(4,'0')
                val ndoc="${ventaViewModel.venta!!.idnumdoc}".padStart(8,'0')

                impresora_generica.saveJSONToFile(filePattenName,observacion,impresoraSeleccionada,"${idtipodoc}-${pv}-${ndoc}")

                Globales.checkAndStartSpoolerService(context)


            }
            // iTipo 3 prints an invoice (factura) with fiscal data, while iTipo 1 above prints a
            // plain receipt. Only the "generica1" type is handled here.
            if (impresoraSeleccionada == "generica1" && LocalPOS.getLocalPOS().iTipo == 3){
                val impresora_generica = Impresoras()
                impresora_generica.context=context
                impresora_generica.setSImpresora(impresoraSeleccionada)
                impresora_generica.sConexionImpresora=conexionSeleccionada
                impresora_generica.lineFeed = lineFeed
                impresora_generica.imageQR = useImageQR
                impresora_generica.sAnchoImpresion = anchoImpresionSeleccionado
                impresora_generica.numeroCaracteres = characters
                impresora_generica.abrirCajonDeDinero = abrirCajonDeDinero
                impresora_generica.espaciosEnBlancoAlFinal=impresora?.bEspaciosEnBlancoAlFinal?:false
                impresora_generica.cantidadEspaciosEnBlancoAlFinal=impresora?.cantidadEspaciosEnBlancoAlFinal?:40
                impresora_generica.printLogo=printLogo

                // fontSize is passed only in this invoice branch. The receipt branch leaves the
                // Impresoras default.
                impresora_generica.fontSize=fontSize
                impresora_generica.connected=false

                val sCUFE= ventaViewModel.CUFE
                val sLinkCUFE=ventaViewModel.urlCUFE
                val sLinkCUFEAlternative=ventaViewModel.urlCUFEAlternative
                val itemQrArca=ventaViewModel.qrfe
                val items=ventaViewModel.dProtAut
                val fecha=ventaViewModel.dFechaProc
                val sBar=ventaViewModel.sBarCodeCAE
                val venta=ventaViewModel.venta
                val sLetraRenglondeIVA=ventaViewModel.sLetra
                val duplicado=ventaViewModel.bDuplicado
                val sTipoDocumentoLegal= ventaViewModel.sTipoDeComprobante
                val cliente= ventaViewModel.cliente
                val renglones=ventaViewModel.getRenglones()
                val totales= ventaViewModel.totales
                val sNumDoc=ventaViewModel.sTipoDoc
                val puntoEntrega=ventaViewModel.rIIBB
                val imprimirInterno=ventaViewModel.rImpInterno
                val tarjeta=ventaViewModel.tarjetas

                impresora_generica.imprimirFactura(
                    sCUFE,
                    sLinkCUFE,
                    sLinkCUFEAlternative,
                    itemQrArca,
                    items,
                    fecha,
                    sBar,
                    venta,
                    sLetraRenglondeIVA,
                    duplicado,
                    sTipoDocumentoLegal,
                    cliente,
                    renglones,
                    totales,
                    sNumDoc,
                    puntoEntrega,
                    imprimirInterno,
                    tarjeta,
                    ventaViewModel.mapIVA
                )

                val filePattenName = "impresion_${Globales.nowString()}"
                val observacion = context.getString(R.string.factura)

                val idtipodoc="${ventaViewModel.venta!!.idtipodoc}"
                val pv="${ventaViewModel.obtenerPV()}".padStart(4,'0')
                val ndoc="${ventaViewModel.venta!!.idnumdoc}".padStart(8,'0')

                impresora_generica.saveJSONToFile(filePattenName,observacion,impresoraSeleccionada,"${idtipodoc}-${pv}-${ndoc}")

                Globales.checkAndStartSpoolerService(context)


            }

        } catch (ex:Exception){
            // The dialog is posted to the UI thread, so it still shows if this runs on a
            // background thread.
            runOnUiThread {
                Globales.showDialog(this,"Ocurrió un error: \n${ex.stackTraceToString()}") { }
            }
        }
    }

    fun printMovimientoGenerica1(){
        // The cash movement values are read now, so the lambda prints what was set at call time
        // even if localPOS changes later.
        val movimientoDeCajaMonto=localPOS.movimientoDeCajaMonto
        val movimientoDeCajaObservacion=localPOS.movimientoDeCajaObservacion
        val movimientoDeCajaTipo=localPOS.movimientoDeCajaTipo

        printGeneric {
                impresora: Impresoras ->
            impresora.imprimirMovimientoDeCaja(movimientoDeCajaMonto,movimientoDeCajaObservacion,movimientoDeCajaTipo)
        }
    }

    fun printCierreGenerica1(){
        printGeneric {
                impresora: Impresoras ->

            lifecycleScope.launch(Dispatchers.IO) {
                printCierreGenerica1Job(this@VentasTabletActivity, impresora)
            }

        }
    }


    fun printCierreMesaGenerica1() {
        printGeneric {
                impresora: Impresoras -> impresora.imprimirCierreDeMesa(ventaViewModel, false)
        }

    }



    /**
     * Returns null when no stored printer id matches, and callers must handle that. Otherwise the
     * settings are copied from the matched printer.
     */
    fun configurePrinter(): ImpresoraConfig? {
        val context = this
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val impresora =
            localPOS.impresoras.firstOrNull { it.id == sharedPref.getString(
                "printer",
                ""
            ) }

        if (impresora != null){
            val impresoraAUsar = ImpresoraConfig().apply {
                this.context = context
                sImpresora = impresora.sTipo
                lineFeed = if (impresora.bOmitLineFeed) "" else "\n"
                sAnchoImpresion = impresora.sPapel
                sConexionImpresora = impresora.sConexion

                imageQR = impresora.bUseImageQR
                printLogo=impresora.bPrintLogo
                abrirCajonDeDinero =  impresora.bAbrirCajonDeDinero
                numeroCaracteres = if (impresora.sPapel=="80mm") 46 else 32

                espaciosEnBlancoAlFinal= impresora.bEspaciosEnBlancoAlFinal
                cantidadEspaciosEnBlancoAlFinal= impresora.cantidadEspaciosEnBlancoAlFinal
                fontSize=impresora.fontSize

            }
            return impresoraAUsar
        }
        return null
    }


    companion object{
        /**
         * This lives in the companion, so one status is shared by all instances and survives
         * activity recreation within the process.
         */
        private var printerStatus=0
        fun getPrinterStatus():Int{
            return printerStatus
        }

        fun setPrinterStatus(newValue:Int){
            printerStatus=newValue
        }
    }

}
