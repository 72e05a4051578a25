package com.belnerel.express

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.util.Log
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.PutObjectRequest
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.facturaelectronica.QRFE
import com.belnerel.express.ventas.SumaIVA
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.glxn.qrgen.android.QRCode

object Globales {
    /**
     * Builds a one-page invoice PDF for sale idVenta and saves it. With mandarQR false it then
     * shares or emails the file; with mandarQR true it uploads the file and shows a QR link.
     */
    suspend fun generateAndSharePDF(
        context: Activity,
        idVenta: String,
        mandarQR: Boolean
    ) {
        try {
            Log.d("MAIL", "idVenta " + idVenta)
            Log.d("MAIL", "mandarQR " + mandarQR)

            val daoVentas = ExpressRoomDatabase.getDatabase(context)!!.ventasDao()
            val daoClientes = ExpressRoomDatabase.getDatabase(context)!!.clientesDao()
            val daoProductos = ExpressRoomDatabase.getDatabase(context)!!.productosDao()
            var venta = daoVentas.traerVenta(idVenta)
            var items_ventas = daoVentas.traerVentasItems(idVenta)
            var cliente = daoClientes.traerCliente(venta.idcliente)

            LocalPOS.getLocalPOS()
            // A sale whose client is not found falls back to the generic client configured in
            // LocalPOS; the reads below stay null-safe regardless.
            if (cliente == null) {
                cliente = daoClientes.traerClientePorCodigo(
                    LocalPOS.getLocalPOS().getIdClienteGenerico().toString()
                )
            }

            // Crear el documento PDF
            val document = PdfDocument()
            // Everything below goes on this single 590 × 840 page; no further page is started.
            val pageInfo = PdfDocument.PageInfo.Builder(590,  840, 1).create() // A4: 595 x 842 pt
            val page = document.startPage(pageInfo)
            val canvas = page.canvas

            // Configurar fuente monoespaciada
            val paint = Paint()
            val paintbold = Paint()
            val paintgranbold = Paint()
            val paintfeo = Paint()
            val paintbord = Paint()
            val typeface = Typeface.createFromAsset(context.assets, "fonts/mono.ttf")
            paint.typeface = typeface
            paintbold.typeface = typeface
            paintgranbold.typeface = typeface
            paintfeo.typeface = typeface
            paintbord.typeface = typeface


            // Unknown document codes fall back to "A", which also turns on the subtotal, tax and
            // discount boxes and the per-tax summary line below.
            var letraTipo=""
            when(venta.idtipodoc){
                "FCA" -> {  letraTipo = "A"}
                "FCB" -> {  letraTipo = "B"}
                "FCC" -> {  letraTipo = "C"}
                "FCM" -> {  letraTipo = "M"}
                "NCA" -> {  letraTipo = "A"}
                "NCB" -> {  letraTipo = "B"}
                "NCC" -> {  letraTipo = "C"}
                "NCM" -> {  letraTipo = "M"}
                "NCP" -> {  letraTipo = " "}
                "PSP" -> {  letraTipo = " "}
                else ->{
                    letraTipo="A"
                }
            }

            paint.textSize = 12f
            paintfeo.textSize = 9f
            paintbold.textSize = paint.textSize
            paintbord.textSize = paintfeo.textSize
            paintbold.isFakeBoldText = true

            paintgranbold.textSize = paint.textSize * 2  // Tamaño mayor
            paintgranbold.isFakeBoldText = true
            // White bold text at twice the size, drawn over the rectangle filled with the default
            // black paint, so the letter shows white inside a dark box.
            paintgranbold.color = android.graphics.Color.WHITE


            // Agregar título y encabezado
            val pageWidth = pageInfo.pageWidth

            // 295 on the 590-wide page; the right header column and the right client column start
            // here.
            val centerX = pageWidth / 2f

            val margin = 10f
            val posX = 0
            // Each row draws its baseline at yPosition plus the text size, then advances by that
            // size, so yPosition always marks the top of the next row.
            var yPosition = margin.toFloat()

            // Primera línea
            var fantasia = ""
            if (LocalPOS.getLocalPOS().getNombreFantasia() != null) {
                fantasia = LocalPOS.getLocalPOS().getNombreFantasia()
            } else {
                if (LocalPOS.getLocalPOS().getRazonSocial() == null) {
                    fantasia = "EMPRESA"
                } else {
                    fantasia = LocalPOS.getLocalPOS().getRazonSocial()
                }
            }

            canvas.drawText(fantasia, margin.toFloat(), yPosition + paintbold.textSize, paintbold);  // Usar paintbold
            yPosition += paintbold.textSize  // Avanzar yPosition después de cada línea

            // Segunda línea
            canvas.drawText(
                LocalPOS.getLocalPOS().getRazonSocial() ?: "EMPRESA",
                margin.toFloat(),
                yPosition + paintbold.textSize,
                paintbold  // Usar paintbold
            );  // Usar paintbold
            yPosition += paintbold.textSize  // Avanzar yPosition

            // Tercera línea
            canvas.drawText(
                LocalPOS.getLocalPOS().getDomicilio() ?: "DOMICILIO",
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            // Rows drawn with the 9-pt paintfeo still advance by 12, the size of paint.
            yPosition += paint.textSize  // Avanzar yPosition

            // Cuarta línea
            canvas.drawText(
                LocalPOS.getLocalPOS().getCondicionIVA() ?: "CONDICION IVA",
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            yPosition += paint.textSize  // Avanzar yPosition

            // Quinta línea
            canvas.drawText(
                "CUIT: " + LocalPOS.getLocalPOS().getCuit(),
                margin.toFloat(),
                yPosition + paint.textSize,
                paintfeo  // Usar paintfeo
            );  // Usar paintfeo
            yPosition += paint.textSize  // Avanzar yPosition

            // La columna derecha del encabezado vuelve a empezar arriba
            yPosition = margin

            canvas.drawText(
                "Factura",
                centerX,
                yPosition + paintbold.textSize,  // Usar yPosition
                paintbold  // Usar paintbold
            )

            // A null or zero idpvcaea prints the number under idpv; otherwise under idpvcaea. For
            // example, point 3 and number 125 give "Nº 0003-00000125".
            if (venta.idpvcaea == null || venta.idpvcaea == 0 || venta.idpvcaea == null  ) {
                canvas.drawText(
                    "Nº " + venta.idpv.toString()
                        .padStart(4, '0') + "-" + venta.idnumdoc.toString()
                        .padStart(8, '0'),
                    centerX,
                    yPosition + paintbold.textSize * 2,  // Usar yPosition
                    paintbold  // Usar paintbold
                );
            } else {
                canvas.drawText(
                    "Nº " + venta.idpvcaea.toString()
                        .padStart(4, '0') + "-" + venta.idnumdoc.toString()
                        .padStart(8, '0'),
                    centerX,
                    yPosition + paintbold.textSize * 2,  // Usar yPosition
                    paintbold  // Usar paintbold
                );
            }




            // Skips the title and number rows (2 × 12), so the next line sits under the number: 10
            // + 24 = 34.
            yPosition += paintbold.textSize * 2  // Espacio debajo del título

            canvas.drawText(
                "Inicio de Actividades: " + LocalPOS.getLocalPOS().getInicioDeActividades(),
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Fecha " + toFechaTicket(Date()),
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Ingresos Brutos: " + (LocalPOS.getLocalPOS().getIngresosBrutos() ?: ""),
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintfeo  // Usar paintfeo
            )
            yPosition += paint.textSize  // Avanzar yPosition
            // Both header columns end at 70; this blank row puts the separator at 82.
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paint  // Usar paint
            )
            yPosition += paint.textSize  // Avanzar yPosition


            val sizeletra = 30
            // The box spans x 265 to 285 and y 10 to 32.5, just left of the centre; sizeletra is
            // an x offset here, not a font size.
            val rect = RectF(
                (centerX - sizeletra).toFloat(),
                margin,
                (centerX - 10).toFloat(),
                32.5f
            )

            canvas.drawRect(rect, paint);

            // A baseline at margin × 3 = 30 puts the 24-pt letter inside the box above.
            canvas.drawText(
                letraTipo,
                (centerX - sizeletra).toFloat(),
                margin * 3,
                paintgranbold
            );

            // Labels are right-aligned at the end of "Localidad:", the widest label in the
            // monospaced font (tied with "Situación:" and "Domicilio:"), so all values can start
            // at one shared x.
            val xLabelClleinte = margin + paintbord.measureText("Localidad:")
            val xLabelSituacion = xLabelClleinte - paintbord.measureText("Cliente:")

            canvas.drawText(
                "Cliente:",
                xLabelSituacion,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Localidad:",
                margin,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Situación:",
                xLabelClleinte - paintbord.measureText("Situación:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Domicilio:",
                xLabelClleinte - paintbord.measureText("Domicilio:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            var textoCliente = cliente?.srazonsocial ?: ""
            var textoLocalidad = cliente?.slocalidad ?: ""
            var textoSituarion= cliente?.scondicioniva ?: ""
            // Type A documents always print the registered-responsible condition whatever the
            // client record says. Type B rewrites only a condition equal to "consumidor final", in
            // any letter case.
            if (venta.idtipodoc == "FCA" || venta.idtipodoc == "NCA") {
                textoSituarion="IVA Responsable Inscripto"
            } else if (venta.idtipodoc == "FCB" || venta.idtipodoc == "NCB") {
                if (textoSituarion.lowercase(Locale.ROOT) == "consumidor final") {
                    textoSituarion="IVA RI a Consumidor Final"
                }
            }
            var textoDomicilio= cliente?.sdomicilio ?: ""

            // Values are cut to 29 characters; they start after the labels and share rows with the
            // right-hand column at centerX.
            var textoClienteFinal = trimStringToMaxLength(textoCliente, 29)
            var textoLocalidadFinal = trimStringToMaxLength(textoLocalidad, 29)
            var textoSituacionFinal = trimStringToMaxLength(textoSituarion, 29)
            var textoDomicilioFinal = trimStringToMaxLength(textoDomicilio, 29)

            // After the four labels yPosition has moved 48, so drawing at yPosition minus 36 puts
            // each value on its label's baseline. With the block starting at 94, the first value
            // lands at 142 - 36 = 106, the same as "Cliente:".
            canvas.drawText(
                textoClienteFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition
            canvas.drawText(
                textoLocalidadFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition
            canvas.drawText(
                textoSituacionFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                textoDomicilioFinal,
                xLabelClleinte + 5,
                yPosition - paint.textSize * 3,  // Usar yPosition
                paintbord  // Usar paintbord
            )

            yPosition += paint.textSize
            // Rewinds the eight rows advanced by labels and values (8 × 12 = 96), e.g. from 190
            // back to 94, so the right-hand column starts on the same rows as the left one.
            yPosition -= paint.textSize * 8

            // Labels end at the right edge of "Cond. Venta:", so that label alone is drawn
            // straight at centerX; values start 5 further right.
            var inicioColumna2 = centerX + paintbord.measureText("Cond. Venta:");
            var datoColumna2 = inicioColumna2 + 5;
            canvas.drawText(
                "CUIT:",
                inicioColumna2 - paintbord.measureText("CUIT:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "DNI:",
                inicioColumna2 - paintbord.measureText("DNI:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Cond. Venta:",
                centerX,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                "Venta Asoc.:",
                inicioColumna2 - paintbord.measureText("Venta Asoc.:"),
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            // Rewinds the four label rows so each value shares its label's baseline; with the
            // block at 94, both the CUIT label and its value sit at 106.
            yPosition -= paint.textSize * 4


            canvas.drawText(
                cliente?.scuit ?: "",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            canvas.drawText(
                cliente?.sdocumento ?: "",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            // The sale condition is always printed as "CDO".
            canvas.drawText(
                "CDO",
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition

            var ventaAsociada = "Ninguna"
            if((venta.idncpv != null) && (venta.idncnumdoc != null)){
                // Printed only when both parts are set, in the header's format, e.g. point 2 and
                // number 7 give "0002-00000007".
                ventaAsociada = venta.idncpv.toString().padStart(4, '0') + "-" + venta.idncnumdoc.toString().padStart(8, '0')
            }

            canvas.drawText(
                ventaAsociada,
                datoColumna2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition
            // A blank row, so the separator at 154 clears the last client row at 142.
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paint  // Usar paint
            )

            var anchocant = 90
            var anchodescuento = 75

            // Definir los anchos de cada columna como una lista de enteros
            val anchosColumnas = arrayOf(90, 75, 200, 75, 75, 75)


            // Definir las posiciones de las columnas de cantidad y código
            var columnaCod =  posX

            // Equals posicionesColumnas[1]; quantities are right-aligned at 90 + 75 = 165, the end
            // of that column.
            var columnaDescuento = posX + anchocant


            // Calcular la posición de cada columna sumando el ancho anterior
            val posicionesColumnas = IntArray(anchosColumnas.size)
            posicionesColumnas[0] = posX // La primera columna se alinea al margen izquierdo

            for (i in 1 until posicionesColumnas.size) {
                posicionesColumnas[i] = posicionesColumnas[i - 1] + anchosColumnas[i - 1]
            }

            // Dibujar las cabeceras
            canvas.drawText(
                "Código",
                posicionesColumnas[0] + (anchosColumnas[0] - paintbord.measureText("Código")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Cantidad",
                posicionesColumnas[1] + (anchosColumnas[1] - paintbord.measureText("Cantidad")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Descripción",
                posicionesColumnas[2] + (anchosColumnas[2] - paintbord.measureText("Descripción")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Precio U.",
                posicionesColumnas[3] + (anchosColumnas[3] - paintbord.measureText("Precio U.")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "Descuento",
                posicionesColumnas[4] + (anchosColumnas[4] - paintbord.measureText("Descuento")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            canvas.drawText(
                "SubTotal",
                posicionesColumnas[5] + (anchosColumnas[5] - paintbord.measureText("SubTotal")) / 2,
                yPosition + paint.textSize,  // Usar yPosition
                paintbord  // Usar paintbord
            )
            yPosition += paint.textSize  // Avanzar yPosition
            yPosition += paint.textSize

            canvas.drawLine(
                posX.toFloat(),
                yPosition.toFloat(),
                pageWidth.toFloat(),
                yPosition.toFloat(),  // Usar yPosition
                paintbord  // Usar paintbord
            )
            // The first item row's baseline; with the layout above it is 190.
            yPosition += paint.textSize  // Avanzar yPosition

            var Ventasitem: Ventasitems? = null

            val sumaIVA = SumaIVA()

            val iibb = Ref.DoubleRef()
            val impinternos = Ref.DoubleRef()
            val iva = Ref.DoubleRef()
            val recargo = Ref.DoubleRef()

            // Starts at -1 so the first item's row index is 0 and is drawn on yPosition itself.
            // yPosition is not advanced inside the loop, so row n lands at yPosition + 12 × n.
            var iterador = -1
            for (item in items_ventas) {
                iterador++

                Ventasitem =  item

                // Adds this item into the tax refs and sumaIVA; the footer reads them only after
                // the loop.
                sumarImpuestos(impinternos, sumaIVA, iva, iibb, recargo, Ventasitem)

                // A null product id or a missing product throws here; the outer catch only logs
                // it, so no file is written or shared.
                val prod = daoProductos.traerProducto(Ventasitem.idproducto!!)!!

                var scod = prod.scodproducto
                canvas.drawText(
                    scod,
                    columnaCod + 10f,
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                canvas.drawText(
                    formatearDecimales(Ventasitem.rcantidad),
                    columnaDescuento + anchodescuento - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rcantidad
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                canvas.drawText(
                    trimStringToMaxLength(prod.snombre, 26),
                    posicionesColumnas[2] + 10f,
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                canvas.drawText(
                    formatearDecimales(Ventasitem.rpreciou),
                    posicionesColumnas[3] + anchodescuento - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rpreciou
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )


                // anchosColumnas[1] is 75, the same as this column's width, so discounts end at
                // 515 and subtotals at 590.
                canvas.drawText(
                    formatearDecimales(Ventasitem.rdescuentos?:0.0),
                    posicionesColumnas[4] + anchosColumnas[1] - paintbord.measureText(
                        formatearDecimales(
                            Ventasitem.rdescuentos?:0.0
                        )
                    ),
                    yPosition + paint.textSize * iterador,  // Usar yPosition
                    paintbord  // Usar paintbord
                )

                // FCA and FCM show each item's net amount; every other type shows the gross figure
                // computed below.
                if(venta.idtipodoc == "FCA" || venta.idtipodoc == "FCM"){
                    canvas.drawText(
                        formatearDecimales(Ventasitem.rneto),
                        posicionesColumnas[5] + anchosColumnas[1] - paintbord.measureText(
                            formatearDecimales(
                                Ventasitem.rneto
                            )
                        ),
                        yPosition + paint.textSize * iterador,  // Usar yPosition
                        paintbord  // Usar paintbord
                    )
                }else{
                    // Types other than FCA and FCM show a gross figure: the absolute total plus
                    // discounts and promotions with VAT added back. For example, rtotal 121,
                    // rdescuentos 10 and rporciva 21 give 121 + 10 × 1.21 = 133.1. Math.abs keeps
                    // negative totals positive.
                    var montoFinal = Math.abs(Ventasitem.rtotal)
                    montoFinal += (Ventasitem.rdescuentos ?: 0.0) *
                            (1 + ((Ventasitem.rporciva ?: 0.0) / 100))

                    montoFinal += (Ventasitem.rpromociones ?: 0.0) *
                            (1 + ((Ventasitem.rporciva ?: 0.0) / 100))

                    canvas.drawText(
                        formatearDecimales(montoFinal),
                        posicionesColumnas[5] + anchosColumnas[1] - paintbord.measureText(
                            formatearDecimales(
                                montoFinal
                            )
                        ),
                        yPosition + paint.textSize * iterador,  // Usar yPosition
                        paintbord  // Usar paintbord
                    )
                }

            }

            // The QR is drawn only when getITipo() is 3 and the document is not PSP. Without a
            // client, fixed receiver values are sent, and a null CAE becomes 0.
            if ((LocalPOS.getLocalPOS().getITipo() == 3) && (venta.idtipodoc != "PSP")) {

                var qrfe = QRFE(LocalPOS.getLocalPOS().getModoCAEA())
                qrfe.setComprobante(venta.idtipodoc ?: "")
                qrfe.setDocumentoReceptor(cliente?.scuit ?: "20111111112", cliente?.sdocumento ?: "9999999")
                qrfe.setFecha(Globales.nowString().substring(0, 10))
                qrfe.setNroCmp(venta.idnumdoc)
                qrfe.setImporte(venta.rtotbruto)

                qrfe.setCodAut(venta.cae?.toLong() ?: 0L)


                // Rendered at 350 and scaled down to 100 without filtering, so module edges stay
                // sharp.
                val qrCodeBitmap = QRCode.from(qrfe.toQRText())
                    .withSize(350, 350).bitmap()

                var qrCodeScaled= Bitmap.createScaledBitmap(qrCodeBitmap!!, 100, 100, false)

                qrCodeScaled?.let {
                    val  heightBitmap = qrCodeScaled.height

                    val  heightcanvas = canvas.height
                    val canvasX = 0f // Posición en el eje X del canvas
                    // Bottom-left corner: for a 100-pixel QR on the 840-high page, y is 740.
                    val canvasY = heightcanvas - heightBitmap // Posición en el eje Y del canvas para estar al fondo

                    // Dibuja el código QR en el canvas
                    canvas.drawBitmap(qrCodeScaled, canvasX, canvasY.toFloat(), paint)
                }
            }


            // Four equal boxes of 147.5 across the 590 width; TOTAL always goes in the last one,
            // at 442.5.
            val anchocaja = 590f / 4
            val cajaX = floatArrayOf(0f, anchocaja, anchocaja * 2, anchocaja * 3, anchocaja * 4)

            var trueA = false
            if (letraTipo == "A") {
                trueA = true
            } else {
                trueA = false
            }

            // The totals area sits at a fixed offset from the first item row whatever the item
            // count. With the first row at 190 this line is at 190 + 12 × 39 = 658, and the totals
            // baseline follows at 670.
            canvas.drawLine(
                0f,
                yPosition + paintbold.textSize * 39,
                pageWidth.toFloat(),
                yPosition + paintbold.textSize * 39,
                paintbold
            )


            yPosition += paintbold.textSize * 40
            // Subtotal, taxes and discount appear only for letter A; TOTAL prints for every type.
            if (trueA) {

                canvas.drawText(
                    "Subtotal " + formatearDecimales(venta.rtotneto),
                    cajaX[0].toFloat(),
                    yPosition,
                    paintbold
                )
                canvas.drawText(
                    "Impuestos " + formatearDecimales((venta.rtotimpuestos ?: 0.0)),
                    cajaX[1].toFloat(),
                    yPosition,
                    paintbold
                )
                canvas.drawText(
                    "Descuento " + formatearDecimales(venta.rtotdescuento ?: 0.0),
                    cajaX[2].toFloat(),
                    yPosition,
                    paintbold
                )
            }
            canvas.drawText(
                "TOTAL " + formatearDecimales(venta.rtotbruto),
                cajaX[3].toFloat(),
                yPosition,
                paintbold
            )

            // Footer rows below are offsets from this line. With the first item row at 190 it lies
            // at 682, so CAE lands at 754 and the last footer line at 814.
            yPosition += paintbold.textSize

            canvas.drawLine(0f, yPosition, pageWidth.toFloat(), yPosition, paint)


            // The consumer transparency block is printed only for B and C documents when the
            // country is "argentina" in any letter case.
            if(letraTipo.uppercase(Locale.ROOT) == "B" || letraTipo.uppercase(Locale.ROOT) == "C" ){
                if(LocalPOS.getLocalPOS().getPais().lowercase(Locale.ROOT) == "argentina"){
                    canvas.drawText(
                        "REG. TRANSPARENCIA FISCAL AL CONSUMIDOR",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 1,
                        paintbord
                    )
                    canvas.drawText(
                        "IVA CONTENIDO:",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 2,
                        paintbord
                    )

                    canvas.drawText(
                        formatearDecimales(sumaIVA.sumarIVA()),
                        posicionesColumnas[5].toFloat(),
                        yPosition + paint.textSize * 2,
                        paintbord
                    )

                    canvas.drawText(
                        "OTROS IMP. NAC. INDIRECTOS:",
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 3,
                        paintbord
                    )

                    canvas.drawText(
                        formatearDecimales(impinternos.element),
                        posicionesColumnas[5].toFloat(),
                        yPosition + paint.textSize * 3,
                        paintbord
                    )
                }
            }

            // The per-tax summary line is printed only for A and B documents in Argentina.
            if(letraTipo.uppercase(Locale.ROOT) == "A" || letraTipo.uppercase(Locale.ROOT) == "B"){
                if(LocalPOS.getLocalPOS().getPais().lowercase(Locale.ROOT) == "argentina"){



                    canvas.drawText("IIBB: " + formatearDecimales(iibb.element) + " - " + "Percep. IVA: " + formatearDecimales(recargo.element) + " - IVA: " + formatearDecimales(iva.element) + " - Imp. Internos: " + formatearDecimales(impinternos.element),
                        posicionesColumnas[2].toFloat(),
                        yPosition + paint.textSize * 4,
                        paintbord
                    )
                }
            }


            // Same test as the header number: CAE labels when idpvcaea is null or zero, CAEA
            // labels otherwise.
            if (venta.idpvcaea == null || venta.idpvcaea == 0 || venta.idpvcaea == null ) {
                canvas.drawText(
                    "CAE " + venta.cae,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 6,
                    paintfeo
                )
                canvas.drawText(
                    "Vto.CAE " + venta.caefchvto,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 7,
                    paintfeo
                )
            }else {
                canvas.drawText(
                    "CAEA " + venta.cae,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 6,
                    paintfeo
                )
                canvas.drawText(
                    "Vto.CAEA " + venta.caefchvto,
                    cajaX[2].toFloat(),
                    yPosition + paint.textSize * 7,
                    paintfeo
                )

            }





            // Centres each footer line in the span from x = 110 to the page edge, which keeps it
            // clear of the 100-wide QR at the bottom left.
            canvas.drawText(
                LocalPOS.getLocalPOS().getPieEmpresa(),
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().getPieEmpresa())) / 2,
                yPosition + paint.textSize * 9,
                paint
            )

            canvas.drawText(
                LocalPOS.getLocalPOS().getPieEmpresa2(),
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().getPieEmpresa2())) / 2,
                yPosition + paint.textSize * 10,
                paint
            )

            canvas.drawText(
                LocalPOS.getLocalPOS().getPieEmpresa3(),
                110 + (canvas.width - 110 - paint.measureText(LocalPOS.getLocalPOS().getPieEmpresa3())) / 2,
                yPosition + paint.textSize * 11,
                paint
            )

            // Finalizar página
            document.finishPage(page)

            // Convertir la fecha a formato legible
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            // A timestamp plus a random UUID keeps file names distinct, even for the same sale
            // within one second.
            val currentDate = dateFormat.format(Date())

            // Generar un nombre único para el archivo PDF
            val fileName =
                "PDF_${LocalPOS.getLocalPOS().getDominio()}_${currentDate}_${UUID.randomUUID()}.pdf"

            // Guardar el documento PDF en Documents de la app o en la carpeta Download
            val pdfFile: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                    fileName
                )
            } else {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                )
            }

            // Writes the same document both to the file and to memory. An IOException is only
            // printed, and the flow continues with pdfFile.
            try {
                val fileOutputStream = FileOutputStream(pdfFile)
                val outputStream = ByteArrayOutputStream()
                document.writeTo(fileOutputStream)
                document.writeTo(outputStream)
                val base64Pdf = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
                fileOutputStream.close()

            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Closed only after both writes, since a closed document can no longer be written.
            document.close()

            if (mandarQR == false) {
                // With no access token the PDF is shared directly. Otherwise an address is asked
                // for, prefilled with the client's, and sending is handed to WaitActivity with
                // task 2 and the file name, closing this activity.
                if (LocalPOS.getLocalPOS().getAccess_token().length == 0) {
                    // UI work is posted to the main thread because this suspend function may run
                    // on a background dispatcher, as the retry below does.
                    context.runOnUiThread {
                        sharePDF(context, pdfFile)
                    }
                } else {
                    context.runOnUiThread {
                        showDialogEmail(context, cliente?.semail ?: "") { email ->
                            context.runOnUiThread {
                                val intent = Intent(context, WaitActivity::class.java).apply {
                                    putExtra("tipoTarea", 2)
                                    putExtra("email", email)
                                    putExtra("fileName", pdfFile.name)
                                }
                                context.startActivity(intent)
                                context.finish()
                            }
                        }
                    }
                }
            } else {


                // Uploads the file to S3 and shows a QR for a presigned link to it.
                try {
                    // Obtener las credenciales de AWS
                    val credentials = AWSMobileClient.getInstance().credentials

                    // Crear el cliente S3
                    val s3Client = AmazonS3Client(credentials, Region.getRegion(Regions.US_EAST_1))

                    // Nombre del bucket
                    val bucketName = "example-invoices"

                    // Crear una clave única para el archivo
                    val objectKey =
                        "invoices/$fileName"

                    // Subir el archivo al bucket
                    s3Client.putObject(
                        PutObjectRequest(
                            bucketName,
                            objectKey,
                            pdfFile
                        )
                    )

                    Log.d("S3", "Archivo subido con éxito")


                    val presignedUrl = generatePresignedUrl(bucketName, objectKey, 600) // 600 segundos = 10 minutos


                    Log.d("S3", "URL prefirmada generada")

                    context.runOnUiThread {
                        functionQR(
                            context,
                            presignedUrl.toString()
                        ) { }
                    }
                } catch (e: Exception) {
                    // On any upload failure the QR dialog gets "error"; its callback reruns the
                    // whole function on Dispatchers.IO, which rebuilds the PDF under a new file
                    // name.
                    Log.e("S3", "Error al subir el archivo: ${e.message}")
                    context.runOnUiThread {
                        functionQR(
                            context,
                            "error"
                        ) {
                            CoroutineScope(Dispatchers.IO).launch {
                                generateAndSharePDF(context, idVenta, mandarQR)
                            }
                        }
                    }
                }

            }
        } catch (e: Exception) {
            // Any failure ends here and is only logged under "MAIL"; callers never see an
            // exception.
            val errors = StringWriter()
            e.printStackTrace(PrintWriter(errors))
            e.printStackTrace()
            Log.d("MAIL", errors.toString())
        }
    }

}
