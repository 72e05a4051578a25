package com.belnerel.express.registradora

import android.alx.PtUtil
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.sam4s.Sam4sCustomerDisplay
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RegistradoraActivity : AppCompatActivity() {

    private var mantenerTotalEnDisplayHastaNuevaVenta: Boolean = false
    private var modalDescuento: AlertDialog? = null

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    override fun onResume() {
        super.onResume()
        window.decorView.systemUiVisibility = (
            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        
        cargarPreferenciasTamanoFuente()
        val prefs = getSharedPreferences("ConfiguracionImpresora", MODE_PRIVATE)
        // With no saved preference, receipts are printed.
        val imprimir = prefs.getBoolean("IMPRIMIR_COMPROBANTE", true)
        actualizarEstadoImprimir(imprimir)
        cargarClientePredeterminado()
        cargarCajeroActual()
        
        // Configuración específica SAM4S
        if (Globales.esSAM4S()) {
            actualizarEstadoTecladoFisicoDesdePreferencias()
            actualizarEstadoTecladoVirtualDesdePreferencias()
            val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            registerReceiver(batteryReceiver, filter)
            queState()
                
            // Configurar escucha del teclado físico SOLO para SAM4S
            configurarEscuchaTecladoFisico()
            updateWifiStatus()
        }
    }

        override fun onPause() {
          super.onPause()
          // The receiver is registered only on SAM4S in onResume, so unregistering uses the same
          // check to stay paired with it.
          if (Globales.esSAM4S()) {
              PtUtil.setScanListener(null)
              unregisterReceiver(batteryReceiver)
          }


          // Cerrar el modal de descuento si está abierto
        try {
            // The discount dialog is closed and its reference cleared so it doesn't outlast the
            // paused window. Any error is logged and not rethrown.
            modalDescuento?.dismiss()
            modalDescuento = null
        } catch (e: Exception) {
            android.util.Log.e("Registradora Modal Desc", "Error en onPause: ${e.message}")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Immersive flags are applied again when focus returns, because system bars can come
            // back after dialogs or other windows.
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }

    fun finalizarVenta() {
        // Mostrar total en display (solo SAM4S) antes de limpiar
        if (Globales.esSAM4S()) {
            // The total must be read before limpiarVenta clears the sale, or the display would
            // show the emptied ticket.
            val total = calcularTotalConAjustes()
            Log.d("DisplayBridge", "RegistradoraActivity: mostrar TOTAL al cerrar ticket -> $total")
            com.belnerel.express.sam4s.Sam4sCustomerDisplay.showTotal(total)
            // Marks that the customer display now holds the closing total.
            mantenerTotalEnDisplayHastaNuevaVenta = true
        }
        
        // 🔧 SAM4S: Asegurar persistencia antes de limpiar
        if (Globales.esSAM4S()) {
            // Persistence runs in a coroutine so it can suspend. limpiarVenta sits in finally, so
            // the sale is cleared even if persistence or the drawer step throws. Non-SAM4S devices
            // clear right away.
            lifecycleScope.launch {
                try {
                    asegurarPersistenciaVentaSAM4S()
                    // Pequeña espera antes de continuar
                    delay(200)
                    Log.d("RegistradoraActivity", "✅ SAM4S: Persistencia asegurada antes de limpiar")
                    
                    // 🔓 Apertura AUTOMÁTICA del cajón después de la venta
                    runOnUiThread {
                        abrirCajonAutomatico()
                    }
                } finally {
                    limpiarVenta()
                }
            }
        } else {
            limpiarVenta()
        }
    }
    
    // 🔓 APERTURA AUTOMÁTICA DEL CAJÓN DESPUÉS DE LA VENTA
    private fun abrirCajonAutomatico() {
        if (!Globales.esSAM4S()) return
        
        try {
            Log.d("RegistradoraActivity", "Iniciando apertura automática de cajón post-venta...")
            
            // Verificar estado de la impresora
            val estadoImpresora = queState()
            Log.d("RegistradoraActivity", "Estado impresora para cajón automático: $estadoImpresora")
            
            // Solo intentar abrir si la impresora está disponible (estado 0 = OK)
            if (estadoImpresora != 0) {
                Log.w("RegistradoraActivity", "No se puede abrir cajón automáticamente - impresora no disponible: $estadoImpresora")
                return
            }
            
            // Intentar apertura en un hilo separado para no bloquear la UI
            Thread {
                try {
                    // Método 1: Comando GPIO directo
                    val resultadoGPIO = abrirCajonGPIO()
                    if (resultadoGPIO == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con GPIO")
                        return@Thread
                    }
                    
                    // Método 2: Comando ESC/POS estándar
                    val resultadoESCPOS = abrirCajonESCPOS()
                    if (resultadoESCPOS == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con ESC/POS")
                        return@Thread
                    }
                    
                    // Método 3: Comando ESC/POS alternativo
                    val resultadoAlternativo = abrirCajonComandosAlternativos()
                    if (resultadoAlternativo == 0) {
                        Log.d("RegistradoraActivity", "✅ Cajón abierto automáticamente con comando alternativo")
                    } else {
                        Log.w("RegistradoraActivity", "⚠️ No se pudo abrir cajón automáticamente")
                    }
                    
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error en apertura automática de cajón: ${e.message}", e)
                }
            }.start()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error iniciando apertura automática de cajón: ${e.message}")
        }
    }
}
