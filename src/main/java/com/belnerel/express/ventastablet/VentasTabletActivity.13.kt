package com.belnerel.express.ventastablet

import android.content.Intent
import android.util.Log
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.hold1.keyboardheightprovider.KeyboardHeightProvider
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.acercade.AcercaDeActivity
import com.belnerel.express.acercade.InformacionSistemaActivity
import com.belnerel.express.caea.InformarPendientes
import com.belnerel.express.caja.CierreDeCajaActivity
import com.belnerel.express.caja.NuevoMovimientoDeCajaActivity
import com.belnerel.express.clientes.ClientesActivity
import com.belnerel.express.data.Clientes
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.familias.FamiliasActivity
import com.belnerel.express.ivaventas.IVAVentas
import com.belnerel.express.productos.ProductosActivity
import com.belnerel.express.recibos.RecibosActivity
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {

    lateinit var ventaViewModel: VentaViewModel
    lateinit var binding: ActivityVentasTabletBinding
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private var btnMenu:LottieAnimationView?= null
    private lateinit var adapter: VentasListAdapter
    private lateinit var tarjetasAdapter: TarjetasListAdapter

    companion object {
        /**
         * Shared by every instance of this activity, because it lives in the companion object.
         */
        var printerStatus: Int = 0
    }


    /**
     * Runs inside the coroutine started by limpiarVenta, so only the text field update is posted
     * to the UI thread.
     */
    private fun setearClientePredeterminado() {
        val pos = LocalPOS.getLocalPOS()
        val localDatabase =
            ExpressRoomDatabase.getDatabase(this)
        val clientesDao = localDatabase!!.clientesDao()
        val cliente: Clientes? = clientesDao.traerClientePorCodigo(pos.idClienteGenerico.toString())

        // If the generic client code has no row, the previous client, balance and price list are
        // kept as they were.
        if (cliente == null) {
            return
        }else{
            Log.d("CLIENTE_EXPRESS","${cliente.scodcliente} ${cliente.srazonsocial}")
            ventaViewModel.setCliente(cliente)
            runOnUiThread {
                binding.autoCompleteTVCliente.setText(ventaViewModel.cliente.srazonsocial, false)
            }
            ventaViewModel.saldoCliente = clientesDao.obtenerSaldoCliente(ventaViewModel.cliente.id)
            // A client with no price list of its own gets list 1.
            ventaViewModel.listaDePrecios = ventaViewModel.cliente.ilistadeprecios?:1
            setearTextoCliente()
        }

    }

    private fun limpiarVenta() {

        // The "generica1" printer is printed on the calling thread before the coroutine starts.
        // The other printer types are handled in the background below.
        if (ventaViewModel.faltaImprimir) {
            when (ventaViewModel.faltaImprimirImpresora) {
                "generica1" -> {
                    imprimirGenerica1("com.belnerel.express.USB_PERMISSION_VENTA")
                    ventaViewModel.faltaImprimir = false
                }
            }
        }

        GlobalScope.launch {
            if (ventaViewModel.faltaImprimir) {
                if (ventaViewModel.faltaImprimirImpresora == "iposprinter") {
                    imprimirIPosPrinter()
                }

                if (ventaViewModel.faltaImprimirImpresora == "posprinterdriver") {
                    ventaViewModel.imprimirPOSPrinterDriver(this@VentasTabletActivity)
                }

                // Cleared only after printing, so a pending ticket is printed at most once per
                // clear.
                ventaViewModel.faltaImprimir = false
            }
            // Runs before the totals are reset, so setearTextoCliente here sees the old sale. It
            // is called again on the UI thread below.
            setearClientePredeterminado()

            ventaViewModel.nc = false
            ventaViewModel.sTipoCondPago = ""
            ventaViewModel.mercadoPago = false
            ventaViewModel.sPaymentId = ""
            ventaViewModel.totales.totalEfectivo = 0.0
            ventaViewModel.totales.totalCredito = 0.0
            ventaViewModel.totales.totalClover = 0.0
            ventaViewModel.idDelivery = ""
            ventaViewModel.descuentoPorc = 0.0
            ventaViewModel.totales.cuotasClover = 1
            ventaViewModel.totales.totalCloverConCoeficiente = 0.0
            // The lists back the bound adapters, so they are cleared on the UI thread together
            // with notifyDataSetChanged.
            runOnUiThread {
                ventaViewModel.renglones.clear()
                ventaViewModel.tarjetas.clear()
                ventaViewModel.renglonesCount.clear()
                tarjetasAdapter.notifyDataSetChanged()
                // Cleared on the UI thread, after the background resets above have already run.
                ventaViewModel.idventa = null
                actualizarPromocionesYTotales()
                setearTextoCliente()
                modoCargaProductos()
                ventaViewModel.precargarTarjetas(this@VentasTabletActivity)
            }
        }
    }


    fun listaDePrecios(): Unit {
        var pos = LocalPOS.getLocalPOS()
        val context = this
        // Cycles through lists 1..iCantidadListasDePrecios. With 3 lists the sequence is 1→2→3→1.
        // A value above the count matches neither branch and stays unchanged.
        if (ventaViewModel.listaDePrecios < pos.iCantidadListasDePrecios) {
            ventaViewModel.listaDePrecios++
        } else {
            if (ventaViewModel.listaDePrecios == pos.iCantidadListasDePrecios) {
                ventaViewModel.listaDePrecios = 1
            }
        }
        Toast.makeText(
            context,
            "${getString(R.string.new_customer_price_list)} ${ventaViewModel.listaDePrecios}",
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun inicializarTeclado() {
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // The listener receives keyboard height changes for as long as this provider is alive.
        keyboardHeightProvider?.addKeyboardListener(getKeyboardListener())
    }

    private fun menuHamburguesa() {
        btnMenu = findViewById(R.id.btnMenu)
        btnMenu?.setOnClickListener { view ->
            val popup = PopupMenu(this, view)
            popup.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.option_1 -> {
                        val intent = Intent(this, FamiliasActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_2 -> {
                        val intent = Intent(this, ClientesActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_3 -> {
                        val intent = Intent(this, ProductosActivity::class.java)
                        // ProductosActivity gets the same code both as an extra and as the request
                        // code.
                        intent.putExtra("requestCode", 20)
                        // Request codes 20, 9, 18 and 17 identify which screen returned in the
                        // activity result.
                        startActivityForResult(intent, 20)
                    }

                    R.id.option_4 -> {
                        sincronizar()
                        buscarActualizaciones()
                    }

                    R.id.option_6 -> {
                        limpiarVenta()
                    }

                    R.id.option_7 -> {
                        // Runs in the background, off the UI thread.
                        GlobalScope.launch {
                            menuHamburguesaOpcion7(this@VentasTabletActivity)
                        }
                    }

                    R.id.option_9 -> {
                        val intent = Intent(this, RecibosActivity::class.java)
                        startActivityForResult(intent, 9)
                    }

                    R.id.option_10 -> {
                        val intent = Intent(this, NuevoMovimientoDeCajaActivity::class.java)
                        startActivityForResult(intent, 18)
                    }

                    R.id.option_11 -> {
                        val intent = Intent(this, CierreDeCajaActivity::class.java)
                        startActivityForResult(intent, 17)
                    }



                    R.id.option_13 -> {
                        showExitDialog()
                    }

                    R.id.option_16 -> {
                        val processOrderIntent = Intent(this, InformarPendientes::class.java)
                        startActivity(processOrderIntent)
                    }

                    R.id.option_17 -> {
                        val intent = Intent(this, AcercaDeActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.option_18 -> {
                        val intent = Intent(this, IVAVentas::class.java)
                        startActivity(intent)
                    }
                    R.id.option_19 -> {
                        showExitDialog(true)
                    }

                    R.id.option_20 -> {
                        val intent = Intent(this, InformacionSistemaActivity::class.java)
                        startActivity(intent)
                    }
                    else -> return@setOnMenuItemClickListener false
                }
                true
            }
            popup.inflate(R.menu.popup_menu)  // Infla el menú del archivo popup_menu.xml

            // Muestra los iconos usando reflexión
            try {
                // Forces icons to show in the popup through reflection. If the field or method is
                // not found, the error is logged and the menu opens without icons.
                val fields = PopupMenu::class.java.getDeclaredField("mPopup")
                fields.isAccessible = true
                val mPopupMenu = fields.get(popup)
                mPopupMenu.javaClass
                    .getDeclaredMethod("setForceShowIcon", Boolean::class.java)
                    .invoke(mPopupMenu, true)
            } catch (e: Exception) {
                Log.e("Main", "Error showing menu icons: ", e)
            }

            popup.show()
        }
    }

}
