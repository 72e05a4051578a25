/*
 * Shows one stored sale, chosen through idVenta, and offers refund, CAEA reporting and reprint.
 * setDetalle reads items, header, customer and cash movements from the DAOs on the IO dispatcher
 * and posts view updates to the UI thread. Reprint either follows the "print" preference through
 * dialogs or, when esSAM4S is true, rebuilds the sale in VentaViewModel for reimprimirVenta, whose
 * callbacks reach PrepararVentaListener and then limpiarVenta. For "generica1" USB printers the
 * permission result comes back as a broadcast to usbReceiver, which calls printReceiptGenerica1 to
 * save a print job. The DAOs, adapter and view models are lateinit fields set in onViewCreated, so
 * the other methods need it to have run.
 */
package com.belnerel.express.recibos

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventastablet.Tarjetas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Same text as the literal that onCreateView filters on and that limpiarVenta passes to
 * imprimirGenerica1, so a permission broadcast carrying this action reaches usbReceiver.
 */
private const val ACTION_USB_PERMISSION = "com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT"

class DetalleReciboFragment : Fragment()
{
    /**
     * Obtained from VentaViewModel.getVentaViewModel with the application rather than from the
     * activity's ViewModelProvider; the reprint path overwrites its customer, lines, cards and
     * flags, so whatever sale state it held before is replaced.
     */
    lateinit var ventaViewModel:VentaViewModel

    companion object
    {
        // Request code given to startActivityForResult when the refund button opens
        // ReembolsarActivity.
        const val reembolsarActivityRequestCode = 1
    }

    var esTablet : Boolean = false

    lateinit var ventasDao : VentasDao
    lateinit var clientesDao : ClientesDao
    private lateinit var localPOS: LocalPOS
    lateinit var movCajaDao : MovcajaDao
    /**
     * Id of the displayed sale; an empty string means none is selected, and setDetalle, the refund
     * button, imprimirNormal and imprimirDirectamente test its length before loading or printing
     * anything.
     */
    var idVenta:String = ""
    lateinit var productosViewModel:ProductosViewModel
    lateinit var clientesViewModel:ClientesViewModel
    /**
     * Created in onViewCreated; setDetalle replaces its rows with the result of
     * traerDetalleParaRecibos.
     */
    private lateinit var adapter: DetalleRecibosListAdapter

