package com.belnerel.express.ventas

import android.app.Application
import android.content.Context
import android.util.Log
import ar.com.system.afip.wsaa.business.api.Service
import ar.com.system.afip.wsfe.business.impl.WsfeException
import ar.com.system.afip.wsfe.service.api.AlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfAlicIva
import ar.com.system.afip.wsfe.service.api.ArrayOfCbteAsoc
import ar.com.system.afip.wsfe.service.api.ArrayOfFECAEDetRequest
import ar.com.system.afip.wsfe.service.api.ArrayOfTributo
import ar.com.system.afip.wsfe.service.api.CbteAsoc
import ar.com.system.afip.wsfe.service.api.DummyResponse
import ar.com.system.afip.wsfe.service.api.FECAECabRequest
import ar.com.system.afip.wsfe.service.api.FECAEDetRequest
import ar.com.system.afip.wsfe.service.api.FECAERequest
import ar.com.system.afip.wsfe.service.api.Tributo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsfeComponents
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import java.net.UnknownHostException
import java.util.Date

class VentaViewModel(application: Application) {
    var fe_ok: Boolean = false
    private var returnCode = 0
    lateinit var sErrAfip: String
    private var sTipoDoc: String = ""
    private var empresas: Empresas? = null
    private var cliente: Clientes? = null
    lateinit var localPOS: LocalPOS
    private var venta: Ventas? = null
    private val renglones: List<RengVentas> = ArrayList()
    private var facturaelectronica: FacturaElectronica? = null
    private var documentoRechazado = false
    private var ultimoNroAntes: Long = 0
    private var NCDocNro: Long = 0

