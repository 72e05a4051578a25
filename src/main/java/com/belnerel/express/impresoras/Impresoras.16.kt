package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dantsu.escposprinter.EscPosPrinterCommands
import com.esc.PrinterHelper
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import net.glxn.qrgen.android.QRCode
import kotlin.math.roundToInt

class Impresoras {

    private var sImpresora = ""
    private var sConexionImpresora = ""

    var printer: EscPosPrinterCommands? = null // USB

    var connected: Boolean = false // USB o TCP

    private var useUSBDirectPrinting = false // Si es true envia los datos directamente a la impresora
    // Si es false envia los datos formateados con la api

    private var imageQR = false // en imprimirQR, en vez de imprimir el QR con comandos imprime una imagen

    private var archivoJSON = ArchivoImpresorasJSON()

    private var numeroCaracteres = 32
    private var fontSize = 3

    // IPOS PRINTER SERVICE
    private var mIPosPrinterService: IPosPrinterService? = null
    private var callback: IPosPrinterCallback? = null
    // IPOS PRINTER SERVICE
    var lineFeed = "\n"

    private var dataToPrint: StringBuilder? = null

    private var body: LinearLayout? = null
    private var context: Context? = null

    private val normalFontSize: Int
    private val bigFontSize: Int
    private val normalTypeFace: String