    /**
     * With a sale id, swaps the selection layout for the detail layout and loads the sale in one
     * IO coroutine that posts two UI updates: first the item rows and refund button, then the
     * header, customer, totals and payment text. With an empty id it only shows the selection
     * layout.
     */
    fun setDetalle(savedInstanceState: Bundle?)
    {
        if(idVenta.length > 0)
        {
            this.view?.findViewById<View>(R.id.layoutSeleccionar)?.visibility = View.GONE
            this.view?.findViewById<View>(R.id.layoutEditar)?.visibility = View.VISIBLE

            // lifecycleScope ties the coroutine to the fragment, so it is cancelled when the
            // fragment is destroyed, and Dispatchers.IO keeps the DAO calls off the main thread.
            lifecycleScope.launch(Dispatchers.IO)
            {
                // Two reads of the same sale: traerDetalleParaRecibos feeds the list adapter,
                // while traerVentasItems feeds the tax sums below and is later handed to the
                // informar callback.
                val ventasItems = ventasDao.traerDetalleParaRecibos(idVenta)
                var ventas = ventasDao.traerVentasItems(idVenta)
                // Each of the four loops adds one tax value over every item, counting null as 0;
                // for example rvalordgr of 1.5, null and 2.0 gives rTotDgr 3.5. The sums are used
                // only as arguments of SetDetalleCallback.
                var rTotDgr = 0.0
                for(item in ventas)
                {
                    rTotDgr += (item.rvalordgr ?: 0.0)
                }
                var rTotIva = 0.0
                for(item in ventas)
                {
                    rTotIva += (item.rvaloriva ?: 0.0)
                }
                var rTotImpInterno = 0.0
                for(item in ventas)
                {
                    rTotImpInterno += (item.rvalorimpinterno ?: 0.0)
                }

                var rTotPercepIva = 0.0
                for(item in ventas)
                {
                    rTotPercepIva += (item.rvalorpercepiva ?: 0.0)
                }

                // View changes must happen on the main thread; requireActivity throws
                // IllegalStateException if the fragment is no longer attached when the query
                // finishes.
                requireActivity().runOnUiThread {
                    adapter.setItems(ventasItems)
                    if(!ventasItems.isEmpty())
                    {
                        // Refund is enabled only when the first detail row has iAplicStock -1; any
                        // other value disables it, and an empty list leaves it disabled as
                        // onViewCreated set it.
                        this@DetalleReciboFragment.view?.findViewById<Button>(R.id.buttonReembolsar)!!.isEnabled = ventasItems[0].iAplicStock == -1
                    }
                }

                val ventasVenta = ventasDao.traerVenta(idVenta)!!
                // The customer may be absent; cliente is then null, the customer fields keep their
                // previous text, and the informar callback receives null.
                val cliente = clientesDao.traerCliente(ventasVenta.idcliente)
                val listMovcaja  = movCajaDao.traerMovcajaDeVenta(idVenta)

                requireActivity().runOnUiThread {
                    // The informar button appears only for document types "PSP" and "NCP"; its
                    // click asks for confirmation, and the callback carries the sums, customer and
                    // items captured in this run, not values re-read at click time.
                    view?.findViewById<Button>(R.id.buttonInformar)?.visibility = if(ventasVenta.idtipodoc == "PSP" || ventasVenta.idtipodoc == "NCP")View.VISIBLE else View.GONE
                    view?.findViewById<Button>(R.id.buttonInformar)?.setOnClickListener {
                        Globales.showDialog(requireActivity(), "¿Desea informar la venta seleccionada?", SetDetalleCallback(this@DetalleReciboFragment, ventasVenta, cliente, rTotIva, rTotDgr, rTotImpInterno, rTotPercepIva, ventas))
                    }

                    if(cliente != null)
                    {
                        view?.findViewById<TextView>(R.id.tvRazonSocial)!!.text = cliente.srazonsocial
                        // Shows sdocumento, falling back to scuit when the document is null or
                        // empty.
                        view?.findViewById<TextView>(R.id.tvDocumento)!!.text = if(!cliente.sdocumento.isNullOrEmpty()) cliente.sdocumento else cliente.scuit
                        view?.findViewById<TextView>(R.id.tvCondicionIva)!!.text = cliente.scondicioniva?.uppercase()
                        view?.findViewById<TextView>(R.id.tvDomicilio)!!.text = cliente.sdomicilio
                    }

                    // A positive idpvcaea takes precedence over idpv; with idpvcaea null or 0 the
                    // regular point of sale is used, and the CAEA label below is hidden under the
                    // same test.
                    val nroPuntoVenta = if(ventasVenta.idpvcaea != null && ventasVenta.idpvcaea!! > 0) ventasVenta.idpvcaea else ventasVenta.idpv

                    if(ventasVenta.idpvcaea == null || ventasVenta.idpvcaea!! <= 0)
                    {
                        view?.findViewById<TextView>(R.id.tvCAEAInformado)!!.visibility = View.GONE
                    }
                    else
                    {
                        view?.findViewById<TextView>(R.id.tvCAEAInformado)!!.visibility = View.VISIBLE
                        // fcaeainformado must be ISO-8601 UTC text that fromISO8601UTC accepts,
                        // because its result is asserted non-null; without a date the label reads
                        // as not reported.
                        if(ventasVenta.fcaeainformado != null)
                        {
                            val fecha = Globales.fromISO8601UTC(ventasVenta.fcaeainformado!!)!!
                            view?.findViewById<TextView>(R.id.tvCAEAInformado)!!.text = "Informado: ${Globales.toFechaTicket(fecha)}"
                        }
                        else
                        {
                            view?.findViewById<TextView>(R.id.tvCAEAInformado)!!.text = "CAEA NO Informado"
                        }
                    }

                    // Point of sale is padded to 4 digits and the number to 8: type "PSP", point 3
                    // and number 1234 give "PSP 0003-00001234".
                    view?.findViewById<TextView>(R.id.textViewNumero)!!.text = String.format("%s %04d-%08d", ventasVenta.idtipodoc, nroPuntoVenta, ventasVenta.idnumdoc);
                    view?.findViewById<TextView>(R.id.textViewFechayHora)!!.text =  Globales.toFechaTicket(Globales.fromISO8601UTC(ventasVenta.fdocumento)!!)

                    // iaplicstock of 0 or below colors the number and date with colorFactura, any
                    // positive value with colorNotaDeCredito.
                    val backgroundColor = if (ventasVenta.iaplicstock <= 0) ContextCompat.getColor(requireContext(), R.color.colorFactura) else ContextCompat.getColor(requireContext(), R.color.colorNotaDeCredito);

                    view?.findViewById<TextView>(R.id.textViewNumero)!!.setBackgroundColor(backgroundColor);
                    view?.findViewById<TextView>(R.id.textViewFechayHora)!!.setBackgroundColor(backgroundColor);

                    view?.findViewById<TextView>(R.id.tvSubTotal)!!.text = Globales.formatearDecimales(ventasVenta.rtotneto)
                    // A null tax total is shown as 0.
                    view?.findViewById<TextView>(R.id.tvIVA)!!.text = Globales.formatearDecimales(ventasVenta.rtotimpuestos ?: 0.0)
                    view?.findViewById<TextView>(R.id.textViewTotalFinal)!!.text = Globales.formatearDecimales(ventasVenta.rtotbruto)
                    view?.findViewById<TextView>(R.id.textViewCondPago)!!.text = ventasVenta.scondpago
                    view?.findViewById<TextView>(R.id.textViewCondVenta)!!.text = ventasVenta.scondventa

                    var condPago = ""

                    // Joins the payment conditions of all cash movements in query order with ", ":
                    // movements with scondpago A and B give "A, B"; no movements leave the text
                    // empty.
                    for((index, mov) in listMovcaja.withIndex())
                    {
                        condPago += if(index == 0)mov.scondpago else (", ${mov.scondpago}")
                    }

                    view?.findViewById<TextView>(R.id.textViewTipoP)!!.text = condPago
                }
            }
        }
        else
        {
            this.view?.findViewById<View>(R.id.layoutSeleccionar)?.visibility = View.VISIBLE
            this.view?.findViewById<View>(R.id.layoutEditar)?.visibility = View.GONE
        }
    }

    /**
     * Registers usbReceiver on the activity for this fragment's permission action each time the
     * view is created; onDestroy removes it again.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        val filter = IntentFilter("com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT")
        requireActivity().registerReceiver(usbReceiver, filter)

        return inflater.inflate(R.layout.fragment_detalle_recibo, container, false)
    }

    /**
     * Receives the answer to the USB permission request made in imprimirGenerica1. A grant with a
     * device present prints through printReceiptGenerica1; a missing device or a refusal only
     * shows a toast. The activity is asserted non-null, so the broadcast is expected while the
     * fragment is attached.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT" == intent.action) {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            // printReceiptGenerica1 reads the state held in ventaViewModel, so it
                            // prints whatever sale is there when the permission arrives.
                            activity!!.runOnUiThread {
                                printReceiptGenerica1()
                            }
                        } else {
                            activity!!.runOnUiThread {
                                Toast.makeText(activity!!, "No se encuentra el dispositivo USB para imprimir", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        activity!!.runOnUiThread {
                            Toast.makeText(activity!!, "No dio los permisos necesarios para imprimir", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

        }
    }

    override fun onDestroy() {
        this.tryUnregisterReceiver(usbReceiver)
        super.onDestroy()
    }
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * ignoring it keeps onDestroy from failing when the receiver was never registered or was
     * already removed.
     */
    private fun tryUnregisterReceiver(receiver: BroadcastReceiver)
    {
        try
        {
            requireActivity().unregisterReceiver(receiver)
        }catch(_:IllegalArgumentException){}
    }

