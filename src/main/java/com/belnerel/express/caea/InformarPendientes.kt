/*
 * Builds a Recibo for each pending CAEA sale that the Room query returns, shows them, and then
 * passes the same list to informarTodo. informarTodo reports each sale through
 * VentaViewModel.caeaRegInformativo and writes the returned number and type back with
 * actualizarVentaCAEA. Each emission of the query rebuilds the list on the IO dispatcher and
 * updates the screen on the main thread. The informando flag lets only one reporting run start.
 */
package com.belnerel.express.caea

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityInformarPendientesBinding
import com.belnerel.express.recibos.Recibo
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Menu option 16: lists the sales issued under a CAEA that AFIP has not been told of yet, and
 * informs them one after the other. A sale that AFIP accepts leaves the list; the first refusal
 * stops the run and shows AFIP's message.
 */
class InformarPendientes : AppCompatActivity() {
    private lateinit var binding: ActivityInformarPendientesBinding
    private lateinit var adapter: PendientesListAdapter
    /**
     * Set by informarTodo and never cleared here, so later emissions only refresh the list.
     */
    private var informando = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInformarPendientesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topAppBar.setNavigationOnClickListener { finish() }

        adapter = PendientesListAdapter(this)
        binding.recyclerview.adapter = adapter
        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        val ventasDao = ExpressRoomDatabase.getDatabase(this)!!.ventasDao()
        // Room emits again whenever the table changes, such as after actualizarVentaCAEA.
        ventasDao.traerVentasParaRecibosCAEA().observe(this) { ventas ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs off the main thread because recibo() queries the clients table for each
                // sale.
                val recibos = ventas.map { recibo(it) }
                withContext(Dispatchers.Main) {
                    adapter.setRecibos(recibos)
                    binding.shimmerLayout.visibility = View.GONE
                    binding.recyclerview.visibility = View.VISIBLE
                }
                if (!informando && recibos.isNotEmpty()) informarTodo(recibos)
            }
        }
    }

    private fun recibo(venta: Ventas): Recibo {
        val fecha = Globales.fromISO8601UTC(venta.fdocumento)
        val cliente = ExpressRoomDatabase.getDatabase(this)!!.clientesDao().traerCliente(venta.idcliente)
        // A type starting with "N" marks a credit note, whose point of sale and number come from
        // idncpv and idncnumdoc instead, or 0 when they are null.
        val nc = venta.idtipodoc.startsWith("N")
        val pv = if (nc) venta.idncpv ?: 0 else venta.idpv
        // The total keeps its sign when iaplicstock is -1 and is negated otherwise, so 150.0
        // becomes 150.0 or -150.0. A point of sale of 0 falls back to LocalPOS's idPV, and a date
        // that fromISO8601UTC cannot give leaves both date texts empty.
        return Recibo(
            venta.id,
            if (venta.iaplicstock == -1) venta.rtotbruto else -venta.rtotbruto,
            fecha?.let { Globales.toFechaTicket(it) } ?: "",
            "",
            "#${venta.idnumdoc}",
            venta.idtipodoc,
            false,
            venta.cae ?: "",
            fecha?.let { Globales.yyyyMMddHHmmss(it) } ?: "",
            venta.idcliente,
            if (pv == 0) LocalPOS.getLocalPOS().idPV else pv,
            if (nc) venta.idncnumdoc ?: 0 else venta.idnumdoc,
            venta.docnro ?: 0,
            venta.idnctipodoc ?: venta.idtipodoc,
            venta.rtotneto,
            venta.rtotdescuento ?: 0.0,
            venta.rtotimpuestos ?: 0.0,
            cliente?.srazonsocial ?: "",
            cliente?.scondicioniva ?: "",
            venta.fdocumento
        )
    }

    private suspend fun informarTodo(recibos: List<Recibo>) {
        informando = true
        val db = ExpressRoomDatabase.getDatabase(this)!!
        val ventaViewModel = VentaViewModel.getVentaViewModel(application)
        try {
            for (recibo in recibos) {
                // The sale is read again because it may be gone by now; a missing one is skipped.
                val venta = db.ventasDao().traerVenta(recibo.id) ?: continue
                val cliente = db.clientesDao().traerCliente(recibo.idCliente)
                    ?: throw Exception("No se pudo encontrar el cliente.")
                val items = db.ventasDao().traerVentasItems(recibo.id)
                val reg = ventaViewModel.caeaRegInformativo(
                    recibo.id, recibo.tipo, recibo.CAEA, recibo.fCAEA, cliente, items, recibo.idPV,
                    recibo.numeroInt, recibo.cuit, recibo.ncTipoDoc, venta, this, false
                )
                // Any throw ends the run at the catch, and sales already written before it stay
                // reported.
                if (!reg.ok) throw Exception("Error al informar. ${reg.sErrMsg}")
                db.ventasDao().actualizarVentaCAEA(recibo.id, reg.iNumDoc, Globales.nowString(), reg.sTipoDoc)
            }
        } catch (e: Exception) {
            // Toasts must be shown on the main thread, and this coroutine runs on the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                Toast.makeText(this@InformarPendientes, e.message ?: "Error al informar.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
