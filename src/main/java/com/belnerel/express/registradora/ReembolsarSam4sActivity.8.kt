package com.belnerel.express.registradora

import android.util.Log
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.recibos.ReciboItem
import com.belnerel.express.ventas.VentaViewModel
import java.util.Date

// This file shows part of the class ReembolsarSam4sActivity. This part prints a refund
// receipt on a SAM4S printer. The helpers it calls are declared in the other parts of the class.
// Members used here but declared elsewhere:
//   private fun ensureSam4sFont()
//   private fun sam4sConfigurarEspaciado()
//   private fun sam4sImprimirLinea(texto: String, gravedad: Int)  (gravedad has a default value)
//   private fun sam4sImprimirDivisor(caracter: Char)
//   private fun sam4sImprimirTextoIzquierdaDerecha(izquierda: String, derecha: String)
//   private fun sam4sImprimirTotal(texto: String)
//   private fun sam4sImprimirQRComoImagen(texto: String, gravedad: Int)  (gravedad has a default value)
//   private fun obtenerLetraComprobante(venta: Ventas, cliente: Clientes): String
//   private fun obtenerTipoComprobante(idTipoDoc: String): String
//   private fun obtenerNombreCajeroActual(): String
//   private fun queState(): Int
class ReembolsarSam4sActivity : AppCompatActivity() {

	companion object {
		private const val TAG = "ReembolsarSAM4SActivity"
	}

	lateinit var ventaViewModel: VentaViewModel
	private val localPOS = LocalPOS.getLocalPOS()
	// Assigned in an init block in another part of the class
	private val sam4sNumeroCaracteres: Int

	private enum class Sam4sPrintMode {
		ORIGINAL,
		DUPLICADO
	}