    /**
     * Shows the detail layout and hides the selection layout, as setDetalle does for a selected
     * sale, without loading any data.
     */
    fun ocultarLayout()
    {
        view?.findViewById<View>(R.id.layoutSeleccionar)?.visibility = View.GONE
        this.getView()?.findViewById<View>(R.id.layoutEditar)?.visibility = View.VISIBLE
    }

    /**
     * Assigns every lateinit field used elsewhere; setDetalle, the buttons and the print paths
     * depend on the DAOs, adapter and view models being set here first.
     */
    override fun onViewCreated(view: View, savedInstanceState:Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        localPOS = LocalPOS.getLocalPOS()
        ventasDao = ExpressRoomDatabase.getDatabase(requireContext())!!.ventasDao()
        clientesDao = ExpressRoomDatabase.getDatabase(requireContext())!!.clientesDao()
        movCajaDao = ExpressRoomDatabase.getDatabase(requireContext())!!.movcajaDao()

        adapter = DetalleRecibosListAdapter(requireContext())
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter;

        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(requireContext());
        // ProductosViewModel and ClientesViewModel are scoped to the activity through
        // ViewModelProvider, while VentaViewModel comes from getVentaViewModel with the
        // application.
        productosViewModel = ViewModelProvider(requireActivity()).get(ProductosViewModel::class.java)
        clientesViewModel = ViewModelProvider(requireActivity()).get(ClientesViewModel::class.java)
        ventaViewModel = VentaViewModel.getVentaViewModel(requireActivity().getApplication())

        // Starts disabled; setDetalle enables it once the loaded items show iAplicStock -1.
        view.findViewById<Button>(R.id.buttonReembolsar).isEnabled = false

        // Passes the sale id as the "idventa" extra; FLAG_ACTIVITY_SINGLE_TOP reuses
        // ReembolsarActivity if it is already on top instead of stacking another.
        view.findViewById<Button>(R.id.buttonReembolsar).setOnClickListener {
            if(idVenta.length > 0)
            {
                val intent = Intent(requireContext(), ReembolsarActivity::class.java)
                intent.putExtra("idventa", idVenta)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivityForResult(intent, reembolsarActivityRequestCode);
            }
        }

        // When esSAM4S is true the sale is rebuilt and reprinted through the view model; otherwise
        // the path comes from the "print" preference, read with "" as default.
        view.findViewById<Button>(R.id.buttonReimprimir).setOnClickListener{
            if (Globales.esSAM4S())
            {
                imprimirDirectamente()
            }
            else
            {
                imprimir(PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("print", ""))
            }
        }
    }

    /**
     * Asks for confirmation, then runs ImprimirNormal on the IO dispatcher only when the user
     * accepts and a sale is selected.
     */
    private fun imprimirNormal()
    {
        Globales.showDialog(requireActivity(), requireContext().getString(R.string.desea_reimprimir_el_ticket)) { b ->
            if(b && idVenta.length > 0)
            {
                lifecycleScope.launch (Dispatchers.IO){
                    ventasDao.traerDetalleParaRecibos(idVenta)
                    ImprimirNormal(this@DetalleReciboFragment).run()
                }
            }
        }
    }

    /**
     * Dispatches on the "print" preference: "preguntar" opens a chooser, "normal", "manual" and ""
     * go straight to imprimirNormal, and null or any other value does nothing. The tests are
     * separate ifs, but each value matches only one of them.
     */
    private fun imprimir(imp:String?)
    {

        if(imp != null)
        {
            if(imp.equals("preguntar"))
            {
                // The five callbacks go in this order: ImprimirPdfSinCopia, imprimirNormal,
                // ImprimirVacio3, ImprimirPdfConCopia, ImprimirVacio5. The two PDF jobs run in
                // GlobalScope, so they are not cancelled with the fragment.
                Globales.showDialogImprimir(requireActivity(),
                    {
                        GlobalScope.launch {
                            ImprimirPdfSinCopia(this@DetalleReciboFragment).run()
                        }
                    },
                    {
                        imprimirNormal()
                    },
                    {
                        ImprimirVacio3()
                    },
                    {
                        GlobalScope.launch {
                            ImprimirPdfConCopia(this@DetalleReciboFragment).run()
                        }
                    },
                    {
                        ImprimirVacio5()
                    })
            }

            if(imp.equals("normal"))
            {
                imprimirNormal()
            }

            if(imp.equals("manual") || imp.equals(""))
            {
                imprimirNormal()
            }
        }
    }

