package com.belnerel.express.ventastablet

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.ventas.VentaViewModel
import java.security.Security
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {
    internal lateinit var binding: ActivityVentasTabletBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    internal lateinit var ventaViewModel : VentaViewModel
    private var rubroSeleccionado : Productos? = null

    private var productoSeleccionado : Productos? = null
    private var cantidadTemporal : String = ""


    internal lateinit var localPOS: LocalPOS

    private fun inicializarPopupNumerico(){
        binding.button0.setOnClickListener { clickPopupNumerico("0") }
        binding.button1.setOnClickListener { clickPopupNumerico("1") }
        binding.button2.setOnClickListener { clickPopupNumerico("2") }
        binding.button3.setOnClickListener { clickPopupNumerico("3") }
        binding.button4.setOnClickListener { clickPopupNumerico("4") }
        binding.button5.setOnClickListener { clickPopupNumerico("5") }
        binding.button6.setOnClickListener { clickPopupNumerico("6") }
        binding.button7.setOnClickListener { clickPopupNumerico("7") }
        binding.button8.setOnClickListener { clickPopupNumerico("8") }
        binding.button9.setOnClickListener { clickPopupNumerico("9") }
        binding.buttonBorrar.setOnClickListener { clickPopupNumerico("x") }
        // This does nothing until a rubro has been selected.
        binding.buttonAgregar.setOnClickListener{
            rubroSeleccionado?.let { agregarItem(it) }
        }
        binding.buttonAgregar.requestFocus()
    }

    /**
     * Reads the digits as cents. The last two become the decimals and the rest the integer part,
     * so "12345" shows 123.45. One digit "5" shows 0.05, and empty text shows 0.00.
     */
    private fun separarTextoPrecioRubro(texto: String) {
        var final = ""
        var decimales = ""
        if (texto.length > 1) {
            final = texto.substring(0, texto.length - 2)
            decimales = texto.substring(texto.length - 2, texto.length)
        }else
            decimales = texto
        binding.textViewImporte.text = final.padStart(1, '0')
        binding.textViewImporteDecimales.text = decimales.padStart(2, '0')
    }

    private fun clickPopupNumerico(num: String) {

        val parteEntera = binding.textViewImporte.text
        val parteDecimal = binding.textViewImporteDecimales.text
        var precio = "" + parteEntera + parteDecimal

        // Strips the zero padding the display adds, so 0.00 becomes "" and pressing 5 gives "5"
        // (0.05) instead of "0005". 1.23 plus 4 becomes "1234", shown as 12.34.
        precio = precio.trimStart('0')
        when(num){
            "x" -> {
                // Erasing on an empty amount keeps it empty, which displays as 0.00.
                if(precio.isNotEmpty())
                    precio = precio.substring(0, precio.length - 1)
            }
            else -> precio += num
        }
        separarTextoPrecioRubro(precio)
    }

    private fun inicializarLogicaDeNegocios() {
        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        GlobalScope.launch {
            try {
                // The CAEA refresh runs only when iTipo is 3.
                if (localPOS.iTipo == 3) {
                    ventaViewModel.refrescarCAEA(this@VentasTabletActivity)
                }
            } catch (e: NoSuchMethodError) {
                Log.e("VentasTabletActivity", "Error al refrescar CAEA: ${e.message}")
                FirebaseCrashlytics.getInstance().log(getSecurityProvidersInfo())
                // Opcionalmente, puedes enviar un evento a Firebase Analytics para un seguimiento más específico
                firebaseAnalytics.logEvent("error_refrescar_caea") {
                    param("error_message", e.message ?: "Unknown error")
                }
            }
        }
    }

    private fun getSecurityProvidersInfo(): String {
        val providers = Security.getProviders()
        // One line per installed provider.
        return providers.joinToString(separator = "\n") {
            "Algorithm: ${it.name}, Version: ${it.version}, Info: ${it.info}"
        }
    }

    /**
     * Recursive, so every descendant of a ViewGroup gets the same enabled state.
     */
    fun enableDisableView(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (idx in 0 until view.childCount) {
                enableDisableView(view.getChildAt(idx), enabled)
            }
        }
    }

    fun prepararVenta(idCondVenta:String) {

        // The progress animation is shown and the whole layout is locked before the sale starts,
        // so no further input arrives while it runs.
        binding.animacion.visibility = View.VISIBLE
        enableDisableView(binding.mainLayout, false)
        // Nullable binding fields exist only in some layout variants, so they are accessed with ?.
        binding.buttonContinuar?.isEnabled = false
        GlobalScope.launch {
            // The listener is set before prepararVenta so its callbacks reach this activity.
            ventaViewModel.setVentasViewModelListener(VentasViewModelListener(this@VentasTabletActivity))
            ventaViewModel.prepararVenta(idCondVenta, this@VentasTabletActivity, false)
        }

        // ** Analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param("screen_name", "venta_realizada")
        }
    }

    fun cargarPreferencias(){
        val sp  = PreferenceManager.getDefaultSharedPreferences(this)
        localPOS.modoCAEA = sp.getBoolean("offline_mode", false)
        localPOS.pantallaCompleta = sp.getBoolean("pantalla_completa", false)
        // The default "" means a missing key never hits the !!.
        localPOS.mpPointPlusDevice = sp.getString("mpPointPlusDevice", "")!!
        // Only Clover devices read manejar_cuotas. All others always handle installments.
        if (Globales.esClover(this) ) {
            localPOS.manejarCuotas = sp.getBoolean("manejar_cuotas", false)
        } else
            localPOS.manejarCuotas = true

        if (LocalPOS.getLocalPOS().modoCAEA) {
            binding.layoutPrecio?.backgroundTintList = this.resources.getColorStateList(R.color.FondoBottomTotal)
        } else {
            binding.layoutPrecio?.backgroundTintList = this.resources.getColorStateList(R.color.backgroundMorado)
        }

        binding.constraintBotones?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintTotalPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintTaxPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.constraintNetoPortrait?.setBackgroundResource(R.color.pinpad_background)
        binding.layoutBottomLand?.setBackgroundResource(R.color.pinpad_background)
        binding.layoutBottom?.setBackgroundResource(R.color.pinpad_background)

    }

}
