package com.belnerel.express.ventastablet

import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.ventas.VentaViewModel

/**
 * Sales screen for tablets. Each mode shows one of layoutTabs, layoutVenta or layoutPago and
 * repaints the three-step indicator to match.
 */
class VentasTabletActivity : AppCompatActivity(){

    lateinit var binding: ActivityVentasTabletBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var ventaViewModel: VentaViewModel
    private var filtrarFamiliaId = ""
    private var filtrarTextoProd = ""

    fun actualizarPromocionesYTotales()
    {
        actualizarTotales()
    }

    fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus
            // Hiding needs the window token of a focused view, so nothing is done when no view has
            // focus or no input is being typed.
            if (view != null && inputMethodManager.isAcceptingText) {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: Exception){
            Log.e("hideKeyboard", e.message ?: "")
        }
    }

    private fun inicializarToolbar()
    {
        modoCargaProductos()
    }

    private var bModoEditarVenta: Boolean = false
    private var bModoPagos = false
    private fun modoEditarVenta() {

        hideKeyboard()

        // Both flags are set together, so at most one of editing and payment mode is on.
        bModoEditarVenta = true
        bModoPagos = false
        binding.layoutTabs.visibility = View.GONE
        // Nullable bindings mark views that exist only in some layout configurations, and the safe
        // calls skip them where they are absent.
        binding.layoutVenta?.visibility = View.VISIBLE
        binding.layoutPago.visibility = View.GONE
        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.main_continue))
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))

        val bundle = ParametersBuilder().apply {
            param("screen_name", "editar_venta")
        }.bundle
        firebaseAnalytics.logEvent("screen_view", bundle)

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        // findViewById returns null when the current layout has no step indicator, so every tint
        // uses a safe call.
        val circle_one = findViewById<Button>(R.id.circle_one)
        val circle_two = findViewById<Button>(R.id.circle_two)
        val circle_three = findViewById<Button>(R.id.circle_three)
        val line_one = findViewById<View>(R.id.line_one)
        val line_two = findViewById<View>(R.id.line_two)
        circle_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_naranja_background))
        // Step one turns green only when the sale already has lines; with none it stays grey, even
        // while step two is highlighted.
        if (ventaViewModel.renglones.isNotEmpty()) {
            circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_verde))
            line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_verde))
        }
        else {
            circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
            line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        }
        circle_three?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        circle_one?.setTextColor(getResources().getColor(R.color.secondaryText))
        circle_two?.setTextColor(getResources().getColor(R.color.primaryText))
        circle_three?.setTextColor(getResources().getColor(R.color.secondaryText))

    }
    private fun modoCargaProductos(){
        bModoEditarVenta = false
        bModoPagos = false
        binding.layoutTabs.visibility = View.VISIBLE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.GONE

        // This also clears the family and text filters to empty.
        modoNormal()

        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.main_continue))
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        val circle_one = findViewById<Button>(R.id.circle_one)
        val circle_two = findViewById<Button>(R.id.circle_two)
        val circle_three = findViewById<Button>(R.id.circle_three)
        val line_one = findViewById<View>(R.id.line_one)
        val line_two = findViewById<View>(R.id.line_two)
        circle_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_naranja_background))
        circle_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        circle_three?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.color_gris_background))
        line_one?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        line_two?.backgroundTintList = ColorStateList.valueOf(getResources().getColor(R.color.linea_gris))
        circle_one?.setTextColor(getResources().getColor(R.color.primaryText))
        circle_two?.setTextColor(getResources().getColor(R.color.secondaryText))
        circle_three?.setTextColor(getResources().getColor(R.color.secondaryText))

    }

    private fun modoNormal() {
        binding.layoutTabs.visibility = View.VISIBLE
        binding.buttonContinuar?.visibility = View.VISIBLE

        filtrarFamiliaId = ""
        filtrarTextoProd = ""

        binding.circleOne?.visibility = View.VISIBLE
        binding.circleTwo?.visibility = View.VISIBLE
        binding.circleThree?.visibility = View.VISIBLE
        binding.lineOne?.visibility = View.VISIBLE
        binding.lineTwo?.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE

    }

    // Importe entero más la parte decimal, que se captura como centésimos
    private fun obtenerPrecioRubro(): Double {
        var candidato = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporte.text.toString())
        // The decimal field is taken as hundredths, so "12" and "5" give 12.05, not 12.5, and "12"
        // and "50" give 12.50. A decimal entry above 99 carries into the whole part, as "12" and
        // "150" give 13.50.
        candidato += Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteDecimales.text.toString()) / 100
        return candidato
    }

}
