/*
 * Plain mutable holder for printer settings and live handles: connection flag, USB endpoint and
 * connection, IPosPrinter service and callback, layout views, paper width, characters per line,
 * font sizes and end-of-ticket options. It has no behavior. Callers read and write the fields
 * directly, and the nullable handles stay null until someone assigns them.
 */
package com.belnerel.express.impresoras

import android.content.Context
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.widget.LinearLayout
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService

class ImpresoraConfig {
    var connected = false
    var context: Context? = null
    var endpoint: UsbEndpoint? = null
    var connection: UsbDeviceConnection? = null
    var dataToPrint: StringBuilder? = null
    var mIPosPrinterService: IPosPrinterService? = null
    var callback: IPosPrinterCallback? = null
    var sImpresora = ""
    var sConexionImpresora = ""
    var lineFeed = "\n"
    var viewWidth = 0
    var body: LinearLayout? = null
    var sAnchoImpresion = "80mm"
    /**
     * Defaults to 32, the same line width ArchivoImpresorasJSON.numeroCaracteres starts with.
     */
    var numeroCaracteres = 32
    var printLogo = true
    var useUSBDirectPrinting = true
    var sUSB = ""
    var fontSize = 3
    var cantidadEspaciosEnBlancoAlFinal = 40
    var espaciosEnBlancoAlFinal = false
    var imageQR = false
    var abrirCajonDeDinero = false
    var testView:LinearLayout? = null
    val normalFontSize = 24
    val bigFontSize = 32
    val normalTypeFace = "ST"
    val alignLeft = "\u00b727\u00b7\u00b797\u00b7\u00b748\u00b7"
    val alignCenter = "\u00b727\u00b7\u00b797\u00b7\u00b749\u00b7"
}
