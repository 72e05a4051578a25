package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding
import java.text.DecimalFormat
import java.text.NumberFormat
import org.json.JSONArray
import org.json.JSONException

class DetalleReciboSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleReciboSam4sBinding
    private val localPOS = LocalPOS.getLocalPOS()

    private var idVenta: String = ""

    // Handlers para SAM4S
    private var handlerKey: Handler? = null
    private var handlerKeyOff: Handler? = null

    // Variable para rastrear si los componentes principales han sido inicializados
    private var isDatabaseInitialized = false
    private var isInitialized = false

    companion object {
        private const val TAG_CLASE = "DetalleReciboSam4sAct"
    }
    private fun updateActionAvailability(actionIndex: Int, isEnabled: Boolean) {
        // Only index 1 (anular) is handled and only the text colour changes; other indices do
        // nothing.
        try {
            when (actionIndex) {
                1 -> { // anular
                    if (isEnabled) {
                        // ✅ HABILITAR botón
                        binding.actionAnular.setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                    } else {
                        // ❌ DESHABILITAR botón
                        binding.actionAnular.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en updateActionAvailability: ${e.message}")
        }
    }

    private fun ejecutarAnular() {
        try {
            // The toast shows even when idVenta is empty, and in that case no screen opens.
            Toast.makeText(this, getString(R.string.iniciando_anulacion), Toast.LENGTH_SHORT).show()
            
            // Abrir ReembolsarSam4sActivity para anular la venta
            if (idVenta.isNotEmpty()) {
                val intento = Intent(this, ReembolsarSam4sActivity::class.java)
                intento.putExtra("idventa", idVenta)
                intento.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Request code 1 marks the return from ReembolsarSam4sActivity.
                startActivityForResult(intento, 1)
            }
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.error_iniciar_anulacion, e.message), Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Oculta la barra de navegación y la barra de estado del sistema en modo administrador
     */
    private fun hideSystemUI() {
        try {
            
            if (!localPOS.modoAdmin) return
            
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // Oculta navegación
                    or View.SYSTEM_UI_FLAG_FULLSCREEN         // Oculta barra de estado
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)  // Permite aparecer temporalmente
            
            // Aplicar insets transparentes
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en hideSystemUI: ${e.message}")
        }
    }
    
    /**
     * Normaliza valores decimales para SAM4S
     */
    private fun normalizarDecimalSAM4S(valor: Double): Double {
        // Off SAM4S the value is returned untouched, including NaN and negatives.
        if (!Globales.esSAM4S()) return valor
        return try {
            // On SAM4S, negative and non-finite values clamp to 0.0, so -3.5 becomes 0.0.
            if (valor.isNaN() || valor.isInfinite() || valor < 0) {
                Log.w(TAG_CLASE, "Valor inválido detectado: $valor -> normalizando a 0.0")
                0.0
            } else {
                valor
            }
        } catch (e: Exception) {
            Log.w(TAG_CLASE, "Error normalizando decimal SAM4S: $valor -> usando original")
            valor
        }
    }
    
    /**
     * Parsea de manera robusta un valor que puede ser Double, Float, Int, Long o String a Double
     */
    private fun parsearDecimalRobusto(valor: Any?): Double {
        Log.d(TAG_CLASE, "🔍 === PARSEANDO DECIMAL ROBUSTO ===")
        Log.d(TAG_CLASE, "🔍 Valor recibido: $valor")
        Log.d(TAG_CLASE, "🔍 Tipo de valor: ${valor?.javaClass?.simpleName}")
        
        return try {
            val resultado = when (valor) {
                is Double -> {
                    Log.d(TAG_CLASE, "🔍 Es Double: $valor")
                    valor
                }
                is Float -> {
                    Log.d(TAG_CLASE, "🔍 Es Float: $valor")
                    valor.toDouble()
                }
                is Int -> {
                    Log.d(TAG_CLASE, "🔍 Es Int: $valor")
                    valor.toDouble()
                }
                is Long -> {
                    Log.d(TAG_CLASE, "🔍 Es Long: $valor")
                    valor.toDouble()
                }
                is String -> {
                    if (valor.isBlank()) {
                        Log.d(TAG_CLASE, "🔍 String vacío")
                        // This return exits the whole function, so blank text skips the check
                        // below.
                        return 0.0
                    }
                    
                    Log.d(TAG_CLASE, "🔍 Parseando string: '$valor'")
                    
                    // Obtener el separador decimal del sistema
                    val formatoLocal = NumberFormat.getInstance() as DecimalFormat
                    val separadorDecimal = formatoLocal.decimalFormatSymbols.decimalSeparator
                    
                    Log.d(TAG_CLASE, "🔍 Separador decimal del sistema: '$separadorDecimal'")
                    
                    // Normalizar separadores decimales (convertir a punto estándar)
                    val valorNormalizado = valor.replace(",", ".")
                    Log.d(TAG_CLASE, "🔍 String normalizado: '$valorNormalizado'")
                    
                    // Intentar parsear
                    val parseado = valorNormalizado.toDoubleOrNull() ?: 0.0
                    Log.d(TAG_CLASE, "🔍 Valor parseado: $parseado")
                    parseado
                }
                else -> {
                    Log.w(TAG_CLASE, "⚠️ Tipo desconocido para parseo: ${valor?.javaClass?.simpleName}")
                    0.0
                }
            }
            
            // Validar el resultado
            if (resultado.isNaN() || resultado.isInfinite()) {
                Log.w(TAG_CLASE, "❌ Resultado inválido al parsear: $resultado -> devolviendo 0.0")
                0.0
            } else {
                Log.d(TAG_CLASE, "✅ Parseado exitoso: $valor -> $resultado")
                resultado
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "❌ Error parseando decimal: ${e.message}")
            Log.e(TAG_CLASE, "❌ Stack trace:", e)
            0.0
        }
    }



    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            try {
                if (localPOS.modoAdmin) {
                    hideSystemUI()
                }
            } catch (e: Exception) {
                Log.e(TAG_CLASE, "Error en onWindowFocusChanged: ${e.message}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // This assigns the flags on every resume, whether or not modoAdmin is set, and
            // replaces any flags set earlier.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            // Re-inicializar SAM4S si es necesario (cuando regresamos de otra actividad)

            if (Globales.esSAM4S()) {
                // Asegurar que DatabaseManager esté inicializado
                if (!isDatabaseInitialized) {
                    Log.w(TAG_CLASE, "Base de datos no inicializada en onResume, reintentando...")
                    // If the retry fails, the activity closes so it does not run without the
                    // database.
                    if (!initializeComponents()) {
                        Toast.makeText(this, "Error: Base de datos no disponible al regresar", Toast.LENGTH_LONG).show()
                        finish()
                        return
                    }
                }

                // ✅ NO cerrar conexión en onResume - solo reestablecer scan listener
                queState()

                PtUtil.setScanListener(object : ScanListener {
                    override fun onResult(res: Int, result: String) {
                        if (result.isEmpty()) {
                            return
                        }
                        try {
                            // The payload must be a JSON array of objects with integer "code" and
                            // "action". A malformed entry stops the loop, so entries before it
                            // have already been sent and those after it are skipped.
                            val resultArray = JSONArray(result)
                            for (j in 0 until resultArray.length()) {
                                val resultObj = resultArray.getJSONObject(j)
                                val code = resultObj.getInt("code")
                                val action = resultObj.getInt("action")
                                // Only key-down events (action 0) with a code from 1 to 48 are
                                // forwarded, as arg1 of message 1 on handlerKey; once onDestroy
                                // has set handlerKey to null, events are dropped.
                                if (code > 0 && code < 49 && action == 0) {
                                    handlerKey?.let { handler ->
                                        val m = handler.obtainMessage(1, code, 0)
                                        handler.sendMessage(m)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            Log.e("MenuLateralActivity", "Error parsing JSON: ${e.message}")
                        }
                    }
                })
            }
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onResume: ${e.message}")
            Toast.makeText(this, "Error al reanudar actividad: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Método para manejar el botón físico de "atrás" y relanzar la actividad padre
     */
    override fun onBackPressed() {
        try {

            // The default back behaviour runs only if relaunching throws, and finish() runs if
            // even that fails.
            relanzarActividadPadre()
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onBackPressed: ${e.message}")
            // Fallback al comportamiento por defecto si hay error
            try {
                super.onBackPressed()
            } catch (ex: Exception) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        try {
            isInitialized = false
            
            // Limpiar handlers locales
            handlerKey?.removeCallbacksAndMessages(null)
            handlerKeyOff?.removeCallbacksAndMessages(null)
            handlerKey = null
            handlerKeyOff = null

            Log.d(TAG_CLASE, "onDestroy: Solo limpiamos handlers locales")
        } catch (e: Exception) {
            Log.e(TAG_CLASE, "Error en onDestroy: ${e.message}")
        }
        // super runs last, even when the cleanup above threw.
        super.onDestroy()
    }
    
    private fun imprimirEspacioHibrido() {

    }
}
