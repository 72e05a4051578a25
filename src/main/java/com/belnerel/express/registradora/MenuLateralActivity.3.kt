package com.belnerel.express.registradora

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.acercade.AcercaDeActivity
import com.belnerel.express.acercade.InformacionSistemaActivity
import com.belnerel.express.network.Sincro
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MenuLateralActivity : AppCompatActivity() {

    private lateinit var recyclerMenuLateral: RecyclerView
    private lateinit var menuLateralAdapter: MenuLateralAdapter

    private lateinit var tvHora: TextView

    /**
     * currentSubmenuFocus is -1 when no submenu entry is selected. It becomes 0 or more only while
     * the right panel has focus.
     */
    private var currentMenuFocus = 0
    private var currentSubmenuFocus = -1
    private var isSubmenuFocused = false
    /**
     * isSubmenuFocused is set together with this field: true when this is 1 and false when it is
     * 0.
     */
    private var currentFocusPanel = 0 // 0: izquierdo, 1: derecho

    private lateinit var menuItems: List<MenuItemReg>

    companion object {
        // Held in the companion object, so all instances of this activity share one reference.
        private var sincro: Sincro? = null
    }

    private fun inicializarSincro() {
        sincro = Sincro.getSincro(this)
    }


    private fun iniciarActualizacionHora() {
        // Actualizar inmediatamente
        actualizarHora()

        // Programar actualizaciones cada minuto
        val handler = Handler(Looper.getMainLooper())
        // The runnable reschedules itself on the main looper after every run, so updates continue
        // as long as the looper runs it.
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()

                // Calcular tiempo hasta el próximo minuto
                val now = Calendar.getInstance()
                val seconds = now.get(Calendar.SECOND)
                val milliseconds = now.get(Calendar.MILLISECOND)
                // Delay lands the next run on the next minute boundary. At 14:32:45.300 it is (60
                // - 45) * 1000 - 300 = 14700 ms, so the clock flips close to when the minute
                // changes.
                val delayToNextMinute = (60 - seconds) * 1000 - milliseconds

                handler.postDelayed(this, delayToNextMinute.toLong())
            }
        })
    }

    private fun actualizarHora() {
        // 24-hour format, for example "09:05". The default locale can change the digits that are
        // shown.
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val horaActual = sdf.format(Date())
        tvHora.text = horaActual
    }

    private fun itemIzquierda() {
        // Key navigation only works on SAM4S devices. On any other device these handlers return
        // without changing focus.
        if (!Globales.esSAM4S()) {
            return
        }
        // Cambiar foco al panel izquierdo
        if (currentFocusPanel == 1) {
            // Leaving the right panel drops the submenu selection, so returning to it always
            // starts again at entry 0.
            currentFocusPanel = 0
            isSubmenuFocused = false

            // Por defecto, al entrar al panel izquierdo, no hay submenú seleccionado
            currentSubmenuFocus = -1

            // The main item stays highlighted while the submenu highlight is cleared.
            menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

            // Actualizar submenú del item actual sin selección
            val adapterMenu = recyclerSubmenus.adapter
            if (adapterMenu is SubMenuAdapter) {
                adapterMenu.updateSelectedPosition(-1) // Sin selección en submenu
            }

            updatePanelOpacity()
            Log.d("MenuLateralActivity", "Foco cambiado al panel izquierdo - submenús sin selección")
        }

    }

    private fun itemDerecha() {
        if (!Globales.esSAM4S()) {
            return
        }

        // Only the left panel reacts. Pressing right while already on the right panel does
        // nothing.
        when (currentFocusPanel) {
            0 -> {
                // Si hay submenú disponible, cambiar foco al panel derecho
                if (!menuItems[currentMenuFocus].subItems.isNullOrEmpty()) {
                    currentFocusPanel = 1
                    isSubmenuFocused = true

                    // Seleccionar el primer item del submenú
                    currentSubmenuFocus = 0

                    // Actualizar selecciones visuales
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)

                    val adapterMenu = recyclerSubmenus.adapter
                    if (adapterMenu is SubMenuAdapter) {
                        adapterMenu.updateSelectedPosition(currentSubmenuFocus)
                    }

                    updatePanelOpacity()
                    Log.d("MenuLateralActivity", "Foco cambiado al panel derecho - submenú 0 seleccionado")
                }
            }
        }

    }

    private fun itemAbajo() {
        if (!Globales.esSAM4S()) {
            return
        }

        when (currentFocusPanel) {
            0 -> {
                // Navegar por el menú principal
                if (currentMenuFocus < menuItems.size - 1) {
                    currentMenuFocus++
                    recyclerMenuLateral.scrollToPosition(currentMenuFocus)
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

                    // Actualizar submenú del item seleccionado
                    showSubMenu(menuItems[currentMenuFocus].subItems)
                }
            }
            else -> {
                // Navegar por el submenú del item actual
                val adapterMenu = recyclerSubmenus.adapter
                // If the submenu adapter is of another type, the focus index still moves but no
                // entry gets highlighted.
                val adapterSubmenu = (if (adapterMenu is SubMenuAdapter) adapterMenu else null)

                // With 3 entries the highest index is 2, so focus stops at the last entry without
                // wrapping.
                val maxSubmenuIndex = menuItems[currentMenuFocus].subItems.size - 1
                if (currentSubmenuFocus < maxSubmenuIndex) {
                    currentSubmenuFocus++
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)
                    adapterSubmenu?.updateSelectedPosition(currentSubmenuFocus)
                }
                // The main item selection is set again on each submenu step, so it stays
                // highlighted.
                menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
            }
        }
    }

    private fun itemArriba() {
        if (!Globales.esSAM4S()) {
            return
        }

        when (currentFocusPanel) {
            0 -> {
                // Navegar por el menú principal
                if (currentMenuFocus > 0) {
                    currentMenuFocus--
                    recyclerMenuLateral.scrollToPosition(currentMenuFocus)
                    menuLateralAdapter.updateSelectedPosition(currentMenuFocus)

                    // Actualizar submenú del item seleccionado
                    showSubMenu(menuItems[currentMenuFocus].subItems)
                }
            }
            else -> {
                // Navegar por el submenú del item actual
                val adapterMenu = recyclerSubmenus.adapter
                val adapterSubmenu = if (adapterMenu is SubMenuAdapter) adapterMenu else null

                // Stops at the first entry without wrapping.
                if (currentSubmenuFocus > 0) {
                    currentSubmenuFocus--
                    recyclerSubmenus.scrollToPosition(currentSubmenuFocus)
                    adapterSubmenu?.updateSelectedPosition(currentSubmenuFocus)
                }
                // Keeps the main item highlighted while moving inside the submenu.
                menuLateralAdapter.updateSelectedPosition(currentMenuFocus)
            }
        }
    }

    /**
     * Dims the unfocused panel to half opacity so the focused side can be seen. This has no effect
     * on devices other than SAM4S.
     */
    private fun updatePanelOpacity() {
        if (!Globales.esSAM4S()) {
            return
        }

        if (currentFocusPanel == 0) {
            // Foco en izquierdo: izquierdo opaco, derecho semitransparente
            recyclerMenuLateral.alpha = 1.0f
            recyclerSubmenus.alpha = 0.5f
        } else {
            // Foco en derecho: derecho opaco, izquierdo semitransparente
            recyclerMenuLateral.alpha = 0.5f
            recyclerSubmenus.alpha = 1.0f
        }
    }

    /**
     * On the left panel this only moves focus to the submenu, and that step also depends on the
     * SAM4S check. Actions run only from the right panel.
     */
    fun executeCardAction() {
        Log.d("MenuLateralActivity", "Ejecutando acción para elemento seleccionado. Panel: $currentFocusPanel")

        when (currentFocusPanel) {
            0 -> {
                // Panel izquierdo: solo cambiar foco al derecho si hay submenús
                itemDerecha()
            }
            else -> {
               // Bounds check before indexing, so a focus index outside the current item's submenu
               // only logs an error instead of throwing.
               if (currentSubmenuFocus >= 0 && currentSubmenuFocus < menuItems[currentMenuFocus].subItems.size) {
                   val currentSubItem = menuItems[currentMenuFocus].subItems[currentSubmenuFocus]
                   Log.d("MenuLateralActivity", "Ejecutando acción para: ${currentSubItem.text}")
                   val textoItemMenu = currentSubItem.text
                   // Actions are chosen by the item's displayed text. Most labels come from string
                   // resources, but "WiFi", "Forzar Sincronización", "Salir Cajero",
                   // "Comprobantes" and "IVAVentas" are compared literally, so the menu text must
                   // match them exactly. The first matching branch wins.
                   when {
                       textoItemMenu == "WiFi" ->{
                           val intent = Intent(this, ConfigurarWiFiActivity::class.java)
                           startActivity(intent)
                       }
                        textoItemMenu == getString(R.string.settings_printer) -> {
                            startActivity(Intent(this, MenuImpresoraActivity::class.java))
                        }
                       textoItemMenu == getString(R.string.ajustar_tamanio_texto) -> {
                           startActivity(Intent(this, ConfigurarFuenteActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.resetear_pin_administrador) -> {
                           startActivity(Intent(this, ResetearPinActivity::class.java))
                       }
                       textoItemMenu == "Forzar Sincronización" -> {
                           mostrarDialogoForzarSincronizacion()
                       }
                       textoItemMenu == getString(R.string.sonidos_teclas) -> {
                           mostrarDialogoSonidosTeclas()
                       }
                       textoItemMenu == getString(R.string.emitir_tipo_m) -> {
                           mostrarDialogoEmitirTipoM()
                       }
                       textoItemMenu == getString(R.string.hacer_factura_a_a_los_monotributistas) -> {
                           mostrarDialogoFacturaAMonotributo()
                       }
                       textoItemMenu == getString(R.string.configuracion_teclado_virtual_sam4s) -> {
                           // On devices other than SAM4S this entry does nothing, and no message
                           // is shown.
                           if (Globales.esSAM4S()) {mostrarDialogoTecladoVirtual()}
                       }
                       textoItemMenu == getString(R.string.pie_1) -> {
                           val titulo = getString(R.string.pie_1)
                           mostrarDialogoEditarPie("pie1", titulo)
                       }
                       textoItemMenu == getString(R.string.pie_2) -> {
                           val titulo = getString(R.string.pie_2)
                           mostrarDialogoEditarPie("pie2", titulo)
                       }
                       textoItemMenu == getString(R.string.pie_3) -> {
                           val titulo = getString(R.string.pie_3)
                           mostrarDialogoEditarPie("pie3", titulo)
                       }
                       textoItemMenu == getString(R.string.intensidad_impresion) -> {
                           // On devices other than SAM4S this entry does nothing, and no message
                           // is shown.
                           if (Globales.esSAM4S()) {mostrarDialogoIntensidadImpresion()}
                       }
                       textoItemMenu == getString(R.string.configurar_cajeros) -> {
                           val titulo = getString(R.string.configurar_cajeros)
                           // The cashier configuration screen opens only from the callback passed
                           // to solicitarPinAdmin.
                           solicitarPinAdmin(titulo) {
                               val intent = Intent(this, ConfiguracionCajerosActivity::class.java)
                               startActivity(intent)
                           }
                       }
                       textoItemMenu == getString(R.string.cambiar_cajero) -> {
                           val intent = Intent(this, CambiarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.editar_cajero) -> {
                           val intent = Intent(this, EditarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       // Opens the same screen as the change-cashier entry.
                       textoItemMenu == "Salir Cajero" -> {
                           val intent = Intent(this, CambiarCajeroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.asignar_rubro) -> {
                           val intent = Intent(this, AsignarRubroActivity::class.java)
                           startActivity(intent)
                       }
                       textoItemMenu == getString(R.string.nuevo_rubro) -> {
                           startActivity(Intent(this, NuevoDepartamentoActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.agregar_producto_sam4s) -> {
                           startActivity(Intent(this, NuevoProductoSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.editar_departamento) -> {
                           startActivity(Intent(this, GestionRubrosActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.new_customer_title) -> {
                           startActivity(Intent(this, NuevoClienteSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.asignar_cliente) -> {
                           startActivity(Intent(this, AsignarClienteActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.editar_cliente) -> {
                           startActivity(Intent(this, GestionClienteActivity::class.java))
                       }
                       textoItemMenu == "Comprobantes" -> {
                           startActivity(Intent(this, RecibosSam4sActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.title_activity_informarpendientes) -> {
                           startActivity(Intent(this, InformarPendientesSam4sActivity::class.java))
                       }
                       //mp point
                       textoItemMenu == getString(R.string.configuracion_mp_point_plus) -> {
                           startActivity(Intent(this, ConfigurarMPPActivity::class.java))
                       }
                       textoItemMenu == getString(R.string.settings_auto_start_title) -> {
                           mostrarDialogoAutoInicio()
                       }
                        textoItemMenu == getString(R.string.title_activity_nuevo_movimiento_de_caja) -> {
                            startActivity(Intent(this, NuevoMovimientoCajaSam4sActivity::class.java))
                        }
                        textoItemMenu == getString(R.string.title_activity_cierre_de_caja) -> {
                            startActivity(Intent(this, CierreCajaSam4sActivity::class.java))
                        }
                        textoItemMenu == getString(R.string.report) -> {
                            startActivity(Intent(this, InformesSam4sActivity::class.java))
                        }
                        textoItemMenu == "IVAVentas" -> {
                            startActivity(Intent(this, IVAVentasSam4sActivity::class.java))
                        }
                                                        // Casos para Acerca de y Salir
                                                textoItemMenu == getString(R.string.acerca_de) -> {
                                                    val intent = Intent(this, AcercaDeActivity::class.java)
                                                    startActivity(intent)
                                                }
                       textoItemMenu == getString(R.string.informacion_del_sistema) -> {
                           val intent = Intent(this, InformacionSistemaActivity::class.java)
                           startActivity(intent)
                       }
                                                textoItemMenu == getString(R.string.cerrar_sesion) -> {
                                                    // Logging out goes through a confirmation dialog,
                                                    // while the exit entry below leaves directly.
                                                    showExitDialog(true) // Cerrar sesión
                                                }
                                                textoItemMenu == getString(R.string.salir) -> {
                                                    salirDeAplicacion() // Salir directo
                                                }
                       else -> {
                           // Mostrar un mensaje para otras acciones
                           Toast.makeText(this, getString(R.string.ejecutando_accion, currentSubItem.text), Toast.LENGTH_SHORT).show()
                       }
                   }
               } else {
                   Log.e("MenuLateralActivity", "Error: Índice de submenú fuera de rango")
               }
            }
        }
    }
}
