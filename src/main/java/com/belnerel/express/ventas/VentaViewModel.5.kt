package com.belnerel.express.ventas

import android.util.Log
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Promociones
import com.belnerel.express.data.Sucursales
import java.util.Calendar
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.truncate

/**
 * Holds the sale lines, the loaded promotions and the branch, and assigns promotions to lines in
 * actualizarPromociones.
 */
class VentaViewModel {

    // Promociones disponibles
    private var promociones: List<Promociones>? = null
    /**
     * Unwrapped with !! wherever a promotion passes its filters, so it must be set before any
     * promotion can match.
     */
    private var sucursales: Sucursales? = null

    // Renglones de la venta
    private val renglones: MutableList<RengVentas> = mutableListOf()
    private val totales: Totales = Totales()
    private var cliente: Clientes? = null
    /**
     * Per-promotion totals, rebuilt at the end of actualizarPromociones.
     */
    private var promocionesTotales: MutableList<PromoVentas> = mutableListOf()
    
    /**
     * Calls limpiarPromociones, then assigns promotions for today's weekday in this order: global
     * client promotions, cash bonus, amount thresholds, the per-line groups by itipo 3 to 9, and
     * finally the per-promotion totals. Does nothing when there are no lines or no promotions
     * loaded.
     */
    fun actualizarPromociones() {
        // Returning here skips the rebuild at the end, so promocionesTotales keeps whatever it
        // held before.
        if (renglones.size == 0 || promociones == null)
            return

        // Both snapshots are taken before limpiarPromociones runs. toList copies the list, not the
        // RengVentas objects, so writes through either copy reach the same lines as renglones.
        val copiaLisRengVentas = renglones.toList()
        val copiaLisRengVentas2 = renglones.toList()

        limpiarPromociones()

        //
        // Primero obtengo dia de la semana
        //
        val calendar = Calendar.getInstance()
        val iDia = calendar.get(Calendar.DAY_OF_WEEK)

        // DAY_OF_WEEK follows the default time zone. Sunday has no branch in the when below, so it
        // keeps this starting value.
        var sDia: String = "bdomingo"
        when(iDia) {
            Calendar.MONDAY -> sDia = "blunes"
            Calendar.TUESDAY -> sDia = "bmartes"
            Calendar.WEDNESDAY -> sDia = "bmiercoles"
            Calendar.THURSDAY -> sDia = "bjueves"
            Calendar.FRIDAY -> sDia = "bviernes"
            Calendar.SATURDAY -> sDia = "bsabado"
        }

        Log.d("DIA", sDia)

        // Verifico si aplica a la totalidad de los artículos
        // todos los renglones reciben la bonificación
        val promosArticulosGlobal = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 0 }
            .filter { (it.cond1itiporef != null && it.cond1itiporef == 0 && it.cond1idref == cliente?.id) ||
                    (it.cond1itiporef != null && it.cond1itiporef == 1 && it.cond1idref == cliente?.idtipocliente)}

        // Only the first promotion left by the filters is considered, so the order of promociones
        // decides which one applies. sucursales!! is reached only when that list is non-empty, so
        // a null sucursales throws only once a promotion matches. With no cliente, cliente?.id and
        // cliente?.idtipocliente are null and match only promotions whose cond1idref is null.
        if( (promosArticulosGlobal.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosArticulosGlobal[0].idsucursal, promosArticulosGlobal[0].ilistadeprecios) &&
            promosArticulosGlobal[0].bonif1rporcentaje != null && promosArticulosGlobal[0].bonif1rporcentaje != 0.0)
            // The last argument is true only for baplicasobreelprecio "T"; null or any other value
            // gives false.
            aplicarPromocionGlobal(promosArticulosGlobal[0].bonif1rporcentaje!!, promosArticulosGlobal[0].id,
                promosArticulosGlobal[0].sdescripcion, promosArticulosGlobal[0].sleyendaticket,promosArticulosGlobal[0].baplicasobreelprecio == "T")


