/*
 * Turns app calls into commands for a fiscal printer that answers JSON over HTTP. Each public
 * method of ImpresoraFiscal builds a parameter object and passes it to enviar, which wraps it
 * under the command name, POSTs it to the address in IP and parses the reply; the reply then goes
 * into that command's result class. IP is the only shared state and is read on every call. The
 * object enforces no order between commands, so callers must keep any sequence the printer needs.
 */
package com.belnerel.express.hasar

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts from a summary with sinError true and clears it as soon as any recognised status word
 * appears; an empty array returns that starting summary unchanged.
 */
fun estadoImpresoraToResumenDeEstado(estadoImpresora: JsonArray): ResumenDeEstado {
    val err = ResumenDeEstado().apply {
        sinError = true
    }
    // joinToString renders each element as JSON text joined by ", ", so
    // ["TapaAbierta","ErrorImpresora"] becomes "\"TapaAbierta\", \"ErrorImpresora\"". The checks
    // below match substrings of that text, so this example sets tapaAbierta and errorMecanico and
    // leaves sinError false.
    val estados = estadoImpresora.joinToString()
    // Either paper status sets both pocoPapel and sinPapel, so the summary does not say which roll
    // is affected.
    if (estados.contains("FaltaPapelJournal") || estados.contains("FaltaPapelReceipt")) {
        err.pocoPapel = true;
        err.sinPapel = true;
        err.sinError = false;
    }
    if (estados.contains("ImpresoraOffLine")) {
        err.offline = true;
        err.sinError = false;
    }
    if (estados.contains("TapaAbierta")) {
        err.tapaAbierta = true;
        err.sinError = false;
    }
    if (estados.contains("ErrorImpresora")) {
        err.errorMecanico = true;
        err.sinError = false;
    }
    return err;
}

/**
 * Impresora fiscal Hasar de segunda generación: cada comando viaja como un objeto JSON
 * {"Comando": {parámetros}} por HTTP a http://IP/fiscal.json, y la respuesta trae el mismo nombre
 * de comando con el estado de la impresora y los datos devueltos.
 */
object ImpresoraFiscal {
    // IP (o IP:puerto) de la impresora, de la configuración de la impresora (sWIFI)
    var IP = ""

    /**
     * Wraps the parameters in a one-key object, so enviar("AbrirDocumento",
     * {"CodigoComprobante":"FacturaB"}) sends {"AbrirDocumento":{"CodigoComprobante":"FacturaB"}}.
     * The call blocks for up to the timeouts, so it must run off Android's main thread, which
     * rejects network access.
     */
    private fun enviar(comando: String, parametros: JsonObject = JsonObject()): JsonObject {
        val pedido = JsonObject().apply { add(comando, parametros) }
        return try {
            // The address is read from IP at call time, so changing IP redirects the next command.
            val conexion = URL("http://$IP/fiscal.json").openConnection() as HttpURLConnection
            conexion.requestMethod = "POST"
            // Connecting gives up after 5 s and each read after 20 s, and either timeout ends in
            // the catch below.
            conexion.connectTimeout = 5000
            conexion.readTimeout = 20000
            conexion.doOutput = true
            conexion.setRequestProperty("Content-Type", "application/json")
            conexion.outputStream.use { it.write(pedido.toString().toByteArray(Charsets.UTF_8)) }
            // Reading inputStream throws on HTTP error statuses, and asJsonObject throws on a
            // reply that is not an object, so these failures also reach the catch.
            val respuesta = conexion.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            JsonParser.parseString(respuesta).asJsonObject
        } catch (e: Exception) {
            // Sin respuesta: el resultado queda sin asignar (estaAsignado false)
            Log.e("ImpresoraFiscal", "Error en $comando", e)
            // Failures never propagate: the result classes receive this empty object instead of an
            // exception.
            JsonObject()
        }
    }

    fun consultarEstado(): EstadoIF = EstadoIF(enviar("ConsultarEstado"))

    fun abrirCajonDinero(): AbrirCajonDineroIF = AbrirCajonDineroIF(enviar("AbrirCajonDinero"))

