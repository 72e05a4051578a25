package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Environment
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Vendedores
import com.belnerel.express.data.Ventas
import com.belnerel.express.registradora.RegistradoraActivity
import com.belnerel.express.ventastablet.Tarjetas
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Date
import java.util.Timer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the state of one sale in progress. A single shared instance comes from getVentaViewModel,
 * so these fields carry over between sales unless something resets them.
 */
class VentaViewModel(application: Application) {
    lateinit var idCondVenta: String
    lateinit var sErrAfip: String
    private lateinit var cliente: Clientes
    private lateinit var vendedor: Vendedores
    val localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private val tarjetas: MutableList<Tarjetas> = ArrayList()
    private val totales: Totales = Totales()
    private var venta: Ventas? = null
    private var bDuplicado: Boolean = false
    private var returnCode = 0
    private var sTipoDoc: String? =null
    private var estadoImpresion: Int = 0
    var aImprimir = false
    var context: Activity? = null
    var ventasViewModelListener: VentaViewModelListener? = null
    private var empresas: Empresas? = null


    /**
     * Appends a block describing the failed electronic invoice to logErrorFE.txt in the public
     * Downloads folder, with each line prefixed by the same timestamp. empresas, cliente,
     * vendedor, sErrAfip and idCondVenta must already be set. Otherwise the write throws something
     * other than IOException, which these catch blocks do not handle.
     */
    private fun logErrorFE() {
        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadDir, "logErrorFE.txt")
        if (!file.exists()) {
            try {
                file.createNewFile()
            }
            catch (e: IOException){
                e.printStackTrace()
            }
        }
        if (file.exists()){
            try {
                // Append mode, so each failure adds a block after earlier ones instead of
                // replacing the file.
                val fileStream = FileOutputStream(file, true)
                val writer = OutputStreamWriter(fileStream)

                val out = BufferedWriter(writer)
                val date= Globales.toISOString(Date())
                out.append("*************************************************************")
                out.newLine()
                out.append(date)
                out.newLine()
                out.append("$date Error: $sErrAfip")
                out.newLine()
                out.append("$date Nombre Fantasia: ${localPOS.nombreFantasia}")
                out.newLine()
                out.append("$date Razon Social: ${localPOS.razonSocial}")
                out.newLine()
                out.append("$date CUIT: ${localPOS.cuit}")
                out.newLine()
                out.append("$date idPVCAEA: ${localPOS.idPVCAEA}")
                out.newLine()
                out.append("$date Condicion IVA: ${localPOS.condicionIVA}")
                out.newLine()
                out.append("$date idempresa: ${empresas!!.id}")
                out.newLine()
                out.append("$date idtipodoc: $sTipoDoc")
                out.newLine()
                out.append("$date idpv: ${localPOS.idPV}")
                out.newLine()
                out.append("$date idcliente: ${cliente.id}")
                out.newLine()
                // A client with no CUIT is logged with a fixed default CUIT string.
                out.append("$date docnro: ${Globales.cuitLong(cliente.scuit ?: "20111111112")}")
                out.newLine()
                out.append("$date fdocumento: ${Globales.toISOString(Date())}")
                out.newLine()
                out.append("$date rtotneto: ${totales.totalNeto}")
                out.newLine()
                out.append("$date rtotdescuento: ${totales.totalDescuentosSegunCondicion(sTipoDoc)}")
                out.newLine()
                out.append("$date rtotpromociones: ${totales.totalPromociones}")
                out.newLine()
                out.append("$date rtotimpuestos: ${totales.totalImpuestos}")
                out.newLine()
                out.append("$date rtotbruto : ${totales.totalFinal}")
                out.newLine()
                out.append("$date scodvendedor: ${vendedor.scodvendedor}")
                out.newLine()
                out.append("$date scondventa: $idCondVenta")
                out.newLine()
                out.append("$date scondpago: ${totales.scondpago}")
                out.newLine()
                out.append("$date idsucursal: ${localPOS.idSucursal}")
                out.newLine()
                out.append("$date iddeposito: ${localPOS.idDeposito}")
                out.newLine()
                out.append("*************************************************************")
                out.newLine()
                out.newLine()
                out.flush()
                out.close()
                writer.close()
                fileStream.close()

            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Reached only when the file still does not exist after the creation attempt above.
            // Creation is tried again, and settingUpTask runs once after 1000 ms on a non-daemon
            // timer thread.
            try {
                file.createNewFile()
                val timer = Timer("SettingUp", false)
                timer.schedule(settingUpTask(file, this), 1000)
            } catch(e: IOException){
                e.printStackTrace()
            }
        }
    }