	/**
	 * Imprime una factura en SAM4S con el formato completo de la factura original.
	 * Formato: encabezado empresa, datos cliente, items, totales, QR, pie empresa.
	 * @param modo ORIGINAL (con vuelto) o DUPLICADO (vuelto = 0, marca DUPLICADO)
	 */
	private fun imprimirFacturaSam4s(venta: Ventas, cliente: Clientes, items: List<ReciboItem>, modo: Sam4sPrintMode): Boolean {
		// Outside SAM4S nothing is printed and the caller gets false.
		if (!Globales.esSAM4S()) {
			Log.d(TAG, "imprimirFacturaSam4s() -> entorno no SAM4S, omitiendo impresión automática")
			return false
		}

		ensureSam4sFont()

		// Any nonzero state counts as not ready. The method returns false before anything is sent
		// to the printer.
		val estadoImpresora = if (Globales.esSAM4S()) queState() else 0
		if (estadoImpresora != 0) {
			Log.e(TAG, "imprimirFacturaSam4s() -> impresora SAM4S no lista estado=$estadoImpresora")
			return false
		}

		try {
			sam4sConfigurarEspaciado()

			// Encabezado empresa (datos de LocalPOS)
			val nombreEmpresa = when {
				!localPOS.nombreFantasia.isNullOrBlank() -> localPOS.nombreFantasia!!
				!localPOS.razonSocial.isNullOrBlank() -> localPOS.razonSocial!!
				else -> ""
			}
			if (nombreEmpresa.isNotEmpty()) {
				sam4sImprimirLinea(nombreEmpresa, Gravity.CENTER)
			}

			// The legal name gets its own line only when it differs from the trade name already
			// printed as the header.
			if (!localPOS.razonSocial.isNullOrBlank() && localPOS.nombreFantasia != localPOS.razonSocial) {
				sam4sImprimirLinea("Razón Social: ${localPOS.razonSocial}")
			}
			if (!localPOS.domicilio.isNullOrBlank()) sam4sImprimirLinea(localPOS.domicilio!!)
			if (!localPOS.localidad.isNullOrBlank()) sam4sImprimirLinea(localPOS.localidad!!)
			if (!localPOS.cuit.isNullOrBlank()) sam4sImprimirLinea("CUIT: ${localPOS.cuit}")
			if (!localPOS.ingresosBrutos.isNullOrBlank()) sam4sImprimirLinea("I.B.: ${localPOS.ingresosBrutos}")
			if (!localPOS.inicioDeActividades.isNullOrBlank()) sam4sImprimirLinea("INICIO DE ACTIVIDAD: ${localPOS.inicioDeActividades}")

			// Tipo IVA empresa
			localPOS.condicionIVA?.let { iva ->
				var ivaText = if (localPOS.pais.lowercase() == "argentina") "IVA ${iva.uppercase()}" else iva.uppercase()
				sam4sImprimirLinea(ivaText, Gravity.CENTER)
			}

			// Fecha desde fdocumento
			val fecha = try {
				// If the date is missing or unparseable, whether it yields null or throws, the
				// current time is printed instead.
				val parsed = Globales.fromISO8601UTC(venta.fdocumento)
				Globales.toFechaTicket(parsed ?: Date())
			} catch (e: Exception) {
				Globales.toFechaTicket(Date())
			}
			sam4sImprimirLinea(fecha)

			// Número comprobante
			val puntoVenta = (venta.idpvcaea ?: 0).takeIf { it > 0 } ?: venta.idpv
			val nro = venta.idnumdoc.toString().padStart(8, '0')
			// Example: point of sale 3 and idnumdoc 125 print "NRO.T. 0003-00000125". padStart
			// never truncates, so longer numbers print in full.
			sam4sImprimirLinea("NRO.T. ${puntoVenta.toString().padStart(4, '0')}-$nro")

			sam4sImprimirDivisor('-')

			// Marca de reembolso
			sam4sImprimirLinea("*** REEMBOLSADO ***", Gravity.CENTER)
			sam4sImprimirLinea("")

			// Determinar letra del comprobante
			val letra = obtenerLetraComprobante(venta, cliente)
			val tipoDoc = obtenerTipoComprobante(venta.idtipodoc ?: "")

			// Nombre del comprobante según tipo
			val nombreComprobante = when(venta.idtipodoc) {
				"FCA", "FCB", "FCC", "FCM" -> "FACTURA"
				"NCA", "NCB", "NCC", "NCM" -> "NOTA DE CREDITO"
				else -> "COMPROBANTE"
			}

			val etiquetaModo = if (modo == Sam4sPrintMode.ORIGINAL) "ORIGINAL" else "DUPLICADO"

			// Título del comprobante
			if (venta.idtipodoc != "PSP") {
				// PSP documents get a title stating they are not valid as an invoice, with no
				// letter or mode.
				sam4sImprimirLinea("${nombreComprobante} ${letra} - ${etiquetaModo} (${tipoDoc})", Gravity.CENTER)
			} else {
				sam4sImprimirLinea("DEVOLUCION - NO VALIDO COMO FACTURA", Gravity.CENTER)
			}

			sam4sImprimirDivisor('-')

			Log.d(TAG, "imprimirFacturaSam4s() -> TipoDoc=${venta.idtipodoc} ClienteCondIVA=${cliente.scondicioniva}")

			// Condición IVA del cliente
			val condIvaText = run {
				val t = venta.idtipodoc
				val ivaCliente = cliente.scondicioniva?.lowercase()
				// Branch order matters: letter A documents always print Responsable Inscripto,
				// whatever the client's condition.
				when {
					// A siempre es RI
					t == "FCA" || t == "NCA" -> "IVA Responsable Inscripto"
					// B con consumidor final
					(t == "FCB" || t == "NCB") && ivaCliente == "consumidor final" -> "IVA RI a Consumidor Final"
					// Resto: según la condición IVA del cliente
					else -> {
						if (ivaCliente == "consumidor final") "A Consumidor Final"
						else if (ivaCliente == "monotributista") "IVA RESPONSABLE MONOTRIBUTO"
						else "IVA ${cliente.scondicioniva?.uppercase() ?: "RESPONSABLE INSCRIPTO"}"
					}
				}
			}
			sam4sImprimirLinea(condIvaText)

			// Cliente (si no es consumidor final)
			cliente.srazonsocial?.let { rs ->
				if (rs.isNotBlank() && rs.uppercase() != "CONSUMIDOR FINAL" && rs.uppercase() != "EVENTUAL") {
					sam4sImprimirLinea(rs)
					if (!cliente.scuit.isNullOrBlank()) {
						sam4sImprimirLinea("CUIT Nro: ${cliente.scuit}")
					} else if (!cliente.sdocumento.isNullOrBlank()) {
						sam4sImprimirLinea("DNI Nro: ${cliente.sdocumento}")
					}
					// Condición IVA del cliente desde scondicioniva
					val condIvaCliente = cliente.scondicioniva?.uppercase() ?: ""
					val ivaTexto = "IVA $condIvaCliente"
					sam4sImprimirLinea(ivaTexto)
					if (!cliente.sdomicilio.isNullOrBlank()) {
						sam4sImprimirLinea(cliente.sdomicilio!!)
					}
					if (!cliente.slocalidad.isNullOrBlank()) {
						sam4sImprimirLinea(cliente.slocalidad!!)
					}
				}
			}

			// Encabezado de columnas de items
			sam4sImprimirLinea("Cant./Precio Unit.")
			sam4sImprimirLinea("Descripcion (%IVA)     IMPORTE")
			sam4sImprimirDivisor('-')

			// Items
			for (item in items) {
				val cantidadStr = Globales.formatearDecimales(item.rCantidad)
				// Unit price is derived as subtotal / quantity, e.g. 300.0 / 3 = 100.0. A quantity
				// of zero or less prints "0,00" instead of dividing.
				val precioStr = if (item.rCantidad > 0) Globales.formatearDecimales(item.rSubtotal / item.rCantidad) else "0,00"
				// A missing rate is shown as 21, the same default used for the net and IVA
				// amounts.
				val ivaStr = Globales.formatearDecimales(item.rPorcIva ?: 21.0)
				sam4sImprimirTextoIzquierdaDerecha("$cantidadStr X $precioStr", "($ivaStr)")

				val nombre = if (!item.sDescripcion.isNullOrBlank()) "${item.sNombre} (${item.sDescripcion})" else item.sNombre
				// El importe del item se imprime en negativo
				var precioItem = item.rSubtotal
				// Para letra A mostrar sin IVA
				if (letra.equals("A", ignoreCase = true)) {
					// rSubtotal tiene IVA adentro, al precio total hay que quitarle el iva
					val iva = item.rPorcIva ?: 21.0
					// Letter A lists items net of IVA, because rSubtotal includes it. Example:
					// rSubtotal 121.0 at 21% prints 121 / 1.21 = 100.0 before the sign flip.
					precioItem /= (1+iva/100)
				}
				// Refund amounts are printed negative, so 100.0 becomes -100.0.
				precioItem *= -1.0
				val linea = Globales.textoMonto(nombre, precioItem, sam4sNumeroCaracteres)
				sam4sImprimirLinea(linea)
			}
			sam4sImprimirDivisor('=')

			// Totales
			val total = -venta.rtotbruto

			// Only letter A documents break the total down into net and IVA per rate.
			if (letra.equals("A", ignoreCase = true)) {
				// Calcular neto e IVA discriminando por alícuota.
				// rSubtotal es el total CON IVA incluido. Para cada ítem: neto = rSubtotal / (1 + iva/100)
				val ivaMap = mutableMapOf<Double, Double>()
				val netoMap = mutableMapOf<Double, Double>()
				var totalNeto = 0.0
				for (item in items) {
					val iva = item.rPorcIva ?: 21.0
					// Same net split as the item lines. Example: 242.0 at 21% gives a net of 200.0
					// and IVA of 42.0.
					val neto = item.rSubtotal / (1 + iva / 100)
					val ivaItem = item.rSubtotal - neto
					totalNeto += neto
					// Totals are grouped by rate, keyed by the Double value. mutableMapOf keeps
					// insertion order, so rates print in the order they first appear in items.
					netoMap[iva] = (netoMap[iva] ?: 0.0) + neto
					ivaMap[iva] = (ivaMap[iva] ?: 0.0) + ivaItem
				}
				// Mostrar SUBTOTAL SIN DESCUENTOS (suma de los netos)
				sam4sImprimirTextoIzquierdaDerecha("SUBTOTAL SIN DESCUENTOS", Globales.formatearDecimales(-totalNeto))
				// Mostrar netos por alícuota
				for ((iva, neto) in netoMap) {
					val ivaStr = Globales.formatearDecimales(iva)
					sam4sImprimirTextoIzquierdaDerecha("NETO IVA $ivaStr%", Globales.formatearDecimales(-neto))
				}
				// Mostrar IVA por alícuota
				for ((iva, ivaMonto) in ivaMap) {
					val ivaStr = Globales.formatearDecimales(iva)
					sam4sImprimirTextoIzquierdaDerecha("IVA $ivaStr%", Globales.formatearDecimales(-ivaMonto))
				}
			}
			sam4sImprimirTotal(Globales.textoMonto("TOTAL", total, sam4sNumeroCaracteres))
			sam4sImprimirDivisor('=')

			// Comprobante B en Argentina: régimen de transparencia fiscal
			if (letra.uppercase() == "B" && localPOS.pais.lowercase() == "argentina") {
				sam4sImprimirLinea("REG TRANSPARENCIA FISCAL AL CONS")
				// Without rtotimpuestos, this assumes one 21% rate for the whole sale. Example:
				// rtotbruto 121.0 gives 21.0.
				val ivaContenido = venta.rtotimpuestos ?: (venta.rtotbruto * 0.21 / 1.21)
				sam4sImprimirTextoIzquierdaDerecha("IVA CONTENIDO:", Globales.formatearDecimales(ivaContenido))
				sam4sImprimirTextoIzquierdaDerecha("OTROS IMP. NAC. IND.:", Globales.formatearDecimales(0.0))
			}

			sam4sImprimirDivisor('-')

			// Vuelto (solo en ORIGINAL, en DUPLICADO = 0)
			val vuelto = if (modo == Sam4sPrintMode.ORIGINAL) ventaViewModel.totales.totalVuelto else 0.0

			sam4sImprimirLinea(Globales.textoMonto("SU VUELTO", vuelto, sam4sNumeroCaracteres))

			// Cajero al final
			val cajeroNombre: String = obtenerNombreCajeroActual()

			if (cajeroNombre.length > 0) {
				sam4sImprimirLinea("CAJERO: $cajeroNombre")
			}

			sam4sImprimirLinea("")

			// QR y CAE/CAEA (Argentina, tipo 3, excepto PSP)
			if (localPOS.pais?.lowercase() == "argentina" && localPOS.iTipo == 3 && venta.idtipodoc != "PSP") {
				// Obtener datos de la venta actual
				val qrText = ventaViewModel.qrfe?.toQRText()
				if (!qrText.isNullOrEmpty()) {
					sam4sImprimirQRComoImagen(qrText)
				}

				// CAE o CAEA según modo
				val caeValor = venta.cae ?: ventaViewModel.sBarCodeCAE ?: ""
				// At most 20 characters are printed.
				val caeTexto = caeValor.take(20)
				val caeLabel = if (localPOS.modoCAEA) "CAEA" else "CAE"
				val venceCae = venta.caefchvto ?: ""
				sam4sImprimirLinea("Referencia electrónica del comprobante", Gravity.CENTER)
				sam4sImprimirLinea("$caeLabel: $caeTexto   Vto.$venceCae", Gravity.CENTER)
			}

			// Pie empresa
			if (localPOS.pieEmpresa.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa, Gravity.CENTER)
			if (localPOS.pieEmpresa2.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa2, Gravity.CENTER)
			if (localPOS.pieEmpresa3.length > 0) sam4sImprimirLinea(localPOS.pieEmpresa3, Gravity.CENTER)

			sam4sImprimirLinea("")
			return true
		} catch (e: Exception) {
			// Any exception while printing ends the receipt early, and the method returns false.
			Log.e(TAG, "imprimirFacturaSam4s() -> error durante la impresión", e)
			return false
		}
	}

}
