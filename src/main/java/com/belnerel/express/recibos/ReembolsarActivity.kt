/*
 * Flow of the refund screen: onCreate wires the views and starts cargarVenta, which reads the sale
 * on the IO dispatcher into reembolsarViewModel. Checking lines or editing quantities recalculates
 * totalReembolso, and a confirmed dialog calls reembolsar. reembolsar fills the shared
 * ventaViewModel and hands off to prepararVenta. That step either refunds through MercadoPago
 * first or goes straight to ventaViewModel.prepararVenta. The result comes back through
 * ReembolsarActivityPrepararVentaListener, which usually ends in limpiarVenta. The listener
 * classes reach back into binding, ventaViewModel, reembolsarViewModel and totalReembolso, so
 * these stay non-private.
 */
package com.belnerel.express.recibos

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.databinding.ActivityReembolsarBinding
import com.belnerel.express.mercadopago.MercadoPago
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_REEMBOLSAR_ACTIVITY"

/**
 * Refund of a sale: its lines are listed with a check each; the checked quantities become a credit
 * note through ventaViewModel.prepararVenta, after refunding a MercadoPago payment when the sale
 * was paid that way.
 */
class ReembolsarActivity : AppCompatActivity() {

    lateinit var binding: ActivityReembolsarBinding
    lateinit var reembolsarViewModel: ReembolsarViewModel
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var ventasDao: VentasDao
    private lateinit var movcajaDao: MovcajaDao
    private lateinit var adapter: ReembolsarListAdapter
    /**
     * Supplies the MercadoPago credentials and the generic customer code used after the refund.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Read by ReembolsarActivityMercadoPagoListener when the refund is confirmed, so it must hold
     * the figure last shown on screen.
     */
    var totalReembolso: Double = 0.0
    private var idVenta: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReembolsarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topAppBar.setNavigationOnClickListener { onBackPressed() }

