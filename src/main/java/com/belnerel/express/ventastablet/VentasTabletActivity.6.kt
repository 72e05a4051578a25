package com.belnerel.express.ventastablet

import android.Manifest
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.belnerel.express.Actualizacion
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.TiposcondpagoViewModel
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.mercadopago.ConfirmarMercadoPagoActivity
import com.belnerel.express.mppoint.MPPointPaymentHelper
import com.belnerel.express.qrbind.QRBindActivity
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VentasTabletActivity : AppCompatActivity() {

    companion object {
        const val agregarDescuento = 24
    }

    lateinit var localPOS: LocalPOS
    lateinit var ventaViewModel: VentaViewModel
    lateinit var binding: ActivityVentasTabletBinding
    private lateinit var tarjetasAdapter: TarjetasListAdapter
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel
    private var tiposcondpago: List<Tiposcondpago> = mutableListOf()
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel
    private var cuotasxcondpago: List<Cuotasxcondpago> = mutableListOf()
    private lateinit var adapter: VentasListAdapter


    private fun traerTiposcondpago(){
        cuotasxcondpago = cuotasxcondpagoViewModel.traerTodasLasCuotasxcondpago()
        tiposcondpago = tiposcondpagoViewModel.traerTodosLosTiposcondpago()

        val sTarjetas: MutableList<String?> = mutableListOf()

        // Primero los tipos 1 y 2, después el resto
        tiposcondpago.forEach {
            // Types 1 and 2 go to the top of the spinner, so spinner positions differ from
            // positions in tiposcondpago. The full lists are passed along with the adapter.
            if ((it.itipo == 1)||(it.itipo == 2)) {
                sTarjetas.add(it.sdescripcion)
            }
        }

        tiposcondpago.forEach {
            if ((it.itipo != 1)&&(it.itipo!= 2)) {
                sTarjetas.add(it.sdescripcion)
            }
        }

        // The adapter is built and set on the UI thread regardless of which thread loaded the
        // data.
        runOnUiThread {
            val dataAdapterTarjetas = ArrayAdapter(
                this,
                R.layout.spinner_tarjetas, sTarjetas
            )

            tarjetasAdapter.setTarjetasAdapter(dataAdapterTarjetas, cuotasxcondpago, tiposcondpago)
        }
    }

    private var new_version_code: String = ""
    private var new_version_novedades: String = ""
    private var new_version_url: String  = ""
    private var actualizacion: Actualizacion = Actualizacion(0,"","")
    fun buscarActualizaciones() {

        // The update check runs in the background; only the follow-up runs on the UI thread.
        GlobalScope.launch {
            actualizacion = Globales.chequearActualizaciones(this@VentasTabletActivity)
            if ((actualizacion.versionCode > 0) && (actualizacion.versionCode> 73)) {
                runOnUiThread {
                    ejecutarActualizaciones()
                }
            }
        }
    }

    fun ejecutarActualizaciones() {

        new_version_code = actualizacion.versionName
        new_version_novedades = actualizacion.versionNotes
        new_version_url = Globales.newVersionURL(actualizacion.versionCode)

        // The same condition is checked again because this method is public and can be called
        // without going through buscarActualizaciones().
        if ((actualizacion.versionCode > 0) && (actualizacion.versionCode > 73)) {

            UPDATE_MAIN_CODE = 1

            checkStoragePermission()
        }
    }


    private fun checkMainStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this@VentasTabletActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestMainStoragePermission()
        }
    }

    private fun habilitarBluetooth() {
        try {
            val mBluetoothAdapter  = BluetoothAdapter.getDefaultAdapter()
            // Any exception, including a device with no adapter, is ignored and leaves Bluetooth
            // as it was.
            if(!mBluetoothAdapter.isEnabled) {
                mBluetoothAdapter.enable()
            }
        } catch (e: Exception) {
        }
    }

    private fun inicializarMediosDePago() {
        // Agregar descuento
        binding.imageViewAgregarDescuento.setOnClickListener { this.agregarDescuento() }
        binding.textViewDescuentoTexto.setOnClickListener { this.agregarDescuento() }
        binding.textViewDescuentoMonto.setOnClickListener { this.agregarDescuento() }
        binding.imageViewBorrarItemDescuento.setOnClickListener {
            // Resetting to 0.0 lets agregarDescuento() accept a new global discount.
            ventaViewModel.seteaDescuentoGlobal(0.0)
            actualizarPromocionesYTotales()
        }
    }

    private fun agregarDescuento() {

        // No hago nada si no hay items en la venta
        if (ventaViewModel.renglones.isEmpty()) return

        // Si ya hay un descuento global agregado, no puedo agregar otro.
        if (ventaViewModel.descuentoPorc > 0.0) return

        // Because of the guard above, the value passed here is never above 0.0.
        val intent = Intent(this, AgregarActivity::class.java)
        intent.putExtra("value", ventaViewModel.descuentoPorc)
        intent.putExtra("discount", true)
        intent.putExtra("money", false)
        // This resolves to the companion constant 24, not to the agregarDescuento() method of the
        // same name, so that constant is the request code for the discount result.
        startActivityForResult(intent, agregarDescuento)
    }

    private fun ejecutarMPQR() {
        // Each QR attempt gets a new random reference, stored before the confirmation screen
        // opens.
        val externalReference = UUID.randomUUID().toString( )
        ventaViewModel.externalReferenceMP = externalReference

        // Actualizo promociones y totales.
        actualizarPromocionesYTotales()

        // The flag is set only after totals are recalculated, so the confirmation screen sees the
        // final amounts.
        ventaViewModel.mercadoPago = true

        val intent = Intent(this, ConfirmarMercadoPagoActivity::class.java)
        startActivityForResult(intent, 5)
    }
    
    private fun ejecutarQRBind() {
        // Actualizo promociones y totales.
        actualizarPromocionesYTotales()

        ventaViewModel.qrbind = true
        val intent = Intent(this, QRBindActivity::class.java)
        startActivityForResult(intent, 25)
    }

    private fun procesarPagoMPPoint() {
        Log.d("MPPOINT", "Iniciando pago con MercadoPago Point")
        
        if (!MPPointPaymentHelper.isAvailable()) {
            Toast.makeText(this, "SDK de MercadoPago Point no disponible", Toast.LENGTH_LONG).show()
            Log.e("MPPOINT", "SDK no disponible")
            return
        }
        
        
        // Obtener el total a pagar
        val totalVenta = ventaViewModel.totales.total
        val totalTarjeta = ventaViewModel.sumarTotalesTarjeta()
        // This is what remains after amounts already put on cards. For example, a total of 1000
        // with 400 on cards charges 600; zero or less stops here.
        val montoPagar = totalVenta - totalTarjeta
        
        if (montoPagar <= 0) {
            Toast.makeText(this, "El monto a pagar debe ser mayor a cero", Toast.LENGTH_LONG).show()
            return
        }
        
        // The count is of sale lines, not units.
        val descripcion = "Venta Express ${ventaViewModel.renglones.size} items"
        
        MPPointPaymentHelper.processPayment(
            activity = this,
            amount = montoPagar,
            description = descripcion,
            externalReference = null,
            callback = object : MPPointPaymentHelper.PaymentCallback {
                override fun onPaymentSuccess(result: MPPointPaymentHelper.PaymentResult) {
                    Log.d("MPPOINT", "Pago exitoso: ${result.paymentId}")
                    // The view model and views are only touched from the UI thread, whatever
                    // thread the callback arrives on.
                    runOnUiThread {
                        // Registro el monto pagado en la tarjeta de crédito
                        val totalPaid = result.amount
                        ventaViewModel.tarjetasCredito.total = totalPaid
                        ventaViewModel.tarjetasCredito.totalConCoeficiente = totalPaid
                        // With the coefficient at 1.0, totalConCoeficiente equals the amount
                        // actually charged, with no surcharge added.
                        ventaViewModel.tarjetasCredito.coeficiente = 1.0

                        // Actualizar totales generales (pero sin marcar como completo)
                        ventaViewModel.totales.totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                        ventaViewModel.totales.totalCredito = ventaViewModel.sumarTotalesTarjetaEnTarjeta()
                        ventaViewModel.totales.totalFinal = ventaViewModel.sumarTotalFinal()

                        // Actualizar UI
                        actualizarPromocionesYTotales()

                        // Verificar si se completó el pago

                        val totalVenta = ventaViewModel.totales.total
                        val totalTarjeta = ventaViewModel.sumarTotalesTarjeta()
                        

                        // Only an approximate match completes the sale as CDO; otherwise the card
                        // amount stays registered and the sale remains open for another payment.
                        if (Globales.areValuesWithinTolerance(totalVenta, totalTarjeta, 0.2)) {
                            prepararVenta("CDO")
                        } else {
                            // Informar el pago parcial
                            Toast.makeText(this@VentasTabletActivity, "Pago parcial registrado. Total: $${result.amount}", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                
                override fun onPaymentError(error: String) {
                    Log.e("MPPOINT", "Error en pago: $error")
                    runOnUiThread {
                        Toast.makeText(this@VentasTabletActivity, "Error en pago: $error", Toast.LENGTH_LONG).show()
                    }
                }
                
                override fun onPaymentCancelled() {
                    Log.d("MPPOINT", "Pago cancelado por el usuario")
                    runOnUiThread {
                        Toast.makeText(this@VentasTabletActivity, "Pago cancelado", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }


    private fun obtenerRAMDisponible() {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(mi)
        // Dividing by 1000, not 1024, so 4,000,000,000 bytes is stored as 4,000,000.
        localPOS.memoriaLibre = mi.availMem / 1000L
        localPOS.memoriaTotal = mi.totalMem / 1000L
    }

    private fun inicializarBotonesMP() {

        // Pregunto si tiene client id y secret, o access token y user id de MercadoPago
        val tieneMPCliente = if (localPOS.mpClient_id.isNotEmpty()) localPOS.mpClient_secret.isNotEmpty() else false
        val tieneMPToken = if (localPOS.mpAccess_token.isNotEmpty()) localPOS.mpUser_id.isNotEmpty() else false

        val local = LocalPOS.getLocalPOS()

        // Button verification is skipped on Clover devices and never blocks the UI thread.
        if ((tieneMPCliente || tieneMPToken) && !Globales.esClover(this)) {
            GlobalScope.launch {
                verificarBotonesMP(
                    tieneMPCliente,
                    tieneMPToken,
                    local!!
                )
            }
        }

        // Cards are preloaded whether or not MercadoPago is configured.
        ventaViewModel.precargarTarjetas(this)
    }

}
