package com.belnerel.express.ventas

import android.app.Application
import android.content.Context
import android.content.Intent
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Pedidos
import com.belnerel.express.data.Pedidositems
import com.belnerel.express.data.Vendedores
import com.belnerel.express.database.ExpressRoomDatabase
import java.util.UUID

class VentaViewModel(application: Application) {

    val renglones = mutableListOf<RengVentas>()

    /**
     * Fixed for the lifetime of this instance, so every save of the order and its items reuses the
     * same id and rewrites the same records.
     */
    private var idDelivery = UUID.randomUUID().toString()

    val totales = Totales()

    val localPOS = LocalPOS(application.applicationContext)

    var cliente = Clientes()
    var vendedor = Vendedores()

    companion object {
        // Instancia única compartida del modelo de ventas
        private var INSTANCE: VentaViewModel? = null

        // The application is only read when no instance exists yet; passing null then throws
        // NullPointerException, while later calls ignore it.
        fun getVentaViewModel(application: Application?): VentaViewModel {
            val model = INSTANCE
            if (model != null) {
                return model
            }
            synchronized(this) {
                val nuevoModelo = VentaViewModel(application!!)
                INSTANCE = nuevoModelo
                return nuevoModelo
            }
        }
    }

    suspend fun crearPedidoDelivery(context: Context, descripcion:String, isDeliveryActivo:Boolean) {

        val pedidoDao = ExpressRoomDatabase.getDatabase(context)!!.pedidosDao()
        val pedidoExistente = pedidoDao.traerPedidoPorId(idDelivery)

        val fpedidoActual = Globales.nowString()
        val fpreparacionActual = Globales.nowString()
        val fcreacionActual = Globales.nowString()

        val pedidoNuevo = Pedidos(id=idDelivery,
            iempresa = localPOS.getIdEmpresa(),
            icliente = cliente.getId(),
            iestado = if(isDeliveryActivo == true) 3 else 2,
            fpreparacion = fpreparacionActual,
            ffinpreparacion = Globales.nowString(),
            fpedido = fpedidoActual,
            rNeto = round(totales.getTotalNeto(),2),
            rDescuentos = round(totales.getTotalDescuentos(),2),
            rImpuestos = round(totales.getTotalImpuestos(),2),
            rTotal = round(totales.getTotal(),2),
            scodvendedor = vendedor.getScodvendedor(),
            ival = 6,
            imodalidad = 0,
            stipocomprobante = "CDO",
            stipoletra = "F",
            icodvendedor = vendedor.getId(),
            fcreacion = fcreacionActual,
            iimpreso = 0,
            isincronizado = 0)

        // For an existing order, the state derived from isDeliveryActivo is discarded in favour of
        // the stored one.
        if(pedidoExistente != null){
            // Si el pedido ya existe se conservan su estado, observación y fechas
            pedidoNuevo.iestado = pedidoExistente.iestado
            pedidoNuevo.sobservacion = pedidoExistente.sobservacion
            pedidoNuevo.fcreacion = pedidoExistente.fcreacion
            pedidoNuevo.fpedido = pedidoExistente.fpedido
            // A state of 0 is the only case where the preparation time is reset to now, even for
            // an existing order.
            if(pedidoNuevo.iestado != 0){
                pedidoNuevo.fpreparacion = pedidoExistente.fpreparacion
            }
            // Si no es pedido nuevo se conserva la fecha de preparación
        }

        pedidoDao.reemplazarItem(pedidoNuevo)

    }

    suspend fun crearPedidoItemDeliveryDesdeRenglones(context:Context){
        for (index in renglones.indices) {
            // Line numbers are 1-based and follow the current order of renglones.
            val numeroDeLinea = index + 1
            crearPedidoItemDelivery(context, renglones[index], numeroDeLinea)
        }
    }
    suspend fun crearPedidoItemDelivery(context: Context, renglon:RengVentas, idNumeroDeLinea:Int ){

        val pedidositemDao = ExpressRoomDatabase.getDatabase(context)!!.pedidositemsDao()
        // Items are matched by order id and line id, so saving again keeps each item's id instead
        // of creating duplicates.
        val item = pedidositemDao.traerItem(idDelivery, renglon.getId())
        // Se reutiliza el id del item existente o se genera uno nuevo
        val id = item?.getId() ?: UUID.randomUUID().toString()

        val pedidositem = Pedidositems(
            id = id,
            ipedido = idDelivery,
            iempresa = localPOS.getIdEmpresa(),
            inumlinea = idNumeroDeLinea,
            iventasitemid = renglon.getId(),
            scodproducto = renglon.getScodproducto(),
            stipoproducto = renglon.getStipoproducto(),
            snombre = renglon.getSnombre(),
            rpreciou = renglon.getRpreciou(),
            rneto = renglon.getRneto(),
            rimpuestos = renglon.getRimpuestos(),
            rporciva = renglon.getRporciva(),
            rcantidad = renglon.getRcantidad(),
            rcostou = renglon.getRcostou(),
            rtotal = renglon.getRtotal(),
            rdescuentos = renglon.getRdescuentos(),
            ival = 4,
            fcancela = Globales.nowString())

        pedidositemDao.reemplazarItem(pedidositem)

    }

    /**
     * Sends the text to that single package; startActivity throws ActivityNotFoundException if no
     * activity there accepts the intent.
     */
    fun sendDataToDefaultPrinter(textoToSend: String?, context: Context) {
        val share: Intent = Intent()
        share.setAction(Intent.ACTION_SEND)
        share.putExtra(Intent.EXTRA_TEXT, textoToSend)
        share.setType("text/plain")
        share.setPackage("com.fidelier.posprinterdriver")
        context.startActivity(share)
    }
}
