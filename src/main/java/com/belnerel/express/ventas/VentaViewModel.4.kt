package com.belnerel.express.ventas

import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Promociones
import com.belnerel.express.roundToTwoDecimals
import java.util.UUID

class VentaViewModel {

    private var descuentoPorc: Double = 0.0
    private var grCantProd = 0.0
    private var giNumLinea: Int = 0

    private val renglones = mutableListOf<RengVentas>()
    private val renglonesCount: MutableMap<String, Double> = mutableMapOf()

    internal lateinit var localPOS : LocalPOS

    private var listaDePrecios = 1
    private lateinit var cliente: Clientes

    fun agregarItem(producto: Productos): RengVentas {
        val idRenglon = UUID.randomUUID().toString()
        // Lines merge by product id, and only when grouping is enabled and the type is not "U".
        // Otherwise every scan adds a new line. A merged line keeps its quantity step and leaves
        // grCantProd untouched.
        val prod = renglones.find { it.id == producto.id }
        if (prod != null) {
            if (localPOS.bAgruparProductosIdenticos) {
                if (prod.stipoproducto != "U") {
                    prod.incCantidad()
                    renglonesCount[prod.id] = prod.rcantidad
                    return prod
                }
            }
        }

        // Lists 2 to 4 price at 0.0 when the product has no price for that list, and any other
        // list number also gives 0.0.
        val rpreciou = when (listaDePrecios) {
            1 -> producto.rpreciou
            2 -> producto.rpreciou2 ?: 0.0
            3 -> producto.rpreciou3 ?: 0.0
            4 -> producto.rpreciou4 ?: 0.0
            else -> 0.0
        }

        // rporcdgr is the product percentage times the client coefficient, each rounded first. For
        // example, 3.0 * 0.5 gives 1.5. A missing value on either side makes it 0. noaplicaIVA is
        // true only for "NO CATEGORIZADO", and a null condition counts as consumidor final.
        val ultimoRenglon = RengVentas(
            idrenglon = idRenglon,
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            sproducto = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = roundToTwoDecimals(grCantProd),
            rpreciou = rpreciou,
            rcostou = producto.rcostou?.let { roundToTwoDecimals(it) } ?: 0.0,
            rporciva = producto.rporciva?.let { roundToTwoDecimals(it) } ?: 0.0,
            rporcdgr = (producto.rporcdgr?.let { it -> roundToTwoDecimals( it)  } ?: 0.0)  *  ( cliente.rcoeficientedgr?.let { it -> roundToTwoDecimals( it)  } ?: 0.0 ),//rcoeficientedgr
            rvalorimpinterno = producto.rvalorimpinterno?.let { roundToTwoDecimals(it) } ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P",
            rstock = producto.rstock?.let { roundToTwoDecimals(it) } ?: 0.0,
            rtopedescuento = roundToTwoDecimals(producto.rtopedescuento),
            besfraccionado = producto.besfraccionado == "T",
            rcantunidadesporbulto = producto.rcantunidadesporbulto?.let { roundToTwoDecimals(it) } ?: 0.0,
            rtopedescuentosolicitado = roundToTwoDecimals(producto.rtopedescuento),
            rtopedescuentodisponible = roundToTwoDecimals(producto.rtopedescuento),
            preciosincoeficiente = roundToTwoDecimals(producto.rpreciou),
            ngrupodetroquel = giNumLinea ,
            noaplicaIVA =  (cliente.scondicioniva?.uppercase() ?: "CONSUMIDOR FINAL") == "NO CATEGORIZADO"
        )

        // ✅ LOGGING ESPECÍFICO PARA SAM4S: Verificar impuesto interno en departamentos
        if (Globales.esSAM4S() && producto.id.startsWith("DEPT_") && producto.rvalorimpinterno != null) {
            Log.d("VentaViewModel", "🔒 SAM4S: Departamento ${producto.snombre} con impuesto interno ${producto.rvalorimpinterno}% y precio final ${ultimoRenglon.rpreciou}")
        }

        // The current global discount is applied before the line is stored, capped at the line's
        // rtopedescuento.
        seteaDescuentoGlobalItem(ultimoRenglon)

        renglones.add(ultimoRenglon)

        //cantidad inicial reseteada
        grCantProd = 1.0

        // Guardar la nueva cantidad en renglonesCount
        renglonesCount[ultimoRenglon.id] = ultimoRenglon.rcantidad

        return ultimoRenglon

    }



