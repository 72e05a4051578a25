package com.belnerel.express.ventas

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.consumidor_final
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.hasar.CondicionesIVA
import com.belnerel.express.hasar.ImpresoraFiscal
import com.belnerel.express.hasar.ModosDeDisplay
import com.belnerel.express.hasar.ModosDeImpuestosInternos
import com.belnerel.express.hasar.ModosDeMonto
import com.belnerel.express.hasar.ModosDePago
import com.belnerel.express.hasar.ModosDePrecio
import com.belnerel.express.hasar.TiposComprobante
import com.belnerel.express.hasar.TiposDeAjustes
import com.belnerel.express.hasar.TiposDeDocumentoCliente
import com.belnerel.express.hasar.TiposDeResponsabilidadesCliente
import com.belnerel.express.hasar.TiposPago
import com.belnerel.express.impresoras.Impresoras
import com.belnerel.express.responsable_inscripto
import com.belnerel.express.ventastablet.Tarjetas
import kotlin.math.abs

class VentaViewModel {
    private lateinit var sTipoDeComprobante: String
    private lateinit var sLetra: String
    private var venta: Ventas? = Ventas()
    private val tarjetas: MutableList<Tarjetas> = mutableListOf()
    private val renglones: MutableList<RengVentas> = mutableListOf()
    private val totales = Totales()
    private var cliente = Clientes()
    private val localPOS = LocalPOS.getLocalPOS()
    private var rIIBB = 0.0
    private var rImpInterno = 0.0
    private var mapIVA = SumaIVA()
    private var errorImpresora: String? = null
    private var faltaImprimirImpresora: String? = null
    private var sTipoDoc: String? = null
    private var faltaImprimir = false
    private var bDuplicado = false
    private var urlCUFE = ""
    private var urlCUFEAlternative = ""
    private var CUFE = ""
    private var qrfe: QRFE? = null
    private var dProtAut = ""
    private var nc = false
    private var dFechaProc: String? = null
    private var sBarCodeCAE = ""

