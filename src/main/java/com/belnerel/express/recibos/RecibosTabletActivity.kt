/*
 * Hosts the receipt list and the receipt detail side by side. onCreate marks both fragments as
 * tablet mode and clears the detail. It then wires the list's click callback to pass the chosen
 * receipt's id to the detail fragment as idVenta, followed by setDetalle(null). In admin mode it
 * hides the status and navigation bars and reapplies that whenever the window regains focus. The
 * soft keyboard is hidden on pause.
 */
package com.belnerel.express.recibos

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityRecibosTabletBinding

class RecibosTabletActivity : AppCompatActivity() {
    private lateinit var binding : ActivityRecibosTabletBinding
    private lateinit var fragment: RecibosFragment
    private lateinit var fragment2: DetalleReciboFragment
    private val localPOS = LocalPOS.getLocalPOS()

    private fun ocultarTeclado() {
        val view = this.currentFocus
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        view?.let { v ->
            val imm =  getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        ocultarTeclado()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecibosTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)

        hideSystemUI()
        binding.topAppBarVentas.setNavigationOnClickListener { onBackPressed() }

        // fragment2 is assigned before the list's callback that reads it is registered.
        fragment2 = (supportFragmentManager.findFragmentById(R.id.fragment2) as DetalleReciboFragment).also {
            it.idVenta = ""
            it.setDetalle(null)
            it.esTablet = true
        }

        fragment = (supportFragmentManager.findFragmentById(R.id.fragment) as RecibosFragment).also {
            it.setEsTablet(true)
            it.setRecibosFragmentInterface(object : RecibosFragment.RecibosFragmentInterface{
                override fun onClick(recibo: Recibo?) {
                    // A null receipt resets idVenta to an empty string.
                    fragment2.idVenta = recibo?.id ?: ""
                    fragment2.setDetalle(null)
                }
            })
        }
    }

    private fun hideSystemUI() {
        if (localPOS.modoAdmin) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // Reporting zero system window insets keeps views from adding padding for the hidden
            // bars.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the flags each time focus returns, so bars revealed while another window had
        // focus are hidden again.
        if (hasFocus) {
            if (localPOS.modoAdmin){
                hideSystemUI()
            }
        }
    }
}
