/*
 * Shows the totals of the open cash register, takes the counted cash from the user, records any
 * surplus or shortage as a cash movement, closes the register and, on SAM4S devices, prints a
 * closing ticket. onCreate loads the open register in a coroutine and then calls
 * actualizarTotales, which fills the sale totals and the movement list. The accept button computes
 * the difference and goes either through showDialog or straight to cerrandoCaja, which calls
 * cerrarCaja. Amount entry on the numeric text view relies on the primerIngreso flag and
 * separatorChar, which insertarNumero, insertarPunto, insertarCero and insertarBorrar all share.
 * SAM4S keys arrive as JSON from the PtUtil scan listener, pass through two main-looper handlers
 * and end in handleKeyPress. Every print helper writes through PtUtil.printerString, using a font
 * file that init copies out of the assets.
 */
package com.belnerel.express.caja

import android.annotation.SuppressLint
import android.app.Activity
import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Cajas
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.CajasDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.TiposmovcajaDao
import com.belnerel.express.databinding.ActivityCierreDeCajaBinding
import com.belnerel.express.databinding.ContentCierreDeCajaBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas

import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException

/**
 * Activity for closing the register; the r-prefixed Double fields hold the figures that
 * actualizarTotales computes and that cerrarCaja later writes into the Cajas row.
 */
class CierreDeCajaActivity : AppCompatActivity()
{
	private lateinit var binding: ActivityCierreDeCajaBinding
	private lateinit var contentBinding: ContentCierreDeCajaBinding
	/**
	 * Decimal separator typed into the amount field; it stays '.', which matches the Locale.US
	 * text that formatearDecimalesSinCeroFinal produces.
	 */
	private var separatorChar: Char = '.'
	private lateinit var localPOS: LocalPOS
	private lateinit var cajasDao: CajasDao
	private lateinit var movcajaDao: MovcajaDao
	private lateinit var tiposmovcajaDao: TiposmovcajaDao
	lateinit var ventaViewModel: VentaViewModel
	/**
	 * While true, the next key replaces the amount text instead of appending to it, so the first
	 * digit overwrites the initial value.
	 */
	private var primerIngreso: Boolean = true
	/**
	 * Initial balance plus cash sales plus cash movements, set in actualizarTotales; card, Mercado
	 * Pago, credit and transfer sales are not included.
	 */
	private var rSaldoDeCaja = 0.0
	private var rSaldoInicial: Double = 0.0
	private var rVentaACredito = 0.0
	private var rVentaEfectivo = 0.0
	private var rVentaTarjeta = 0.0
    private var rVentaMercadoPago = 0.0
    private var rVentaTransferencia = 0.0
	private var rTotMovCaja: Double = 0.0
	/**
	 * Counted cash minus rSaldoDeCaja: positive means a surplus, negative a shortage.
	 */
	private var rDiferencia = 0.0
	private var rTotBilletes = 0.0
	/**
	 * Last value from PtUtil.quePrinterState; only 0 lets imprimirCierreDeCaja print, and the
	 * initial -1 shows as "not found".
	 */
	private var printStatus = -1
	/**
	 * Empty until the coroutine in onCreate loads the open register; caja is null until then.
	 */
	private var idcaja: String = ""
	private var caja: Cajas? = null
	private lateinit var adapter: MovCajaCierreListAdapter
	/**
	 * Chooses between the detailed confirmation messages and the generic one; mostrarTotales
	 * always sets it to true.
	 */
	private var gbMostrarVentas = true
	internal val printSize = PRINT_SIZE
	private val numeroCaracteres = Globales.NUMERO_C
	private lateinit var tvNumericImporte: TextView
	private lateinit var handlerKey: Handler
	private lateinit var handlerKeyOff: Handler
	/**
	 * Created during construction on the main thread, so it runs there; this lets showState post a
	 * Toast even when queState is called from the background thread started in onCreate.
	 */
	private val myHandle: Handler = object : Handler() {
		override fun handleMessage(msg: Message) {
			if (msg.what == 0)
				showState()
		}
	}

	companion object {
		const val PRINT_FONT = "DroidSansMono.ttf"
		private const val PRINT_SIZE = 18

		private const val KEY_UP = 0
		private const val KEY_DOWN = 1
		private const val MSG_KEY_NUMBER = 1
		private const val MAX_KEY = 49
	}

	private lateinit var scrollView: ScrollView

	/**
	 * Must run before any printing, because every printerString call passes the path of the copied
	 * font file.
	 */
	private fun init() {
		copy(PRINT_FONT)
	}

	/**
	 * Builds the font path inside the app's private files directory, under a "ttf" subfolder.
	 */
	fun getTtfPath(name: String): String {
		return this.filesDir.absolutePath + File.separator + "ttf" + File.separator + name
	}

	/**
	 * Copies an asset into the ttf folder only when the target file does not exist yet, so later
	 * launches reuse the file already there; errors are only printed.
	 */
	fun copy(name: String) {
		val to = getTtfPath(name)
		val toFile = File(to)
		val dir = toFile.parentFile
		if (!dir.exists())
			dir.mkdir()

		try {
			if (!toFile.exists()) {
				toFile.createNewFile()
				val `is` = this.resources.assets.open(name)
				val fos = FileOutputStream(toFile)
				var len: Int
				val buffer = ByteArray(0x1C00)
				// read returns -1 at the end of the stream, which ends the loop.
				while (true) {
					len = `is`.read(buffer)
					if (len <= 0)
						break
					fos.write(buffer, 0, len)
				}
				fos.close()
				`is`.close()
			}
		}
		catch (ex: Exception) {
			ex.printStackTrace()
		}

	}

