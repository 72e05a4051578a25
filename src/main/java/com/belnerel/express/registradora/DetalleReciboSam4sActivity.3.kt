package com.belnerel.express.registradora

import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DetalleReciboSam4sActivity : AppCompatActivity() {

    // Variables globales para almacenar datos y usarlos en los métodos privados
    private var ventaParaImprimir: Ventas? = null
    private var clienteParaImprimir: Clientes? = null

    private val localPOS = LocalPOS.getLocalPOS()
    private val numeroCaracteres = 0
    private lateinit var renglonesParaFactura: MutableList<RengVentas>

    private var sumaIVAParaFactura: SumaIVA? = null // Tu clase para desglose de IVA
    private var totalesParaFactura: Totales? = null   // Tu clase para totales generales

    // ==================== CARGA DESDE MENÚ VENTAS (ORIGINAL DUPLICADO) ====================

    /**
 * Imprime una factura completa de duplicado con encabezado, items, totales, QR y CAE
 */
    private fun imprimirFacturaCompletaDuplicado() {
        // Any exception below ends the ticket where it is: lines already sent stay printed, and
        // the user only sees the error toast.
        try {
            // ✅ USAR VARIABLES GLOBALES
            val venta = ventaParaImprimir ?: return
            val cliente = clienteParaImprimir ?: return
            // If renglonesParaFactura was never assigned, reading it throws, and the outer catch
            // reports it as a print error.
            val renglones = renglonesParaFactura

            Log.d(TAG, "Iniciando reimpresión SAM4S con orden exacto del original")

            // LOGGING DETALLADO
            Log.d(TAG, "originalDuplicado: IMPRIMIENDO DUPLICADO DESDE MENU VENTAS")
            Log.d(TAG, "originalDuplicado: ID Venta: ${venta.id}")
            Log.d(TAG, "originalDuplicado: Tipo Doc: ${venta.idtipodoc}")
            Log.d(TAG, "originalDuplicado: Fecha: ${venta.fdocumento}")
            Log.d(TAG, "originalDuplicado: Total Bruto: ${venta.rtotbruto}")
            Log.d(TAG, "originalDuplicado: Cliente: ${cliente.srazonsocial} (Cond: ${cliente.scondicioniva})")

            // Log items detallados
            renglones.forEachIndexed { index, r ->
                Log.d(TAG, "originalDuplicado: Item $index: ${r.snombre} Q:${r.rcantidad} P:${r.rpreciou} Tot:${r.rtotal} Neto:${r.rneto} IVA:${r.rporciva}")
            }

            // Log IVA breakdown
            if (sumaIVAParaFactura != null) {
                for (i in 0 until sumaIVAParaFactura!!.count) {
                    val iva = sumaIVAParaFactura!!.obtenerPorIndice(i)
                    Log.d(TAG, "originalDuplicado: IVA Breakdown: Al:${iva.alicuota} Neto:${iva.neto} IVA:${iva.iVA}")
                }
            } else {
                Log.d(TAG, "originalDuplicado: sumaIVAParaFactura IS NULL")
            }

            // ✅ 1. CONFIGURAR ESPACIADO
            configurarEspaciado()

            // ✅ 2. ENCABEZADO LOGO Y RAZÓN SOCIAL
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val printerId = prefs.getString("printer", "")
            val imp = localPOS.impresoras.firstOrNull { it.id == printerId }
            // This is true whenever the printer has BPrintLogo set, even if the bitmap failed and
            // the name was printed instead. The check below then skips the name, so it is never
            // printed twice.
            val imprimirLogoAhora: Boolean = if (imp?.BPrintLogo == true) {
                var usado = false
                val logo = localPOS.logo
                if (!logo.isNullOrEmpty()) {
                    val bitmap = localPOS.logoBitmap()
                    if (bitmap != null) {
                        imprimirBitmap(bitmap)
                        usado = true
                    }
                }
                if (!usado) {
                    val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                    imprimirLineaHibrida(nombre, Gravity.CENTER)
                }
                true
            } else false
            if (!imprimirLogoAhora) {
                val nombre = localPOS.nombreFantasia ?: localPOS.razonSocial ?: ""
                imprimirLineaHibrida(nombre, Gravity.CENTER)
            }
            if (!localPOS.razonSocial.isNullOrEmpty()) {
                imprimirLineaHibrida("Razon Social: ${localPOS.razonSocial}", Gravity.CENTER)
                imprimirDivisorHibrido()
            }

            // ✅ 3. DATOS EMPRESA
            if (!localPOS.domicilio.isNullOrEmpty()) imprimirLineaHibrida(localPOS.domicilio!!, Gravity.START)
            if (!localPOS.localidad.isNullOrEmpty()) imprimirLineaHibrida(localPOS.localidad!!, Gravity.CENTER)
            if (!localPOS.cuit.isNullOrEmpty()) imprimirLineaHibrida("CUIT: ${localPOS.cuit}")
            if (!localPOS.ingresosBrutos.isNullOrEmpty()) imprimirLineaHibrida("I.B.: ${localPOS.ingresosBrutos}")
            if (!localPOS.inicioDeActividades.isNullOrEmpty()) imprimirLineaHibrida("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")

            // ✅ 4. CONDICIÓN IVA DE LA EMPRESA
            val textoIvaEmisor = if (!localPOS.condicionIVA.isNullOrEmpty()) {
                // Both the spaced and the underscored spellings are accepted. Any unknown
                // condition prints as responsable inscripto, as does an empty one.
                when (localPOS.condicionIVA?.trim()?.uppercase()) {
                    "RESPONSABLE INSCRIPTO", "RESPONSABLE_INSCRIPTO" -> "IVA RESPONSABLE INSCRIPTO"
                    "MONOTRIBUTISTA" -> "IVA RESPONSABLE MONOTRIBUTO"
                    "EXENTO" -> "IVA EXENTO"
                    else -> "IVA RESPONSABLE INSCRIPTO"
                }
            } else "IVA RESPONSABLE INSCRIPTO"
            imprimirLineaHibrida(textoIvaEmisor)

            // ✅ 5. ENCABEZADOS, FECHA Y NRO. TICKET
            if (localPOS.encabezadoEmpresa.length > 0) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa, Gravity.CENTER)
            }
            if (localPOS.encabezadoEmpresa2.length > 0) {
                imprimirLineaHibrida(localPOS.encabezadoEmpresa2, Gravity.CENTER)
            }
            imprimirEspacioHibrido()

            // A date that fails to parse, or parses to null, throws here, and the ticket shows the
            // current time instead.
            val fechaTicket = try {
                val parsedDate = Globales.fromISO8601UTC(venta.fdocumento)
                Globales.toFechaTicket(parsedDate!!)
            } catch (e: Exception) {
                Globales.toFechaTicket(Date())
            }
            // idpvcaea wins only when it is positive, otherwise idpv is used. padStart widens but
            // never truncates: 3 becomes "0003", and 125 becomes "00000125" below.
            val puntoVtaStr = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
                venta.idpvcaea.toString().padStart(4, '0')
            } else {
                venta.idpv.toString().padStart(4, '0')
            }
            val numeroTicket = venta.idnumdoc.toString().padStart(8, '0')
            imprimirLineaHibrida("$fechaTicket     NRO.T. $puntoVtaStr-$numeroTicket")
            imprimirDivisorHibrido()

            // ✅ 6. TIPO DOCUMENTO
            val letra = obtenerLetraComprobante(venta, cliente)
            // The type is uppercased for the label lookup, but the PSP check below is
            // case-sensitive.
            val tipoCbte = obtenerTipoComprobante(venta.idtipodoc ?: "")
            // Letra del comprobante + "DUPLICADO"
            val tipoDocCompleto = when (venta.idtipodoc?.uppercase()) {
                "FCA" -> "FACTURA"
                "FCB" -> "FACTURA"
                "FCC" -> "FACTURA"
                "FCM" -> "FACTURA"
                "NCA" -> "NOTA DE CREDITO"
                "NCB" -> "NOTA DE CREDITO"
                "NCC" -> "NOTA DE CREDITO"
                "NCM" -> "NOTA DE CREDITO"
                else -> "COMPROBANTE"
            }
            // Para preventas (PSP), mostrar mensaje específico
            if (venta.idtipodoc != "PSP") {
                imprimirLineaHibrida("$tipoDocCompleto $letra - DUPLICADO ($tipoCbte)", Gravity.CENTER)
            } else {
                imprimirLineaHibrida("NO VALIDO COMO FACTURA", Gravity.CENTER)
            }
            imprimirDivisorHibrido()

            // ✅ 7. IVA RESPONSABLE
            val textoIvaCliente = when {
                // Order matters here. A and M types print inscripto whatever the client is. The B
                // consumidor-final rule must come before the generic consumidor-final one.
                venta.idtipodoc.equals("FCA", ignoreCase = true) ||
                venta.idtipodoc.equals("NCA", ignoreCase = true) ||
                venta.idtipodoc.equals("FCM", ignoreCase = true) ||
                venta.idtipodoc.equals("NCM", ignoreCase = true) ->
                    "IVA Responsable Inscripto"
                (venta.idtipodoc.equals("FCB", ignoreCase = true) || venta.idtipodoc.equals("NCB", ignoreCase = true)) &&
                        cliente.scondicioniva?.lowercase() == "consumidor final" ->
                    "IVA RI a Consumidor Final"
                cliente.scondicioniva?.lowercase() == "consumidor final" -> "A Consumidor Final"
                cliente.scondicioniva?.lowercase() == "monotributista" -> "IVA RESPONSABLE MONOTRIBUTO"
                else -> "IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}"
            }
            imprimirLineaHibrida(textoIvaCliente)
            imprimirEspacioHibrido()

            // ✅ 8. DATOS CLIENTE
            // NO mostrar datos del cliente si es CONSUMIDOR FINAL o EVENTUAL
            val esConsumidorFinal = cliente.srazonsocial.uppercase() == "CONSUMIDOR FINAL" ||
                                   cliente.srazonsocial.uppercase() == "EVENTUAL"

            if (!esConsumidorFinal) {
                imprimirLineaHibrida(cliente.srazonsocial)

                // CUIT o DNI según corresponda
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT Nro: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI Nro: ${cliente.sdocumento}")
                }

                // Condición IVA del cliente (solo si no es Consumidor Final genérico)
                when {
                    // The client block expects scondicioniva to be non-null. A null value throws
                    // here, after the name and document lines have already printed.
                    cliente.scondicioniva!!.uppercase() == "MONOTRIBUTISTA" -> {
                        if (letra == "A") {
                            imprimirLineaHibrida("Receptor del comprobante:")
                            imprimirLineaHibrida("  RESPONSABLE MONOTRIBUTO")
                        } else {
                            imprimirLineaHibrida("IVA RESPONSABLE MONOTRIBUTO")
                        }
                    }
                    // A consumidor-final condition prints no IVA line for the client.
                    cliente.scondicioniva?.uppercase() != "CONSUMIDOR FINAL" -> {
                        imprimirLineaHibrida("IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}")
                    }
                }

                // Datos adicionales del cliente
                imprimirLineaHibrida(cliente.sdomicilio ?: "")
                imprimirLineaHibrida(cliente.slocalidad ?: "")

                // Espaciado después de datos del cliente (solo si no es Consumidor Final)
                imprimirEspacioHibrido()
                imprimirDivisorHibrido()
                imprimirEspacioHibrido()
            }

            // ✅ 9. ITEMS DE LA VENTA
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirDivisorHibrido()

            // Each item takes two lines: quantity by price with its IVA rate, then the name with
            // the line total.
            for (renglon in renglonesParaFactura) {
                val cantidad = Globales.formatearDecimales(renglon.rcantidad)
                val precio = Globales.formatearDecimales(renglon.rpreciou)
                val ivaPct = Globales.formatearDecimales(renglon.rporciva)

                // Línea 1: cantidad x precio + IVA
                imprimirTextoIzquierdaDerecha("$cantidad X $precio", "($ivaPct)")

                // Línea 2: nombre del producto + total del item
                val nombreProducto = renglon.snombre ?: "Producto"
                val totalItem = renglon.rtotal
                imprimirLineaHibrida(Globales.textoMonto(nombreProducto, totalItem, numeroCaracteres))
            }
            imprimirEspacioHibrido()

            // ✅ 10. TOTALES
            // Subtotal, descuentos y promociones (solo para Factura A o M, o en Panamá)
            if (letra.uppercase() == "A" || letra.uppercase() == "M" || (localPOS.pais?.lowercase() == "panama")) {
                if (totalesParaFactura != null) {
                    val totalSinDescuentos = totalesParaFactura!!.totalNeto
                    imprimirLineaHibrida(Globales.textoMonto("SUBTOTAL SIN DESCUENTOS", totalSinDescuentos, numeroCaracteres))

                    // Descuentos tradicionales (según tipo de comprobante)
                    val totalDescuentos = totalesParaFactura!!.totalDescuentosSegunCondicion(venta.idtipodoc ?: "")
                    if (totalDescuentos > 0) {
                        // Discounts and promotions are negated so they print as deductions, for
                        // example 150.0 becomes -150.0.
                        imprimirLineaHibrida(Globales.textoMonto(getString(R.string.descuentos), totalDescuentos * -1, numeroCaracteres))
                    }

                    // Promociones
                    if (totalesParaFactura!!.totalPromociones > 0) {
                        imprimirLineaHibrida(Globales.textoMonto("PROMOCIONES", totalesParaFactura!!.totalPromociones * -1, numeroCaracteres))
                    }
                }
            }

            // NETO IVA y totales por alícuota (solo para Factura A o M, o en Panamá)
            if (letra.uppercase() == "A" || letra.uppercase() == "M" || (localPOS.pais?.lowercase() == "panama")) {
                // Entre SUBTOTAL y NETO IVA
                imprimirEspacioHibrido()

                if (sumaIVAParaFactura != null) {
                    for (i in 0 until sumaIVAParaFactura!!.count) {
                        val iva = sumaIVAParaFactura!!.obtenerPorIndice(i)
                        // Rates with zero or negative net are left off the ticket.
                        if (iva.neto > 0) {
                            if (localPOS.pais?.lowercase() == "panama") {
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Base ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("ITBMS Impuesto ${iva.alicuota}%", iva.iVA, numeroCaracteres))
                            } else {
                                imprimirLineaHibrida(Globales.textoMonto("NETO IVA ${iva.alicuota}%", iva.neto, numeroCaracteres))
                                imprimirLineaHibrida(Globales.textoMonto("IVA ${iva.alicuota}%", iva.iVA, numeroCaracteres))
                            }
                        }
                    }
                }

                // IIBB e I.INTERNO
                var totalIIBB = 0.0
                // rporcdgr is summed per line as it is. The internal tax below is multiplied by
                // quantity, so 2 units at 1.5 give 3.0.
                for (renglon in renglonesParaFactura) {
                    totalIIBB += renglon.rporcdgr
                }
                var totalInterno = 0.0
                for (renglon in renglonesParaFactura) {
                    totalInterno += renglon.rcantidad * renglon.rvalorimpinterno
                }

                // Each extra tax line prints only when its total is positive.
                if (totalIIBB > 0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("IIBB:", totalIIBB, numeroCaracteres))
                }
                if (totalInterno > 0) {
                    imprimirEspacioHibrido()
                    imprimirLineaHibrida(Globales.textoMonto("I.INTERNO:", totalInterno, numeroCaracteres))
                }
            }


            // ✅ 11. TOTAL FINAL
            val linea = "".padEnd(numeroCaracteres, '=')
            imprimirLineaHibrida(linea)
            imprimirTotal(Globales.textoMonto("TOTAL", venta.rtotbruto, numeroCaracteres))
            imprimirLineaHibrida(linea)

            // ✅ 12. INFORMACIÓN ADICIONAL
            if (letra.uppercase() == "B" && localPOS.pais?.lowercase() == "argentina") {
                imprimirLineaHibrida("REG TRANSPARENCIA FISCAL AL CONS")
                var ivaContenido = 0.0
                try {
                    // This is the 21% IVA contained in a gross total: 121.00 gives 21.00.
                    ivaContenido = (venta.rtotbruto * 0.21) / 1.21
                } catch (_: Exception) {
                    // Se mantiene el valor por defecto
                }
                imprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))
                var otrosImpuestos = 0.0
                try {
                    // Suma de impuestos internos de los renglones
                    otrosImpuestos = 0.0
                    // This sums rvalorimpinterno per line without multiplying by rcantidad.
                    for (r in renglonesParaFactura) {
                        otrosImpuestos += r.rvalorimpinterno
                    }
                } catch (_: Exception) {
                    otrosImpuestos = 0.0
                }
                imprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(otrosImpuestos))
            }

            // ✅ 13. FORMAS DE PAGO
            if (letra.uppercase() == "B" && localPOS.pais?.lowercase() == "argentina") {
                // Both branches make the same call.
                imprimirPagosDuplicado(venta.rtotbruto)
            } else {
                imprimirPagosDuplicado(venta.rtotbruto)
            }
            imprimirEspacioHibrido()

            // ✅ 14. CAJERO
            val cajeroNombre = (venta.soperadorcreacion ?: "ADMIN").uppercase()
            imprimirLineaHibrida("CAJERO: 01 - $cajeroNombre")
            imprimirEspacioHibrido()

            // ✅ 15. QR Y CAE AFIP
            if (localPOS.pais?.lowercase() == "argentina" && localPOS.ITipo == 3 && venta.idtipodoc != "PSP") {
                Log.d(TAG, "Generando QR y datos AFIP para duplicado fiscal")

                val qrFactura = QRFE()
                qrFactura.ver = 1
                // A parse failure or a null date falls back to today's date, formatted as
                // yyyy-MM-dd.
                qrFactura.fecha = try {
                    val parsedDate = Globales.fromISO8601UTC(venta.fdocumento)
                    parsedDate?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(it) }
                        ?: SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                } catch (_: Exception) {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                }
                // A CUIT that is not purely digits, for example one stored with dashes, becomes 0.
                qrFactura.cuit = localPOS.cuit?.toLongOrNull() ?: 0L
                // The fallback here is 1, not idpv as in the header number.
                qrFactura.ptoVta = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) venta.idpvcaea!! else 1
                // Only FCA, NCA and NCB have their own codes. Every other type, FCB included, maps
                // to 6.
                qrFactura.tipoCmp = when (venta.idtipodoc) {
                    "FCA" -> 1
                    "NCA" -> 3
                    "NCB" -> 8
                    else -> 6
                }
                qrFactura.nroCmp = venta.idnumdoc
                qrFactura.importe = venta.rtotbruto
                qrFactura.moneda = "PES"
                qrFactura.ctz = 1.0
                qrFactura.tipoDocRec = if (cliente.scuit.isNullOrEmpty()) 96 else 80
                // An empty but non-null scuit gives 96 above, yet yields 0 here instead of
                // sdocumento, because the elvis operator only skips nulls.
                qrFactura.nroDocRec = (cliente.scuit ?: cliente.sdocumento ?: "0").toLongOrNull() ?: 0L
                qrFactura.tipoCodAut = "E"
                // A CAE that is not numeric becomes 0.
                qrFactura.codAut = venta.cae?.toLongOrNull() ?: 0L

                // A QR failure is only logged. The CAE lines and the footer still print.
                try {
                    val qrText = qrFactura.toQRText()
                    Log.d(TAG, "QR Text generado para duplicado: $qrText")

                    // SAM4S printers receive the QR as a 350-pixel image. Other printers use
                    // imprimirQR.
                    if (Globales.esSAM4S()) {
                        Log.d(TAG, "[SAM4S QR-IMG] Imprimiendo QR AFIP como imagen en duplicado")
                        imprimirQRComoImagen(qrText, 350)
                    } else {
                        imprimirQR(qrText)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error generando QR para duplicado: ${e.message}")
                }

                imprimirLineaHibrida(" ")
                imprimirLineaHibrida("*** REFERENCIA ELECTRONICA ****", Gravity.CENTER)

                if (venta.cae?.isNotEmpty() == true) {
                    var cae = venta.cae ?: ""
                    // Only the first 20 characters of the CAE are printed.
                    if (cae.length >= 20) {
                        cae = cae.substring(0, 20)
                    }

                    // The CAE or CAEA label follows the current localPOS.modoCAEA setting, not
                    // anything stored on the sale.
                    if (!localPOS.modoCAEA) {
                        imprimirLineaHibrida("CAE Nro: $cae", Gravity.CENTER)
                    } else {
                        imprimirLineaHibrida("CAEA Nro: $cae", Gravity.CENTER)
                    }
                    imprimirLineaHibrida("Vto.:${venta.caefchvto ?: "20251007"}", Gravity.CENTER)
                } else {
                    Log.w(TAG, "Venta sin CAE - usando datos por defecto para duplicado")
                    imprimirLineaHibrida("CAE Nro: 75393279838751", Gravity.CENTER)
                    imprimirLineaHibrida("Vto.:20251007", Gravity.CENTER)
                }
            }


            // ✅ 16. MENSAJE FINAL
            imprimirPiesTicketSam4s()
            imprimirDivisorHibrido()
            imprimirLineas(1)

            Log.d(TAG, "Duplicado fiscal SAM4S con QR y datos AFIP completado exitosamente")

            // Mostrar mensaje de éxito
            runOnUiThread {
                Toast.makeText(this, getString(R.string.comprobante_reimpreso_correctamente), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error en duplicado fiscal SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(this, "Error en la reimpresión: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

}
