package com.belnerel.express.ventas

import android.app.Activity
import android.app.Application
import android.util.Log
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.ventastablet.Tarjetas
import java.util.UUID

class VentaViewModel constructor(application: Application ) {

    private var cloverPayment: Boolean = false
    var context: Activity? = null
    private var mercadoPago: Boolean = false
    private var movimientos: List<Movcaja>? = null
    private var nc: Boolean = false
    private var venta: Ventas? = null
    /**
     * Whether this list is empty decides between one row per payment entry and one row per general
     * total.
     */
    private val tarjetas: MutableList<Tarjetas> = mutableListOf()
    private val totales: Totales = Totales()
    /**
     * This must be initialised before movimientoDeCaja, because every row reads srazonsocial;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var cliente: Clientes
    private var sPaymentId: String = ""
    private var sTipoCondPago: String = ""
    val localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private var iAplicStock: Int = 1
    /**
     * The coefficient is applied only to the credit row; every other amount is used as it stands.
     */
    private var rCoeficiente: Double = 1.0
    private var credito: Boolean = false

    fun getIAplicStock(): Int {
        return iAplicStock
    }

    fun setIAplicStock(iAplicStock: Int){
        this.iAplicStock = iAplicStock
    }

    fun getRCoeficiente(): Double {
        return rCoeficiente
    }

    fun setRCoeficiente(rCoeficiente: Double) {
        this.rCoeficiente = rCoeficiente
    }