    fun dialogoPedido() {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.app_name)
        // The match is case-sensitive. Only an error text containing exactly "Certificado
        // expirado" gets the certificate message.
        if (sErrAfip.indexOf("Certificado expirado") == -1) {
            builder.setMessage("Error de Factura Electrónica ¿Guardar la venta como pedido?")
        }
        else {
            builder.setMessage("ERROR: Certificado Expirado. Consulte la ayuda en línea para generar un nuevo certificado. ¿Guardar la venta como pedido?")
        }
        val dialogoPedidoListener = { i: DialogInterface, p1: Int ->
            when(p1) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The sale is turned into a PSP order with document number 0 before the save
                    // is launched, so the save sees these values.
                    sTipoDoc = "PSP"
                    venta!!.idtipodoc = sTipoDoc
                    venta!!.docnro = 0
                    returnCode = 0
                    // GlobalScope is not tied to the dialog or activity, so the save keeps running
                    // after either closes.
                    GlobalScope.launch {
                        dialogoPedidoGuardar(this@VentaViewModel)
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> ventasViewModelListener?.onCancelarPSP()
            }
        }
        builder.setPositiveButton(R.string.ok, dialogoPedidoListener)
        builder.setNegativeButton(R.string.no, dialogoPedidoListener)
        val dialog= builder.create()
        dialog.show()

    }

    fun dialogoPSP() {
        // On SAM4S with a RegistradoraActivity, nothing is shown here. Either CAEA mode handles
        // the sale, or the activity shows its own dialog. Any other device or context falls
        // through to the generic dialog below.
        if (Globales.esSAM4S()) {
            val registradoraActivity = context as? RegistradoraActivity
            if (registradoraActivity != null) {
                // Si modoCAEA está activado, no se pregunta
                if (LocalPOS.getLocalPOS().modoCAEA) {
                    Log.d("VentaViewModel", "[SAM4S] modoCAEA activado, omitiendo diálogo PSP y procesando con CAEA")
                    return
                }
                // Si modoCAEA está desactivado, mostrar el diálogo nativo de confirmación
                registradoraActivity.mostrarDialogoConfirmacionPSPSam4s(sErrAfip)
                return
            }
        }
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.app_name)
        builder.setMessage("Error de Factura Electrónica ¿Guardar la venta como PSP?")
        val dialogoPSPListener = { _: DialogInterface, p1: Int ->
            when(p1) {
                DialogInterface.BUTTON_POSITIVE -> confirmarGuardarComoPSP()
                DialogInterface.BUTTON_NEGATIVE -> cancelarGuardarComoPSP()
            }
        }
        builder.setPositiveButton(R.string.ok, dialogoPSPListener)
        builder.setNegativeButton(R.string.no, dialogoPSPListener)
        val dialog = builder.create()
        dialog.show()
    }

    fun confirmarGuardarComoPSP() {
        sTipoDoc = "PSP"
        venta!!.idtipodoc = sTipoDoc
        returnCode = 0
        // These steps run in order in one coroutine. The sale is saved before the cash movement is
        // recorded, and the listener is notified before printing and showing the result.
        GlobalScope.launch {
            guardarVenta()
            movimientoDeCaja()
            ventasViewModelListener?.onFinishComprobante()
            imprimirYObtenerEstado()
            mostrarResultado()
        }
    }

    /**
     * Cancela el guardado como PSP y delega la acción al consumidor mediante el listener.
     * El ViewModel no decide sobre la UI (fragments/activities), sino que emite un evento.
     */
    fun cancelarGuardarComoPSP() {
        ventasViewModelListener?.onCancelarPSP()
    }

    /**
     * Restaura los pagos en efectivo eliminados cuando se cancela la factura PSP.
     */
    fun restaurarPagosTrasCancelarPSP(): Boolean {
        if (!Globales.esSAM4S()) {
            return false
        }

        // This is checked before removeAll, because the removal can leave the list empty.
        val tieneConcepto = tarjetas.isNotEmpty()
        val seEliminoEfectivo = tarjetas.removeAll { it.removioEfectivo() }

        // Totals are rebuilt only if there were payment entries and at least one cash entry was
        // removed. The change due is then reset to 0.
        if (tieneConcepto && seEliminoEfectivo) {
            totales.totalEfectivo = sumarTotalesTarjetaEnEfectivo()
            totales.totalCredito = sumarTotalesTarjetaEnTarjeta()
            totales.calcularTotales()
            totales.totalVuelto = 0.0
            Log.d("VentaViewModel", "[PSP] Pagos en efectivo restaurados tras cancelar PSP")
            return true
        }
        return false
    }

    /**
     * Imprime y calcula estadoImpresion respetando las preferencias del usuario.
     * En SAM4S siempre imprime. En Backoffice respeta la preferencia set en Preferencias.
     */
    fun imprimirYObtenerEstado() {
        if (Globales.esSAM4S()) {
            // SAM4S: siempre imprime
            estadoImpresion = imprimir(context!!)
        } else {
            // Backoffice: respeta la preferencia del usuario
            val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
            val preferencia = preferences.getString("print", "manual")
            Log.d("VENTA", preferencia ?: "")

            // Caso especial: duplicado = true siempre imprime
            if (bDuplicado) {
                imprimir(context!!)
                estadoImpresion = 0
                return
            }

            // With no stored preference, the mode defaults to "manual". An unknown value prints
            // nothing and leaves the state at 0.
            estadoImpresion = when (preferences.getString("print", "manual")) {
                "normal" -> {
                    // Imprimir automáticamente
                    imprimir(context!!)
                }
                "preguntar" -> {
                    // Mostrar dialog para preguntar si quiere imprimir
                    Globales.showDialogImprimir(
                        context!!,
                        { GlobalScope.launch { imprimirEstadoPreguntar(this@VentaViewModel) } },
                        { imprimirNormalDialogo() },
                        { imprimirEstadoDialogoCancelar() },
                        { GlobalScope.launch { imprimirEstadoPreguntarNo(this@VentaViewModel) } },
                        { imprimirEstadoDialogoCerrar() }
                    )
                }
                "manual" -> {
                    // En manual solo imprime con duplicado
                    if (bDuplicado) imprimir(context!!) else 0
                }
                else -> 0
            }
        }
    }

    /**
     * Determina si la venta debe imprimirse según la configuración (preferencias).
     */
    fun vaAImprimir(): Boolean {
        // En SAM4S siempre imprime
        if (Globales.esSAM4S()) {
            return true
        }

        val preferences = PreferenceManager.getDefaultSharedPreferences(context!!.applicationContext)
        val preferenciaImpresion = preferences.getString("print", "manual")

        // Only "normal" counts as printing, and only when the stored printer id matches a printer
        // configured in localPOS. "preguntar" returns false here.
        return when (preferenciaImpresion) {
            "normal" -> {
                // Modo normal: imprime si hay impresora configurada
                val impresora = localPOS.impresoras.find {
                    it.id == preferences.getString("printer", "")
                }
                impresora != null
            }
            else -> {
                // Modo manual u otros: no imprime automáticamente
                false
            }
        }
    }

    /**
     * Callbacks for the screen that owns the sale. The view model reports events through them
     * instead of navigating itself.
     */
    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)

        fun onFinishComprobante()

        /**
         * Se invoca cuando el usuario cancela el guardado como PSP.
         * Debe usarse para restaurar pagos en UI y/o navegar según el flujo.
         */
         fun onCancelarPSP()
     }

      companion object {
         private var INSTANCE: VentaViewModel? = null

         /**
          * Returns the existing instance whenever there is one, and application is then ignored.
          * It is only read when the first instance is created, and a null there throws.
          */
         fun getVentaViewModel(application: Application?): VentaViewModel {
             // Si la instancia ya existe, retorna inmediatamente sin sincronizar
             INSTANCE?.let {
                 return it
             }
             // La sincronización (synchronized) ocurre SOLO cuando INSTANCE es null
             return synchronized(this) {
                 val instance = VentaViewModel(application!!)
                 INSTANCE = instance
                 instance
             }
         }
     }

    fun preguntar() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context!!)
        val preferencia = preferences.getString("print", "manual")
        Log.d("VENTA", preferencia ?: "")
        // This check uses "preguntar" as its default, unlike the "manual" default logged above. So
        // when no preference is stored, the dialog is shown.
        if (preferences.getString("print", "preguntar").equals("preguntar")) {
            val builder = AlertDialog.Builder(context!!)
            builder.setTitle(R.string.app_name)
            builder.setMessage("¿Desea imprimir el Comprobante?")
            val listener = { i: DialogInterface, p1: Int ->
                val model=this
                when (p1.toUInt()) {
                    DialogInterface.BUTTON_POSITIVE.toUInt()  -> {
                        aImprimir=true
                        GlobalScope.launch {
                            preguntarSi(model)
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE.toUInt() -> {
                        aImprimir=false
                        GlobalScope.launch {
                            preguntarNo(model)
                        }
                    }
                }}

            builder.setPositiveButton(R.string.yes, listener)
            builder.setNegativeButton(R.string.no, listener)
            val dialog = builder.create()
            // Tapping outside the dialog does not close it. The user has to choose yes or no.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

}
