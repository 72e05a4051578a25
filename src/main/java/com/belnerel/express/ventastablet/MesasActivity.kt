/*
 * Shows a grid of table tiles numbered 0 to localPOS.cantidadDeMesas inclusive, each carrying the
 * gross total of that table's active order. onCreate gets the orders DAO from the Room database
 * and sizes the grid by which width-qualified layout root was inflated. It then fills the list
 * with zero totals and observes the orders LiveData, rebuilding the whole list on every emission.
 * The same mutable mesas list is handed to the adapter after each rebuild, and the adapter's tap
 * handler sets this activity's result and finishes it.
 */
package com.belnerel.express.ventastablet

import android.content.Context
import android.os.Bundle
import android.view.Surface
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Pedidos
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.PedidosDao

class MesasActivity : AppCompatActivity() {
    private val localPOS = LocalPOS.getLocalPOS()
    val mesas = mutableListOf<Mesa>()
    private lateinit var pedidosDao: PedidosDao
    private lateinit var pedidosLive: LiveData<List<Pedidos>>
    private lateinit var adapter: MesasAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mesas)
        pedidosDao = ExpressRoomDatabase.getDatabase(this)!!.pedidosDao()
        pedidosLive = pedidosDao.traerPedidosLivedata()!!

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        adapter = MesasAdapter(this)
        recyclerView.adapter = adapter

        val columns: Int
        val default=4
        val rotation = (this.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        val vertical = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
        val layoutMesasSW600dp = findViewById<CoordinatorLayout>(R.id.mesas_sw600dp)
        val layoutMesasSW720dp = findViewById<CoordinatorLayout>(R.id.mesas_sw720dp)
        val layoutMesasSW1080dp = findViewById<CoordinatorLayout>(R.id.mesas_sw1080dp)
        // Only one layout root exists per resource bucket, so a sw720dp layout gives 6 columns;
        // with no qualified root, portrait (0 or 180 degrees) gets 2 and landscape gets 4.
        columns = when {
            layoutMesasSW1080dp != null -> 8 // Extra-large screen layout
            layoutMesasSW720dp != null -> 6 // Large screen layout
            layoutMesasSW600dp != null -> default // Standard screen layout
            else -> {
                if(vertical){
                    2
                }else{
                    default
                }
            }
        }
        recyclerView.layoutManager = GridLayoutManager(this, columns, GridLayoutManager.VERTICAL, false)


        // Add the data to the adapter

        for(numero in 0..localPOS.cantidadDeMesas) mesas.add(Mesa(numero, 0.0))
        // The inclusive range yields cantidadDeMesas + 1 entries, so 10 gives 11 tiles with 0 as
        // the counter, shown empty until the first emission arrives.
        adapter.setMesas(mesas)
        // Creo la observacion de los pedidos activos desde el local query

        pedidosLive.observe(this, Observer { pedidos ->
            mesas.clear()
            // A null emission falls back to all-zero totals, so the grid keeps its full size.
            if(pedidos != null){
                for(numero in 0..localPOS.cantidadDeMesas ) {
                    // Only the first order matching the table counts, and rtotbruto!! throws if
                    // that order's total is null.
                    val pedido = pedidos.filter { it.imesa == numero }.firstOrNull()
                    val montoTotal = if (pedido != null) pedido.rtotbruto!! else 0.0
                    mesas.add(Mesa(numero, montoTotal))
                }
            }else {
                for(numero in 0..localPOS.cantidadDeMesas) mesas.add(Mesa(numero, 0.0))
            }

            // The adapter keeps this same list instance, so the clear and refill above change what
            // it reads; this call makes it redraw.
            adapter.setMesas(mesas)
        })
    }
}
