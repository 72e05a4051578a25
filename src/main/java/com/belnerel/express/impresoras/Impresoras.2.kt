package com.belnerel.express.impresoras

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import com.esc.PrinterHelper
import com.google.gson.GsonBuilder
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.data.Productos
import com.belnerel.express.database.InformeCaja
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import java.io.File
import java.util.Date

class Impresoras {

    private var escposPrinter: ESCPOSPrinter? = null
    private var context: Context? = null
    private var sImpresora = ""
    private var sConexionImpresora = ""
    private var lineFeed = "\n"
    private var imageQR: Boolean = false
    private var printLogo: Boolean = true
    private var useUSBDirectPrinting: Boolean = false
    private var viewWidth: Int = 0
    private var connected: Boolean = false
    private var abrirCajonDeDinero: Boolean = false
    private var sAnchoImpresion = "80mm"
    private var numeroCaracteres: Int = 32
    private var espaciosEnBlancoAlFinal: Boolean = true
    private var cantidadEspaciosEnBlancoAlFinal: Int = 40
    private var sUSB = ""
    private var fontSize: Int = 3
    private var sWIFI = ""

    /**
     * Any parse failure yields null instead of throwing.
     */
    fun readJSONFromText(text: String): ArchivoImpresorasJSON? {
        return try {
            val gson = GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .setPrettyPrinting()
                .create()
            gson.fromJson(text, ArchivoImpresorasJSON::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    suspend fun imprimirComanda(sProductos: List<String>, fuenteGrande: Boolean) {
        inicializarComprobante()
        // The first entry is the title at size 17; the remaining entries are lines in normal or
        // large font.
        for ((indice, sTexto) in sProductos.withIndex()) {
            if (indice == 0)
                imprimirTitulo(sTexto, 17)
            else {
                if (fuenteGrande) {
                    imprimirLineaFuenteGrande(sTexto)
                } else {
                    imprimirLinea(sTexto)
                }
            }
        }
        imprimirEspacios()
        finalizarComprobante()
    }

    fun imprimirInformeFinanciero(titulo: String, informeItems: List<InformeCaja>?) {
        inicializarComprobante()

        imprimirTitulo(titulo, 17)
        imprimirDivisor()
        // context must already be set, or this throws.
        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Date())))
        imprimirLinea("PV: ${LocalPOS.getLocalPOS().idPV}")
        imprimirDivisor()

        // The name is cut to leave 14 columns for the count and total: 28 chars on 80mm paper, 18
        // on narrower paper.
        informeItems!!.forEach {
            imprimirTextoIzquierdaDerecha(
                "${it.nombre?.take(numeroCaracteres-14)} (${it.cantidad})",
                Globales.formatearDecimales(it.total ?: 0.0)
            )
        }
        imprimirLinea("     ")
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_operador, LocalPOS.getLocalPOS().usuario))
        imprimirDivisor()
        imprimirEspacios()
        finalizarComprobante()
    }

    fun imprimirPedidos(titulo: String, ventaViewModel: VentaViewModel) {
        // Totals are recalculated and totalFinal is reset to total before printing, so the ticket
        // reflects the current lines.
        ventaViewModel.totales.calcularTotales()
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total
        inicializarComprobante()

        imprimirTitulo(titulo, 17)
        imprimirDivisor()
        // The same notice is printed at the top and at the bottom of the ticket.
        val sNoValido = context!!.getString(R.string.label_no_valido_como_factura)
        imprimirLinea(sNoValido, 17)
        imprimirDivisor()
        imprimirLinea(context!!.getString(R.string.label_fecha, Globales.toFechaTicket(Globales.now())))
        imprimirLinea(context!!.getString(R.string.label_cliente, ventaViewModel.cliente.srazonsocial))
        imprimirLinea(context!!.getString(R.string.label_domicilio, ventaViewModel.cliente.sdomicilio))
        if (LocalPOS.getLocalPOS().mesaSeleccionada > 0) {
            imprimirLinea(context!!.getString(R.string.label_mesa, LocalPOS.getLocalPOS().mesaSeleccionada.toString()))
        }
        imprimirLinea("- - - - - - - - - - - -")
        imprimirLinea(context!!.getString(R.string.label_cantidad_precio_unit))
        // The header layout must match the paper width chosen in setupPrinterConfig.
        if (sAnchoImpresion == "80mm") {
            imprimirLinea("Descripcion (%IVA) [%BI]           IMPORTE")
        } else {
            imprimirLinea("Descripcion (%IVA)     IMPORTE")
        }

        val rengVentas = mutableListOf<RengVentas>()
        // Lines with a unit price of zero or less are left off the ticket.
        ventaViewModel.renglones.toMutableList().forEach { x ->
            if (x.rpreciou > 0.00) rengVentas.add(x)
        }

        rengVentas.forEach { x ->
            imprimirTextoIzquierdaDerecha(
                    "${Globales.formatearDecimales(x.rcantidad)} X ${Globales.formatearDecimales(x.rpreciou)}",
                    "(${Globales.formatearDecimales(x.rporciva)})",
                    10
            )
            imprimirLinea(Globales.textoMonto(x.snombre, x.rtotal, numeroCaracteres))
            if (x.comentario.isNotEmpty()) {
                // agregar comentarios
                val texto = String.format("      %-30s", x.comentario);
                imprimirLinea(texto)
            }
        }
        imprimirLinea("   ")
        // Only discounts with condition "FCC" are listed, printed as a negative amount.
        if (ventaViewModel.totales.totalDescuentosSegunCondicion("FCC") > 0) {
            imprimirLinea(
                Globales.textoMonto(
                    context!!.getString(R.string.label_descuentos),
                    ventaViewModel.totales.totalDescuentosSegunCondicion("FCC") * -1,
                    numeroCaracteres
                )
            )
        }
        if (ventaViewModel.totales.totalPromociones > 0.00) {
            imprimirLinea(
                Globales.textoMonto(
                    context!!.getString(R.string.label_promociones),
                    -1 * ventaViewModel.totales.totalPromociones,
                    numeroCaracteres
                )
            )
        }
        imprimirLinea("   ")
        imprimirTitulo("TOTAL: ${Globales.formatearDecimales(ventaViewModel.totales.totalFinal)}")
        imprimirLinea("   ")
        imprimirDivisor()
        imprimirLinea(sNoValido, 17)
        imprimirDivisor()
        imprimirEspacios()
        finalizarComprobante()
    }

    private fun imprimirEtiquetaBitmap(context: Context, producto: Productos): Bitmap {
        val textPaint = TextPaint()
        textPaint.textSize = 30.0f // Tamaño de la letra
        // The name is drawn in white; it is readable only because of the black band drawn under
        // it.
        textPaint.color = context.resources.getColor(R.color.white)
        // Name wrap width is 284 px inside the 300 px bitmap.
        val anchoCaracteres = 284
        val staticLayout = StaticLayout(producto.snombre,  textPaint, anchoCaracteres, Layout.Alignment.ALIGN_CENTER, 1.0f, 0f, false)
        val alturaDelTexto = staticLayout.height

        // Height grows with the wrapped name. For example, a 70 px text block gives a 300 x 255
        // bitmap, which leaves room for the price, barcode and footer placed below the text.
        val bitmap: Bitmap = Bitmap.createBitmap(300, 200 + alturaDelTexto - 15, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)

        //pinto de blanco

        val pincel: Paint = Paint()
        pincel.color = context.resources.getColor(R.color.white)
        canvas.drawRect(Rect(0, 0, 400, bitmap.height ), pincel)

        pincel.color = context.resources.getColor(R.color.black)
        pincel.textSize = 20.0f
        pincel.textAlign = Paint.Align.LEFT
        canvas.drawText("Impreso: ${Globales.toFechaTicket(Date())}", 0.0f, 30.0f, pincel)

        pincel.color = context.resources.getColor(R.color.black)
        canvas.drawRect(Rect(0, 32, 400, 32 + alturaDelTexto ), pincel)


        // Dibujar el texto en el Canvas
        canvas.save()
        // Shift down 32 px so the wrapped name lands inside the black band, which starts at y =
        // 32.
        canvas.translate(0.0f, 32.0f)
        staticLayout.draw(canvas)
        canvas.restore()


        pincel.textSize = 40.0f
        pincel.color = context.resources.getColor(R.color.black)

        var precioSinMarca = Globales.formatearMonedaDecimales(producto.rpreciou)

        // Right-aligns the price by starting it at 300 minus its measured width.
        var posicion = 300 - pincel.measureText(Globales.formatearMonedaDecimales(producto.rpreciou))

        canvas.drawText(precioSinMarca, posicion, alturaDelTexto + 75.0f, pincel)

        var ean = ""
        // The barcode encodes the EAN when present, otherwise the product code.
        ean = if (!producto.sean.isNullOrEmpty()) {
            producto.sean!!
        } else {
            producto.scodproducto
        }

        val bitmapCodigoBarras = Globales.getBitmapFromBarcode(ean)
        canvas.drawBitmap(bitmapCodigoBarras!!,0f, alturaDelTexto + 85f, pincel)

        // Pie de etiqueta con el PLU
        pincel.textSize = 20f
        pincel.color = context.resources.getColor(R.color.black)
        // The footer shows each of EAN and PLU only when it is non-empty, so it may be blank.
        canvas.drawText("${if (producto.sean.isNullOrEmpty()) "" else "EAN: ${producto.sean}  "}${if (producto.scodproducto.isNullOrEmpty()) "" else "PLU: ${producto.scodproducto}"}", 0f, alturaDelTexto + 165f, pincel)

        return bitmap
    }

    fun setupPrinterConfig(config: ImpresoraConfig, printerConnection: PrinterConnection) {
        sImpresora = config.sTipo
        Log.d("Impresoras", "Tipo de impresora configurado: $sImpresora")

        sConexionImpresora = config.sConexion
        lineFeed = if (config.bOmitLineFeed) "" else "\n"
        imageQR = config.bUseImageQR
        printLogo = config.bPrintLogo
        sAnchoImpresion = config.sPapel
        // Chars per line come from paper width: 42 for "80mm", 32 for any other value. Name
        // truncation and amount alignment elsewhere depend on this.
        numeroCaracteres = if (config.sPapel == "80mm") 42 else 32
        abrirCajonDeDinero = config.bAbrirCajonDeDinero
        espaciosEnBlancoAlFinal = config.bEspaciosEnBlancoAlFinal
        cantidadEspaciosEnBlancoAlFinal = config.cantidadEspaciosEnBlancoAlFinal
        useUSBDirectPrinting = config.bUseUSBDirectPrinting
        sUSB = config.sUSB
        connected = printerConnection.isConnected
        fontSize = config.fontSize

        // Bluetooth as a connection string turns off USB direct printing even when the connection
        // object is of another type.
        if (sConexionImpresora == "bluetooth") {
            useUSBDirectPrinting = false
        }

        // The connection type overrides the connection string and USB flag set above, so a
        // Bluetooth or ESC/POS connection always ends with useUSBDirectPrinting false.
        when (printerConnection) {
            is ESCPOSPrinterConnection -> {
                this.escposPrinter = printerConnection.printer
                sWIFI = config.sWIFI
                useUSBDirectPrinting = false
            }
            is BluetoothPrinterConnection -> {
                sConexionImpresora = "bluetooth"
                // connected is true only when PortOpen returns 0. This replaces the isConnected
                // value copied earlier.
                connected =  PrinterHelper.PortOpen("Bluetooth,${config.sBluetooth}") == 0
                useUSBDirectPrinting = false
            }
            is USBPrinterConnection -> {
                sConexionImpresora = "usb"
            }
            is MPPointPrinterConnection -> {
                this.viewWidth = 384
                useUSBDirectPrinting = false
                Log.d("Impresoras", "Configurado MPPointPrinterConnection con viewWidth: 384")
            }
        }
    }

    fun saveUpdatedJSON(fileName: String, updatedImpresion: ArchivoImpresorasJSON) {
        val gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setPrettyPrinting()
            .create()

        val updatedJsonString = gson.toJson(updatedImpresion)
        val filePath = File(context!!.filesDir, fileName)
        // writeText replaces any existing file content.
        filePath.writeText(updatedJsonString)
    }

}