    /**
     * Prints the current venta on the printer chosen in preferences. Returns 0 on success, on
     * deferral or when no branch matches. Returns 300 on any exception, with the message kept in
     * errorImpresora.
     */
    fun imprimirNormal(context: Context): Int {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Footers are read again on every print, so preference changes apply to the next ticket. A
        // missing key gives "".
        LocalPOS.getLocalPOS().pieEmpresa = sharedPreferences.getString("pie1", "")!!
        LocalPOS.getLocalPOS().pieEmpresa2 = sharedPreferences.getString("pie2", "")!!
        LocalPOS.getLocalPOS().pieEmpresa3 = sharedPreferences.getString("pie3", "")!!

        // "A" is the fallback for any type not listed. NCP and PSP get a blank letter.
        sLetra = "A"

        // venta must be non-null here: this dereference sits outside the try block, so a null
        // throws to the caller instead of returning 300.
        when (venta!!.idtipodoc) {
            "FCM" -> sLetra = "M"
            "FCA" -> sLetra = "A"
            "FCB" -> sLetra = "B"
            "FCC" -> sLetra = "C"
            "NCA" -> sLetra = "A"
            "NCM" -> sLetra = "M"
            "NCB" -> sLetra = "B"
            "NCC" -> sLetra = "C"
            "NCP" -> sLetra = " "
            "PSP" -> sLetra = " "
        }

        // Stays empty for NCP, PSP and any unlisted type.
        sTipoDeComprobante = ""

        when (venta!!.idtipodoc) {
            "FCM" -> sTipoDeComprobante = "Tipo 51"
            "FCA" -> sTipoDeComprobante = "Tipo 1"
            "FCB" -> sTipoDeComprobante = "Tipo 6"
            "FCC" -> sTipoDeComprobante = "Tipo 11"
            "NCM" -> sTipoDeComprobante = "Tipo 53"
            "NCA" -> sTipoDeComprobante = "Tipo 3"
            "NCB" -> sTipoDeComprobante = "Tipo 8"
            "NCC" -> sTipoDeComprobante = "Tipo 13"
        }

        if (cliente.scondicioniva!!.lowercase() == consumidor_final && cliente.sdocumento != null) {
            cliente.sdocumento
        } else {
            cliente.scuit
        }

        // Reset on every call so a barcode from an earlier print is not reused when the condition
        // below fails.
        sBarCodeCAE = ""

        // Must run before the loop, which calls sumarImpuestos once per line to fill rIIBB,
        // rImpInterno and mapIVA for printing.
        inicializarImpuestos()

        for (renglon in renglones) {
            sumarImpuestos(renglon)
        }

        // Código de barras: CUIT + tipo de comprobante + punto de venta + CAE + vencimiento del CAE
        if (localPOS.iTipo == 3 && venta!!.idtipodoc != "PSP") {
            // Unlisted types fall back to 1.
            val iTipoComprobanteCAE =
                when (venta!!.idtipodoc) {
                    "FCA" -> 1
                    "FCB" -> 6
                    "FCC" -> 11
                    "FCM" -> 51
                    "NCA" -> 3
                    "NCB" -> 8
                    "NCC" -> 13
                    "NCM" -> 53
                    else -> 1
                }
            // The type is padded to 2 digits and the point of sale to 4. For example, FCB at point
            // of sale 3 gives cuit + "06" + "0003" + cae + caefchvto.
            sBarCodeCAE =
                localPOS.cuit + iTipoComprobanteCAE.toString().padStart(2, '0') + obtenerPV().toString()
                    .padStart(4, '0') + venta!!.cae + venta!!.caefchvto
        }

        val sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(context)
        // The printer is looked up by the id stored under "printer". With no match, impresora is
        // null and the defaults below apply.
        val impresora = localPOS.impresoras.find { it.id == sharedPreferences1.getString("printer", "") }

        val sNombre: String
        val sTipo: String
        val sPapel: String
        val sConexion: String
        val sBluetooth: String
        val susb: String
        val swifi: String
        val sClave: String?
        val bPrintLogo: Boolean
        val bAbrirCajonDeDinero: Boolean
        val bEspaciosEnBlancoAlFinal: Boolean
        val cantidadEspaciosEnBlancoAlFinal: Int
        val bUseImageQR: Boolean
        val lineFeed: String?

        if (impresora!=null) {
            sNombre = impresora.sNombre
            sTipo = impresora.sTipo
            sPapel = impresora.sPapel
            sConexion = impresora.sConexion
            sBluetooth = impresora.sBluetooth
            susb = impresora.sUSB
            swifi = impresora.sWIFI
            sClave = impresora.sClave
            lineFeed = if(impresora.bOmitLineFeed) "" else "\n"
            bPrintLogo = impresora.bPrintLogo
            bAbrirCajonDeDinero = impresora.bAbrirCajonDeDinero
            bEspaciosEnBlancoAlFinal = impresora.bEspaciosEnBlancoAlFinal
            cantidadEspaciosEnBlancoAlFinal = impresora.cantidadEspaciosEnBlancoAlFinal
            bUseImageQR = impresora.bUseImageQR
        } else {
            sTipo = ""
            sClave = ""
            sPapel = ""
            sConexion = ""
            sBluetooth = ""
            susb = ""
            swifi = ""
            lineFeed = "\n"
            bUseImageQR = false
            bPrintLogo = false
            sNombre = ""
            bAbrirCajonDeDinero = false
            bEspaciosEnBlancoAlFinal = false
            // With these defaults sTipo is "", so no branch below matches and the method returns 0
            // without printing.
            cantidadEspaciosEnBlancoAlFinal = 40
        }

        Log.d("VENTA", sTipo)
        Log.d("VENTA", sPapel)
        Log.d("VENTA", sConexion)
        Log.d("VENTA", sBluetooth)
        Log.d("VENTA", susb)
        Log.d("VENTA", swifi)

        var result = 0

        try {
                // The SAM4S check wins over the configured printer type. The job is only marked as
                // pending and 0 is returned before anything is printed.
                if (Globales.esSAM4S()) {
                    faltaImprimir = true
                    faltaImprimirImpresora = "sam4s"
                    Log.e("Impresion", "OK 1")
                    return 0
                }


            else if (sTipo == "interna") {
                result = imprimirClover(context)

            } else if (sTipo == "mppoint") {
                result = imprimirMPPoint(context)

            } else if (sTipo == "iposprinter" ||
                sTipo == "posprinterdriver") {
                // These printer types are not printed here. The job is flagged as pending for
                // later printing and counts as success.
                faltaImprimir = true
                faltaImprimirImpresora = sTipo
                Log.e("Impresion", "OK 1")
                result = 0

            } else if (sTipo == "hasar2dagen" && LocalPOS.getLocalPOS().iTipo == 2) {
                if (sConexion == "wifi") {
                    // IP is shared state on ImpresoraFiscal. It is only set for wifi, so other
                    // connections keep whatever value was set before.
                    ImpresoraFiscal.IP = swifi
                }
                if (localPOS.abrirCajonDinero) {
                    // The drawer is opened before the document, driven by the localPOS flag rather
                    // than the printer's bAbrirCajonDeDinero.
                    ImpresoraFiscal.abrirCajonDinero()
                }
                val tipoDocumentoInicial: TiposDeDocumentoCliente = TiposDeDocumentoCliente.TipoNinguno
                val responsabilidadInicial: TiposDeResponsabilidadesCliente =
                    TiposDeResponsabilidadesCliente.NoCategorizado
                var responsabilidad: TiposDeResponsabilidadesCliente = responsabilidadInicial
                var comprobante: TiposComprobante = TiposComprobante.TiqueFacturaA
                // PSP, NCP and any unlisted type cannot be printed fiscally and end up returning
                // 300.
                when (venta!!.idtipodoc) {
                    "FCA" -> comprobante = TiposComprobante.TiqueFacturaA
                    "FCM" -> comprobante = TiposComprobante.TiqueFacturaM
                    "FCB" -> comprobante = TiposComprobante.TiqueFacturaB
                    "FCC" -> comprobante = TiposComprobante.TiqueFacturaC
                    "NCA" -> comprobante = TiposComprobante.TiqueFacturaA
                    "NCB" -> comprobante = TiposComprobante.TiqueFacturaB
                    "NCC" -> comprobante = TiposComprobante.TiqueFacturaC
                    "NCM" -> comprobante = TiposComprobante.TiqueFacturaM
                    else -> {
                        throw Exception("Error Ticket Fiscal: No se establecio el tipo de comprobante")
                    }
                }
                // Matching is done in lowercase. An unmatched condition keeps NoCategorizado and
                // is rejected just below.
                when (cliente.scondicioniva!!.lowercase()) {
                    responsable_inscripto -> responsabilidad =
                        TiposDeResponsabilidadesCliente.ResponsableInscripto

                    "responsable no inscripto" -> responsabilidad =
                        TiposDeResponsabilidadesCliente.NoResponsable

                    "no inscripto" -> responsabilidad = TiposDeResponsabilidadesCliente.NoResponsable
                    "exento" -> responsabilidad = TiposDeResponsabilidadesCliente.ResponsableExento
                    "monotributista" -> responsabilidad = TiposDeResponsabilidadesCliente.Monotributo
                    consumidor_final -> responsabilidad =
                        TiposDeResponsabilidadesCliente.ConsumidorFinal
                }
                if (responsabilidad == TiposDeResponsabilidadesCliente.NoCategorizado) {
                    throw Exception("Error Ticket Fiscal: No se establecio el tipo de cliente")
                }

                var sdocumento: String
                var tipoDocumento: TiposDeDocumentoCliente
                // A DNI is sent only for consumidor final with a non-empty document. Otherwise the
                // cleaned CUIT is sent, which requires scuit to be non-null.
                if (responsabilidad ==
                    TiposDeResponsabilidadesCliente.ConsumidorFinal &&
                    !cliente.sdocumento.isNullOrEmpty() &&
                    cliente.sdocumento!!.isNotEmpty()
                ) {
                    sdocumento = cliente.sdocumento!!
                    tipoDocumento = TiposDeDocumentoCliente.TipoDNI
                } else {
                    sdocumento = Globales.cuitLimpio(cliente.scuit!!)
                    tipoDocumento = TiposDeDocumentoCliente.TipoCUIT
                }
                // A status error only aborts when the printer answered. With no answer, the flow
                // goes on and the later calls report it.
                val eif = ImpresoraFiscal.consultarEstado()

                if (eif.estaAsignado) {
                    if (!eif.resumenDeEstado.sinError) {
                        throw Exception("Hay conexión con la impresora fiscal. Pero hay un error:" + eif.resumenDeEstado.logError())
                    }
                }
                // Client data must be loaded before the document is opened at abrirDocumentoIF.
                val cdcif = ImpresoraFiscal.cargarDatosCliente(
                    cliente.srazonsocial,
                    sdocumento,
                    responsabilidad,
                    tipoDocumento,
                    cliente.sdomicilio ?: "",
                    cliente.slocalidad ?: "",
                    ""
                )
                if (!cdcif.estaAsignado ||
                    !cdcif.resumenDeEstado.sinError ||
                    cdcif.estadoFiscal.joinToString().contains("ErrorEjecucion")
                ) {
                    Log.d("IFHASAR", cdcif.estaAsignado.toString())
                    Log.d("IFHASAR", cdcif.resumenDeEstado.logError())
                    Log.d("IFHASAR", cdcif.estadoFiscal.asString)
                    throw Exception("No se pudieron establecer los datos del Cliente en la impresora fiscal.")
                }

                // A credit note is chosen by the nc flag, not by idtipodoc: NC types were mapped
                // to TiqueFactura above and only become NotaDeCredito here. Any other comprobante
                // falls back to NotaDeCreditoA.
                if (nc) {
                    when (comprobante) {
                        TiposComprobante.TiqueFacturaA -> comprobante =
                            TiposComprobante.NotaDeCreditoA

                        TiposComprobante.TiqueFacturaB -> comprobante =
                            TiposComprobante.NotaDeCreditoB

                        TiposComprobante.TiqueFacturaC -> comprobante =
                            TiposComprobante.NotaDeCreditoC

                        TiposComprobante.TiqueFacturaM -> comprobante =
                            TiposComprobante.NotaDeCreditoM
                        else -> comprobante = TiposComprobante.NotaDeCreditoA
                    }
                }
                // Every failure reason found is appended to message, so the exception reports all
                // of them together.
                var adif = ImpresoraFiscal.abrirDocumentoIF(comprobante)
                var message = ""
                if (adif.estaAsignado) {
                    if (!adif.resumenDeEstado.sinError) {
                        message += " Impresora: " + adif.resumenDeEstado.logError() + "."
                    }
                    if (adif.estadoFiscal.joinToString().contains("ErrorEjecucion")) {
                        message += " Error de ejecución."
                    }
                } else {
                    message = " No hay respuesta de la impresora."
                }
                if (message.isNotEmpty()) {
                    throw Exception("No se pudo abrir el documento " + comprobante.name + " en la impresora fiscal." +
                            message +
                            "\n Verifique que se haya realizado el Cierre Z del dia anterior. Verifique que esté configurado en BelneRel y en la Impresora Fiscal el tipo de responsabilidad frente al IVA y que coincidan."
                    )
                }
                // The number assigned by the fiscal printer replaces idnumdoc on the venta.
                venta!!.idnumdoc = adif.numeroComprobante

                var totalDescuento = 0.0
                for (renglon in renglones) {
                    val descripcion = renglon.snombre!!

                    if (descripcion.isEmpty()) {
                        throw Exception("No se puede imprimir comprobante. Producto sin nombre")
                    }
                    val impinterno = renglon.rvalorimpinterno
                    val cantidad = renglon.rcantidad
                    val precio = abs(renglon.rtotal)
                    val descuento = renglon.rdescuentos
                    val promocion = renglon.rpromociones
                    var condicionIVA = CondicionesIVA.NoGravado
                    // A line with rporciva <= 0 is sent as NoGravado, but a 21.0 rate is still
                    // passed, because the call always takes a percentage.
                    val porcIVA = if (renglon.rporciva > 0) {
                        condicionIVA = CondicionesIVA.Gravado
                        renglon.rporciva
                    } else {
                        21.0
                    }

                    // Guards the division below. For example, rneto 300 with cantidad 3 is sent as
                    // a unit price of 100.
                    if (cantidad == 0.0) {
                        throw Exception("La cantidad no puede ser 0")
                    }
                    val eiff = ImpresoraFiscal.imprimirItem(
                        descripcion,
                        cantidad,
                        renglon.rneto / cantidad,
                        condicionIVA,
                        porcIVA,
                        ModosDeMonto.ModoSumaMonto,
                        ModosDeImpuestosInternos.IIFijoMonto,
                        impinterno,
                        ModosDeDisplay.DisplayNo,
                        ModosDePrecio.ModoPrecioBase,
                        1,
                        "001"
                    )
                    if (!eiff.estaAsignado ||
                        !eiff.resumenDeEstado.sinError ||
                        eiff.estadoFiscal.joinToString().contains("ErrorEjecucion")
                    ) {
                        throw Exception("No se pudieron establecer los datos del Cliente en la impresora fiscal.")
                    }
                    if (promocion > 0) {
                        var dpromocion = renglon.rpromociones
                        val cpromocion = renglon.leyendaticket
                        if (!renglon.bpromocionconimpuestos && !arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name)
                        ) {
                            dpromocion = renglon.rpromociones
                        }
                        // Las promociones con impuestos incluidos se informan sin IVA ni DGR
                        if (renglon.bpromocionconimpuestos && arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name)
                        ) {
                            // A promotion with taxes included is reported net of IVA and DGR. For
                            // example, rpromociones 121 with rporciva 21 and rporcdgr 0 gives 121
                            // / 1.21 = 100.
                            dpromocion = renglon.rpromociones / (1 + ((renglon.rporciva + renglon.rporcdgr) / 100))
                        }
                        // The amount is net of taxes whenever bpromocionconimpuestos is set. For A
                        // and M comprobantes it comes through dpromocion; for the rest it is
                        // computed inline. Otherwise rpromociones is passed unchanged.
                        ImpresoraFiscal.imprimirDescuentoItem(
                            cpromocion,
                            if (renglon.bpromocionconimpuestos && !arrayOf(
                                    "TiqueFacturaA",
                                    "FacturaA",
                                    "TiqueFacturaM",
                                    "FacturaM"
                                ).contains(comprobante.name)
                            )
                                renglon.rpromociones / (1 + ((renglon.rporciva + renglon.rporcdgr) / 100))
                            else
                                dpromocion,
                            ModosDeDisplay.DisplaySi,
                            ModosDePrecio.ModoPrecioBase
                        ).let {
                            if (!it.estaAsignado ||
                                !it.resumenDeEstado.sinError ||
                                it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                            ) {
                                throw Exception("No se puede imprimir comprobante. Error en Promocion: " + cpromocion)
                            }
                        }
                    }
                    // Line discounts are not printed per item. They are summed and sent once,
                    // after all items, as a single general bonification.
                    if (renglon.rdescuentos != 0.0) {
                        totalDescuento += if (arrayOf(
                                "TiqueFacturaA",
                                "FacturaA",
                                "TiqueFacturaM",
                                "FacturaM"
                            ).contains(comprobante.name))
                                renglon.rdescuentos
                            else
                                renglon.rdescuentos
                    }
                }
                if (totalDescuento != 0.0) {
                    ImpresoraFiscal.imprimirAjuste(
                        "Descuentos",
                        totalDescuento,
                        ModosDeDisplay.DisplayNo,
                        ModosDePrecio.ModoPrecioBase,
                        "001",
                        TiposDeAjustes.BonificacionGeneral
                    ).let {
                        if (!it.estaAsignado ||
                            !it.resumenDeEstado.sinError ||
                            it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                        ) {
                            throw Exception("No se puede imprimir comprobante. Error en Descuentos.")
                        }
                    }
                }
                // Credit notes get no payment line. Invoices are always paid as one cash payment
                // for totales.totalFinal, whatever tarjetas holds.
                if (!nc) {
                    var medioDePago = "EFECTIVO"
                    var eImp = TiposPago.Efectivo

                    ImpresoraFiscal.imprimirPago(
                        medioDePago,
                        totales.totalFinal,
                        ModosDePago.Pagar,
                        ModosDeDisplay.DisplaySi,
                        "",
                        eImp
                    ).let {
                        if (!it.estaAsignado ||
                            !it.resumenDeEstado.sinError ||
                            it.estadoFiscal.joinToString().contains("ErrorEjecucion")
                        ) {
                            throw Exception("No se puede imprimir comprobante. Error en medio de pago " + medioDePago + ".")
                        }
                    }
                }
                val cdif = ImpresoraFiscal.cerrarDocumento()
                if (!cdif.estaAsignado ||
                    !cdif.resumenDeEstado.sinError ||
                    cdif.estadoFiscal.joinToString().contains("ErrorEjecucion")
                ) {
                    throw Exception("No se pudo cerrar el documento.")
                }

                result = 0
            }

