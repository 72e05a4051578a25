package com.belnerel.express.padron

/**
 * Present only for a general-regime taxpayer; the taxes tell, e.g., "IVA EXENTO".
 */
data class DatosRegimenGeneral(val impuesto: List<Impuesto>?)
