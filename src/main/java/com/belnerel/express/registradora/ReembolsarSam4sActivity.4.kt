package com.belnerel.express.registradora

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.database.VentasDao
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.recibos.ReembolsoItem
import com.belnerel.express.ventas.VentaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReembolsarSam4sActivity : AppCompatActivity() {

    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var reembolsarViewModel: ReembolsarViewModel
    private lateinit var ventasDao: VentasDao

    private lateinit var tvVentaInfo: TextView
    private lateinit var tvClienteInfo: TextView
    private lateinit var itemsContainer: LinearLayout
    private lateinit var textViewTotal: TextView
    private lateinit var buttonReembolsar: MaterialButton
    private lateinit var buttonDevolucionVenta: MaterialButton

    private var idVenta: String = ""

    // Vistas de cada ítem
    private val itemViews: MutableList<LinearLayout> = ArrayList()
    private val itemCheckboxes: MutableList<CheckBox> = ArrayList()
    private val itemNames: MutableList<TextView> = ArrayList()
    private val itemTotals: MutableList<TextView> = ArrayList()
    private val itemCantidades: MutableList<TextView> = ArrayList()
    private val itemReembolsar: MutableList<TextView> = ArrayList()

    // Estado de navegación
    private var selectedItemPosition = 0
    private var currentFocusPanel = 0
    private var selectedActionPosition = 0
    private var totalReembolso = 0.0

    private fun loadData() {
        Log.d("ReembolsarSAM4SActivity", "loadData() -> inicio idVenta=$idVenta")
        // An empty id closes the screen before any database access.
        if (idVenta.isEmpty()) {
            Toast.makeText(this, "Error: ID de venta no válido", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Room queries run on the IO dispatcher. Every UI change below goes back through
        // runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                Log.d("ReembolsarSAM4SActivity", "loadData() -> solicitando venta y detalles en Room")
                reembolsarViewModel.venta = ventasDao.traerVenta(idVenta)
                // An unknown sale closes the screen. The return keeps the rest of the load from
                // running on a null venta.
                if (reembolsarViewModel.venta == null) {
                    runOnUiThread {
                        Toast.makeText(this@ReembolsarSam4sActivity, "Venta no encontrada", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    return@launch
                }

                // VERIFICACION DE DATOS AL CARGAR (DUMP ORIGINAL +++)
                val ventaOriginal = reembolsarViewModel.venta!!
                Log.d("ReembolsarSAM4SActivity", "DUMP Venta Original: ID=${ventaOriginal.id}, TipoDoc=${ventaOriginal.idtipodoc}, ClienteID=${ventaOriginal.idcliente}, DocNro=${ventaOriginal.docnro}")
                val itemsOriginales = ventasDao.traerVentasItems(idVenta)
                itemsOriginales.forEach {
                    Log.d("ReembolsarSAM4SActivity", "DUMP Item Original: Desc=${it.sconcepto} IVA=${it.rporciva} Imp=${it.rimpuestos}")
                }
                // The note's document number is taken from the original sale's idnumdoc.
                ventaViewModel.NCDocNro = reembolsarViewModel.venta!!.idnumdoc
                reembolsarViewModel.ventasitems = ventasDao.traerVentasItems(idVenta)
                // -------------------------------------------

                val esSAM4S = Globales.esSAM4S()
                // SAM4S devices read item details with their own query, and all other devices use
                // the standard one.
                val databaseItems = if (esSAM4S) {
                    Log.d("ReembolsarSAM4SActivity", "loadData() -> usando traerDetalleParaRecibosSAM4S")
                    ventasDao.traerDetalleParaRecibosSAM4S(idVenta)
                } else {
                    Log.d("ReembolsarSAM4SActivity", "loadData() -> usando traerDetalleParaRecibos estándar")
                    ventasDao.traerDetalleParaRecibos(idVenta)
                }

                // Cleared before refilling so that loading again does not duplicate items.
                reembolsarViewModel.reembolsarItems.clear()
                databaseItems.forEach { dbItem ->
                    val nombre = if (dbItem.sDescripcion.isBlank()) dbItem.sNombre
                    else "${dbItem.sNombre} (${dbItem.sDescripcion})"

                    reembolsarViewModel.reembolsarItems.add(
                        ReembolsoItem(
                            dbItem.id,
                            nombre,
                            dbItem.rSubtotal,
                            dbItem.rCantidad,
                            dbItem.rCantidad, // reembolsarCantidad = cantidad total
                            esSAM4S // checked = true siempre en SAM4S
                        )
                    )

                    Log.d("ReembolsarSAM4SActivity", "loadData() -> item ${dbItem.id} nombre='${nombre}' subtotal=${dbItem.rSubtotal} cantidad=${dbItem.rCantidad} checked=${esSAM4S}")
                }

                // Views and totals are touched only on the UI thread. Item views are built before
                // the navigation state is reset and redrawn, so the per-item lists are already
                // filled.
                runOnUiThread {
                    updateVentaInfo()
                    createItemViews()
                    setearTotalReembolso()
                    initializeNavigationState()
                }

            } catch (e: Exception) {
                Log.e("ReembolsarSAM4SActivity", "loadData() -> error cargando datos", e)
                runOnUiThread {
                    Toast.makeText(this@ReembolsarSam4sActivity, "Error cargando datos: ${e.message}", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    private fun updateVentaInfo() {
        reembolsarViewModel.venta?.let { venta ->
            // Formato: TIPO-PUNTO-NUMERO
            val tipo = venta.idtipodoc ?: "FC"
            // Zero-padded to 4 digits, so point of sale 3 shows as 0003. padStart never truncates,
            // so longer values show in full.
            val puntoVenta = venta.idpv.toString().padStart(4, '0')
            // Padded to 8 digits, so 125 shows as 00000125.
            val numero = venta.idnumdoc.toString().padStart(8, '0')
            tvVentaInfo.text = "$tipo-$puntoVenta-$numero"
            // A null document number is shown as CONSUMIDOR FINAL.
            tvClienteInfo.text = "Cliente: ${venta.docnro ?: "CONSUMIDOR FINAL"}"
        }
    }

    private fun createItemViews() {
        itemsContainer.removeAllViews()

        // Limpiar listas
        itemViews.clear()
        itemCheckboxes.clear()
        itemNames.clear()
        itemTotals.clear()
        itemCantidades.clear()
        itemReembolsar.clear()

        reembolsarViewModel.reembolsarItems.forEachIndexed { index, item ->
            val itemView = createItemView(index, item)
            itemsContainer.addView(itemView)
        }
    }

    private fun createItemView(index: Int, item: ReembolsoItem): LinearLayout {
        val inflater = LayoutInflater.from(this)

        // Contenedor principal del item
        val mainContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setPadding(12, 12, 12, 12)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 8)
            }
        }

        // Fila superior con checkbox, nombre y total
        val topRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Checkbox
        val checkbox = CheckBox(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            buttonTintList = ContextCompat.getColorStateList(context, R.color.accent)
            isChecked = item.checked
            // Separación a la derecha del checkbox
            (layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 16, 0)
        }

        // Nombre del producto
        val nombreText = TextView(this).apply {
            text = item.sNombre
            textSize = 16f
            setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            // Zero width with weight 1 lets the name fill the space left over, which pushes the
            // total to the right edge.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }

        // Total del item
        val totalText = TextView(this).apply {
            text = Globales.formatearDecimales(item.total)
            textSize = 16f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.text_dark))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        topRow.addView(checkbox)
        topRow.addView(nombreText)
        topRow.addView(totalText)

        // Fila con cantidad
        val cantidadText = TextView(this).apply {
            // Shows the unit price as the item total divided by its quantity. For example, 300
            // over 3 units shows 3 x 100.
            text = "Cantidad: ${item.cantidad} x ${Globales.formatearDecimales(item.total / item.cantidad)}"
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(64, 8, 0, 0)
            }
        }

        // Reembolsar cantidad (solo visible si está marcado)
        val reembolsarText = TextView(this).apply {
            text = getString(R.string.refund_value, item.reembolsarCantidad)
            textSize = 14f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.accent))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(64, 4, 0, 0)
            }
            // The refund line is shown only while the item is checked, and updateItemDisplay
            // applies the same rule.
            visibility = if (item.checked) View.VISIBLE else View.GONE
        }

        mainContainer.addView(topRow)
        mainContainer.addView(cantidadText)
        mainContainer.addView(reembolsarText)

        // Guardar referencias
        itemViews.add(mainContainer)
        itemCheckboxes.add(checkbox)
        itemNames.add(nombreText)
        itemTotals.add(totalText)
        itemCantidades.add(cantidadText)
        itemReembolsar.add(reembolsarText)

        return mainContainer
    }

    private fun updateItemDisplay(index: Int) {
        // Ignores an index that is out of range for either the items or the built views, so a call
        // made before the views exist does nothing.
        if (index >= reembolsarViewModel.reembolsarItems.size || index >= itemReembolsar.size) return

        val item = reembolsarViewModel.reembolsarItems[index]
        itemCheckboxes[index].isChecked = item.checked

        if (item.checked) {
            itemReembolsar[index].text = getString(R.string.refund_value, item.reembolsarCantidad)
            itemReembolsar[index].visibility = View.VISIBLE
        } else {
            itemReembolsar[index].visibility = View.GONE
        }
    }

    private fun initializeNavigationState() {
        currentFocusPanel = 0
        selectedItemPosition = 0
        selectedActionPosition = 0
        updateFocusVisual()
    }

    private fun setearTotalReembolso() {
        // recalculamos el total a reembolsar con los items marcados
        totalReembolso = 0.0
        var habilitar = false
        reembolsarViewModel.reembolsarItems.forEach { item->
            if (item.checked) {
                // Each checked item adds its unit price times the quantity to refund. For example,
                // a total of 300 for 3 units with 2 to refund adds 200. Unchecked items add
                // nothing.
                totalReembolso += (item.total) / item.cantidad * item.reembolsarCantidad
                Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> item ${item.id} marcado cantidad=${item.reembolsarCantidad} subtotalParcial=$totalReembolso")
                habilitar = true
            } else {
                Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> item ${item.id} desmarcado")
            }
        }

        // Actualizar el total visible
        textViewTotal.text = Globales.formatearDecimales(totalReembolso)

        // Habilitar botones de devolución/reembolso solo si hay ítems marcados
        buttonReembolsar.isEnabled = habilitar
        buttonDevolucionVenta.isEnabled = habilitar

        Log.d("ReembolsarSAM4SActivity", "setearTotalReembolso() -> total=$totalReembolso botonesHabilitados=${habilitar}")
    }

}