            // This is not part of the else-if chain above. It is tested on its own after that
            // chain finishes.
            if (sTipo == "generica1" && LocalPOS.getLocalPOS().iTipo == 1) {
                // 80mm paper gets 42 characters per line; any other width gets 32.
                val numeroCaracteres = if (sPapel == "80mm") 42 else 32

                val impresoras = Impresoras()
                impresoras.connected = false

                impresoras.context = context
                impresoras.sImpresora = sTipo
                impresoras.sConexionImpresora = sConexion
                impresoras.lineFeed = lineFeed
                impresoras.imageQR = bUseImageQR
                impresoras.sAnchoImpresion = sPapel
                impresoras.numeroCaracteres = numeroCaracteres
                impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                impresoras.printLogo = bPrintLogo

                impresoras.imprimirComprobantePSP(cliente, renglones, totales, venta!!)

                // The job is also saved as a JSON file and the spooler is started. For example,
                // FCB at point of sale 3, number 45, is labelled "FCB-0003-00000045".
                impresoras.saveJSONToFile(
                    "impresion_" + Globales.nowString(),
                    context.getString(R.string.comprobante),
                    sNombre,
                    venta!!.idtipodoc + "-" + obtenerPV().toString().padStart(4, '0') + "-" + venta!!.idnumdoc.toString().padStart(8, '0')
                )
                Globales.checkAndStartSpoolerService(context)

            }

