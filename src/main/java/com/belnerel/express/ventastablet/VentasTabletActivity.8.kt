package com.belnerel.express.ventastablet

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.v3.remotepay.SaleRequest
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.utils.PaymentMethodsDetector
import com.belnerel.express.ventas.VentaViewModel

@Suppress("SpellCheckingInspection")
class VentasTabletActivity : AppCompatActivity()  {

    private var paymentConnector: PaymentConnector? = null

    private var bModoPagos = false
    private var bModoEditarVenta = false

    lateinit var binding: ActivityVentasTabletBinding

    lateinit var ventaViewModel: VentaViewModel

    private lateinit var rvTarjetas: RecyclerView
    private lateinit var tarjetasAdapter: TarjetasListAdapter

    // ================================================================================

    companion object {
        /**
         * Each request code tells apart the result of its own startActivityForResult call, so the
         * codes must stay distinct.
         */
        private const val TAKE_TARJETAS = 21
        private const val TAKE_TRANSFERENCIA = 26
        private const val TAKE_EFECTIVO = 23
        private const val TAKE_PAGO_TOPWISE = 22
    }

    fun modoPagosLand() {
        hideKeyboard()
        bModoEditarVenta = false
        bModoPagos = true

        binding.layoutTabs.visibility = View.GONE
        // layoutVenta and btnLimpiar are nullable bindings, so they exist only in some layout
        // variants.
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE
        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE
        binding.buttonContinuarLand?.text = getString(R.string.pay_charge)
    }

    private fun inicializarTarjetas() {

        rvTarjetas = findViewById(R.id.recyclerTarjetasList)

        // ventaViewModel is lateinit and must be assigned before this runs.
        tarjetasAdapter = TarjetasListAdapter(ventaViewModel.getTarjetas(),this, ventaViewModel)

        rvTarjetas.adapter = tarjetasAdapter

        rvTarjetas.layoutManager = LinearLayoutManager(this)

        tarjetasAdapter.setTarjetasEliminarListener (object : TarjetasListAdapter.TarjetasEvent {
            override fun tarjetasEliminar() {
                actualizarPromocionesYTotales()
            }

            override fun tarjetasClick(tarjeta: Tarjetas ) {
                if (ventaViewModel.renglones.isEmpty()) return
                // The remaining balance is the sale total minus what is already assigned to
                // payment methods, and nothing opens once it is zero or below. For example, a
                // total of 100 with 60 already assigned leaves 40, which is sent as "value".
                if (ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta() <= 0) return
                val intent = Intent(this@VentasTabletActivity, AgregarActivity::class.java)
                intent.putExtra("value",ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
                intent.putExtra("money",true)
                // These are separate ifs rather than an else-if chain, so each method is tested on
                // its own, and a tapped item that matches none does nothing.
                if (tarjeta == ventaViewModel.tarjetasDebito ) {
                    // Debit, transfer and cash open the amount screen only while their total is
                    // still zero.
                    if (ventaViewModel.tarjetasDebito.total == 0.0 )
                        // Evitar cargar de mas el debito
                        startActivityForResult(intent, TAKE_TARJETAS)
                }
                if (tarjeta == ventaViewModel.tarjetasTransferencia) {
                    if (ventaViewModel.tarjetasTransferencia.total == 0.0  )
                    {
                        // Only transfer adds the "tarjeta" extra.
                        intent.putExtra("tarjeta",true)
                        startActivityForResult(intent, TAKE_TRANSFERENCIA)
                    }
                }
                if (tarjeta == ventaViewModel.tarjetasCredito) {
                    if (ventaViewModel.renglones.isEmpty()) return@tarjetasClick


                        // Provider order for credit: MercadoPago Point first, then Clover, then
                        // the topwise T3, and otherwise a direct assignment.
                        if (PaymentMethodsDetector.isMPPointPayment(this@VentasTabletActivity)) {
                            // The provider flags are set before actualizarPromocionesYTotales so
                            // the recalculation runs with the chosen provider.
                            ventaViewModel.mercadoPago = false
                            ventaViewModel.cloverPayment = false
                            actualizarPromocionesYTotales()
                            Log.d("MPPOINT", "Usando MercadoPago Point para pago con tarjeta")
                            procesarPagoMPPoint()

                        } else if (Globales.esClover(this@VentasTabletActivity)) {
                            // PAGO MEDIANTE APLICACIÓN DE CLOVER
                            ventaViewModel.mercadoPago = false
                            ventaViewModel.cloverPayment = true
                            actualizarPromocionesYTotales()
                            // Verificar si el país usa SITEF
                            if (Globales.usaSitef(this@VentasTabletActivity)) {
                                Log.d("CLOVER", "País ${Globales.obtenerPaisDelDispositivo(this@VentasTabletActivity)} - Usando SITEF")
                                // Both Clover paths charge totalCloverConCoeficiente, not the
                                // plain remaining balance.
                                iniciarPagoConSitef(this@VentasTabletActivity, ventaViewModel.totales.totalCloverConCoeficiente)
                            } else {
                                Log.d("CLOVER", "País ${Globales.obtenerPaisDelDispositivo(this@VentasTabletActivity)} - Usando SDK de Clover")
                                val saleRequest: SaleRequest = this@VentasTabletActivity.setupSaleRequest(
                                    ventaViewModel.totales.totalCloverConCoeficiente,
                                    ventaViewModel.totales.cuotasClover,
                                    ventaViewModel.totales.merchantid
                                )

                                // Without a connector no sale is sent and the user only gets a
                                // toast.
                                paymentConnector?.let {
                                    it.sale(saleRequest)
                                } ?: run {
                                    Toast.makeText(this@VentasTabletActivity, "PaymentConnector no inicializado", Toast.LENGTH_LONG).show()
                                    Log.e("CLOVER", "PaymentConnector es null!")
                                }
                            }

                        } else {
                            // This is an exact, case-sensitive match on manufacturer and model
                            // joined by one space.
                            if (  Build.MANUFACTURER  +  " "+ Build.MODEL == "topwise T3") {
                                val intent = Intent(this@VentasTabletActivity, PagoTarjetaActivity::class.java)
                                intent.putExtra("value",ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta())
                                startActivityForResult(intent, TAKE_PAGO_TOPWISE)
                            } else {
                                // Credit takes the whole remaining balance with no external
                                // screen. For example, 40 remaining with coeficiente 1.1 gives
                                // totalConCoeficiente 44.
                                ventaViewModel.tarjetasCredito.total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
                                ventaViewModel.tarjetasCredito.totalConCoeficiente = ventaViewModel.tarjetasCredito.total * ventaViewModel.tarjetasCredito.coeficiente
                                actualizarPromocionesYTotales()
                            }
                        }
                }
                if (tarjeta == ventaViewModel.tarjetasEfectivo) {
                    if (ventaViewModel.tarjetasEfectivo.total == 0.0  )
                    startActivityForResult(intent, TAKE_EFECTIVO)
                }
                if (tarjeta == ventaViewModel.tarjetasMP) {
                    // Procesar pago con MercadoPago QR
                    ejecutarMPQR()
                }
                if (tarjeta == ventaViewModel.tarjetasQRBind) {
                    // Procesar pago con QR Bind
                    ejecutarQRBind()
                }

            }

        })
    }

}
