package com.belnerel.express.ventastablet

import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Productos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import com.belnerel.express.ventas.VentaViewModel
import com.belnerel.express.ventas.VentasListAdapter
import java.util.Locale

class VentasTabletActivity : AppCompatActivity() {

    companion object {
        var printerStatus = 0
    }

    internal lateinit var localPOS: LocalPOS
    internal lateinit var binding: ActivityVentasTabletBinding
    internal lateinit var ventaViewModel: VentaViewModel
    private lateinit var productosDao: ProductosDao

    private var adapter: VentasListAdapter? = null
    private var btnAgregarDpto: ImageButton? = null

    private var arrRubros: List<Productos> = mutableListOf()
    private var bModoEditarVenta = false
    private var bModoPagos = false
    private var bModoLandscape = false
    private var rubroSeleccionado: Productos? = null

    private fun inicializarUI() {
        binding.textViewImporte.text = "0"
        binding.textViewImporteDecimales.text = "00"
        binding.btnPrevLand?.setOnClickListener {
            modoNormalLand()
        }
        // The portrait flow moves from product loading to sale editing, then to payments, and then
        // calls prepararVenta.
        binding.buttonContinuar?.setOnClickListener {
            if (bModoEditarVenta) {
                if (ventaViewModel.renglones.size == 0) {
                    Toast.makeText(
                        this,
                        getString(R.string.no_hay_items),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    modoPagos()
                }
            } else if (bModoPagos) {
                // The ticket limit check runs before the payment check and stops the sale by
                // itself.
                if (ventaViewModel.superaMontoMaximoTicket(this)) return@setOnClickListener
                // A payment total of exactly zero means no payment method was entered.
                if (ventaViewModel.sumarTotalesTarjeta() == 0.00)
                    Toast.makeText(
                        this,
                        getString(R.string.agregue_medio_de_pago),
                        Toast.LENGTH_LONG
                    ).show()
                else {
                    prepararVenta("CDO")
                }
            } else {
                if (!bModoEditarVenta) {
                    // Leaving product loading needs either an existing line or a non-zero typed
                    // amount.
                    if (ventaViewModel.renglones.size == 0 && obtenerPrecioRubro() == 0.00) {
                        Toast.makeText(
                            this,
                            getString(R.string.agregue_un_monto),
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                }
                if (!bModoEditarVenta) {
                    // With no lines yet, the typed amount is first added as an item of the
                    // selected category so that it is not lost.
                    if (ventaViewModel.renglones.size == 0) binding.buttonAgregar.callOnClick()
                }
                modoEditarVenta()
            }
        }

        // The landscape button has only two stages: it moves to payments, then closes the sale.
        binding.buttonContinuarLand?.setOnClickListener {
            if (bModoPagos) {
                if (ventaViewModel.superaMontoMaximoTicket(this)) return@setOnClickListener
                if (ventaViewModel.sumarTotalesTarjeta() == 0.00)
                    Toast.makeText(
                        this,
                        getString(R.string.agregue_medio_de_pago),
                        Toast.LENGTH_LONG
                    ).show()
                else {
                    prepararVenta("CDO")
                }
            } else {
                if (ventaViewModel.renglones.size == 0) {
                    Toast.makeText(this, getString(R.string.no_hay_items), Toast.LENGTH_LONG)
                        .show()
                } else {
                    modoPagosLand()
                }
            }
        }
    }

    private fun agregarItem(producto: Productos) {
        // Items of type "U" take their name and price from the screen, so both must be filled in.
        if (producto.stipoproducto == "U") {
            if (obtenerPrecioRubro() == 0.00) {
                Toast.makeText(this, "Ingrese el precio.", 0).show()
                return
            } else if (binding.rubrosAutoCompleteTV.text.toString().length == 0) {
                Toast.makeText(this, "Ingrese un texto.", 0).show()
                return
            }
        }
        // For Panama only IVA rates of 0, 7, 10 or 15 are accepted. The country name is compared
        // lowercased and trimmed.
        if (localPOS.pais.lowercase().trim() == "panama") {
            if (producto.rporciva != 0.00 && producto.rporciva != 7.00 && producto.rporciva != 10.00 && producto.rporciva != 15.00) {
                Toast.makeText(
                    this,
                    "El IVA es incorrecto, por favor edite el rubro e ingrese un IVA 0, 7, 10 o 15.",
                    0
                ).show()
                return
            }
        }
        val newItem = ventaViewModel.agregarItem(producto)
        // The typed name and price must be set before onChangeData so that the line's derived
        // values use them. preciosincoeficiente starts equal to the typed price.
        if (newItem.stipoproducto == "U") {
            newItem.snombre = binding.rubrosAutoCompleteTV.text.toString()
            newItem.rpreciou = obtenerPrecioRubro()
            newItem.preciosincoeficiente = newItem.rpreciou
            Log.d("LOGEXPRESS", newItem.snombre)
            Log.d("LOGEXPRESS", newItem.rpreciou.toString())
            newItem.onChangeData()
        }
        // The amount display is cleared after each add so the next entry starts again from 0.00.
        binding.textViewImporte.text = "0"
        binding.textViewImporteDecimales.text = "00"
        actualizarPromocionesYTotales()
    }

    private fun inicializarRubros() {

        val db = ExpressRoomDatabase.getDatabase(this)!!
        productosDao = db.productosDao()
        val resultado = productosDao.traerTodosLosRubros()
        resultado.observe(this) {
            val rubros = it.toMutableList()
            // arrRubros takes the same list object, so the in-place sort on the next line also
            // puts arrRubros in name order. The adapter and cambiarRubro both index into that
            // order.
            arrRubros = rubros
            rubros.sortBy { rubro -> rubro.snombre }

            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_list_item_1, arrRubros
            )

            binding.rubrosAutoCompleteTV?.let { actv ->
                if (arrRubros.size > 0) {
                    actv.setText(arrRubros.get(0).toString())
                }
                actv.setAdapter(adapter)
                if (arrRubros.size > 0) {
                    rubroSeleccionado = arrRubros.get(0)
                }
                // la posición corresponde a la lista filtrada del adaptador
                actv.setOnItemClickListener { parent, _, i, _ ->
                    rubroSeleccionado = parent.getItemAtPosition(i) as Productos
                }
            }
        }

        btnAgregarDpto = findViewById(R.id.btnEditarRubro)
        btnAgregarDpto?.setOnClickListener {
            val viewInflated: View =
                layoutInflater.inflate(R.layout.dialogo_edittext, null)
            val tvTitulo = viewInflated.findViewById(R.id.tvTitulo) as TextView
            val etConcepto = viewInflated.findViewById(R.id.etConcepto) as EditText
            val btnAceptar = viewInflated.findViewById(R.id.btnAceptar) as MaterialButton
            val btnCancelar = viewInflated.findViewById(R.id.btnCancelar) as MaterialButton
            tvTitulo.text = getString(R.string.editar_departamento)

            etConcepto.setText(binding.editSpinnerRubros.text)
            etConcepto.hint = "Ingrese el nombre"

            val dialog = MaterialAlertDialogBuilder(this)
                .setView(viewInflated)
                .create()
            btnAceptar.setOnClickListener {
                // The new name is stored uppercased using the device locale.
                val nuevoNombre = etConcepto.text.toString().uppercase(Locale.getDefault())
                binding.editSpinnerRubros.setText(nuevoNombre)
                closeSoftKeyboard(this, etConcepto)
                dialog.dismiss()
            }
            btnCancelar.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Portrait steps back one stage at a time: payments, then editing, then product loading.
     * Landscape only leaves the payment view. Past that, outside admin mode the user must confirm
     * leaving.
     */
    override fun onBackPressed() {
        if (bModoLandscape) {
            if (bModoPagos) {
                modoNormalLand()
                return
            }
        } else {
            if (bModoPagos) {
                modoEditarVenta()
                return
            }

            if (bModoEditarVenta) {
                modoCargaProductos()
                return
            }
        }
        if (!localPOS.modoAdmin) {
            showExitDialog()
        } else
            super.onBackPressed()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The customer field gets raw keys, so digits and Enter are not turned into shortcuts
        // while it has focus.
        if (binding.autoCompleteTVCliente.hasFocus())
            return super.dispatchKeyEvent(event)

        // permitir texto en campos de texto
        if (currentFocus is EditText) {    // EditText has focus
            return super.dispatchKeyEvent(event)
        }

        // Only key-down events are mapped; the matching key-up events go to the default dispatch.
        val action = event.action
        val keyCode = event.keyCode
        if (action == KeyEvent.ACTION_DOWN) {

            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    binding.buttonContinuar?.performClick()
                    return true
                }
                KeyEvent.KEYCODE_DEL -> {
                    clickPopupNumerico("x")
                    return true
                }
                // The back key is always consumed here. In admin mode it therefore does nothing at
                // the first stage, while onBackPressed would close the activity.
                KeyEvent.KEYCODE_BACK -> {
                    if (bModoLandscape) {
                        if (bModoPagos) {
                            modoNormalLand()
                            return true
                        }
                    } else {
                        if (bModoPagos) {
                            modoEditarVenta()
                            return true
                        }

                        if (bModoEditarVenta) {
                            modoCargaProductos()
                            return true
                        }
                    }
                    if (!localPOS.modoAdmin) {
                        showExitDialog()
                    }
                    return true
                }
                KeyEvent.KEYCODE_0 -> {
                    clickPopupNumerico("0")
                    return true
                }
                KeyEvent.KEYCODE_1 -> {
                    clickPopupNumerico("1")
                    return true
                }
                KeyEvent.KEYCODE_2 -> {
                    clickPopupNumerico("2")
                    return true
                }
                KeyEvent.KEYCODE_3 -> {
                    clickPopupNumerico("3")
                    return true
                }
                KeyEvent.KEYCODE_4 -> {
                    clickPopupNumerico("4")
                    return true
                }
                KeyEvent.KEYCODE_5 -> {
                    clickPopupNumerico("5")
                    return true
                }
                KeyEvent.KEYCODE_6 -> {
                    clickPopupNumerico("6")
                    return true
                }
                KeyEvent.KEYCODE_7 -> {
                    clickPopupNumerico("7")
                    return true
                }
                KeyEvent.KEYCODE_8 -> {
                    clickPopupNumerico("8")
                    return true
                }
                KeyEvent.KEYCODE_9 -> {
                    clickPopupNumerico("9")
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    cambiarRubro(true)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    cambiarRubro(false)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun cambiarRubro(haciaAbajo: Boolean) {
        if (arrRubros.isEmpty()) return
        // indexOf gives -1 when rubroSeleccionado is not in arrRubros, and moving down from there
        // lands on index 0.
        var indexSeleccionado = arrRubros.indexOf(rubroSeleccionado)
        // Stepping stops at either end of the list instead of wrapping around.
        if (haciaAbajo && indexSeleccionado < arrRubros.size - 1) {
            indexSeleccionado++
        } else if (!haciaAbajo && indexSeleccionado > 0) {
            indexSeleccionado--
        }
        rubroSeleccionado = arrRubros.get(indexSeleccionado)
        // Passing false skips the adapter filter, so stepping with the arrow keys does not open
        // the dropdown.
        binding.rubrosAutoCompleteTV?.setText(rubroSeleccionado.toString(), false)
    }
}