    /**
     * Rebuilds the stored sale inside ventaViewModel with nc set and passes it to prepararVenta
     * for reprint. Each failed check shows a toast on the UI thread and ends the coroutine with
     * return@launch; any exception reaches the outer catch, which logs it and shows a generic
     * message when esSAM4S is true or the exception text otherwise.
     */
    fun imprimirDirectamente()
    {
        if(idVenta.length > 0)
        {
            lifecycleScope.launch(Dispatchers.IO) {
                try
                {
                    // Verificar que los ViewModels existan solo para SAM4S
                    if (Globales.esSAM4S())
                    {
                        // isInitialized checks the lateinit fields, which stay unset until
                        // onViewCreated has run.
                        if (!::ventaViewModel.isInitialized || !::clientesViewModel.isInitialized || !::productosViewModel.isInitialized)
                        {
                            requireActivity().runOnUiThread {
                                Toast.makeText(requireContext(), "Sistema no está listo, intente nuevamente", Toast.LENGTH_SHORT).show()
                            }
                            return@launch
                        }
                    }

                    // Reads in order the sale header, its stored items, then the customer; a
                    // missing header or an empty item list stops before the view model is touched.
                    val ventas = ventasDao.traerVenta(idVenta)
                    if (ventas == null)
                    {
                        requireActivity().runOnUiThread {
                            Toast.makeText(requireContext(), "Error: No se encontró la venta", Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }

                    val ventasItems = ventasDao.traerVentasItems(idVenta)
                    if (ventasItems.isEmpty())
                    {
                        requireActivity().runOnUiThread {
                            Toast.makeText(requireContext(), "Error: No se encontraron items de la venta", Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }

                    // When the customer is found it replaces ventaViewModel.cliente along with its
                    // balance and price list, defaulting to list 1 when ilistadeprecios is null.
                    val cliente = clientesViewModel.traerCliente(ventas.idcliente)
                    if(cliente != null)
                    {
                        ventaViewModel.cliente = cliente
                        ventaViewModel.saldoCliente = clientesViewModel.obtenerSaldoCliente(ventaViewModel.cliente.id)
                        ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
                    }
                    else
                    {
                        // Without a customer, esSAM4S devices keep whatever customer the view
                        // model already holds, but only if its id is non-empty; other devices
                        // abort.
                        if (Globales.esSAM4S())
                        {
                            // Solo SAM4S usa cliente genérico como fallback
                            requireActivity().runOnUiThread {
                                Toast.makeText(requireContext(), "Advertencia: Cliente no encontrado, usando cliente genérico", Toast.LENGTH_SHORT).show()
                            }

                            if (!::ventaViewModel.isInitialized || ventaViewModel.cliente.id.isEmpty())
                            {
                                requireActivity().runOnUiThread {
                                    Toast.makeText(requireContext(), "Error: No se puede configurar el cliente", Toast.LENGTH_SHORT).show()
                                }
                                return@launch
                            }
                        }
                        else
                        {
                            requireActivity().runOnUiThread {
                                Toast.makeText(requireContext(), "Error: Cliente no encontrado", Toast.LENGTH_SHORT).show()
                            }
                            return@launch
                        }
                    }

                    // Clears the previous cart before rebuilding: nc set, cards and lines emptied,
                    // idventa reset to null, change zeroed, totals recomputed on the empty cart
                    // and promotions removed. Anything the view model held from an earlier sale is
                    // lost here.
                    ventaViewModel.nc = true
                    ventaViewModel.tarjetas.clear()
                    ventaViewModel.renglones.clear()
                    ventaViewModel.idventa = null
                    ventaViewModel.totales.totalVuelto = 0.0
                    ventaViewModel.totales.calcularTotales()
                    ventaViewModel.limpiarPromociones()

                    // Counts only items whose product was found and copied; skipped and failed
                    // items do not count.
                    var itemsProcesados = 0
                    for(item in ventasItems)
                    {
                        try
                        {
                            // A null idproducto throws and is handled by the catch below like any
                            // other item failure.
                            val producto = productosViewModel.traerProducto(item.idproducto!!)
                            if (producto != null)
                            {
                                // agregarItem creates a line from the current product; its fields
                                // are then overwritten with the values stored in the sale so the
                                // reprint carries those amounts. The price goes through
                                // seteaPrecio, and onChangeData runs only after every field is
                                // set.
                                val agregado = ventaViewModel.agregarItem(producto)
                                agregado.rcantidad = item.rcantidad
                                agregado.rcostou = item.rcostou ?: 0.0
                                agregado.rdescuentos = item.rdescuentos ?: 0.0
                                agregado.rimpuestos = item.rimpuestos ?: 0.0
                                agregado.rneto = item.rneto
                                agregado.rporcdgr = item.rporcdgr ?: 0.0
                                agregado.rporciva = item.rporciva ?: 0.0
                                agregado.seteaPrecio(item.rpreciou)
                                agregado.rpromociones = item.rpromociones ?: 0.0
                                agregado.rtotal = item.rtotal
                                agregado.rvalorimpinterno = item.rvalorimpinterno ?: 0.0

                                // For a product with an empty stipoproducto, a non-empty sconcepto
                                // stored on the item replaces the line name.
                                if ( (producto.stipoproducto == "") ||  (producto.stipoproducto == ""))
                                {
                                    val s = item.sconcepto
                                    if(s != null && s.isNotEmpty())
                                    {
                                        agregado.snombre = s
                                    }
                                }

                                agregado.onChangeData()
                                itemsProcesados++
                            }
                            else
                            {
                                // A product that no longer exists is skipped on every device; only
                                // esSAM4S devices log it.
                                if (Globales.esSAM4S())
                                {
                                    // Para SAM4S, logear qué producto faltó pero continuar
                                    android.util.Log.w("DetalleReciboFragment", "Producto no encontrado: ${item.idproducto}, continuando...")
                                }
                            }
                        }
                        catch (e: Exception)
                        {
                            // When esSAM4S is true the failing item is logged and the loop moves
                            // on; otherwise the exception is rethrown and ends the whole reprint
                            // in the outer catch.
                            if (Globales.esSAM4S())
                            {
                                // Para SAM4S, logear el error pero continuar con el siguiente item
                                android.util.Log.e("DetalleReciboFragment", "Error procesando item ${item.idproducto}: ${e.message}")
                                continue // Continuar con el siguiente item
                            }
                            else
                            {
                                // Para clientes normales, propagar el error
                                throw e
                            }
                        }
                    }

                    // Verificar que al menos se procesó un item
                    if (itemsProcesados == 0)
                    {
                        requireActivity().runOnUiThread {
                            Toast.makeText(requireContext(), "Error: No se pudieron procesar los productos", Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }

                    // Each cash movement becomes a card entry of type "tarjeta" with coefficient
                    // 1.0, so total and totalConCoeficiente both equal rimporte: a movement of
                    // 250.0 gives 250.0 in both. A null scondpago becomes an empty name.
                    val movcaja = movCajaDao.traerMovcajaDeVenta(idVenta)
                    for(mov in movcaja)
                    {
                        val tarjetaTransferenciaEfectivo = Tarjetas()
                        tarjetaTransferenciaEfectivo.nombre = mov.scondpago ?: ""
                        tarjetaTransferenciaEfectivo.coeficiente = 1.0
                        tarjetaTransferenciaEfectivo.total = mov.rimporte
                        tarjetaTransferenciaEfectivo.totalConCoeficiente = mov.rimporte
                        tarjetaTransferenciaEfectivo.tipo = "tarjeta"
                        ventaViewModel.tarjetas.add(tarjetaTransferenciaEfectivo)
                    }

                    // Totals are recomputed after lines and cards are in place, so they reflect
                    // the rebuilt sale.
                    ventaViewModel.totales.calcularTotales()

                    // Para SAM4S, verificar que tenga renglones antes de imprimir
                    if (Globales.esSAM4S())
                    {
                        if (ventaViewModel.renglones.isEmpty())
                        {
                            requireActivity().runOnUiThread {
                                Toast.makeText(requireContext(), "Error: No hay productos para reimprimir", Toast.LENGTH_SHORT).show()
                            }
                            return@launch
                        }

                        // Para SAM4S, mostrar un toast de progreso
                        requireActivity().runOnUiThread {
                            Toast.makeText(requireContext(), "Procesando impresión...", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Hands the rebuilt state, the stored header and the stored items to
                    // reimprimirVenta through prepararVenta, with an empty condition id.
                    prepararVenta("",ventas, ventasItems as MutableList<Ventasitems>)
                }
                catch (e: Exception)
                {
                    Log.e("DetalleReciboFragment", "Error en imprimirDirectamente: ${e.message}", e)
                    requireActivity().runOnUiThread {
                        val mensajeError = if (Globales.esSAM4S())
                        {
                            "Error al preparar la reimpresión. Verifique que todos los datos estén disponibles."
                        }
                        else
                        {
                            "Error en la reimpresión: ${e.message}"
                        }
                        Toast.makeText(requireContext(), mensajeError, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        else
        {
            // Runs on the caller's thread, which for the reprint button is the main thread.
            Toast.makeText(requireContext(), "Error: ID de venta no válido", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Starts another IO coroutine and sets PrepararVentaListener before calling reimprimirVenta,
     * so the completion callbacks reach this fragment; the view model then does the reprint with
     * the activity as context.
     */
    fun prepararVenta(idCondVenta:String, venta:Ventas, items:MutableList<Ventasitems>)
    {
        lifecycleScope.launch (Dispatchers.IO){
           ventaViewModel.ventasViewModelListener = PrepararVentaListener(this@DetalleReciboFragment)
           ventaViewModel.reimprimirVenta(idCondVenta,requireActivity(), venta, items)
        }
    }

    fun initializeFiscatLCD()
    {
    }

    private fun imprimirFisCat() {
    }

    /**
     * Returns the first attached device whose productName contains deviceId, ignoring case, or
     * null when none matches; the order is that of UsbManager.deviceList, and productName is
     * asserted non-null for each device checked.
     */
    fun findUsbDeviceById(context: Context, deviceId: String): UsbDevice? {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList

        for (device in deviceList.values) {
            if (device.productName!!.lowercase().contains(deviceId.lowercase())) {
                //Alternativamente, se podría usar comparar por vendorId y/o productId
                return device
            }
        }

        return null
    }

    /**
     * Acts only when the printer type is "generica1", the local POS iTipo is 1 or 3 and the
     * connection is "usb"; otherwise it returns without printing. The printer is the entry in
     * localPOS.impresoras whose id equals the "printer" preference, and printing itself is left to
     * usbReceiver once permission is granted.
     */
    private fun imprimirGenerica1(action:String)
    {
        val settings = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        var imp = localPOS.impresoras.firstOrNull { a -> a.id == settings.getString("printer", "") }

        var tipoImpresora = imp?.sTipo ?: ""
        var anchoImpresion = imp?.sPapel ?: ""
        var sConexion = imp?.sConexion ?: ""
        var jsBluetooth = imp?.sBluetooth ?: ""
        var jsUSB = imp?.sUSB ?: ""
        var jsWifi = imp?.sWIFI ?: ""
        var usarLineFeed = imp?.bOmitLineFeed ?: false
        var imageQR = imp?.bUseImageQR ?: false
        var imprimirLogo = imp?.bPrintLogo ?: false
        var clave = imp?.sClave ?: ""
        var abrirCajon = imp?.bAbrirCajonDeDinero ?: false

        var esGenerica1x = tipoImpresora == "generica1"

        if(esGenerica1x)
        {
            if(LocalPOS.getLocalPOS().iTipo == 1 || LocalPOS.getLocalPOS().iTipo == 3)
            {
                var numeroCaracteres = if(anchoImpresion == "") 42 else 32

                if (sConexion == "usb")
                {
                    val usbManager = requireActivity().applicationContext.getSystemService(Context.USB_SERVICE) as UsbManager
                    val deviceList = usbManager.deviceList
                    val deviceIterator: Iterator<UsbDevice> = deviceList.values.iterator()

                    // From API level S a PendingIntent must declare its mutability; it is mutable
                    // because UsbManager adds the device and the grant result as extras.
                    // setPackage keeps the broadcast inside this app.
                    val piFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                    val pi_devolucion_reimprimir = PendingIntent.getBroadcast(requireActivity(), 0, Intent(action).setPackage(requireActivity().packageName), piFlags);

                    // Permission is requested for the first device that
                    // Globales.findPrinterInterface accepts, and the method returns at once; the
                    // print then waits for usbReceiver.
                    while (deviceIterator.hasNext())
                    {
                        val usbDevice = deviceIterator.next()
                        val usbInterface = Globales.findPrinterInterface(usbDevice)
                        if (usbInterface != null)
                        {
                            usbManager.requestPermission(usbDevice, pi_devolucion_reimprimir)
                            return
                        }
                    }

                    // With no printer interface found on any device, this fragment's own action
                    // prints directly without a permission request; any other action ends here.
                    if("com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT" == action)
                    {
                        printReceiptGenerica1()
                    }
                }
            }
        }
    }

    /**
     * Builds an Impresoras from the configured printer, prints the sale held in ventaViewModel,
     * saves it as a JSON job and starts the spooler service. POS iTipo 1 prints through
     * imprimirComprobantePSP, iTipo 3 through imprimirFactura with the view model's document,
     * barcode and tax fields, and other types do nothing. Any exception becomes a toast.
     */
    fun printReceiptGenerica1()
    {
        try
        {
            val settings = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            var imp = localPOS.impresoras.firstOrNull { a -> a.id == settings.getString("printer", "") }

            var tipoImpresora = imp?.sTipo ?: ""
            var anchoImpresion = imp?.sPapel ?: ""
            var sConexion = imp?.sConexion ?: ""
            var jsBluetooth = imp?.sBluetooth ?: ""
            var jsUSB = imp?.sUSB ?: ""
            var jsWifi = imp?.sWIFI ?: ""
            var imageQR = imp?.bUseImageQR ?: false
            var imprimirLogo = imp?.bPrintLogo ?: false
            var fontSize = imp?.fontSize ?: 3
            var clave = imp?.sClave ?: ""
            var abrirCajon = imp?.bAbrirCajonDeDinero ?: false

            var bEspaciosEnBlancoAlFinal = imp?.bEspaciosEnBlancoAlFinal ?: false
            var cantidadEspaciosEnBlancoAlFinal = imp?.cantidadEspaciosEnBlancoAlFinal ?: 40

            // Without a configured printer lineFeed is "\n"; with one it is empty.
            var lineFeed = if(imp == null)"\n" else ""

            // Characters per line: 42 when sPapel is empty, 32 for any other paper value.
            var numeroCaracteres = if(anchoImpresion == "") 42 else 32

            var esGenerica1 = tipoImpresora == "generica1"

            if(esGenerica1 && LocalPOS.getLocalPOS().iTipo == 1)
            {
                val impresora = Impresoras()
                impresora.context = requireActivity()
                impresora.sImpresora = tipoImpresora
                impresora.sConexionImpresora = sConexion
                impresora.lineFeed = lineFeed
                impresora.imageQR = imageQR
                impresora.sAnchoImpresion = anchoImpresion
                impresora.numeroCaracteres = numeroCaracteres
                impresora.abrirCajonDeDinero = abrirCajon
                impresora.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                impresora.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                impresora.printLogo = imprimirLogo

                impresora.connected = false
                // venta must be set in ventaViewModel; otherwise the !! throws and the catch below
                // turns it into a toast.
                impresora.imprimirComprobantePSP(ventaViewModel.cliente, ventaViewModel.renglones, ventaViewModel.totales, ventaViewModel.venta!!)

                // The job name is "impresion_" plus nowString; the point-of-sale text pads to 4
                // and 8 digits, so type PSP, point 3 and number 1234 give "PSP-0003-00001234".
                val incrementedString = "impresion_" + Globales.nowString()
                val tipoComprobanteString = getString(R.string.comprobante)
                val puntoVentaString = ventaViewModel.venta!!.idtipodoc + "-" + ventaViewModel.obtenerPV().toString().padStart(4, '0') + "-" + ventaViewModel.venta!!.idnumdoc.toString().padStart(8, '0')

                impresora.saveJSONToFile(incrementedString, tipoComprobanteString, tipoImpresora, puntoVentaString)

                Globales.checkAndStartSpoolerService(requireActivity())
            }

            if(esGenerica1)
            {
                // Separate from the iTipo 1 block, so for a given POS type at most one of the two
                // prints; this one also sets fontSize.
                if(LocalPOS.getLocalPOS().iTipo == 3)
                {
                    val impresora = Impresoras()
                    impresora.context = requireActivity()
                    impresora.sImpresora = tipoImpresora
                    impresora.sConexionImpresora = sConexion
                    impresora.lineFeed = lineFeed
                    impresora.imageQR = imageQR
                    impresora.sAnchoImpresion = anchoImpresion
                    impresora.numeroCaracteres = numeroCaracteres
                    impresora.abrirCajonDeDinero = abrirCajon
                    impresora.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                    impresora.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                    impresora.printLogo = imprimirLogo
                    impresora.fontSize = fontSize
                    impresora.connected = false

                    impresora.imprimirFactura(ventaViewModel.CUFE , ventaViewModel.urlCUFE, ventaViewModel.urlCUFE, ventaViewModel.qrfe, "", "", ventaViewModel.sBarCodeCAE, ventaViewModel.venta, ventaViewModel.sLetra, ventaViewModel.bDuplicado,
                                              ventaViewModel.sTipoDeComprobante, ventaViewModel.cliente, ventaViewModel.renglones, ventaViewModel.totales, ventaViewModel.sTipoDoc, ventaViewModel.rIIBB, ventaViewModel.rImpInterno, ventaViewModel.tarjetas, ventaViewModel.mapIVA)

                    val incrementedString = "impresion_" + Globales.nowString()
                    val tipoComprobanteString = getString(R.string.factura)
                    val puntoVentaString = ventaViewModel.venta!!.idtipodoc + "-" + ventaViewModel.obtenerPV().toString().padStart(4, '0') + "-" + ventaViewModel.venta!!.idnumdoc.toString().padStart(8, '0')

                    impresora.saveJSONToFile(incrementedString, tipoComprobanteString, tipoImpresora, puntoVentaString)

                    Globales.checkAndStartSpoolerService(requireActivity())
                }
            }
        }
        catch(e:Exception)
        {
            // runOnUiThread lets the toast show whichever thread called the method.
            requireActivity().runOnUiThread{
                Toast.makeText(requireActivity(), "Exception ${e.message}", Toast.LENGTH_LONG).show()
            }
            return
        }
    }

    /**
     * Fits original inside newWidth by newHeight keeping its aspect ratio, centers it on a white
     * canvas and turns every pixel pure black or white. A 400x200 source into 384x384 has ratio
     * 2.0 above 1.0, so it scales to 384x192 and is drawn 96 pixels from the top.
     */
    fun resizeAndConvertToBlackAndWhite(original: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val aspectRatio = original.width.toFloat() / original.height.toFloat()
        val targetRatio = newWidth.toFloat() / newHeight.toFloat()

        // Calculate new width and height while maintaining aspect ratio
        val finalWidth: Int
        val finalHeight: Int

        // A source wider than the target fills the width; a taller or equally shaped one fills the
        // height.
        if (aspectRatio > targetRatio) {
            finalWidth = newWidth
            finalHeight = (newWidth / aspectRatio).toInt()
        } else {
            finalHeight = newHeight
            finalWidth = (newHeight * aspectRatio).toInt()
        }

        // Resize the original bitmap
        val resizedBitmap = Bitmap.createScaledBitmap(original, finalWidth, finalHeight, true)

        // Create a new bitmap with the target dimensions and white background
        val outputBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        canvas.drawColor(Color.WHITE)

        // Draw the resized bitmap onto the new bitmap
        val left = (newWidth - finalWidth) / 2f
        val top = (newHeight - finalHeight) / 2f
        canvas.drawBitmap(resizedBitmap, left, top, null)

        // Convert the bitmap to black and white
        for (y in 0 until newHeight) {
            for (x in 0 until newWidth) {
                val pixel = outputBitmap.getPixel(x, y)
                val red = Color.red(pixel)
                val green = Color.green(pixel)
                val blue = Color.blue(pixel)
                // Plain RGB average with 128 as the cut: (100, 150, 200) averages 150 and becomes
                // white, (60, 60, 60) becomes black. Alpha is not read, but the white background
                // is drawn first.
                val average = (red + green + blue) / 3

                // Set pixel to either black or white
                if (average < 128) {
                    outputBitmap.setPixel(x, y, Color.BLACK)
                } else {
                    outputBitmap.setPixel(x, y, Color.WHITE)
                }
            }
        }

        return outputBitmap
    }

    fun setCodepage(connection:UsbDeviceConnection, endpoint: UsbEndpoint) {
        val transferred = connection.bulkTransfer(endpoint, byteArrayOf(), 0x03, 0)
    }

    /**
     * Sends bitmap as one raster image in a single bulk transfer, eight pixels per byte with the
     * first pixel in the highest bit. A pixel counts as black only when its red component is 0, so
     * it expects an image already reduced to black and white, like the output of
     * resizeAndConvertToBlackAndWhite.
     */
    fun printLogo(connection:UsbDeviceConnection, endpoint: UsbEndpoint, bitmap: Bitmap)
    {
        val width = bitmap.width
        val height = bitmap.height

        val imageData = mutableListOf<Byte>()
        imageData.add(0x1B) // ESC
        imageData.add(0x40) // Initialize printer

        imageData.add(0x1D) // GS
        imageData.add(0x76) // v
        imageData.add(0x30) // 0

        // Command parameters
        val bytesPerLine = width / 8
        imageData.add(0x00) // mode (normal, high density, etc.)
        // Width in bytes is width / 8 rounded down and goes in a single low byte, so it has to
        // stay below 256; 384 pixels give 48.
        imageData.add((bytesPerLine).toByte()) // width in bytes
        imageData.add(0x00) // high part of width in bytes
        // Height splits into low and high bytes: 300 dots give 44 and 1.
        imageData.add((height % 256).toByte()) // low part of height in dots
        imageData.add((height / 256).toByte()) // high part of height in dots

        // Iterate over each pixel and encode it as a bit in image data; an incomplete last byte of a row is dropped
        for (y in 0 until height) {
            var i = 0
            var b = 0
            // bitmask walks 128, 64 and so on down to 1 across eight pixels; after the eighth
            // pixel the byte is stored and both start over.
            var bitmask = 128
            while (i < width) {
                val pixel = bitmap.getPixel(i, y)
                if (Color.red(pixel) == 0) { // If the pixel is black (assuming the BMP is black and white)
                    b = b or bitmask
                }
                i++
                if (i % 8 == 0) {
                    imageData.add(b.toByte())
                    b = 0
                    bitmask = 128
                } else {
                    bitmask = bitmask shr 1
                }
            }
        }

        // Convert the list of Byte objects to a ByteArray
        val byteArray = imageData.toByteArray()
        // A timeout of 0 makes the transfer wait without a time limit.
        connection.bulkTransfer(endpoint, byteArray, byteArray.size, 0)
    }

    fun cutPaper(connection: UsbDeviceConnection, endpoint: UsbEndpoint)
    {
        // Función para enviar el comando de corte de papel ESC/POS
        val transferred = connection.bulkTransfer(endpoint, byteArrayOf(), 0x05, 0)
    }

    fun abrirCajon(connection: UsbDeviceConnection, endpoint: UsbEndpoint)
    {
        try {
            val transferred = connection.bulkTransfer(endpoint, byteArrayOf(), 0x05, 0)
        } catch (e: Exception) {
            Log.e("AbrirCajon", "Ocurrió un error: ${e.message}")
        }
    }

    /**
     * Builds one buffer that initializes the printer, sets bold, height and alignment, appends the
     * text and a line feed, and sends it in a single bulk transfer. Alignment outside 0..2 leaves
     * out the alignment command.
     */
    fun generatePrintCommands(connection:UsbDeviceConnection, endpoint: UsbEndpoint, text: String, isBold: Boolean = false, alignment: Int = 0, doubleHeight: Boolean = false) {
        val printerCommands = mutableListOf<Byte>()

        // Inicializar la impresora
        printerCommands.add(0x1B.toByte()) // ESC
        printerCommands.add(0x40.toByte()) // @

        // setCodepage makes its own transfer immediately, so it reaches the printer before this
        // buffer, which is sent only at the end.
        setCodepage(connection, endpoint)

        // Configurar el tipo de letra (negrita o normal)
        if (isBold) {
            printerCommands.add(0x1B.toByte()) // ESC
            printerCommands.add(0x45.toByte()) // E
            printerCommands.add(1.toByte())    // 1 para activar negrita
        } else {
            printerCommands.add(0x1B.toByte()) // ESC
            printerCommands.add(0x45.toByte()) // E
            printerCommands.add(0.toByte())    // 0 para desactivar negrita
        }

        // Configurar la altura del texto (normal o doble altura)
        if (doubleHeight) {
            printerCommands.add(0x1B.toByte()) // ESC
            printerCommands.add(0x21.toByte()) // !
            printerCommands.add(0x10.toByte()) // 16 para doble altura
        } else {
            printerCommands.add(0x1B.toByte()) // ESC
            printerCommands.add(0x21.toByte()) // !
            printerCommands.add(0.toByte())    // 0 para altura normal
        }

        // Configurar la alineación del texto
        if (alignment in 0..2) {
            printerCommands.add(0x1B.toByte()) // ESC
            printerCommands.add(0x61.toByte()) // a
            printerCommands.add(alignment.toByte()) // 0 = izquierda, 1 = centro, 2 = derecha
        }

        // Añadir el texto a los comandos de impresora
        val textBytes = text.toByteArray(Charsets.UTF_8)
        // Text goes out as UTF-8 bytes, so any character outside ASCII takes more than one byte.
        for (byte in textBytes) {
            printerCommands.add(byte)
        }

        // Añadir un salto de línea al final
        printerCommands.add(0x0A.toByte()) // \n

        // Enviar los comandos a la impresora
        val commandArray = printerCommands.toByteArray()
        connection.bulkTransfer(endpoint, commandArray, commandArray.size, 0)
    }

    /**
     * Cuts data into consecutive pieces of chunkSize bytes, the last one possibly shorter: 300
     * bytes with 127 give 127, 127 and 46; empty input gives an empty list. chunkSize must be
     * above 0 or offset never advances.
     */
    fun splitByteArray(data: ByteArray, chunkSize: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        var offset = 0

        while (offset < data.size) {
            val end = offset + chunkSize
            val chunk = data.copyOfRange(offset, minOf(end, data.size))
            result.add(chunk)
            offset += chunkSize
        }

        return result
    }

    /**
     * Steps up one size per length band: up to 50 characters gives 1, 120 gives 3, 600 gives 7 and
     * anything longer 8.
     */
    fun getQRSizeBasedOnTextLength(text: String): Byte {
        return when (text.length) {
            in 0..50 -> 1
            in 51..100 -> 2
            in 101..200 -> 3
            in 201..300 -> 4
            in 301..400 -> 5
            in 401..500 -> 6
            in 501..600 -> 7
            else -> 8
        }
    }

    private fun generatePrintCommandsQR(connection: UsbDeviceConnection, endpoint: UsbEndpoint, qrData: String) {
        val command = byteArrayOf()
        val modelCommand = byteArrayOf()
        var content = byteArrayOf()
        val trailer = byteArrayOf()

        content += qrData.toByteArray(Charsets.UTF_8)

        connection.bulkTransfer(endpoint, command, 8, 0)
        connection.bulkTransfer(endpoint, modelCommand, 9, 0)

        // The payload goes out in 127-byte pieces with a 50 ms sleep after each, which blocks the
        // calling thread for that time.
        val chunkSize = 127
        val message = content + trailer
        for (chunk in splitByteArray(message, chunkSize)) {
            // Enviar los comandos a la impresora
            connection.bulkTransfer(endpoint, chunk, chunk.count(), 0)
            Thread.sleep(50)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks up the customer whose code equals the POS idClienteGenerico as text and makes it the
     * view model customer with its balance and price list, defaulting to list 1; when no such
     * customer exists the current one stays. The queries run on the caller's thread, which from
     * LimpiarVentaRoutine is the IO dispatcher.
     */
    fun setearClientePredeterminado()
    {
        val localPOS = LocalPOS.getLocalPOS()
        val database = ExpressRoomDatabase.getDatabase(requireActivity())!!
        val clientesDao = database.clientesDao()
        val cliente = clientesDao.traerClientePorCodigo(localPOS.idClienteGenerico.toString())
        if(cliente != null)
        {
            Log.d("CLIENTE_EXPRESS", "${cliente.scodcliente} ${cliente.srazonsocial}")
            ventaViewModel.cliente = cliente
            ventaViewModel.saldoCliente = clientesDao.obtenerSaldoCliente(ventaViewModel.cliente.id)
            ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios ?: 1
        }
    }

    /**
     * Finishes a reprint: a pending "generica1" print starts first on the calling thread with this
     * fragment's action, then on the UI thread a pending "fiscat" print goes to imprimirFisCat,
     * and finally LimpiarVentaRoutine resets the view model on the IO dispatcher. faltaImprimir is
     * cleared as soon as each print is started, even when imprimirGenerica1 only requested
     * permission and usbReceiver prints later.
     */
    fun limpiarVenta()
    {
        if (ventaViewModel.faltaImprimir)
        {
            if(ventaViewModel.faltaImprimirImpresora == "generica1")
            {
                imprimirGenerica1("com.belnerel.express.USB_PERMISSION_DETALLE_RECIBO_FRAGMENT")
                ventaViewModel.faltaImprimir = false
            }
        }

        requireActivity().runOnUiThread{
            if (ventaViewModel.faltaImprimir)
            {
                if(ventaViewModel.faltaImprimirImpresora == "fiscat")
                {
                    imprimirFisCat()
                    ventaViewModel.faltaImprimir = false
                }
            }

            lifecycleScope.launch(Dispatchers.IO){
                LimpiarVentaRoutine(this@DetalleReciboFragment).run()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }
}
