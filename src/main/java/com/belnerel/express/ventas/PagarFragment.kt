/*
 * Runs the payment screen of a sale, letting the user pay cash or pick a card and number of
 * installments against the Totales held by the shared VentaViewModel. onCreateView wires the views
 * and listeners, then traerTiposcondpago loads card types and installment plans off the main
 * thread and fills the card spinner. Picking a card rebuilds the installment spinner through
 * traerCuotasxcondpago, and picking an installment count runs mostrarCredito. Every edit of the
 * total field recomputes the change through vuelto. Accept and cancel go back to the hosting
 * VentasActivity.
 */
package com.belnerel.express.ventas

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Cuotasxcondpago
import com.belnerel.express.data.Tiposcondpago
import com.belnerel.express.database.CuotasxcondpagoViewModel
import com.belnerel.express.database.TiposcondpagoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class PagarFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    private lateinit var cliente: TextView

    private lateinit var aceptar: Button
    private lateinit var cancelar: Button
    private lateinit var buttonEfectivo: Button
    private lateinit var buttonCredito: Button
    private lateinit var layoutTarjeta: LinearLayout
    private lateinit var spinnerTarjeta: Spinner
    private lateinit var total: EditText
    private lateinit var vuelto: TextView
    private lateinit var spinnerCuotas: Spinner
    /**
     * Both lists are set only on the main thread when the load in traerTiposcondpago finishes;
     * reading either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tiposcondpago: List<Tiposcondpago>
    private lateinit var cuotasxcondpago: List<Cuotasxcondpago>

    private lateinit var ventaViewModel: VentaViewModel
    private lateinit var cuotasxcondpagoViewModel: CuotasxcondpagoViewModel
    private lateinit var tiposcondpagoViewModel: TiposcondpagoViewModel

    /**
     * The first tap on the credit button only shows the card layout and disables the total field;
     * mostrarCredito runs from the second tap on.
     */
    private var primerMostrarCredito = true

    /**
     * setText on total fires the TextWatcher, which runs vuelto; the change label is written after
     * it, so the screen shows 0.0 change whatever vuelto wrote.
     */
    fun mostrar() {
        cliente.text = ventaViewModel.cliente.srazonsocial
        total.setText(Globales.formatearDecimales(ventaViewModel.totales.totalFinal))
        layoutTarjeta.visibility = View.GONE
        vuelto.text = getString(R.string.pay_returned_in_cash, 0.0)
    }

    /**
     * The card type is matched by its description text, and the plan by both installment count and
     * scondpago. When no plan matches, such as the default "1" entry, the coefficient is 1.0. tc!!
     * throws when no description matches. The amount passed to seleccionarCredito is 0.0.
     */
    private fun mostrarCredito() {
        val tc: Tiposcondpago? = tiposcondpago.find { it.sdescripcion == spinnerTarjeta.selectedItem.toString() }
        val ccpc: Cuotasxcondpago? = cuotasxcondpago.find{ it.icuota == spinnerCuotas.selectedItem.toString().toInt() && it.scondpago == tc!!.scondpago }
        ventaViewModel.totales.seleccionarCredito(0.0, ccpc?.rcoeficiente ?: 1.0, tc!!.sdescripcion, spinnerCuotas.selectedItem.toString().toInt(), tc.scondpago ?: "")
        // This setText fires the TextWatcher and vuelto, so the legend must be written after it,
        // or the change text would replace it.
        total.setText(Globales.formatearDecimales(ventaViewModel.totales.totalFinal))
        vuelto.text = ventaViewModel.totales.leyenda
    }

    /**
     * index selects from the sorted list of installment counts, so 0 means the fewest
     * installments.
     */
    private fun traerCuotasxcondpago(index: Int) {
        val planesDePago = ArrayList<String>()
        val planesDeEstaTarjeta = ArrayList<Cuotasxcondpago> ()

        // Indexing tiposcondpago by the spinner position works only because the card spinner is
        // built from tiposcondpago in the same order.
        for (i in cuotasxcondpago) if(i.scondpago == tiposcondpago[spinnerTarjeta.selectedItemPosition].scondpago) planesDeEstaTarjeta.add(i)
        for (i in planesDeEstaTarjeta) {
            planesDePago.add(i.icuota.toString())
        }
        // A card with no plans still gets a single "1" entry, so the installment spinner is never
        // empty.
        if (planesDeEstaTarjeta.isEmpty()) planesDePago.add("1")

        // This is a numeric sort: ["3","12","6"] becomes ["3","6","12"]. Index 0
        // is therefore the plan with the fewest installments.
        planesDePago.sortBy { it.toInt() }
        // activity!! requires the fragment to be attached when this runs.
        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, planesDePago)
        spinnerCuotas.adapter = adapter
        spinnerCuotas.setSelection(index)
    }

    /**
     * Both loads run in a GlobalScope coroutine, which is not tied to this fragment's lifecycle,
     * and only the results are moved to the main thread.
     */
    private fun traerTiposcondpago(index: Int) {
        GlobalScope.launch {
            val cuotas = cuotasxcondpagoViewModel.traerTodasLasCuotasxcondpago()
            val tipos = tiposcondpagoViewModel.traerTodosLosTiposcondpago()
            withContext(Dispatchers.Main) {
                // Both lists are assigned before the adapter is set, because selecting a card runs
                // traerCuotasxcondpago, which reads both of them.
                cuotasxcondpago = cuotas
                tiposcondpago = tipos

                val tipoCondPago = ArrayList<String>() ; for (i in tiposcondpago) tipoCondPago.add(i.sdescripcion) ; Log.d ("TIPOS",tipoCondPago.toString())

                val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, tipoCondPago)
                spinnerTarjeta.adapter = adapter
                spinnerTarjeta.setSelection(index)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // VentaViewModel comes from its own static getter, while the other two view models are
        // scoped to the activity, so other fragments of that activity get the same instances.
        ventaViewModel = VentaViewModel.getVentaViewModel(requireActivity().application)

        cuotasxcondpagoViewModel = ViewModelProvider(requireActivity()).get(CuotasxcondpagoViewModel::class.java)
        tiposcondpagoViewModel = ViewModelProvider(requireActivity()).get(TiposcondpagoViewModel::class.java)

        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewPagar = inflater.inflate(R.layout.fragment_pagar, container, false)

        cliente = viewPagar.findViewById(R.id.cliente)
        aceptar = viewPagar.findViewById(R.id.aceptar)
        cancelar = viewPagar.findViewById(R.id.cancelar)
        buttonEfectivo = viewPagar.findViewById(R.id.buttonEfectivo)
        buttonCredito = viewPagar.findViewById(R.id.buttonCredito)
        layoutTarjeta = viewPagar.findViewById(R.id.layoutTarjeta)
        spinnerTarjeta = viewPagar.findViewById(R.id.spinnerTarjeta)
        total = viewPagar.findViewById(R.id.total)
        vuelto = viewPagar.findViewById(R.id.vuelto)
        spinnerCuotas = viewPagar.findViewById(R.id.spinnerCuotas)

        spinnerTarjeta.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Any change of card restarts the installment choice at position 0, the plan with
                // the fewest installments.
                traerCuotasxcondpago(0)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        spinnerCuotas.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mostrarCredito()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        total.addTextChangedListener (object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This also runs for programmatic setText calls, so each refresh of the total
                // field recomputes totalVuelto and totalEfectivo from the parsed text.
                vuelto(Globales.GetDecimalStringAnyLocaleAsDouble(s.toString()))
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        buttonEfectivo.setOnClickListener {
            layoutTarjeta.visibility = View.GONE
            total.isEnabled = true
            // This clears the legend and sets scondpago to "EFE". vuelto(totalFinal) then gives 0
            // change and sets totalEfectivo to totalFinal.
            ventaViewModel.totales.seleccionarEfectivo(totalPagado = 0.0, bonificar = false)
            total.setText(Globales.formatearDecimales(ventaViewModel.totales.totalFinal))
            vuelto(ventaViewModel.totales.totalFinal)
        }
        buttonCredito.setOnClickListener {
            layoutTarjeta.visibility = View.VISIBLE
            total.isEnabled = false
            if (primerMostrarCredito) primerMostrarCredito = false else mostrarCredito()
        }
        aceptar.setOnClickListener {
            val act = activity
            // The "CDO" argument is the same for cash and credit; the chosen condition travels in
            // totales.scondpago. Nothing happens if the host is not a VentasActivity.
            if (act is VentasActivity) act.prepararVenta("CDO")
        }
        cancelar.setOnClickListener {
            val act = activity
            if (act is VentasActivity) act.ocultarPagar()
        }

        traerTiposcondpago(0)

        return viewPagar
    }

    /**
     * For example, with totalFinal 850 and 1000 typed, totalVuelto is 150 and totalEfectivo is
     * 1000. When less than totalFinal is typed, the change is negative.
     */
    fun vuelto(total: Double) {
        ventaViewModel.totales.totalVuelto = total - ventaViewModel.totales.totalFinal
        ventaViewModel.totales.totalEfectivo = total
        vuelto.text = getString(R.string.pay_returned_in_cash, ventaViewModel.totales.totalVuelto)
    }

    companion object {

        /**
         * The two strings are stored under the same "param1" and "param2" keys that onCreate reads
         * back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PagarFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