        // Obtengo los datos de la promoción globales
        val promosBonifEfectivo = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 1 }
            .filter { it.cond1itiporef != null && it.cond1itiporef == 2 }

        if( (promosBonifEfectivo.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosBonifEfectivo[0].idsucursal, promosBonifEfectivo[0].ilistadeprecios) &&
            promosBonifEfectivo[0].bonif1rporcentaje != null && promosBonifEfectivo[0].bonif1rporcentaje != 0.0)
            // max never lowers rBonifEfectivo: a stored 5.0 against a promotion of 3.0 stays 5.0.
            totales.rBonifEfectivo = max(promosBonifEfectivo[0].bonif1rporcentaje!!, totales.rBonifEfectivo)


        // Obtengo el descuento si es por monto
        val promosGlobalMonto = promociones!!
            .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
            .filter { it.itipo != null && it.itipo == 2 }
            .filter { (it.cond1rmonto ?: 0.0) <= totales.total }

        // In the filter above, a null cond1rmonto counts as 0.0, so such a promotion qualifies at
        // any total. The total compared is the one left after the steps above.
        if( (promosGlobalMonto.isNotEmpty())
            && promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promosGlobalMonto[0].idsucursal, promosGlobalMonto[0].ilistadeprecios) &&
            promosGlobalMonto[0].bonif1rporcentaje != null && promosGlobalMonto[0].bonif1rporcentaje != 0.0)
            aplicarPromocionGlobal(promosGlobalMonto[0].bonif1rporcentaje!!, promosGlobalMonto[0].id,
                promosGlobalMonto[0].sdescripcion, promosGlobalMonto[0].sleyendaticket,promosGlobalMonto[0].baplicasobreelprecio == "T")



        // Every group below filters promociones again for this line, in the fixed order of itipo 3
        // to 9. A later group can overwrite fields written by an earlier one.
        for (rengVenta in renglones) {

            //
            // 1rapt (Promos por artículo)
            //
            val promosArticulo = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 3 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia)}

            // Matching promotions are tried in list order. Lines whose topedescuento is zero or
            // less receive nothing from this group.
            for (promoActual in promosArticulo) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null &&
                            rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                        {
                            rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null &&
                            rengVenta.promotionvalue < promoActual.bonif1rmonto!!)
                        {
                            rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            // The amount is per unit: bonif1rmonto 2.5 with rcantidad 4 gives
                            // promotionValue 10.0.
                            rengVenta.promotionValue = promoActual.bonif1rmonto!! * rengVenta.rcantidad
                        }

                    } // Si es en Bulto
                    else {
                        // Whole-bulk test: the line must hold at least one bulk, and the truncated
                        // quantity must be an exact multiple of the truncated units per bulk. 24
                        // units at 12 per bulk pass as 2 bulks, while 18 fail with 6 left over. A
                        // units-per-bulk below 1 truncates to 0, the remainder is NaN and the test
                        // fails.
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null &&
                                rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }

                            if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null &&
                                rengVenta.promotionvalue < promoActual.bonif1rmonto!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rmonto!! * rengVenta.rcantidad
                            }
                        }
                    }
                }
            }


            //
            // Las 2x1 o 3x2 van por cantidad en bonif1rcantidad/cond1rcantidad
            //
            val promosArt2x1 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 4 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia)}

            for (promoActual in promosArt2x1) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        // The unit branch needs both quantities to be positive, which also keeps
                        // the divisor below above zero.
                        if ((rengVenta.topedescuento > 0.0) &&
                            (promoActual.cond1rcantidad != null) && (promoActual.cond1rcantidad!! > 0.0) &&
                            (promoActual.bonif1rcantidad != null) && (promoActual.bonif1rcantidad!! > 0.0)) {

                            // Si se cumplen se aplican las promos
                            if ((rengVenta.rcantidad / (promoActual.cond1rcantidad!! + promoActual.bonif1rcantidad!!) >= 1.0)) {
                                // This is the number of complete groups of cond1rcantidad +
                                // bonif1rcantidad units, rounded down. For a 3x2 stored as
                                // cond1rcantidad 2 and bonif1rcantidad 1, rcantidad 7 gives 7 / 3
                                // = 2.33, so 2 groups.
                                val cantidadMultiplicar = truncate(rengVenta.rcantidad / (promoActual.cond1rcantidad!! + promoActual.bonif1rcantidad!!))

                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                // Each group gives bonif1rcantidad units free at rpreciou; in the
                                // example that is 1 × rpreciou × 2.
                                rengVenta.promotionValue = promoActual.bonif1rcantidad!!*rengVenta.rpreciou * cantidadMultiplicar

                            }

                        }


                    }
                    else { // Si es en bulto
                        // cond1rcantidad is unwrapped with !!, so a bulk promotion of this type
                        // must carry it. The bulk count must also reach cond1rcantidad before the
                        // groups are counted.
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= promoActual.cond1rcantidad!!) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0) &&
                            (rengVenta.topedescuento > 0.0)) {

                            // Si se cumplen se aplican las promos
                            if ((rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto) >= 1.0)) {
                                // This counts groups of cond1rcantidad bulks. 48 units, 12 per
                                // bulk and cond1rcantidad 2 give 48 / 24 = 2.0.
                                val cantidadMultiplicar = rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto)

                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                // Both bonif1rcantidad and rpreciou are rounded to whole numbers
                                // first, ties upward, so a price of 9.5 counts as 10. A NaN price
                                // makes roundToInt throw.
                                rengVenta.promotionValue = promoActual.bonif1rcantidad!!.roundToInt()*rengVenta.rpreciou.roundToInt() * cantidadMultiplicar

                            }

                        }
                    }


                }
            }

            //
            // Para llevar de la otra tiene que contemplar distintos casos
            // 1er caso: La misma cantidad que el item asociado [2da prom]
            // 2do caso: aplicado sobre un item cualquiera dado X cantidad.
            //           Deacuerdo a la cantidad cumplida del otro item, es el descuento
            //           del puntero. Y lógicamente se deben cumplir 2 promociones: Para llevar de la otra + Para llevar de N items (Igual pueden comprarse
            //                                                                                                                         2 en prom)
            val promosArtParaLlevar = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 5 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id && (it.cond1rcantidad ?: 0.0) <= rengVenta.rcantidad) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia && it.cond1rcantidad == rengVenta.rcantidad) ||
                        (it.cond2itiporef != null && it.cond2itiporef == 4 && it.cond2idref == rengVenta.id && (it.cond2rcantidad ?: 0.0) <= rengVenta.rcantidad) ||
                        (it.cond2itiporef != null && it.cond2itiporef == 5 && it.cond2idref == rengVenta.idfamilia && (it.cond2rcantidad ?: 0.0) <= rengVenta.rcantidad)}

            // When cond1 refers to a family, the filter demands exactly cond1rcantidad units; the
            // other three cases accept that quantity or more.
            for (promoActual in promosArtParaLlevar) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    // The discount lands on the partner line found in the snapshot, which need not
                    // be the current line. When the current line matches both cond2idref and
                    // cond1idref, the condition 2 lookup runs last and its result is kept. If no
                    // partner reaches its quantity, nothing is written.
                    var rengVentaAplica: RengVentas? = null

                    // Verifico si soy el puntero
                    if ((promoActual.cond2idref == rengVenta.id) || (promoActual.cond2idref == rengVenta.idfamilia)) {

                        // Verifico si puede aplicar la promos:
                        // Condición 1
                        if ((promoActual.cond1itiporef != null) && (promoActual.cond1itiporef == 4)) {
                            // Only the first snapshot line meeting the condition receives the
                            // discount.
                            val rengVentaCondicion1 = copiaLisRengVentas2.filter { it.id == promoActual.cond1idref &&
                                    promoActual.cond1rcantidad != null && it.rcantidad >= promoActual.cond1rcantidad!!}
                            if (rengVentaCondicion1.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion1[0]

                        }
                        else {
                            val rengVentaCondicion1 = copiaLisRengVentas2.filter { it.idfamilia == promoActual.cond1idref &&
                                    promoActual.cond1rcantidad != null && it.rcantidad >= promoActual.cond1rcantidad!!}
                            if (rengVentaCondicion1.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion1[0]
                        }
                    }

                    // cond1idref is compared with both the line id and its family id, whatever
                    // cond1itiporef says.
                    if ((promoActual.cond1idref == rengVenta.id) || (promoActual.cond1idref == rengVenta.idfamilia)) {
                        // Verifico si puede aplicar la promos:
                        // Condición 2
                        if ((promoActual.cond2itiporef != null) && (promoActual.cond2itiporef == 4)) {
                            val rengVentaCondicion2 = copiaLisRengVentas2.filter { it.id == promoActual.cond2idref &&
                                    promoActual.cond2rcantidad != null && it.rcantidad >= promoActual.cond2rcantidad!!}
                            if (rengVentaCondicion2.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion2[0]

                        }
                        else {
                            val rengVentaCondicion2 = copiaLisRengVentas2.filter { it.idfamilia == promoActual.cond2idref &&
                                    promoActual.cond2rcantidad != null && it.rcantidad >= promoActual.cond2rcantidad!!}
                             if (rengVentaCondicion2.isNotEmpty())
                                rengVentaAplica = rengVentaCondicion2[0]
                        }

                    }

                    // Only the percentage is written here. A promotion without bonif1rporcentaje,
                    // or a partner whose topedescuento is zero or less, changes nothing.
                    if (rengVentaAplica != null && promoActual.bonif1rporcentaje != null && rengVentaAplica.topedescuento > 0.0)
                    {
                        rengVentaAplica.idpromocion = promoActual.id
                        rengVentaAplica.descPromocion = promoActual.sdescripcion
                        rengVentaAplica.leyendaTicket = promoActual.sleyendaticket
                        rengVentaAplica.promotionPorc = promoActual.bonif1rporcentaje!!
                    }
                }
            }


            //
            // Cantidad por bulto
            //
            val cantidadDeBultos = if (rengVenta.unidadesporbulto > 0.0) rengVenta.rcantidad / rengVenta.unidadesporbulto  else 0.0
            // cantidadDeBultos is 0.0 when unidadesporbulto is not positive. A bulk condition
            // (cond1itiporef 6) needs cond1rcantidad to equal it exactly: 36 units at 12 per bulk
            // give 3.0 and match 3, while 30 units give 2.5 and match no whole count. A null
            // bactivo reaches filtroBasePromociones as an empty string here.
            val promosContraBulto = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 6 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id &&
                        (it.cond1rcantidad != null && it.cond1rcantidad!! <= rengVenta.rcantidad)) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia && it.cond1rcantidad == rengVenta.rcantidad) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 6 && it.cond1idref == rengVenta.id && it.cond1rcantidad != null && it.cond1rcantidad == cantidadDeBultos) }

            for (promoActual in promosContraBulto) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        // No comparison with the line's current promotion is made here, so each
                        // matching promotion overwrites the previous one and the last in list
                        // order wins.
                        if ((rengVenta.topedescuento > 0.0) && promoActual.cond1rcantidad != null && promoActual.cond1rcantidad!! > 0.0 &&
                            promoActual.bonif1rporcentaje != 0.0)
                        {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.cond1rcantidad != null && promoActual.cond1rcantidad!! > 0.0 &&
                            promoActual.bonif1rmonto != null) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            // This is a flat amount for the line, not multiplied by rcantidad.
                            rengVenta.promotionValue = promoActual.bonif1rmonto!!
                        }


                    } // Si es en Bulto
                    else {
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            if ((rengVenta.rtopedescuento > 0.0) && (promoActual.cond1rcantidad!! > 0.0) &&
                                (promoActual.bonif1rporcentaje!! != 0.0))
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }

                            if ((rengVenta.rtopedescuento > 0.0) && (promoActual.cond1rcantidad!! > 0.0) &&
                                (promoActual.bonif1rmonto!! != 0.0)) {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                // The amount is multiplied by the whole groups of cond1rcantidad
                                // bulks. 60 units, 12 per bulk and cond1rcantidad 2 give 60 / 24 =
                                // 2.5, truncated to 2.
                                rengVenta.promotionValue = promoActual.bonif1rmonto!! * truncate(rengVenta.rcantidad / (promoActual.cond1rcantidad!!*rengVenta.unidadesporbulto))
                            }
                        }
                    }


                }
            }




            //
            // Descuento sobre la compra
            //
            val promos5 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "F", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 7 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4 && it.cond1idref == rengVenta.id) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 5 && it.cond1idref == rengVenta.idfamilia) ||
                        (it.cond1itiporef != null && it.cond1itiporef == 6 && it.cond1idref == rengVenta.id)}

            for (promoActual in promos5) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal,promoActual.idsucursal, promoActual.ilistadeprecios)) {
                    // Si es en Unidad
                    if (promoActual.cond1itiporef == null || promoActual.cond1itiporef != 6) {

                        // The line is updated only when the promotion value is non-zero and above
                        // the line's promotionporc or promotionvalue.
                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rporcentaje != null && promoActual.bonif1rporcentaje != 0.0 &&
                            rengVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                        }

                        if ((rengVenta.topedescuento > 0.0) && promoActual.bonif1rmonto != null && promoActual.bonif1rmonto != 0.0 &&
                            rengVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                            rengVenta.idpromocion = promoActual.id
                            rengVenta.descPromocion = promoActual.sdescripcion
                            rengVenta.leyendaTicket = promoActual.sleyendaticket
                            rengVenta.promotionValue = promoActual.bonif1rmonto!!*rengVenta.rcantidad
                        }

                    } // Si es en Bulto
                    else {
                        if ((rengVenta.unidadesporbulto > 0.0) && ((rengVenta.rcantidad / rengVenta.unidadesporbulto) >= 1.0) &&
                            ((truncate(rengVenta.rcantidad)) % (truncate(rengVenta.unidadesporbulto))==0.0)) {

                            // In the bulk branch both bonif fields are unwrapped with !!, so such
                            // a promotion must carry both.
                            if ((rengVenta.topedescuento > 0.0) && (promoActual.bonif1rporcentaje!! != 0.0) &&
                                rengVenta.promotionporc < promoActual.bonif1rporcentaje!!)
                            {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                            }


                            if ((rengVenta.topedescuento > 0.0) && (promoActual.bonif1rmonto!! != 0.0) &&
                                rengVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                rengVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio!! == "T"
                                rengVenta.idpromocion = promoActual.id
                                rengVenta.descPromocion = promoActual.sdescripcion
                                rengVenta.leyendaTicket = promoActual.sleyendaticket
                                rengVenta.promotionValue = promoActual.bonif1rmonto!!*rengVenta.rcantidad
                            }
                        }
                    }


                }
            }


            //
            // El modo compra especial + llevando esa compra, podemos permitir llevar N cantidad
            // volviendo a utilizar el tema de bonif1rcantidad/cond1rcantidad
            //
            val promos6 = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 8 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4) || (it.cond1itiporef != null && it.cond1itiporef == 5)}

            // This group runs once per outer line but writes over the whole snapshot, not only
            // over rengVenta.
            for (promoActual in promos6) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    if ((promoActual.cond1rcantidad != null) && (promoActual.cond1rcantidad!! > 0.0) &&
                        (promoActual.bonif1rcantidad != null) && (promoActual.bonif1rcantidad!! > 0.0)) {


                        // Bonifica la cantidad sobre los renglones en orden
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 4) {

                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            // The threshold counts the quantity of every line in the sale, with no
                            // check against cond1idref.
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += itemVenta.rcantidad
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                // Free units are handed out line by line in snapshot order until
                                // bonif1rcantidad is used up. añadirBonif is the part of the line
                                // still paid, so rcantidad minus añadirBonif is the free part.
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    val cantActual = copiaLisRengVentas[i].rcantidad
                                    val añadirBonif: Double = if (cantActual > cantBonif) {
                                        // Worked example with bonif1rcantidad 3 over lines of 2
                                        // and 5 units. The first line has 2 < 3, so cantBonif
                                        // drops to 1, añadirBonif is 0 and promotionValue is
                                        // rpreciou × 2. The second has 5 > 1, so añadirBonif is 4,
                                        // cantBonif becomes 0 and promotionValue is rpreciou × 1.
                                        // The loop then stops.
                                        val retValue = cantActual - cantBonif
                                        cantBonif = 0.0
                                        retValue
                                    } else {
                                        if (cantActual < cantBonif) {
                                            cantBonif -= cantActual
                                            0.0
                                        } else {
                                            cantBonif = 0.0
                                            0.0
                                        }
                                    }

                                    copiaLisRengVentas[i].idpromocion = promoActual.id
                                    copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                    copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                    copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                }
                            }

                        } // Aplicado en uno en particular
                        else if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 5) {

                            // Only lines of family cond1idref count toward the threshold and
                            // receive free units; other lines are skipped without using any.
                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += if (itemVenta.idfamilia == promoActual.cond1idref) itemVenta.rcantidad else 0.0
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    val cantActual = if (copiaLisRengVentas[i].idfamilia == promoActual.cond1idref)
                                        copiaLisRengVentas[i].rcantidad
                                    else 0.0
                                    if (cantActual > 0.0) {
                                        val añadirBonif: Double = if (cantActual > cantBonif) {
                                            val retValue = cantActual - cantBonif
                                            cantBonif = 0.0
                                            retValue
                                        } else {
                                            if (cantActual < cantBonif) {
                                                cantBonif -= cantActual
                                                0.0
                                            } else {
                                                cantBonif = 0.0
                                                0.0
                                            }
                                        }

                                        copiaLisRengVentas[i].idpromocion = promoActual.id
                                        copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                        copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                        copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                    }
                                }
                            }
                        }

                        // Condición por cantidad de bultos
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 6) {

                            val cantidadCond1 = promoActual.cond1rcantidad!!
                            var cantComprado: Double = 0.0
                            for (itemVenta in copiaLisRengVentas) {
                                cantComprado += if (itemVenta.unidadesporbulto > 0.0 && ((itemVenta.rcantidad / itemVenta.unidadesporbulto) >= 1.0) &&
                                    ((truncate(itemVenta.rcantidad)) % (truncate(itemVenta.unidadesporbulto))==0.0))
                                                                // Only lines that pass the whole-bulk test add to
                                                                // the count: 24 units at 12 per bulk add 2, while 18
                                                                // units add nothing.
                                                                truncate(itemVenta.rcantidad)/truncate(itemVenta.unidadesporbulto)
                                                            else 0.0
                            }

                            if (cantComprado >= cantidadCond1)
                            {
                                var cantBonif = promoActual.bonif1rcantidad!!
                                for (i in 0..copiaLisRengVentas.size-1) {
                                    if (cantBonif <= 0.0)
                                        break

                                    // Free units here go to every line in order, whatever its
                                    // product or family.
                                    val cantActual = copiaLisRengVentas[i].rcantidad
                                    val añadirBonif: Double = if (cantActual > cantBonif) {
                                        val retValue = cantActual - cantBonif
                                        cantBonif = 0.0
                                        retValue
                                    } else {
                                        if (cantActual < cantBonif) {
                                            cantBonif -= cantActual
                                            0.0
                                        } else {
                                            cantBonif = 0.0
                                            0.0
                                        }
                                    }

                                    copiaLisRengVentas[i].promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    copiaLisRengVentas[i].idpromocion = promoActual.id
                                    copiaLisRengVentas[i].descPromocion = promoActual.sdescripcion
                                    copiaLisRengVentas[i].leyendaTicket = promoActual.sleyendaticket
                                    copiaLisRengVentas[i].promotionValue = copiaLisRengVentas[i].rpreciou * (copiaLisRengVentas[i].rcantidad - añadirBonif)
                                }
                            }
                        }


                    }
                }
            }


            //
            // Cantidad por bulto
            //
            val promosContraBultoBonifMasBaja = promociones!!
                .filter { filtroBasePromociones(it.fvigenciadesde ?: "", it.fvigenciahasta ?: "",it.bactivo ?: "", obtenerDia(it, sDia)) }
                .filter { it.itipo != null && it.itipo == 9 }
                .filter { (it.cond1itiporef != null && it.cond1itiporef == 4) ||
                          (it.cond1itiporef != null && it.cond1itiporef == 6) }

            // This runs for each outer line and checks every snapshot line. No comparison is made
            // against cond1idref, so any line meeting the quantity qualifies.
            for (promoActual in promosContraBultoBonifMasBaja) {
                if (promocionEsAplicableEnSucursal(sucursales!!.idsucursal, promoActual.idsucursal, promoActual.ilistadeprecios)) {

                    for (itemVenta in copiaLisRengVentas) {
                        // Producto asociado a esa promo
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 6) {

                            // The remainder here uses the untruncated values: 36 units at 12 per
                            // bulk pass, 36.5 do not. cond1rcantidad, bonif1rporcentaje and
                            // bonif1rmonto are unwrapped with !!, so these promotions must carry
                            // all three.
                            if ((promoActual.cond1rcantidad!! > 0.0) &&

                                itemVenta.unidadesporbulto > 0.0 && ((itemVenta.rcantidad / itemVenta.unidadesporbulto) >= promoActual.cond1rcantidad!!) &&
                                ((itemVenta.rcantidad % itemVenta.unidadesporbulto)==0.0))
                            {
                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rporcentaje!! > 0.0 &&
                                    itemVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                                }

                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rmonto!! > 0.0 &&
                                    itemVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionValue = promoActual.bonif1rmonto!! * itemVenta.rcantidad
                                }
                            }
                        }

                        // Producto asociado a esa promo
                        if (promoActual.cond1itiporef != null && promoActual.cond1itiporef == 4) {

                            // The line's own quantity must reach cond1rcantidad.
                            if ((promoActual.cond1rcantidad!! > 0.0) &&
                                (itemVenta.rcantidad >= promoActual.cond1rcantidad!!) )
                            {
                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rporcentaje!! > 0.0 &&
                                    itemVenta.promotionporc < promoActual.bonif1rporcentaje!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionPorc = promoActual.bonif1rporcentaje!!
                                }

                                if (itemVenta.topedescuento > 0.0 && promoActual.bonif1rmonto!! > 0.0 &&
                                    itemVenta.promotionvalue < promoActual.bonif1rmonto!!) {
                                    itemVenta.promocionaplicasobreelprecio = promoActual.baplicasobreelprecio == "T"
                                    itemVenta.idpromocion = promoActual.id
                                    itemVenta.descPromocion = promoActual.sdescripcion
                                    itemVenta.leyendaTicket = promoActual.sleyendaticket
                                    itemVenta.promotionValue = promoActual.bonif1rmonto!! * itemVenta.rcantidad
                                }
                            }
                        }
                    }



                }
            }



        }

        // The list is rebuilt from scratch on each call, with one entry per idpromocion summing
        // rpromociones over lines above zero. Lines of 3.0 and 2.0 under the same promotion give a
        // single entry of 5.0, keeping the first line's leyendaticket.
        promocionesTotales.clear()
        for (rengVenta in renglones) {
            if (rengVenta.rpromociones > 0.0) {
                val encontrada = promocionesTotales.firstOrNull { it.id == rengVenta.idpromocion }

                if (encontrada != null)
                    encontrada.rMonto += rengVenta.rpromociones
                else promocionesTotales.add(PromoVentas(rengVenta.rpromociones, rengVenta.leyendaticket, rengVenta.idpromocion))
            }
        }
        
    }
}
