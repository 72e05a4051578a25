package com.belnerel.express.registradora

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import java.util.Locale

/**
 * This file holds one part of the registradora screen class. It covers the
 * SAM4S total normalisation, item removal, and the font size handling.
 *
 * Members declared in other parts and used here:
 *   private fun parsearDecimalRobustoConGlobales(valor: Any?): Double
 *   private fun aplicarEscaladoIconos()
 *   fun actualizarTotales()
 */
class RegistradoraActivity : AppCompatActivity() {

    private lateinit var tvImporte: TextView
    private lateinit var tvVuelto: TextView
    private lateinit var labelVuelto: TextView

    private lateinit var tvDue: TextView
    private lateinit var tvHora: TextView
    private lateinit var tvClientePredeterminado: TextView
    private lateinit var tvCajeroActual: TextView
    lateinit var ventaViewModel: VentaViewModel
    private var tarjetas = Tarjetas()
    private lateinit var pluAdapter: PLUAdapter
    private lateinit var localPOS: LocalPOS
    private var currentFontSize: Float = 0f

    /**
     * Runs only on SAM4S. Any exception is logged and swallowed, so fields already rewritten keep
     * their new values and the rest stay as they were.
     */
    private fun normalizarTotalesAntesDeGuardarMejorado() {
        // Solo aplicar para SAM4S usando Globales
        if (!Globales.esSAM4S()) return

        try {
            Log.d("RegistradoraActivity", "🔧 Normalizando datos para SAM4S con Globales")

            // 1. NORMALIZAR PRODUCTOS
            Log.d("RegistradoraActivity", "📦 Normalizando ${ventaViewModel.renglones.size} productos")

            ventaViewModel.renglones.forEachIndexed { index, renglon ->
                // Log primer producto para debug
                if (index == 0) {
                    Log.d("RegistradoraActivity", "📦 Producto #1: ${renglon.snombre}")
                    Log.d("RegistradoraActivity", "   Cantidad: ${renglon.rcantidad}")
                    Log.d("RegistradoraActivity", "   Precio: ${renglon.rpreciou}")
                    Log.d("RegistradoraActivity", "   Total: ${renglon.rtotal}")
                }

                // Normalizar TODOS los decimales
                renglon.rcantidad = parsearDecimalRobustoConGlobales(renglon.rcantidad)
                renglon.rpreciou = parsearDecimalRobustoConGlobales(renglon.rpreciou)
                renglon.rtotal = parsearDecimalRobustoConGlobales(renglon.rtotal)
                renglon.rneto = parsearDecimalRobustoConGlobales(renglon.rneto)
                renglon.rporciva = parsearDecimalRobustoConGlobales(renglon.rporciva)
                renglon.rporcdgr = parsearDecimalRobustoConGlobales(renglon.rporcdgr)
                renglon.rdescuentos = parsearDecimalRobustoConGlobales(renglon.rdescuentos)
                renglon.rpromociones = parsearDecimalRobustoConGlobales(renglon.rpromociones)

                // Log después de normalizar primer producto
                if (index == 0) {
                    Log.d("RegistradoraActivity", "   -> Cantidad: ${renglon.rcantidad}")
                    Log.d("RegistradoraActivity", "   -> Precio: ${renglon.rpreciou}")
                    Log.d("RegistradoraActivity", "   -> Total: ${renglon.rtotal}")
                }
            }

            // 2. NORMALIZAR TOTALES
            val totalesAntes = ventaViewModel.totales
            val totalFinalAntes = totalesAntes.totalFinal
            val totalAntes = totalesAntes.total
            // Captured before rounding so the change can be compared and logged afterwards.
            val totalVueltoAntes = totalesAntes.totalVuelto  // ← GUARDAR VALOR ORIGINAL

            // LOG ESPECIAL para vuelto ANTES de normalización
            Log.d("RegistradoraActivity", "[SAM4S VUELTO NORMALIZACIÓN] Vuelto ANTES de normalizar: $totalVueltoAntes")

            // ← NORMALIZAR RESTO DE TOTALES (SIN FORZAR 2 DECIMALES)
            totalesAntes.totalFinal = parsearDecimalRobustoConGlobales(totalesAntes.totalFinal)
            totalesAntes.total = parsearDecimalRobustoConGlobales(totalesAntes.total)
            totalesAntes.totalNeto = parsearDecimalRobustoConGlobales(totalesAntes.totalNeto)
            totalesAntes.totalImpuestos = parsearDecimalRobustoConGlobales(totalesAntes.totalImpuestos)
            totalesAntes.totalDescuentos = parsearDecimalRobustoConGlobales(totalesAntes.totalDescuentos)
            totalesAntes.totalPromociones = parsearDecimalRobustoConGlobales(totalesAntes.totalPromociones)
            totalesAntes.totalEfectivo = parsearDecimalRobustoConGlobales(totalesAntes.totalEfectivo)

            // ← NORMALIZAR VUELTO SOLO PARA FORMATEAR A 2 DECIMALES
            totalesAntes.totalVuelto = String.format(Locale.US, "%.2f", totalesAntes.totalVuelto).toDouble()

            // LOG DESPUÉS para verificar que no cambió
            Log.d("RegistradoraActivity", "[SAM4S VUELTO NORMALIZACIÓN] Vuelto DESPUÉS: ${totalesAntes.totalVuelto} (solo formateado a 2 decimales)")

            // Verificar si cambió
            if (totalVueltoAntes != totalesAntes.totalVuelto) {
                Log.w("RegistradoraActivity", "[SAM4S VUELTO] \u26A0\uFE0F VUELTO CAMBIÓ: $totalVueltoAntes -> ${totalesAntes.totalVuelto}")
            }

            Log.d("RegistradoraActivity", "💰 TOTALES NORMALIZADOS:")
            Log.d("RegistradoraActivity", "   Total final: $totalFinalAntes -> ${ventaViewModel.totales.totalFinal}")
            Log.d("RegistradoraActivity", "   Total: $totalAntes -> ${ventaViewModel.totales.total}")
            Log.d("RegistradoraActivity", "   Vuelto: $totalVueltoAntes -> ${ventaViewModel.totales.totalVuelto}")

            // 3. NORMALIZAR TARJETAS
            val tarjetasSize = ventaViewModel.tarjetas.size
            if (tarjetasSize > 0) {
                Log.d("RegistradoraActivity", "💳 Normalizando $tarjetasSize tarjetas")

                ventaViewModel.tarjetas.forEach { tarjeta ->
                    val totalAntes = tarjeta.total
                    tarjeta.total = parsearDecimalRobustoConGlobales(tarjeta.total)
                    tarjeta.totalConCoeficiente = parsearDecimalRobustoConGlobales(tarjeta.totalConCoeficiente)
                    Log.d("RegistradoraActivity", "💳 ${tarjeta.nombre}: $totalAntes -> ${tarjeta.total}")
                }
            }

            Log.d("RegistradoraActivity", "✅ Normalización SAM4S completada exitosamente")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "❌ Error en normalización: ${e.message}", e)
        }
    }

    /**
     * The first press clears a typed amount. Only when the amount is empty or exactly "0.00" is a
     * line removed. Text such as "0" or "0.0" counts as an amount and is reset to "0.00" first.
     */
    private fun borrarImporteOItem() {
        val importeActual = tvImporte.text.toString().trim()
        if (importeActual.isNotEmpty() && importeActual != "0.00") {
            tvImporte.text = "0.00"
        } else {
            if (ventaViewModel.renglones.isNotEmpty()) {
                // Si hay un producto seleccionado en el adapter, usar esa posición
                val index = pluAdapter.selectedPosition
                // Uses the selected row only if it is still within the list. Otherwise the last
                // line is removed.
                if (index >= 0 && index < ventaViewModel.renglones.size) {
                    ventaViewModel.renglones.removeAt(index)
                    // Clears the selection because indices after the removed row shift down by
                    // one.
                    pluAdapter.selectedPosition = -1
                } else {
                    ventaViewModel.renglones.removeAt(ventaViewModel.renglones.size - 1)
                }
                // The adapter is refreshed before totals are recalculated, so the list and totals
                // match the shortened lines.
                pluAdapter.notifyDataSetChanged()
                actualizarTotales()
                Toast.makeText(this, getString(com.belnerel.express.R.string.item_eliminado), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, getString(com.belnerel.express.R.string.no_hay_importe_ni_tems_para_borrar), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun cargarPreferenciasTamanoFuente() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        localPOS.mpPointPlusDevice = preferences.getString("mpPointPlusDevice", "")!!
        val sharedPrefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE)
        // The size is stored as a FontSize enum name. If nothing is saved, or the name is unknown,
        // 18sp is used.
        val savedFontSize = sharedPrefs.getString("fontSize", null)

        val defaultFontSize = 18f
        val selectedFontSize = if (savedFontSize != null) {
            try {
                val fontSizeEnum = ConfigurarFuenteActivity.FontSize.valueOf(savedFontSize)
                Log.d("RegistradoraActivity", "Tamaño de fuente recuperado: $savedFontSize (${fontSizeEnum.spValue}sp)")
                fontSizeEnum.spValue
            } catch (e: IllegalArgumentException) {
                Log.e("RegistradoraActivity", "Error al obtener tamaño de fuente guardado: ${e.message}")
                Log.d("RegistradoraActivity", "Usando tamaño 18f como predeterminado debido a error")
                defaultFontSize
            }
        } else {
            Log.d("RegistradoraActivity", "No hay preferencias de fuente guardadas, usando tamaño predeterminado")
            defaultFontSize
        }

        currentFontSize = selectedFontSize

        // The size is stored in currentFontSize before applying, because aplicarTamanoFuente reads
        // it from there.
        aplicarTamanoFuente()
    }
    private fun aplicarTamanoFuente() {
        // setTextSize(Float) takes sp units. All sizes are offsets from the base. With 18: amount
        // 22, due 20, customer and clock 18.
        tvImporte.setTextSize((currentFontSize + 4f))
        tvDue.setTextSize((currentFontSize + 2f))
        tvClientePredeterminado.setTextSize((currentFontSize ))
        tvHora.setTextSize((currentFontSize * 1f))
        // Ajuste de impuestos y ajustes
        val smallFont = (currentFontSize - 1f)
        findViewById<TextView>(com.belnerel.express.R.id.subtotalValue)?.setTextSize(currentFontSize)
        findViewById<TextView>(com.belnerel.express.R.id.summaryTitle)?.setTextSize(currentFontSize )
        // These views are sized only on SAM4S. The ?. calls skip views the layout does not
        // contain. Any other exception is logged so the rest of the sizing still runs.
        if (Globales.esSAM4S()) {
            try {
                val labelTax = findViewById<TextView>(com.belnerel.express.R.id.labelTax)
                val tvTax = findViewById<TextView>(com.belnerel.express.R.id.tvTax)
                val labelAjustes = findViewById<TextView>(com.belnerel.express.R.id.labelAjustes)
                val tvAjustes = findViewById<TextView>(com.belnerel.express.R.id.tvAjustes)
                labelTax?.setTextSize(smallFont)
                tvTax?.setTextSize(currentFontSize )
                tvAjustes?.setTextSize(currentFontSize )
                labelVuelto.setTextSize(smallFont)
                // With a base of 18, change is 20 and the cashier name is 16.
                tvVuelto.setTextSize(currentFontSize + 2f)
                val cajeroFontSize = (currentFontSize - 2f)
                tvCajeroActual.setTextSize(cajeroFontSize)
                Log.d("RegistradoraActivity", "[SAM4S/PRUEBAS] Tamaño de fuente aplicado a impuestos y ajustes")
                Log.d("RegistradoraActivity", "[MEJORA] Cajero configurado 2 puntos menos: ${cajeroFontSize}sp")
            } catch (e: Exception) {
                Log.w("RegistradoraActivity", "[SAM4S/PRUEBAS] Error aplicando fuente: ${e.message}")
            }
        }
        // The list rows and icons follow the same base size as the header views.
        pluAdapter.updateFontSize(currentFontSize)
        aplicarEscaladoIconos()
        // This block only logs what was found. It changes no view.
        with(this@RegistradoraActivity) {
            Log.d("RegistradoraActivity", "=== DEBUG ELEMENTOS ===")
            val iconos = findViewById<ImageView>(com.belnerel.express.R.id.iconoPapel)
            if (iconos != null) {
                Log.d("RegistradoraActivity", "iconoPapel encontrado: ${iconos.layoutParams.width}x${iconos.layoutParams.height}")
            } else {
                Log.w("RegistradoraActivity", "iconoPapel NO encontrado")
            }
            val tvOn = findViewById<TextView>(com.belnerel.express.R.id.tvOn)
            if (tvOn != null) {
                val texto = tvOn.text
                val tamano = tvOn.textSize
                Log.d("RegistradoraActivity", "tvOn encontrado, texto: '$texto', tamaño: $tamano")
            } else {
                Log.w("RegistradoraActivity", "tvOn NO encontrado")
            }
        }
    }

}
