/*
 * Appends one text block describing a failed electronic invoice request to a log file, as a
 * TimerTask that can be scheduled. Every line starts with the same ISO timestamp taken at the
 * start of the run, followed by the AFIP error text, the point of sale and company identity, the
 * customer, the totals and the sale conditions. The block is framed by asterisk rows and ends with
 * a blank line. The view model is read when run executes, so the block holds whatever values the
 * model has when the timer fires, not when the task was built.
 */
package com.belnerel.express.ventas

import com.belnerel.express.Globales

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Date
import java.util.TimerTask

class LogErrorFETask(private val myFile: File, private val viewModel: VentaViewModel) : TimerTask() {
    override fun run() {
        val errorTemp = Globales.toISOString(Date())
        val fileOutputStream: FileOutputStream
        // The second argument opens the file in append mode, so blocks from earlier runs are kept.
        fileOutputStream = FileOutputStream(myFile, true)
        val outputStreamWriter = OutputStreamWriter(fileOutputStream)
        val bufferedWriter = BufferedWriter(outputStreamWriter)
        bufferedWriter.append("*************************************************************")
        bufferedWriter.newLine()
        bufferedWriter.append(errorTemp)
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp Error: ${viewModel.sErrAfip}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp Nombre Fantasia: ${viewModel.localPOS.nombreFantasia}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp Razon Social: ${viewModel.localPOS.razonSocial}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp CUIT: ${viewModel.localPOS.cuit}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp idPVCAEA: ${viewModel.localPOS.idPVCAEA}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp Condicion IVA: ${viewModel.localPOS.condicionIVA}")
        bufferedWriter.newLine()
        // empresas!! throws a NullPointerException when empresas is null, which ends the run at
        // this point.
        bufferedWriter.append("$errorTemp idempresa: ${viewModel.empresas!!.id}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp idtipodoc: ${viewModel.sTipoDoc}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp idpv: ${viewModel.localPOS.idPV}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp idcliente: ${viewModel.cliente.id}")
        bufferedWriter.newLine()
        // When the customer has no scuit, a fixed default CUIT string is converted instead, so
        // this line always has a value.
        bufferedWriter.append("$errorTemp docnro: ${Globales.cuitLong(viewModel.cliente.scuit ?: "20111111112")}")
        bufferedWriter.newLine()
        // fdocumento comes from a second Date taken here, so it can differ slightly from the
        // errorTemp prefix.
        bufferedWriter.append("$errorTemp fdocumento: ${Globales.toISOString(Date())}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp rtotneto: ${viewModel.totales.totalNeto}")
        bufferedWriter.newLine()
        // The discount total depends on the document type, the same sTipoDoc logged on the
        // idtipodoc line.
        bufferedWriter.append("$errorTemp rtotdescuento: ${viewModel.totales.totalDescuentosSegunCondicion(viewModel.sTipoDoc)}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp rtotpromociones: ${viewModel.totales.totalPromociones}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp rtotimpuestos: ${viewModel.totales.totalImpuestos}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp rtotbruto : ${viewModel.totales.totalFinal}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp scodvendedor: ${viewModel.vendedor.scodvendedor}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp scondventa: ${viewModel.idCondVenta}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp scondpago: ${viewModel.totales.scondpago}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp idsucursal: ${viewModel.localPOS.idSucursal}")
        bufferedWriter.newLine()
        bufferedWriter.append("$errorTemp iddeposito: ${viewModel.localPOS.idDeposito}")
        bufferedWriter.newLine()
        bufferedWriter.append("*************************************************************")
        bufferedWriter.newLine()
        bufferedWriter.newLine()
        // Flushing pushes the buffered text to the file; closing the BufferedWriter also closes
        // the writer and stream it wraps, so the two later closes repeat that.
        bufferedWriter.flush()
        bufferedWriter.close()
        outputStreamWriter.close()
        fileOutputStream.close()
    }

}
