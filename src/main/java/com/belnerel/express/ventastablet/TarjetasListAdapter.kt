/*
 * Shows the sale's payment methods as RecyclerView rows and keeps the sale's credit totals in the
 * view model in step with what each row shows. Each row shows the method name with an icon, its
 * amount with the coefficient applied, and a delete icon once an amount is set. When installments
 * are enabled in LocalPOS, the "tarjeta | otros" row opens a panel with a card spinner and an
 * installment spinner. The card spinner's adapter and the card and installment lists come from
 * setTarjetasAdapter. Any spinner change rebinds every row, and each bind ends in mostrarCredito,
 * which recomputes the remaining amount and writes coefficient and totals into VentaViewModel.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.ventas.VentaViewModel
import java.util.Locale
import java.util.stream.Collectors
import kotlin.math.abs

/**
 * Clicks are passed to a TarjetasEvent listener. The delete action zeroes the totals of the
 * Tarjetas objects in the given list in place.
 */
class TarjetasListAdapter(
    private val tarjetas: List<Tarjetas>,
    private val context: Context,
    private val ventaViewModel: VentaViewModel
) :
    RecyclerView.Adapter<TarjetasListAdapter.TarjetasViewHolder>() {
    /**
     * Stays null until setTarjetasEliminarListener is called, so until then every row click and
     * delete only updates the rows and calls no listener. The same listener gets both selection
     * and deletion callbacks.
     */
    private var tarjetasEventListener: TarjetasEvent? = null
    interface TarjetasEvent {
        fun tarjetasClick(tarjeta: Tarjetas)
        fun tarjetasEliminar()
    }

    fun setTarjetasEliminarListener(listener: TarjetasEvent) {
        this.tarjetasEventListener = listener
    }

    /**
     * Empty until setTarjetasAdapter runs; the installment spinner and mostrarCredito read this
     * and tiposcondpago on each selection and bind.
     */
    private var cuotasxcondpago: List<Cuotasxcondpago> = ArrayList()
    private var tiposcondpago: List<Tiposcondpago> = ArrayList()

    /**
     * While null, the card spinner keeps whatever adapter it already has.
     */
    private var tarjetasAdapter: ArrayAdapter<String>? = null

    /**
     * The spinner adapter's items must follow the order of tipos, because traerCuotasxcondpago
     * looks up tipos by the spinner's selected position. Rebinds all rows so the card row picks up
     * the new adapter.
     */
    fun setTarjetasAdapter(
        adapter: ArrayAdapter<String>,
        cuotas: List<Cuotasxcondpago>,
        tipos: List<Tiposcondpago>
    ) {
        this.tarjetasAdapter = adapter
        this.cuotasxcondpago = cuotas
        this.tiposcondpago = tipos
        this.notifyDataSetChanged()
    }

    /**
     * Holds one row's views. Its click and spinner listeners are set once per holder in init, not
     * on each bind.
     */
    inner class TarjetasViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val btnTarjetas: Button = itemView.findViewById(R.id.btnNombre)
        val textViewPrecio: TextView = itemView.findViewById(R.id.textViewPrecio)
        val imageViewBorrarPago: ImageView = itemView.findViewById(R.id.imageViewBorrarPago)
        val imageViewAgregarTarjeta: ImageView = itemView.findViewById(R.id.imageViewAgregarTarjeta)
        val cardCreditCard: LinearLayout = itemView.findViewById(R.id.cardCreditCard)
        var spinnerTarjeta: Spinner = itemView.findViewById(R.id.spinnerTarjeta)
        var spinnerCuotas: Spinner = itemView.findViewById(R.id.spinnerCuotas)
        var textViewVuelto: TextView = itemView.findViewById(R.id.textViewVuelto)
        var btnSiguienteTarjeta : Button = itemView.findViewById(R.id.btnSiguienteTarjeta)
        var fondo : ConstraintLayout = itemView.findViewById(R.id.fondo)

        init {
            // Configurar el listener para btnSiguienteTarjeta
            btnSiguienteTarjeta.setOnClickListener {
                // Uses adapterPosition at click time, unlike the bind-time listeners, which
                // capture the position they were bound with.
                tarjetasEventListener?.tarjetasClick(
                    tarjetas[adapterPosition]
                )
            }

            // A new card choice rebinds all rows so totals are recomputed, and reloads the
            // installment options with the first (smallest) one selected.
            spinnerTarjeta.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    notifyDataSetChanged()
                    traerCuotasxcondpago(0)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // Changing the installment count only needs a rebind: mostrarCredito then reads the
            // new selection and its coefficient.
            spinnerCuotas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    notifyDataSetChanged()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        /**
         * Lists the installment counts configured for the card type at the selected spinner
         * position, as strings, and selects the entry at index valorInicial.
         */
        private fun traerCuotasxcondpago(valorInicial: Int) {

            val listaFinal = cuotasxcondpago

            val cuotasxcondpagoString: MutableList<String> = ArrayList()
            var cxcp =
                listaFinal.stream()
                    .filter { cx -> cx.scondpago == tiposcondpago[spinnerTarjeta.selectedItemPosition].scondpago }
                    .collect(Collectors.toList())
            val itemAdapter =
                ArrayAdapter(context, R.layout.spinner_tarjetas, cuotasxcondpagoString)
            for (cuotasxcondpago in cxcp) {
                cuotasxcondpagoString.add(cuotasxcondpago.icuota.toString())
            }
            // A card type with no configured installments still offers a single "1".
            if (cxcp.isEmpty()) {
                cuotasxcondpagoString.add("1")
            }
            //ordenar lista de lo mas chico a lo mas grande
            cuotasxcondpagoString.sortBy { it.toInt() }
            spinnerCuotas.adapter = itemAdapter
            spinnerCuotas.setSelection(valorInicial)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TarjetasViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.content_tarjetas_list, parent, false)
        return TarjetasViewHolder(view)
    }

    /**
     * Toggles the card panel and sets the arrow to match: a down arrow when open, a right chevron
     * when closed.
     */
    private fun dropdownTarjetas(holder: TarjetasViewHolder, adapter: TarjetasListAdapter) {
        holder.cardCreditCard.visibility =
            if (holder.cardCreditCard.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        var backImage: Drawable? = if (holder.cardCreditCard.visibility == View.VISIBLE) {
            ContextCompat.getDrawable(adapter.context, R.drawable.baseline_keyboard_arrow_down_24)
        } else {
            ContextCompat.getDrawable(adapter.context, R.drawable.baseline_chevron_right_24)
        }

        holder.imageViewAgregarTarjeta.setImageDrawable(backImage)
    }

    /**
     * Binds one row. The default listeners report this row to the listener; the card row below
     * replaces them. After its branches, the bind sets the amount text and icon visibility and
     * then recomputes credit totals.
     */
    override fun onBindViewHolder(holder: TarjetasViewHolder, position: Int) {
        val adapter = this
        holder.imageViewAgregarTarjeta.setOnClickListener{
            tarjetasEventListener?.tarjetasClick(
                tarjetas[position]
            )
        }

        holder.btnTarjetas.setOnClickListener {
            tarjetasEventListener?.tarjetasClick(
                tarjetas[position]
            )
        }
        holder.fondo.setOnClickListener {
            tarjetasEventListener?.tarjetasClick(
                tarjetas[position]
            )
        }

        holder.textViewPrecio.setOnClickListener {
            tarjetasEventListener?.tarjetasClick(
                tarjetas[position]
            )
        }

        // Zeroes both amounts, tells the listener, and rebinds. With total at 0 the delete icon
        // then hides and the add icon shows again.
        holder.imageViewBorrarPago.setOnClickListener {
            //acá se borra el pago
            tarjetas[position].total = 0.0
            tarjetas[position].totalConCoeficiente = 0.0
            tarjetasEventListener?.tarjetasEliminar()
            notifyDataSetChanged()
        }

        holder.btnTarjetas.text = tarjetas[position].nombre
        // Names are compared in lower case with Locale.ROOT, so "Efectivo" and "EFECTIVO" take the
        // same branch.
        if (tarjetas[position].nombre.lowercase(Locale.ROOT) == "efectivo") {
            holder.cardCreditCard.visibility = View.GONE
            holder.btnTarjetas.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_billete_black,
                0,
                0,
                0
            )
        } else if (tarjetas[position].nombre.lowercase(Locale.ROOT) == "credito") {
            holder.cardCreditCard.visibility = View.GONE
            holder.btnTarjetas.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic__credit_score_black,
                0,
                0,
                0
            )
        } else if (tarjetas[position].nombre.lowercase(Locale.ROOT) == "debito") {
            holder.cardCreditCard.visibility = View.GONE
            holder.btnTarjetas.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic__credit_score_black,
                0,
                0,
                0
            )
        } else if (tarjetas[position].nombre.lowercase(Locale.ROOT) == "tarjeta | otros" && LocalPOS.getLocalPOS().manejarCuotas) {
            // Sets the adapter only when it differs. Setting it on every bind would reset the
            // selection to 0. Since each selection change rebinds all rows, the user's choice
            // would never stick.
            if (holder.spinnerTarjeta.adapter != tarjetasAdapter) {
                if (tarjetasAdapter != null) {
                    holder.spinnerTarjeta.adapter = tarjetasAdapter
                    holder.spinnerTarjeta.setSelection(0)
                }
            }

            // On this row, taps open or close the panel instead of reporting a selection.
            holder.imageViewAgregarTarjeta.setOnClickListener {
                dropdownTarjetas(holder, adapter)
            }

            holder.btnTarjetas.setOnClickListener {
                dropdownTarjetas(holder, adapter)
            }
            holder.fondo.setOnClickListener {
                dropdownTarjetas(holder, adapter)
            }

            holder.textViewPrecio.setOnClickListener {
                dropdownTarjetas(holder, adapter)
            }

            // Same as the default delete, but also resets the arrow to the closed chevron.
            holder.imageViewBorrarPago.setOnClickListener {
                holder.imageViewAgregarTarjeta.setImageDrawable(
                    ContextCompat.getDrawable(adapter.context, R.drawable.baseline_chevron_right_24)
                )
                //acá se borra el pago
                tarjetas[position].total = 0.0
                tarjetas[position].totalConCoeficiente = 0.0
                tarjetasEventListener?.tarjetasEliminar()
                notifyDataSetChanged()
            }

            holder.btnTarjetas.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic__credit_score_black,
                0,
                0,
                0
            )
        } else if (tarjetas[position].nombre.lowercase(Locale.ROOT) == "mercado pago") {
            holder.cardCreditCard.visibility = View.GONE
            holder.btnTarjetas.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_qr_code,
                0,
                0,
                0
            )
        }
        //format tarjetas[position].totalConCoeficiente to string
        holder.textViewPrecio.text = Globales.formatearMonedaDecimales(tarjetas[position].totalConCoeficiente)
        // The delete icon shows only for a positive amount. The add icon below shows only for an
        // amount of exactly 0.
        holder.imageViewBorrarPago.visibility =
            if (tarjetas[position].total > 0.0) View.VISIBLE else View.GONE
        // Once the row has an amount, an open panel is closed.
        if (holder.cardCreditCard.visibility == View.VISIBLE && tarjetas[position].total > 0.0){
            holder.cardCreditCard.visibility = View.GONE
        }

        holder.imageViewAgregarTarjeta.visibility = if (tarjetas[position].total  == 0.0) View.VISIBLE else View.GONE
        // Runs on every row bind, whatever the method, so view model totals follow the latest
        // spinner state.
        mostrarCredito(
            adapter,
            holder
        )
    }

    /**
     * The amount still to pay is the sale total minus sumarTotalesTarjeta, floored at 0. For
     * example, 1000 total with 400 already paid gives 600. A failure, such as no tipo matching the
     * selected card text or an installment entry that is not a number, blanks the legend.
     */
    private fun mostrarCredito(
        adapter: TarjetasListAdapter,
        holder: TarjetasViewHolder
    ) {
        var total = ventaViewModel.totales.total - ventaViewModel.sumarTotalesTarjeta()
        try {
            if (total < 0.0) {
                total = 0.0
            }
            if (LocalPOS.getLocalPOS().manejarCuotas) {
                // Not a copy: seleccionarCredito writes into the view model's totales object.
                var itemSelectedT = ventaViewModel.totales
                var tiposcondpagoLocal =
                    tiposcondpago.stream()
                        .filter { tp -> tp.sdescripcion == holder.spinnerTarjeta.selectedItem.toString() }
                        .findFirst().orElse(null)
                var cuotaseccionada: Cuotasxcondpago? =
                    cuotasxcondpago.stream()
                        .filter { cxc ->
                            cxc.icuota == holder.spinnerCuotas.selectedItem.toString()
                                .toInt() && cxc.scondpago == tiposcondpagoLocal.scondpago
                        }
                        .findFirst().orElse(null)
                // Falls back to 1.0 when no row matches both the installment count and the card
                // type.
                var coefe = cuotaseccionada?.rcoeficiente ?: 1.0
                itemSelectedT.seleccionarCredito(
                    total, coefe, tiposcondpagoLocal.sdescripcion,
                    holder.spinnerCuotas.selectedItem.toString()
                        .toInt(), tiposcondpagoLocal.scondpago ?: "",
                    tiposcondpagoLocal.itipo != null && tiposcondpagoLocal.itipo == 1 && ventaViewModel.tarjetas.size == 0
                )
                var selectedT = Tarjetas()
                selectedT.total = total
                selectedT.nombre = tiposcondpagoLocal.sdescripcion
                selectedT.merchantid = tiposcondpagoLocal.smerchantid
                // A tipo with itipo 1 gets the debit discount instead, but only while the view
                // model's tarjetas list is empty. For example, 600 at coefficient 1.15 gives 690.
                // With rBonifDebito 10, the multiplier is abs(1 - 0.1) = 0.9, giving 540.
                if (tiposcondpagoLocal.itipo == null || tiposcondpagoLocal.itipo != 1 || ventaViewModel.tarjetas.size != 0) {
                    selectedT.totalConCoeficiente = total * (cuotaseccionada?.rcoeficiente ?: 1.0)
                    selectedT.coeficiente = cuotaseccionada?.rcoeficiente ?: 1.0
                } else {
                    var bonifdebito = abs(1 - (ventaViewModel.totales.rBonifDebito / 100.0))
                    selectedT.totalConCoeficiente = total * bonifdebito
                    selectedT.coeficiente = bonifdebito
                }

                // On Clover devices the card's merchant id is copied into the totals.
                if (Globales.esClover(adapter.context)) {
                    selectedT.tipo = "clover"
                    selectedT.cuotas = selectedT.cuotas
                    ventaViewModel.totales.merchantid = selectedT.merchantid
                    ventaViewModel.totales.cuotasClover = selectedT.cuotas
                } else {
                    selectedT.tipo = "tarjeta"
                }

                //Si es clover los totales son para clover
                if (Globales.esClover(adapter.context)) {
                    ventaViewModel.totales.totalCloverConCoeficiente = selectedT.totalConCoeficiente
                }
                
                // Only the coefficient reaches tarjetasCredito. selectedT is a local object and is
                // not added to any list.
                ventaViewModel.tarjetasCredito.coeficiente = selectedT.coeficiente

                // The legend from totales shows only when the installment count and the amount are
                // both non-zero.
                if (holder.spinnerCuotas.selectedItem.toString()
                        .toInt() != 0 && selectedT.total != 0.0
                ) {
                    holder.textViewVuelto.text = ventaViewModel.totales.leyenda
                } else {
                    holder.textViewVuelto.text = ""
                }
            } else {
                // Without installments, the remaining amount goes to Clover totals with zero
                // installments and no coefficient applied to the amount. tarjetasCredito gets the
                // default coefficient of a new Tarjetas.
                var selectedT = Tarjetas()
                selectedT.total = total
                selectedT.nombre = "Clover"
                selectedT.totalConCoeficiente = selectedT.total
                selectedT.tipo = "clover"
                selectedT.cuotas = 0
                ventaViewModel.totales.cuotasClover = 0
                ventaViewModel.totales.totalCloverConCoeficiente = selectedT.totalConCoeficiente
                
                ventaViewModel.tarjetasCredito.coeficiente = selectedT.coeficiente
            }
        } catch (e: Exception) {
            holder.textViewVuelto.text = ""
        }

    }

    /**
     * One row per entry in the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return tarjetas.size
    }


}