        reembolsarViewModel = ViewModelProvider(this)[ReembolsarViewModel::class.java]
        productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]
        // Taken from VentaViewModel.getVentaViewModel(application) rather than ViewModelProvider,
        // so the fields this screen changes (nc, renglones, cliente, idventa) are reset again in
        // limpiarVenta.
        ventaViewModel = VentaViewModel.getVentaViewModel(application)
        val database = ExpressRoomDatabase.getDatabase(this)!!
        ventasDao = database.ventasDao()
        movcajaDao = database.movcajaDao()
        idVenta = intent.getStringExtra("idventa") ?: ""

        adapter = ReembolsarListAdapter(this)
        adapter.setearReembolsarInterface(object : ReembolsarListAdapter.ReembolsarInterface {
            override fun onClick() = setearTotalReembolso()
        })
        binding.reembolsarInclude.recyclerview.adapter = adapter
        binding.reembolsarInclude.recyclerview.layoutManager = LinearLayoutManager(this)

        binding.reembolsarInclude.buttonReembolsar.setOnClickListener {
            Globales.showDialog(this, getString(R.string.return_credit_note), ReembolsarActivityOnCreate4Listener(this))
        }
        binding.reembolsarInclude.buttonDevolucionVenta?.setOnClickListener {
            Globales.showDialog(this, getString(R.string.return_credit_note_and_sale), ReembolsarActivityOnCreate5Listener(this))
        }
        cargarVenta()
    }

    private fun cargarVenta() {
        // DAO reads run on the IO dispatcher; every view update below goes back through
        // runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            val venta = ventasDao.traerVenta(idVenta)
            // Without a sale there is nothing to refund, so the screen shows a toast and closes,
            // and the return stops the rest of the load.
            if (venta == null) {
                runOnUiThread {
                    Toast.makeText(this@ReembolsarActivity, "Venta no encontrada", Toast.LENGTH_SHORT).show()
                    finish()
                }
                return@launch
            }
            reembolsarViewModel.venta = venta
            // The credit note's document number is taken from the original sale's idnumdoc.
            ventaViewModel.NCDocNro = venta.idnumdoc.toLong()
            reembolsarViewModel.ventasitems = ventasDao.traerVentasItems(idVenta)
            // Cleared first so that loading again does not duplicate the lines.
            reembolsarViewModel.reembolsarItems.clear()
            ventasDao.traerDetalleParaRecibos(idVenta).forEach {
                // A blank description gives just the name; otherwise the result reads, for
                // example, "Cafe (grande)".
                val nombre = if (it.sDescripcion.isBlank()) it.sNombre else "${it.sNombre} (${it.sDescripcion})"
                // rCantidad is passed twice: once as the sold quantity and once as the starting
                // quantity to refund.
                reembolsarViewModel.reembolsarItems.add(ReembolsoItem(it.id, nombre, it.rSubtotal, it.rCantidad, it.rCantidad, false))
            }
            runOnUiThread {
                adapter.setItems(reembolsarViewModel.reembolsarItems)
                setearTotalReembolso()
            }
        }
    }

    // Resultado del editor de cantidades abierto por el adaptador
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the quantity editor. A missing "quantity" extra gives 0.0. An id that
        // matches no line changes nothing, but the list is still redrawn and the total recomputed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val id = data.getStringExtra("id")
            reembolsarViewModel.reembolsarItems.find { it.id == id }?.let {
                it.reembolsarCantidad = data.getDoubleExtra("quantity", 0.0)
                it.checked = true
            }
            adapter.notifyDataSetChanged()
            setearTotalReembolso()
        }
    }

    /**
     * Each checked line adds its unit price times the quantity to refund; the buttons are enabled
     * only while some line is checked.
     */
    private fun setearTotalReembolso() {
        val marcados = reembolsarViewModel.reembolsarItems.filter { it.checked }
        // Unit price times refund quantity, e.g. a line total of 300 for 3 units with 2 to refund
        // adds 300 / 3 * 2 = 200. The division is on Double, so a cantidad of zero gives Infinity
        // or NaN and no exception.
        totalReembolso = marcados.sumOf { it.total / it.cantidad * it.reembolsarCantidad }
        binding.reembolsarInclude.textViewTotal.text = Globales.formatearDecimales(totalReembolso)
        binding.reembolsarInclude.buttonReembolsar.isEnabled = marcados.isNotEmpty()
        binding.reembolsarInclude.buttonDevolucionVenta?.isEnabled = marcados.isNotEmpty()
    }

    /**
     * Loads the checked lines, with the sale's customer, into ventaViewModel as a credit note.
     */
    fun reembolsar() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Relies on cargarVenta having stored the sale before the refund button was confirmed.
            val venta = reembolsarViewModel.venta!!
            val cliente = clientesViewModel.traerCliente(venta.idcliente)
            // If the customer is not found, ventaViewModel keeps whatever customer it already had,
            // and the next lines still write onto it.
            if (cliente != null) {
                ventaViewModel.cliente = cliente
                ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(cliente.id)
                ventaViewModel.listaDePrecios = cliente.ilistadeprecios ?: 1
            }
            ventaViewModel.nc = true
            // Old lines, the sale id and promotions are cleared so that the note is a new record
            // holding only the refunded lines.
            ventaViewModel.renglones.clear()
            ventaViewModel.idventa = null
            ventaViewModel.limpiarPromociones()
            // The customer's scuit is overwritten with the original sale's docnro.
            ventaViewModel.cliente.scuit = "${venta.docnro}"

            for (item in reembolsarViewModel.reembolsarItems.filter { it.checked }) {
                // Checked lines with no matching sale item, or whose product cannot be read, are
                // skipped without notice.
                val ventaItem = reembolsarViewModel.ventasitems!!.find { it.id == item.id } ?: continue
                val producto = ventaItem.idproducto?.let { productosViewModel.traerProducto(it) } ?: continue
                val renglon = ventaViewModel.agregarItem(producto)
                // For products of type S or U, the concept typed on the original sale replaces the
                // product name.
                if ((producto.stipoproducto == "S" || producto.stipoproducto == "U") && !ventaItem.sconcepto.isNullOrEmpty()) {
                    renglon.snombre = ventaItem.sconcepto!!
                }
                renglon.rcantidad = item.reembolsarCantidad
                renglon.rimpuestos = ventaItem.rimpuestos ?: 0.0
                renglon.rporciva = ventaItem.rporciva ?: 0.0
                // The original unit price is reused, e.g. 300 / 3 = 100, so current list prices do
                // not change the refund.
                renglon.seteaPrecio(item.total / item.cantidad)
                renglon.onChangeData()
            }
            ventaViewModel.totales.calcularTotales()
            prepararVenta("CDO")
        }
    }

    private suspend fun prepararVenta(idCondVenta: String) {
        // The listener is set before either path can reach ventaViewModel.prepararVenta, so its
        // result returns to this screen.
        ventaViewModel.ventasViewModelListener = ReembolsarActivityPrepararVentaListener(this)
        val movimientos = movcajaDao.traerMovcajaDeVenta(idVenta)
        val venta = reembolsarViewModel.venta!!
        // Any cash movement paid by MercadoPago sends the flow through a token request and a
        // second confirmation. The direct call at the end is then skipped by the return. If the
        // token fails, only a toast is shown, and the buttons disabled by the confirmation
        // listener stay disabled.
        if (movimientos.any { it.scondpago == "MERCADO PAGO" }) {
            val pago = MercadoPago().apply {
                fClient_id = localPOS.mpClient_id
                fClient_secret = localPOS.mpClient_secret
            }
            val conToken = pago.getAccess_token()
            runOnUiThread {
                if (!conToken) {
                    Toast.makeText(this, "Error al acceder a mercado pago para el reembolso.", Toast.LENGTH_LONG).show()
                } else {
                    Globales.showDialog(
                        this,
                        "Vamos a hacer el reembolso en Mercado Pago de $totalReembolso esta accion no se puede deshacer. Esta seguro?",
                        ReembolsarActivityMercadoPagoListener(this, pago, movimientos.firstOrNull { it.scondpago == "MERCADO PAGO" }, idCondVenta, movimientos)
                    )
                }
            }
            return
        }
        // The note carries the original sale's point of sale, document number and document type,
        // along with its cash movements.
        ventaViewModel.prepararVenta(idCondVenta, this, true, true, venta.idpv, venta.idnumdoc, venta.idtipodoc, movimientos)
    }

    /**
     * Prints what the sale left pending, puts the generic customer back and closes the screen.
     */
    fun limpiarVenta() {
        lifecycleScope.launch(Dispatchers.IO) {
            // A pending print is handled here only for the "posprinterdriver" printer, and the
            // flag is cleared so that it prints once.
            if (ventaViewModel.faltaImprimir && ventaViewModel.faltaImprimirImpresora == "posprinterdriver") {
                ventaViewModel.imprimirPOSPrinterDriver(this@ReembolsarActivity)
                ventaViewModel.faltaImprimir = false
            }
            // The generic customer is looked up by the code held in localPOS. If it is not found,
            // the refunded sale's customer stays in ventaViewModel.
            clientesViewModel.traerClientePorCodigo(localPOS.idClienteGenerico.toString())?.let {
                ventaViewModel.cliente = it
                ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(it.id)
                ventaViewModel.listaDePrecios = it.ilistadeprecios ?: 1
            }
            ventaViewModel.nc = false
            // Cards, lines and totals are reset on the UI thread before RESULT_OK tells the caller
            // that the refund finished.
            runOnUiThread {
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglones.clear()
                ventaViewModel.idventa = null
                ventaViewModel.totales.calcularTotales()
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
