package com.belnerel.express.registradora

import android.alx.PtUtil
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Ventas
import com.belnerel.express.ventastablet.Tarjetas

class RegistradoraActivity : AppCompatActivity() {

    val PRINT_SIZE: Int
    private lateinit var iconoBateria: ImageView
    private lateinit var localPOS : LocalPOS
    private val numeroCaracteres: Int
    private var sam4sTicketPrinter: Sam4sTicketPrinter? = null
    private var tarjetas = Tarjetas()

    /** Abre una sesión de impresión SAM4S si no hay una activa. */
    private fun beginSam4sTicketSession() {
        // An open session is reused, so a second begin call does not replace a printer that may
        // still hold queued lines.
        if (sam4sTicketPrinter == null) {
            val ttfPath = getTtfPath("DroidSansMono.ttf")
            sam4sTicketPrinter = Sam4sTicketPrinter(ttfPath, PRINT_SIZE)
        }
    }

    private fun endSam4sTicketSession() {
        sam4sTicketPrinter?.finish()
        // Once the session is cleared, every print helper falls back to direct PtUtil output.
        sam4sTicketPrinter = null
    }

    private fun imprimirLinea(texto: String, gravedad: Int = Gravity.START) {
        if (texto.isEmpty()) return
        // While a session is open, lines go to the session and the early return skips the direct
        // PtUtil path.
        sam4sTicketPrinter?.let { sp ->
            imprimirTextoAlineadoMultilinea(
                texto,
                numeroCaracteres,
                gravedad
            ) { linea -> sp.appendLine(linea, gravedad, false) }
            return
        }
        imprimirTextoAlineadoMultilinea(
            texto,
            numeroCaracteres,
            gravedad
        ) { linea ->
            PtUtil.setPrinterAlignType(
                when (gravedad) {
                    Gravity.CENTER -> 1
                    Gravity.END -> 2
                    else -> 0
                }
            )
            PtUtil.printerString(linea + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
            // Alignment is reset to left after each line so that later direct prints are not
            // affected.
            PtUtil.setPrinterAlignType(0)
        }
    }

    private fun imprimirTextoAlineadoMultilinea(
        texto: String,
        totalCaracteres: Int,
        gravedad: Int,
        functionImprimir: (linea: String) -> Unit
    ) {
        // The text is split on single spaces only. A word longer than the width is never cut and
        // is emitted on a line of its own.
        val palabras = texto.split(" ") // dividir por palabras
        var lineaActual = ""

        for (palabra in palabras) {
            // Si agregar la palabra a la línea actual no excede el límite, se agrega
            if (lineaActual.length + palabra.length + 1 <= totalCaracteres) {
                lineaActual += (if (lineaActual.isEmpty()) "" else " ") + palabra
            } else {
                // La línea actual llega al límite; la imprimimos y empezamos una nueva
                agregarLineaAlineada(
                    lineaActual,
                    gravedad,
                    totalCaracteres,
                    functionImprimir
                )
                lineaActual = palabra
            }
        }
        // Imprimir la última línea si tiene contenido
        if (lineaActual.isNotEmpty()) {
            agregarLineaAlineada(
                lineaActual,
                gravedad,
                totalCaracteres,
                functionImprimir
            )
        }
    }

    private fun agregarLineaAlineada(
        linea: String,
        gravedad: Int,
        totalCaracteres: Int,
        functionImprimir: (linea: String) -> Unit
    ) {
        var lineaAlineada = linea
        when (gravedad) {
            Gravity.CENTER -> {
                // Integer division puts the odd space on the right, and the right side is not
                // padded. For example, a 10-character line at width 32 has 22 spare spaces and
                // gets 11 on the left.
                val espaciosTotales = totalCaracteres - lineaAlineada.length
                lineaAlineada = lineaAlineada.padStart(lineaAlineada.length + espaciosTotales / 2)
            }
            Gravity.END -> {
                // padStart never truncates, so a line already at full width is printed unchanged.
                lineaAlineada = lineaAlineada.padStart(totalCaracteres)
            }
        }

        functionImprimir(lineaAlineada)
    }

    private fun imprimirTitulo(texto : String){
        sam4sTicketPrinter?.let { sp ->
            imprimirTextoAlineadoMultilinea(
                texto,
                numeroCaracteres,
                Gravity.CENTER
            ) { linea -> sp.appendLine(linea, Gravity.CENTER, true) }
            // Bold is switched off after the title so that the following lines print normally.
            sp.setBold(false)
            return
        }
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(1)
        imprimirTextoAlineadoMultilinea(
            texto,
            numeroCaracteres,
            Gravity.CENTER,
            imprimirTexto@{ linea ->
                PtUtil.printerString(linea + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf")) })

        // Alignment and bold are restored so that the next direct prints are left-aligned and not
        // bold.
        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    /**
     * The right-hand column is 8 characters wide unless a width is passed in.
     */
    private fun imprimirTextoIzquierdaDerecha(texto : String, texto2 : String, ICaracteresDerecha : Int = 8){
        val textoAImprimir = Globales.textoIzquierdaDerecha(texto,texto2, numeroCaracteres, ICaracteresDerecha)
        sam4sTicketPrinter?.let {
            it.appendLine(textoAImprimir, Gravity.START, false)
            return
        }
        PtUtil.printerString(textoAImprimir + "\n",PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))
    }


    private fun imprimirTotal(texto : String){
        sam4sTicketPrinter?.let { sp ->
            sp.appendLine(texto, Gravity.START, true)
            sp.setBold(false)
            return
        }
        PtUtil.setPrinterBold(true)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString(texto + "\n",PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))

        PtUtil.setPrinterAlignType(0)
        PtUtil.setPrinterBold(false)
    }

    private fun imprimirDivisor(){
        val divisor = "-".repeat(numeroCaracteres)
        sam4sTicketPrinter?.let {
            it.appendLine(divisor, Gravity.START, false)
            return
        }
        PtUtil.printerString(divisor + "\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
    }

    private fun imprimirQR(texto : String){
        sam4sTicketPrinter?.let { sp ->
            sp.flushBeforeExternalCommand()
            sp.setAlignRaw(1)
            sp.setBold(false)
            PtUtil.printQR(texto, 4)
            sp.setAlignRaw(0)
            sp.appendBlankLine()
            return
        }
        PtUtil.setPrinterAlignType(1)
        PtUtil.printQR(texto,4)
        PtUtil.setPrinterAlignType(0)
        PtUtil.printerString("\n" ,PRINT_SIZE,getTtfPath("DroidSansMono.ttf"))
    }

    private fun imprimirBitmap(bmp : Bitmap){
        // Without SAM4S the bitmap is not printed, and the business name is printed as a title
        // instead. An empty name prints no line.
        if(!Globales.esSAM4S()){
            val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
            imprimirTitulo(nombre)
            return
        }
        val sp = sam4sTicketPrinter
        try {
            sp?.flushBeforeExternalCommand()
            sp?.setAlignRaw(1)
            Log.d("RegistradoraActivity", "[SAM4S BITMAP] Imprimiendo bitmap: ${bmp.width}x${bmp.height}")
            // Alignment uses PtUtil only when there is no session. Otherwise the session's raw
            // alignment is used.
            if(sp == null) PtUtil.setPrinterAlignType(1)
            val retorno = PtUtil.printerPicture(bmp, -1, -1)
            if(sp == null) PtUtil.setPrinterAlignType(0) else sp.setAlignRaw(0)

            // PtUtil.printerPicture returning 0 means success. Any other code, or an exception,
            // falls back to the name title.
            if(retorno == 0) {
                Log.d("RegistradoraActivity", "[SAM4S BITMAP] ✅ Bitmap impreso exitosamente")
            } else {
                Log.w("RegistradoraActivity", "[SAM4S BITMAP] ⚠️ Error imprimiendo bitmap: $retorno, usando fallback")
                val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                imprimirTitulo(nombre)
            }
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "[SAM4S BITMAP] Error imprimiendo bitmap: ${e.message}")
            val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
            imprimirTitulo(nombre)
        }
    }

    private fun imprimirLineas(cantidad : Int){
        sam4sTicketPrinter?.let { sp ->
            repeat(cantidad) { sp.appendBlankLine() }
            return
        }
        repeat(cantidad) {
            PtUtil.printerString("\n", PRINT_SIZE, getTtfPath("DroidSansMono.ttf"))
        }
    }

    // Función para sumar los totales de las tarjetas
    private fun sumarTotalesTarjetaEnTarjeta(tarjetas: List<com.belnerel.express.ventastablet.Tarjetas>): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            // Solo sumar si NO es efectivo
            if (tarjeta.tipo != "efectivo") {
                total += tarjeta.totalConCoeficiente
            }
        }
        return total
    }

    // Función para obtener el PV correcto para CAEA
    private fun obtenerPV(venta: Ventas): Int {
        // idpvcaea is used only when it is set and greater than 0. A null, zero or negative value
        // falls back to idpv.
        return if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
            venta.idpvcaea!!
        } else {
            venta.idpv
        }
    }

