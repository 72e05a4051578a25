package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventas.VentaViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RegistradoraActivity : AppCompatActivity() {

    lateinit var ventaViewModel: VentaViewModel
    private var currentFontSize = 16f
    private lateinit var tvHora: TextView
    private lateinit var tvClientePredeterminado: TextView
    private lateinit var tvCajeroActual: TextView

    companion object

    /**
     * Sizes are always derived from fixed bases (24dp, 10sp, 6dp, 5dp), never from a view's
     * current size, so calling this again gives the same result instead of compounding. Devices
     * other than SAM4S keep the layout's own sizes.
     */
    private fun aplicarEscaladoIconos()
    {
        //Aplicar solo si es SAM4S
        if(!Globales.esSAM4S()) return

        try{
            Log.d("RegistradoraActivity", "=== ESCALADO CORREGIDO - INICIO ===")
            Log.d("RegistradoraActivity", "currentFontSize: ${currentFontSize}sp")

            // Factores diferentes para cada tipo de icono
            val factorNormal = when {
                // With the default 16sp both factors are at their lowest, so the icons stay at
                // 24dp and the cajero icon shrinks to 19.2dp.
                currentFontSize <= 20f -> 1.0f
                currentFontSize <= 24f -> 1.4f
                currentFontSize <= 30f -> 1.7f
                currentFontSize >= 32f -> 2.1f
                else -> 1.0f
            }

            // Factor reducido SOLO para el icono del cajero
            val factorCajero = when {
                currentFontSize <= 20f -> 0.8f
                currentFontSize <= 24f -> 1.2f
                currentFontSize <= 30f -> 1.5f
                currentFontSize >= 32f -> 1.9f
                else -> 0.8f
            }

            Log.d("RegistradoraActivity", "Factor de escala CORREGIDO: $factorNormal")

            val density = resources.displayMetrics.density
            Log.d("RegistradoraActivity", "Density: $density")

            // Tamaño normal: 24dp * factor
            val sizeNormalDp = 24f * factorNormal

            // toInt truncates. 33.6dp at density 2.0 is 67.2px, which becomes 67px.
            val sizeNormalPx = (sizeNormalDp * density).toInt()
            Log.d("RegistradoraActivity", "Tamaño unificado: ${sizeNormalDp}dp = ${sizeNormalPx}px")

            // Aplicar el mismo tamaño a todos los iconos usando el método auxiliar (NORMALES)
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.ivMenu), "ivMenu")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoPapel), "iconoPapel")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoImpresora), "iconoImpresora")
            escalarImageView(sizeNormalPx, sizeNormalDp, findViewById<ImageView>(R.id.iconoBateria), "iconoBateria")

            // Icono del cajero con tamaño reducido
            // Tamaño base reducido: 24dp base * factorCajero (0.8 o 1.2 o 1.5 o 1.9)
            val sizeCajeroDp = 24f * factorCajero // Esto dará: 19.2dp, 28.8dp, 36dp, 45.6dp
            val sizeCajeroPx = (sizeCajeroDp * density).toInt()

            // A missing view only logs a warning, and the remaining steps still run.
            findViewById<ImageView>(R.id.iconoCajero)?.let { icono ->
                try {
                    Log.d("RegistradoraActivity", "Escalando iconoCajero REDUCIDO - antes: ${icono.layoutParams.width}x${icono.layoutParams.height}")

                    // Ajustar tamaño con el reducido
                    val params = icono.layoutParams
                    when (params) {
                        is ConstraintLayout.LayoutParams -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                        is LinearLayout.LayoutParams -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                        else -> {
                            params.width = sizeCajeroPx
                            params.height = sizeCajeroPx
                        }
                    }

                    // Setting layoutParams back is what makes the view pick up the new width and
                    // height.
                    icono.layoutParams = params
                    icono.requestLayout()
                    icono.invalidate()

                    Log.d("RegistradoraActivity", "✓ iconoCajero escalado REDUCIDO a: ${sizeCajeroDp}dp (${sizeCajeroPx}px)")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando iconoCajero: ${e.message}")
                }
            } ?: run {
                Log.w("RegistradoraActivity", "⚠ iconoCajero no encontrado")
            }

            // tvOn también escalar con el factor normal
            findViewById<TextView>(R.id.tvOn)?.let { textView ->
                try {
                    Log.d("RegistradoraActivity", "Escalando tvOn - tamaño actual: ${textView.textSize}")

                    // Escalado normal para tvOn
                    val fontSizeOn = 10f + ((factorNormal - 1.0f) * 6f)
                    textView.textSize = fontSizeOn

                    val horizontalPaddingDp = 6f * factorNormal
                    // Only the horizontal padding scales. Vertical padding stays at 2dp so the row
                    // height is driven by the font.
                    val verticalPaddingDp = 2f
                    val paddingHorizontal = (horizontalPaddingDp * density).toInt()
                    val paddingVertical = (verticalPaddingDp * density).toInt()

                    textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                    textView.requestLayout()
                    textView.invalidate()

                    Log.d("RegistradoraActivity", "✓ tvOn escalado a: ${fontSizeOn}sp, padding: ${horizontalPaddingDp}dp")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando tvOn: ${e.message}")
                }
            } ?: run {
                Log.w("RegistradoraActivity", "⚠ tvOn no encontrado")
            }

            // Header
            findViewById<ConstraintLayout>(R.id.header)?.let { header ->
                val paddingDp = 5f * factorNormal
                val paddingPx = (paddingDp * density).toInt()
                try {
                    header.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                    header.requestLayout()
                    Log.d("RegistradoraActivity", "✓ Header padding: ${paddingDp}dp")
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando header: ${e.message}")
                }
            }

            // Footer
            findViewById<ConstraintLayout>(R.id.footer)?.let { footer ->
                try {
                    // Only footer TextViews whose text matches the rules below are resized. All
                    // other footer views are left alone.
                    encontrarYEscalarTextViews(factorNormal, density, footer)
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error escalando footer: ${e.message}")
                }
            }

            // Refresh completo
            try {
                val rootView = findViewById<View>(android.R.id.content)
                rootView.requestLayout()
                rootView.invalidate()

                findViewById<View>(R.id.header)?.let { header ->
                    header.requestLayout()
                    header.invalidate()
                }

                findViewById<View>(R.id.footer)?.let { footer ->
                    footer.requestLayout()
                    footer.invalidate()
                }

                Log.d("RegistradoraActivity", "✅ REFRESH COMPLETO APLICADO")
            } catch (e: Exception) {
                Log.e("RegistradoraActivity", "Error en refresh completo: ${e.message}")
            }

            Log.d("RegistradoraActivity", "=== ESCALADO CORREGIDO - COMPLETADO ===")
            Log.d("RegistradoraActivity", "Iconos normales: ${sizeNormalDp}dp | Icono cajero: ${sizeCajeroDp}dp")

        }catch(e: Exception)
        {
            Log.e("RegistradoraActivity", "Error general en escalado corregido: ${e.message}", e)
        }
    }

    /**
     * A null imageView is logged and skipped. sizeDp is used only in the log messages.
     */
    private fun escalarImageView(sizePx: Int, sizeDp: Float, imageView: ImageView?, nombre: String)
    {
        imageView?.let{view ->
            try{
                Log.d("RegistradoraActivity", "Escalando $nombre - antes: ${view.layoutParams.width}x${view.layoutParams.height}")

                val params = view.layoutParams
                when(params){
                    is ConstraintLayout.LayoutParams -> {
                        params.width = sizePx
                        params.height = sizePx
                    }
                    is LinearLayout.LayoutParams ->
                    {
                        params.width = sizePx
                        params.height = sizePx
                    }
                    else -> {
                        params.width = sizePx
                        params.height = sizePx
                    }

                }

                view.layoutParams = params
                view.requestLayout()
                view.invalidate()

                Log.d("RegistradoraActivity", "✓ $nombre escalado a: ${sizeDp}dp (${sizePx}px)")
            }catch(e: Exception)
            {
                Log.e("RegistradoraActivity", "Error escalando $nombre: ${e.message}")
            }
        } ?: run {
            Log.w("RegistradoraActivity", "⚠ $nombre no encontrado")
        }
    }

    /**
     * Depth-first walk over the whole subtree. Matching uses the text shown at call time, so text
     * set later is not resized.
     */
    private fun encontrarYEscalarTextViews(factorEscala: Float, density: Float, view: View)
    {
        when (view) {
            is TextView -> {
                val textoActual = view.text.toString().trim()
                when {
                    // The trimmed text must be exactly one arrow. Arrow hints get 14sp plus 8sp
                    // per unit of factor, so 2.1 gives 22.8sp.
                    textoActual in listOf("↑", "↓") -> {
                        val fontSize = 14f + ((factorEscala - 1.0f) * 8f)
                        view.textSize = fontSize

                        val horizontalPaddingDp = 4f * factorEscala
                        val verticalPaddingDp = 2f
                        val paddingHorizontal = (horizontalPaddingDp * density).toInt()
                        val paddingVertical = (verticalPaddingDp * density).toInt()

                        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                        view.requestLayout()
                        view.invalidate()

                        Log.d("RegistradoraActivity", "✓ Hint '$textoActual': ${fontSize}sp")
                    }
                    // Either spelling matches, ignoring case. The size is 16sp plus 6sp per unit
                    // of factor, so 2.1 gives 22.6sp.
                    textoActual.contains("navegar", ignoreCase = true) ||
                            textoActual.contains("navigate", ignoreCase = true) -> {
                        val fontSize = 16f + ((factorEscala - 1.0f) * 6f)
                        view.textSize = fontSize
                        view.requestLayout()
                        view.invalidate()
                        Log.d("RegistradoraActivity", "✓ Texto navegar: ${fontSize}sp")
                    }
                }
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    encontrarYEscalarTextViews(factorEscala, density, view.getChildAt(i))
                }
            }
        }
    }
    private fun iniciarActualizacionHora() {
        actualizarHora()
        // The handler uses the main looper, so tvHora is always updated on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                val calendar = Calendar.getInstance()
                // Delays until the next minute boundary instead of a fixed 60s. At :45.300 this is
                // (60-45)*1000-300 = 14700 ms.
                val millis = (60 - calendar.get(Calendar.SECOND)) * 1000 -
                        calendar.get(Calendar.MILLISECOND)
                handler.postDelayed(this, millis.toLong())
            }
        })
    }
    private fun actualizarHora()
    {
        // HH gives a 24-hour clock whatever the locale.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora.text = sdf.format(Date())
    }
    private fun cargarClientePredeterminado() {
        val database = ExpressRoomDatabase.getDatabase(this)!!

        // The observer is tied to this activity's lifecycle and runs again whenever the client
        // list changes. An empty list leaves the label and the sale's client untouched.
        database.clientesDao().traerTodosLosClientes().observe(this) { clientes ->
            if (clientes.isNotEmpty()) {
                val prefs = getSharedPreferences("ClienteSeleccionado", MODE_PRIVATE)
                val clienteIdGuardado = prefs.getString("CLIENTE_ID", "")

                // Primero el cliente guardado, luego "Consumidor Final", luego el primero
                var clientePredeterminado: Clientes? = if (!clienteIdGuardado.isNullOrEmpty()) {
                    // A saved id that no longer matches any client falls through to the next rule.
                    clientes.find { it.id == clienteIdGuardado }
                } else {
                    null
                }

                if (clientePredeterminado == null) {
                    clientePredeterminado = clientes.find {
                        it.srazonsocial.equals("Consumidor Final", ignoreCase = true)
                    }
                }

                if (clientePredeterminado == null && clientes.isNotEmpty()) {
                    clientePredeterminado = clientes[0]
                }

                clientePredeterminado?.let { cliente ->
                    tvClientePredeterminado.text = cliente.srazonsocial
                    ventaViewModel.setCliente(cliente)

                    // Only a "Consumidor Final" choice is written back. A fallback to the first
                    // client is shown but not saved, so the lookup is repeated on the next load.
                    if (cliente.srazonsocial.equals("Consumidor Final", ignoreCase = true)) {
                        val editor = prefs.edit()
                        editor.putString("CLIENTE_ID", cliente.id)
                        editor.apply()
                    }
                }
            }
        }
    }

    private fun cargarCajeroActual()
    {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            return
        }
        // Without a stored session, cajero 1 is assumed.
        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        tvCajeroActual.text = CajerosHelper.getNombreFormateado(this, cajeroNumero)
    }

    private fun obtenerOperadorActual():String
    {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            // Devices other than SAM4S get an empty operator.
            return ""
        }
        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        // Number 1 and any number outside 1..9 both map to "admin".
        return when (cajeroNumero) {
        1 -> "admin"
        2 -> "cajero2"
        3 -> "cajero3"
        4 -> "cajero4"
        5 -> "cajero5"
        6 -> "cajero6"
        7 -> "cajero7"
        8 -> "cajero8"
        9 -> "cajero9"
        else -> "admin"
    }
    }

    private fun obtenerNombreCajeroActual(): String {
        // Aplicar solo si es SAM4S
        if (!Globales.esSAM4S()) {
            return ""
        }

        val cajeroNumero = getSharedPreferences("CajeroSession", MODE_PRIVATE)
            .getInt("cajero_actual", 1)
        return CajerosHelper.getNombreFormateado(this, cajeroNumero)
    }

}