    /**
     * renglonesCount is keyed by product id, not line id, so editing one of several lines of the
     * same product overwrites the stored count.
     */
    fun seteaCantidad(id: String, cantidad: Double) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.rcantidad = cantidad

            prod.onChangeData()
            // Guardar la nueva cantidad en renglonesCount
            renglonesCount[prod.id] = prod.rcantidad
        }
    }

    fun seteaPrecio(id: String, precio: Double) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.rpreciou = precio
            prod.preciosincoeficiente = precio
            prod.onChangeData()
        }
    }


    /* DESCUENTO PORCENTUAL */
    fun seteaDescuentoPorcentual(id: String, descuento: Double) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.discount = descuento

            if (prod.discount < 0.0) {
                prod.discount = 0.0
            }

            if (prod.discount > 100.0) {
                prod.discount = 100.0
            }

            // The product cap is checked after the 0 to 100 clamp, so it can only lower the
            // result. For example, 80 with a cap of 15 gives 15.
            if (prod.discount > prod.rtopedescuento)
                prod.discount = prod.rtopedescuento

            prod.onChangeData()
        }
    }

    /* DESCUENTO POR VALOR */
    fun seteaDescuentoValor(id: String, descuento: Double) {
        // The amount is per unit and is turned into a percentage of rpreciou. For example, 25 off
        // 200 gives 12.5%.
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {

            // descuentovalor / importeoriginal
            // 100 / descuentoporc
            // 100 * descuentovalor / importeoriginal = descuentoporc

            prod.discount = (descuento * 100) / prod.rpreciou

            if (prod.discount < 0.0) {
                prod.discount = 0.0
            }

            if (prod.discount > 100.0) {
                prod.discount = 100.0
            }

            if (prod.discount > prod.rtopedescuento)
                prod.discount = prod.rtopedescuento

            prod.onChangeData()

        }
    }

    /* SETEA COMENTARIOS */
    fun seteaComentario(id: String, comentario: String) {
        val prod = renglones.find { it.idrenglon == id }
        if (prod != null) {
            prod.comentario = comentario
            prod.onChangeData()
        }
    }


    fun seteaDescuentoGlobal(descuento: Double) {
        descuentoPorc = descuento
        if (descuentoPorc < 0.0) {
            descuentoPorc = 0.0
        }

        if (descuentoPorc > 100.0) {
            descuentoPorc = 100.0
        }

        renglones.forEach { rengvtas ->
            seteaDescuentoGlobalItem(rengvtas)
        }

    }

    /**
     * This replaces any discount set on the line itself.
     */
    fun seteaDescuentoGlobalItem(item: RengVentas) {
        item.discount = descuentoPorc
        if (item.discount > item.rtopedescuento)
            item.discount = item.rtopedescuento
        item.onChangeData()
    }

    /* *********************************************************************************************** */
    /* COEFICIENTES/PROMOCIONES                                                                                       */
    /* *********************************************************************************************** */


    /**
     * revierte el precio de cada producto al precio sin coeficiente
     */

    fun resetearCoeficiente() {

        renglones.forEach { item: RengVentas ->
            item.rpreciou = item.preciosincoeficiente
            item.onChangeData()
        }
    }

    /**
     * aplica el coeficiente al precio de cada producto; el precio previo se guarda como precio sin coeficiente
     */
    fun aplicarCoeficiente(rCoeficiente: Double) {

        // The current price becomes the base each time, so repeated calls compound. For example,
        // 100 * 1.1 gives 110, and a second call gives 121. A reset then returns to 110, not 100.
        renglones.forEach { item: RengVentas ->
            item.preciosincoeficiente = item.rpreciou
            item.rpreciou = item.rpreciou * rCoeficiente
            item.onChangeData()
        }
    }



    private var contado : Boolean = false
    /**
     * Clients without credit ("T") are always cash. Credit clients toggle between cash and credit
     * on each call, and forzar always sets credit.
     */
    fun cambiarCondicionDeVenta(forzar : Boolean = false) {

        if (cliente.bcredito != "T") {
            contado = true
            return
        } else {

            if ( forzar ) {
                contado = false
                return
            }

            contado = !contado
        }

    }


    fun limpiarPromociones() {
        renglones.forEach { item ->
            item.idpromocion = ""
            item.promotionPorc = 0.0
            item.promotionValue = 0.0
        }
    }

    /**
     * A null branch or -1 allows any branch. A null list or 0 allows any list. Otherwise the list
     * must equal listaDePrecios.
     */
    fun promocionEsAplicableEnSucursal(idSucursal : Int, idSucursalPromocion : Int?, iListaDePrecios : Int?) : Boolean {
        var tienePermiso = true

        if ( idSucursalPromocion != null )
            // promocion para todas las sucursales (-1) o especifica para esta sucursal
        {
            if ((idSucursalPromocion != -1) and (idSucursalPromocion != idSucursal))
            {
                tienePermiso = false
            }
        }


        // la promoción NECESITA una lista específica
        if (iListaDePrecios != null) {

            //la lista de la promo es 0 --> promo para cualquier lista
            if ( iListaDePrecios != 0 ) {
                //si el tipo de lista de la promo not es igual a la lista del cliente entonces tiene tipoPermiso = false
                if ( tienePermiso && iListaDePrecios != listaDePrecios)
                    tienePermiso = false
            }
        }

        return tienePermiso
    }

    /**
     * Dates are compared as strings, so dtdesde and dthasta must share the format of nowString for
     * the order to hold. Both ends are inclusive.
     */
    private fun filtroBasePromociones(dtdesde: String, dthasta: String, bactivo: String, bdia: String): Boolean
    {
        val fechaActual = Globales.nowString()

        if ((fechaActual >= dtdesde) && (fechaActual <= dthasta) && (bactivo == "T") && (bdia == "T") ) {
            return true
        }else
            return false

    }

    /**
     * An unknown day key or a null flag yields "F", so the result is never null.
     */
    private fun obtenerDia(promocion : Promociones, dia : String ) : String? {

        var bdia = "F"

        when(dia) {
            "blunes" -> bdia = promocion.blunes ?: "F"
            "bviernes" -> bdia =  promocion.bviernes ?: "F"
            "bmiercoles" -> bdia = promocion.bmiercoles ?: "F"
            "bjueves" -> bdia =  promocion.bjueves ?: "F"
            "bmartes" -> bdia = promocion.bmartes ?: "F"
            "bsabado" -> bdia = promocion.bsabado ?: "F"
            "bdomingo" -> bdia =  promocion.bdomingo ?: "F"
        }

        return bdia
    }

    /**
     * Every line gets the same promotion, replacing any earlier one. promotionValue is left as it
     * was.
     */
    private fun aplicarPromocionGlobal(rValorPorc : Double, idPromocion : String, descPromocion : String, leyendaTicket : String
                                       , aplicasobreelprecio : Boolean) {

        renglones.forEach { item: RengVentas ->

            item.promocionaplicasobreelprecio = aplicasobreelprecio
            item.idpromocion = idPromocion
            item.descPromocion = descPromocion
            item.leyendaTicket = leyendaTicket
            item.promotionPorc = rValorPorc
            item.onChangeData()
        }

    }

}
