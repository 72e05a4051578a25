/*
 * Runs a keyboard-driven sale screen: the cashier picks a category (rubro), types a price digit by
 * digit, adds lines to the sale held in VentaViewModel, and sends the total to
 * CobrarNoTouchActivity. Keys come from two paths. On SAM4S devices, PtUtil's scan listener
 * delivers JSON that passes through two main-thread handlers before handleKeyPress maps a
 * two-digit code to an action. On other devices, onKeyUp maps letter and digit key codes. When
 * checkout returns OK, limpiarVenta prints any pending receipt through imprimirFactura and then
 * resets the sale. Printing wraps every line to 32 characters and sends it to PtUtil with a font
 * copied from assets in onCreate, so that copy must happen before any print. Totals are recomputed
 * in a coroutine and written to the views on the UI thread.
 */
package com.belnerel.express.notouch

import com.belnerel.express.registradora.PLUAdapter
import android.alx.PtUtil
import android.alx.ScanListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.caea.InformarPendientes
import com.belnerel.express.caja.CierreDeCajaActivity
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.network.Sincro
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.Security
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.json.JSONArray
import org.json.JSONException

/**
 * Most view and service fields are lateinit and are assigned in onCreate or in helpers it calls,
 * so reading them earlier throws UninitializedPropertyAccessException.
 */
class NoTouchActivity : AppCompatActivity() {
//region Variables Impresion SAM4S
    private val printSize = PRINT_SIZE
    /**
     * Receipt width in characters. Word wrapping, centering, the dividers and every
     * Globales.textoMonto call use it, so changing it reflows the whole ticket.
     */
    private val numeroCaracteres = 32

    private var separatorChar: Char = '.'
    private var primerIngreso = true
    //endregion
    private var rubroSeleccionado: Productos? = null
    /**
     * Replaced on each LiveData emission. rubroArriba and rubroAbajo find the current position
     * with indexOf, so the selection must be an element of this list.
     */
    private var arrRubros: List<Productos> = mutableListOf()
    private lateinit var rvProductos: RecyclerView
    private lateinit var adapter: PLUAdapter
    private lateinit var tvProducto: TextView
    private lateinit var tvTotalAmount: TextView
    private lateinit var btnCheckout: MaterialButton
    private lateinit var localPOS: LocalPOS

    private lateinit var productosDao: ProductosDao
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var sincro: Sincro
    private lateinit var progressBarSincro: ProgressBar
    private lateinit var textViewImporte: TextView
    private lateinit var textViewImporteDecimales: TextView

    private lateinit var ventaViewModel: VentaViewModel

    /**
     * MSG_KEY_NUMBER is the message code both key handlers accept. KEY_UP is the only action value
     * from the scan JSON that gets forwarded. MAX_KEY is the exclusive upper bound on accepted key
     * codes.
     */
    companion object {
        const val PRINT_FONT = "DroidSansMono.ttf"
        private const val PRINT_SIZE = 18
        private const val MSG_KEY_NUMBER = 1
        private const val KEY_DOWN = 1
        private const val KEY_UP = 0
        private const val MAX_KEY = 49
    }

    /**
     * Starts a sync on demand. It needs inicializarSincro to have run, which onCreate does before
     * any key handler can call this.
     */
    private fun sincronizar() {
        sincro.runSyncAdapterOnDemand()
    }