	/**
	 * Stores the printer state and posts message 0 so that showState runs on the main thread; the
	 * raw code is also returned to the caller.
	 */
	fun queState() : Int {
		this.printStatus = PtUtil.quePrinterState()
		myHandle.sendEmptyMessage(0)

		return this.printStatus
	}

	/**
	 * Maps the status code to a short text; it stays silent when the state is 0 and shows "Not
	 * available" for codes outside the table.
	 */
	private fun showState() {
		var s = "Not available"
		when (printStatus)
		{
			0 -> s = "normal"
			1 -> s = "no paper"
			2 -> s = "over heat"
			3 -> s = "over heat or no paper"
			-1 -> s = "not found"
			-2 -> s = "time out"
		}

		if (printStatus != 0)
			Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
	}

	/**
	 * Reads its totals from ventaViewModel.cajas, rTotBilletes and rSaldoDeCaja, so cerrarCaja has
	 * to set those first; nothing is printed unless queState reports 0.
	 */
	fun imprimirCierreDeCaja(ventaViewModel: VentaViewModel, tieneCAEAPendientes: Boolean) {
		// Primero verificar el estado de la impresora
		val status = queState()
		if (status != 0) // 0 significa normal
			return

		// Iniciar impresión
		imprimirTitulo("CIERRE DE CAJA")
		imprimirDivisor()
		
		// Encabezado
		imprimirLinea("PUNTO DE VENTA ${localPOS.idPV.toString().padStart(4, '0')}")
		imprimirLinea("Cajero: ${localPOS.usuario}")
		imprimirDivisor()
		
		// Detalle de caja
		imprimirTextoIzquierdaDerecha("SALDO INICIAL", Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldoinicial))
		// Total sales add every payment type, with the nullable totals treated as 0; for example
		// 1000 cash + 400 cards + 100 credit gives 1500.
		val totventas: Double = ventaViewModel.cajas!!.rtotefectivo + 0.0 + ventaViewModel.cajas!!.rtottarjetas + (ventaViewModel.cajas!!.rtotmercadopago ?: 0.0) + ventaViewModel.cajas!!.rtotacredito + (ventaViewModel.cajas!!.rtotcheques ?: 0.0) + (ventaViewModel.cajas!!.rtottransferencias ?: 0.0)
		imprimirTextoIzquierdaDerecha("TOTAL VENTAS", Globales.formatearDecimales(totventas))
		imprimirTextoIzquierdaDerecha(" Efectivo",Globales.formatearDecimales(ventaViewModel.cajas!!.rtotefectivo))
		imprimirTextoIzquierdaDerecha(" Tarjetas", Globales.formatearDecimales(ventaViewModel.cajas!!.rtottarjetas))
		imprimirTextoIzquierdaDerecha(" Mercado Pago", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmercadopago ?: 0.0))
		imprimirTextoIzquierdaDerecha(" A Cuenta Cte.", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotacredito))
		imprimirTextoIzquierdaDerecha(" Cheques", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotcheques ?: 0.0))
		imprimirTextoIzquierdaDerecha(" Transferencias", Globales.formatearDecimales(ventaViewModel.cajas!!.rtottransferencias ?: 0.0))
		imprimirTextoIzquierdaDerecha("MOVIMIENTOS DE CAJA", Globales.formatearDecimales(ventaViewModel.cajas!!.rtotmovcaja))
		imprimirTextoIzquierdaDerecha("SALDO DE CAJA", Globales.formatearDecimales(ventaViewModel.cajas!!.rsaldofinal ?: 0.0))
		imprimirLinea(Globales.repetirCaracter('-', numeroCaracteres))
		imprimirTextoIzquierdaDerecha("ARQUEO DE BILLETES", Globales.formatearDecimales(ventaViewModel.rTotBilletes))
		// Printed as counted cash minus balance, the same sign rule as rDiferencia: 950 counted
		// against 1000 prints -50.
		imprimirLinea(
            Globales.textoIzquierdaDerecha(
                "DIFERENCIA SALDO CON ARQUEO",
                Globales.formatearDecimales(ventaViewModel.rTotBilletes - ventaViewModel.rSaldoDeCaja),
                numeroCaracteres, 8)
        )
		imprimirDivisor()
		
		// Pie de página

		imprimirLinea("Operador: ${localPOS.usuario}")
		imprimirLinea("Impreso: ${Globales.toFechaTicket(Globales.now())}")
		
		// The flag comes from the count of sales still waiting for CAEA receipts, which is read in
		// cerrarCaja.
		if(tieneCAEAPendientes)
			imprimirLinea("AVISO: TIENE CAEAS PENDIENTES DE INFORMAR")

		// Avanzar papel
		imprimirLineas(5)
	}

    // ========== FUNCIONES DE FORMATO ==========

    /**
     * Imprimir una línea de texto, partida en varias si excede el ancho
     */
    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START)
    {
        // An empty text prints nothing, not even a blank line.
        if (texto.isEmpty())
            return

        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, gravedad) { linea ->
            PtUtil.printerString(linea + "\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    /**
     * Dividir el texto en líneas por palabras y alinear cada una
     */
    private fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (String) -> Unit
    )
    {
        // Greedy word wrap: a word moves to a new line when the current line length plus the word
        // plus one space would pass the width. With width 10, "CIERRE DE CAJA" gives "CIERRE DE"
        // (9) and then "CAJA". A word longer than the width is never split.
        var sLinea = ""
        for (palabra in texto.split(" "))
        {
            if (sLinea.length + palabra.length + 1 > totalCaracteres)
            {
                agregarLineaAlineada(sLinea, gravedad, totalCaracteres, functionImprimir)
                sLinea = ""
            }

            sLinea += if (sLinea.isEmpty())
                palabra
            else
                " $palabra"
        }
        // Flushes the last partial line, which the loop only holds in sLinea.
        if (sLinea.isNotEmpty())
        {
            agregarLineaAlineada(sLinea, gravedad, totalCaracteres, functionImprimir)
        }
    }

    /**
     * Pads one line by hand for center or end alignment; any other gravity, START included, leaves
     * the text as it is. The text is never cut to fit.
     */
    private fun agregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        functionImprimir: (String) -> Unit
    )
    {
        var sLinea = linea
        var iCaracteres = 0

        when (gravedad)
        {
            Gravity.CENTER ->
            {
                // Centering puts half the free space on the left: width 10 and "CAJA" (4) give
                // (10-4)/2 + 4 = 7, so padStart(7) yields three spaces before the word.
                iCaracteres = totalCaracteres - linea.length
                iCaracteres = (iCaracteres / 2) + linea.length
                sLinea = sLinea.padStart(iCaracteres)
            }
            Gravity.END ->
            {
                sLinea = sLinea.padStart(totalCaracteres)
            }
        }
        functionImprimir(sLinea)
    }

    /**
     * Imprimir título centrado en negrita
     */
    private fun imprimirTitulo(texto: String)
    {
        // Bold and align type are set before the lines and reset afterwards, so later lines print
        // with the defaults.
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        imprimirTextoAlineadoMultilinea(texto, numeroCaracteres, Gravity.CENTER) { linea ->
            PtUtil.printerString(linea + "\n", printSize, getTtfPath(PRINT_FONT))
        }
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * Imprimir texto alineado izquierda-derecha
     */
    private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String, iCaracteresDerecha: Int = 8)
    {
        // Globales.textoIzquierdaDerecha builds the full-width row; iCaracteresDerecha is passed
        // to it unchanged.
        val linea = Globales.textoIzquierdaDerecha(izquierda, derecha, numeroCaracteres, iCaracteresDerecha)
        PtUtil.printerString(linea + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Imprimir total en negrita
     */
    private fun imprimirTotal(texto: String)
    {
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        PtUtil.printerString(texto + "\n", printSize, getTtfPath(PRINT_FONT))
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * Imprimir línea divisora
     */
    private fun imprimirDivisor()
    {
        // A row of dashes as wide as numeroCaracteres.
        val division = "-".repeat(numeroCaracteres)
        PtUtil.printerString(division + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Imprimir línea doble divisora
     */
    private fun imprimirDobleDivisor()
    {
        val division = "=".repeat(numeroCaracteres)
        PtUtil.printerString(division + "\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Imprimir código QR
     */
    private fun imprimirQR(texto: String)
    {
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto, 4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n", printSize, getTtfPath(PRINT_FONT))
    }

    /**
     * Imprimir el nombre de fantasía (o la razón social) como título
     */
    private fun imprimirBitmap(bitmap: Bitmap)
    {
        // Prints the trade name as a centered title, or the legal name when the trade name is
        // null, or nothing printable when both are null.
        imprimirTitulo(localPOS.nombreFantasia ?: localPOS.razonSocial ?: "")
    }

    /**
     * Avanzar papel (líneas vacías)
     */
    private fun imprimirLineas(cantidad: Int)
    {
        // Each iteration prints one empty line; a count of 0 or less prints nothing.
        for (i in 0 until cantidad)
        {
            PtUtil.printerString("\n", printSize, getTtfPath(PRINT_FONT))
        }
    }

    /**
     * Obtener el punto de venta, priorizando el de CAEA si existe
     */
    private fun obtenerPV(venta: Ventas): Int
    {
        // The CAEA point of sale is used only when it is set and positive; otherwise the sale's
        // regular idpv is returned.
        return if (venta.idpvcaea != null && venta.idpvcaea!! > 0)
            venta.idpvcaea!!
        else
            venta.idpv
    }

	private fun sumarTotalesTarjetaEnTarjeta(tarjeta: List<Tarjetas>): Double {
		// Sums totalConCoeficiente over every entry whose tipo is not exactly "efectivo"; an empty
		// list gives 0.0.
		return tarjeta.filter { it.tipo != "efectivo" }.sumOf { it.totalConCoeficiente }
	}

    private fun	desplazarArriba()
    {
        // Desplazar hacia arriba en el ScrollView
        scrollView.smoothScrollBy(0, -200)
    }

    private fun desplazarAbajo()
    {
        // Desplazar hacia abajo en el ScrollView
        scrollView.smoothScrollBy(0, 200)
    }

    /**
     * Bound to a SAM4S key; on other devices the BACK key deletes a character instead, as set in
     * onKeyDown.
     */
    private fun volverAtras()
    {
        // Funcionalidad del botón atrás
        onBackPressed()
    }

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Off SAM4S the hardware BACK key deletes the last character of the amount instead of
		// leaving the screen, and DEL clears the amount to "0".
		if (!Globales.esSAM4S()) {
			when (keyCode) {
				KeyEvent.KEYCODE_BACK -> {
					insertarBorrar()
					return true
				}

				KeyEvent.KEYCODE_DEL -> {
					insertarLimpiar()
					return true
				}
			}
		}

		return super.onKeyDown(keyCode, event)
	}

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean
    {
        // Off SAM4S, digits and separators are handled on key release; ENTER and SPACE act like
        // tapping Aceptar. Keys not listed here go to the default handling.
        if (!Globales.esSAM4S())
        {
            when (keyCode)
            {
                KeyEvent.KEYCODE_1 -> {
                    insertarNumero("1")
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    insertarNumero("2")
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    insertarNumero("3")
                    return true
                }
                KeyEvent.KEYCODE_4 -> {
                    insertarNumero("4")
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    insertarNumero("5")
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    insertarNumero("6")
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    insertarNumero("7")
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    insertarNumero("8")
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    insertarNumero("9")
                    return true
                }
                KeyEvent.KEYCODE_0 -> {
                    insertarCero()
                    return true
                }
                KeyEvent.KEYCODE_COMMA -> {
                    insertarPunto()
                    return true
                }
                KeyEvent.KEYCODE_NUMPAD_DOT -> {
                    insertarPunto()
                    return true
                }
                KeyEvent.KEYCODE_ENTER -> {
                    contentBinding.buttonAceptar.performClick()
                    return true
                }
                KeyEvent.KEYCODE_SPACE -> {
                    contentBinding.buttonAceptar.performClick()
                    return true
                }
                KeyEvent.KEYCODE_NUMPAD_COMMA -> {
                    insertarPunto()
                    return true
                }
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    // Manejo de las teclas físicas del SAM4S según su código
    private fun handleKeyPress(keyVal: String) {
        // The codes are two-digit strings built by handlerKeyOff from the scan listener's key
        // code, so code 9 arrives as "09" and confirms. Codes not listed are ignored.
        when (keyVal) {
            "09" ->
            {
                contentBinding.buttonAceptar.performClick()
            }
            "38" ->
            {
                insertarNumero("1")
            }
            "39" ->
            {
                insertarNumero("2")
            }
            "40" ->
            {
                insertarNumero("3")
            }
            "41" ->
            {
                insertarNumero("4")
            }
            "42" ->
            {
                insertarNumero("5")
            }
            "31" ->
            {
                insertarNumero("6")
            }
            "32" ->
            {
                insertarNumero("7")
            }
            "34" ->
            {
                insertarNumero("8")
            }
            "33" ->
            {
                insertarNumero("9")
            }
            "35" ->
            {
                insertarPunto()
            }
            "36" ->
            {
                insertarLimpiar()
            }
            "37" ->
            {
                insertarCero()
            }
            "10" ->
            {
                contentBinding.buttonAceptar.performClick()
            }
            "21" ->
            {
                desplazarArriba()
            }
            "22" ->
            {
                desplazarAbajo()
            }
            "23" ->
            {
                volverAtras()
            }
        }
    }

    /**
     * Appends a digit and rewrites the text from the parsed value, clamped to 0..999999999. "12"
     * plus "3" becomes 123. "12." plus "5" becomes 12.5, then "12.50", then "12.5". A trailing
     * separator such as "12." is kept so that decimals can follow. While primerIngreso is set or
     * the text is "0", the key replaces the text.
     */
    fun insertarNumero(num: String) {
        val numString = tvNumericImporte.text.toString()
        if ((primerIngreso == false) && (numString != "0"))
        {
            val newval = "$numString$num"
            var dValue = GetDecimalStringAnyLocaleAsDouble(newval)
            if (dValue < 0)
                dValue = 0.0
            if (dValue > 999999999.0)
                dValue = 999999999.0
            if (newval.indexOf(separatorChar) == -1)
            {
                tvNumericImporte.text = "${dValue.toLong()}"
            }
            else
            {
                // Without this case, formatting "12." would yield "12.0" and the typed separator
                // would be lost.
                if (newval.indexOf(separatorChar) == newval.length - 1)
                    tvNumericImporte.text = "${dValue.toLong()}$separatorChar"
                else
                    tvNumericImporte.text = formatearDecimalesSinCeroFinal(dValue)
            }
        }
        else
        {
            primerIngreso = false
            tvNumericImporte.text = num
        }
    }

    /**
     * A value containing '.' is parsed directly. Otherwise the default-locale DecimalFormat is
     * tried first; on a ParseException commas become dots and the value is parsed again. Empty or
     * unparseable input gives 0.0.
     */
    fun GetDecimalStringAnyLocaleAsDouble(value: String): Double
    {
        val dReturn: Double = 0.0
        if (value.isEmpty())
            return dReturn
        else if (value.indexOf('.') != -1)
        {
            return try
            {
                 value.toDouble()
            } catch (ex: NumberFormatException)
            {
                0.0
            }
        }
        var number = 0.0
        val formatter = DecimalFormat.getInstance(Locale.getDefault())
        number = try
        {
            val returnValue = formatter.parse(value)
            returnValue!!.toDouble()
        } catch (ex: ParseException)
        {
            val newval = value.replace(Regex(","), ".")
            try
            {
                newval.toDouble()
            }
            catch (ex2: NumberFormatException)
            {
                0.0
            }
        }
        return number
    }

    /**
     * Formats to two decimals and drops only one trailing zero from the fraction: 12.5 gives
     * "12.50" and then "12.5", 12.0 gives "12.0", and 12.34 stays "12.34".
     */
    fun formatearDecimalesSinCeroFinal(monto: Double): String
    {
        // Both the format and the separator lookup use Locale.US, so the text keeps the dot that
        // insertarNumero looks for (separatorChar) and the split matches it.
        var valor = String.format(Locale.US, "%.2f", monto) // Formato con 2 decimales
        // Verificar si el valor termina en 0 y eliminarlo
        val sep = DecimalFormatSymbols.getInstance(Locale.US)
        val separator = sep.decimalSeparator
        val partes = valor.split(separator)

        // The check requires exactly two fraction digits, so the integer part is never touched.
        if (partes.size > 1 && partes[1].length == 2 && partes[1].endsWith('0'))
            valor = valor.substring(0, valor.length - 1)

        return valor
    }

    /**
     * Adds the separator only once. On the first entry the text becomes "0." and an empty text
     * also becomes "0."; when a separator is already there the key does nothing.
     */
    fun insertarPunto()
    {
        val cadena = tvNumericImporte.text.toString()
        if (primerIngreso == true)
            insertarNumero("0$separatorChar")
        else if (cadena.indexOf(separatorChar) == -1)
        {
            if (cadena.isEmpty())
                tvNumericImporte.text = "0$separatorChar"
            else
                insertarNumero("$separatorChar")
        }
    }

    /**
     * On the first entry, or when the text is empty, the zero comes with a separator ("0."), so
     * that decimals follow right after.
     */
    fun insertarCero()
    {
        val numerico = tvNumericImporte.text.toString()
        if (primerIngreso == true || (numerico.isEmpty()))
        {
            insertarNumero("0$separatorChar")
        }
        else insertarNumero("0")
    }

    /**
     * Resets the text to "0", which insertarNumero treats as replaceable, but primerIngreso is
     * left as it is.
     */
    fun insertarLimpiar()
    {
        tvNumericImporte.text = "0"
    }

    /**
     * Clears primerIngreso so that later digits are appended to the shortened text; an empty text
     * is left unchanged.
     */
    fun insertarBorrar()
    {
        val numerico = tvNumericImporte.text.toString()
        if (primerIngreso == true)
            primerIngreso = false
        if (numerico.isNotEmpty())
        {
            tvNumericImporte.text = numerico.substring(0, numerico.length - 1)
        }
    }

	/**
	 * Writes the closing data into the register. The final balance is balance plus difference,
	 * which equals the counted cash: 1000 + (-50) = 950. The view model fields are set here
	 * because imprimirCierreDeCaja reads them.
	 */
	private fun cerrarCaja() {
		caja!!.fcierre = Globales.nowString()
		caja!!.soperadorcierre = localPOS.usuario
		caja!!.rsaldofinal = rSaldoDeCaja + rDiferencia
		caja!!.rtotefectivo = rVentaEfectivo
		caja!!.rtottarjetas = rVentaTarjeta
        caja!!.rtotmercadopago = rVentaMercadoPago
		caja!!.rtotacredito = rVentaACredito
		caja!!.rdiferencia = rDiferencia
		caja!!.rtotmovcaja = rTotMovCaja
        caja!!.rtottransferencias = rVentaTransferencia
		caja!!.updatedon = null
		ventaViewModel.cajas = caja
		ventaViewModel.rTotBilletes = rTotBilletes
		ventaViewModel.rSaldoDeCaja = rSaldoDeCaja
		// The database update runs first, then the other open registers are closed, and the
		// counted amount is passed to Globales.abrirCaja. Only after that is the result set and
		// the screen finished on the UI thread.
		GlobalScope.launch {
			cajasDao.actualizarCaja(caja!!)
			cajasDao.cerrarCajasAbiertas(Globales.nowString(), localPOS.usuario, idcaja, localPOS.idPV)
			Globales.abrirCaja(this@CierreDeCajaActivity, (rSaldoDeCaja + rDiferencia))

			// Solo para SAM4S: imprimir el cierre
			if (Globales.esSAM4S())
			{
				lifecycleScope.launch(Dispatchers.IO) {
					// Counts the sales that still need CAEA receipts; any count above zero adds a
					// warning line to the ticket.
					val pendientesCAEA = ExpressRoomDatabase.getDatabase(this@CierreDeCajaActivity)!!.ventasDao().traerCountVentasParaRecibosCAEA()
					imprimirCierreDeCaja(ventaViewModel, pendientesCAEA > 0)
				}
			}
			runOnUiThread {
				Toast.makeText(this@CierreDeCajaActivity, getString(R.string.cash_close_cash_closed), Toast.LENGTH_SHORT).show()
				setResult(Activity.RESULT_OK, Intent())
				finish()
			}
		}
	}

	private fun actualizarTotales(){
	    // All queries run in one coroutine, so each total is set before rSaldoDeCaja is computed.
	    // A null total counts as 0.0. Example: initial 500 + cash 1200 + movements -200 gives
	    // 1500.
	    GlobalScope.launch {
            rSaldoInicial = caja!!.rsaldoinicial
            rVentaEfectivo = cajasDao.obtenerSaldoVentaEfectivoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaTarjeta = cajasDao.obtenerSaldoVentaTarjetaCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaMercadoPago = cajasDao.obtenerSaldoVentaMercadoPagoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaACredito = cajasDao.obtenerSaldoVentaACreditoCajaAbierta(localPOS.idPV) ?: 0.0
            rVentaTransferencia = cajasDao.obtenerSaldoVentaTransferenciasCajaAbierta(localPOS.idPV) ?: 0.0
            rTotMovCaja = 0.0
            val arMovCaja: List<ObtenerMovCaja> = cajasDao.obtenerMovCaja(idcaja, localPOS.idPV)
            for (m: ObtenerMovCaja in arMovCaja) {
                // Null movement balances become 0.0 in the list itself, which is why the adapter
                // filter below can compare saldo without a null check.
                if (m.saldo == null)
                    m.saldo = 0.0
                rTotMovCaja += m.saldo!!
            }
            rSaldoDeCaja = (rSaldoInicial + rVentaEfectivo + rTotMovCaja)
			val date = Globales.fromISO8601UTC(caja!!.finicio)
            // Expects toFechaTicket to return the date and the time separated by a space, and
            // splits them into the two labels.
            val spDate = Globales.toFechaTicket(date!!).split(" ")
            val fecha = spDate[0]
            val hora = spDate[1]
            runOnUiThread {
				contentBinding.textViewFecha.text = fecha
				contentBinding.textViewHora?.text = hora
				// The list shows only movements with a non-zero balance and a non-empty type, but
				// rTotMovCaja above still adds them all.
				adapter.setItems(arMovCaja.filter { it.saldo!=0.0 && !it.sTipoMovCaja.isNullOrEmpty() })
				mostrarTotales()
				setDataToPieChartIngresos()
			}
        }
    }

	private fun mostrarTotales(){
		// Always set to true here, so all the sales layouts are shown and the detailed
		// confirmation messages are used.
		gbMostrarVentas = true
		runOnUiThread{
			contentBinding.layoutVentas.visibility = if (gbMostrarVentas) View.VISIBLE else View.GONE
			contentBinding.layoutTarjetas.visibility = if (gbMostrarVentas) View.VISIBLE else View.GONE
			contentBinding.layoutEfectivo.visibility = if (gbMostrarVentas) View.VISIBLE else View.GONE
			contentBinding.layoutSaldoDeCaja.visibility = if (gbMostrarVentas) View.VISIBLE else View.GONE
            contentBinding.layoutTransferencia?.visibility = if (gbMostrarVentas) View.VISIBLE else View.GONE

			contentBinding.textViewSaldoInicial.text = getString(R.string.sales_title_total_num, caja!!.rsaldoinicial)
			contentBinding.textViewVentas.text = getString(R.string.sales_title_total_num, rVentaEfectivo)
			contentBinding.textViewEfectivo.text = getString(R.string.sales_title_total_num, rVentaEfectivo)
			contentBinding.textViewNombre.text = getString(R.string.sales_title_total_num, rVentaTarjeta)
            contentBinding.textViewMercadoPago.text = getString(R.string.sales_title_total_num, rVentaMercadoPago)
            contentBinding.textViewTransferencia?.text = getString(R.string.sales_title_total_num, rVentaTransferencia)
			contentBinding.textViewSaldoDeCaja.text = getString(R.string.sales_title_total_num, rSaldoDeCaja)
			contentBinding.textViewMovimientosDeCaja.text = getString(R.string.sales_title_total_num, rTotMovCaja)
		}
	}

    /**
     * A non-zero difference is first recorded as a cash movement with the signed amount. Its type
     * id is the lowest id of type 4 for a surplus or type 3 for a shortage. cerrarCaja is only
     * called after the insert returns.
     */
    fun cerrandoCaja(){
		GlobalScope.launch {
			var tipoMovCaja: String
			var texto2: String
			var idtipomovcaja: String
			if (rDiferencia > 0) {
				texto2 = getString(R.string.cash_close_surplus)
				idtipomovcaja = tiposmovcajaDao.traerIdMinimoPorTipo(4)
				tipoMovCaja = tiposmovcajaDao.traerTipoMovCajaPorId(idtipomovcaja)
			} else if (rDiferencia < 0) {
				texto2 = getString(R.string.cash_close_missing)
				idtipomovcaja = tiposmovcajaDao.traerIdMinimoPorTipo(3)
				tipoMovCaja = tiposmovcajaDao.traerTipoMovCajaPorId(idtipomovcaja)
			} else {
				texto2= ""
				tipoMovCaja= ""
				idtipomovcaja = ""
			}

			// With no difference nothing is inserted, and the empty type strings set above are
			// never used.
			if (rDiferencia == 0.0)
				runOnUiThread {
					cerrarCaja()
				}
			else{
				movcajaDao.insertarMovcaja(
					Movcaja(
						UUID.randomUUID().toString(),
						localPOS.idEmpresa,
						idcaja,
						localPOS.idPV,
						Globales.nowString(),
						rDiferencia,
						null,
						"$tipoMovCaja DE CAJA",
						null,
						null,
						"T",
						"$texto2 DE CAJA EN CIERRE",
						"EFECTIVO",
						null,
						"F",
						idtipomovcaja,
						null,
						null,
						null,
						null,
						localPOS.usuario,
						Globales.nowString(),
						null,
						null,
						null,
						null,
						null
					)
				)

				runOnUiThread {
					cerrarCaja()
				}
			}
		}
	}

	/**
	 * Aceptar starts the close and Cancelar enables buttonAceptar again, since the accept handler
	 * disabled it before showing this dialog.
	 */
	private fun showDialog(sMensaje: String)
	{
		// Inflar el layout personalizado
		val layout = layoutInflater.inflate(R.layout.dialogo_alerta, null)

		// Obtener las vistas del layout
		val title = layout.findViewById<TextView>(R.id.tvTitulo)
		val mensaje = layout.findViewById<TextView>(R.id.tvMessage)
		val btnAceptar = layout.findViewById<MaterialButton>(R.id.btnAceptar)
		val btnCancelar = layout.findViewById<MaterialButton>(R.id.btnCancelar)

		// Configurar los textos
		title.text = getString(R.string.app_name)
		mensaje.text = sMensaje

		// Crear el diálogo
		val dialog = MaterialAlertDialogBuilder(this)
			.setView(layout)
			.create()

		// Configurar los botones
		btnAceptar.setOnClickListener {

			cerrandoCaja()
			dialog.dismiss()
		}

		btnCancelar.setOnClickListener {

			runOnUiThread {
				contentBinding.buttonAceptar.isEnabled = true
			}
			dialog.dismiss()
		}

		dialog.show()
	}

	/**
	 * Sets up the views and loads the open register. It also wires the buttons, checks for pending
	 * CAEA sales, starts the printer on SAM4S and builds the two key handlers.
	 */
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		binding = ActivityCierreDeCajaBinding.inflate(layoutInflater)
		contentBinding = binding.contentLayout
		setContentView(binding.root)

		val activity = this
		val context: Context = this
		binding.toolbarCierreZ.setNavigationOnClickListener {
			activity.onBackPressed()
		}

		scrollView = contentBinding.root.findViewById(R.id.scrollView)

        adapter = MovCajaCierreListAdapter(activity)
		contentBinding.recyclerview.adapter = adapter
		contentBinding.recyclerview.layoutManager = LinearLayoutManager(activity)
		tvNumericImporte = findViewById<TextView>(R.id.numericImporte)

		// On SAM4S the counted cash comes from the numeric text view instead of the edit text, and
		// the report button is hidden.
		if (Globales.esSAM4S())
		{
			binding.favReport.visibility = View.GONE
			tvNumericImporte.visibility = View.VISIBLE
			contentBinding.editTextTotalEnBilletes.visibility = View.GONE
		}

		localPOS = LocalPOS.getLocalPOS()
		cajasDao = ExpressRoomDatabase.getDatabase(context)!!.cajasDao()
		movcajaDao = ExpressRoomDatabase.getDatabase(context)!!.movcajaDao()
        tiposmovcajaDao = ExpressRoomDatabase.getDatabase(context)!!.tiposmovcajaDao()
		ventaViewModel = VentaViewModel.getVentaViewModel(application)

        // idcaja must be loaded before caja, and caja before actualizarTotales, which dereferences
        // caja; keeping them in one coroutine guarantees this order.
        GlobalScope.launch {
			idcaja = Globales.obtenerCajaAbierta(activity)
			caja = cajasDao.traerCaja(idcaja)
			actualizarTotales()
        }

        contentBinding.textViewPOS.text = localPOS.idPV.toString()
		contentBinding.buttonTarjetas.setOnClickListener {
			val intent = Intent(this, TotalTarjetasActivity::class.java)
			intent.putExtra("tipo", "Tarjeta")
			startActivity(intent)
		}
		contentBinding.buttonMercadoPago.setOnClickListener {
			val intent = Intent(this, TotalTarjetasActivity::class.java)
			intent.putExtra("tipo", "MercadoPago")
			startActivity(intent)
		}

        contentBinding.buttonTransferencia?.setOnClickListener {
            val intent = Intent(this, TotalTarjetasActivity::class.java)
            intent.putExtra("tipo", "Transferencia")
            startActivity(intent)
        }

		binding.favReport.setOnClickListener{
			val intent = Intent(this, InformesActivity::class.java)
			this.startActivity(intent)
		}

		// The button is disabled before validating, so repeated taps cannot start a second close.
		// It is enabled again only when validation fails or the dialog is cancelled.
		contentBinding.buttonAceptar.setOnClickListener {

			// En SAM4S se exige un monto ingresado por el teclado numérico
			if (Globales.esSAM4S())
			{
				val numString = tvNumericImporte.text.toString()
				// These literal checks catch only some ways of writing zero; other values still go
				// through the difference check below.
				if (numString.isEmpty() || numString=="0" || numString=="0.00")
				{
					Toast.makeText(this, getString(R.string.ingrese_el_monto_total_teclado_numerico), Toast.LENGTH_SHORT).show()
					return@setOnClickListener
				}
			}

			contentBinding.buttonAceptar.isEnabled = false

			// The SAM4S path parses with Globales.GetDecimalStringAnyLocaleAsDouble, not with this
			// class's own method of the same name.
			rTotBilletes = if (Globales.esSAM4S())
				Globales.GetDecimalStringAnyLocaleAsDouble(tvNumericImporte.text.toString())
			else
				contentBinding.editTextTotalEnBilletes.value
			rDiferencia = rTotBilletes - rSaldoDeCaja
			// An empty count is rejected unless the expected balance is also zero; for example, 0
			// counted against 1500 is refused.
			if (rTotBilletes == 0.0 && rDiferencia!=0.0)
			{
				Toast.makeText(this,getString(R.string.cash_close_no_tickets_loaded), Toast.LENGTH_SHORT).show()
				contentBinding.buttonAceptar.isEnabled = true
				return@setOnClickListener
			}

			var mensaje: String = getString(R.string.cash_close_confirm1)
			// SAM4S closes without a confirmation dialog; other devices choose a message from the
			// sign of the difference.
			if(Globales.esSAM4S()){
				cerrandoCaja()
			}else{
				if (gbMostrarVentas)
				{
					mensaje = if (rDiferencia > 0)
					{
						getString(R.string.cash_close_confirm2, rDiferencia)
					} else if (rDiferencia < 0)
					{
						getString(R.string.cash_close_confirm3, rDiferencia)
					} else {
						getString(R.string.cash_close_confirm1)
					}
				}
				else {
					if (rDiferencia != 0.0)
					{
						mensaje = getString(R.string.cash_close_confirm4)
					}
				}

				showDialog(mensaje)
			}
		}

		GlobalScope.launch {
			val db = ExpressRoomDatabase.getDatabase(this@CierreDeCajaActivity)!!
			val pendientesCAEA = db.ventasDao().traerCountVentasParaRecibosCAEA()
			runOnUiThread {
				binding.tvPendienteCAEA.visibility = if(pendientesCAEA > 0) View.VISIBLE else View.GONE
				binding.tvPendienteCAEA.isSelected = true
				binding.tvPendienteCAEA.isSingleLine = true
			}
		}
		// The result is discarded; printing uses the font file that init copies.
		Typeface.createFromAsset(assets, PRINT_FONT)

		if (Globales.esSAM4S())
		{
			PtUtil.init()
		}

		if (Globales.esSAM4S())
			queState()
		// Waits one second before setting the print concentration and querying the state again;
		// this runs off the main thread, so showState is reached through myHandle.
		Thread {
			try
			{
				Thread.sleep(1000)
			} catch (e: InterruptedException)
			{
				e.printStackTrace()
			}
			if (Globales.esSAM4S())
			{ //initiate printParam
				PtUtil.setPrinterConcentration(1)
				queState()
			}
		}.start()
		init()

		// Configurar el handler para las teclas del SAM4S
		handlerKey = @SuppressLint("HandlerLeak")
		// First stage of SAM4S key handling: each key from the scan listener is re-posted to
		// handlerKeyOff with a 50 ms delay.
		object : Handler(Looper.getMainLooper()) {
			override fun handleMessage(msg: Message) {
				when (msg.what) {
					MSG_KEY_NUMBER -> if (Globales.esSAM4S()) {
						if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
							String.format("%02d", msg.arg1) // Ej. "05"
							val msgKeyOff = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER,msg.arg1,0)
							// Se reenvía la tecla con un retardo de 50 ms
							handlerKeyOff.sendMessageDelayed(msgKeyOff,50)
						}
					}
				}
			}
		}

		handlerKeyOff = @SuppressLint("HandlerLeak")
		// Second stage: the key code is formatted as two digits, for example 5 as "05", and
		// dispatched through handleKeyPress.
		object : Handler(Looper.getMainLooper()){
			override fun handleMessage(msg: Message) {
				when(msg.what){
					MSG_KEY_NUMBER -> if (Globales.esSAM4S()) {
						if (msg.arg1 >= 1 || msg.arg1 < MAX_KEY) {
							val key = String.format("%02d", msg.arg1) // Ej. "05"
							handleKeyPress(key)
						}
					}
				}
			}
		}
	}

    /**
     * Charts only cash, cards and Mercado Pago; the entry indexes 0 to 2 match the order of the
     * labels in arrayEtiquetas.
     */
    private fun setDataToPieChartIngresos()
    {
        val pieIngresos: PieChart? = contentBinding.pieIngresos

        val pieEntries = ArrayList<Entry>()
        pieEntries.add(Entry(rVentaEfectivo.toFloat(), 0))
        pieEntries.add(Entry(rVentaTarjeta.toFloat(), 1))
        pieEntries.add(Entry(rVentaMercadoPago.toFloat(), 2))

        // Asigno la descripcion del grafico
        if (pieIngresos != null)
        {
            pieIngresos.setDescription("")
        }

        // Defino los datos
        val setComp = PieDataSet(pieEntries, "")
        setComp.setDrawValues(false)

        val arrayEtiquetas = ArrayList<String>()
        arrayEtiquetas.add("Efectivo")
        arrayEtiquetas.add("Tarjetas")
        arrayEtiquetas.add("Mercado Pago")

        val pieData = PieData(arrayEtiquetas, setComp)

        if (pieIngresos != null)
        {
            pieIngresos.data = pieData
        }

        // Oculto el nombre de las etiquetas dentro del circulo
        if (pieIngresos != null)
        {
            pieIngresos.setDrawSliceText(false)
        }

        // Defino los colores
        setComp.setColors(ColorTemplate.COLORFUL_COLORS)
    }

    override fun onResume()
    {
        super.onResume()

        // Aca se realiza la escucha si se usa SAM4S para las teclas
        if (Globales.esSAM4S())
        // The listener is registered only while the screen is resumed and is removed in onPause.
        // Each result is a JSON array of objects with a code and an action.
        PtUtil.setScanListener(object : ScanListener
        {
            override fun onResult(res: Int, result: String)
            {

                if (result.isEmpty())
                {
                    return;
                }

                try
                {
                    val objArray = JSONArray(result)
                    for (i in 0 until objArray.length())
                    {
                        val obj = objArray.getJSONObject(i)
                        val code = obj.getInt("code")
                        val action = obj.getInt("action")
                        // Only entries with action 0 and a code from 1 to 48 are forwarded, so
                        // each key is handled once.
                        if (code > 0 && code < MAX_KEY && action == 0)
                        {
                            val msgKeyDown = handlerKey.obtainMessage(MSG_KEY_NUMBER,code,0)
                            handlerKey.sendMessage(msgKeyDown)
                        }
                    }
                } catch (e: JSONException)
                {
                    // Malformed JSON is rethrown as a RuntimeException instead of being ignored.
                    throw RuntimeException(e)
                }
            } // end onResult
        });
    }

    override fun onPause()
    {
        super.onPause()

        if (Globales.esSAM4S())
        // Removes the listener so that no key events reach this screen while it is paused.
        PtUtil.setScanListener(null)
    }
}
