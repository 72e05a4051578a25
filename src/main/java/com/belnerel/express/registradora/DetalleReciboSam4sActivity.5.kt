package com.belnerel.express.registradora

import android.util.Log
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.recibos.ReciboItem
import java.util.Locale

// One part of the class DetalleReciboSam4sActivity. This part builds and prints
// the SAM4S reprint of a sale receipt, and prints the footer lines of the ticket.
// Members used here, declared in other parts:
//   private fun configurarEspaciado()
//   private fun imprimirTituloReimpresion(texto: String)
//   private fun imprimirLineaHibrida(texto: String, gravedad: Int) (gravedad has a default value)
//   private fun imprimirDivisorHibrido()
//   private fun imprimirDobleDivisor()
//   private fun imprimirTextoIzquierdaDerecha(izquierda: String, derecha: String)
//   private fun imprimirTotal(texto: String)
//   private fun imprimirLineas(cantidad: Int)
//   private fun imprimirEspacioHibrido()
class DetalleReciboSam4sActivity : AppCompatActivity() {

    // ===== VARIABLES PARA IMPRESIÓN SAM4S =====
    private lateinit var itemsParaImprimir: List<ReciboItem>
    private var ventaParaImprimir: Ventas? = null
    private var clienteParaImprimir: Clientes? = null
    private val localPOS = LocalPOS.getLocalPOS()
    private val numeroCaracteres: Int

