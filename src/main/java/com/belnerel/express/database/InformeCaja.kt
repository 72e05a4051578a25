/*
 * Plain holder of a nullable name, count and total.
 */
package com.belnerel.express.database

class InformeCaja (
    var nombre: String?,
    var cantidad: Int?,
    var total: Double?,
)