            if (sTipo == "generica1" && LocalPOS.getLocalPOS().iTipo == 3) {
                val numeroCaracteres = if (sPapel == "80mm") 42 else 32

                // USB on this path is not printed here. It is left pending like the other deferred
                // types.
                if (sConexion == "usb") {
                    faltaImprimir = true
                    faltaImprimirImpresora = sTipo
                    result = 0
                    Log.e("Impresion", "OK 1")
                } else {
                    val impresoras = Impresoras()
                    impresoras.connected = false

                    impresoras.context = context
                    impresoras.sImpresora = sTipo
                    impresoras.sConexionImpresora = sConexion
                    impresoras.lineFeed = lineFeed
                    impresoras.imageQR = bUseImageQR
                    impresoras.sAnchoImpresion = sPapel
                    impresoras.numeroCaracteres = numeroCaracteres
                    impresoras.abrirCajonDeDinero = bAbrirCajonDeDinero
                    impresoras.espaciosEnBlancoAlFinal = bEspaciosEnBlancoAlFinal
                    impresoras.cantidadEspaciosEnBlancoAlFinal = cantidadEspaciosEnBlancoAlFinal
                    impresoras.printLogo = bPrintLogo

                    impresoras.imprimirFactura(
                        CUFE,
                        urlCUFE,
                        urlCUFEAlternative,
                        qrfe,
                        dProtAut,
                        dFechaProc,
                        sBarCodeCAE,
                        venta,
                        sLetra,
                        bDuplicado,
                        sTipoDeComprobante,
                        cliente,
                        renglones,
                        totales,
                        sTipoDoc,
                        rIIBB,
                        rImpInterno,
                        tarjetas,
                        mapIVA
                    )

                    impresoras.saveJSONToFile(
                        "impresion_" + Globales.nowString(),
                        context.getString(R.string.factura),
                        sNombre,
                        venta!!.idtipodoc + "-" + obtenerPV().toString().padStart(4, '0') + "-" + venta!!.idnumdoc.toString().padStart(8, '0')
                    )
                    Globales.checkAndStartSpoolerService(context)

                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Error al Imprimir",e.message ?: "")
            errorImpresora = e.message ?: ""
            // Any failure in the try block ends up here. An exception without a message leaves
            // errorImpresora as "".
            result = 300
        }

        return result
    }

}
