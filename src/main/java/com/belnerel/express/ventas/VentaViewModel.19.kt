package com.belnerel.express.ventas

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.ListaPedidositems
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.data.Vendedores
import com.belnerel.express.database.ExpressRoomDatabase
import java.util.UUID

/**
 * Single shared instance per process, handed out by getVentaViewModel, so the line items and
 * totals it holds survive between callers.
 */
class VentaViewModel(private val application: Application) {
    companion object{
        private var instance: VentaViewModel ?= null

        /**
         * The first call must pass a non-null application or the !! throws; after that the
         * argument is ignored and the stored instance is returned.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel {
            return instance ?: synchronized(this) {
                val newVm = VentaViewModel(application!!)
                instance = newVm
                newVm
            }
        }
    }

    fun agregarRowClover(texto: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER, tamano: Float = 20F ){
        val row = TextView(context)

        // The Clover C302U always prints with a fixed 14sp text size
        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            row.textSize = 14F
        } else {
            row.textSize = tamano
        }
        row.text = texto
        row.setTextColor(Color.BLACK)
        row.gravity = gravedad
        row.typeface = Typeface.MONOSPACE
        body.addView(row)
    }

    fun agregarImageClover(image: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER ){
        // Strips the PNG or JPEG data-URI prefix so only the Base64 payload is decoded; flag 0 is
        // Base64.DEFAULT.
        val data = Base64.decode(image.replace("data:image/png;base64,", "")
            .replace("data:image/jpeg;base64,", ""), 0)
        // decodeByteArray yields null for bytes that are not an image, leaving the ImageView
        // empty.
        val imageBitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        val row = ImageView(context)
        row.setImageBitmap(imageBitmap)

        body.addView(row)
    }

    fun agregarImageClover(image: Bitmap, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER ){

        val row = ImageView(context)
        row.setImageBitmap(image)

        body.addView(row)
    }

    fun agregarRowTituloClover(texto: String, body: LinearLayout, context: Context, gravedad: Int=Gravity.CENTER, tamano: Float = 20F ){
        val row = TextView(context)

        row.textSize = tamano
        row.text = texto
        row.setTextColor(Color.BLACK)
        row.setTypeface(null, Typeface.BOLD);
        row.gravity = gravedad
        row.typeface = Typeface.MONOSPACE
        body.addView(row)
    }

    fun agregarRowIzquierdaDerechaClover(textoIzquierda: String,textoDerecha: String, body: LinearLayout, context: Context, tamano: Float = 10F ){
        val llrow = LinearLayout(context)
        llrow.minimumWidth=MATCH_PARENT

        val itemTextIzq = TextView(context)
        val itemTextDer = TextView(context)

        // Same device check as agregarRowClover; there both cells get 14sp and tamano is ignored.
        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            itemTextIzq.textSize = 14F
        } else {
            itemTextIzq.textSize = tamano
        }
        itemTextIzq.setTextColor(Color.BLACK)
        itemTextIzq.text= textoIzquierda
        itemTextIzq.typeface = Typeface.MONOSPACE

        if (Build.MANUFACTURER.uppercase() + " " + Build.MODEL.uppercase() == "CLOVER C302U") {
            itemTextDer.textSize = 14F
        } else {
            itemTextDer.textSize = tamano
        }

        itemTextDer.setTypeface(null, Typeface.BOLD)
        itemTextDer.setTextColor(Color.BLACK)
        itemTextDer.text = textoDerecha


        itemTextDer.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        itemTextDer.typeface = Typeface.MONOSPACE
        llrow.addView(itemTextIzq)
        llrow.addView(itemTextDer)
        // Zero width plus weights splits the row 3:1, e.g. 400px gives 300px for the left text and
        // 100px for the right.
        val paramx = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            0.75f
        )
        val paramy = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            0.25f
        )

        paramx.gravity= Gravity.LEFT
        paramy.gravity= Gravity.RIGHT

        itemTextIzq.layoutParams = paramx
        itemTextDer.layoutParams = paramy

        body.addView(llrow)
    }

    /**
     * Vertical white column of viewWidth pixels that the agregar* helpers append rows to.
     */
    fun generateLayout(viewWidth: Int, context: Context): LinearLayout {
        val layout = LinearLayout(context)
        layout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        return layout
    }

    val localPOS = LocalPOS(application.applicationContext)

    /**
     * cliente and vendedor must be assigned before guardarPedido, or reading them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cliente: Clientes
    private lateinit var vendedor: Vendedores
    private val renglones = mutableListOf<RengVentas>()
    private val totales = Totales()

    /**
     * Each call creates a new order with a fresh UUID, so calling twice stores two separate
     * orders.
     */
    suspend fun guardarPedido(context: Context){
        val pedido = Pedidos()
        pedido.id = UUID.randomUUID().toString()
        pedido.idempresa = localPOS.idEmpresa
        pedido.dfechacreacion = Globales.nowString()
        pedido.idcliente = cliente.id
        pedido.inro = 0
        pedido.dfecha = Globales.nowString()
        pedido.dfechaentrega = Globales.nowString()
        pedido.rneto = totales.totalNeto.round(2)
        pedido.rdescuentos = totales.totalDescuentos.round(2)
        pedido.rimpuestos = totales.totalImpuestos.round(2)
        pedido.rtotal = totales.total.round(2)
        pedido.scodvendedor = vendedor.scodvendedor
        pedido.idvendedor = vendedor.id
        pedido.stipo = "CDO"
        pedido.bimpreso = "F"
        pedido.dfechaedicion = Globales.nowString()
        pedido.lfacturado = 0
        pedido.routedistance = 0
        pedido.elevacionProcesado = 0

        val items = ListaPedidositems()
        // Norden is 1-based: the first line item gets 1, following the order of renglones.
        renglones.forEachIndexed { index, it ->

            val items2 = Pedidositems()
            items2.ID = UUID.randomUUID().toString()
            items2.IDEmpresa = localPOS.idEmpresa
            items2.IDPedido = pedido.id
            items2.Norden = index +1
            items2.IDProducto = it.id
            items2.SCodProducto = it.scodproducto
            items2.STipoProducto = it.stipoproducto
            items2.SNombre = it.snombre
            items2.RCantidad = it.rcantidad
            items2.RPrecioU = it.rpreciou
            items2.RNeto = it.rneto
            items2.RIVA = it.rimpuestos
            items2.RPorcIVA = it.rporciva
            items2.RDescuentos = it.rdescuentos
            items2.RTotal = it.rtotal
            items2.RCostoU = it.rcostou
            items2.IEstado = 4
            items2.DFecha = Globales.nowString()
            items.add(items2)
        }

        // The order header is written before its items, which reference it through IDPedido.
        // getDatabase must not return null, or the !! throws.
        ExpressRoomDatabase.getDatabase(context)!!.pedidosDao().reemplazarItem(pedido)
        ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao().insertarPedidositems(items)


    }

    private lateinit var idDelivery: String

    /**
     * A new idDelivery is drawn on every call, before the order and its items are built.
     */
    suspend fun hacerDelivery(context: Context, comentario: String) {
        idDelivery = UUID.randomUUID().toString()
        crearPedidoDelivery(context, comentario)
        crearPedidoItemDeliveryDesdeRenglones(context)
    }

    /**
     * idDelivery is not reassigned here, so it keeps the value from the last hacerDelivery call.
     */
    suspend fun actualizarDelivery(context: Context) {
        val comentario = ""
        crearPedidoDelivery(context, comentario)
        crearPedidoItemDeliveryDesdeRenglones(context)
    }

}