    // ===== FUNCIÓN PARA IMPRIMIR EN SAM4S (sin ZPL) =====
    private fun imprimirComprobanteReimpresionSAM4S() {
        try {
            // A missing sale or client ends the reprint silently, with no toast. Only an empty
            // item list reports an error.
            val venta = ventaParaImprimir ?: return
            val cliente = clienteParaImprimir ?: return
            val items = itemsParaImprimir

            if (items.isEmpty()) {
                val mensajeError = "❌ No se puede imprimir: Sin items (Total: ${venta.rtotbruto})"
                Log.e("DetalleReciboSam4sAct", mensajeError)
                // Toasts go through runOnUiThread so this method can also be called off the main
                // thread.
                runOnUiThread {
                    Toast.makeText(this, mensajeError, Toast.LENGTH_LONG).show()
                }
                return
            }

            Log.d(
                "DetalleReciboSam4sAct",
                "Iniciando reimpresión SAM4S para venta: ${venta.id} con ${items.size} items"
            )

            // Configurar espaciado antes de imprimir
            configurarEspaciado()

            // Imprimir encabezado con datos del POS
            localPOS.nombreFantasia.takeIf { !it.isNullOrEmpty() }?.let {
                // The business name falls back to razonSocial only when nombreFantasia is null or
                // empty. If both are empty, no title is printed.
                imprimirTituloReimpresion(it)
            } ?: localPOS.razonSocial.takeIf { !it.isNullOrEmpty() }?.let {
                imprimirTituloReimpresion(it)
            }

            imprimirEspacioHibrido()

            // Datos del POS
            localPOS.cuit?.takeIf { it.isNotEmpty() }?.let {
                imprimirLineaHibrida("CUIT: ${localPOS.cuit}", Gravity.CENTER)
            }

            localPOS.domicilio?.takeIf { it.isNotEmpty() }?.let {
                imprimirLineaHibrida(localPOS.domicilio!!, Gravity.CENTER)
            }

            localPOS.localidad?.takeIf { it.isNotEmpty() }?.let {
                imprimirLineaHibrida(localPOS.localidad!!, Gravity.CENTER)
            }

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Verificar si es factura fiscal o no fiscal
            val esFactura = !venta.fcaeainformado.isNullOrEmpty() || !venta.cae.isNullOrEmpty()

            // Encabezado del comprobante
            if (esFactura) {
                imprimirTituloReimpresion("*** DUPLICADO ***")
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                imprimirTituloReimpresion("*** REIMPRESIÓN ***")
                imprimirLineaHibrida("COMPROBANTE NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("PARA FACTURACIÓN", Gravity.CENTER)
            }

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Número de documento
            val idpvcaea = if (venta.idpvcaea != null && venta.idpvcaea!! > 0) {
                venta.idpvcaea
            } else {
                venta.idpv
            }
            // The numbers are zero-padded: point 3 and number 125 print as "0003-00000125", after
            // idtipodoc and a space.
            val comprobante = String.format(
                Locale.getDefault(),
                "%s %04d-%08d",
                venta.idtipodoc,
                idpvcaea,
                venta.idnumdoc
            )
            imprimirLineaHibrida(comprobante, Gravity.CENTER)
            // If fdocumento does not parse, the !! throws here, the catch below shows the error
            // toast, and the ticket stops after the document number.
            imprimirLineaHibrida(
                "Fecha: ${Globales.toFechaTicket(Globales.fromISO8601UTC(venta.fdocumento)!!)}",
                Gravity.CENTER
            )

            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Datos del cliente
            if (cliente.srazonsocial.uppercase() != "CONSUMIDOR FINAL") {
                imprimirLineaHibrida("Cliente: ${cliente.srazonsocial}")
                if (!cliente.scuit.isNullOrEmpty()) {
                    imprimirLineaHibrida("CUIT: ${cliente.scuit}")
                } else if (!cliente.sdocumento.isNullOrEmpty()) {
                    imprimirLineaHibrida("DNI: ${cliente.sdocumento}")
                }
                imprimirEspacioHibrido()
            }

            // Encabezado de la tabla de productos - LÍNEAS SEPARADAS
            imprimirLineaHibrida("Cant./Precio Unit.")
            imprimirLineaHibrida("Descripcion (%IVA)     IMPORTE")
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            imprimirEspacioHibrido()

            // Items - LÍNEAS SEPARADAS por producto
            for (item in items) {
                // The unit price is derived from the subtotal: a subtotal of 300 for quantity 2
                // prints 150. A zero or negative quantity prints a unit price of 0 instead of
                // dividing.
                val precioUnitario = if (item.rCantidad > 0) item.rSubtotal / item.rCantidad else 0.0

                // Primera línea: cantidad x precio (separados por espacios)
                val lineaCantidadPrecio = "${Globales.formatearDecimales(item.rCantidad)} X ${
                    Globales.formatearDecimales(
                        precioUnitario
                    )
                }"
                val lineaIVA = "(21.0)"

                imprimirTextoIzquierdaDerecha(lineaCantidadPrecio, lineaIVA)

                // Segunda línea: nombre del producto + total (en una línea con números)
                val lineaTotalConNumeros = Globales.textoMonto(
                    item.sNombre,
                    item.rSubtotal,
                    numeroCaracteres
                )
                imprimirLineaHibrida(lineaTotalConNumeros)
            }

            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()

            // Totales
            imprimirTotal(
                Globales.textoMonto(
                    "TOTAL",
                    venta.rtotbruto,
                    numeroCaracteres
                )
            )

            imprimirEspacioHibrido()
            imprimirDobleDivisor()
            imprimirEspacioHibrido()

            // Footer
            if (esFactura) {
                imprimirLineaHibrida("*** DUPLICADO ***", Gravity.CENTER)
                imprimirLineaHibrida("COMPROBANTE FISCAL", Gravity.CENTER)
            } else {
                imprimirLineaHibrida("*** REIMPRESIÓN ***", Gravity.CENTER)
                imprimirLineaHibrida("DUPLICADO NO VÁLIDO", Gravity.CENTER)
                imprimirLineaHibrida("COMO COMPROBANTE FISCAL", Gravity.CENTER)
            }

            // Footer lines print only on SAM4S devices and come after the reprint notice.
            imprimirPiesTicketSam4s()
            imprimirEspacioHibrido()
            imprimirDivisorHibrido()
            // The paper is fed three lines past the final divider.
            imprimirLineas(3)

            Log.d("DetalleReciboSam4sAct", "Reimpresión SAM4S completada exitosamente")

            runOnUiThread {
                Toast.makeText(
                    this,
                    getString(R.string.comprobante_reimpreso_correctamente),
                    Toast.LENGTH_SHORT
                ).show()
            }

        } catch (e: Exception) {
            // Any failure ends the ticket at the step where it happened and reports the exception
            // message in a long toast.
            Log.e("DetalleReciboSam4sAct", "Error en reimpresión SAM4S: ${e.message}", e)
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Error en la reimpresión: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // =======================================================
    // FUNCIONES AUXILIARES ESPECÍFICAS PARA REIMPRESIÓN
    // =======================================================

    private fun imprimirPiesTicketSam4s() {
        // Other printers get no footer lines from this method.
        if (!Globales.esSAM4S()) return

        // Blank footer entries are dropped, so whitespace-only text never prints an empty centered
        // line.
        val pies = listOf(localPOS.pieEmpresa, localPOS.pieEmpresa2, localPOS.pieEmpresa3)
            .filter { it.isNotBlank() }

        // With no footer text, the extra spacing line is skipped too.
        if (pies.isEmpty()) return

        imprimirEspacioHibrido()
        pies.forEach { imprimirLineaHibrida(it, Gravity.CENTER) }
    }
}
