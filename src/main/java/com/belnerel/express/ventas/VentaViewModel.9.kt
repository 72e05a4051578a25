package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ExpressRoomDatabase

class VentaViewModel(initialApplication: Application) {

    // There will only be one.
    companion object {

        // For Singleton instantiation
        private var INSTANCE: VentaViewModel? = null

        /**
         * Only the first call builds the instance, so a null application then throws. Later calls
         * return the existing instance and ignore the argument.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel {
            return INSTANCE ?: synchronized(this) {

                val instance = VentaViewModel(application!!)
                INSTANCE = instance
                instance
            }
        }
    }

    // Interfaz para notificar los eventos de la venta
    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)
        fun onFinishComprobante()
        fun onCancelarPSP()
    }

    // Declaramos el ViewModelListener
    var ventasViewModelListener: VentaViewModelListener? = null

    // Clase para controlar el número de documento que debe tener una venta
    val localPOS: LocalPOS

    private var returnCode = 0

    private var venta : Ventas? = null
    private var items : List<Ventasitems> = emptyList()
    private var bReembolsar : Boolean = false
    private var errorImpresora :String = ""
    private var estadoImpresion  = 0

    private var bDuplicado = false

    private var idDelivery : String = ""

    private var sTipoDoc : String = ""


    // Necesitamos el contexto para los Toast y el acceso a la base de datos
    var context: Activity? = null

    fun mostrarResultado() {
        // Codes 100 and 200 are kept. Any other code is replaced by the print state, which yields
        // 300, 400, 500 or another value that falls into the default branch.
        if (returnCode != 100 && returnCode != 200) {
            returnCode = estadoImpresion
        }
        // context must be set before this call. Toasts are posted to the UI thread because the
        // caller may be on another thread.
        context!!.runOnUiThread {
            when (returnCode) {
                // This is the only branch that skips finalizarVenta, so the listener is not told
                // of the outcome.
                100 -> {
                    Toast.makeText(
                        context,
                        R.string.sales_error_no_cuit_dni,
                        Toast.LENGTH_LONG
                    ).show()
                }
                200 -> {
                    // The message depends on CAEA mode, but the sale is finalised either way.
                    if (!LocalPOS.getLocalPOS().getModoCAEA()) {
                        Toast.makeText(
                            context,
                            context!!.getString(R.string.sales_charged_error_afip),
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(context, R.string.sales_charged, Toast.LENGTH_LONG).show()
                    }

                    finalizarVenta(context!!)
                }
                300 -> {
                    // Impresión errónea
                    if (bReembolsar) {
                        Toast.makeText(
                            context,
                            "Reembolsado, con error al imprimir. $errorImpresora",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            context!!.getString(
                                R.string.sales_charged_error_printing,
                                errorImpresora
                            ),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    finalizarVenta(context!!)
                }
                400 -> {
                    // Conexión errónea
                    if (bReembolsar) {
                        Toast.makeText(
                            context,
                            "Reembolsado, pero no se puede conectar a la impresora.",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            context!!.getString(R.string.sales_charged_error_connection_printer),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    finalizarVenta(context!!)
                }
                500 -> {
                    Toast.makeText(
                        context,
                        errorImpresora,
                        Toast.LENGTH_LONG
                    ).show()
                    finalizarVenta(context!!)
                }
                else -> {
                    // Duplicates finish silently, with no toast, but still reach the listener.
                    if (!bDuplicado) {
                        if (bReembolsar) {
                            Toast.makeText(
                                context,
                                "¡Reembolsado!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                context,
                                R.string.sales_charged,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    finalizarVenta(context!!)
                }
            }
        }
    }

    fun finalizarVenta(context: Activity) {
        // The listener receives the final code, after any replacement by the print state.
        ventasViewModelListener?.onFinishCobrar(returnCode)
    }

    suspend fun guardarVenta() {

        // Obtenemos la base de datos
        val db = ExpressRoomDatabase.getDatabase(context!!)

        // Obtener el Dao del documento
        val documentoDao = db!!.ventasDao()

        // Debemos conocer un número incremental gracias a localPOS
        if (localPOS.iTipo != 3 || sTipoDoc == "PSP") {
            // This is the next number for this point of sale and document type. For example, if
            // the highest stored number is 41, the new one is 42. A failing query here is outside
            // the try and propagates to the caller.
            venta!!.idnumdoc = documentoDao.numeroDeDocumentoMasAltoPorTipo(localPOS.idPV, venta!!.idtipodoc) + 1
        }

        // In CAEA mode with type 3, the CAEA counter for idPVCAEA overrides any number set above.
        // With type 3, no CAEA mode and a non-PSP document, idnumdoc is left as it was.
        if (localPOS.iTipo == 3 && LocalPOS.getLocalPOS().getModoCAEA()) {
            venta!!.idnumdoc =
                documentoDao.numeroDeDocumentoMasAltoPorTipoCAEA(localPOS.idPVCAEA, venta!!.idtipodoc) + 1
        }

        // From here on, exceptions are only reported and never rethrown, so the caller cannot tell
        // that saving failed.
        try {
            if (localPOS.iTipo == 3 && sTipoDoc != "PSP") {
                rellenarCamposQRFE()
            }

            // Realizar la inserción de documento
            documentoDao.insertarVenta(venta!!)

            // Si hay iddelivery lo cambiamos en la base de datos local al estado 3
            if (idDelivery != "") {
                val db = ExpressRoomDatabase.getDatabase(context!!)
                db!!.pedidosDao().updatePedidosTipo(3, idDelivery)
            }

            // Obtener el Dao de los items
            val ventasitemsDao = ExpressRoomDatabase.getDatabase(context!!)!!.ventasitemsDao()

            // Realizar la inserción de los items
            items.forEach {
                ventasitemsDao.insertarVentasitems(it)
            }

        } catch (e: Exception) {
            // A toast is shown only for an AppCompatActivity context. Any other context only gets
            // a log entry.
            if (context is AppCompatActivity) {
                (context as AppCompatActivity).runOnUiThread {
                    Toast.makeText(
                        context,
                        "Error: ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                // Maneja el caso en el que el contexto no es un AppCompatActivity
                Log.e("ContextError", "Context is not an AppCompatActivity", e)
            }
        }
    }

}
