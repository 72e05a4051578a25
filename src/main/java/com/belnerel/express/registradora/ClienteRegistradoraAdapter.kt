package com.belnerel.express.registradora

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.RadioButton
import android.widget.TextView
import com.belnerel.express.R
import com.belnerel.express.data.Clientes

/**
 * Adapter personalizado de clientes de registradora
 * que muestra nombre del cliente y un RadioButton para seleccionar
 */
class ClienteRegistradoraAdapter(
    context: Context,
    clientes: List<Clientes>,
    selectedPosition: Int = 0
) : ArrayAdapter<Clientes>(context, R.layout.item_cliente, clientes) {

    // Posición del elemento seleccionado actualmente
    private var selectedPosition: Int = selectedPosition

    /**
     * Rows are recycled through convertView, so the radio state is set on every call. Otherwise a
     * reused row would keep its old check.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.item_cliente, parent, false)

        val cliente = getItem(position)
        val tvNombreCliente = view.findViewById<TextView>(R.id.tvNombreCliente)
        val rbSeleccionado = view.findViewById<RadioButton>(R.id.rbSeleccionado)

        // Configurar el nombre del cliente
        cliente?.let {
            tvNombreCliente.text = it.srazonsocial
        }

        // Configurar el RadioButton
        rbSeleccionado.isChecked = position == selectedPosition

        return view
    }

    // Método para cambiar la posición seleccionada
    fun setSelectedPosition(position: Int) {
        // This only stores the index. Rows show the new selection the next time getView runs for
        // them. The constructor default of 0 checks the first row.
        selectedPosition = position
    }
}