    companion object {
        private var INSTANCE: VentaViewModel? = null

        /**
         * Only the first call needs a non-null application, otherwise !! throws. Later calls
         * return the existing instance and ignore the argument, so its state persists from one
         * sale to the next.
         */
        fun getVentaViewModel(application: Application?): VentaViewModel {
            return INSTANCE ?: synchronized(this){
                val instance = VentaViewModel(application!!)
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Every amount is negated and scaled by iAplicStock: a cash total of 100 gives mtotal -100
     * with iAplicStock 1 and +100 with iAplicStock -1. context, venta and cliente must be set
     * before the call, or it throws.
     */
    suspend fun movimientoDeCaja(){
        val caja = Globales.obtenerCajaAbierta(context!!)
        val dbTipMov = ExpressRoomDatabase.getDatabase(context!!)!!
        val tipmovcaja = dbTipMov.tiposmovcajaDao()
        // The lowest-id movement type of kind 1 supplies both the id and the description on every
        // row that is not in the nc path.
        val id = tipmovcaja.traerIdMinimoPorTipo(1)
        var tipomovcaja = tipmovcaja.traerTipoMovCajaPorId(id)

        // The fallback replaces only the description; idtipomovcaja still uses the id looked up
        // above.
        if (tipomovcaja.isEmpty()){
            tipomovcaja = "Venta Contado"
        }

        val db = ExpressRoomDatabase.getDatabase(context!!)!!
        val movcaja = db.movcajaDao()
        //DESCONTAR NOTAS DE CREDITO DEL MIEMBRO
        if (nc && !movimientos.isNullOrEmpty()) {
            // Insertar un movimiento de caja por el total en efectivo de la venta
            val entity = Movcaja(
                idmovcaja = UUID.randomUUID().toString(),
                identidad =  localPOS.idEmpresa,
                idcaja = caja,
                idpuntoventa = localPOS.idPV,
                fecha = Globales.nowString(),
                mtotal = totales.totalEfectivo * iAplicStock * -1,
                stipomovcaja = movimientos!![0].stipomovcaja,
                idventafactura = venta!!.id,
                stipo = "T",
                sdescripcion = "Venta a ${cliente.srazonsocial}",
                scondpago = movimientos!![0].scondpago,
                sref = null,
                bplantilla = "F",
                idtipomovcaja = movimientos!![0].idtipomovcaja,
                srefpago = movimientos!![0].srefpago,
                susuario = localPOS.usuario,
                susuariomod = Globales.nowString(),
            )
            // Only one row is written on this path. Its type, condition and payment reference come
            // from the first element of movimientos. Payment entries and the Clover, Mercado Pago
            // and credit flags are not consulted, and the amount is totalEfectivo without
            // rCoeficiente.
            movcaja.insertarMovcaja(entity)

        } else {
            // Insertar un movimiento de caja del total de cada tarjeta
                if (tarjetas.size <= 0) {
                    // A credit sale with no payment entries is recorded at the
                    // coefficient-adjusted total: total 200, rCoeficiente 1.1 and iAplicStock 1
                    // give mtotal -220. No return follows, so the cash block further down can
                    // still add a row.
                    if (credito && !mercadoPago && !cloverPayment) {
                        val entity = Movcaja(
                            idmovcaja = UUID.randomUUID().toString(),
                            identidad = localPOS.idEmpresa,
                            idcaja = caja,
                            idpuntoventa = localPOS.idPV,
                            fecha = Globales.nowString(),
                            mtotal = totales.total * rCoeficiente * iAplicStock * -1,
                            stipomovcaja = tipomovcaja,
                            idventafactura = venta!!.id,
                            stipo = "T",
                            sdescripcion = "Venta a ${cliente.srazonsocial}",
                            scondpago = sTipoCondPago,
                            sref = null,
                            bplantilla = "F",
                            idtipomovcaja = id,
                            susuario = localPOS.usuario,
                            susuariomod = Globales.nowString(),
                        )
                        movcaja.insertarMovcaja(entity)
                    }
                } else {
                    // Each entry with a recognised tipo and a positive totalConCoeficiente writes
                    // its own row. Other tipos and zero or negative amounts are skipped without a
                    // row. rCoeficiente is never applied on this path.
                    for (tarjeta in tarjetas){
                        // Card rows take their payment condition from the entry's codigo. The
                        // other kinds use fixed labels.
                        if (tarjeta.tipo == "tarjeta" &&  tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                idmovcaja = UUID.randomUUID().toString(),
                                identidad = localPOS.idEmpresa,
                                idcaja = caja,
                                idpuntoventa = localPOS.idPV,
                                fecha = Globales.nowString(),
                                mtotal = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventafactura = venta!!.id,
                                stipo = "T",
                                sdescripcion = "Venta a ${cliente.srazonsocial}",
                                scondpago = tarjeta.codigo,
                                sref = null,
                                bplantilla = "F",
                                idtipomovcaja = id,
                                susuario = localPOS.usuario,
                                susuariomod = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "transferencia" &&  tarjeta.totalConCoeficiente > 0.0)  {
                            Log.d("MovCaja", "Guardando movimiento de caja... transferencia")
                            // This branch reads LocalPOS.getLocalPOS() again instead of the cached
                            // localPOS. The user is cut at the first "@", so "abc@def" is stored
                            // as "abc". A value without "@" is kept whole.
                            val entity = Movcaja(
                                idmovcaja = UUID.randomUUID().toString(),
                                identidad = LocalPOS.getLocalPOS().idEmpresa,
                                idcaja = caja,
                                idpuntoventa = LocalPOS.getLocalPOS().idPV,
                                fecha = Globales.nowString(),
                                mtotal = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventafactura = venta!!.id,
                                stipo = "T",
                                sdescripcion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "TRANSFERENCIA",
                                sref = null,
                                bplantilla = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                susuario = LocalPOS.getLocalPOS().usuario.split("@")[0],
                                susuariomod = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "efectivo" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                idmovcaja = UUID.randomUUID().toString(),
                                identidad = localPOS.idEmpresa,
                                idcaja = caja,
                                idpuntoventa = localPOS.idPV,
                                fecha = Globales.nowString(),
                                mtotal = (tarjeta.totalConCoeficiente) * iAplicStock * -1,
                                stipomovcaja = tipomovcaja,
                                idventafactura = venta!!.id,
                                stipo = "T",
                                sdescripcion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "EFECTIVO",
                                sref = null,
                                bplantilla = "F",
                                idtipomovcaja = id,
                                susuario = localPOS.usuario,
                                susuariomod = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)

                        } else if (tarjeta.tipo == "clover" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                idmovcaja = UUID.randomUUID().toString(),
                                identidad = localPOS.idEmpresa,
                                idcaja = caja,
                                idpuntoventa = localPOS.idPV,
                                fecha = Globales.nowString(),
                                mtotal = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventafactura = venta!!.id,
                                stipo = "T",
                                sdescripcion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "CLOVER",
                                sref = null,
                                bplantilla = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                susuario = localPOS.usuario,
                                susuariomod = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)
                            
                        } else if (tarjeta.tipo == "mercadopago" && tarjeta.totalConCoeficiente > 0.0) {
                            val entity = Movcaja(
                                idmovcaja = UUID.randomUUID().toString(),
                                identidad = localPOS.idEmpresa,
                                idcaja = caja,
                                idpuntoventa = localPOS.idPV,
                                fecha = Globales.nowString(),
                                mtotal = (tarjeta.totalConCoeficiente) * (iAplicStock) * -1,
                                stipomovcaja = tipomovcaja,
                                idventafactura = venta!!.id,
                                stipo = "T",
                                sdescripcion = "Venta a ${cliente.srazonsocial}",
                                scondpago = "MERCADO PAGO",
                                sref = null,
                                bplantilla = "F",
                                idtipomovcaja = id,
                                srefpago = tarjeta.referencia,
                                susuario = localPOS.usuario,
                                susuariomod = Globales.nowString(),
                            )
                            movcaja.insertarMovcaja(entity)
                        }
                    }
                    // Con medios de pago cargados no se registran los totales generales
                    return
                }

            // Clover is booked from totalClover only when cloverPayment is set, with sPaymentId as
            // the payment reference.
            if (totales.totalClover > 0.0 && cloverPayment) {
                val entity = Movcaja(
                    idmovcaja = UUID.randomUUID().toString(),
                    identidad =  localPOS.idEmpresa,
                    idcaja =  caja,
                    idpuntoventa =  localPOS.idPV,
                    fecha = Globales.nowString(),
                    mtotal = (totales.totalClover) * iAplicStock * -1,
                    stipomovcaja = tipomovcaja,
                    idventafactura = venta!!.id,
                    stipo = "T",
                    sdescripcion = "Venta a ${cliente.srazonsocial}",
                    scondpago = "CLOVER",
                    sref = null,
                    bplantilla = "F",
                    idtipomovcaja = id,
                    srefpago = sPaymentId,
                    susuario = localPOS.usuario,
                    susuariomod = Globales.nowString(),
                )
                movcaja.insertarMovcaja(entity)
            }

            // Mercado Pago books the whole totales.total rather than a split amount, and without
            // rCoeficiente.
            if (totales.total > 0.0 && mercadoPago) {
                val entity = Movcaja(
                    idmovcaja = UUID.randomUUID().toString(),
                    identidad =  localPOS.idEmpresa,
                    idcaja =  caja,
                    idpuntoventa =  localPOS.idPV,
                    fecha = Globales.nowString(),
                    mtotal = (totales.total) * (iAplicStock) * -1,
                    stipomovcaja = tipomovcaja,
                    idventafactura = venta!!.id,
                    stipo = "T",
                    sdescripcion = "Venta a ${cliente.srazonsocial}",
                    scondpago = "MERCADO PAGO",
                    sref = null,
                    bplantilla = "F",
                    idtipomovcaja = id,
                    srefpago = sPaymentId,
                    susuario = localPOS.usuario,
                    susuariomod = Globales.nowString(),
                )
                movcaja.insertarMovcaja(entity)
            }

            // nc is only true here when movimientos was null or empty. In that case a cash row is
            // written even if totalEfectivo is 0, giving mtotal 0 (or -0.0 in a Double).
            if (totales.totalEfectivo > 0.0 || nc) {
                // Cash is never written alongside a Mercado Pago row. A Clover row and a cash row
                // can both be written for the same sale.
                if (!mercadoPago) {
                    val entity = Movcaja(
                        idmovcaja = UUID.randomUUID().toString(),
                        identidad =  localPOS.idEmpresa,
                        idcaja =  caja,
                        idpuntoventa =  localPOS.idPV,
                        fecha = Globales.nowString(),
                        mtotal = (totales.totalEfectivo) * iAplicStock * -1,
                        stipomovcaja = tipomovcaja,
                        idventafactura = venta!!.id,
                        stipo = "T",
                        sdescripcion = "Venta a ${cliente.srazonsocial}",
                        scondpago = "EFECTIVO",
                        sref = null,
                        bplantilla = "F",
                        idtipomovcaja = id,
                        srefpago = sPaymentId,
                        susuario = localPOS.usuario,
                        susuariomod = Globales.nowString()
                    )
                    movcaja.insertarMovcaja(entity)
                }
            }
        }
    }
}
