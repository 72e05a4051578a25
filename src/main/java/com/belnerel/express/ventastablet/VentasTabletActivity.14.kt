package com.belnerel.express.ventastablet

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Message
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.facturaelectronica.HandlerUtils.IHandlerIntent
import com.belnerel.express.facturaelectronica.HandlerUtils.MyHandler
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import kotlin.system.exitProcess

class VentasTabletActivity : AppCompatActivity() {
    lateinit var localPOS: LocalPOS
    lateinit var binding: ActivityVentasTabletBinding
    lateinit var ventaViewModel: VentaViewModel

    
    private lateinit var adapter: VentasListAdapter
    private var callback: IPosPrinterCallback? = null
    private var handler: MyHandler? = null
    private val iHandlerIntent = object : IHandlerIntent {
        override fun handlerIntent(msg: Message) {
            // No implementado
        }
    }

    companion object {
        /**
         * Being in the companion object, this value is shared by every instance in the process.
         */
        var printerStatus: Int = 0
    }
    
    // inicializarRenglones sets up the sales line list, its listener and swipe handling.
    private fun inicializarRenglones() {
        adapter = VentasListAdapter(this, application)
        binding.recyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this)
        // With reverseLayout and stackFromEnd together, the first line sits at the bottom and the
        // list stays anchored to the bottom edge.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        binding.recyclerView.layoutManager = linearLayoutManager
        adapter.setVentas(ventaViewModel.renglones)
        
        adapter.setVentasListener(object: VentasListAdapter.VentasListener {
            
            override fun onPopup(rengVentas: RengVentas?) {
                if (rengVentas!!.stipoproducto == "U" && rengVentas.stipoproducto!! == "S")
                    return
                else
                    hideKeyboard()
            }
            
            // onChangeVentas updates promotions and totals according to the change received.
            override fun onChangeVentas(rengVentas: RengVentas?) {
                // Totals are refreshed even when rengVentas is null; only the quantity map update
                // needs a line.
                actualizarPromocionesYTotales()
                
                if (rengVentas != null) {
                    // Actualizar el mapa de cantidades
                    ventaViewModel.renglonesCount.put(rengVentas.id, rengVentas.rcantidad)
                }
            }
        })
        
