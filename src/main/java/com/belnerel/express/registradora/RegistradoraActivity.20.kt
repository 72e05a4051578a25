package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Movcaja
import com.belnerel.express.ventas.VentaViewModel
import java.util.Locale
import kotlin.math.abs

class RegistradoraActivity : AppCompatActivity() {

    private lateinit var localPOS: LocalPOS
    private lateinit var pluAdapter: PLUAdapter
    private lateinit var rvItems: RecyclerView

    // ViewModel
    internal lateinit var ventaViewModel: VentaViewModel

    internal val printSize: Int = 17

    private val numeroCaracteres: Int = Globales.NUMERO_C

    private var movimientosCajaParaReimprimir: List<Movcaja> = emptyList()

    // ========================= ITEMS / SELECCIÓN =========================
    private fun itemArriba() {
        if (ventaViewModel.renglones.isEmpty()) return
        val currentPosition = pluAdapter.getSelectedPosition()
        val newPosition = if (currentPosition == -1) {
            ventaViewModel.renglones.size - 1
        } else if (currentPosition > 0) {
            currentPosition - 1
        } else {
            ventaViewModel.renglones.size - 1
        }
        pluAdapter.setSelectedPosition(newPosition)
        rvItems.scrollToPosition(newPosition)
    }

    private fun itemAbajo() {
        if (ventaViewModel.renglones.isEmpty()) return
        val currentPosition = pluAdapter.getSelectedPosition()
        val newPosition = if (currentPosition == -1) {
            0
        } else if (currentPosition < ventaViewModel.renglones.size - 1) {
            currentPosition + 1
        } else {
            0
        }
        pluAdapter.setSelectedPosition(newPosition)
        rvItems.scrollToPosition(newPosition)
    }