    // Función para actualizar la UI de la batería
    private fun updateBatteryUI(batteryPct: Int, charging: Boolean) {
        if (charging) {
            iconoBateria.setImageResource(R.drawable.ic_baseline_battery_charging_full_24)
            iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.white))
        } else {
            iconoBateria.setImageResource(R.drawable.ic_baseline_battery_full_24)
            // Below 10% uses one color, 10 to 49% uses the accent color, and 50% and above uses
            // white. While charging the icon is always white.
            if (batteryPct < 10) {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.FondoBottomTotal))
            } else if (batteryPct < 50) {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
            } else {
                iconoBateria.setColorFilter(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Fuera de SAM4S, BACK se bloquea y DEL borra el importe o el ítem.
        if (Globales.esSAM4S()) {
            return super.onKeyDown(keyCode, event)
        }
        // BACK is consumed on key down as well as on key up, so it never closes the activity
        // outside SAM4S.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            borrarImporteOItem()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Teclado físico del equipo: cada tecla se asigna a una acción de la registradora
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return true
                KeyEvent.KEYCODE_N -> { navigateToPoint(); return true }
                // SPACE and Q both add PLU1. If no product is found, nothing is added.
                KeyEvent.KEYCODE_SPACE -> { obtenerProductoPLU("PLU1")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_J -> { borrarImporteOItem(); return true }
                // These keys are consumed without an action so that they do not reach the default
                // key handling.
                KeyEvent.KEYCODE_K -> return true
                KeyEvent.KEYCODE_V -> { navigateToCard(); return true }
                KeyEvent.KEYCODE_W -> { obtenerProductoPLU("PLU3")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_Z -> { abrirBuscadorRubro(); return true }
                KeyEvent.KEYCODE_COMMA -> return true
                KeyEvent.KEYCODE_ENTER -> { cobrar(); return true }
                KeyEvent.KEYCODE_DEL -> { borrarImporteOItem(); return true }
                KeyEvent.KEYCODE_NUMPAD_DOT, KeyEvent.KEYCODE_NUMPAD_COMMA -> return true
                // Pad numérico
                KeyEvent.KEYCODE_0 -> { clickPopupNumerico("0"); return true }
                KeyEvent.KEYCODE_1 -> { clickPopupNumerico("1"); return true }
                KeyEvent.KEYCODE_2 -> { clickPopupNumerico("2"); return true }
                KeyEvent.KEYCODE_3 -> { clickPopupNumerico("3"); return true }
                KeyEvent.KEYCODE_4 -> { clickPopupNumerico("4"); return true }
                KeyEvent.KEYCODE_5 -> { clickPopupNumerico("5"); return true }
                KeyEvent.KEYCODE_6 -> { clickPopupNumerico("6"); return true }
                KeyEvent.KEYCODE_7 -> { clickPopupNumerico("7"); return true }
                KeyEvent.KEYCODE_8 -> { clickPopupNumerico("8"); return true }
                KeyEvent.KEYCODE_9 -> { clickPopupNumerico("9"); return true }
                KeyEvent.KEYCODE_A -> { comprobanteFisico(); return true }
                KeyEvent.KEYCODE_B -> { navigateToQR(); return true }
                KeyEvent.KEYCODE_C -> return true
                // Flechas de navegación
                KeyEvent.KEYCODE_D -> { itemArriba(); return true }
                KeyEvent.KEYCODE_P -> return true
                KeyEvent.KEYCODE_Q -> { obtenerProductoPLU("PLU1")?.let { agregarItem(it) }; return true }
                KeyEvent.KEYCODE_R -> { navigateToRecargo(); return true }
                KeyEvent.KEYCODE_S -> { itemAbajo(); return true }
                KeyEvent.KEYCODE_T -> { navigateToDiscount(); return true }
            }
        }

        // Procesamiento de pistola para SAM4S
        if (Globales.esSAM4S() && interceptarPistola) {
            val ahora = System.currentTimeMillis()
            val delta = ahora - tiempoUltimaPistola

            // Procesar dígitos numéricos (teclas KEYCODE_0-KEYCODE_9)
            val digito: String? = when (keyCode) {
                in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> (keyCode - KeyEvent.KEYCODE_0).toString()
                // Teclas de numpad (KEYCODE_NUMPAD_0-KEYCODE_NUMPAD_9)
                in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> (keyCode - KeyEvent.KEYCODE_NUMPAD_0).toString()
                // Teclas que indican fin del escaneo
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_TAB,
                KeyEvent.KEYCODE_BUTTON_A -> "ENTER"
                else -> {
                    // Log para detectar otras teclas que puede enviar la pistola
                    if (bufferPistola.isNotEmpty()) {
                        Log.d("PISTOLA", "🔍 Tecla desconocida: keyCode=$keyCode con buffer='$bufferPistola'")
                    }
                    null
                }
            }

            if (digito != null) {
                if (digito != "ENTER") {
                    // Tras una pausa larga arrancamos un nuevo buffer
                    if (delta > 1000) {
                        if (bufferPistola.isNotEmpty()) {
                            Log.d("PISTOLA", "⏰ Buffer reseteado por timeout largo: '$bufferPistola' (${delta}ms)")
                        }
                        bufferPistola = ""     // nuevo código
                    }

                    // Acumular sólo dígitos
                    bufferPistola += digito
                    Log.d("PISTOLA", "📝 Buffer: '$bufferPistola' (${bufferPistola.length} dígitos), Delta: ${delta}ms")

                    handlerPistolaTimeout?.removeCallbacksAndMessages(null)

                    // Detección por LONGITUD: códigos largos (13+ dígitos) probablemente están completos
                    // Detección por PAUSA: pausa mediana después de 8+ dígitos (indica fin de código)
                    val debeEnviar =
                        bufferPistola.length >= 13 ||
                        (bufferPistola.length >= 8 && delta > 200)

                    if (bufferPistola.length >= 13) {
                        Log.d("PISTOLA", "🎯 Procesando por LONGITUD COMPLETA: ${bufferPistola.length} dígitos")
                    } else if (bufferPistola.length >= 8 && delta > 200) {
                        Log.d("PISTOLA", "🎯 Procesando por PAUSA LARGA: ${delta}ms")
                    }

                    if (debeEnviar) {
                        Log.d("PISTOLA", "🎯 Código escaneado AUTOMÁTICO: '$bufferPistola'")
                        procesarCodigoPistola(bufferPistola)
                        bufferPistola = ""
                        return true
                    }

                    // Programar timeout para procesar códigos de 8+ dígitos si no llegan más
                    if (bufferPistola.length >= 8) {
                        val handler = Handler(Looper.getMainLooper())
                        handlerPistolaTimeout = handler
                        handler.postDelayed({
                            // Verificar si todavía hay un buffer para procesar
                            if (bufferPistola.isNotEmpty()) {
                                Log.d("PISTOLA", "🎯 Código escaneado por TIMEOUT HANDLER: '$bufferPistola'")
                                procesarCodigoPistola(bufferPistola)
                                bufferPistola = ""
                            }
                        }, 500) // 500ms timeout para códigos completos
                    }

                    // Dentro de una ráfaga, la tecla no se propaga
                    if (delta < TIMEOUT_PISTOLA && bufferPistola.length > 1) {
                        return true
                    }
                } else {
                    // ENTER fuerza el procesamiento del buffer
                    if (bufferPistola.isNotEmpty() && bufferPistola.length >= 3) {
                        Log.d("PISTOLA", "🎯 Código escaneado por ENTER (keyCode=$keyCode): '$bufferPistola'")
                        procesarCodigoPistola(bufferPistola)
                        bufferPistola = ""
                        return true
                    } else if (bufferPistola.isNotEmpty()) {
                        // Código muy corto, limpiarlo para evitar basura
                        Log.w("PISTOLA", "Ignorando código muy corto por ENTER: '$bufferPistola'")
                        bufferPistola = ""
                        return true
                    }
                }
            }
            tiempoUltimaPistola = ahora
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * These fields persist across activity recreation and are shared by all instances.
     */
    companion object {
        // Pistola como teclado
        private var handlerPistolaTimeout: Handler? = null
        private var tiempoUltimaPistola: Long = 0L
        private var interceptarPistola: Boolean = true // Control para pausar temporalmente la interceptación
        private var bufferPistola: String = ""
        // Tiempo máximo entre teclas de una misma lectura
        private val TIMEOUT_PISTOLA = 1000L
    }
}
