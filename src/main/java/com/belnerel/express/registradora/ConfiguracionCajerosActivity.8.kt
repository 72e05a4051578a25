package com.belnerel.express.registradora

import androidx.appcompat.app.AppCompatActivity

/**
 * Holds CajeroData, whose defaults let a new cashier sell, void and discount, but not change
 * prices, run Z reports or configure anything. tieneClave is not derived from clave, so callers
 * must set both together.
 */
class ConfiguracionCajerosActivity : AppCompatActivity() {

    companion object {
    }


    // Datos de un cajero: permisos, límites de venta y clave de acceso
    data class CajeroData(
        val numero: Int,
        val nombre: String,
        var activo: Boolean = true,
        var puedeVender: Boolean = true,
        var puedeAnular: Boolean = true,
        var puedeDescuentos: Boolean = true,
        var puedeRecargos: Boolean = true,
        var puedeCancelar: Boolean = true,
        var puedeModificarPrecios: Boolean = false,
        var puedeReportesX: Boolean = true,
        var puedeReportesZ: Boolean = false,
        var puedeCrearClientes: Boolean = true,
        var puedeConfigurarSistema: Boolean = false,
        var puedeAbrirCajon: Boolean = true,
        var puedeConfigurarProductos: Boolean = false,
        var puedeCierreSinArqueo: Boolean = false,     // Cierre sin arqueo
        // Límites de venta
        var limiteComprobante: Double? = null,
        var limiteDiario: Double? = null,

        // Control de acceso
        var tieneClave: Boolean = false,               // Si tiene clave asignada
        var clave: String = ""                         // Clave de acceso del cajero
    )
}
