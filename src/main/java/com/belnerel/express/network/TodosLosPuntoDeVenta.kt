/*
 * A concrete list type that lets Gson parse a JSON array into PuntoDeVenta objects.
 */
package com.belnerel.express.network

class TodosLosPuntoDeVenta : ArrayList<PuntoDeVenta>()
