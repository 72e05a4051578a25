/*
 * Shows a product list inside a popup window. The list is either a three-column grid or a vertical
 * list with dividers, chosen once at construction from LocalPOS.modoGrid. Only the adapter for the
 * chosen layout is created. The public setters forward to both adapter fields through safe calls,
 * so only the existing adapter receives them. Products, the price list and the selection listener
 * are pushed in after construction.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Productos

class ProductoDropdownMenu(private val context: Context): PopupWindow(context) {

    private var rvProductos: RecyclerView? = null
    private var dropdownAdapter: ProductosDropdownAdapter? = null
    private var dropdownGridAdapter: ProductosGridDropdownAdapter? = null

    init {
        setupView()
    }

    /**
     * The listener is handed to whichever adapter exists, so it can be set in any order relative
     * to setProductos.
     */
    fun setCategorySelectedListener(productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener) {
        dropdownAdapter?.setCategorySelectedListener(productosSelectedListener)
        dropdownGridAdapter?.setCategorySelectedListener(productosSelectedListener)
    }

    private fun setupView() {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_productos, null)

        // This is read only here, so changing modoGrid later does not switch an open menu between
        // grid and list.
        if (LocalPOS.getLocalPOS().modoGrid) {
            rvProductos = view.findViewById(R.id.rvProductos)
            rvProductos!!.setHasFixedSize(true)
            rvProductos!!.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

            // The adapter starts with an empty list and shows nothing until setProductos is
            // called.
            dropdownGridAdapter = ProductosGridDropdownAdapter(arrayListOf())
            rvProductos!!.adapter = dropdownGridAdapter
        } else {
            rvProductos = view.findViewById(R.id.rvProductos)
            rvProductos!!.setHasFixedSize(true)
            rvProductos!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Dividers are added only in list mode; the grid has none.
            rvProductos!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

            dropdownAdapter = ProductosDropdownAdapter(arrayListOf())
            rvProductos!!.adapter = dropdownAdapter
        }

        setContentView(view)
    }

    fun setProductos(productos: List<Productos>) {
        dropdownAdapter?.setProductos(productos)
        dropdownGridAdapter?.setProductos(productos)
    }

    fun setListaDePrecios(listaDePrecios: Int) {
        dropdownAdapter?.setListaDePrecios(listaDePrecios)
        dropdownGridAdapter?.setListaDePrecios(listaDePrecios)
    }

}
