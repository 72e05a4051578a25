package com.belnerel.express.clientes

/**
 * CUIT/CUIL check: eleven digits (dashes and spaces allowed) whose last one is the mod-11 check
 * digit of the first ten.
 */
object Cuit {
    private val pesos = intArrayOf(5, 4, 3, 2, 7, 6, 5, 4, 3, 2)

    fun validar(cuit: String): Boolean {
        val digitos = cuit.replace("-", "").replace(" ", "")
        if (digitos.length != 11 || !digitos.all { it.isDigit() }) return false
        val suma = pesos.indices.sumOf { pesos[it] * (digitos[it] - '0') }
        return (11 - suma % 11) % 11 == digitos[10] - '0'
    }
}
