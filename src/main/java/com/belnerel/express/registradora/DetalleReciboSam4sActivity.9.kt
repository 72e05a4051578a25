package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Ventas
import com.belnerel.express.databinding.ActivityDetalleReciboSam4sBinding
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receipt detail screen that lets a PSP or NCP sale be reported as pending through
 * caeaRegInformativo.
 */
class DetalleReciboSam4sActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetalleReciboSam4sBinding
    
    // Estado
    private var informarPendientesDisponible = false
    
    private val localPOS = LocalPOS.getLocalPOS()
    
    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var ventasDao: com.belnerel.express.database.VentasDao
    private lateinit var clientesDao: com.belnerel.express.database.ClientesDao
    
    /**
     * Configura el botón "Informar Pendientes"
     */
    private fun configurarBotonInformarPendientes(venta: Ventas) {
        // A failure while configuring is only logged, so both views keep whatever visibility and
        // listener they had before.
        try {
            val actionReportCard = binding.actionReportCard
            val actionReport = binding.actionReport

            // El botón debe estar visible SOLO si el tipo de documento es PSP o NCP
            if (venta.idtipodoc == "PSP" || venta.idtipodoc == "NCP") {
                Log.d("DetalleReciboSam4sAct", "✅ Mostrando botón Informar Pendientes para ${venta.idtipodoc}")
                actionReport.visibility = android.view.View.VISIBLE
                actionReportCard.visibility = android.view.View.VISIBLE
                informarPendientesDisponible = true
                
                // The same listener goes on the button and on its card, so tapping either one
                // opens the confirmation.
                val clickListener = android.view.View.OnClickListener {
                    confirmarInformarPendientes(venta)
                }
                actionReport.setOnClickListener(clickListener)
                actionReportCard.setOnClickListener(clickListener)
            } else {
                Log.d("DetalleReciboSam4sAct", "❌ Ocultando botón Informar Pendientes para ${venta.idtipodoc}")
                actionReport.visibility = android.view.View.GONE
                actionReportCard.visibility = android.view.View.GONE
                // Listeners are cleared as well as hidden, so a listener bound to an earlier PSP
                // or NCP sale cannot fire for this one.
                actionReport.setOnClickListener(null)
                actionReportCard.setOnClickListener(null)
                informarPendientesDisponible = false
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error configurando botón Informar Pendientes: ${e.message}")
        }
    }
    
    /**
     * Confirma antes de informar pendientes
     */
    private fun confirmarInformarPendientes(venta: Ventas) {
        try {
            val mensaje = getString(R.string.desea_informar_la_venta_seleccionada)
            
            // The sale is reported only when the dialog answers true, and both dialog variants
            // follow that rule.
            if (Globales.esSAM4S()) {
                showSam4sConfirmationDialog(mensaje) { seguro ->
                    if (seguro) {
                        ejecutarInformarPendientes(venta)
                    }
                }
            } else {
                // Diálogo genérico cuando no es una registradora SAM4S
                Globales.showDialog(this, mensaje) { response ->
                    if (response) {
                        ejecutarInformarPendientes(venta)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DetalleReciboSam4sAct", "Error preparando informar pendientes: ${e.message}")
        }
    }
    
    /**
     * Informa la venta pendiente mediante caeaRegInformativo en segundo plano
     */
    private fun ejecutarInformarPendientes(venta: Ventas) {
        // DAO and service calls run on IO, and every Toast switches to Main. lifecycleScope
        // cancels the work if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // --- Traer items de venta ---
                val ventaItems = ventasDao.traerVentasItems(venta.id)
                
                // --- Calcular totales de impuestos a partir de los items ---
                val rtotalgravadoIVA = ventaItems.sumOf { it.rvalordgr ?: 0.0 }
                val rtotalIVA = ventaItems.sumOf { it.rvaloriva ?: 0.0 }
                val rtotalInternos = ventaItems.sumOf { it.rvalorimpinterno ?: 0.0 }
                val rtotalPercepcionIB = ventaItems.sumOf { it.rvalorpercepiva ?: 0.0 }
                
                // --- Traer cliente ---
                val cliente = clientesDao.traerCliente(venta.idcliente)
                // Client, items and already-reported are checked in this order, and the first
                // failure returns before anything is reported. The totals above add up to 0.0 for
                // an empty list and are never used in that case.
                if (cliente == null) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "Cliente inexistente", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                if (ventaItems.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "La venta no tiene items", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                // --- Verificar si ya está informada ---
                if (!venta.fcaeainformado.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "La venta ya fue informada", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                
                // --- Preparar datos para el recibo ---
                val dateTimeUTC = Globales.fromISO8601UTC(venta.fdocumento)
                // If fdocumento does not parse, fechaTicket and fCAEA both become "" and the
                // report still goes ahead.
                val fechaTicket = dateTimeUTC?.let { Globales.toFechaTicket(it) } ?: ""
                val fCAEA = dateTimeUTC?.let { Globales.yyyyMMddHHmmss(it) } ?: ""
                
                val idPV = when {
                    // For types starting with "N", the linked point of sale idncpv is used. A null
                    // or 0 value counts as unset and falls back to the local POS id.
                    venta.idtipodoc.startsWith("N") -> venta.idncpv?.takeIf { it != 0 } ?: localPOS.getIdPV()
                    else                            -> venta.idpv.takeIf { it != 0 } ?: localPOS.getIdPV()
                }
                
                // Nº doc origen — para NC es el vinculado, para el resto es el propio
                val numeroInt = if (venta.idtipodoc.startsWith("N")) venta.idncnumdoc ?: venta.idnumdoc else venta.idnumdoc
                
                val tipoDocOriginal = venta.idtipodoc
                
                // The sign of monto depends on iaplicstock. With rtotbruto 100, iaplicstock -1
                // gives 100 and any other value gives -100. A null docnro sends cuit 0, and a
                // missing idnctipodoc reuses the sale's own type.
                val recibo = Recibo(
                    id = venta.id,
                    monto = if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
                    fechahora = fechaTicket,
                    nombre = "",
                    numero = "#${venta.idnumdoc}",
                    tipo = venta.idtipodoc,
                    isTemp = false,
                    cAEA = venta.cae ?: "",
                    fCAEA = fCAEA,
                    idCliente = venta.idcliente,
                    idPV = idPV,
                    numeroInt = numeroInt,
                    cuit = venta.docnro ?: 0L,
                    ncTipoDoc = venta.idnctipodoc ?: tipoDocOriginal,
                    rtotneto = venta.rtotneto,
                    rtotdescuento = venta.rtotdescuento ?: 0.0,
                    rtotimpuestos = venta.rtotimpuestos ?: 0.0,
                    publicidad = cliente.srazonsocial,
                    scondicioniva = cliente.scondicioniva ?: "",
                    fdocumento = venta.fdocumento,
                    rtotaliva = rtotalIVA,
                    rtotalgravadoIVA = rtotalgravadoIVA,
                    rtotalinternos = rtotalInternos,
                    rtotalpercepcionib = rtotalPercepcionIB
                )
                
                // --- Informar usando caeaRegInformativo ---
                val resultado = ventaViewModel.caeaRegInformativo(
                    recibo.id,
                    recibo.tipo,
                    recibo.cAEA,
                    recibo.fCAEA,
                    cliente,
                    ventaItems,
                    recibo.idPV,
                    recibo.numeroInt,
                    recibo.cuit,
                    recibo.ncTipoDoc,
                    venta,
                    this@DetalleReciboSam4sActivity,
                    true
                )
                
                // CAE fields are written locally only when the result is ok, and a null CAE or
                // expiry is stored as "". On failure the local row is left unchanged, so the sale
                // can be reported again.
                if (resultado.ok) {
                    // Actualizar campos de venta en BD local
                    ventasDao.actualizarVentaCAE(
                        recibo.id,
                        resultado.iNumDoc,
                        resultado.sTipoDoc,
                        resultado.CAE ?: "",
                        resultado.CAEFchVto ?: ""
                    )
                    
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "Venta informada correctamente", Toast.LENGTH_LONG).show()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@DetalleReciboSam4sActivity, "No se pudo informar la venta", Toast.LENGTH_LONG).show()
                    }
                }
                
            } catch (e: Exception) {
                // The catch covers both DAO and service errors, and the raw exception message is
                // shown to the user.
                Log.e("DetalleReciboSam4sAct", "Error informando pendientes: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@DetalleReciboSam4sActivity, "Error informando pendientes: ${e.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    
}
