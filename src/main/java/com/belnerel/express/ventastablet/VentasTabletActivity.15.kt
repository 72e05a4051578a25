package com.belnerel.express.ventastablet

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Needed to use GlobalScope in actualizarTotales.
 */
@OptIn(DelicateCoroutinesApi::class)
class VentasTabletActivity : AppCompatActivity() {

    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var binding: ActivityVentasTabletBinding

    //adapters
    private lateinit var tarjetasAdapter: TarjetasListAdapter
    private lateinit var adapter: VentasListAdapter

    companion object {
        /**
         * This lives in the companion, so one value is shared by every instance of this activity
         * and outlives recreation of it.
         */
        private var printerStatus = 0

        fun getPrinterStatus(): Int {
            return printerStatus
        }

        fun setPrinterStatus(estado: Int) {
            printerStatus = estado
        }
    }



    private fun actualizarTotales() {
        // Totals are computed off the main thread. Every view change below is posted back with
        // runOnUiThread, since views may only be touched on the UI thread.
        GlobalScope.launch {

            ventaViewModel.totales.calcularTotales()
            val total = ventaViewModel.sumarTotalFinal()
            ventaViewModel.totales.totalFinal = total

            runOnUiThread {
                val localPos = LocalPOS.getLocalPOS()

                binding.constraintTaxPortrait?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.constraintNetoPortrait?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.tvTaxLand?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.labelTax?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.tvNetoLand?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE
                binding.labelNeto?.visibility =
                    if (localPos.usarPrecioNeto) View.VISIBLE else View.GONE

                tarjetasAdapter.notifyDataSetChanged()

                // This runs after the usarPrecioNeto visibility writes above and wins over them.
                // When both the store and the customer are responsable_inscripto, tax and net are
                // shown even with usarPrecioNeto off.
                if (localPos.condicionIVA.equals(responsable_inscripto, ignoreCase = true)
                    && ventaViewModel.cliente.scondicioniva.equals(
                        responsable_inscripto,
                        ignoreCase = true
                    )
                ) {
                    binding.constraintTaxPortrait?.visibility = View.VISIBLE
                    binding.constraintNetoPortrait?.visibility = View.VISIBLE
                    binding.tvTaxLand?.visibility = View.VISIBLE
                    binding.labelTax?.visibility = View.VISIBLE
                    binding.tvNetoLand?.visibility = View.VISIBLE
                    binding.labelNeto?.visibility = View.VISIBLE
                    // In that case the discount is shown without taxes. Every other case uses the
                    // tax-inclusive amount and percentage.
                    binding.textViewDescuentoMonto.text =
                        "(" + ventaViewModel.totales.descuentoPorcentual() + ") " +
                            this.getString(
                                R.string.sales_title_total_num,
                                ventaViewModel.totales.totalDescuentos
                            )
                } else {
                    binding.textViewDescuentoMonto.text =
                        "(" + ventaViewModel.totales.descuentoPorcentualConImpuestos() + ") " +
                            this.getString(
                                R.string.sales_title_total_num,
                                ventaViewModel.totales.totalDescuentosConImpuestos
                            )
                }
                binding.tvTaxLand?.text = this.getString(
                    R.string.sales_title_total_num,
                    ventaViewModel.totales.totalImpuestos
                )
                binding.tvNetoLand?.text = this.getString(
                    R.string.sales_title_total_num,
                    ventaViewModel.totales.totalNeto
                )

                binding.textViewTotalMonto.text =
                    this.getString(R.string.sales_title_total_num, ventaViewModel.totales.total)
                binding.textViewTotalMontoResumen.text =
                    this.getString(R.string.sales_title_total_num, ventaViewModel.totales.total)
                binding.textViewPagosMonto.text =
                    this.getString(R.string.sales_title_total_num, ventaViewModel.sumarTotalFinal())
                // Change is card payments minus the sale total, so it is negative while payments
                // fall short. For example, paying 120 on a total of 100 shows 20.
                binding.textViewVueltoMonto.text = this.getString(
                    R.string.sales_title_total_num,
                    (ventaViewModel.sumarTotalesTarjeta() - ventaViewModel.totales.total)
                )


                val totalEfectivo = ventaViewModel.sumarTotalesTarjetaEnEfectivo()
                ventaViewModel.totales.totalEfectivo = totalEfectivo

                val vueltos = ventaViewModel.sumarTotalesTarjeta() - ventaViewModel.totales.total
                ventaViewModel.totales.totalVuelto = vueltos

                // A totalFinal of exactly 0.0 falls back to showing the sale total instead of the
                // final sum.
                if (ventaViewModel.totales.totalFinal == 0.0) {
                    binding.tvTotalLand?.text = this.getString(
                        R.string.sales_title_total_num,
                        ventaViewModel.totales.total
                    )
                } else
                    binding.tvTotalLand?.text = this.getString(
                        R.string.sales_title_total_num,
                        ventaViewModel.totales.totalFinal
                    )

                // Both counters show the number of sale lines, one per layout.
                binding.tvNumero1?.text = ventaViewModel.renglones.size.toString()
                binding.tvNumero2?.text = ventaViewModel.renglones.size.toString()

                adapter.notifyDataSetChanged()
                tarjetasAdapter.notifyDataSetChanged()

                // A negative descuentoPorc fails both checks, so both discount buttons are hidden.
                binding.imageViewBorrarItemDescuento.visibility =
                    if (ventaViewModel.descuentoPorc > 0) View.VISIBLE else View.GONE
                // The add-discount button is only offered while no discount is applied
                binding.imageViewAgregarDescuento.visibility =
                    if (ventaViewModel.descuentoPorc == 0.0) View.VISIBLE else View.GONE
            }
        }
    }

}
