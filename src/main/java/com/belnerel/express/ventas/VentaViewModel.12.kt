package com.belnerel.express.ventas

import android.app.Activity
import android.util.Log
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.business.impl.WsfeException
import ar.com.system.afip.wsfe.service.api.AlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfAlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfCbteAsoc
import ar.com.system.afip.wsfe.service.api.ArrayOfFECAEADetRequest
import ar.com.system.afip.wsfe.service.api.ArrayOfFECAEDetRequest
import ar.com.system.afip.wsfe.service.api.ArrayOfTributo
import ar.com.system.afip.wsfe.service.api.CbteAsoc
import ar.com.system.afip.wsfe.service.api.FECAEACabRequest
import ar.com.system.afip.wsfe.service.api.FECAEADetRequest
import ar.com.system.afip.wsfe.service.api.FECAEARegInformativo
import ar.com.system.afip.wsfe.service.api.FECAEARequest
import ar.com.system.afip.wsfe.service.api.FECAEAResponse
import ar.com.system.afip.wsfe.service.api.FECAECabRequest
import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.FECAEDetRequest
import ar.com.system.afip.wsfe.service.api.FECAEResponse
import ar.com.system.afip.wsfe.service.api.Tributo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsfeComponents
import com.belnerel.express.consumidor_final
import com.belnerel.express.responsable_inscripto
import java.util.Date

/**
 * This builds and reports electronic invoices to AFIP for Argentina, or through
 * facturaElectronicaPanama for Panama. State is kept in fields across calls.
 */
class VentaViewModel {
    var sErrAfip: String? = null
    private var facturaelectronica: FacturaElectronica? = null
    private var cliente: Clientes? = null
    private var sTipoDoc = "" // FCA FCB FCC NCA NCB NCC
    var idCondVenta // Contado, facturacion, etc.
            : String? = null
    var returnCode = 0
    private var nc = false // true si es nota de credito
    private var NCDocNro: Long = 0
    private var iAplicStock = 0 // -1 descuenta stock, 1 suma stock
    private var bReembolsar = false
    private var bDuplicado = false
    private var venta: Ventas? = null
    private var items: MutableList<Ventasitems> = ArrayList()
    private val totales = Totales()
    private var rImpInterno = 0.0

    private var empresas: Empresas? = null
    private var productos: List<Productos>? = null

    var fe_ok = false
    var context: Activity? = null
    private var credito = false

    private var mercadoPago = false

    /**
     * This is the ratio of paid amounts to the computed total. It scales row prices when it
     * differs from 1.0.
     */
    private var rCoeficiente = 0.0
    private val renglones: MutableList<RengVentas> = ArrayList()
    private var giNumLinea = 0

    suspend fun caeaRegInformativo(idVenta: String, sTipoDoc: String, sCAEA: String, sFECHA: String, cliente: Clientes, renglones: List<Ventasitems>, pv: Int, numero: Int, cuit: Long, ncTipoDoc: String, aVenta: Ventas, context: Activity?, forzarPSP: Boolean): CAEARegInformativo {
        // In Argentina, with no CAEA point of sale set, this returns -1 and not ok before any
        // state changes.
        if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "argentina") {
            if (LocalPOS.getLocalPOS().idPVCAEA == -1) {
                return CAEARegInformativo(
                    -1,
                    sTipoDoc,
                    false,
                    ""
                )
            }
        }
        idCondVenta = idCondVenta
        this.context = context
        bReembolsar = bReembolsar
        bDuplicado = true
        this.renglones.clear()
        rCoeficiente = 1.0
        credito = totales.totalCredito > 0.0

        // Coeficiente
        resetearCoeficiente()
        totales.calcularTotales()
        if (totales.totalCredito > 0.0) {
            if (totales.total != 0.0) {
                // With credit, cash and credit together are scaled against the total. Example:
                // cash 900, credit 200, total 1000 gives 1.1. A zero total leaves the coefficient
                // at 1.0.
                rCoeficiente = (totales.totalEfectivo + totales.totalCredito) / totales.total
            }
        } else {
            if (totales.total != 0.0) {
                // Without credit, only cash counts. Example: cash 900 over total 1000 gives 0.9.
                rCoeficiente = totales.totalEfectivo / totales.total
            }
        }
        // The coefficient is applied only when it differs from 1.0 and there is credit or a cash
        // discount.
        if (rCoeficiente != 1.0) {
            if (totales.totalCredito > 0.0 || totales.rBonifEfectivo > 0.0) {
                aplicarCoeficiente(rCoeficiente)
            }
        }
        // After a cash discount with no credit and no Mercado Pago, totals are recomputed from the
        // rows the coefficient just changed.
        if (totales.rBonifEfectivo > 0.0 && totales.totalCredito == 0.0 && !mercadoPago) {
            totales.calcularTotales()
        }

