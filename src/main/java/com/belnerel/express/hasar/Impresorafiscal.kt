package com.belnerel.express.hasar

import com.google.gson.JsonArray

/**
 * Maps the printer's state list to a ResumenDeEstado. An empty array gives sinError true with
 * every other flag false.
 */
fun estadoImpresoraToResumenDeEstado(estadoImpresora: JsonArray): ResumenDeEstado {
    val err = ResumenDeEstado().apply {
        sinError = true
    }
    // joinToString puts ", " between the elements, so each check below is a substring test over
    // the whole list, and names are case-sensitive.
    val estados = estadoImpresora.joinToString()
    // A missing journal or receipt paper sets both pocoPapel and sinPapel.
    if (estados.contains("FaltaPapelJournal") || estados.contains("FaltaPapelReceipt")) {
        err.pocoPapel = true;
        err.sinPapel = true;
        err.sinError = false;
    }
    if (estados.contains("ImpresoraOffLine")) {
        err.offline = true;
        err.sinError = true;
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
