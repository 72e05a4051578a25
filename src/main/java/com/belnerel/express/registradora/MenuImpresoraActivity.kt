/*
 * Binds one switch to the stored print flag, writing each change back at once and refreshing the
 * status lines. It reads the printer state only on SAM4S hardware or in its test mode. Register
 * keys arrive as messages on a main-thread handler, which is handed to escucharTeclasSam4s in
 * onResume, with null passed in onPause.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityMenuImpresoraBinding

/**
 * Printer settings of the SAM4S register (settings_printer in the side menu): the printer state
 * and whether receipts are printed (ConfiguracionImpresora/IMPRIMIR_COMPROBANTE, the setting that
 * key "12" toggles on the register). "09" toggles it, "23" goes back.
 */
class MenuImpresoraActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMenuImpresoraBinding
    private lateinit var handlerKey: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMenuImpresoraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
        // Defaults to true, so receipts print until the setting is first turned off.
        binding.switchImprimirComprobante.isChecked = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        binding.switchImprimirComprobante.setOnCheckedChangeListener { _, activo ->
            prefs.edit().putBoolean("IMPRIMIR_COMPROBANTE", activo).apply()
            mostrarEstado()
        }
        // Tapping the whole row toggles the switch, which fires the listener above just as a
        // direct tap does.
        binding.layoutImprimirComprobante.setOnClickListener { binding.switchImprimirComprobante.toggle() }
        binding.ivVolver.setOnClickListener { finish() }
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // arg1 is zero-padded to two digits, so key 9 matches "09".
                when (String.format("%02d", msg.arg1)) {
                    "09" -> binding.switchImprimirComprobante.toggle()
                    "23" -> finish()
                }
            }
        }
        mostrarEstado()
    }

    private fun mostrarEstado() {
        // Off SAM4S hardware and test mode the state is forced to 0, which the screen shows as
        // ready.
        val estado = if (Globales.esSAM4S() || Globales.modoPruebasSAM4S()) PtUtil.quePrinterState() else 0
        binding.iconoImpresora.setImageResource(if (estado == 0) R.drawable.ic_print_white_24 else R.drawable.ic_print_disabled_24)
        // A nonzero state is passed into the message so the code itself is shown.
        binding.tvEstadoImpresora.text = if (estado == 0) getString(R.string.impresora_lista) else getString(R.string.impresora_no_esta_lista, estado)
        binding.tvSwitch.text = getString(
            R.string.impresion_activada_desactivada,
            getString(if (binding.switchImprimirComprobante.isChecked) R.string.activada_minuscula else R.string.desactivada_minuscula)
        )
    }

    override fun onResume() {
        super.onResume()
        escucharTeclasSam4s { handlerKey }
    }

    override fun onPause() {
        super.onPause()
        escucharTeclasSam4s(null)
    }
}