    private fun inicializarSincro() {
        sincro = Sincro.getSincro(this)
    }


//region SAM4S
    //region Impresion SAM4S
    private lateinit var handlerKey: Handler
    private lateinit var handlerKeyOff: Handler
    // Obtain the extracted printing file path from assets
    internal fun getTtfPath(name: String): String {
        val pathDir = filesDir.absolutePath + File.separator + "ttf"
        val sttf = pathDir + File.separator + name
        return sttf
    }
    // extract the print file from assets to local
    fun copy(name: String) {
        var inFile: InputStream? = null
        var outFile: OutputStream? = null
        val ttfPathAll = getTtfPath(name)
        val file = File(ttfPathAll)
        val pathDir = file.parentFile
        // Creates the single ttf directory under filesDir before the file inside it is created.
        if(!pathDir.exists()) pathDir.mkdir()
        try {
            if (!file.exists()) {
                file.createNewFile()

                inFile = resources.assets.open(name)
                outFile = FileOutputStream(file)
                // Copies in 7 KiB chunks until read returns 0 or -1 at end of stream.
                val buffer = ByteArray(7 * 1024)
                var read: Int

                while (inFile.read(buffer).also { read = it } > 0) {
                    outFile.write(buffer, 0, read)
                }
                outFile.close()
                inFile.close()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Deleting the partly written file makes the next call see it as missing and retry the
            // copy, instead of keeping a truncated font.
            file.delete()
        } finally {
            // The finally block closes the streams on the exception path as well.
            try { outFile?.close() } catch (ex: Exception) { ex.printStackTrace() }
            try { inFile?.close() } catch (ex: Exception) { ex.printStackTrace() }
        }
    }

    /**
     * Last code returned by PtUtil.quePrinterState; -1 until the first query.
     */
    private var printStatus:Int = -1
    /**
     * A Handler built with no Looper argument attaches to the thread that creates it. Activities
     * are created on the main thread, so showState and its Toast always run there, even when
     * queState is called from the background thread started in onCreate.
     */
    private val myHandle: Handler = object:Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                0 -> showState()
            }
        }
    }

    /**
     * Stores the printer code, posts message 0 so showState runs on the main thread, and returns
     * the code. Every printing entry point here stops unless the result is 0.
     */
    fun queState(): Int {
        printStatus = PtUtil.quePrinterState()
        myHandle.sendEmptyMessage(0)
        return printStatus
    }

    /**
     * Maps the stored code to a message, for example 1 becomes "no paper" and -2 becomes "time
     * out", and shows a Toast only when the code is not 0.
     */
    private fun showState() {
        var strState = "Not available"
        strState = when(printStatus) {
            0 -> "normal"
            1 -> "no paper"
            2 -> "over heat"
            3 -> "over heat or no paper"
            -1 -> "not found"
            -2 -> "time out"
            else -> "Not available"
        }
        if(printStatus != 0) {
            Toast.makeText(this, strState, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Prints one complete receipt in a fixed order: header, issuer data, date and number, document
     * type, customer, lines, tax breakdown, total, tenders, electronic references, footers and
     * legend. It returns before printing anything if the printer is not ready. It needs a non-null
     * venta, and non-null ingresosBrutos and condicionIVA on localPOS, because those are read with
     * !!.
     */
    fun imprimirFactura(
        CUFE: String, urlCUFE: String, qrfe: QRFE?, sBarCodeCAE: String, venta: Ventas?,
        sLetra: String, bDuplicado: Boolean,
        sTipoDeComprobante: String, cliente: Clientes, renglones: List<RengVentas>, totales: Totales,
        sTipoDoc: String, rIIBB: Double, rImpInterno: Double, tarjetas: List<Tarjetas>, mapIVA: SumaIVA
    ) {
        if(queState() != 0) return

        // encabezado Bitmap o Titulo
        if(!localPOS.logo.isNullOrEmpty() && localPOS.logoBitmap() != null) {
            imprimirBitmap(localPOS.logoBitmap()!!)
        } else {
            val nombreFantasia = if(!localPOS.nombreFantasia.isNullOrEmpty()) localPOS.nombreFantasia else localPOS.razonSocial
            val titulo = if(localPOS.nombreFantasia != null) localPOS.nombreFantasia else
                if(localPOS.razonSocial != null) localPOS.razonSocial else ""

            imprimirTitulo(nombreFantasia ?: "")
        }

        // DE LA DGI
        if (CUFE.length > 0)
            imprimirLinea("DGI", Gravity.CENTER_HORIZONTAL)

        //datos de localPOS
        imprimirLinea("Razon Social: " + localPOS.razonSocial, Gravity.CENTER_HORIZONTAL)
        imprimirDivisor()

        imprimirLinea(localPOS.domicilio ?: "", Gravity.CENTER_HORIZONTAL)
        imprimirLinea(localPOS.localidad ?: "", Gravity.CENTER_HORIZONTAL)

        //PAIS DEL LOCAL
        if(localPOS.pais.lowercase(Locale.ROOT) == "panama") {
            imprimirLinea("RUC: " + localPOS.cuit, Gravity.CENTER_HORIZONTAL)
        } else {
            imprimirLinea("CUIT: " + localPOS.cuit, Gravity.CENTER_HORIZONTAL)
        }

        //I.B. del LOCAL. Si está vacío no lo imprime. Si el pais es distinto a Argentina, tampoco lo imprime
        if (localPOS.ingresosBrutos!!.length > 0 && localPOS.pais.lowercase(Locale.ROOT).trim() == "argentina")
            imprimirLinea("I.B.: " + localPOS.ingresosBrutos)

        if (localPOS.inicioDeActividades != null)
            imprimirLinea("INICIO DE ACTIVIDAD: " + localPOS.inicioDeActividades)

        if (localPOS.pais.lowercase(Locale.ROOT).trim() == "argentina") {
            imprimirLinea("IVA " + localPOS.condicionIVA!!.uppercase(Locale.ROOT), Gravity.CENTER_HORIZONTAL)
        } else {
            imprimirLinea(localPOS.condicionIVA!!.uppercase(Locale.ROOT), Gravity.CENTER_HORIZONTAL)
        }

        imprimirDivisor()

        // primer encabezado
        if(localPOS.encabezadoEmpresa.length > 0)
            imprimirLinea(localPOS.encabezadoEmpresa)

        // segundo encabezado
        if(localPOS.encabezadoEmpresa2.length > 0)
            imprimirLinea(localPOS.encabezadoEmpresa2)

        //linea, fecha y numero
        val fecha = Globales.fromISO8601UTC(venta!!.fdocumento)!!


        // Formats the number as point of sale padded to 4 digits, a dash, and the document number
        // padded to 8. For example, point of sale 3 and document 125 give "0003-00000125".
        imprimirLinea(Globales.toFechaTicket(fecha)+"     NRO.T. " +
                (obtenerPV(venta).toString().padStart(4, '0') + "-" +
                venta.idnumdoc.toString().padStart(8, '0')))

        imprimirDivisor()

        //tipo comprobante, letra y si es o no duplicado
        var tipoTexto = ""
        if (localPOS.pais.trim().lowercase(Locale.ROOT) == "panama") {
            tipoTexto = "Comprobante Auxiliar de Factura Electrónica"
        } else {
            when(venta.idtipodoc) {
                "FCA", "FCB", "FCC", "FCM" -> tipoTexto = "FACTURA"
                "NCA", "NCB", "NCC", "NCM" -> tipoTexto = "NOTA DE CREDITO"
            }
        }
        // PSP documents replace the type line with a not-valid-as-invoice notice. Outside Panama
        // the line reads like "FACTURA B - ORIGINAL (...)", with the last part taken from
        // sTipoDeComprobante.
        if(venta.idtipodoc != "PSP") {
            if (localPOS.pais.lowercase(Locale.ROOT).trim() == "panama") {
                imprimirLinea(tipoTexto, Gravity.CENTER_HORIZONTAL)
            } else {
                imprimirLinea(tipoTexto + " " + sLetra + " - " + (if (bDuplicado) "DUPLICADO" else "ORIGINAL") + " ("+ sTipoDeComprobante + ")",
                    Gravity.CENTER_HORIZONTAL
                )
            }
        } else {
            imprimirLinea("NO VALIDO COMO FACTURA", Gravity.CENTER_HORIZONTAL)
        }

        imprimirDivisor()
        // The first matching branch wins. A-type documents always print the registered-taxpayer
        // line. B-type documents print the RI-to-final-consumer line only for consumidor final
        // clients. Any other document with a consumidor final client prints the plain
        // final-consumer line.
        when {
            (venta.idtipodoc == "FCA" || venta.idtipodoc == "NCA") -> imprimirLinea("IVA " + "Responsable Inscripto" )
            ((venta.idtipodoc == "FCB" || venta.idtipodoc == "NCB")) &&
                    cliente.scondicioniva?.lowercase(Locale.ROOT) == "consumidor final" -> {
                imprimirLinea("IVA RI a Consumidor Final")
            }
            cliente.scondicioniva?.lowercase(Locale.ROOT) == "consumidor final" -> {
                imprimirLinea("A Consumidor Final")
            }
        }

        // The customer block is skipped for the generic CONSUMIDOR FINAL and EVENTUAL names,
        // compared in uppercase.
        if (cliente.srazonsocial.uppercase(Locale.ROOT) != "CONSUMIDOR FINAL" && cliente.srazonsocial.uppercase(Locale.ROOT) != "EVENTUAL") {
            imprimirLinea(cliente.srazonsocial)

            // CUIT takes precedence over DNI, and no ID line is printed when both are empty.
            if (!cliente.scuit.isNullOrEmpty()) {
                imprimirLinea("CUIT Nro: " + cliente.scuit)
            } else {
                if (!cliente.sdocumento.isNullOrEmpty())
                    imprimirLinea("DNI Nro: " + cliente.sdocumento)
            }

            // For monotributista clients, letter A prints a two-line receptor notice and other
            // letters print one line. For any other client, a null condition prints as RESPONSABLE
            // INSCRIPTO.
            if (cliente.scondicioniva?.uppercase(Locale.ROOT) == "MONOTRIBUTISTA") {
                if (sLetra == "A")  {
                    imprimirLinea("Receptor del comprobante:")
                    imprimirLinea("  RESPONSABLE MONOTRIBUTO")
                } else {
                    imprimirLinea("IVA " + "RESPONSABLE MONOTRIBUTO")
                }
            } else {
                imprimirLinea("IVA " + (cliente.scondicioniva?.uppercase(Locale.ROOT) ?: "RESPONSABLE INSCRIPTO"))
            }
            imprimirLinea(cliente.sdomicilio ?: "")
            imprimirLinea(cliente.slocalidad ?: "")
            imprimirDivisor()
        }

        imprimirLinea("Cant./Precio Unit.")
        imprimirLinea("Descripcion (%IVA)     IMPORTE")

        imprimirDivisor()

        //APERTURA CICLO DETALLE
        //PRODUCTOS EN VENTA
        for (ven in renglones) {
            imprimirTextoIzquierdaDerecha(Globales.formatearDecimales(ven.rcantidad)+  " X "+Globales.formatearDecimales(ven.rpreciou),
                "(" + Globales.formatearDecimales(ven.rporciva) + ")")

            // For letters other than A and M, the amount is the absolute line total plus discounts
            // and promotions grossed up by IVA plus DGR percent. For example, rtotal 90,
            // rdescuentos 10, 21% IVA, 0% DGR and no promotions give 90 + 10 × 1.21 = 102.10.
            // Letters A and M print rneto instead.
            if (sLetra.uppercase(Locale.ROOT) != "A" && sLetra.uppercase(Locale.ROOT) != "M") {
                imprimirLinea(Globales.textoMonto(ven.snombre, abs(ven.rtotal) + ven.rdescuentos*(1 + (ven.rporciva+ven.rporcdgr)/100) + ven.rpromociones*(1 + (ven.rporciva+ven.rporcdgr)/100), numeroCaracteres))
            } else {
                imprimirLinea(Globales.textoMonto(ven.snombre, ven.rneto, numeroCaracteres))
            }
        }
        imprimirLinea("   ")
        // Letters A and M, and every Panama receipt, get the full breakdown. It shows the
        // subtotal, then discounts and promotions as negative amounts, then base and tax for each
        // rate. ITBMS labels are used in Panama and NETO IVA/IVA labels elsewhere.
        if(sLetra.uppercase(Locale.ROOT) == "A" || sLetra.uppercase(Locale.ROOT) == "M" || localPOS.pais.lowercase(Locale.ROOT) == "panama") {
            imprimirLinea(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totales.totalNeto, numeroCaracteres))
            if(totales.totalDescuentosSegunCondicion(sTipoDoc) > 0)
                imprimirLinea(Globales.textoMonto("DESCUENTOS", totales.totalDescuentosSegunCondicion(sTipoDoc) * -1, numeroCaracteres))
            if(totales.totalPromociones > 0)
                imprimirLinea(Globales.textoMonto("PROMOCIONES", totales.totalPromociones * -1, numeroCaracteres))
            // Walks the rates by index from 0 to count - 1 and skips any rate whose taxable base
            // is not positive.
            for (idivAlicuota in 0 until mapIVA.count) {
                val iva = mapIVA.obtenerPorIndice(idivAlicuota)
                if(iva.neto > 0) {
                    if(localPOS.pais.lowercase(Locale.ROOT) == "panama") {
                        imprimirLinea(Globales.textoMonto("ITBMS Base " + iva.alicuota + "%", iva.neto, numeroCaracteres))
                        imprimirLinea(Globales.textoMonto("ITBMS Impuesto " + iva.alicuota + "%", iva.IVA, numeroCaracteres))
                    }
                    else {
                        imprimirLinea(Globales.textoMonto("NETO IVA " + iva.alicuota + "%", iva.neto, numeroCaracteres))
                        imprimirLinea(Globales.textoMonto("IVA " + iva.alicuota + "%", iva.IVA, numeroCaracteres))
                    }

                }
            }

            if (rIIBB > 0.0) {
                imprimirLinea("   ")
                imprimirLinea(Globales.textoMonto("IIBB:", rIIBB, numeroCaracteres))
            }

            if (rImpInterno > 0.0) {
                imprimirLinea("   ")
                imprimirLinea(Globales.textoMonto("I.INTERNO:", rImpInterno, numeroCaracteres))
            }
        }

        // This branch is the exact complement of the one above. Other letters outside Panama
        // already showed tax-inclusive line amounts, so only the discount and promotion deductions
        // are added here.
        if(sLetra.uppercase(Locale.ROOT) != "A" && sLetra.uppercase(Locale.ROOT) != "M" && localPOS.pais.lowercase(Locale.ROOT) != "panama") {
            if(totales.totalDescuentosSegunCondicion(sTipoDoc) > 0)
                imprimirLinea(Globales.textoMonto("DESCUENTOS", totales.totalDescuentosSegunCondicion(sTipoDoc) * -1, numeroCaracteres))
            if(totales.totalPromociones > 0)
                imprimirLinea(Globales.textoMonto("PROMOCIONES", totales.totalPromociones * -1,  numeroCaracteres))
        }

        imprimirLinea("   ")
        imprimirDobleDivisor()
        // The total uses imprimirTotal, which prints in bold and bypasses word wrapping.
        imprimirTotal(Globales.textoMonto("TOTAL", totales.totalFinal, numeroCaracteres))

        // The B-letter transparency block reads the country from LocalPOS.getLocalPOS() rather
        // than the field. Each line sits in its own try, so an exception in one line skips only
        // that line and lets the rest of the receipt print.
        if(sLetra.uppercase(Locale.ROOT) == "B" && LocalPOS.getLocalPOS().pais.lowercase(Locale.ROOT) == "argentina"){
            try {
                imprimirLinea("REG TRANSPARENCIA FISCAL AL CONS")
            } catch (ex: Exception){}

            try {
                imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(mapIVA.sumarIVA()))

            } catch (ex: Exception){
                // Imprimir IVA contenido
            }

            try {
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(rImpInterno))
            } catch (ex: Exception){
                // Imprimir otros imp. nac. ind
            }
        }

        imprimirDobleDivisor()

        // The cash line adds the change back, so it shows the amount tendered. For example,
        // totalEfectivo 850 and totalVuelto 150 print 1000.
        if (totales.totalEfectivo > 0)
            imprimirLinea(Globales.textoMonto("EFECTIVO",totales.totalEfectivo + totales.totalVuelto, numeroCaracteres))

        // Non-cash tenders are listed one per line only when their combined amount is positive.
        if (sumarTotalesTarjetaEnTarjeta(tarjetas)  > 0) {
            for (tarjeta in tarjetas){
                if (tarjeta.tipo != "efectivo")
                    imprimirLinea(Globales.textoMonto(tarjeta.nombre, tarjeta.totalConCoeficiente, numeroCaracteres))
            }
        }

        // The change line is printed unconditionally.
        imprimirLinea(Globales.textoMonto("SU VUELTO", totales.totalVuelto, numeroCaracteres))

        // Panama electronic receipts print the URL as a QR code, then the CUFE and a fixed
        // validation legend.
        if(urlCUFE.length > 0)
            imprimirQR(urlCUFE)

        if(CUFE.length > 0) {
            imprimirLinea("CUFE: " + CUFE, Gravity.CENTER_HORIZONTAL)
            imprimirLinea("Documento validado por Hypernova Labs, S.A. con RUC 155646463-2-2017, es Proveedor Autorizado Calificado, Resolución No. 201-0039 de 04/01/2022.", Gravity.CENTER_HORIZONTAL)
        }

        // The Argentine electronic reference applies when the point-of-sale type is 3 and the
        // document is not PSP.
        if(localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
            if(localPOS.pais.lowercase(Locale.ROOT) == "argentina") {
                if (qrfe != null) {
                    // codAut takes the sale's CAE parsed as a Long, or 0 when the CAE is null or
                    // not numeric.
                    qrfe.codAut = venta.cae?.toLongOrNull() ?: 0L
                }

                var barcodeValue = ""
                // Keeps at most the first 20 characters of sBarCodeCAE. When that is non-empty and
                // qrfe exists, the printed number switches to codAut and the QR from qrfe.toQRText
                // is printed. Otherwise the truncated string is printed, which can be empty.
                if (sBarCodeCAE.length >= 20) {
                    barcodeValue = sBarCodeCAE.substring(0, 20)
                }
                else {
                    barcodeValue = sBarCodeCAE
                }

                // Con código CAE presente, se imprime el QR y se muestra el código de autorización
                if (barcodeValue.length > 0 && qrfe != null) {
                    barcodeValue = qrfe.codAut.toString()
                    imprimirQR(qrfe.toQRText())
                }

                imprimirLinea(" ")
                imprimirLinea("*** REFERENCIA ELECTRONICA ****", Gravity.CENTER_HORIZONTAL)
                // The label reads CAEA when the store runs in CAEA mode, and CAE otherwise.
                if (!LocalPOS.getLocalPOS().modoCAEA)
                    imprimirLinea("CAE Nro: " + barcodeValue, Gravity.CENTER_HORIZONTAL)
                else
                    imprimirLinea("CAEA Nro: " + barcodeValue, Gravity.CENTER_HORIZONTAL)
                imprimirLinea("Vto.:" + venta.caefchvto, Gravity.CENTER_HORIZONTAL)
            }
        }

        // Up to three footer lines are printed centered, and each one is skipped when empty.
        if(localPOS.pieEmpresa.length > 0)
            imprimirLinea(localPOS.pieEmpresa, Gravity.CENTER_HORIZONTAL)

        if(localPOS.pieEmpresa2.length > 0)
            imprimirLinea(localPOS.pieEmpresa2, Gravity.CENTER_HORIZONTAL)

        if(localPOS.pieEmpresa3.length > 0)
            imprimirLinea(localPOS.pieEmpresa3, Gravity.CENTER_HORIZONTAL)


        imprimirDivisor()

        // Leyenda monotributo en el pie del ticket
        if(cliente.scondicioniva?.uppercase(Locale.ROOT) == "MONOTRIBUTISTA" && (sLetra == "A" || sLetra == "M")) {
            imprimirLinea("     ")
            imprimirLinea("El credito fiscal discriminado en el presente comprobante, " +
                    "solo podra ser computado a efectos del Regimen de Sostenimiento e " +
                    "Inclusion Fiscal para Pequenos Contribuyentes de la Ley N27.618")
            imprimirLinea("     ")
        }

        // Five blank feeds advance the paper after the last line.
        imprimirLineas(5)
    }

    /**
     * Empty text prints nothing. Other text is word-wrapped to the receipt width, aligned by
     * gravedad, and each resulting row is sent with a trailing newline.
     */
    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        if(texto.length == 0) return

        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, gravedad) {
            PtUtil.printerString("$it\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    /**
     * Greedy word wrap on single spaces. A row is flushed when adding the next word plus one
     * separator would pass the width. For example, a 28-character row meeting "IMPORTE" gives 28 +
     * 7 + 1 = 36 > 32, so the row is flushed and "IMPORTE" starts the next one. Long words are not
     * split.
     */
    private fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (texto: String) -> Unit
    ) {
        // Whitespace-only input such as "   " splits into empty words that never grow the row, so
        // the final check finds it empty and prints nothing.
        var linea = ""
        val palabras = texto.split(" ")
        palabras.forEach {
            if (linea.length + it.length + 1 > totalCaracteres) {
                agregarLineaAlineada(linea, gravedad, totalCaracteres, functionImprimir)
                linea = it
            } else {
                linea += (if(linea.length == 0) "" else " ") + it
            }
        }
        if (linea.length > 0) agregarLineaAlineada(linea, gravedad, totalCaracteres, functionImprimir)
    }

    /**
     * END pads on the left to the full width. CENTER pads on the left with half the free space,
     * rounded down, and adds nothing on the right. For example, "DGI" at width 32 leaves 29 free
     * columns and gets 14 leading spaces. Any other gravity leaves the text as is.
     */
    private fun agregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        functionImprimir: (texto: String) -> Unit
    ) {
        var linea1 = linea
        val espaciosIzquierda = totalCaracteres - linea.length
        linea1 = when(gravedad) {
            Gravity.END -> linea.padStart(totalCaracteres, ' ')
            Gravity.CENTER_HORIZONTAL -> linea.padStart(linea.length + espaciosIzquierda/2, ' ')
            else -> linea
        }
        functionImprimir(linea1)
    }


    /**
     * Turns on bold and alignment type 1 around the wrapped, centered text, then restores
     * alignment 0 and bold off so later lines print normally.
     */
    private fun imprimirTitulo(texto: String) {
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, Gravity.CENTER_HORIZONTAL) {
            PtUtil.printerString("$it\n", printSize, getTtfPath(PRINT_FONT))
        }
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * Delegates the two-column layout to Globales.textoIzquierdaDerecha, reserving 8 characters on
     * the right by default.
     */
    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String, iCaracteresDerecha: Int = 8) {
        PtUtil.printerString(Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, iCaracteresDerecha) + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Prints the text as a single row, without wrapping, between the same bold and alignment
     * switches that imprimirTitulo uses.
     */
    private fun imprimirTotal(texto: String) {
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        PtUtil.printerString("$texto\n", printSize, getTtfPath(PRINT_FONT))
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * A full-width row of dashes; imprimirDobleDivisor prints the same with equals signs.
     */
    private fun imprimirDivisor() {
        PtUtil.printerString("-".repeat(numeroCaracteres) + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    private fun imprimirDobleDivisor() {
        PtUtil.printerString("=".repeat(numeroCaracteres) + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Prints the QR with size argument 4 under alignment type 1, then restores alignment 0 and
     * feeds a newline so the next text starts below the code.
     */
    private fun imprimirQR(texto:String) {
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto, 4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Prints nombreFantasia when it is non-null, even if it is empty, and otherwise razonSocial or
     * "" as a bold centered title.
     */
    private fun imprimirBitmap(bitmap: Bitmap) {
        val nombreFantasia = (if(localPOS.nombreFantasia != null) localPOS.nombreFantasia else
            if(localPOS.razonSocial != null) localPOS.razonSocial else "") ?: ""

        imprimirTitulo(nombreFantasia)
    }

    /**
     * Sends one newline per repetition; a count of 0 or less sends nothing.
     */
    private fun imprimirLineas(repeticiones: Int) {
        for (i in 1..repeticiones) {
            PtUtil.printerString("\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    /**
     * Adds totalConCoeficiente for every tender whose tipo is not "efectivo" and returns 0.0 for
     * an empty list.
     */
    private fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<Tarjetas>): Double {
        var total = 0.0
        tarjetas.forEach{
            if(it.tipo != "efectivo") {
                total += it.totalConCoeficiente
            }
        }
        return  total
    }

    /**
     * Uses the CAEA point of sale when it is set and positive, and idpv otherwise. For example,
     * idpvcaea 0 or null falls back to idpv.
     */
    private fun obtenerPV(venta: Ventas): Int {
        return if(venta.idpvcaea != null && venta.idpvcaea!! > 0) venta.idpvcaea!! else venta.idpv
    }
    //endregion
//endregion

    private fun init() {
        copy(PRINT_FONT)
    }

    /**
     * Initializes the printer and font first, then checks the store domain and the database,
     * returning to login if either is missing. Calling finish inside onCreate skips onResume and
     * onPause, so the views left unassigned by that early return are never touched. Handlers and
     * listeners are set up before the sale logic starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_touch)
        Typeface.createFromAsset(assets, PRINT_FONT)

//region SAM4S
        if (Globales.esSAM4S()) {
            PtUtil.init()
        }

        if (Globales.esSAM4S())
            queState()

        // One second after start, a background thread sets printer concentration and queries state
        // again. Any Toast from that query is posted back to the main thread through myHandle.
        Thread{
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            if (Globales.esSAM4S()) {
                PtUtil.setPrinterConcentration(1)
                queState()
            }
        }.start()

        init()
//endregion
        localPOS = LocalPOS.getLocalPOS(applicationContext)
        //Verifica que el dominio esté configurado antes de continuar
        if(!LocalPOS.getLocalPOS()!!.isDominioConfigured()) {
            Log.e("NoTouchActivity", "Dominio no configurado. Redirigiendo al login.")
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // Verifica si la base de datos está disponible
        val db = ExpressRoomDatabase.getDatabase(this)
        if (db == null) {
            Log.e("NoTouchActivity", "No se pudo inicializar la base de datos")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // Verificar si las apps de Google Mail (com.google.android.gm) y K-9 Mail (com.fsck.k9) están instaladas
        val tieneGmailInstalado = isPackageInstalled("com.google.android.gm", packageManager)
        val tieneK9MailInstalado = isPackageInstalled("com.fsck.k9", packageManager)

        // Records whether either mail package is installed, for other screens to read through
        // LocalPOS.
        LocalPOS.getLocalPOS().tieneProgramaDeEmail = tieneGmailInstalado || tieneK9MailInstalado

        val preferencesTicket = getSharedPreferences("com.belnerel.express", MODE_PRIVATE)
        val firstRun = preferencesTicket.getBoolean("firstRun", true)

        // Stores false under firstRun on the first launch so later launches read false.
        if(firstRun) {
            val editor = preferencesTicket.edit()
            editor.putBoolean("firstRun", false)
            editor.commit()
        }

        // Adds the BouncyCastle provider under the name BC once per process; the check keeps it
        // from being added again on later activity creations.
        if (Security.getProvider("BC") == null)
            Security.addProvider(BouncyCastleProvider())

        tvProducto = findViewById(R.id.tvProducto)
        tvTotalAmount = findViewById(R.id.tvTotalAmount)
        textViewImporte = findViewById(R.id.textViewImporte)
        textViewImporteDecimales = findViewById(R.id.textViewImporteDecimales)
        btnCheckout = findViewById(R.id.btnCheckout)
        progressBarSincro = findViewById(R.id.progressBarSincro)
        // The bar stays hidden until a SYNC_STARTED broadcast arrives.
        progressBarSincro.visibility = View.INVISIBLE

        // The price display starts as 0 and 00, meaning 0.00. clickPopupNumerico and
        // obtenerPrecioRubro read it back from these two views.
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"

        tvTotalAmount.text = ""

        if (Globales.esSAM4S()) {
            PtUtil.init()
        }
        btnCheckout.setOnClickListener {
            navigateToCobrar()
        }

        // Both handlers run on the main looper, so the UI work triggered by handleKeyPress is on
        // the main thread even though the scan listener may call back from another thread.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyVal = msg.arg1
                    if (keyVal >= 1 || keyVal < MAX_KEY) {
                        val keyStr = String.format("%02d", msg.arg1)
                        val msg2 = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                        handlerKeyOff.sendMessageDelayed(msg2, 50L)
                    }
                }
            }
        }
        // Formats the code as two digits, for example 7 becomes "07", to match the string keys in
        // handleKeyPress.
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER && Globales.esSAM4S()) {
                    val keyVal = msg.arg1
                    if (keyVal >= 1 || keyVal < MAX_KEY) {
                        var keyStr = String.format("%02d", msg.arg1)
                        handleKeyPress(keyStr)
                    }
                }
            }
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Sync, categories and the sale model are set up last, after every view they use has been
        // bound.
        inicializarSincro()
        inicializarRubros()
        inicializarLogicaDeNegocios()
    }

    /**
     * Hands the view model's renglones list itself to PLUAdapter, so edits made through
     * ventaViewModel.renglones appear once notifyDataSetChanged runs.
     */
    private fun inicializarLogicaDeNegocios() {
        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        rvProductos = findViewById(R.id.rvProductos)
        rvProductos.layoutManager = LinearLayoutManager(this)
        adapter = PLUAdapter(ventaViewModel.renglones)
        rvProductos.adapter = adapter

        // For point-of-sale type 3, the CAEA refresh runs in a coroutine. Only NoSuchMethodError
        // is caught; in that case the installed security providers are logged to Crashlytics and
        // an analytics event is sent.
        GlobalScope.launch {
            try {
                if (localPOS.iTipo == 3) ventaViewModel.refrescarCAEA(this@NoTouchActivity)
            } catch (e: NoSuchMethodError) {
                Log.e("NoTouchActivity", "Error al refrescar CAEA: ${e.message}")
                val secityInfo = getSecurityProvidersInfo()


                FirebaseCrashlytics.getInstance().log(secityInfo)

                firebaseAnalytics.logEvent("error_refrescar_caea") {
                    param("error_message", e.message ?: "Unknown error")
                }

            }
        }
    }

    /**
     * One line per installed security provider, with its name and version.
     */
    private fun getSecurityProvidersInfo(): String {
        return Security.getProviders().joinToString("\n") { provider ->
            "Provider: ${provider.name}, Version: ${provider.version}"
        }
    }



    /**
     * The observer is bound to this activity's lifecycle, and each emission resets the selection
     * to the first element.
     */
    private fun inicializarRubros() {
        val db = ExpressRoomDatabase.getDatabase(this)!!
        productosDao = db.productosDao()

        productosDao.traerTodosLosRubros().observe(this) { rubros ->
            val listaRubros = rubros.toMutableList()
            arrRubros = listaRubros
            // arrRubros already refers to this list, so sorting it by name also sorts arrRubros
            // before the first element is chosen.
            if (listaRubros.size > 1) listaRubros.sortBy { it.snombre }

            // An empty emission keeps the previous selection and label.
            if (this.arrRubros.size > 0) {
                rubroSeleccionado = this.arrRubros[0]
                tvProducto.text = rubroSeleccionado?.snombre ?: "No hay Rubros cargados"
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is mapped to false.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true  // El paquete está instalado
        } catch (e: PackageManager.NameNotFoundException) {
            false // El paquete no está instalado
        }
    }

    /**
     * Both filters feed the same receiver, which shows the progress bar on SYNC_STARTED and hides
     * it on SYNC_FINISHED.
     */
    private val syncIntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart = IntentFilter("com.belnerel.express.SYNC_STARTED")
    private val syncBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action == "com.belnerel.express.SYNC_FINISHED") {
                progressBarSincro.visibility = View.INVISIBLE
            }
            if(intent.action == "com.belnerel.express.SYNC_STARTED") {
                progressBarSincro.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Listening starts here and stops in onPause, so sync updates and SAM4S keys reach the screen
     * only while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)
        registerReceiver(syncBroadcastReceiver, syncIntentFilterStart)
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(object : ScanListener {
                // The result is a JSON array of objects with code and action. Only key-up events
                // with code 1 to 48 are forwarded. For example, [{"code":9,"action":0}] reaches
                // handleKeyPress as "09" about 50 ms later and adds the selected category.
                // Malformed JSON is rethrown as a RuntimeException.
                override fun onResult(res: Int, result: String) {
                    if (result.isEmpty()) return
                    try {
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val resultObj = jsonArray.getJSONObject(i)
                            val keyVal = resultObj.getInt("code")
                            val action = resultObj.getInt("action")
                            if (keyVal <= 0 || keyVal >= MAX_KEY) continue
                            if (action == KEY_UP) {
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                                handlerKey.sendMessage(msg)
                            }
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            })
        }
    }

    /**
     * Maps two-digit SAM4S key codes to actions, and codes not listed are ignored. The digit keys
     * are not in code order: for example 31 is 6, 33 is 9 and 34 is 8.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "19"-> abrirInformarPendientes()
            "07"-> aumentarFuente()
            "25"-> abrirCierreDeCaja()
            "27" -> rubroArriba()
            "28" -> rubroAbajo()
            "10"-> navigateToCobrar()
            "09" -> addToRecyclerView()
            "03" -> sincronizar()
            "21" -> itemArriba()
            "22" -> itemAbajo()
            "46" -> eliminarItem()
            "36" -> insertarLimpiar()
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "34" -> clickPopupNumerico("8")
            "33" -> clickPopupNumerico("9")
            "30" -> achicarFuente()
        }
    }

    /**
     * Walks the view tree recursively. Each TextView, including buttons since they extend it, has
     * its size converted from pixels to sp by dividing by scaledDensity, shifted by the increment
     * and clamped to 8 to 40 sp. For example, 14 sp plus 2 becomes 16, and 40 sp plus 2 stays 40.
     */
    private fun changeFontSizeForAllViews(layout: ViewGroup, increment: Float) {
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            if (view is TextView) {
                val currentSize = view.textSize / this.resources.displayMetrics.scaledDensity // Tamaño actual en sp
                val newSize = currentSize + increment
                // Limitar el tamaño máximo y mínimo para evitar que sea demasiado grande o pequeño
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, newSize.coerceIn(8f, 40f)
                )
            } else if (view is ViewGroup) {
                changeFontSizeForAllViews(view, increment)
            }
        }
    }

    /**
     * Applies a 2 sp change to every text view under the layout with id main; achicarFuente does
     * the same with -2.
     */
    private fun aumentarFuente() {
        val mainLayout = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(mainLayout, 2f) // Aumentar en 2sp
    }

    private fun achicarFuente() {
        val mainLayout = findViewById<ViewGroup>(R.id.main)
        changeFontSizeForAllViews(mainLayout, -2f) // Reducir en 2sp
    }

    fun abrirCierreDeCaja() { startActivity(Intent(this, CierreDeCajaActivity::class.java)) }


    fun abrirInformarPendientes() { startActivity(Intent(this, InformarPendientes::class.java)) }

    /**
     * Request code 1 ties the checkout result to onActivityResult. A zero or negative total only
     * shows a Toast.
     */
    private fun navigateToCobrar() {
        if (ventaViewModel.totales.total > 0) {
            val intent = Intent(this, CobrarNoTouchActivity::class.java)
            intent.putExtra("TOTAL_AMOUNT", ventaViewModel.totales.total)
            startActivityForResult(intent, 1)
        } else {
            Toast.makeText(this, "El importe total debe ser mayor a 0.00 para proceder al cobro", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A string containing '.' is parsed directly, so "1.234,5" fails and returns 0.0. Otherwise
     * the default locale's DecimalFormat is tried, then a comma-to-dot replacement, with 0.0 as
     * the last fallback. Empty and null input return 0.0. obtenerPrecioRubro calls the Globales
     * version, not this one.
     */
    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {

        if (value.isNullOrEmpty())
            return 0.0

        if (value.indexOf('.') != -1)
            try {
                return value.toDouble()
            }catch (ex: NumberFormatException){
                return 0.0
            }
        else {
            return try {
                DecimalFormat.getInstance(Locale.getDefault()).parse(value).toDouble()
            }catch (ex: ParseException){
                try {
                    value.replace(",".toRegex(), ".").toDouble()
                }catch (ex2: NumberFormatException){
                    0.0
                }
            }
        }
    }

    /**
     * Formats to two decimals in the default locale and drops the last character when the second
     * decimal is 0. For example, 3.50 gives "3.5", 3.00 gives "3.0" and 3.25 stays "3.25".
     */
    fun formatearDecimalesSinCeroFinal(monto: Double): String {
        val texto = String.format("%.2f", monto)
        val separadorDecimal = DecimalFormatSymbols.getInstance().decimalSeparator
        val partes = texto.split(separadorDecimal)
        // Con dos decimales terminados en cero, quita el último dígito
        return if (partes.size > 1 && partes[1].length == 2 && partes[1].endsWith('0'))
            texto.substring(0..texto.length - 2)
        else
            texto
    }

    /**
     * Treats the last two digits as cents. For example, "1250" shows 12 and 50, "50" shows 0 and
     * 50, and "5" shows 0 and 05. padStart turns an empty integer part into "0".
     */
    private fun separarTextoPrecioRubro(texto:String){
        var enteros: String = ""
        var decimales:String = ""

        if(texto.length >1) {
            enteros = texto.substring(0,texto.length-2)
            decimales = texto.substring(texto.length-2,texto.length)
        }else{
            decimales = texto
        }
        textViewImporte.text = enteros.padStart(1, '0')
        textViewImporteDecimales.text = decimales.padStart(2, '0')

    }

    /**
     * Integer view plus decimals view divided by 100. For example, "12" and "50" give 12.5.
     */
    private fun obtenerPrecioRubro():Double{
        val precio = Globales.GetDecimalStringAnyLocaleAsDouble(textViewImporte.text.toString()) + (Globales.GetDecimalStringAnyLocaleAsDouble(
            textViewImporteDecimales.text.toString()) / 100)

        return precio
    }

    /**
     * Rebuilds the digit string from both views, strips leading zeros, then appends the digit or,
     * for "x", drops the last one. For example, 0/05 becomes "5", then "53" shows 0/53, then "537"
     * shows 5/37. Entry length has no limit.
     */
    private fun clickPopupNumerico(num:String) {
        var importe = textViewImporte.text.toString() + textViewImporteDecimales.text.toString()
        importe = importe.trimStart('0')

        if (num == "x")
            importe = if (importe.length > 0)importe.substring(0,importe.length -1) else importe
        else
            importe = importe + num

        separarTextoPrecioRubro(importe)
    }

    private fun insertarLimpiar(){
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"
    }

    /**
     * Type U products need a non-zero typed price. In Panama only IVA rates 0, 7, 10 and 15 are
     * accepted. Either failure shows a Toast and leaves the sale unchanged.
     */
    private fun agregarItem(producto: Productos) {
        if(producto.stipoproducto == "U" && obtenerPrecioRubro() == 0.0){
            Toast.makeText(this, "Ingrese el precio.", Toast.LENGTH_SHORT).show()
            return
        } else if(localPOS.pais.lowercase(Locale.ROOT).trim() == "panama" &&
            producto.rporciva != 0.0 && producto.rporciva != 7.0 && producto.rporciva != 10.0 && producto.rporciva != 15.0)
        {
            Toast.makeText(this, "El IVA es incorrecto, por favor edite el rubro e ingrese un IVA 0, 7, 10 o 15.", Toast.LENGTH_SHORT).show()
            return
        }

        var nuevoItem = ventaViewModel.agregarItem(producto)

        // For type U, the typed price becomes both the unit price and the price without
        // coefficient, and onChangeData then updates the line.
        if(nuevoItem.stipoproducto == "U") {
            nuevoItem.rpreciou = obtenerPrecioRubro()
            nuevoItem.preciosincoeficiente = nuevoItem.rpreciou
            Log.d("LOGEXPRESS", nuevoItem.snombre)
            Log.d("LOGEXPRESS", nuevoItem.rpreciou.toString())
            nuevoItem.onChangeData()
        }
        // The price entry resets after every successful add, so each add needs a fresh price.
        textViewImporte.text = "0"
        textViewImporteDecimales.text = "00"
        actualizarPromocionesYTotales()
    }

    /**
     * calcularTotales and sumarTotalFinal run off the main thread. The view model fields set
     * afterwards, and all view updates, happen on the UI thread.
     */
    private fun actualizarTotales() {
        GlobalScope.launch {
            ventaViewModel.totales.calcularTotales()
            ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

            runOnUiThread {
                if (LocalPOS.getLocalPOS()!!.condicionIVA.equals(responsable_inscripto, ignoreCase = true)) {
                    ventaViewModel.cliente.scondicioniva.equals(responsable_inscripto, ignoreCase = true)
                }

                ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                // Change is the sum of all tenders minus the sale total.
                ventaViewModel.totales.totalVuelto = ventaViewModel.sumarTotalesTarjeta() - ventaViewModel.totales.total

                // A totalFinal of 0.0 makes the label show the plain total instead.
                if(ventaViewModel.totales.totalFinal == 0.0) {
                    tvTotalAmount.setText(getString(R.string.sales_title_total_num, ventaViewModel.totales.total))
                } else {
                    tvTotalAmount.setText(getString(R.string.sales_title_total_num, ventaViewModel.totales.totalFinal))
                }
                // Selects and scrolls to the last line after each recalculation; with no lines the
                // position is -1.
                adapter.setSelectedPosition(adapter.getItemCount() - 1)
                rvProductos.scrollToPosition(adapter.getItemCount() - 1)
                adapter.notifyDataSetChanged()

                if(ventaViewModel.totales.total > 0.0) {
                    btnCheckout.setBackgroundColor(Color.parseColor("#4CAF50"))
                } else {
                    btnCheckout.setBackgroundColor(Color.parseColor("#D3D3D3"))
                }
            }
        }
    }

    fun actualizarPromocionesYTotales(){
        actualizarTotales()
    }

    /**
     * Does nothing until the category observer has delivered at least one row.
     */
    private fun addToRecyclerView() {
        if (rubroSeleccionado != null){
            agregarItem(rubroSeleccionado!!)
        }

    }

    /**
     * Undoes what onResume set up, so key events and sync broadcasts stop while the screen is not
     * in the foreground.
     */
    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S())
                PtUtil.setScanListener(null)

        progressBarSincro.visibility = View.INVISIBLE

        unregisterReceiver(syncBroadcastReceiver)
    }

    /**
     * Without a SAM4S device, Back is consumed so the screen cannot be left with it, and Delete
     * clears the typed price.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {


        if (!Globales.esSAM4S()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true
            }

            if (keyCode == KeyEvent.KEYCODE_DEL){
                insertarLimpiar()
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Without a SAM4S device, actions run on key release. Comma and the numpad dot and comma are
     * consumed with no action, because the price always has exactly two fixed decimals entered as
     * digits.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        if (!Globales.esSAM4S()) {
            when(keyCode) {
                KeyEvent.KEYCODE_A -> { rubroAbajo() ; return true}
                KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
                KeyEvent.KEYCODE_W -> { itemArriba() ; return true }
                KeyEvent.KEYCODE_SPACE -> { navigateToCobrar(); return true }
                KeyEvent.KEYCODE_ENTER -> { addToRecyclerView() ; return true}
                KeyEvent.KEYCODE_C -> { abrirCierreDeCaja() ; return true}
                KeyEvent.KEYCODE_D -> { eliminarItem() ; return true}
                KeyEvent.KEYCODE_J -> { achicarFuente() ; return true}
                KeyEvent.KEYCODE_K -> { aumentarFuente() ; return true}
                KeyEvent.KEYCODE_P -> { abrirInformarPendientes() ; return true}
                KeyEvent.KEYCODE_Q -> { rubroArriba() ; return true}
                KeyEvent.KEYCODE_Z -> { sincronizar() ; return true}
                KeyEvent.KEYCODE_COMMA -> { return true}
                KeyEvent.KEYCODE_NUMPAD_DOT -> { return true}
                KeyEvent.KEYCODE_NUMPAD_COMMA -> { return true}
                KeyEvent.KEYCODE_0 -> { clickPopupNumerico("0"); return true}
                KeyEvent.KEYCODE_1 -> { clickPopupNumerico("1"); return true}
                KeyEvent.KEYCODE_2 -> { clickPopupNumerico("2"); return true}
                KeyEvent.KEYCODE_3 -> { clickPopupNumerico("3"); return true}
                KeyEvent.KEYCODE_4 -> { clickPopupNumerico("4"); return true}
                KeyEvent.KEYCODE_5 -> { clickPopupNumerico("5"); return true}
                KeyEvent.KEYCODE_6 -> { clickPopupNumerico("6"); return true}
                KeyEvent.KEYCODE_7 -> { clickPopupNumerico("7"); return true}
                KeyEvent.KEYCODE_8 -> { clickPopupNumerico("8"); return true}
                KeyEvent.KEYCODE_9 -> { clickPopupNumerico("9"); return true}
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Moves up with wraparound to the last element. If the selection is not in the list, indexOf
     * gives -1, the previous index is -2, and the last element is chosen. An empty list sets null
     * and shows the placeholder text.
     */
    fun rubroArriba() {
        val currentPosition = this.arrRubros.indexOf(this.rubroSeleccionado)
        val previousPosition = currentPosition - 1

        this.rubroSeleccionado = if (previousPosition >= 0) {
            this.arrRubros[previousPosition]
        } else {
            this.arrRubros.lastOrNull() // Si es el primero, salta al último
        }
        this.tvProducto.text = this.rubroSeleccionado?.snombre ?: "No hay Rubros cargados"
    }

    /**
     * Moves down with wraparound to the first element. A selection not found gives -1 + 1 = 0,
     * which is the first element.
     */
    fun rubroAbajo() {
        val currentPosition = this.arrRubros.indexOf(this.rubroSeleccionado)
        val nextPosition = currentPosition + 1

        this.rubroSeleccionado = if (nextPosition < this.arrRubros.size) {
            this.arrRubros[nextPosition]
        } else {
            this.arrRubros.firstOrNull() // Si es el último, vuelve al primero
        }
        this.tvProducto.text = this.rubroSeleccionado?.snombre ?: "No hay Rubros cargados"
    }

    /**
     * Moves the adapter's selection up by one and scrolls to it. eliminarItem later removes
     * whatever line this selection points to.
     */
    fun itemArriba(){
        val nuevaPosicion = adapter.getSelectedPosition() - 1
        adapter.setSelectedPosition(nuevaPosicion)

        rvProductos.scrollToPosition(nuevaPosicion)
    }

    fun itemAbajo(){
        val nuevaPosicion = adapter.getSelectedPosition() + 1
        adapter.setSelectedPosition(nuevaPosicion)

        rvProductos.scrollToPosition(nuevaPosicion)
    }

    /**
     * Removes the selected line only when the position is inside the list, then recalculates
     * totals.
     */
    fun eliminarItem(){
        val posicion = adapter.getSelectedPosition()
        if(posicion >= 0 && posicion < ventaViewModel.renglones.size) {
            ventaViewModel.renglones.remove(ventaViewModel.renglones.get(posicion))
            actualizarPromocionesYTotales()
        }
    }

    /**
     * Prints a fixed sample text and QR code, but only when the printer reports state 0.
     */
    fun imprimirSam4s() {
        if (queState() != 0) return

        PtUtil.printerString("Date : 2024/10/23          \nTime : 11:23:35            \n               TABLE NO. 21\n1.Chicken salad x1   $21.00\n2.Ice cream     x2    $7.00\n3.Steak         x1   $32.00\n4.Cappuccino    x1    $2.00\n5.Coke          x1    $1.00\n6.Apple Pie     x1    $3.00\n7.Pork rib      x1   $25.00\n8.Lunch Set     x1   $32.00\n---------------------------\nCASH                $123.00",
            printSize, getTtfPath(PRINT_FONT))
        PtUtil.printQR("880923114135", 4)
        PtUtil.printerString("\n\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Printing comes first because imprimirFactura reads the sale's lines, totals and tenders,
     * which are cleared further down. The pending flag is cleared only when the target printer is
     * "sam4s".
     */
    private fun limpiarVenta() {

        if(ventaViewModel.faltaImprimir) {
            if (ventaViewModel.faltaImprimirImpresora == "sam4s") {
                imprimirFactura(
                    ventaViewModel.CUFE, ventaViewModel.urlCUFE, ventaViewModel.qrfe, ventaViewModel.sBarCodeCAE,
                    ventaViewModel.venta, ventaViewModel.sLetra, ventaViewModel.bDuplicado, ventaViewModel.sTipoDeComprobante,
                    ventaViewModel.cliente, ventaViewModel.renglones, ventaViewModel.totales, ventaViewModel.sTipoDoc,
                    ventaViewModel.rIIBB, ventaViewModel.rImpInterno, ventaViewModel.tarjetas, ventaViewModel.mapIVA
                )
                ventaViewModel.faltaImprimir = false
            }
        }

        // Reloads the generic client by its configured code, along with its balance and price list
        // (defaulting to list 1), and resets the payment fields. This runs off the main thread.
        GlobalScope.launch {
            val localPOS = LocalPOS.getLocalPOS()
            val clientesDao = ExpressRoomDatabase.getDatabase(this@NoTouchActivity)!!.clientesDao()
            val cliente = clientesDao.traerClientePorCodigo(localPOS!!.idClienteGenerico.toString())

            if (cliente != null) {
                ventaViewModel.cliente = cliente
                ventaViewModel.saldoCliente = clientesDao.obtenerSaldoCliente(ventaViewModel.cliente.id)
                ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
            }

            ventaViewModel.nc = false
            ventaViewModel.sTipoCondPago = ""
            ventaViewModel.mercadoPago = false
            ventaViewModel.sPaymentId = ""
            ventaViewModel.totales.totalEfectivo = 0.0
            ventaViewModel.totales.totalCredito = 0.0
            ventaViewModel.totales.totalClover = 0.0
            ventaViewModel.idDelivery = ""
            ventaViewModel.descuentoPorc = 0.0
            ventaViewModel.totales.cuotasClover = 1
            ventaViewModel.totales.totalCloverConCoeficiente = 0.0

            // The lines list is shared with PLUAdapter, so clearing it and the other collections
            // happens on the UI thread, followed by a totals refresh that redraws the list.
            runOnUiThread {
                ventaViewModel.renglones.clear()
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglonesCount.clear()
                ventaViewModel.idventa = null
                actualizarPromocionesYTotales()
            }
        }
    }
    /**
     * Only an OK result for request 1 resets the sale. Any other result keeps the current sale on
     * screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Verificar si la respuesta de CobrarNoTouchActivity fue OK
        if (requestCode == 1 && resultCode == RESULT_OK) {
            limpiarVenta()
        }
    }
}
