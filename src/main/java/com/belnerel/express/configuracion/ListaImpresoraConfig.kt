package com.belnerel.express.configuracion

/**
 * Lista de impresoras configuradas, tal como se guarda en impresoras.json.
 */
class ListaImpresoraConfig : ArrayList<ImpresoraConfig>()