    suspend fun feDummy(): Boolean {
        return try {
            val dm: DummyResponse = WsfeComponents.wsfeManager().feDummy()
            Log.d("ARCA", "dm.dbServer " + dm.dbServer + " dm.appServer " + dm.appServer + " dm.authServer " + dm.authServer)
            // This returns true only when the db, app and auth servers all report "OK". Any
            // exception gives false.
            dm.dbServer == "OK" && dm.appServer == "OK" && dm.authServer == "OK"
        } catch (e: Exception) {
            Globales.logException("ARCA", e)
            false
        }
    }
    suspend fun facturaElectronica(context: Context) {
        fe_ok = false
        documentoRechazado = false
        // This exits before any request, with returnCode 200 and the "ARCA no responde" message.
        if (localPOS.getITipo() != 3 || sTipoDoc == "PSP") {
            // No tiene web service fiscal activo o el documento no es electronico
            Log.d("FEDUMMY", "ERROR")
            returnCode = 200
            sErrAfip = "Error de Factura Electr\u00f3nica. ARCA no responde."
            fe_ok = false
            return
        }
        facturaelectronica = FacturaElectronica()
        when(sTipoDoc) {
            "FCA" -> facturaelectronica!!.cbteTipo = 1
            "FCB" -> facturaelectronica!!.cbteTipo = 6
            "FCC" -> facturaelectronica!!.cbteTipo = 11
            "FCM" -> facturaelectronica!!.cbteTipo = 51
            "NCA" -> facturaelectronica!!.cbteTipo = 3
            "NCB" -> facturaelectronica!!.cbteTipo = 8
            "NCC" -> facturaelectronica!!.cbteTipo = 13
            "NCM" -> facturaelectronica!!.cbteTipo = 53
        }
        // When the company has no CUIT, a fixed CUIT string is used instead.
        facturaelectronica!!.cuit = Globales.cuitLong(empresas!!.scuit ?: "20111111112")
        facturaelectronica!!.ptoVta = localPOS.getIdPV()
        if (!cliente!!.scuit.isNullOrEmpty()) {
            facturaelectronica!!.docTipo = 80
            facturaelectronica!!.docNro = Globales.cuitLong(cliente!!.scuit!!)
        } else {
            if (!cliente!!.sdocumento.isNullOrEmpty()) {
                facturaelectronica!!.docTipo = 96
                facturaelectronica!!.docNro = Globales.cuitLong(cliente!!.sdocumento!!)
            } else {
                // Code 100 means the client has neither CUIT nor documento. No request is made and
                // sErrAfip is not set here.
                returnCode = 100
                fe_ok = false
                return
            }
        }
        // Documentos genericos: si es consumidor final se factura sin identificar
        when(facturaelectronica!!.docNro) {
            // Generic document numbers are cleared only for "Consumidor Final" clients. With any
            // other condition they are sent as they are.
            2000000001L, 20222222223L, 23232323L, 20111111112L, 99999999L, 0L -> if (cliente!!.scondicioniva == "Consumidor Final") {
                facturaelectronica!!.docTipo = 99
                facturaelectronica!!.docNro = 0
            }
        }
        facturaelectronica!!.cbteFch = Globales.yyyyMMdd(Date())
        val iva = SumaIVA()
        var impInternos = 0.0
        var i = 0
        val s = renglones.size
        while (i < s) {
            val pIVA = renglones[i].rporciva
            val ivas = renglones[i].rneto - renglones[i].rdescuentos - renglones[i].rpromociones
            // The taxable base is net minus discounts and promotions, and the IVA is the base
            // grossed up by the rate minus the base. For example, net 100, discount 10 and rate 21
            // give a base of 90 and IVA of 90 × 1.21 − 90 = 18.9.
            iva.sumar(pIVA, ivas * (1 + pIVA / 100) - ivas, ivas)
            // The internal tax is a per-unit amount multiplied by the quantity. For example, 5.0 ×
            // 3 = 15.0.
            if (renglones[i].rvalorimpinterno != 0.0) impInternos += renglones[i].rvalorimpinterno * renglones[i].rcantidad
            i++
        }
        var impNeto = iva.NetoGravado()
        val impIVA = iva.sumarIVA()
        // The total is net plus IVA plus internal taxes. For example, 90 + 18.9 + 0 = 108.9.
        val impTotal = 0.0 + impNeto + 0.0 + impIVA + impInternos
        if (sTipoDoc == "FCC" || sTipoDoc == "NCC") {
            // En comprobantes C el neto es el total
            impNeto = impTotal
        }
        facturaelectronica!!.impTotal = round(impTotal, 2)
        facturaelectronica!!.impTotConc = round(0.0, 2)
        facturaelectronica!!.impNeto = round(impNeto, 2)
        facturaelectronica!!.impOpEx = round(0.0, 2)
        facturaelectronica!!.impTrib = round(impInternos, 2)
        if (sTipoDoc == "FCC" || sTipoDoc == "NCC") {
            facturaelectronica!!.impIVA = 0.0
        } else {
            facturaelectronica!!.impIVA = round(impIVA, 2)
        }
        facturaelectronica!!.monId = "PES"
        facturaelectronica!!.monCotiz = 1
        // Only rates with a positive net get an entry, and entries are added in the order 2.5, 5,
        // 27, 21, 10.5, 0. The request keeps that order.
        if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
            val iva25 = iva.obtener(2.5)
            if (iva25.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(9, round(iva25.neto, 2), round(iva25.iva, 2)))
            val iva5 = iva.obtener(5.0)
            if (iva5.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(8, round(iva5.neto, 2), round(iva5.iva, 2)))
            val iva27 = iva.obtener(27.0)
            if (iva27.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(6, round(iva27.neto, 2), round(iva27.iva, 2)))
            val iva21 = iva.obtener(21.0)
            if (iva21.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(5, round(iva21.neto, 2), round(iva21.iva, 2)))
            val iva105 = iva.obtener(10.5)
            if (iva105.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(4, round(iva105.neto, 2), round(iva105.iva, 2)))
            val iva0 = iva.obtener(0.0)
            if (iva0.neto > 0.0) facturaelectronica!!.iva.add(FacturaElectronicaIVA(3, round(iva0.neto, 2), round(iva0.iva, 2)))
        }
        try {
            // Init failures are only logged. The service check below then decides whether to
            // continue.
            Utils.initWsfe(Service.WSFE, LocalPOS.getLocalPOS().bfeEnProduccion)
        } catch (ex : Exception) {
            Globales.logException("ARCA", ex);
        }
        var dummy = true
        // dummy starts true, but feDummy catches its own exceptions and returns false, so a
        // failure always stops the flow.
        try { dummy = feDummy() } catch (e: Exception) {}
        // When the service check fails, the method returns with fe_ok false, but returnCode and
        // sErrAfip keep their previous values.
        if (!dummy) {
            // No hay conexion con AFIP.
            return
        } else {
            Log.d("FEDUMMY", "OK")
        }
        try {

            ultimoNroAntes = WsfeComponents.wsfeManager().feCompUltimoAutorizado(facturaelectronica!!.ptoVta!!, facturaelectronica!!.cbteTipo!!)
            val req = FECAERequest()
            req.feCabReq = FECAECabRequest()
            req.feCabReq.setCantReg(1)
            req.feCabReq.setCbteTipo(facturaelectronica!!.cbteTipo!!)
            req.feCabReq.setPtoVta(facturaelectronica!!.ptoVta!!)

            req.feDetReq = ArrayOfFECAEDetRequest()
            req.feDetReq.fecaeDetRequest.add(0, FECAEDetRequest())
            req.feDetReq.fecaeDetRequest[0].concepto = 1
            req.feDetReq.fecaeDetRequest[0].docTipo = facturaelectronica!!.docTipo!!
            req.feDetReq.fecaeDetRequest[0].docNro = facturaelectronica!!.docNro!!
            // The request date is taken again from Globales.now() rather than reusing cbteFch set
            // above.
            req.feDetReq.fecaeDetRequest[0].cbteFch = Globales.yyyyMMdd(Globales.now())
            // The number requested is the last authorized one plus one, read just above. Desde and
            // Hasta are equal, so exactly one document is authorized, matching setCantReg(1).
            req.feDetReq.fecaeDetRequest[0].cbteDesde = ultimoNroAntes + 1
            req.feDetReq.fecaeDetRequest[0].cbteHasta = ultimoNroAntes + 1
            req.feDetReq.fecaeDetRequest[0].impTotal = facturaelectronica!!.impTotal!!
            req.feDetReq.fecaeDetRequest[0].impTotConc = facturaelectronica!!.impTotConc!!
            req.feDetReq.fecaeDetRequest[0].impNeto = facturaelectronica!!.impNeto!!
            req.feDetReq.fecaeDetRequest[0].impOpEx = facturaelectronica!!.impOpEx!!
            req.feDetReq.fecaeDetRequest[0].impTrib = facturaelectronica!!.impTrib!!
            req.feDetReq.fecaeDetRequest[0].impIVA = facturaelectronica!!.impIVA!!
            req.feDetReq.fecaeDetRequest[0].monId = "PES"
            req.feDetReq.fecaeDetRequest[0].monCotiz = 1.0
            if (sTipoDoc != "FCC" && sTipoDoc != "NCC") {
                req.feDetReq.fecaeDetRequest[0].iva = ArrayOfAlicIva()
                Log.d("AFIP", req.feDetReq.fecaeDetRequest[0].iva.alicIva.size.toString())
                i = 0
                val s = facturaelectronica!!.iva.size
                while (i < s) {
                    // Zero amounts pass, so a 0% rate with a positive base is still sent.
                    if (facturaelectronica!!.iva[i].importe!! >= 0.0) {
                        val alicIva = req.feDetReq.fecaeDetRequest[0].iva.alicIva
                        val alic = AlicIva()
                        alic.baseImp = facturaelectronica!!.iva[i].baseImp!!
                        alic.id = facturaelectronica!!.iva[i].id!!
                        alic.importe = facturaelectronica!!.iva[i].importe!!
                        alicIva.add(alic)
                    }
                    i++
                }
                // This is reached only for non-C documents, so C documents carry impTrib without a
                // tributo entry.
                if (impInternos > 0.0) {
                    req.feDetReq.fecaeDetRequest[0].tributos = ArrayOfTributo()
                    val tributos = req.feDetReq.fecaeDetRequest[0].tributos.tributo
                    val tributo = Tributo()
                    tributo.id = 4
                    tributo.desc = "Impuestos Internos"
                    tributo.baseImp = round(impNeto + impInternos, 2)
                    // The rate is the share of internal taxes in net plus internal taxes. For
                    // example, net 100 and internos 25 give a base of 125 and an alic of 20.00.
                    tributo.alic = round(impInternos / (impNeto + impInternos) * 100, 2)
                    tributo.importe = round(impInternos, 2)
                    tributos.add(tributo)
                }
            }

            // Datos del receptor
            req.feDetReq.fecaeDetRequest[0].condicionIVAReceptorId = when(cliente!!.scondicioniva!!.lowercase()) {
                "responsable inscripto" -> 1
                "monotributista" -> 6
                else -> 5
            }

            if (sTipoDoc == "NCA" || sTipoDoc == "NCB" || sTipoDoc == "NCC" || sTipoDoc == "NCM") {
                val cbteAsoc = CbteAsoc()
                cbteAsoc.ptoVta = localPOS.getIdPV()
                // Each credit note points to the invoice type with the same code as its FC
                // counterpart, on this same point of sale.
                when(sTipoDoc) {
                    "NCA" -> cbteAsoc.tipo = 1
                    "NCB" -> cbteAsoc.tipo = 6
                    "NCC" -> cbteAsoc.tipo = 11
                    "NCM" -> cbteAsoc.tipo = 51
                }
                cbteAsoc.nro = NCDocNro
                req.feDetReq.fecaeDetRequest[0].cbtesAsoc = ArrayOfCbteAsoc()
                Log.d("AFIP", req.feDetReq.fecaeDetRequest[0].cbtesAsoc.cbteAsoc.size.toString())
                req.feDetReq.fecaeDetRequest[0].cbtesAsoc.cbteAsoc.add(cbteAsoc)
            }


            if (Globales.esSAM4S()) {
                // The 90-second limit applies only on SAM4S. Expiry is handled by the
                // TimeoutCancellationException catch below.
                withTimeout(90000) { // 90 segundos expresado en milisegundos
                    val resp = WsfeComponents.wsfeManager().fecaeSolicitar(req)
                    // A null or empty CAE is turned into an exception, so it ends in the generic
                    // catch with returnCode 200 and fe_ok false.
                    if (resp.feDetResp.fecaeDetResponse[0].cae == null || resp.feDetResp.fecaeDetResponse[0].cae.length == 0) {
                        throw Exception("Error de Factura Electr\u00f3nica. AFIP no devolvi\u00f3 el CAE.")
                    }
                    venta!!.cae = resp.feDetResp.fecaeDetResponse[0].cae
                    venta!!.caefchvto = resp.feDetResp.fecaeDetResponse[0].caeFchVto
                    // The stored document number is the same last-authorized-plus-one value sent
                    // in the request, narrowed to Int.
                    venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                    fe_ok = true
                }
            } else {
                val resp = WsfeComponents.wsfeManager().fecaeSolicitar(req)

                if (resp.feDetResp.fecaeDetResponse[0].cae == null || resp.feDetResp.fecaeDetResponse[0].cae.length == 0) {
                    throw Exception("Error de Factura Electr\u00f3nica. AFIP no devolvi\u00f3 el CAE.")
                }
                venta!!.cae = resp.feDetResp.fecaeDetResponse[0].cae
                venta!!.caefchvto = resp.feDetResp.fecaeDetResponse[0].caeFchVto

                venta!!.idnumdoc = (ultimoNroAntes + 1).toInt()
                fe_ok = true
            }
        } catch (e: TimeoutCancellationException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Manejo especial para timeout SAM4S
            Log.w("VentaViewModel", "[AFIP TIMEOUT SAM4S] Timeout de 90s alcanzado en comunicación con AFIP")
            returnCode = 200
            sErrAfip = "No se pudo conectar con AFIP en tiempo razonable."
            fe_ok = false
        } catch (e: WsfeException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            sErrAfip = ""
            e.errors.forEach {
                // Only code 10015 marks the document as rejected. All other codes just add text to
                // sErrAfip.
                sErrAfip += if (it.code == 10015) {
                    documentoRechazado = true
                    "Documento rechazado. Por favor identifique el cliente con su DNI o CUIT."
                } else if (it.code == 600) {
                    "Documento rechazado. No valido el token. Revise sus credenciales, CUIT o revise si AFIP est\u00e1 ca\u00eddo."
                } else {
                    obtenerErrorAfip(it.msg)
                }
            }
            val message = e.message ?: ""
            // The exception's own message is appended only when obtenerErrorAfip maps it to
            // something different from itself.
            if (obtenerErrorAfip(message) != message) sErrAfip += message
            returnCode = 200
            fe_ok = false
        } catch (e: UnknownHostException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "No se puede conectar con AFIP. Intente mas tarde."
            fe_ok = false
        } catch (e: NoClassDefFoundError) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "Ocurri\u00f3 un error grave, no se pudo encontrar una clase necesaria."
            fe_ok = false
        } catch (e: ClassNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = "Ocurri\u00f3 un error grave, no se pudo encontrar una clase necesaria."
            fe_ok = false
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            returnCode = 200
            sErrAfip = obtenerErrorAfip(e.message ?: "")
            fe_ok = false
        }
    }


        companion object {
            // Instancia unica de VentaViewModel
            private var INSTANCE: VentaViewModel? = null

            /**
             * The application is used only on the first call. Later calls return the stored
             * instance and ignore the argument. A null argument on the first call throws from the
             * !! operator.
             */
            fun getVentaViewModel(application: Application?): VentaViewModel {
                return INSTANCE ?: synchronized(this) {
                    VentaViewModel(application!!).also {
                        INSTANCE = it
                    }
                }
            }
            /**
             * This returns the last 8 characters, or the whole string if it is shorter. For
             * example, "0001-00001234" gives "00001234".
             */
            private fun obtenerUltimos8Caracteres(cadena: String): String {
                val longitud = cadena.length
                return if (longitud <= 8) {
                    cadena
                } else {
                    cadena.substring(longitud - 8)
                }
            }
        }
}
