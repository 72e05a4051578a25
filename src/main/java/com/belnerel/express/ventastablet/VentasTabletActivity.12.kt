package com.belnerel.express.ventastablet

import android.os.RemoteException
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.iposprinter.iposprinterservice.IPosPrinterCallback
import com.iposprinter.iposprinterservice.IPosPrinterService
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.ventas.VentaViewModel

class VentasTabletActivity : AppCompatActivity() {

    private var mIPosPrinterService: IPosPrinterService? = null
    /**
     * Passed to every printer call as-is, so it may be null there.
     */
    private var callback: IPosPrinterCallback? = null
    /**
     * Must be assigned before imprimirIPosPrinter runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ventaViewModel: VentaViewModel

    // Prints the sale receipt on the built-in POS printer: header, customer data,
    // items, totals, payments, electronic reference and footer.
    suspend fun imprimirIPosPrinter() {
        val pos = LocalPOS.getLocalPOS()

        // Unknown types fall back to "A". NCP and PSP map to a blank, so later `letra == "A"`
        // checks treat them like B and C, with tax-inclusive line amounts and no net or IVA
        // breakdown.
        val letra: String = when (ventaViewModel.venta.idtipodoc) {
            "NCA" -> "A"
            "NCB" -> "B"
            "NCC" -> "C"
            "NCP" -> " "
            "FCA" -> "A"
            "FCB" -> "B"
            "FCC" -> "C"
            "PSP" -> " "
            else -> "A"
        }

        val tipoDoc: String = when (ventaViewModel.venta.idtipodoc) {
            "NCA" -> "NOTA DE CREDITO"
            "NCB" -> "NOTA DE CREDITO"
            "NCC" -> "NOTA DE CREDITO"
            "FCA", "FCB", "FCC" -> "FACTURA"
            else -> ""
        }
        val tipoCodigo: String = when (ventaViewModel.venta.idtipodoc) {
            "NCA" -> "Tipo 112"
            "NCB" -> "Tipo 113"
            "NCC" -> "Tipo 114"
            "FCA" -> "Tipo 081"
            "FCB" -> "Tipo 082"
            "FCC" -> "Tipo 111"
            else -> ""
        }

        // Exact, case-sensitive match, unlike the lowercase comparison used when printing.
        // Consumidor Final with a document uses sdocumento; otherwise scuit is used.
        val nroDoc =
            if (ventaViewModel.cliente.scondicioniva == "Consumidor Final" && ventaViewModel.cliente.sdocumento != null)
                ventaViewModel.cliente.sdocumento
            else ventaViewModel.cliente.scuit

        var vl_tot_imp_int = 0.0
        ventaViewModel.renglones.forEach {
            if (it.rvalorimpinterno > 0) vl_tot_imp_int += it.rvalorimpinterno * it.rcantidad
            if (it.rporciva > 0) vl_tot_imp_int += it.rneto * it.rporciva
            if (it.rporcdgr > 0) vl_tot_imp_int += it.rneto * it.rporcdgr
        }

        var datosQr = ""
        if (pos.iTipo == 3 && ventaViewModel.venta.idtipodoc != "PSP") {
            val tipocmp = when (ventaViewModel.venta.idtipodoc) {
                "FCA" -> 1
                "FCB" -> 6
                "FCC" -> 11
                "NCA" -> 3
                "NCB" -> 8
                "NCC" -> 13
                else -> 1
            }
            // Fixed-width reference: the comprobante code is padded to 2 digits and the point of
            // sale to 4. For example, FCB at point of sale 3 gives cuit + "06" + "0003" + cae +
            // caefchvto.
            datosQr = pos.cuit + tipocmp.toString()
                .padStart(2, '0') + ventaViewModel.obtenerPV().toString()
                .padStart(4, '0') +
                    ventaViewModel.venta.cae + ventaViewModel.venta.caefchvto
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val impId = prefs.getString("printer", "")
        var sTipo = ""
        var sPapel = ""
        var sConexion = ""
        var sBluetooth = ""
        var sUSB = ""
        // If the stored id is missing or matches no printer, sPapel stays empty and the ticket
        // uses the 32-column layout.
        val impsel = pos.impresoras.find { it.id == impId }
        if (impsel != null) {
            sTipo = impsel.sTipo
            sPapel = impsel.sPapel
            sConexion = impsel.sConexion
            sBluetooth = impsel.sBluetooth
            sUSB = impsel.sUSB
        }

        // Only RemoteException is caught and logged. Null-assertion failures and other exceptions
        // propagate to the suspend caller, possibly after part of the ticket has been sent.
        try {
            // 80mm paper gives 46 columns and any other value gives 32. All separators and
            // textoMonto lines are sized from this.
            val columnas = if (sPapel == "80mm") 46 else 32
            // Every printer call is null-safe, so with no bound service the whole ticket is
            // skipped silently and no error is raised.
            mIPosPrinterService?.printerInit(callback)
            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // The trade name is printed only when it is non-empty and differs from the legal name,
            // and in that case the legal name gets a label.
            if (pos.nombreFantasia != pos.razonSocial && pos.nombreFantasia != "") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.nombreFantasia + "\n",
                    "ST",
                    32,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Razon Social: ${pos.razonSocial}" + "\n",
                    "ST",
                    32,
                    callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.razonSocial + "\n",
                    "ST",
                    32,
                    callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            mIPosPrinterService?.printSpecifiedTypeText(pos.domicilio + "\n", "ST", 24, callback)
            mIPosPrinterService?.printSpecifiedTypeText(pos.localidad + "\n", "ST", 24, callback)
            mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                "CUIT: ${pos.cuit}" + "\n",
                "ST",
                24,
                callback
            )
            // I.B. is skipped when it is null or empty.
            if (pos.ingresosBrutos != null && pos.ingresosBrutos != "")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "I.B.: ${pos.ingresosBrutos}" + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.inicioDeActividades != null)
                if (sPapel == "80mm")
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "FECHA INICIO DE ACTIVIDAD: ${pos.inicioDeActividades}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                else
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "INICIO DE ACTIVIDAD: ${pos.inicioDeActividades}" + "\n",
                        "ST",
                        24,
                        callback
                    )
            mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            // Throws NullPointerException if condicionIVA is null, and that exception is not
            // caught below.
            mIPosPrinterService?.printSpecifiedTypeText(
                "IVA ${pos.condicionIVA!!.uppercase()}" + "\n",
                "ST",
                24,
                callback
            )

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // Optional header and footer lines print only when they are non-empty.
            if (pos.encabezadoEmpresa.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.encabezadoEmpresa + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.encabezadoEmpresa2.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.encabezadoEmpresa2 + "\n",
                    "ST",
                    24,
                    callback
                )

            // On 80mm paper the date comes from the document's own ISO-8601 UTC timestamp and
            // shares a line with the number. On narrow paper the current time is printed instead.
            // The `!!` throws if the timestamp does not parse to a non-null value.
            if (sPapel == "80mm") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.toFechaTicket(Globales.fromISO8601UTC(ventaViewModel.venta.fdocumento)!!) +
                            "        NRO.T." +
                            " ${ventaViewModel.obtenerPV().toString().padStart(4, '0')}-" +
                            ventaViewModel.venta.idnumdoc.toString().padStart(8, '0') + "\n",
                    "ST",
                    24,
                    callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "FECHA: ${Globales.toFechaTicket(Globales.now())}" + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "NRO.T. " +
                            "${ventaViewModel.obtenerPV().toString().padStart(4, '0')}-" +
                            ventaViewModel.venta.idnumdoc.toString().padStart(8, '0') + "\n",
                    "ST",
                    24,
                    callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
            // PSP prints neither the type letter nor the original/duplicate code, only the
            // not-valid-as-invoice notice.
            if (ventaViewModel.venta.idtipodoc != "PSP") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "$tipoDoc $letra" + "\n",
                    "ST",
                    32,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    if (ventaViewModel.bDuplicado) "DUPLICADO  ($tipoCodigo)\n" else "ORIGINAL  ($tipoCodigo)\n",
                    "ST", 24, callback
                )
            } else {
                mIPosPrinterService?.printSpecifiedTypeText(
                    "NO VALIDO COMO FACTURA" + "\n",
                    "ST",
                    24,
                    callback
                )
            }

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )

            mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
            // Throws if scondicioniva is null. The comparison ignores case.
            if (ventaViewModel.cliente.scondicioniva!!.lowercase() == "consumidor final")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "A Consumidor Final" + "\n",
                    "ST",
                    24,
                    callback
                )
            // The customer block is skipped, case-insensitively, for CONSUMIDOR FINAL and EVENTUAL
            // names, so no customer CUIT or address is printed for them.
            if (ventaViewModel.cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL"
                && ventaViewModel.cliente.srazonsocial.uppercase() != "EVENTUAL"
            ) {
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.srazonsocial + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "CUIT Nro: ${ventaViewModel.cliente.scuit}" + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    "IVA ${
                        ventaViewModel.cliente.scondicioniva!!.uppercase()
                    } " + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.sdomicilio + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    ventaViewModel.cliente.slocalidad + "\n",
                    "ST",
                    24,
                    callback
                )
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            mIPosPrinterService?.printSpecifiedTypeText("Cant. X Precio" + "\n", "ST", 24, callback)
            // Header widths are fixed text matched to 46 or 32 columns. Keep them in step with
            // columnas.
            if (sPapel == "80mm")
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Descripcion (IVA)               IMPORTE  " + "\n",
                    "ST",
                    24,
                    callback
                )
            else
                mIPosPrinterService?.printSpecifiedTypeText(
                    "Descripcion (IVA)     IMPORTE" + "\n",
                    "ST",
                    24,
                    callback
                )

            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '-',
                    columnas
                ) + "\n", "ST", 24, callback
            )

            //desc art
            ventaViewModel.renglones.forEach { r ->
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoIzquierdaDerecha(
                        Globales.formatearDecimales(r.rcantidad) + " X " + Globales.formatearDecimales(
                            r.rpreciou
                        ),
                        "(${Globales.formatearDecimales(r.rporciva)})",
                        columnas, 8
                    ) + "\n", "ST", 24, callback
                )


                // Type A lists each item at net price, and totals are broken down into net and
                // IVA. Every other letter shows tax-inclusive amounts.
                if (letra.uppercase() == "A")
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(r.snombre, r.rneto, columnas) + "\n", "ST", 24, callback
                    )
                else
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            r.snombre,
                            r.rtotal +
                                    r.rdescuentos * (1 + (r.rporciva + r.rporcdgr) / 100) +
                                    r.rpromociones * (1 + (r.rporciva + r.rporcdgr) / 100),
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
            }
            // Both branches print the same subtotal, discount and promotion lines. Only A adds the
            // net-without-IVA and IVA lines.
            if (letra.uppercase() == "A") {
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "SUBTOTAL SIN DESCUENTOS",
                        ventaViewModel.totales.totalNeto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                //DESCUENTOS
                if (ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) > 0) {
                    // Discounts and promotions are printed negated, and only when positive.
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "DESCUENTOS",
                            ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //PROMOCIONES
                if (ventaViewModel.totales.totalPromociones > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "PROMOCIONES",
                            ventaViewModel.totales.totalPromociones * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //TOTAL NETO SIN IVA
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "TOTAL NETO SIN IVA",
                        ventaViewModel.totales.totalNeto -
                                ventaViewModel.totales.totalPromociones -
                                ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc),
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                //IVA
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto("IVA ", ventaViewModel.totales.totalImpuestos, columnas) + "\n",
                    "ST",
                    24,
                    callback
                )
            }
            if (letra.uppercase() != "A") {
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "SUBTOTAL SIN DESCUENTOS",
                        ventaViewModel.totales.totalNeto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                if (ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "DESCUENTOS",
                            ventaViewModel.totales.totalDescuentosSegunCondicion(ventaViewModel.sTipoDoc) * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
                //PROMOCIONES
                if (ventaViewModel.totales.totalPromociones > 0) {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        Globales.textoMonto(
                            "PROMOCIONES",
                            ventaViewModel.totales.totalPromociones * -1,
                            columnas
                        ) + "\n", "ST", 24, callback
                    )
                }
            }
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '=',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            // Laid out in 24 columns at text size 32, independent of columnas and paper width.
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.textoMonto(
                    "TOTAL",
                    ventaViewModel.totales.totalFinal,
                    24
                ) + "\n", "ST", 32, callback
            )
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.repetirCaracter(
                    '=',
                    columnas
                ) + "\n", "ST", 24, callback
            )
            if (ventaViewModel.totales.totalEfectivo > 0) {
                // Prints cash tendered, not cash applied. For example, totalEfectivo 900 and
                // totalVuelto 100 print 1000.
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.textoMonto(
                        "EFECTIVO",
                        ventaViewModel.totales.totalEfectivo + ventaViewModel.totales.totalVuelto,
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            // Card payments are listed only when the card total is positive. Entries typed
            // efectivo and entries with a non-positive total are skipped, since cash is printed
            // above.
            if (ventaViewModel.sumarTotalesTarjetaEnTarjeta() > 0) {
                ventaViewModel.tarjetas.forEach { t ->
                    if (t.tipo != "efectivo" && t.totalConCoeficiente > 0)
                        mIPosPrinterService?.printSpecifiedTypeText(
                            Globales.textoMonto(
                                t.nombre,
                                t.totalConCoeficiente,
                                columnas
                            ) + "\n", "ST", 24, callback
                        )
                }
            }

            // Printed unconditionally, so a zero change amount still appears.
            mIPosPrinterService?.printSpecifiedTypeText(
                Globales.textoMonto("SU VUELTO", ventaViewModel.totales.totalVuelto, columnas) + "\n",
                "ST", 24, callback
            )

            mIPosPrinterService?.printSpecifiedTypeText("\n", "ST", 24, callback)

            mIPosPrinterService?.printSpecifiedTypeText("\n", "ST", 24, callback)
            // Same condition as the datosQr setup. Only iTipo 3 outside PSP gets the QR code and
            // the electronic reference.
            if (pos.iTipo == 3 && ventaViewModel.venta.idtipodoc != "PSP") {
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)
                // Requires datosQr to hold at least 20 characters, or substring throws
                // StringIndexOutOfBoundsException, which the RemoteException handler below does
                // not catch. It is built under the same iTipo == 3 and non-PSP condition, so it is
                // never empty here.
                val vl_cae = datosQr.substring(0, 20)

                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                // The QR content comes from qrfe, not datosQr. If qrfe is null, null is passed to
                // the printer.
                mIPosPrinterService?.printQRCode(ventaViewModel.qrfe?.toQRText(), 10, 1, callback)
                mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
                mIPosPrinterService?.printSpecifiedTypeText("   " + "\n", "ST", 24, callback)

                mIPosPrinterService?.setPrinterPrintAlignment(1, callback)
                // The CAE/CAEA distinction is made only on narrow paper. The 80mm layout always
                // labels the number C.A.E.
                if (sPapel == "80mm") {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "*** REFERENCIA ELECTRONICA DEL COMPROBANTE ****" + "\n",
                        "ST",
                        24,
                        callback
                    )
                    mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "C.A.E.Nro.: $vl_cae   " +
                                "Vto.${ventaViewModel.venta.caefchvto}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                } else {
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "*** REFERENCIA ELECTRONICA ****" + "\n",
                        "ST",
                        24,
                        callback
                    )
                    mIPosPrinterService?.setPrinterPrintAlignment(0, callback)
                    if (!LocalPOS.getLocalPOS().modoCAEA)
                        mIPosPrinterService?.printSpecifiedTypeText(
                            "CAE Nro: $vl_cae" + "\n",
                            "ST",
                            24,
                            callback
                        )
                    else
                        mIPosPrinterService?.printSpecifiedTypeText(
                            "CAEA Nro: $vl_cae" + "\n",
                            "ST",
                            24,
                            callback
                        )
                    mIPosPrinterService?.printSpecifiedTypeText(
                        "Vto.:" +
                                "${ventaViewModel.venta.caefchvto}" + "\n",
                        "ST",
                        24,
                        callback
                    )
                }
                mIPosPrinterService?.printSpecifiedTypeText(
                    Globales.repetirCaracter(
                        '-',
                        columnas
                    ) + "\n", "ST", 24, callback
                )
            }
            if (pos.pieEmpresa.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.pieEmpresa2.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa2 + "\n",
                    "ST",
                    24,
                    callback
                )
            if (pos.pieEmpresa3.length > 0)
                mIPosPrinterService?.printSpecifiedTypeText(
                    pos.pieEmpresa3 + "\n",
                    "ST",
                    24,
                    callback
                )
            // Issued after every text and QR call, so it must stay last in the sequence.
            mIPosPrinterService?.printerPerformPrint(160, callback)
        } catch (e: RemoteException) {
            Log.e("LOGEXPRESS", e.message ?: "")
            e.printStackTrace()
        }


    }



}
