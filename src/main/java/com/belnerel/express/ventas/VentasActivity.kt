/*
 * Drives the point-of-sale screen where a sale is built, edited and charged, keeping all sale
 * state in the shared VentaViewModel. Picker and editor activities return their choices through
 * onActivityResult; each edit is applied to the view model and then passes through
 * actualizarPromocionesYTotales, which recomputes promotions and totals and redraws the list.
 * Customer, seller and product lookups run in GlobalScope coroutines and switch back with
 * runOnUiThread before touching views. Charging splits by sale condition: cash swaps the sale
 * views for the PagarFragment panel, while credit checks the customer's limit and asks for
 * confirmation first. Sync broadcasts, registered only between onResume and onPause, show and hide
 * the progress bar.
 */
package com.belnerel.express.ventas

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesActivity
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.EmpresasViewModel
import com.belnerel.express.database.PromocionesViewModel
import com.belnerel.express.database.SucursalesViewModel
import com.belnerel.express.database.VendedoresViewModel
import com.belnerel.express.network.Sincro
import com.belnerel.express.productos.ProductosActivity
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.vendedores.VendedoresActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentasActivity : AppCompatActivity() {

    /**
     * Only modoAdmin is read from it, in onBackPressed.
     */
    private var localPOS = LocalPOS.getLocalPOS()

    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    private lateinit var vendedoresViewModel: VendedoresViewModel
    /**
     * Its todasLasPromociones LiveData feeds ventaViewModel.promociones and triggers a full
     * recalculation on each emission.
     */
    private lateinit var promocionesViewModel: PromocionesViewModel
    private lateinit var empresasViewModel: EmpresasViewModel
    private lateinit var sucursalesViewModel: SucursalesViewModel
    /**
     * Holds the sale itself: lines (renglones), customer, customer balance, seller, cash/credit
     * flag, discounts and totals. It comes from VentaViewModel.getVentaViewModel(application)
     * rather than ViewModelProvider.
     */
    private lateinit var ventaViewModel: VentaViewModel

    /**
     * Gets ventaViewModel.renglones in onCreate and is redrawn whole through notifyDataSetChanged
     * after every edit.
     */
    private lateinit var adapter: VentasListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var sincro: Sincro

    private lateinit var progressBar: ProgressBar

    private lateinit var total: TextView
    private lateinit var cliente: TextView
    private lateinit var condicionDeVenta: TextView
    private lateinit var vendedor: TextView
    private lateinit var layoutCliente: LinearLayout
    private lateinit var layoutCondicionDeVenta: LinearLayout
    private lateinit var layoutVendedor: LinearLayout
    private lateinit var layoutTitulos: TableLayout
    private lateinit var layoutTotal: LinearLayout
    private lateinit var layoutFragment: LinearLayout

    /**
     * Captured in onCreateOptionsMenu; mostrarPagar and ocultarPagar use it, so they must not run
     * before the options menu has been created.
     */
    private lateinit var menu: Menu

    /**
     * Looked up from the layout in onCreate by id and cast; mostrarPagar calls its mostrar after
     * revealing layoutFragment.
     */
    private lateinit var fragmentPagar: PagarFragment

    /**
     * Both filters are registered for the same receiver, which tells them apart by intent action.
     */
    private val syncIntentFilter = IntentFilter("com.belnerel.express.SYNC_FINISHED")
    private val syncIntentFilterStart = IntentFilter("com.belnerel.express.SYNC_STARTED")

    // Shows the progress bar while a synchronization is running
    private val syncBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Either action string may arrive; any other action leaves the progress bar unchanged.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("com.belnerel.express.SYNC_FINISHED")) {
                progressBar.visibility = View.GONE
            }
            if (intent.action.equals("com.belnerel.express.SYNC_STARTED")) {
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering in onResume and unregistering in onPause means sync progress is only tracked
        // while the screen is in the foreground.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter)
        registerReceiver(syncBroadcastReceiver, syncIntentFilterStart)
    }

    override fun onPause() {
        // A single unregister removes the receiver for both filters registered in onResume.
        this.unregisterReceiver(syncBroadcastReceiver)
        // Hidden because a SYNC_FINISHED sent while paused would not be received, which could
        // leave the bar visible on return.
        progressBar.visibility = View.GONE
        super.onPause()
    }

    private fun sincronizar() {
        // Only requests a sync; the progress bar reacts to the SYNC_STARTED and SYNC_FINISHED
        // broadcasts, not to this call.
        sincro.runSyncAdapterOnDemand()
    }

    /**
     * Switches from editing to payment by hiding every sale view and editing action; the
     * sincronizar item is left visible, so sync stays reachable while paying.
     */
    private fun mostrarPagar() {
        layoutCliente.visibility = View.GONE
        layoutCondicionDeVenta.visibility = View.GONE
        layoutVendedor.visibility = View.GONE
        layoutTitulos.visibility = View.GONE
        layoutTotal.visibility = View.GONE
        recyclerView.visibility = View.GONE

        menu.findItem(R.id.cobrar).isVisible = false
        menu.findItem(R.id.seleccionarCliente).isVisible = false
        menu.findItem(R.id.agregarProducto).isVisible = false
        menu.findItem(R.id.condicionDeVenta).isVisible = false
        menu.findItem(R.id.vendedor).isVisible = false
        menu.findItem(R.id.descuento).isVisible = false
        menu.findItem(R.id.limpiarVenta).isVisible = false

        layoutFragment.visibility = View.VISIBLE
        // Called after layoutFragment is made visible so the fragment is on screen when it
        // prepares itself.
        fragmentPagar.mostrar()
    }

    /**
     * Mirrors mostrarPagar step by step; any view or menu item added to one must be added to the
     * other, or it stays hidden after leaving payment.
     */
    fun ocultarPagar() {
        layoutCliente.visibility = View.VISIBLE
        layoutCondicionDeVenta.visibility = View.VISIBLE
        layoutVendedor.visibility = View.VISIBLE
        layoutTitulos.visibility = View.VISIBLE
        layoutTotal.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE

        menu.findItem(R.id.cobrar).isVisible = true
        menu.findItem(R.id.seleccionarCliente).isVisible = true
        menu.findItem(R.id.agregarProducto).isVisible = true
        menu.findItem(R.id.condicionDeVenta).isVisible = true
        menu.findItem(R.id.vendedor).isVisible = true
        menu.findItem(R.id.descuento).isVisible = true
        menu.findItem(R.id.limpiarVenta).isVisible = true

        layoutFragment.visibility = View.GONE
    }

    /**
     * Confirms leaving a sale that still has lines.
     */
    private fun showDialog() {

        val mDialogView: View = layoutInflater.inflate(R.layout.dialogo_alerta, null)

        val titulo: TextView = mDialogView.findViewById(R.id.tvTitulo)
        val message: TextView = mDialogView.findViewById(R.id.tvMessage)
        val aceptar: MaterialButton = mDialogView.findViewById(R.id.btnAceptar)
        val cancelar: MaterialButton = mDialogView.findViewById(R.id.btnCancelar)

        titulo.text = getString(R.string.app_name)
        message.text = getString(R.string.sales_quit)

        val mBuilder = MaterialAlertDialogBuilder(this)
                .setView(mDialogView)

        val mAlertDialog = mBuilder.create()

        aceptar.setOnClickListener {
            // Calls the superclass handler directly, bypassing this class's onBackPressed, which
            // would only reopen this dialog.
            super.onBackPressed()
            mAlertDialog.dismiss()
        }
        cancelar.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    /**
     * Confirms issuing the receipt on credit, naming the customer by its srazonsocial;
     * generarVenta opens it only after the credit-limit check passes.
     */
    private fun ventaACreditoDialog() {

        val mDialogView: View = layoutInflater.inflate(R.layout.dialogo_alerta, null)

        val titulo: TextView = mDialogView.findViewById(R.id.tvTitulo)
        val message: TextView = mDialogView.findViewById(R.id.tvMessage)
        val aceptar: MaterialButton = mDialogView.findViewById(R.id.btnAceptar)
        val cancelar: MaterialButton = mDialogView.findViewById(R.id.btnCancelar)

        titulo.text = getString(R.string.app_name)
        message.text = getString(R.string.sales_confirm_issuing_receipt_on_credit, ventaViewModel.cliente.srazonsocial)

        val mBuilder = MaterialAlertDialogBuilder(this)
                .setView(mDialogView)

        val mAlertDialog = mBuilder.create()

        aceptar.setOnClickListener {
            // Starts the credit sale in the background through prepararVenta; the toast below is
            // shown as soon as the coroutine is launched.
            prepararVenta("CRE")
            Toast.makeText(this, R.string.sales_charged, Toast.LENGTH_LONG).show()
            mAlertDialog.dismiss()
        }
        cancelar.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    /**
     * Asks before clearing; only aceptar empties the lines.
     */
    private fun limpiarVentaDialog() {

        val mDialogView: View = layoutInflater.inflate(R.layout.dialogo_alerta, null)

        val titulo: TextView = mDialogView.findViewById(R.id.tvTitulo)
        val message: TextView = mDialogView.findViewById(R.id.tvMessage)
        val aceptar: MaterialButton = mDialogView.findViewById(R.id.btnAceptar)
        val cancelar: MaterialButton = mDialogView.findViewById(R.id.btnCancelar)

        titulo.text = getString(R.string.app_name)
        message.text = getString(R.string.sales_clean_sale_dialog)

        val mBuilder = MaterialAlertDialogBuilder(this)
                .setView(mDialogView)

        val mAlertDialog = mBuilder.create()

        aceptar.setOnClickListener {
            limpiarVenta()
            mAlertDialog.dismiss()
        }
        cancelar.setOnClickListener {
            mAlertDialog.dismiss()
        }
        mAlertDialog.show()
    }

    /**
     * With no lines the charge action silently does nothing.
     */
    private fun cobrar() {
        if (ventaViewModel.renglones.size > 0) {
            generarVenta()
        }
    }

    private fun generarVenta() {
        // Maps the view model's cash flag to condition codes: contado true gives "CDO", otherwise
        // "CRE".
        val idCondVenta = if (ventaViewModel.contado) "CDO" else "CRE"
        if (idCondVenta == "CRE") {
            // The known balance (0.00 when unknown) plus the sale total is checked against the credit limit
            val lcredito = ventaViewModel.cliente.rlimitecredito ?: 0.00
            // The sale total is always added to saldoCliente, which counts as 0.00 when it is
            // null. With no limit set (rlimitecredito null), the limit is 0.00, so any
            // positive amount blocks the sale. Example: limit 500, null balance and total 600
            // gives 500 < 600, a toast, and no sale.
            val saldoCliente = (ventaViewModel.saldoCliente ?: 0.00) + ventaViewModel.totales.total
            if (lcredito < saldoCliente) {
                Toast.makeText(this, R.string.sales_credit_limit_exceeded, Toast.LENGTH_LONG).show()
                return
            }
        }

        // Cash sales go to the payment panel; credit sales reach here only when within the limit
        // and go to the confirmation dialog instead.
        if (idCondVenta == "CDO") {
            mostrarPagar()
        } else {
            ventaACreditoDialog()
        }
    }

    /**
     * Runs the view model's prepararVenta in GlobalScope, passing this activity as context and
     * false as its third argument.
     */
    fun prepararVenta(idCondVenta: String) {
        GlobalScope.launch {
            ventaViewModel.prepararVenta(idCondVenta, this@VentasActivity, false)
        }
    }

    /**
     * Cash shows in white; credit shows in light red so a credit sale stands out.
     */
    private fun setearCondicionDeVenta() {
        if (ventaViewModel.contado) {
            condicionDeVenta.setText(R.string.sales_cash)
            condicionDeVenta.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        } else {
            condicionDeVenta.setText(R.string.sales_on_credit)
            condicionDeVenta.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
        }
    }

    /**
     * Lets the view model decide the new condition, then redraws the label; the menu and label
     * clicks pass forzar false, while seleccionarCliente passes true.
     */
    private fun condicionDeVenta(forzar: Boolean = false) {
        ventaViewModel.cambiarCondicionDeVenta(forzar)
        setearCondicionDeVenta()
    }

    private fun toastCondicionDeVenta() {
        // Any bcredito value other than "T", including null, triggers the cash-only notice.
        if (ventaViewModel.cliente.bcredito != "T") {
            Toast.makeText(this, R.string.sales_customer_with_cash_sale_only, Toast.LENGTH_SHORT).show()
        }
    }

    private fun actualizarTotales() {
        ventaViewModel.totales.calcularTotales()
        // No payment tiles here: the whole total is charged, and the payment panel shows totalFinal.
        ventaViewModel.totales.totalFinal = ventaViewModel.totales.total
        // The label uses total, which equals totalFinal after the previous step.
        total.text = getString(R.string.sales_title_total_num, ventaViewModel.totales.total)
    }

    /**
     * Every path that changes the lines, their prices, quantities, comments or discounts ends
     * here, so promotions, totals and the list are recomputed together in this order.
     */
    fun actualizarPromocionesYTotales() {
        ventaViewModel.actualizarPromociones()
        actualizarTotales()
        adapter.notifyDataSetChanged()
    }

    private fun limpiarVenta() {
        // Clears the list in place, which the adapter was given in onCreate, before recalculating.
        ventaViewModel.renglones.clear()
        actualizarPromocionesYTotales()
    }

    /**
     * The product lookup runs off the main thread; adding the line and recalculating happen on the
     * UI thread so renglones and the adapter change together. traerProducto must return a product
     * for the id, since the !! throws on null.
     */
    private fun agregarItem(idProducto: String) {
        GlobalScope.launch {
            val producto = productosViewModel.traerProducto(idProducto)!!
            runOnUiThread {
                ventaViewModel.agregarItem(producto)
                actualizarPromocionesYTotales()
            }
        }
    }

    /**
     * The remaining setters follow one pattern: apply the value to the line with that id, then
     * recalculate everything.
     */
    private fun seteaCantidad(id: String, cantidad: Double) {
        ventaViewModel.seteaCantidad(id, cantidad)
        actualizarPromocionesYTotales()
    }

    private fun seteaPrecio(id: String, precio: Double) {
        ventaViewModel.seteaPrecio(id, precio)
        actualizarPromocionesYTotales()
    }

    private fun seteaComentario(id: String, comentario: String) {
        ventaViewModel.seteaComentario(id, comentario)
        actualizarPromocionesYTotales()
    }

    /**
     * The request code is sent both as an extra and as the result code, so the picker can know who
     * called it.
     */
    private fun agregarProducto() {
        val intentAgregarProducto = Intent(this, ProductosActivity::class.java).apply {
            putExtra("requestCode", getProductoActivityRequestCode)
        }
        startActivityForResult(intentAgregarProducto, getProductoActivityRequestCode)
    }

    /**
     * Loads the customer and its balance off the main thread, then updates the label and
     * re-evaluates the sale condition with forzar true. The balance loaded here feeds the credit
     * check in generarVenta.
     */
    private fun seleccionarCliente(idCliente: String) {
        GlobalScope.launch {
            val cliente = clientesViewModel.traerCliente(idCliente)
            ventaViewModel.cliente = cliente!!
            ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)

            runOnUiThread {
                setearTextoCliente()
                condicionDeVenta(true)
            }
        }
    }

    private fun setearTextoCliente() {
        cliente.text = ventaViewModel.cliente.srazonsocial
    }

    private fun cambiarCliente() {
        val intentSeleccionarCliente = Intent(this, ClientesActivity::class.java).apply {
            putExtra("requestCode", getClienteActivityRequestCode)
        }
        startActivityForResult(intentSeleccionarCliente, getClienteActivityRequestCode)
    }


    /**
     * Same pattern as seleccionarCliente, without balance or condition changes.
     */
    private fun seleccionarVendedor(idVendedor: String) {
        GlobalScope.launch {
            val vendedor = vendedoresViewModel.traerVendedor(idVendedor)
            ventaViewModel.vendedor = vendedor!!
            runOnUiThread {
                setearTextoVendedor()
            }
        }
    }

    private fun setearTextoVendedor() {
        // Formats surname then given name through the sales_seller_surname_name resource.
        vendedor.text = getString(R.string.sales_seller_surname_name, ventaViewModel.vendedor.sapellido, ventaViewModel.vendedor.snombre)
    }

    private fun cambiarVendedor() {
        val intentSeleccionarVendedor = Intent(this, VendedoresActivity::class.java).apply {
            putExtra("requestCode", getVendedorActivityRequestCode)
        }
        startActivityForResult(intentSeleccionarVendedor, getVendedorActivityRequestCode)
    }

    private fun seteaDescuentoPorcentual(id: String, descuento: Double) {
        ventaViewModel.seteaDescuentoPorcentual(id, descuento)
        actualizarPromocionesYTotales()
    }

    private fun seteaDescuentoValor(id: String, descuento: Double) {
        ventaViewModel.seteaDescuentoValor(id, descuento)
        actualizarPromocionesYTotales()
    }

    private fun seteaDescuentoGlobal(descuento: Double) {
        ventaViewModel.seteaDescuentoGlobal(descuento)
        actualizarPromocionesYTotales()
    }

    /**
     * Reuses the quantity editor for the sale-wide percentage; id is sent empty because the result
     * is applied to the whole sale, not to a line.
     */
    private fun descuentoGlobal() {
        val descuentoPorcentualIntent = Intent(this, EditorCantidadesActivity::class.java).apply {
            putExtra("quantity", ventaViewModel.descuentoPorc)
            putExtra("id", "")
            putExtra("title", resources.getString(R.string.sales_discount))
        }
        // The empty Bundle is an options argument for the activity launch, not data for the
        // editor.
        startActivityForResult(descuentoPorcentualIntent, getDescuentoGlobalActivityRequestCode, Bundle.EMPTY)
    }

    /**
     * Routes each result by request code, acting only on RESULT_OK. Codes 4 to 8 are not started
     * in this class; their results carry the line "id" plus either a "quantity" double, which
     * reads as 0.0 when absent, or a "comment" string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == getProductoActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            // Logs the returned product id under the PROD tag before adding it.
            Log.d("PROD", id!!)
            agregarItem(data.getStringExtra("id")!!)
        }
        if (requestCode == getClienteActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            Log.d("CLI", id!!)
            seleccionarCliente(data.getStringExtra("id")!!)
        }
        if (requestCode == getCantidadActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            seteaCantidad(id!!, data.getDoubleExtra("quantity", 0.0))
        }
        if (requestCode == getPrecioActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            seteaPrecio(id!!, data.getDoubleExtra("quantity", 0.0))
        }
        if (requestCode == getDescuentoPorcentualActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            seteaDescuentoPorcentual(id!!, data.getDoubleExtra("quantity", 0.0))
        }
        if (requestCode == getDescuentoValorActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            seteaDescuentoValor(id!!, data.getDoubleExtra("quantity", 0.0))
        }
        if (requestCode == getComentarioActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")!!
            val comentario = data.getStringExtra("comment")
            seteaComentario(id, comentario!!)
        }
        if (requestCode == getDescuentoGlobalActivityRequestCode && resultCode == Activity.RESULT_OK) {
            // The global discount uses only "quantity"; the empty id sent by descuentoGlobal is
            // not read back.
            seteaDescuentoGlobal(data!!.getDoubleExtra("quantity", 0.0))
            Toast.makeText(this, R.string.sales_applied_global_discount, Toast.LENGTH_SHORT).show()
        }
        if (requestCode == getVendedorActivityRequestCode && resultCode == Activity.RESULT_OK) {
            val id = data!!.getStringExtra("id")
            seleccionarVendedor(id!!)
        }
    }

    /**
     * While the POS is in admin mode, back presses are consumed with no action. Otherwise a sale
     * with lines asks for confirmation and an empty one closes at once.
     */
    override fun onBackPressed() {
        if (!localPOS.modoAdmin) {
            if (ventaViewModel.renglones.size > 0) {
                showDialog()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_ventas, menu)
        // Kept so mostrarPagar and ocultarPagar can toggle item visibility later.
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.agregarProducto -> {
                agregarProducto()
                true
            }
            R.id.seleccionarCliente -> {
                cambiarCliente()
                true
            }
            R.id.condicionDeVenta -> {
                // The default forzar false applies here, unlike after choosing a customer.
                condicionDeVenta()
                toastCondicionDeVenta()
                true
            }
            R.id.limpiarVenta -> {
                limpiarVentaDialog()
                true
            }
            R.id.sincronizar -> {
                sincronizar()
                true
            }
            R.id.vendedor -> {
                cambiarVendedor()
                true
            }
            R.id.cobrar -> {
                cobrar()
                true
            }
            R.id.descuento -> {
                descuentoGlobal()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ventas)
        // The fragment is declared in activity_ventas, so it exists right after setContentView.
        fragmentPagar = supportFragmentManager.findFragmentById(R.id.fragmentPagar) as PagarFragment

        layoutFragment = findViewById(R.id.layoutFragment)
        // Starts in edit mode with the payment panel hidden.
        layoutFragment.visibility = View.GONE
        layoutCliente = findViewById(R.id.layoutCliente)
        layoutCondicionDeVenta = findViewById(R.id.layoutCondicionDeVenta)
        layoutVendedor = findViewById(R.id.layoutVendedor)
        layoutTitulos = findViewById(R.id.layoutTitulos)
        layoutTotal = findViewById(R.id.layoutTotal)

        total = findViewById(R.id.total)
        cliente = findViewById(R.id.cliente)
        cliente.setOnClickListener { cambiarCliente() }
        condicionDeVenta = findViewById(R.id.condicionDeVenta)
        // Tapping the condition label does the same as the condicionDeVenta menu item.
        condicionDeVenta.setOnClickListener {
            condicionDeVenta()
            toastCondicionDeVenta()
        }
        vendedor = findViewById(R.id.vendedor)
        vendedor.setOnClickListener { cambiarVendedor() }

        ventaViewModel = VentaViewModel.getVentaViewModel(application)

        recyclerView = findViewById(R.id.recyclerview)
        adapter = VentasListAdapter(this, application)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter works on the view model's list, so later edits to renglones show once
        // notifyDataSetChanged is called.
        adapter.setVentas(ventaViewModel.renglones)

        productosViewModel = ViewModelProvider(this).get(ProductosViewModel::class.java)
        clientesViewModel = ViewModelProvider(this).get(ClientesViewModel::class.java)
        promocionesViewModel = ViewModelProvider(this).get(PromocionesViewModel::class.java)
        vendedoresViewModel = ViewModelProvider(this).get(VendedoresViewModel::class.java)
        empresasViewModel = ViewModelProvider(this).get(EmpresasViewModel::class.java)
        sucursalesViewModel = ViewModelProvider(this).get(SucursalesViewModel::class.java)

        // LiveData delivers on the main thread, so the adapter can be refreshed directly on each
        // promotions update.
        promocionesViewModel.todasLasPromociones.observe(this, Observer { data ->
            ventaViewModel.promociones = data
            actualizarPromocionesYTotales()
        })

        // On a fresh start, load the default customer (code "1")
        if (savedInstanceState == null) {
            // If no customer has code "1", ventaViewModel.cliente and saldoCliente keep whatever
            // they held before; the texts are redrawn either way.
            GlobalScope.launch {
                val cliente = clientesViewModel.traerClientePorCodigo("1")
                if (cliente != null) {
                    ventaViewModel.cliente = cliente
                    ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                }

                runOnUiThread {
                    setearTextoCliente()
                    setearCondicionDeVenta()
                }
            }
        } else {
            // On recreation only the texts are redrawn, relying on ventaViewModel still holding
            // the customer and condition.
            setearTextoCliente()
            setearCondicionDeVenta()
        }

        // On a fresh start, load the default seller (code "1")
        if (savedInstanceState == null) {
            // As with the customer, a missing seller with code "1" leaves ventaViewModel.vendedor
            // unchanged before the label is redrawn.
            GlobalScope.launch {
                val vendedor = vendedoresViewModel.traerVendedorPorCodigo("1")
                if (vendedor != null) {
                    ventaViewModel.vendedor = vendedor
                }
                runOnUiThread {
                    setearTextoVendedor()
                }
            }
        } else {
            setearTextoVendedor()
        }

        sincro = Sincro.getSincro(this)
        progressBar = findViewById(R.id.progressBar)
        // Hidden until a SYNC_STARTED broadcast arrives.
        progressBar.visibility = View.GONE
    }

    /**
     * Each request code is distinct so onActivityResult can tell which picker or editor answered;
     * values run from 2 to 10.
     */
    companion object {
        const val getProductoActivityRequestCode = 2
        const val getClienteActivityRequestCode = 3
        const val getCantidadActivityRequestCode = 4
        const val getPrecioActivityRequestCode = 5
        const val getDescuentoPorcentualActivityRequestCode = 6
        const val getDescuentoValorActivityRequestCode = 7
        const val getComentarioActivityRequestCode = 8
        const val getDescuentoGlobalActivityRequestCode = 9
        const val getVendedorActivityRequestCode = 10
    }
}
