/*
 * Holds one print job: identifiers, dates, title, file, target printer, tag, an ordered list of
 * printing steps, a per-key PrintStatus map and retry, failure and pause state. copy() builds an
 * independent duplicate of the job.
 */
package com.belnerel.express.impresoras

import com.belnerel.express.configuracion.PrintStatus

class ArchivoImpresorasJSON {
    var id = ""
    var fecha = ""
    var fechaISO = ""
    var titulo = "Impresion"
    var archivo = ""
    var impresora = ""
    var tag = ""
    /**
     * This is a val, so copy() fills the new instance's list with addAll instead of assigning it.
     */
    val impresion = mutableListOf<ImpresionJSON>()
    var impresionStatus: MutableMap<String, PrintStatus> = mutableMapOf()

    // Estado persistente de la impresion
    var retryCount: Int = 0
    var lastAttempt: Long = 0
    var failed: Boolean = false
    var paused: Boolean = false
    var numeroCaracteres: Int = 32

    /**
     * Each step is duplicated through ImpresionJSON.copy and the status map is rebuilt with
     * toMutableMap. Adding or removing steps or statuses on the copy leaves this job unchanged,
     * but the PrintStatus objects are shared.
     */
    fun copy(): ArchivoImpresorasJSON {
        val copy = ArchivoImpresorasJSON()
        copy.id = this.id
        copy.fecha = this.fecha
        copy.fechaISO = this.fechaISO
        copy.titulo = this.titulo
        copy.archivo = this.archivo
        copy.impresora = this.impresora
        copy.tag = this.tag
        copy.retryCount = this.retryCount
        copy.lastAttempt = this.lastAttempt
        copy.failed = this.failed
        copy.paused = this.paused
        copy.impresion.addAll(this.impresion.map { it.copy() })
        copy.numeroCaracteres = this.numeroCaracteres
        copy.impresionStatus = this.impresionStatus.toMutableMap()
        return copy
    }
}