    // ========================= NAVEGACIONES =========================
    private fun navigateToNuevoCliente() {
        val intent = Intent(this, NuevoClienteSam4sActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToMovCaja() {
        val intent = Intent(this, NuevoMovimientoCajaSam4sActivity::class.java)
        startActivity(intent)
    }

    private fun navigateToCliente() {
        val intent = Intent(this, AsignarClienteActivity::class.java)
        startActivity(intent)
    }

    // ================= IMPRESIÓN DE FOOTERS (desde Preferencias) =================

    private fun refrescarPiesDesdePreferencias() {
        try {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val pieEmpresa = prefs.getString("", localPOS.pieEmpresa) ?: localPOS.pieEmpresa
            val pieEmpresa2 = prefs.getString("", localPOS.pieEmpresa2) ?: localPOS.pieEmpresa2
            val pieEmpresa3 = prefs.getString("", localPOS.pieEmpresa3) ?: localPOS.pieEmpresa3

            // Sincroniza en memoria
            localPOS.pieEmpresa = pieEmpresa
            localPOS.pieEmpresa2 = pieEmpresa2
            localPOS.pieEmpresa3 = pieEmpresa3
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error refrescando pies desde preferencias: ${e.message}")
        }
    }

    /**
     * SOLO SAM4S.
     * Imprime los pies del ticket usando preferencias (pieEmpresa / pieEmpresa2 / pieEmpresa3).
     * Omite los vacíos; centrado.
     */
    private fun imprimirPiesTicketSam4s() {
        if (!Globales.esSAM4S()) return

        refrescarPiesDesdePreferencias()

        val pies = listOf(
            localPOS.pieEmpresa,
            localPOS.pieEmpresa2,
            localPOS.pieEmpresa3
        ).filter { it.isNotBlank() }

        if (pies.isEmpty()) return

        imprimirEspacioHibrido()
        pies.forEach { linea ->
            // Gravedad 17: centrado
            imprimirLineaHibrida(linea, 17)
        }
    }

    private fun imprimirPagosReimpresion(totalVenta: Double) {
        val pagos = movimientosCajaParaReimprimir.filter { abs(it.rimporte) > 0.0 }
        if (pagos.isEmpty()) {
            if (totalVenta > 0.0) {
                imprimirLineaHibrida(Globales.textoMonto("EFECTIVO", totalVenta, numeroCaracteres))
            }
            return
        }

        for (mc in pagos) {
            val etiqueta = mc.scondpago?.takeIf { it.isNotBlank() }
                ?: mc.stipomovcaja?.takeIf { it.isNotBlank() }
                ?: "PAGO"
            imprimirLineaHibrida(Globales.textoMonto(etiqueta.uppercase(Locale.getDefault()), abs(mc.rimporte), numeroCaracteres))
        }
    }

    private fun imprimirTituloReimpresion(texto: String) {
        try {
            PtUtil.setPrinterBold(true)
            PtUtil.setPrinterAlignType(1)
            PtUtil.printerString("$texto\n", printSize, getTtfPath("DroidSansMono.ttf"))
            PtUtil.setPrinterAlignType(0)
            PtUtil.setPrinterBold(false)
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error imprimiendo título reimpresión: ${e.message}")
        }
    }

    private fun probarComandosAlternativos() {
        Thread {
            try {
                runOnUiThread {
                    Toast.makeText(this, "22. Probando otros comandos ESC/POS...", Toast.LENGTH_SHORT).show()
                }

                val resultado = PtUtil.printerString("")
                runOnUiThread {
                    Toast.makeText(this, "23. Comando alternativo 1 resultado: $resultado", Toast.LENGTH_SHORT).show()
                }

                if (resultado == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "24. ✓ Cajón abierto con comando alternativo 1", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val resultado2 = PtUtil.printerString("")
                    runOnUiThread {
                        Toast.makeText(this, "25. Comando ESC p resultado: $resultado2", Toast.LENGTH_SHORT).show()
                        if (resultado2 == 0) {
                            Toast.makeText(this, "26. ✓ Cajón abierto con ESC p simple", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "27. ✗ Ningún comando ESC/POS funcionó", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "28. Error comandos alternativos: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    private fun abrirCajon() {
        if (!Globales.esSAM4S()) {
            Toast.makeText(this, getString(R.string.funcion_disponible_solo_sam4s), Toast.LENGTH_SHORT).show()
            return
        }

        val estadoImpresora = this.queState()
        Log.d("RegistradoraActivity", "Estado impresora para cajón: $estadoImpresora")

        if (estadoImpresora != 0) {
            val mensaje = when(estadoImpresora) {
                1 -> "Sin papel"
                2 -> "Sobrecalentamiento"
                3 -> "Sobrecalentamiento o sin papel"
                -1 -> "Impresora no encontrada"
                -2 -> "Timeout de impresora"
                else -> "Error de impresora ($estadoImpresora)"
            }
            Toast.makeText(this, getString(R.string.no_se_puede_abrir_cajon, mensaje), Toast.LENGTH_LONG).show()
            return
        }

        Log.d("RegistradoraActivity", "Iniciando apertura de cajón...")

        // Prueba GPIO, luego ESC/POS y por último comandos alternativos
        Thread {
            try {
                if (abrirCajonGPIO() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con GPIO", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                if (abrirCajonESCPOS() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con ESC/POS", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                if (abrirCajonComandosAlternativos() == 0) {
                    runOnUiThread {
                        Toast.makeText(this, "✓ Cajón abierto con comando alternativo", Toast.LENGTH_SHORT).show()
                    }
                    return@Thread
                }

                runOnUiThread {
                    Toast.makeText(this, "✗ No se pudo abrir el cajón", Toast.LENGTH_LONG).show()
                }

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "Error abriendo cajón: ${e.message}", Toast.LENGTH_LONG).show()
                }
                Log.e("RegistradoraActivity", "Error en apertura de cajón: ${e.message}", e)
            }
        }.start()
    }

    private fun abrirCajonGPIO(): Int {
        return try {
            Log.d("RegistradoraActivity", "")

            val pinesGPIO = arrayOf<Int>()

            for (pin in pinesGPIO) {
                try {
                    val resultadoOn = PtUtil.setGpio(pin, 1)
                    Log.d("RegistradoraActivity", "$pin HIGH: $resultadoOn")

                    if (resultadoOn == 0) {
                        Thread.sleep(100)
                        val resultadoOff = PtUtil.setGpio(pin, 0)
                        Log.d("RegistradoraActivity", "$pin$resultadoOff")

                        if (resultadoOff == 0) {
                            Log.d("RegistradoraActivity", "✓ Cajón abierto con GPIO pin $pin")
                            return 0
                        }
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Pin $pin falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "${e.message}")
            -1
        }
    }

    private fun abrirCajonESCPOS(): Int {
        return try {
            Log.d("RegistradoraActivity", "Probando comandos ESC/POS...")

            val comandosESCPOS = arrayOf(
                "",
                "",
                "",
                "",
                ""
            )

            for (i in comandosESCPOS.indices) {
                try {
                    val resultado = PtUtil.printerString(comandosESCPOS[i])
                    Log.d("RegistradoraActivity", "Comando ESC/POS $i resultado: $resultado")

                    if (resultado == 0) {
                        Log.d("RegistradoraActivity", "✓ Cajón abierto con comando ESC/POS $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Comando $i falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en ESC/POS: ${e.message}")
            -1
        }
    }

    private fun abrirCajonComandosAlternativos(): Int {
        return try {
            Log.d("RegistradoraActivity", "Probando comandos alternativos...")

            val comandosAlternativos = arrayOf<ByteArray>()

            for (i in comandosAlternativos.indices) {
                try {
                    val resultado = PtUtil.printerString(comandosAlternativos[i].toString(Charsets.ISO_8859_1))
                    Log.d("RegistradoraActivity", "Comando alternativo $i resultado: $resultado")

                    if (resultado == 0) {
                        Log.d("RegistradoraActivity", "✓ Cajón abierto con comando alternativo $i")
                        return 0
                    }
                } catch (e: Exception) {
                    Log.d("RegistradoraActivity", "Comando alternativo $i falló: ${e.message}")
                }
            }

            -1

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error en comandos alternativos: ${e.message}")
            -1
        }
    }

    private fun intentarAbrirCajonGPIO() {
        Thread {
            try {
                runOnUiThread {
                    Toast.makeText(this, "15. Probando GPIO 110...", Toast.LENGTH_SHORT).show()
                }

                val resultadoOn = PtUtil.setGpio(110, 1)
                runOnUiThread {
                    Toast.makeText(this, "16. GPIO HIGH resultado: $resultadoOn", Toast.LENGTH_SHORT).show()
                }

                if (resultadoOn == 0) {
                    Thread.sleep(80)

                    val resultadoOff = PtUtil.setGpio(110, 0)
                    runOnUiThread {
                        Toast.makeText(this, "$resultadoOff", Toast.LENGTH_SHORT).show()

                        if (resultadoOff == 0) {
                            Toast.makeText(this, "18. ✓ Cajón abierto con GPIO", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "19. ✗ TODOS LOS MÉTODOS BÁSICOS FALLARON", Toast.LENGTH_LONG).show()
                            probarComandosAlternativos()
                        }
                    }
                } else {
                    runOnUiThread {
                        Toast.makeText(this, "20. ✗ GPIO no disponible - Sin cajón", Toast.LENGTH_LONG).show()
                    }
                }

            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(this, "21. ✗ Error final: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }
}