        // Initialize the swipe handler
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Returning false, together with the 0 drag flags above, means rows can never be
            // reordered.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Rebinding the swiped row slides it back into place, so a swipe never removes a
                // line from the list.
                adapter.notifyItemChanged(viewHolder.adapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)
    }
    
    // showExitDialog handles the exit and sign-out dialog.
    private fun showExitDialog(cerrarSesion: Boolean) {
        val dialogView = layoutInflater.inflate(R.layout.dialogo_alerta, null)
        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        
        tvTitulo.text = getString(R.string.app_name)
        tvMessage.text = if (cerrarSesion) getString(R.string.sign_out_question) else getString(R.string.sales_quit)
        
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .create()
        
        btnAceptar.setOnClickListener {
            // The dialog is dismissed first so no dialog window is left attached when the activity
            // or process goes away.
            alertDialog.dismiss()
            
            if (cerrarSesion) {
                if (!Globales.esSAM4S()) {
                    val loginActivitySharedSessionPreferences = this.getSharedPreferences("LoginActivity", MODE_PRIVATE)
                    // commit() writes synchronously, so the cleared password reaches disk before
                    // exitProcess kills the process; apply() could be lost.
                    loginActivitySharedSessionPreferences.edit().putString("pass", "").commit()
                    
                    finishAffinity()
                    // The process ends with status 1 after every activity in the task has been
                    // finished.
                    exitProcess(1)
                } else {
                    try {
                        // --- Limpiar credenciales y SharedPreferences en disco ---
                        val pos = LocalPOS.getLocalPOS()
                        pos.setUsuario("")
                        pos.setPassword("")
                        
                        // apply() is enough on this path because the process keeps running.
                        this.getSharedPreferences("MainActivity", MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                            
                        this.getSharedPreferences("LoginActivity", MODE_PRIVATE)
                            .edit()
                            .clear()
                            .apply()
                        
                        val intent = Intent(this, LoginActivity::class.java)
                        // CLEAR_TASK with NEW_TASK empties the back stack, so Back from the login
                        // screen cannot return to this sale.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.putExtra("prevent_auto_login_sam4s", true)
                        startActivity(intent)
                        
                        finish()
                    } catch (e: Exception) {
                        Toast.makeText(this, "Error al cerrar sesión: ${e.message}", Toast.LENGTH_LONG).show()
                        Log.e("LoginError", "Error en cierre de sesión SAM4S", e)
                    }
                }
            } else {
                finishAffinity()
                exitProcess(1)
            }
        }
        
        btnCancelar.setOnClickListener {
            alertDialog.dismiss()
        }
        
        alertDialog.show()
    }
    
    private fun inicializarImpresoras() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // getString returns the "" default when a key is missing, so !! only throws if a null
        // value was stored.
        LocalPOS.getLocalPOS().pieEmpresa = sharedPref.getString("pie1", "")!!
        LocalPOS.getLocalPOS().pieEmpresa2 = sharedPref.getString("pie2", "")!!
        LocalPOS.getLocalPOS().pieEmpresa3 = sharedPref.getString("pie3", "")!!
        
        localPOS.cargarImpresoras(this)
        
        // Matched against MANUFACTURER plus MODEL, ignoring case; one branch uses a substring
        // test. Any other device gets no default Bluetooth printer here.
        val modelo = Build.MANUFACTURER + " " + Build.MODEL
        Log.d("IMPRESORA", modelo)

        if (modelo.equals("SUNMI V2", ignoreCase = true) || modelo.equals("alps PTA0005-18", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", false, false)
        } else if (modelo.equals("iMin Technology I23M01", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", true, false)
        } else if (modelo.equals("alps Android PDA-3G", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:AA:11:BB:22:CC", true, true)
        } else if (modelo.equals("Rongta AP12", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:AA:11:BB:22:CC", true, true)
        } else if (modelo.contains("topwise", ignoreCase = true)) {
            localPOS.obtenerImpresoraBluetoothPredeterminada(this, "00:11:22:33:44:55", true, true)
        }

        // Messages reaching this handler are ignored, because handlerIntent does nothing.
        handler = MyHandler(iHandlerIntent)
        callback = object : IPosPrinterCallback.Stub() {
            override fun onRunResult(isSuccess: Boolean) {
            }

            override fun onReturnString(result: String?) {
            }
        }

        val mUsbManager = getSystemService(USB_SERVICE) as UsbManager

        // FLAG_IMMUTABLE exists only from API 23. Android 12 and later reject a PendingIntent
        // without a mutability flag.
        val flag = if (android.os.Build.VERSION.SDK_INT >= 23) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action across
        // calls.
        val mPermissionIntent = PendingIntent.getBroadcast(
            this,
            0,
            Intent("com.belnerel.express.USB_PERMISSION"),
            flag
        )

        val selectedPrinterId = PreferenceManager.getDefaultSharedPreferences(this).getString("printer", "")
        // When no stored printer matches, every field below becomes "", so no USB permission is
        // requested.
        val impresoraSeleccionada = localPOS.impresoras.firstOrNull { it.id == selectedPrinterId }
        val impresora = impresoraSeleccionada?.sTipo ?: ""
        val formato = impresoraSeleccionada?.sPapel ?: ""
        val conexiones = impresoraSeleccionada?.sConexion ?: ""
        val direccion = impresoraSeleccionada?.sBluetooth ?: ""
        val usb = impresoraSeleccionada?.sUSB ?: ""

        if (impresora == "generica1" && conexiones == "usb") {
            // deviceList is keyed by device name, so sUSB must hold that exact name. If the device
            // is unplugged, nothing is requested.
            val usbDevice = mUsbManager.deviceList[usb]
            if (usbDevice != null)
                mUsbManager.requestPermission(usbDevice, mPermissionIntent)
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back through onRequestPermissionsResult with request code 12.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH), 12)
        }
    }

    private fun inicializarCAEA() {
        localPOS.cargarCAEA(this)
    }
}