        // The stored sale's gross, net and discount replace the recomputed total, final total, net
        // and discounts. A null discount becomes 0.0.
        var rtotH = aVenta.rtotbruto
        totales.totalFinal = rtotH
        totales.total = rtotH
        var rtotI = aVenta.rtotneto
        totales.totalNeto = rtotI
        var rtotJ = aVenta.rtotdescuento
        totales.totalDescuentos = rtotJ ?: 0.0

        // PSP and NCP resolve the type from company and client VAT condition. A company
        // responsable inscripto issues A to a responsable inscripto client, else B. Any other
        // company issues C. An unmatched client condition keeps B.
        if (sTipoDoc == "PSP" || sTipoDoc == "NCP") {
            if (sTipoDoc == "PSP") {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "FCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "FCB"
                            "consumidor final" -> this.sTipoDoc = "FCB"
                            "monotributista" -> this.sTipoDoc = "FCB"
                            "exento" -> this.sTipoDoc = "FCB"
                            responsable_inscripto -> this.sTipoDoc = "FCA"
                            "responsable inscripto" -> this.sTipoDoc = "FCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "FCC"
                    }
                }
                // Invoices take stock out (-1), and credit notes put it back (1).
                iAplicStock = -1
            } else {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "NCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "NCB"
                            "consumidor final" -> this.sTipoDoc = "NCB"
                            "monotributista" -> this.sTipoDoc = "NCB"
                            "exento" -> this.sTipoDoc = "NCB"
                            responsable_inscripto -> this.sTipoDoc = "NCA"
                            "responsable inscripto" -> this.sTipoDoc = "NCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "NCC"
                    }
                }
                iAplicStock = 1
            }
            // With emitirTipoM, A documents become M.
            if (this.sTipoDoc == "FCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "FCM"
            }
            if (this.sTipoDoc == "NCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "NCM"
            }
        } else {
            if (!nc) {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "FCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "FCB"
                            "consumidor final" -> this.sTipoDoc = "FCB"
                            "monotributista" -> this.sTipoDoc = "FCB"
                            "exento" -> this.sTipoDoc = "FCB"
                            responsable_inscripto -> this.sTipoDoc = "FCA"
                            "responsable inscripto" -> this.sTipoDoc = "FCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "FCC"
                    }
                }
                iAplicStock = -1
            } else {
                when (empresas!!.scondicioniva!!.lowercase()) {
                    responsable_inscripto, "responsable inscripto" -> {
                        this.sTipoDoc = "NCB"
                        when (cliente.scondicioniva!!.lowercase()) {
                            consumidor_final -> this.sTipoDoc = "NCB"
                            "consumidor final" -> this.sTipoDoc = "NCB"
                            "monotributista" -> this.sTipoDoc = "NCB"
                            "exento" -> this.sTipoDoc = "NCB"
                            responsable_inscripto -> this.sTipoDoc = "NCA"
                            "responsable inscripto" -> this.sTipoDoc = "NCA"
                        }
                    }
                    else -> {
                        this.sTipoDoc = "NCC"
                    }
                }
                iAplicStock = 1
            }
            if (sTipoDoc == "FCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "FCM"
            }
            if (sTipoDoc == "NCA" && LocalPOS.getLocalPOS().emitirTipoM) {
                this.sTipoDoc = "NCM"
            }
        }

        venta = aVenta
        items.clear()
        items = items
        this.cliente = cliente
        var mensajeError = ""
        if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "argentina") {
            // Datos de Factura Electronica
            val cbteFch: String
            facturaelectronica = FacturaElectronica()
            val fc = facturaelectronica
            Log.d("AFIP", this.sTipoDoc)
            // Each document type maps to its comprobante code. An unlisted type leaves cbteTipo
            // unset.
            when (this.sTipoDoc) {
                "FCA" -> fc!!.cbteTipo = 1
                "FCB" -> fc!!.cbteTipo = 6
                "FCC" -> fc!!.cbteTipo = 11
                "FCM" -> fc!!.cbteTipo = 51
                "NCA" -> fc!!.cbteTipo = 3
                "NCB" -> fc!!.cbteTipo = 8
                "NCC" -> fc!!.cbteTipo = 13
                "NCM" -> fc!!.cbteTipo = 53
            }
            // A company without a CUIT has a fixed default string parsed instead.
            fc!!.cuit = Globales.cuitLong(empresas!!.scuit ?: "20111111112")
            fc.ptoVta = LocalPOS.getLocalPOS().idPVCAEA
            if (cliente.scuit != null && cliente.scuit != "") {
                // A client CUIT takes precedence over the document number: docTipo 80 for a CUIT,
                // 96 for a document.
                fc.docTipo = 80
                fc.docNro = Globales.cuitLong(cliente.scuit!!)
                // cbteFch carries the missing-document message into the result. It is empty
                // whenever a CUIT or document is present.
                cbteFch = ""
            } else if (cliente.sdocumento == null || cliente.sdocumento == "") {
                // Code 100 flags a client with neither CUIT nor document. Processing still
                // continues.
                returnCode = 100
                cbteFch = context!!.getString(R.string.label_error_cuit_dni)
            } else {
                fc.docTipo = 96
                fc.docNro = Globales.cuitLong(cliente.sdocumento!!)
                cbteFch = ""
            }

            // Membership uses equals on boxed values, so these literals must keep their L suffix
            // to match a Long docNro. The swap to docTipo 99 and docNro 0 needs an exact,
            // case-sensitive "Consumidor Final", unlike the lowercase matching elsewhere.
            if (fc.docNro in listOf<Any?>(
                    2000000001L,
                    20111111112L,
                    99999999L,
                    20222222223L,
                    0L,
                    23232323L
                )
            ) {
                if (cliente.scondicioniva == "Consumidor Final") {
                    fc.docTipo = 99
                    fc.docNro = 0
                }
            }

            fc.cbteFch = Globales.yyyyMMdd(Date())
            var gravado105Bruto = 0.0
            var gravado21Bruto = 0.0
            var impuestos = 0.0
            var impuestosInternos = 0.0
            var impIIBBProvSalta = 0.0
            // This iterates the renglones parameter, not the field. Rows are bucketed by exact
            // Double equality on rporciva, so a rate other than 10.5, 21.0 or 0.0 adds to no net
            // bucket. Each bucket holds net minus discounts and promotions.
            for (r in 0 until renglones.size) {
                // A null internal-tax value is written back as 0.0 into the caller's items.
                if (renglones[r].rvalorimpinterno == null) {
                    renglones[r].rvalorimpinterno = 0.0
                }
                if (renglones[r].rporciva == 10.5) {
                    gravado105Bruto += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                } else if (renglones[r].rporciva == 21.0) {
                    gravado21Bruto += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                } else if (renglones[r].rporciva == 0.0) {
                    impuestos += renglones[r].rneto -
                            (renglones[r].rdescuentos ?: 0.0) -
                            (renglones[r].rpromociones ?: 0.0)
                }
                if ((renglones[r].rvalorimpinterno ?: 0.0) > 0.0) {
                    // Internal tax is quantity times unit value. Example: 3 units at 20.0 gives
                    // 60.0.
                    impuestosInternos += renglones[r].rcantidad * renglones[r].rvalorimpinterno!!
                }
                if ((renglones[r].rporcdgr ?: 0.0) > 0.0) {
                    // This equals rneto * rporcdgr / 100. Example: rneto 1000 at 3 gives 30.
                    impIIBBProvSalta += (renglones[r].rneto * (1 + renglones[r].rporcdgr!! / 100)) - renglones[r].rneto
                }
            }
            val coefIIBBProvSalta = cliente.rcoeficientedgr ?: 0.0
            // A client with no coefficient has it taken as 0.0, so no IIBB is added.
            val finalImpIIBBProvSalta: Double = (impIIBBProvSalta * coefIIBBProvSalta)
            var impNeto: Double = gravado105Bruto + gravado21Bruto + impuestos // Gravado e Impuestos
            val impTrib: Double = impuestosInternos + finalImpIIBBProvSalta
            // Impuestos IVA
            var iva105: Double = gravado105Bruto * 1.105 - gravado105Bruto
            var iva21: Double = gravado21Bruto * 1.21 - gravado21Bruto
            var iva: Double = iva105 + iva21 // Total IVA
            // Example: net 1000 at 21% plus internal tax 50 gives 1000 + 50 + 210 = 1260.
            val impTot: Double = 0.00 +
                    impNeto +
                    0.00 +
                    impTrib +
                    iva // neto, tributos (imp. interno e iibb salta) e IVA
            // For C documents the chain sets iva, iva21, iva105 and impuestosInternos to 0.0, and
            // the net takes the whole total. This means no internal-tax tributo is added later.
            if (this.sTipoDoc == "FCC" || this.sTipoDoc == "NCC") {
                iva = 0.00
                impNeto = impTot
                iva21 = iva
                iva105 = iva21
                impuestosInternos = iva105
            }

            // Impuesto Interno
            rImpInterno = impuestosInternos
            fc.impTotal = impTot.round(2)
            fc.impTotConc = (0.00.round(2))
            fc.impNeto = (impNeto.round(2))
            fc.impOpEx = (0.00.round(2))
            fc.impTrib = impTrib.round(2)
            if (this.sTipoDoc == "FCC" || this.sTipoDoc == "NCC") {
                fc.impIVA = 0.00
            } else {
                fc.impIVA = iva.round(2)
            }
            fc.monId = "PES"
            fc.monCotiz = 1
            // Only non-empty buckets are reported: id 4 for the 10.5 bucket, 5 for the 21 bucket,
            // 3 for the 0 bucket with zero amount.
            if (this.sTipoDoc != "FCC" && this.sTipoDoc != "NCC") {
                if (gravado105Bruto > 0.00) fc.IVA.add(
                    FacturaElectronicaIVA(
                        4,
                        gravado105Bruto.round(2),
                        iva105.round(2)
                    )
                )
                if (gravado21Bruto > 0.00) fc.IVA.add(
                    FacturaElectronicaIVA(
                        5,
                        gravado21Bruto.round(2),
                        iva21.round(2)
                    )
                )
                if (impuestos > 0.00) fc.IVA.add(FacturaElectronicaIVA(3, impuestos.round(2), 0.00))
            }

            try {
                // Invocación al WebService de FE
                if (forzarPSP) {
                    fc.ptoVta = pv
                }
                // This must run before any wsfeManager call. The flag picks production or testing.
                Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bFEEnProduccion)

                //Proximo Numero
                var nUltNumero: Long =
                    WsfeComponents.wsfeManager().feCompUltimoAutorizado(fc.ptoVta!!, fc.cbteTipo!!)
                // The next number is last authorized plus one. It is used as both desde and hasta,
                // matching cantReg 1.
                nUltNumero++

                if (forzarPSP) {
                    // The forced path asks for a CAE online through fecaeSolicitar instead of
                    // reporting under a CAEA.
                    var request = FECAERequest()
                    request.feCabReq = FECAECabRequest()
                    request.feCabReq.cantReg = 1
                    request.feCabReq.cbteTipo = fc.cbteTipo!!
                    request.feCabReq.ptoVta = fc.ptoVta!!

                    request.feDetReq = ArrayOfFECAEDetRequest()
                    request.feDetReq.fecaeDetRequest.add(0, FECAEDetRequest())
                    val aReq = request.feDetReq.fecaeDetRequest[0]

                    aReq.concepto = 1
                    aReq.docTipo = fc.docTipo!!
                    aReq.docNro = fc.docNro!!
                    // This takes its date from Globales.now(), not from fc.cbteFch.
                    aReq.cbteFch = Globales.yyyyMMdd(Globales.now()!!)
                    aReq.cbteDesde = nUltNumero
                    aReq.cbteHasta = nUltNumero
                    aReq.impTotal = fc.impTotal!!
                    aReq.impTotConc = fc.impTotConc!!
                    aReq.impNeto = fc.impNeto!!
                    aReq.impOpEx = fc.impOpEx!!
                    aReq.impTrib = fc.impTrib!!
                    aReq.impIVA = fc.impIVA!!
                    aReq.monId = "PES"
                    aReq.monCotiz = 1.0

                    if (this.sTipoDoc != "FCC" && this.sTipoDoc != "NCC") {
                        aReq.iva = ArrayOfAlicIva()
                        Log.d(
                            "AFIP",
                            aReq.iva.alicIva.size.toString()
                        )
                        for (i in 0 until fc.IVA.size) {
                            val aAlicIva =
                                fc.IVA[i]
                            // Only entries with a non-negative amount are sent.
                            if (aAlicIva.importe!! >= 0.0) {
                                aReq.iva.alicIva.add(
                                    AlicIva().apply {
                                        baseImp = aAlicIva.baseImp!!
                                        id = aAlicIva.id!!
                                        importe = aAlicIva.importe!!
                                    }
                                )
                            }
                        }
                        // The tributos array exists only when at least one tributo follows. The
                        // adds below rely on the same guards.
                        if (impuestosInternos > 0 || finalImpIIBBProvSalta > 0) {
                            aReq.tributos =
                                ArrayOfTributo()
                        }
                        if (impuestosInternos > 0) {
                            aReq.tributos.tributo.add(
                                Tributo().apply {
                                    id = 4
                                    desc = "Impuestos Internos"
                                    // The base is net plus both tributes, and alic is this
                                    // tribute's share of it. Example: net 1000, internal 50, IIBB
                                    // 0 gives base 1050 and alic 4.76.
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(2)
                                    alic = (impuestosInternos / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = impuestosInternos.round(2)
                                }
                            )
                        }
                        if (finalImpIIBBProvSalta > 0) {
                            aReq.tributos.tributo.add(
                                Tributo().apply {
                                    id = 2
                                    desc = "IIBB Prov Salta"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (finalImpIIBBProvSalta / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = finalImpIIBBProvSalta.round(2)
                                }
                            )
                        }
                    }
                    // The associated document takes idPV, not idPVCAEA, and its number from
                    // NCDocNro. Each credit-note type maps to the matching invoice code.
                    if (this.sTipoDoc == "NCA" || this.sTipoDoc == "NCB" || this.sTipoDoc == "NCM") {
                        // Comprobante asociado
                        val aAsoc = CbteAsoc()
                        aAsoc.ptoVta = LocalPOS.getLocalPOS().idPV
                        when (this.sTipoDoc) {
                            "NCA" -> aAsoc.tipo = 1
                            "NCB" -> aAsoc.tipo = 6
                            "NCC" -> aAsoc.tipo = 11
                            "NCM" -> aAsoc.tipo = 51
                        }
                        aAsoc.nro = NCDocNro
                        aReq.cbtesAsoc =
                            ArrayOfCbteAsoc()
                        Log.d(
                            "AFIP",
                            aReq.cbtesAsoc.cbteAsoc.size.toString()
                        )
                        aReq.cbtesAsoc.cbteAsoc.add(aAsoc)
                    }
                    // The receptor condition id is 1 or 6 for the two named conditions, else 5. A
                    // null condition throws.
                    when (cliente.scondicioniva!!.lowercase()) {
                        "responsable inscripto" -> aReq.condicionIVAReceptorId = 1
                        "monotributista" -> aReq.condicionIVAReceptorId = 6
                        else -> aReq.condicionIVAReceptorId = 5
                    }

                    //Invocación al WebService de FE
                    val response: FECAEResponse =
                        WsfeComponents.wsfeManager().fecaeSolicitar(request)

                    // A missing or empty CAE throws. The generic catch turns it into a -1 result
                    // carrying this message.
                    if (response.feDetResp!!.fecaeDetResponse[0].cae == null || response.feDetResp!!.fecaeDetResponse[0].cae.length == 0) throw java.lang.Exception(
                        "Error de Factura Electrónica. AFIP no devolvió el CAE."
                    )

                    // On success the result carries the number, the type, the cbteFch text, the
                    // CAE and its expiry.
                    return CAEARegInformativo(
                        nUltNumero.toInt(),
                        this.sTipoDoc,
                        true,
                        cbteFch,
                        response.feDetResp!!.fecaeDetResponse[0].cae,
                        response.feDetResp!!.fecaeDetResponse[0].caeFchVto
                    )
                } else {

                    val caea =
                        FECAEARegInformativo() // Informar CAEA
                    caea.feCAEARegInfReq = FECAEARequest()
                    val aReq = caea.feCAEARegInfReq

                    aReq.feCabReq = FECAEACabRequest()
                    aReq.feCabReq.cantReg = 1
                    aReq.feCabReq.cbteTipo = fc.cbteTipo!!
                    aReq.feCabReq.ptoVta = fc.ptoVta!!

                    aReq.feDetReq = ArrayOfFECAEADetRequest()
                    aReq.feDetReq.fecaeaDetRequest.add(0, FECAEADetRequest())
                    val aReq2 = aReq.feDetReq.fecaeaDetRequest[0]
                    aReq2.concepto = 1
                    aReq2.docTipo = fc.docTipo!!
                    aReq2.docNro = fc.docNro!!
                    aReq2.caea = sCAEA
                    aReq2.cbteFchHsGen = sFECHA
                    // The first 8 characters become the date. An empty sFECHA leaves cbteFch
                    // unset. A non-empty value shorter than 8 throws.
                    if (sFECHA.isNotEmpty()) {
                        aReq2.cbteFch = sFECHA.substring(0 .. 7)
                    }
                    aReq2.cbteDesde = nUltNumero
                    aReq2.cbteHasta = nUltNumero
                    aReq2.impTotal = fc.impTotal!!
                    aReq2.impTotConc = fc.impTotConc!!
                    aReq2.impNeto = fc.impNeto!!
                    aReq2.impOpEx = fc.impOpEx!!
                    aReq2.impTrib = fc.impTrib!!
                    aReq2.impIVA = fc.impIVA!!
                    aReq2.monId = "PES"
                    aReq2.monCotiz = 1.0

                    if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                        // The VAT array is built only when total IVA is above zero. Unlike the CAE
                        // path, entries are copied without an amount filter.
                        if (fc.impIVA!! > 0.0) {
                            aReq2.iva = ArrayOfAlicIva()
                            Log.d("caea_iva", fc.IVA.size.toString())
                            Log.d(
                                "caea_iva",
                                aReq2.iva.alicIva.size.toString()
                            )
                            for (i in 0 until fc.IVA.size) {
                                aReq2.iva.alicIva.add(
                                    AlicIva().apply {
                                        baseImp = fc.IVA[i].baseImp!!
                                        id = fc.IVA[i].id!!
                                        importe = fc.IVA[i].importe!!
                                    }
                                )
                            }
                        }
                    }

                    if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                        if (impuestosInternos > 0 || finalImpIIBBProvSalta > 0) {
                            aReq2.tributos = ArrayOfTributo()
                        }
                        if (impuestosInternos > 0) {
                            aReq2.tributos.tributo.add(
                                Tributo().apply {
                                    id = 4
                                    desc = "Impuestos Internos"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (impuestosInternos / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = impuestosInternos.round(2)
                                }
                            )
                        }
                        if (finalImpIIBBProvSalta > 0) {
                            aReq2.tributos.tributo.add(
                                Tributo().apply {
                                    id = 2
                                    desc = "IIBB Prov Salta"
                                    baseImp = (impNeto + impuestosInternos + finalImpIIBBProvSalta).round(
                                        2
                                    )
                                    alic = (finalImpIIBBProvSalta / (impNeto + impuestosInternos + finalImpIIBBProvSalta) * 100).round(
                                        2
                                    )
                                    importe = finalImpIIBBProvSalta.round(2)
                                }
                            )
                        }
                    }

                    when (cliente.scondicioniva!!.lowercase()) {
                        "responsable inscripto" -> aReq2.condicionIVAReceptorId = 1
                        "monotributista" -> aReq2.condicionIVAReceptorId = 6
                        else -> aReq2.condicionIVAReceptorId = 5
                    }

                    if (sTipoDoc == "NCA" || sTipoDoc == "NCB") {
                        aReq2.cbtesAsoc = ArrayOfCbteAsoc()
                        // Comprobante asociado
                        val aAsoc = CbteAsoc()
                        // A zero associated number is sent as 1, and a zero pv falls back to idPV.
                        aAsoc.nro = numero.toLong()
                        if (aAsoc.nro == 0.toLong()) {
                            aAsoc.nro = 1
                        }
                        aAsoc.ptoVta = pv
                        if (aAsoc.ptoVta == 0) {
                            aAsoc.ptoVta =
                                LocalPOS.getLocalPOS().idPV
                        }
                        when (ncTipoDoc) {
                            "FCA" -> aAsoc.tipo = 1
                            "FCB" -> aAsoc.tipo = 6
                            "FCC" -> aAsoc.tipo = 11
                            "NCA" -> aAsoc.tipo = 3
                            "NCB" -> aAsoc.tipo = 8
                            "NCC" -> aAsoc.tipo = 13
                        }
                        aReq2.cbtesAsoc.cbteAsoc.add(aAsoc)
                    }

                    val response: FECAEAResponse =
                        WsfeComponents.wsfeManager().fecaeaRegInformativo(caea.feCAEARegInfReq)

                    var mensajeAFIP = ""

                    // Only header result "A" counts as accepted.
                    if (response.feCabResp.resultado == "A") {

                        return CAEARegInformativo(
                            nUltNumero.toInt(),
                            this.sTipoDoc,
                            true,
                            cbteFch
                        )
                    } else {
                        // Blank observation and error messages are dropped. The rest are joined as
                        // "code: text" with " | ".
                        val detalleResp = response.feDetResp?.fecaeaDetResponse?.firstOrNull()
                        val obsMessages =
                            detalleResp?.observaciones?.obs?.mapNotNull { obs ->
                                val texto = obs.msg?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                                "${obs.code}: $texto"
                            }
                        val errorMessages = response.errors?.err?.mapNotNull { err ->
                            val mensaje = err.msg?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                            "${err.code}: $mensaje"
                        }

                        val mensajeObservaciones = obsMessages
                            ?.takeIf { it.isNotEmpty() }
                            ?.joinToString(" | ")

                        val mensajeErrores = errorMessages
                            ?.takeIf { it.isNotEmpty() }
                            ?.joinToString(" | ")

                        mensajeAFIP = listOfNotNull(
                            mensajeObservaciones,
                            mensajeErrores
                        ).joinToString(" | ")

                        // A non-blank cbteFch, the missing-document message, is prefixed. With no
                        // AFIP text it becomes the whole message.
                        if (mensajeAFIP.isNotBlank()) {
                            if (cbteFch.isNotBlank()) {
                                mensajeAFIP = "$cbteFch | $mensajeAFIP"
                            }
                        } else {
                            mensajeAFIP = cbteFch
                        }

                        Log.w(
                            "CAEA",
                            "fecaeaRegInformativo rechazado: resultadoCab='${response.feCabResp?.resultado}', " +
                               "resultadoDet='${detalleResp?.resultado}', " +
                               "obs='${obsMessages?.joinToString(" | ")}', " +
                               "errors='${errorMessages?.joinToString(" | ")}'"
                        )

                        return CAEARegInformativo(
                            nUltNumero.toInt(),
                            this.sTipoDoc,
                            false,
                            mensajeAFIP
                        )
                    }
                }
            } catch (e: WsfeException) {
                // Every catch stores a message and falls through to the final -1 result with ok
                // false.
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = e.toString()
            } catch (e: NoClassDefFoundError) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = context!!.getString(R.string.label_error_clase_no_encontrada)
            } catch (e: ClassNotFoundException) {
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = context!!.getString(R.string.label_error_clase_no_encontrada)
            } catch (e: Exception) {
                Globales.logException("AFIP", e)
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                mensajeError = e.message ?: ""
            }
        } else if (LocalPOS.getLocalPOS().pais.trim()
                .lowercase() == "panama") {
            // Panama rebuilds sale rows from stored items. Items whose product is missing are
            // skipped, and giNumLinea ends one past the last copied line.
            val aProductosDao = ExpressRoomDatabase.getDatabase(context!!.baseContext)!!.productosDao()
            for (venta in renglones) {
                val aProductos = aProductosDao.traerProducto(venta.idproducto!!)
                if (aProductos != null) {
                    val aRV = agregarItem(aProductos)
                    aRV.rcantidad = venta.rcantidad
                    aRV.rpreciou = venta.rpreciou
                    aRV.preciosincoeficiente = venta.rpreciou
                    aRV.rpreciousinpromocion = venta.rpreciou
                    aRV.rneto = venta.rneto
                    aRV.rporciva = venta.rporciva!!
                    aRV.rdescuentos = venta.rdescuentos!!
                    aRV.rimpuestos = venta.rimpuestos!!
                    aRV.rcostou = venta.rcostou!!
                    aRV.idnumlinea = venta.idnumlinea
                    aRV.onChangeData()
                    aRV.comentario = venta.sconcepto ?: ""
                    giNumLinea = aRV.idnumlinea + 1
                }
            }
            this.facturaElectronicaPanama();
            // The Panama result reports the sale's document number with fe_ok and sErrAfip.
            return CAEARegInformativo(
                venta!!.idnumdoc, this.sTipoDoc, fe_ok, sErrAfip
            )
        }
        // This is reached after any caught failure or for other countries, whose message stays
        // empty.
        return CAEARegInformativo(
            -1,
            this.sTipoDoc,
            false,
            mensajeError
        )
    }

}
