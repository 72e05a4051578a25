package com.belnerel.express.impresoras

/**
 * Interfaz para abstraer la conexión con diferentes tipos de impresoras.
 */
interface PrinterConnection {
    /**
     * Establece la conexión con la impresora.
     * @return true si la conexión fue exitosa, false en caso contrario.
     */
    suspend fun connect(): Boolean

    /**
     * Cierra la conexión con la impresora.
     */
    fun disconnect()

    /**
     * Indica si hay una conexión activa con la impresora.
     */
    fun isConnected(): Boolean
}
