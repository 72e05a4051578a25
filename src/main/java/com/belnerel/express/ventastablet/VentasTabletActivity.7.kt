package com.belnerel.express.ventastablet

import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.NuevoClienteActivity
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter

/**
 * Sale screen for tablets. Two flags pick the mode: bModoEditarVenta for editing the sale,
 * bModoPagos for payments, and both false for the product monitor.
 */
class VentasTabletActivity : AppCompatActivity() {

    /**
     * Kept opposite to bModoPagos by modoPagos and modoNormalLand; btnLimpiar checks this flag
     * first.
     */
    private var bModoEditarVenta = false
    private var bModoPagos = false

    private var adapter: VentasListAdapter? = null
    private lateinit var tarjetasAdapter: TarjetasListAdapter

    lateinit var ventaViewModel: VentaViewModel

    lateinit var binding : ActivityVentasTabletBinding

    /**
     * Views reached with ?. are nullable in the binding because some layout variants lack them, so
     * those listeners are only set where the view exists.
     */
    private fun inicializarBotones(){

        binding.btnPrevVenta?.setOnClickListener {
            modoCargaProductos()
        }

        binding.btnPrevPago?.setOnClickListener {
            modoEditarVenta()
        }

        binding.circleThree?.setOnClickListener{
            modoPagos()
        }

        binding.btnNuevoCliente.setOnClickListener {
            startActivity(Intent(this, NuevoClienteActivity::class.java))
        }



        // What gets cleared depends on the current mode.
        binding.btnLimpiar?.setOnClickListener {

            if(bModoEditarVenta){ // MODO EDITAR VENTA
                if(ventaViewModel.renglones.isNotEmpty()){
                    Globales.showDialog(this,"¿Está seguro de limpiar todos los items de la venta?") { confirmado ->
                        if (confirmado) {
                            ventaViewModel.renglones.clear()
                            adapter?.notifyDataSetChanged()
                            actualizarPromocionesYTotales()
                        }
                    }
                }else{
                    Toast.makeText(this,getString(R.string.no_hay_items_que_limpiar),LENGTH_LONG).show()
                }
            }else if(bModoPagos){ // MODO PAGOS

                // A zero card total means there are no amounts to clear.
                if(ventaViewModel.sumarTotalesTarjeta() == 0.0){
                    Toast.makeText(this,getString(R.string.no_hay_pago_que_limpiar),LENGTH_LONG).show()
                }else{
                    for(item in ventaViewModel.tarjetas){
                        // Mercadopago entries keep their amounts unless the device is a Clover.
                        if(item.tipo == "mercadopago" && (!Globales.esClover(this) || item.tipo == "tarjeta")){ continue }
                        item.total = 0.0
                        item.totalConCoeficiente = 0.0
                    }

                    Toast.makeText(this,getString(R.string.se_limpiaron_todos_los_medios_de_pago),LENGTH_LONG).show()
                    // The card items were changed in place, so the list is redrawn before the
                    // totals are recalculated.
                    tarjetasAdapter.notifyDataSetChanged()

                    actualizarPromocionesYTotales()

                }

            }else{ // MONITOR PRODUCTOS

                if(obtenerPrecioRubro() == 0.0){
                    Toast.makeText(this,getString(R.string.no_hay_nada_que_limpiar),LENGTH_LONG).show()
                }else{
                    separarTextoPrecioRubro("")
                }

            }
        }

        // In payment mode this clears amounts without checking the total first and returns early,
        // so sale rows are never touched there.
        binding.btnLimpiarLand?.setOnClickListener {

            if(bModoPagos){ // MODO PAGOS

                for(item in ventaViewModel.tarjetas){
                    if(item.tipo == "mercadopago" && (!Globales.esClover(this) || item.tipo == "tarjeta")){ continue }
                    item.total = 0.0
                    item.totalConCoeficiente = 0.0
                }

                tarjetasAdapter.notifyDataSetChanged()

                actualizarPromocionesYTotales()
                return@setOnClickListener
            }

            if(ventaViewModel.renglones.isNotEmpty()){
                val s = getString(R.string.esta_seguro_de_limpiar_items)
                // Rows are removed only after the user confirms.
                Globales.showDialog(this,s) { confirmado ->
                    if (confirmado) {
                        ventaViewModel.renglones.clear()
                        adapter?.notifyDataSetChanged()
                        actualizarPromocionesYTotales()
                    }
                }
                return@setOnClickListener
            }else{
                Toast.makeText(this,getString(R.string.no_hay_pago_que_limpiar),LENGTH_LONG).show()
            }

        }

    }

    /**
     * Switches to payments, hiding the product tabs and sale layouts.
     */
    private fun modoPagos(){

        hideKeyboard()
        bModoEditarVenta = false
        bModoPagos = true

        binding.layoutTabs.visibility = View.GONE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.VISIBLE

        binding.buttonContinuar?.visibility = View.VISIBLE
        binding.btnLimpiar?.visibility = View.VISIBLE
        binding.buttonContinuar?.setText(getString(R.string.pay_charge))
        binding.buttonContinuarLand?.setText(getString(R.string.pay_charge))

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

        // These come from findViewById and are null when the current layout has no step indicator.
        val cirlceOne = findViewById<Button>(R.id.circle_one)
        val circleTwo = findViewById<Button>(R.id.circle_two)
        val circleThree = findViewById<Button>(R.id.circle_three)
        val lineOne = findViewById<View>(R.id.line_one)
        val lineTwo = findViewById<View>(R.id.line_two)

        circleThree?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_naranja_background))


        // Steps one and two, and the lines between them, show green only when the sale already has
        // rows.
        if(ventaViewModel.renglones.isNotEmpty()){
            cirlceOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            circleTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            lineOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
            lineTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_verde))
        }else{
            cirlceOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_gris_background))
            circleTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_gris_background))
            lineOne?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_gris))
            lineTwo?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.linea_gris))
        }



        cirlceOne?.setTextColor(resources.getColor(R.color.secondaryText))
        circleTwo?.setTextColor(resources.getColor(R.color.secondaryText))
        circleThree?.setTextColor(resources.getColor(R.color.primaryText))


    }

    /**
     * Back to the product monitor: both mode flags are cleared, so btnLimpiar acts on the typed
     * price.
     */
    fun modoNormalLand(){
        hideKeyboard()
        binding.buttonContinuarLand?.setText(getString(R.string.main_continue))
        bModoEditarVenta = false
        bModoPagos = false

        binding.layoutTabs.visibility = View.VISIBLE
        binding.layoutVenta?.visibility = View.GONE
        binding.layoutPago.visibility = View.GONE
        binding.btnLimpiar?.visibility = View.VISIBLE

        binding.animacion.visibility = View.GONE
        binding.animacionOK.visibility = View.GONE
        binding.animacionError.visibility = View.GONE
        binding.animacionImprimir.visibility = View.GONE

    }

}