    fun cargarDatosCliente(razonSocial: String, numeroDocumento: String, responsabilidad: TiposDeResponsabilidadesCliente,
                           tipoDocumento: TiposDeDocumentoCliente, domicilio: String, datosL1: String, datosL2: String): CargarDatosClienteIF =
        CargarDatosClienteIF(enviar("CargarDatosCliente", JsonObject().apply {
            addProperty("RazonSocial", razonSocial)
            addProperty("NumeroDocumento", numeroDocumento)
            // Enum arguments are sent by their Kotlin constant name, so renaming a constant
            // changes the value the printer receives.
            addProperty("ResponsabilidadIVA", responsabilidad.name)
            addProperty("TipoDocumento", tipoDocumento.name)
            addProperty("Domicilio", domicilio)
            addProperty("DatosAdicionales1", datosL1)
            addProperty("DatosAdicionales2", datosL2)
        }))

    fun abrirDocumentoIF(comprobante: TiposComprobante): AbrirDocumentoIF =
        AbrirDocumentoIF(enviar("AbrirDocumento", JsonObject().apply { addProperty("CodigoComprobante", comprobante.name) }))

    fun imprimirItem(descripcion: String, cantidad: Double, precioUnitario: Double, condicionIVA: CondicionesIVA, alicuotaIVA: Double,
                     modoMonto: ModosDeMonto, modoImpuestosInternos: ModosDeImpuestosInternos, impuestosInternos: Double,
                     modoDisplay: ModosDeDisplay, modoPrecio: ModosDePrecio, unidadReferencia: Int, codigoProducto: String): ImprimirItemIF =
        ImprimirItemIF(enviar("ImprimirItem", JsonObject().apply {
            addProperty("Descripcion", descripcion)
            // Double arguments go out as JSON numbers exactly as given, with no rounding here.
            addProperty("Cantidad", cantidad)
            addProperty("PrecioUnitario", precioUnitario)
            addProperty("CondicionIVA", condicionIVA.name)
            addProperty("AlicuotaIVA", alicuotaIVA)
            addProperty("OperacionMonto", modoMonto.name)
            addProperty("TipoImpuestoInterno", modoImpuestosInternos.name)
            addProperty("MagnitudImpuestoInterno", impuestosInternos)
            addProperty("ModoDisplay", modoDisplay.name)
            addProperty("ModoBaseTotal", modoPrecio.name)
            addProperty("UnidadReferencia", unidadReferencia)
            addProperty("CodigoProducto", codigoProducto)
        }))

    fun imprimirDescuentoItem(descripcion: String, monto: Double, modoDisplay: ModosDeDisplay, modoPrecio: ModosDePrecio): ImprimirDescuentoItemIF =
        ImprimirDescuentoItemIF(enviar("ImprimirDescuentoItem", JsonObject().apply {
            addProperty("Descripcion", descripcion)
            addProperty("Monto", monto)
            addProperty("ModoDisplay", modoDisplay.name)
            addProperty("ModoBaseTotal", modoPrecio.name)
        }))

    fun imprimirAjuste(descripcion: String, monto: Double, modoDisplay: ModosDeDisplay, modoPrecio: ModosDePrecio,
                       codigoProducto: String, tipo: TiposDeAjustes): ImprimirAjusteIF =
        ImprimirAjusteIF(enviar("ImprimirAjuste", JsonObject().apply {
            addProperty("Descripcion", descripcion)
            addProperty("Monto", monto)
            addProperty("ModoDisplay", modoDisplay.name)
            addProperty("ModoBaseTotal", modoPrecio.name)
            addProperty("CodigoProducto", codigoProducto)
            addProperty("Operacion", tipo.name)
        }))

    fun imprimirPago(descripcion: String, monto: Double, modoPago: ModosDePago, modoDisplay: ModosDeDisplay,
                     descripcionAdicional: String, tipoPago: TiposPago): ImprimirPagoIF =
        ImprimirPagoIF(enviar("ImprimirPago", JsonObject().apply {
            addProperty("Descripcion", descripcion)
            addProperty("Monto", monto)
            addProperty("Operacion", modoPago.name)
            addProperty("ModoDisplay", modoDisplay.name)
            addProperty("DescripcionAdicional", descripcionAdicional)
            addProperty("CodigoFormaPago", tipoPago.name)
        }))

    fun cerrarDocumento(): CerrarDocumentoIF = CerrarDocumentoIF(enviar("CerrarDocumento"))
}
