package com.belnerel.express.configuracion

/**
 * Estado de impresión de un trabajo en cada impresora (ArchivoImpresorasJSON.impresionStatus).
 */
class PrintStatus