    private fun imprimirBitmap(aBitmap: Bitmap, sTextoOpcional: String?) {

        // Every call is recorded in archivoJSON before dispatch, even if the printer is
        // disconnected or its type is unknown. This line runs outside the try, so an exception
        // from getStringFromBitmap or the !! reaches the caller.
        archivoJSON.getImpresion().add(ImpresionJSON("imprimirBitmap", mutableListOf(getStringFromBitmap(aBitmap)!!,sTextoOpcional ?: "")))
        try {
            when (sImpresora) {
                "mppoint", "interna" -> {
                    agregarImageClover(aBitmap, body!!, context!!)
                    return
                }
                "iposprinter" -> {
                    // iposprinter and posprinterdriver print only the optional text in place of
                    // the image. puedeImprimirBitmap returns false for both.
                    imprimirTitulo(sTextoOpcional)
                    return
                }
                "generica1" -> {
                    if(sConexionImpresora == "usb"){
                        if(connected){
                            // ESC @ is the ESC/POS initialize command. It resets the printer's
                            // mode before the image pieces are sent.
                            val INIT = byteArrayOf(0x1B, 0x40)
                            printer!!.printText(String(INIT))
                            // The image is sent in pieces, each scaled and printed on its own.
                            val splitBitmap = splitImage(aBitmap, 100)
                            for (bitmap in splitBitmap) {
                                // Each piece is scaled to 380 px wide, keeping its aspect ratio.
                                // For example, a 200x100 piece becomes 380x190 (100 * 380 / 200).
                                val scaledBit = Bitmap.createScaledBitmap(bitmap, 380, (bitmap.height.toFloat() * 380 / bitmap.width).roundToInt(), true)
                                printer!!.printImage(EscPosPrinterCommands.bitmapToBytes(scaledBit,false))
                            }
                        }
                    }else{ // TCP
                        // Errors on the TCP path are swallowed here, so they never reach the outer
                        // log.
                        try {
                            if(connected){
                                val splitBitmap = splitImage(aBitmap, 100)
                                for (bitmap in splitBitmap) {
                                    val scaledBit = Bitmap.createScaledBitmap(bitmap, 380, (bitmap.height.toFloat() * 380 / bitmap.width).roundToInt(), true)
                                    PrinterHelper.PrintBitmap(scaledBit, 0, 0, 0)
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                    return
                }
                "posprinterdriver" -> {
                    imprimirTitulo(sTextoOpcional)
                    return
                }
            }

        }catch (e : Exception){
            Log.d("PRINT BITMAP", e.message ?: "Exception")
            e.printStackTrace()
        }

    }

    /**
     * Returns false for any printer name not listed, including an empty sImpresora.
     */
    private fun puedeImprimirBitmap() : Boolean {
        when (sImpresora) {
            "fiscat" -> {
                return true
            }
            "mppoint" -> {
                return true
            }
            "iposprinter" -> {
                return false
            }
            "generica1" -> {
                return true
            }
            "posprinterdriver" -> {
                return false
            }
            "interna" -> {
                return true
            }
            else ->{
                return false
            }
        }
    }

    private fun imprimirQR(sTexto : String) {
        try {
            // Empty text returns before recording, so nothing is added to the JSON.
            if(sTexto.isEmpty()) return
            archivoJSON.getImpresion().add(ImpresionJSON("imprimirQR", mutableListOf(sTexto)))

            when (sImpresora) {
                "fiscat" -> {
                    val myBitmap = QRCode.from(sTexto).withSize(200, 200).withCharset("ISO-8859-1").bitmap()
                    imprimirBitmap(myBitmap,"")
                    return
                }
                "iposprinter" -> {
                    // Alignment is set to 1 for the QR and back to 0 afterwards, so later text
                    // keeps alignment 0.
                    mIPosPrinterService!!.setPrinterPrintAlignment(1, callback)
                    mIPosPrinterService!!.printQRCode(sTexto, 10,1, callback)
                    mIPosPrinterService!!.setPrinterPrintAlignment(0, callback)
                    return
                }
                "generica1" -> {

                    if(sConexionImpresora == "usb"){
                        if(connected){
                            // When true, QR output goes through the ESC/POS printer object. When
                            // false, it goes through PrinterHelper.
                            if(useUSBDirectPrinting){
                                if(imageQR){
                                    val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                    imprimirBitmap(myBitmap,"")
                                }else{
                                    generatePrintCommandsQR(printer!!, sTexto)
                                }
                            }else{
                                if(imageQR){
                                    val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                    PrinterHelper.PrintBitmap(myBitmap,1, 0, 0)
                                }else{
                                    PrinterHelper.PrintQRCode(sTexto)
                                }
                            }
                        }
                    }else{ // TCP
                        if(connected){
                            if(imageQR){
                                val myBitmap = QRCode.from(sTexto).withSize(300, 300).withCharset("ISO-8859-1").bitmap()
                                PrinterHelper.PrintBitmap(myBitmap,1, 0, 0)
                            }else{
                                PrinterHelper.PrintQRCode(sTexto)
                            }
                        }
                    }
                    return
                }
                "posprinterdriver" -> {
                    // No QR is printed for posprinterdriver, but the call is already recorded in
                    // the JSON.
                    return
                }
                "mppoint", "interna" -> {
                    // mppoint and interna draw the QR as a 250x250 bitmap into the on-screen
                    // layout.
                    val myBitmap = QRCode.from(sTexto).withSize(250, 250).withCharset("ISO-8859-1").bitmap()
                    agregarImageClover(myBitmap, body!!, context!!)
                    return
                }
            }

        }catch (e : Exception){
            Log.d("PRINT QR", e.message ?: "Exception")
            e.printStackTrace()
        }
    }

    private fun imprimirLinea(sTexto : String, gravedad: Int = Gravity.START or Gravity.LEFT) {
        // sTexto is non-null, so this acts as isEmpty. Empty lines are dropped rather than printed
        // as blank lines.
        if(sTexto.isNullOrEmpty()) return
        archivoJSON.getImpresion().add(ImpresionJSON("imprimirLinea", mutableListOf(sTexto,gravedad)))

        when (sImpresora) {
            "iposprinter" -> {
                mIPosPrinterService!!.printSpecifiedTypeText(sTexto + lineFeed, normalTypeFace, normalFontSize, callback)
                return
            }
            "generica1" -> {
                if(sConexionImpresora == "usb"){
                    if(connected){
                        if(useUSBDirectPrinting){
                            // The line is wrapped and aligned to numeroCaracteres columns, which
                            // is 32 by default.
                            imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                                generatePrintCommands(printer!!,textoAlineado,
                                    boldText = false,
                                    fontSize = 0
                                )
                            }
                        }else{

                            // connected is checked again inside the lambda for each piece it
                            // receives.
                            imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                                if(connected){
                                    PrinterHelper.PrintText("$textoAlineado$lineFeed", 0, 0, 0)
                                }
                            }

                        }
                    }
                }else{ // TCP

                    imprimirTextoAlineadoMultilinea(sTexto,numeroCaracteres,gravedad) { textoAlineado : String ->
                        if(connected){
                            PrinterHelper.PrintText("$textoAlineado$lineFeed", 0, 0, 0)
                        }
                    }

                }
                return
            }
            "posprinterdriver" -> {
                // posprinterdriver only buffers text here. dataToPrint must already be set, or the
                // !! throws.
                dataToPrint!!.append("$sTexto$lineFeed")
                return
            }
            "mppoint", "interna" -> {
                val linea = "$sTexto$lineFeed"
                agregarRowClover(linea, body!!, context!!, gravedad, fontSize)
                return
            }
        }
    }

    private suspend fun imprimirLineaFuenteGrande(sTexto : String) {
        if(sTexto.isNullOrEmpty()) return
        archivoJSON.getImpresion().add(ImpresionJSON("imprimirLineaFuenteGrande", mutableListOf(sTexto)))

        when (sImpresora) {
            "mppoint", "interna" -> {
                val linea = "$sTexto$lineFeed"
                // mppoint and interna use the same fontSize as imprimirLinea, so big lines look
                // the same as normal ones there.
                agregarRowClover(linea, body!!, context!!, Gravity.START or Gravity.LEFT, fontSize)
                return
            }
            "iposprinter" -> {
                mIPosPrinterService!!.printSpecifiedTypeText(sTexto + lineFeed ,normalTypeFace, bigFontSize, callback)
                return
            }
            "generica1" -> {
                if(sConexionImpresora == "usb"){
                    if(connected){
                        if(useUSBDirectPrinting){
                            // boldText is set while fontSize keeps its default. In imprimirLinea
                            // it is 0.
                            generatePrintCommands(printer!!,sTexto,
                                boldText = true
                            )
                        }else{
                            PrinterHelper.PrintText(sTexto + lineFeed, 0, 2, 1)
                        }
                    }
                }else{ // TCP
                    if(connected){
                        PrinterHelper.PrintText(sTexto + lineFeed, 0, 2, 1)
                    }
                }
                return
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("$sTexto$lineFeed")
                return
            }
        }
    }

    private fun createTextView(
        context: Context,
        text: String,
        gravity: Int,
        textSize: Float,
        typeface: Typeface
    ): TextView? {
        // This never returns null, despite the nullable return type.
        val textView = TextView(context)
        textView.text = text
        textView.gravity = gravity
        textView.textSize = textSize
        textView.setTextColor(Color.BLACK)
        textView.typeface = typeface
        return textView
    }

    private fun imprimirDivisor() {
        
        // mppoint and interna draw a View as the divider. Other printers print a text row of
        // numeroCaracteres dashes, for example 32 '-'.
        if( sImpresora == "interna" || sImpresora == "mppoint" ){
            agregarLineaDivisoraClover(body!!, context!!)
        }else{
            imprimirLinea(Globales.repetirCaracter('-',numeroCaracteres))

        }

    }

    private fun agregarLineaDivisoraClover(body: LinearLayout, context: Context) {

        val lineaDivisoria = View(context)

        // Full width and 1 px high.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            1
        )
        lineaDivisoria.layoutParams = params
        lineaDivisoria.setBackgroundColor(Color.BLACK)

// Agregar la línea divisoria al LinearLayout
        body.addView(lineaDivisoria)

    }

    private fun imprimirDobleDivisor() {
        if( sImpresora == "interna" || sImpresora == "mppoint" ){
            agregarDobleLineaDivisoraClover(body!!, context!!)
        }else{
            imprimirLinea(Globales.repetirCaracter('=',numeroCaracteres))

        }
    }

    /**
     * Draws a 2 px black line, a 2 px transparent gap and another 2 px black line.
     */
    private fun agregarDobleLineaDivisoraClover(body: LinearLayout, context: Context) {

        // Parte superior
        val lineaDivisoriaTop = View(context)

        val paramsTop = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        lineaDivisoriaTop.layoutParams = paramsTop
        lineaDivisoriaTop.setBackgroundColor(Color.BLACK)

        // Separador

        val separadorLinea = View(context)

        val paramsSeparador = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        separadorLinea.layoutParams = paramsSeparador
        separadorLinea.setBackgroundColor(Color.TRANSPARENT)


        // Parte inferior
        val lineaDivisoriaBottom = View(context)

        val paramsBottom = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            2
        )
        lineaDivisoriaBottom.layoutParams = paramsBottom
        lineaDivisoriaBottom.setBackgroundColor(Color.BLACK)

        // Agregar las líneas divisorias al LinearLayout
        body.addView(lineaDivisoriaTop)
        // The gap must be added between the two black lines, or they merge into one 4 px bar.
        body.addView(separadorLinea)
        body.addView(lineaDivisoriaBottom)

    }


    private fun getFontScaleFactor () : Float {
        // The scale is 1 on a Clover Mini and 0.60 on every other device.
        return if (Globales.isCloverMiniDevice()) 1F else 0.60F
    }
}
