/*
 * Inflates its layout through view binding, shows it, and installs the layout's toolbar as the
 * action bar, while holding per-screen fields for a sale line and the selected button.
 */
package com.belnerel.express.ventastablet

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.ActivityMontosBinding
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel

class ActivityMontos : AppCompatActivity() {

    private var primerIngreso = true
    /**
     * -1 lies outside the BUTTON_ codes 0 to 4 below, so it stands for no button selected.
     */
    private var buttonSeleccionado = -1

    private var new = false
    private var id : String? = null
    private var item : RengVentas? = null
    /**
     * Read once when the activity instance is constructed, before onCreate runs.
     */
    private var localPOS = LocalPOS.getLocalPOS()

    private lateinit var ventaViewModel : VentaViewModel

    private lateinit var binding : ActivityMontosBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView and setSupportActionBar, which both read from binding.
        binding = ActivityMontosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

    }



    /**
     * Distinct Int codes 0 to 4, one per button.
     */
    companion object {
        const val BUTTON_CANTIDAD = 0
        const val BUTTON_PRECIO = 1
        const val BUTTON_DESCUENTO_PORCENTUAL = 2
        const val BUTTON_DESCUENTO_FIJO = 3

        const val BUTTON_SUBTOTAL = 4
    }
}
