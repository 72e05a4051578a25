package com.belnerel.express.registradora

import android.alx.PtUtil
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.belnerel.express.Globales
import com.belnerel.express.PermissionHelper
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ConfiguracionCajerosActivity : AppCompatActivity() {

    // ===== Estado de selección y datos =====
    private var selectedCajeroPosition = 0
    private var cajerosData: MutableList<CajeroData> = mutableListOf()

    private lateinit var buttonGuardar: MaterialButton

    private lateinit var etClaveCajero: NoKeyboardEditText
    private lateinit var etLimiteComprobante: NoKeyboardEditText
    private lateinit var etLimiteDiario: NoKeyboardEditText

    private lateinit var switchActivarClave: SwitchMaterial
    private lateinit var switchPuedeAbrirCajon: SwitchMaterial
    private lateinit var switchPuedeAnular: SwitchMaterial
    private lateinit var switchPuedeCancelar: SwitchMaterial
    private lateinit var switchPuedeCierreSinArqueo: SwitchMaterial
    private lateinit var switchPuedeConfigurarProductos: SwitchMaterial
    private lateinit var switchPuedeConfigurarSistema: SwitchMaterial
    private lateinit var switchPuedeCrearClientes: SwitchMaterial
    private lateinit var switchPuedeDescuentos: SwitchMaterial
    private lateinit var switchPuedeModificarPrecios: SwitchMaterial
    private lateinit var switchPuedeRecargos: SwitchMaterial
    private lateinit var switchPuedeReportesX: SwitchMaterial
    private lateinit var switchPuedeReportesZ: SwitchMaterial
    private lateinit var switchPuedeVender: SwitchMaterial

    private var tvHora: TextView? = null

    /**
     * Any permission change enables saving and restores full opacity on the button.
     */
    private fun onPermisoChanged() {
        // Un cambio en cualquier permiso implica actualizar la configuración.
        buttonGuardar.alpha = 1.0f
        buttonGuardar.isEnabled = true
    }

    // ===== Guardar =====
    private fun guardarConfiguracion() {
        // selectedCajeroPosition must index an existing entry; an empty list throws here.
        val c = cajerosData[selectedCajeroPosition]

        // Aplicar switches de permisos
        fun bool(sw: SwitchMaterial) = sw.isChecked

        // Cashier number 1 always keeps these twelve permissions whatever the switches show.
        // Closing without cash count and the PIN flag still follow their switches for every
        // cashier.
        c.puedeVender              = if (c.numero == 1) true else bool(switchPuedeVender)
        c.puedeAnular              = if (c.numero == 1) true else bool(switchPuedeAnular)
        c.puedeDescuentos          = if (c.numero == 1) true else bool(switchPuedeDescuentos)
        c.puedeRecargos            = if (c.numero == 1) true else bool(switchPuedeRecargos)
        c.puedeCancelar            = if (c.numero == 1) true else bool(switchPuedeCancelar)
        c.puedeModificarPrecios    = if (c.numero == 1) true else bool(switchPuedeModificarPrecios)
        c.puedeReportesX           = if (c.numero == 1) true else bool(switchPuedeReportesX)
        c.puedeReportesZ           = if (c.numero == 1) true else bool(switchPuedeReportesZ)
        c.puedeCrearClientes       = if (c.numero == 1) true else bool(switchPuedeCrearClientes)
        c.puedeConfigurarSistema   = if (c.numero == 1) true else bool(switchPuedeConfigurarSistema)
        c.puedeAbrirCajon          = if (c.numero == 1) true else bool(switchPuedeAbrirCajon)
        c.puedeConfigurarProductos = if (c.numero == 1) true else bool(switchPuedeConfigurarProductos)
        c.puedeCierreSinArqueo     = bool(switchPuedeCierreSinArqueo)
        c.tieneClave               = bool(switchActivarClave)

        // PIN: preferir texto visible; si sigue "****" y hay tag, usar tag (original)
        val pinTextRaw = etClaveCajero.text.toString()
        // "****" is treated as the masked display of an existing PIN. The real value is then read
        // from the field's tag; any other text, including empty, becomes the new PIN.
        val pinNow = if (pinTextRaw == "****" && etClaveCajero.tag != null) etClaveCajero.tag as String else pinTextRaw

        c.clave                    = pinNow

        // Persistencia centralizada (solo este cajero)
        CajerosHelper.setTieneClave(this, c.numero, c.tieneClave)
        // With the PIN disabled, an empty key is stored, while c.clave in memory keeps the typed
        // value.
        if (c.tieneClave) CajerosHelper.setClave(this, c.numero, c.clave)
        else CajerosHelper.setClave(this, c.numero, "")

        // Persistir la COPIA automática de permisos (incluye límites)
        savePermisosDeCajero(c)

        // ==== Sincronización de permisos MODULARES ====
        // Solo hacer esto si el cajero guardado es ADMINISTRADOR (número 1)
        if (c.numero == 1) {
            // Only cashier 1 triggers this; it grants every module permission. Saving any other
            // cashier leaves the module permissions untouched.
            val allTrue = mapOf(
                "INFORMES"              to true,
                "MOVIMIENTOS"           to true,
                "PRECIOS"               to true,
                "CONFIGURACION"         to true,
                "VENTAS"                to true,
                "STOCK"                 to true,
                "INFORME_FINANCIERO"    to true,
                "INFORME_VENTAS"        to true,
                "INFORME_CUENTAS"       to true,
                "INFORME_SCHEDULES"     to true,
                "INFORME_WAITRESS"      to true,
                "INFORME_PRODUCTS"      to true,
                "INFORME_SALES_PRODUCT" to true,
                "INFORME_CREDIT_CARD"   to true
            )
            PermissionHelper.saveMultiplePermissions(this, allTrue)
        }

        Toast.makeText(this, getString(R.string.configuracion_guardada_para,c.nombre), Toast.LENGTH_SHORT).show()
        // Only the opacity is reset here; the enabled state is left as it was.
        buttonGuardar.alpha = 0.7f // reset visual al guardar

        // IMPORTANTE: NO modificar cajero operativo actual - solo guardamos configuración
        // El cajero que está trabajando debe mantenerse activo
        android.util.Log.d("ConfiguracionCajerosAct", "Configuración guardada para cajero ${c.numero} (sin cambiar cajero operativo actual)")

        // Regresar después de un delay
        Handler(Looper.getMainLooper()).postDelayed({
            // The 1500 ms wait gives the confirmation toast time to show before leaving the
            // screen.
            onBackPressed()
        }, 1500)
    }

    /** Persiste (o actualiza) la copia de permisos del cajero guardado. */
    private fun savePermisosDeCajero(cajero: CajeroData) {
        // All keys go into one editor and are written by a single apply(), asynchronously.
        getPrefs().edit().apply {
            putBoolean(keyFor(cajero.numero, "PUEDE_VENDER"), cajero.puedeVender)
            putBoolean(keyFor(cajero.numero, "PUEDE_ANULAR"), cajero.puedeAnular)
            putBoolean(keyFor(cajero.numero, "PUEDE_DESCUENTOS"), cajero.puedeDescuentos)
            putBoolean(keyFor(cajero.numero, "PUEDE_RECARGOS"), cajero.puedeRecargos)
            putBoolean(keyFor(cajero.numero, "PUEDE_CANCELAR"), cajero.puedeCancelar)
            putBoolean(keyFor(cajero.numero, "PUEDE_MODIFICAR_PRECIOS"), cajero.puedeModificarPrecios)
            putBoolean(keyFor(cajero.numero, "PUEDE_REPORTES_X"), cajero.puedeReportesX)
            putBoolean(keyFor(cajero.numero, "PUEDE_REPORTES_Z"), cajero.puedeReportesZ)
            putBoolean(keyFor(cajero.numero, "PUEDE_CREAR_CLIENTES"), cajero.puedeCrearClientes)
            putBoolean(keyFor(cajero.numero, "PUEDE_CONFIGURAR_SISTEMA"), cajero.puedeConfigurarSistema)
            putBoolean(keyFor(cajero.numero, "PUEDE_ABRIR_CAJON"), cajero.puedeAbrirCajon)
            putBoolean(keyFor(cajero.numero, "PUEDE_CONFIGURAR_PRODUCTOS"), cajero.puedeConfigurarProductos)
            putBoolean(keyFor(cajero.numero, "PUEDE_CIERRE_SIN_ARQUEO"), cajero.puedeCierreSinArqueo)

            // Límites de $ que se muestran en los EditText (persistimos sí o sí)
            putString(keyFor(cajero.numero, "LIMITE_COMPROBANTE"), etLimiteComprobante.text?.toString().orEmpty())
            putString(keyFor(cajero.numero, "LIMITE_DIARIO"), etLimiteDiario.text?.toString().orEmpty())
        }.apply()

        android.util.Log.d("ConfiguracionCajerosAct", "Permisos persistidos en SharedPreferences para cajero ${cajero.numero}")
    }

    private fun iniciarActualizacionHora() {
        // The clock is only kept on SAM4S devices; elsewhere no callback is ever scheduled.
        if (!Globales.esSAM4S()) {
            return
        }
        actualizarHora()

        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Esperar al siguiente minuto en punto
                val now = Calendar.getInstance()
                // Worked example: at 10:15:42.300 this gives 18 s, then 18000 - 300 = 17700 ms, so
                // the next run lands on 10:16:00.000. At second 0 the wait is a full minute minus
                // the milliseconds.
                val segundosRestantes = 60 - now.get(Calendar.SECOND)
                val msHastaSiguiente = segundosRestantes * 1000 - now.get(Calendar.MILLISECOND)

                handler.postDelayed(this, msHastaSiguiente.toLong())
            }
        })
    }

    private fun actualizarHora() {
        if (!Globales.esSAM4S()) return
        // Without a clock view there is nothing to update.
        if (tvHora == null) return
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora?.text = fmt.format(Date())
    }
    private var iconoImpresora: ImageView? = null
    private var printStatus: Int = -1
    /**
     * Off SAM4S the printer is not queried, and the last known status is returned, -1 until a
     * first query.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = if(Globales.esSAM4S()) PtUtil.quePrinterState() else 0
            showState()
        }
        return printStatus
    }
    private fun showState() {
        if(!Globales.esSAM4S()) {
            return
        }
        iconoImpresora ?: return
        // Status 0 means the printer is ready. Any other value, including the initial -1, shows
        // the disabled icon.
        if (printStatus == 0) {
            // Imprime normalmente
            iconoImpresora!!.setImageResource(com.belnerel.express.R.drawable.ic_print_white_24)
        } else {
            iconoImpresora!!.setImageResource(com.belnerel.express.R.drawable.ic_print_disabled_24)
        }
    }

}
