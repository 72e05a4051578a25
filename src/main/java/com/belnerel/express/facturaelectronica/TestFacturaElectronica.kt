/*
 * Connects two buttons of the test layout to the shared VentaViewModel. One runs the WSFE setup
 * and the FEDummy check off the main thread and shows the result in a toast. The other hands this
 * activity to the view model and asks it to print.
 */
package com.belnerel.express.facturaelectronica

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ar.com.system.afip.wsaa.business.api.Service
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.ActivityTestFacturaElectronicaBinding
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Test screen from the menu: checks the AFIP connection (WSAA login and FEDummy) and reprints the
 * last sale on the configured printer.
 */
class TestFacturaElectronica : AppCompatActivity() {
    private lateinit var binding: ActivityTestFacturaElectronicaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestFacturaElectronicaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val ventaViewModel = VentaViewModel.getVentaViewModel(application)

        binding.buttonLogin2.setOnClickListener {
            // The AFIP setup and check run on the IO dispatcher, off the main thread.
            GlobalScope.launch(Dispatchers.IO) {
                val mensaje = try {
                    Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bFEEnProduccion)
                    if (ventaViewModel.feDummy()) "AFIP OK" else "AFIP no disponible"
                } catch (e: Exception) {
                    // Any failure becomes the toast text, falling back to the exception's class
                    // name when it has no message.
                    e.message ?: e.javaClass.simpleName
                }
                // The toast is shown from the main thread, hence the switch back.
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@TestFacturaElectronica, mensaje, Toast.LENGTH_LONG).show()
                }
            }
        }
        binding.buttonImpresion.setOnClickListener {
            // The view model receives this activity as its context before imprimir is called.
            ventaViewModel.context = this
            ventaViewModel.imprimir(this)
        }
    }
}
