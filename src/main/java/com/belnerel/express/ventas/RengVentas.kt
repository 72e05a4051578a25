/*
 * Holds one sale line (quantity, unit price, tax rates, promotion and discount) and recomputes
 * every amount derived from them in onChangeData. Construction and each mutator (seteaPrecio,
 * incCantidad, decCantidad and the promotionPorc and promotionValue setters) end by calling
 * onChangeData, so the derived fields match the inputs after each change. onChangeData reads
 * LocalPOS settings and Globales.esSAM4S(). With SAM4S it works the net price back out of the
 * final price with BigDecimal; otherwise it uses the legacy Double formulas. The transient
 * BigDecimal fields carry exact per-unit values from the first stage of onChangeData to its later
 * stages, and are cleared at the start of each call.
 */
package com.belnerel.express.ventas

import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.roundToTwoDecimals
import java.math.BigDecimal
import kotlin.math.truncate

/**
 * Constructor values are inputs; the init block runs onChangeData, so derived amounts are filled
 * in as soon as the object exists. For type "U", rvalorimpinterno arrives as a percentage and is
 * turned into a per-unit amount by the recalculation.
 */
class RengVentas (
    var idrenglon: String,
    var id: String,
    var idfamilia: String,
    var snombre: String,
    var scodproducto: String,
    var rcantidad: Double,
    var rpreciou: Double,
    var rcostou: Double,
    var rporciva: Double,
    var rporcdgr: Double,
    var rvalorimpinterno: Double,
    var stipoproducto: String,
    var rstock: Double,
    var rtopedescuento: Double,
    var fraccionado: Boolean,
    var unidadesporbulto: Double,
    var topedescuento: Double,
    var topedescuentopromociones: Double,
    var rpreciousinpromocion: Double,
    var idnumlinea: Int,
    var nocategorizado: Boolean
) {

    /**
     * rneto through rpercepcioniva are overwritten on every onChangeData call, so values written
     * here directly only last until the next recalculation.
     */
    var rneto: Double = 0.0
    var riva: Double = 0.0
    var rimpuestos: Double = 0.0
    var rsubtotal: Double = 0.0
    var rtotal: Double = 0.0
    var rpromociones: Double = 0.0
    var rdescuentos: Double = 0.0
    var rimpinternos: Double = 0.0
    var rnetointernos: Double = 0.0
    var riibb: Double = 0.0 //valor iibb
    var retenciones: Double = 0.0
    var rpercepcioniva: Double = 0.0
    var rbruto: Double = 0.0
    /**
     * True when rcantidad exceeds rstock, set during onChangeData.
     */
    var sinstock = false
    var comentario:String=""
    var idpromocion:String=""
    var descpromocion:String=""
    /**
     * Holds the promotion text that was current before the last change, so promotionPorc can put
     * it back when it raises the percentage.
     */
    var descpromocionant:String=""
    var leyendaticket:String=""
    var leyendaticketant:String=""
    /**
     * When true, the promotion setters rewrite rpreciou from rpreciousinpromocion instead of
     * storing a percentage or amount, and the descPromocion and leyendaTicket setters ignore
     * writes.
     */
    var promocionaplicasobreelprecio=false
    var itag=0
    /**
     * Set true when promotionValue accepts a change and false when promotionPorc accepts one.
     */
    var bpromocionconimpuestos=false
    /**
     * promotionvalue is a fixed amount added to rpromociones. promotionporc is a percentage of
     * rneto. discount is a percentage of rneto minus the percentage promotion, and 100 zeroes the
     * line total.
     */
    var promotionvalue=0.0
    var promotionporc=0.0
    var discount=0.0

    /**
     * Rounded price from construction, or the price passed to seteaPrecio; the promotion setters
     * do not change it.
     */
    var preciosincoeficiente:Double =0.0
    var opcionales:MutableList<ProductoOpcional> = emptyList<ProductoOpcional>().toMutableList()
    var adicionales: MutableList<ProductoOpcional> = emptyList<ProductoOpcional>().toMutableList()
    /**
     * Applied only to rtotal, as the last step of onChangeData.
     */
    var multiplicador:Int=1
    /**
     * Internal tax percentage. It is taken from rvalorimpinterno at construction for type "U" and
     * stays 0.0 otherwise.
     */
    var fporcinterno:Double =0.00
    var imagen:String?=""
    var iniciales:String=""

    /**
     * Exact per-unit net, internal tax and IVA from the SAM4S back-calculation. They are null when
     * not on SAM4S, when the divisor is zero or when the calculation throws. They are marked
     * transient so they are not serialized with the line.
     */
    @Transient
    var sam4sNetoUnitarioBD: java.math.BigDecimal? = null
    @Transient
    var sam4sInternoUnitarioBD: java.math.BigDecimal? = null
    @Transient
    var sam4sIvaUnitarioBD: java.math.BigDecimal? = null

    /**
     * fporcinterno must be read before onChangeData, because the legacy path overwrites
     * rvalorimpinterno with an amount.
     */
    init {
        preciosincoeficiente= rpreciou.roundToTwoDecimals()
        if (stipoproducto == "U") {
            fporcinterno= (this.rvalorimpinterno.roundToTwoDecimals())
        }
        calcularIniciales()
        onChangeData()
    }

    /**
     * Takes the upper-cased first letter of the first one or two space-separated words, e.g. "pan
     * lactal" gives "PL". An empty name, or two spaces in a row ("a  b" splits to "a", "", "b"),
     * makes substring throw. The exception is logged and iniciales keeps its previous value.
     */
    public fun calcularIniciales() {
        try {
            var elementos = this.snombre.trim().split(" ")
            if (elementos.size == 1) {
                this.iniciales = elementos[0!!].substring(0..0).toUpperCase()
            }
            if (elementos.size > 1) {
                this.iniciales = elementos[0!!].substring(0..0).toUpperCase()+elementos[1!!].substring(0..0).toUpperCase()
            }
        } catch (e: Exception) {
            Globales.logException("RENGVENTAS", e)
        }
    }

    /**
     * All three price fields are reset so that later price-based promotions start from the new
     * base.
     */
    fun seteaPrecio(precio:Double) {
        rpreciou=precio
        preciosincoeficiente=precio
        rpreciousinpromocion=precio
        onChangeData()
    }

    /**
     * On non-fractional lines onChangeData truncates the result, so 2.7 becomes 3.7 here and then
     * 3.0.
     */
    fun incCantidad() {
        rcantidad = (rcantidad + 1).roundToTwoDecimals()
        onChangeData()
    }

    fun decCantidad() {
        rcantidad = (rcantidad - 1).roundToTwoDecimals()
        onChangeData()
    }

    /**
     * The previous text is kept in descpromocionant so the promotionPorc setter can restore it. The call
     * is ignored while the promotion rewrites the price.
     */
    var descPromocion: String
        get() = descpromocion
        set(value) {
        if (promocionaplicasobreelprecio) return else if (value != descpromocion) {
            descpromocionant = descpromocion
            descpromocion = value
        }
    }

    /**
     * Same pattern as descPromocion, with the previous text kept in leyendaticketant.
     */
    var leyendaTicket: String
        get() = leyendaticket
        set(value) {
        if (promocionaplicasobreelprecio) return else if (value != leyendaticket) {
            leyendaticketant = leyendaticket
            leyendaticket = value
        }
    }

    /**
     * A positive percentage is accepted only if it is larger than the current one, a negative one
     * only if it is smaller, and zero always clears it. Rejected values change nothing and skip
     * the recalculation. An accepted value clears promotionvalue.
     */
    var promotionPorc: Double
        get() = promotionporc
        set(value) {
        var newpromotion:Double = value.roundToTwoDecimals()

        // Price mode: the percentage reduces the base price and is not stored, e.g. base 200.00
        // with 10 gives rpreciou 180.00. Zero falls through to the normal path.
        if (promocionaplicasobreelprecio && newpromotion!=0.0) {
            val promotionvalue2 = rpreciousinpromocion * (newpromotion / 100);
            rpreciou = (rpreciousinpromocion - promotionvalue2).roundToTwoDecimals()
            this.onChangeData();
            return
        }
        if (newpromotion!=0.0) {
            // Line total at the current price, or at promotionvalue per unit when the price is
            // zero.
            val total = if (this.rpreciou != 0.0) (this.rpreciou.roundToTwoDecimals() * this.rcantidad).roundToTwoDecimals() else (this.promotionvalue.roundToTwoDecimals() * this.rcantidad).roundToTwoDecimals()
            // A zero total is replaced by 1, so newportotal becomes promotionvalue times 100, e.g.
            // 0.5 gives 50.
            val tmptotal = if (total==0.0) 1.0 else total
            // Expresses the existing fixed amount as a percentage of the line total:
            // promotionvalue 30 on price 100 with quantity 2 gives 15, so a request for 10 is
            // raised to 15.
            val newportotal= ((this.promotionvalue / tmptotal) * 100).roundToTwoDecimals()
            if (newpromotion < newportotal && newpromotion> 0) {
                newpromotion = newportotal.roundToTwoDecimals()
                if (descpromocionant != "") descpromocion = descpromocionant
            }

            // Negative counterpart: a negative request above a negative newportotal is lowered to
            // it.
            if (newpromotion > newportotal && newpromotion < 0) {
                newpromotion = newportotal.roundToTwoDecimals()
                if (descpromocionant != "") descpromocion = descpromocionant
            }
        }

        if (newpromotion != this.promotionporc) {
            if (this.promotionporc < newpromotion && newpromotion != 0.0 && newpromotion > 0) {
                promotionporc = newpromotion.roundToTwoDecimals()
                promotionvalue = 0.0
                this.onChangeData()
                // The flag is reset after the recalculation has already run.
                bpromocionconimpuestos = false
                return
            }
            if (this.promotionporc > newpromotion && newpromotion != 0.0 && newpromotion < 0) {
                promotionporc = newpromotion.roundToTwoDecimals()
                promotionvalue = 0.0
                this.onChangeData()
                bpromocionconimpuestos = false
                return
            }
            if (newpromotion==0.0) {
                promotionporc = newpromotion.roundToTwoDecimals()
                promotionvalue = 0.0
                this.onChangeData()
                bpromocionconimpuestos = false
                return
            }

        }

    }

    /**
     * Like promotionPorc but for a fixed amount: a positive amount must exceed the current one, a
     * negative amount must be below it, and zero clears it.
     */
    var promotionValue: Double
        get() = promotionvalue
        set(value) {
        var newpromotion:Double = value.roundToTwoDecimals()

        // Price mode spreads the amount over the quantity: base 50.00, amount 10 and quantity 4
        // give rpreciou 47.50. With zero quantity it falls through to the normal path.
        if (promocionaplicasobreelprecio && newpromotion!=0.0 && this.rcantidad!=0.0) {
            val rpreciou = (this.rpreciousinpromocion - (newpromotion / this.rcantidad)).roundToTwoDecimals()
            this.rpreciou = rpreciou
            this.onChangeData()
            return
        }
        if (newpromotion!=0.0) {
            // This is the amount the current percentage represents on the line total. A smaller
            // positive amount is raised to it.
            var porvaluecontranparam = ((this.rpreciou * this.rcantidad).roundToTwoDecimals() * (this.promotionporc / 100)).roundToTwoDecimals()
            if (newpromotion < porvaluecontranparam && newpromotion > 0) {
                newpromotion = porvaluecontranparam.roundToTwoDecimals()
            }
            if (newpromotion > porvaluecontranparam && newpromotion < 0) {
                newpromotion = porvaluecontranparam.roundToTwoDecimals()
            }
        }

        // The acceptance rules are the same as in the promotionPorc setter. An accepted change clears
        // promotionporc and sets bpromocionconimpuestos.
        if (newpromotion != this.promotionvalue) {
            if (this.promotionvalue < newpromotion && newpromotion != 0.0 && newpromotion > 0) {
                promotionvalue = newpromotion.roundToTwoDecimals()
                bpromocionconimpuestos = true
                promotionporc = 0.0
                this.onChangeData()
                return
            }
            if (this.promotionvalue > newpromotion && newpromotion != 0.0 && newpromotion < 0) {
                promotionvalue = newpromotion.roundToTwoDecimals()
                bpromocionconimpuestos = true
                promotionporc = 0.0
                this.onChangeData()
                return
            }
            if (newpromotion==0.0) {
                promotionvalue = newpromotion.roundToTwoDecimals()
                bpromocionconimpuestos = true
                promotionporc = 0.0
                this.onChangeData()
                return
            }
        }

    }

    /**
     * Stages: SAM4S back-calculation or the legacy internal tax, quantity truncation, subtotal,
     * internal taxes, net, gross-income and perception amounts, then either the 100% discount
     * branch or the normal discount and total, and finally multiplicador.
     */
    fun onChangeData() {
        val pos = LocalPOS.getLocalPOS()

        val esSAM4S = Globales.esSAM4S()
        var sam4sNetoUnitario: BigDecimal? = null
        var sam4sInternoUnitario: BigDecimal? = null
        // Resetear campos transient
        this.sam4sNetoUnitarioBD = null
        this.sam4sInternoUnitarioBD = null
        this.sam4sIvaUnitarioBD = null

        if (esSAM4S) {
            try {
                // Usar BigDecimal para cálculos financieros en SAM4S
                val porcentajeInternoBD = BigDecimal(this.fporcinterno.toString()).divide(
                    BigDecimal("100"),
                    10,
                    java.math.RoundingMode.HALF_UP
                )
                val ivaPorcentajeBD = BigDecimal(this.rporciva.toString()).divide(
                    BigDecimal("100"),
                    10,
                    java.math.RoundingMode.HALF_UP
                )
                val precioFinalBD =
                    BigDecimal(this.rpreciou.toString()) // Precio final que el cliente paga

                // Cálculo inverso: precioFinal = neto * (1 + p1) * (1 + iva)
                // => neto = precioFinal / ((1 + p1) * (1 + iva))
                val p1 = porcentajeInternoBD
                val iva = ivaPorcentajeBD
                // Example: price 133.10 with 10% internal tax and 21% IVA gives factor 1.331, net
                // 100, internal 10 and unit IVA 23.10 (21% of 110).
                val factor = BigDecimal.ONE.add(p1).multiply(BigDecimal.ONE.add(iva))
                // The factor is zero only when a percentage is -100. Then the transient fields
                // stay null and later stages use the stored rvalorimpinterno unchanged.
                if (factor.compareTo(BigDecimal.ZERO) == 0) {
                    Log.w("RENGVENTAS", "Divisor inválido para cálculo de impuesto interno (SAM4S).")
                } else {
                    val neto = precioFinalBD.divide(factor, 10, java.math.RoundingMode.HALF_UP)
                    sam4sNetoUnitario = neto
                    val interno = neto.multiply(p1)
                    sam4sInternoUnitario = interno
                    val ivaUnitario = neto.add(interno).multiply(iva)
                    val internoRedondeado = interno.setScale(2, java.math.RoundingMode.HALF_UP)
                    // Guardar valor interno (para mostrar y persistencias legacy)
                    this.rvalorimpinterno = internoRedondeado.toDouble()
                    // Guardar también en campos transient para separación dinámica
                    this.sam4sNetoUnitarioBD = neto
                    this.sam4sInternoUnitarioBD = interno
                    this.sam4sIvaUnitarioBD = ivaUnitario
                    Log.d("RENGVENTAS", "SAM4S cálculo impuestos: precioFinal="+precioFinalBD+", neto="+neto+", interno="+internoRedondeado+", iva="+ivaUnitario)
                }
            } catch (e: Exception) {
                Log.e("RENGVENTAS", "Error calculando impuestos SAM4S: " + e.message)
            }
        } else if (this.stipoproducto == "U" && this.fporcinterno > 0.0) {
            // Cálculo legacy: interno = precio * %
            this.rvalorimpinterno =
                ((this.rpreciou * (this.fporcinterno / 100)).roundToTwoDecimals())
        }

        // Ensure rcantidad is an integer for non-fractional products
        if (!this.fraccionado) {
            // Drops the fractional part, e.g. 2.7 becomes 2.0.
            this.rcantidad = truncate(this.rcantidad).roundToTwoDecimals()
        }

        sinstock = this.rcantidad > this.rstock


        // The values pass through strings into BigDecimal, so binary float artifacts do not reach
        // the rounding: 3 × 0.35 gives exactly 1.05.
        this.rsubtotal = ((BigDecimal(this.rcantidad.toString()) * BigDecimal(this.rpreciou.toString())).setScale(2, java.math.RoundingMode.HALF_UP).toDouble())
        Log.d("REDONDEO", "Producto: ${this.snombre}, Cantidad: ${this.rcantidad}, Precio: ${this.rpreciou}")
        Log.d("REDONDEO", "Subtotal BD: ${(BigDecimal(this.rcantidad.toString()) * BigDecimal(this.rpreciou.toString())).toPlainString()}, Subtotal Double: ${this.rsubtotal}")
        Log.wtf("REDONDEO_PAPA", "PAPA FRITA - Cantidad: ${this.rcantidad}, Precio: ${this.rpreciou}, Subtotal: ${this.rsubtotal}")
        Log.wtf("REDONDEO_PAPA", "PAPA FRITA - rneto calculado: ${this.rneto}")

        // Impuestos internos: redondeo independiente
        if (sam4sInternoUnitario != null) {
            // The exact unit value is multiplied by the quantity and rounded once. The legacy
            // branch below multiplies an already rounded unit amount.
            rimpinternos = sam4sInternoUnitario.multiply(BigDecimal(this.rcantidad.toString())).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        } else {
            rimpinternos = ((this.rcantidad * this.rvalorimpinterno).roundToTwoDecimals())
        }

        // Cálculo del rneto (precio neto sin impuestos y sin descuento)
        if (sam4sNetoUnitario != null) {
            // Si ya sabemos el unitario neto exacto por el cálculo SAM4S, reutilizarlo
            this.rneto = sam4sNetoUnitario.multiply(BigDecimal(this.rcantidad.toString())).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        } else if (pos.usarPrecioNeto) {
            // Usar BigDecimal para precio neto
            rneto = (BigDecimal(this.rcantidad.toString()) * BigDecimal(this.rpreciou.toString())).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        } else {
            // Usar BigDecimal para cálculos de impuesto interno
            val precioBD = BigDecimal(this.rpreciou.toString())
            val valorImpInternoBD = BigDecimal(this.rvalorimpinterno.toString())
            val cantidadBD = BigDecimal(this.rcantidad.toString())
            val netoSinImpInternosBD = (cantidadBD * precioBD).setScale(10, java.math.RoundingMode.HALF_UP) - (cantidadBD * valorImpInternoBD).setScale(10, java.math.RoundingMode.HALF_UP)
            val ivaBD = BigDecimal(this.rporciva.toString()).divide(BigDecimal("100"), 10, java.math.RoundingMode.HALF_UP)
            // Removes the internal taxes and then IVA from the gross amount: quantity 2 at 121
            // with no internal tax and 21% IVA gives 242 / 1.21 = 200.00.
            rneto = netoSinImpInternosBD.divide(BigDecimal("1") + ivaBD, 10, java.math.RoundingMode.HALF_UP)
                .setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
        }

        // Subtotal minus internal taxes. It is the base for the 10.5% perception.
        rnetointernos = (this.rsubtotal - rimpinternos).roundToTwoDecimals()
        this.rpercepcioniva = 0.0
        this.riibb = 0.0

        // When gbGrabarPSP is set, riibb and rpercepcioniva stay at the zero assigned above.
        if (!pos.gbGrabarPSP) {
            this.riibb = ((this.rneto + this.rimpinternos) * this.rporcdgr / 100).roundToTwoDecimals()
            if (nocategorizado) {
                // For non-categorized customers, perception is 10.5% of rnetointernos (200.00
                // gives 21.00), and riibb is recomputed on the subtotal instead of the net plus
                // internal taxes.
                this.rpercepcioniva = (this.rnetointernos * 10.5 / 100).roundToTwoDecimals()
                this.riibb = (this.rsubtotal * this.rporcdgr / 100).roundToTwoDecimals()
            }
            Log.d("RENGVENTAS", "percepcion iva " + this.rpercepcioniva)
            Log.d("RENGVENTAS", "iibb " + this.riibb)
        }

        this.retenciones= (this.rpercepcioniva + this.riibb).roundToTwoDecimals()
        // Only the percentage promotion is counted here. promotionvalue is added later, and only
        // in the normal branch.
        this.rpromociones = ((this.promotionporc / 100) * this.rneto).roundToTwoDecimals()

        // A 100% discount cancels the line: IVA is computed on the full net, rdescuentos absorbs
        // net plus all taxes and rtotal is 0, which multiplicador leaves at 0.
        if (this.discount == 100.0) {
            rpromociones = 0.0
            var neto = BigDecimal(this.rneto.toString())
            if (esSAM4S && this.sam4sNetoUnitarioBD != null) { neto = sam4sNetoUnitarioBD!!.multiply(BigDecimal(this.rcantidad.toString())).setScale(10, java.math.RoundingMode.HALF_UP) }
            val ivaPct = BigDecimal(this.rporciva.toString()).divide(BigDecimal("100"), 10, java.math.RoundingMode.HALF_UP)
            if (esSAM4S) {
                val interno = this.sam4sInternoUnitarioBD ?: BigDecimal.ZERO
                // On SAM4S the IVA base includes the internal taxes, matching the factor used in
                // the back-calculation.
                val ivaBase = neto.add(interno.multiply(BigDecimal(this.rcantidad.toString())))
                riva = ivaBase.multiply(ivaPct).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
            } else {
                riva = neto.multiply(ivaPct).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
            }
            this.rimpuestos = (this.riva + this.retenciones + this.rimpinternos).roundToTwoDecimals()
            this.rdescuentos = (this.rneto + this.rpromociones + this.rimpuestos).roundToTwoDecimals()
            this.rtotal = 0.0
        } else {
            Log.wtf("DISCOUNT_CALC", "onChangeData() - Calculando descuento para ${this.snombre}")
            Log.wtf("DISCOUNT_CALC", "  discount%: ${this.discount}")
            Log.wtf("DISCOUNT_CALC", "  rneto: ${this.rneto}")
            Log.wtf("DISCOUNT_CALC", "  rsubtotal: ${this.rsubtotal}")
            Log.wtf("DISCOUNT_CALC", "  rpromociones: ${this.rpromociones}")

            // Discounts are always based on NETO (price without taxes),
            // regardless of whether prices include IVA or not.
            // The discount percentage is always applied to the base price before taxes.
            var baseparadividir = this.rneto - this.rpromociones
            // Example: rneto 200 with 10% promotion (20.00) and 5% discount gives 5% of 180 =
            // 9.00.
            this.rdescuentos = ((this.discount / 100) * baseparadividir).roundToTwoDecimals()
            Log.wtf("DISCOUNT_CALC", "  Base para descuento (siempre neto): $baseparadividir")

            Log.wtf("DISCOUNT_CALC", "  rdescuentos calculado (neto): ${this.rdescuentos}")

            val descBD = BigDecimal(this.rdescuentos.toString())
            val promBD = BigDecimal(this.rpromociones.toString())
            // Net after discount and percentage promotion. On SAM4S it is rebuilt from the exact
            // unit net. promotionvalue is not included yet, so the IVA base here does not subtract
            // it.
            var netoBD = BigDecimal(this.rneto.toString()).subtract(descBD).subtract(promBD).setScale(10, java.math.RoundingMode.HALF_UP)
            if (esSAM4S && this.sam4sNetoUnitarioBD != null) { netoBD = sam4sNetoUnitarioBD!!.multiply(BigDecimal(this.rcantidad.toString())).subtract(descBD).subtract(promBD).setScale(10, java.math.RoundingMode.HALF_UP) }

            if (esSAM4S) {
                val netoTotalBD: BigDecimal = netoBD
                val interno = this.sam4sInternoUnitarioBD ?: BigDecimal.ZERO
                val ivaBase = netoTotalBD.add(interno.multiply(BigDecimal(this.rcantidad.toString())))
                riva = ivaBase.multiply(BigDecimal(this.rporciva.toString()).divide(BigDecimal("100"), 10, java.math.RoundingMode.HALF_UP)).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
            } else {
                riva = netoBD.multiply(BigDecimal(this.rporciva.toString()).divide(BigDecimal("100"), 10, java.math.RoundingMode.HALF_UP)).setScale(2, java.math.RoundingMode.HALF_UP).toDouble()
            }

            this.rimpuestos = (this.riva + this.retenciones + this.rimpinternos).roundToTwoDecimals()
            this.rpromociones  = (this.rpromociones + this.promotionvalue  ).roundToTwoDecimals()
            val netoBD2 = BigDecimal(this.rneto.toString())
            val promBD2 = BigDecimal(this.rpromociones.toString())
            val descBD2 = BigDecimal(this.rdescuentos.toString())
            val ivaBD2 = BigDecimal(this.rimpuestos.toString())

            val neto = this.rneto
            Log.wtf("REDONDEO_CALC", "ANTES DE TOTAL - rneto: $neto (${this.rneto}), rimpuestos: ${this.rimpuestos}")

            // Net minus promotions and discount plus all taxes: 200 − 20 − 9 + 35.91 (21% of 171)
            // = 206.91.
            val totalBD = netoBD2.subtract(promBD2).subtract(descBD2).add(ivaBD2)
            this.rtotal = totalBD.setScale(2, java.math.RoundingMode.HALF_UP).toDouble()

            // Eliminar centavos cuando no hay promociones/descuentos:
            // si rpromociones == 0 y rdescuentos == 0, el total debe ser igual al subtotal
            val diferencia = Math.abs(rtotal - rsubtotal)
            // Removes cent differences caused by rounding the net and IVA separately. Price 1.01
            // at 21% gives net 0.83 and IVA 0.17, so the total of 1.00 is snapped to 1.01.
            if (rpromociones == 0.0 && rdescuentos == 0.0 && diferencia <= 0.02) {
                Log.wtf("REDONDEO_FIX", "Ajustando total de $rtotal a $rsubtotal para evitar centavos por redondeo de IVA")
                rtotal = rsubtotal
            }
            Log.d("REDONDEO", "rtotal cálculo: rneto=${this.rneto}, rpromociones=${this.rpromociones}, rdescuentos=${this.rdescuentos}, rimpuestos=${this.rimpuestos}, riva=${this.riva}")
            Log.d("REDONDEO", "rtotal BD: ${totalBD.toPlainString()}, rtotal Double: ${this.rtotal}")
            Log.wtf("REDONDEO_TOTAL", "TOTAL FINAL - rtotal: ${this.rtotal}, totalBD: ${totalBD.toPlainString()}")
        }

        // Only the total is scaled. With multiplicador 2, 206.91 becomes 413.82 while the net,
        // taxes and subtotal stay per line.
        this.rtotal = (this.rtotal * this.multiplicador).roundToTwoDecimals()
    }


}
