package com.belnerel.express.registradora

import android.alx.PtUtil
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.ventas.VentaViewModel

class RegistradoraActivity : AppCompatActivity() {

    // ===== COMPONENTES PRINCIPALES =====
    private lateinit var pluAdapter: PLUAdapter
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var rvItems: RecyclerView
    private var modalDescuento: androidx.appcompat.app.AlertDialog? = null

    // ===== ACUMULADORES =====
    private var totalDescuentosAcumulado = 0.0
    private var totalRecargosAcumulado = 0.0
    private var ultimoDescuentoPendienteSAM4S = 0.0

    // ===== CONSTANTES DE IMPRESIÓN =====
    private val PRINT_SIZE: Int

    /**
     * Manejar presión de teclas del teclado físico
     */
    private fun handleKeyPress(keyVal: String) {
        // Sonido de tecla
        KeySoundManager.playKeySound(this)

        // Manejar teclas especiales
        when (keyVal) {
            "09" -> {
                cobrar() // COBRO = 09
            }

            // Acciones rápidas
            "05" -> navigateToDiscount()
            "07" -> navigateToCliente()
            "10" -> navigateToRecargo()
            "01" -> navigateToQR()
            "02" -> navigateToCard()
            "30" -> abrirCajon()

            // Navegación
            "17" -> itemAbajo()
            "18" -> itemArriba()

            // Borrado
            "46" -> borrarImporteOItem()

            // Numeros
            "37" -> clickPopupNumerico("0")
            "38" -> clickPopupNumerico("1")
            "39" -> clickPopupNumerico("2")
            "40" -> clickPopupNumerico("3")
            "41" -> clickPopupNumerico("4")
            "42" -> clickPopupNumerico("5")
            "31" -> clickPopupNumerico("6")
            "32" -> clickPopupNumerico("7")
            "34" -> clickPopupNumerico("8")
            "33" -> clickPopupNumerico("9")
            "36" -> clickPopupNumerico("00")

            // Funcionalidades adicionales
            "43" -> navigateToMovCaja() // Movimiento de caja
            "44" -> editarItemSeleccionado() // Editar item
            "47" -> navigateToNuevoCliente() // Nuevo cliente
            "23" -> {
                // Si el modal de descuento está abierto, la tecla lo cierra; si no, abre el menú
                if (modalDescuento?.isShowing == true) {
                    modalDescuento?.dismiss()
                } else {
                    try {
                        abrirMenu()
                    } catch (e: Exception) {
                        Log.e("RegistradoraActivity", "Error abriendo menú: ${e.message}")
                        Toast.makeText(this, "Error menú: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            "11" -> abrirBuscadorRubro() // Buscador de rubro
            "15" -> navigateToPoint() // Punto
            "13" -> multiplicarCantidad() // Multiplicar cantidad
            "29" -> reimprimirUltimoComprobante() // Reimprimir último comprobante
            "45" -> avanzarPapel() // Avanzar papel
            "12" -> comprobanteFisico() // Comprobante fisico
            // Manejo de asignación directa de PLUs
            "25" -> obtenerProductoPLU("PLU1")?.let { agregarItem(it) }
            "19" -> obtenerProductoPLU("PLU2")?.let { agregarItem(it) }
            "04" -> obtenerProductoPLU("PLU6")?.let { agregarItem(it) }
            "14" -> obtenerProductoPLU("PLU9")?.let { agregarItem(it) }
            "03" -> obtenerProductoPLU("PLU3")?.let { agregarItem(it) }
            "26" -> obtenerProductoPLU("PLU4")?.let { agregarItem(it) }
            "20" -> obtenerProductoPLU("PLU5")?.let { agregarItem(it) }
            "06" -> obtenerProductoPLU("PLU12")?.let { agregarItem(it) }
            "21" -> obtenerProductoPLU("PLU8")?.let { agregarItem(it) }
            "27" -> obtenerProductoPLU("PLU7")?.let { agregarItem(it) }
            "48" -> limpiarTodo() // Limpiar todo
            "22" -> obtenerProductoPLU("PLU11")?.let { agregarItem(it) }
            "28" -> obtenerProductoPLU("PLU10")?.let { agregarItem(it) }
        } // fin del when

    } // fin handleKeyPress

    /**
     * Función para avanzar el papel de la impresora SAM4S
     */
    private fun avanzarPapel() {
        // Verificar que sea SAM4S
        if (!Globales.esSAM4S()) {
            Toast.makeText(this, 
                getString(R.string.funcion_disponible_solo_sam4s), 
                Toast.LENGTH_SHORT).show()
            return
        }
        
        try {
            // 1. Verificar estado de la impresora (protocolo)
            val estado = queState()
            if (estado != 0) {
                val mensajeError = when (estado) {
                    -1 -> "Impresora no encontrada"
                    -2 -> "Timeout de impresora"
                    1 -> "Sin papel"
                    2 -> "Sobrecalentamiento"
                    3 -> "Sobrecalentamiento o sin papel"
                    else -> "Error de impresora ($estado)"
                }
                Toast.makeText(this, "No se puede avanzar papel: $mensajeError", Toast.LENGTH_LONG).show()
                return
            }

            // 2. Proceder a avanzar papel
            Log.d("RegistradoraActivity", "Avanzando papel SAM4S...")
            
            // Hacerlo en un hilo separado para no bloquear la UI
            Thread {
                try {
                    // Usar PtUtil.printerString con caracteres de salto de línea
                    // para avanzar el papel sin imprimir texto visible
                    repeat(5) {  // 5 saltos de línea consecutivos
                        PtUtil.printerString(
                            "\n",
                            PRINT_SIZE,
                            getTtfPath("DroidSansMono.ttf")
                        )
                    }

                    runOnUiThread {
                        Toast.makeText(this, "✅ Papel avanzado", Toast.LENGTH_SHORT).show()
                    }
                    
                    Log.d("RegistradoraActivity", "✅ Papel avanzado exitosamente")
                    
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this, "Error avanzando papel: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                    Log.e("RegistradoraActivity", "Error avanzando papel: ${e.message}", e)
                }
            }.start()
            
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error iniciando avance de papel: ${e.message}")
            Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Incrementar en uno la cantidad del último producto ingresado
     */
    private fun multiplicarCantidad() {
        try {
            // Validar que hay items en la lista
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, "Debe cargar un item primero", Toast.LENGTH_SHORT).show()
                return
            }

            // Obtener el último item
            val ultimoIndice = ventaViewModel.renglones.size - 1
            val ultimoItem = ventaViewModel.renglones[ultimoIndice]

            // Multiplicar cantidad (+1)
            ultimoItem.rcantidad += 1.0

            // Recalcular total
            ultimoItem.rtotal = ultimoItem.rcantidad * ultimoItem.rpreciou

            // Notificar al adaptador y hacer scroll
            pluAdapter.notifyItemChanged(ultimoIndice)
            rvItems.scrollToPosition(ultimoIndice)

            // Actualizar totales
            actualizarTotales()

            // Mostrar mensaje informativo
            val nombreProducto = ultimoItem.snombre
            val cantidadFormateada = Globales.formatearDecimales(ultimoItem.rcantidad)
            val precioFormateado = Globales.formatearDecimales(ultimoItem.rpreciou)
            val totalFormateado = Globales.formatearDecimales(ultimoItem.rtotal)

            Toast.makeText(this, "✓ $nombreProducto: $cantidadFormateada x $$precioFormateado = $$totalFormateado",
                Toast.LENGTH_SHORT).show()

            Log.d("RegistradoraActivity", "Cantidad multiplicada - Producto: $nombreProducto, " +
                    "Nueva cantidad: ${ultimoItem.rcantidad}, Nuevo total: ${ultimoItem.rtotal}")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error multiplicando cantidad: ${e.message}")
            Toast.makeText(this, "Error al multiplicar cantidad: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Limpiar todos los productos de la lista
     */
    private fun limpiarTodo() {
        // Verificar que sea SAM4S
        if (!Globales.esSAM4S()) {
            Toast.makeText(this,
                getString(R.string.funcion_disponible_solo_sam4s),
                Toast.LENGTH_SHORT).show()
            return
        }

        try {
            // Validar que hay items para limpiar
            if (ventaViewModel.renglones.isEmpty()) {
                Toast.makeText(this, getString(R.string.no_hay_productos_para_limpiar), Toast.LENGTH_SHORT).show()
                return
            }

            // Guardar cantidad de productos antes de limpiar
            val cantidadProductos = ventaViewModel.renglones.size

            // Limpiar todos los items
            ventaViewModel.renglones.clear()

            // Resetear acumuladores y estados
            totalRecargosAcumulado = 0.0
            totalDescuentosAcumulado = 0.0
            ultimoDescuentoPendienteSAM4S = 0.0

            // Deseleccionar item
            pluAdapter.setSelectedPosition(-1)
            pluAdapter.notifyDataSetChanged()

            // Actualizar totales
            actualizarTotales()

            // Mensaje informativo
            val mensaje = if (cantidadProductos == 1) {
                "✅ $cantidadProductos ${getString(R.string.producto_eliminado_singular)}"
            } else {
                "✅ $cantidadProductos ${getString(R.string.productos_eliminados)}"
            }
            Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show()

            Log.d("RegistradoraActivity", "Limpieza total completada - $cantidadProductos productos eliminados")

        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error al limpiar todo: ${e.message}")
            Toast.makeText(this,
                "${getString(R.string.error_al_limpiar_productos)}: ${e.message}",
                Toast.LENGTH_SHORT).show()
        }
    }

} // cierre clase RegistradoraActivity
