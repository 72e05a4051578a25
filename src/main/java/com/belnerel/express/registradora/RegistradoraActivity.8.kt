package com.belnerel.express.registradora

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NoKeyboardEditText
import com.belnerel.express.data.Productos
import kotlin.jvm.internal.Ref

class RegistradoraActivity : AppCompatActivity() {
    // Variables globales para el modal del buscador
    private var rubroSeleccionadoGlobal: Productos? = null
    /**
     * Set to null once the dialog is dismissed by the close key.
     */
    private var modalBuscadorRubro: AlertDialog? = null
    private var rubrosFilterados: List<Productos> = emptyList()
    private var rubrosAdapterGlobal: RubrosAdapter? = null
    /**
     * Zero-based index into rubrosFilterados; it is meaningful only while the list level is
     * focused.
     */
    private var posicionLista: Int = 0 // Posición actual de la lista

    /**
     * Actualiza el foco visual del buscador según el panel, el nivel y el botón enfocados.
     */
    private fun actualizarFocoBuscador(
        searchInput: NoKeyboardEditText,
        buscarRubroButton: Button,
        limpiarButton: Button,
        activity: RegistradoraActivity,
        focusedPanel: Ref.IntRef,
        focusedGridLevel: Ref.IntRef,
        rubrosRecyclerView: RecyclerView,
        focusedButton: Ref.IntRef
    ) {
        // Both buttons and the field go back to default styling before the focused one is painted.
        // Without this reset, a button focused earlier would keep footer_background.
        searchInput.setBackgroundResource(R.drawable.importe_display_background)
        buscarRubroButton.alpha = 1.0f
        limpiarButton.alpha = 1.0f
        // The activity is passed as the Context used to resolve colors.
        val context: Context = activity
        buscarRubroButton.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        limpiarButton.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
        buscarRubroButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        limpiarButton.setTextColor(ContextCompat.getColor(context, R.color.white))
        // Panel 0 is the search area and panel 1 the buttons; any other value leaves only the
        // reset styling.
        when (focusedPanel.element) {
            0 -> { // Panel de búsqueda
                when (focusedGridLevel.element) {
                    0 -> searchInput.requestFocus() // Campo de búsqueda
                    1 -> { // Lista de rubros: marca y muestra la posición actual
                        if (Globales.esSAM4S()) {
                            // posicionLista must be a valid index into rubrosFilterados; outside
                            // that range the adapter, scroll and selection are left as they were.
                            if (activity.posicionLista >= 0 && activity.posicionLista < activity.rubrosFilterados.size) {
                                activity.rubrosAdapterGlobal?.setSelectedPosition(activity.posicionLista)
                                rubrosRecyclerView.scrollToPosition(activity.posicionLista)
                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                            }
                        } else if (activity.posicionLista < activity.rubrosFilterados.size) {
                            activity.rubrosAdapterGlobal?.setSelectedPosition(activity.posicionLista)
                            rubrosRecyclerView.scrollToPosition(activity.posicionLista)
                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                        }
                    }
                }
            }
            1 -> { // Panel de botones
                when (focusedButton.element) {
                    0 -> {
                        // Only the focused button gets footer_background; the other keeps the
                        // default set at the top.
                        buscarRubroButton.setBackgroundColor(ContextCompat.getColor(context, R.color.footer_background))
                        buscarRubroButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                        buscarRubroButton.alpha = 1.0f
                        limpiarButton.alpha = 1.0f
                        Log.d("BuscadorRubro", "Pintando ACEPTAR con footer_background")
                    }
                    1 -> {
                        limpiarButton.setBackgroundColor(ContextCompat.getColor(context, R.color.footer_background))
                        limpiarButton.setTextColor(ContextCompat.getColor(context, R.color.white))
                        limpiarButton.alpha = 1.0f
                        buscarRubroButton.alpha = 1.0f
                        Log.d("BuscadorRubro", "Pintando CANCELAR con footer_background")
                    }
                }
            }
        }
    }

    /**
     * Handler de teclas.
     */
    internal fun handleBuscadorKeyPress(
        searchInput: NoKeyboardEditText,
        focusedPanel: Ref.IntRef,
        focusedGridLevel: Ref.IntRef,
        focusedButton: Ref.IntRef,
        activity: RegistradoraActivity,
        buscarRubroButton: Button,
        limpiarButton: Button,
        mayusculasActivas: Ref.BooleanRef,
        teclarioMayusculas: Ref.BooleanRef,
        rubrosFiltrados: List<Productos>,
        rubrosRecyclerView: RecyclerView,
        rootView: View,
        code: String
    ) {
        // Navigation and selection use activity.rubrosFilterados, while the text, backspace and
        // keyboard helpers receive the rubrosFiltrados parameter. Changes to focusedPanel,
        // focusedGridLevel, focusedButton and the two keyboard flags are made through the Ref
        // holders, so the caller sees them after return. Each navigation key returns once it is
        // handled.
        try {
            // Key codes reach the virtual keyboard dialog first; when it consumes one, no focus,
            // list or text state here changes for that key.
            if (com.belnerel.express.componentes.VirtualKeyboardDialog.dispatchPhysicalKey(code)) return
            // Teclas de navegación: se procesan en cualquier panel
            when (code) {
                // Izquierda: retrocede en la lista o alterna el botón enfocado
                "21" -> {
                    when (focusedPanel.element) {
                        0 -> { // Panel de búsqueda
                            when (focusedGridLevel.element) {
                                1 -> {
                                    if (Globales.esSAM4S()) {
                                        // Left at position 0 leaves the list, returns focus to the
                                        // search field and clears the selection, so nothing stays
                                        // selected outside the list.
                                        if (activity.posicionLista > 0) {
                                            activity.posicionLista--
                                            if (activity.posicionLista < activity.rubrosFilterados.size) {
                                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                            }
                                        } else {
                                            // Salir de la lista cuando llegue al inicio
                                            focusedGridLevel.element = 0
                                            activity.rubroSeleccionadoGlobal = null
                                        }
                                    } else {
                                        if (activity.posicionLista > 0) {
                                            activity.posicionLista--
                                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        } else {
                                            focusedGridLevel.element = 0
                                            activity.rubroSeleccionadoGlobal = null
                                        }
                                    }
                                }
                            }
                        }
                        1 -> { // Panel de botones: alterna entre los dos botones
                            // There are only two buttons, so left and right both toggle between
                            // index 0 and 1.
                            focusedButton.element = if (focusedButton.element == 0) 1 else 0
                        }
                    }
                    // Every navigation key repaints, even when position or button did not change,
                    // so the highlight always matches the Ref values.
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                // Derecha: entra a la lista o avanza en ella, o alterna el botón enfocado
                "22" -> {
                    when (focusedPanel.element) {
                        0 -> { // Panel de búsqueda
                            when (focusedGridLevel.element) {
                                0 -> { // Campo de búsqueda: pasa al primer rubro de la lista
                                    // An empty result list never becomes focusable, so list level
                                    // 1 is reached only with at least one rubro, starting at index
                                    // 0.
                                    if (activity.rubrosFilterados.isNotEmpty()) {
                                        focusedGridLevel.element = 1
                                        activity.posicionLista = 0
                                        activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[0]
                                    }
                                }
                                1 -> { // Navegando en lista de rubros
                                    if (Globales.esSAM4S()) {
                                        // Right stops at the last item and does not wrap. For
                                        // example, with 5 rubros, position 4 stays at 4.
                                        if (activity.posicionLista < activity.rubrosFilterados.size - 1) {
                                            activity.posicionLista++
                                            if (activity.posicionLista < activity.rubrosFilterados.size) {
                                                activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                            }
                                        }
                                    } else {
                                        if (activity.posicionLista < activity.rubrosFilterados.size - 1) {
                                            activity.posicionLista++
                                            activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        }
                                    }
                                }
                            }
                        }
                        1 -> { // Panel de botones: alterna entre los dos botones
                            focusedButton.element = if (focusedButton.element == 0) 1 else 0
                        }
                    }
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "23" -> {
                    // Cerrar el modal del buscador
                    activity.modalBuscadorRubro?.dismiss()
                    // Clearing the reference makes a repeated close key a no-op, because the safe
                    // call skips the missing dialog.
                    activity.modalBuscadorRubro = null
                    return
                }
                "28" -> {
                    // Enfocar en el campo de búsqueda
                    focusedPanel.element = 0 // Panel de búsqueda
                    // This jumps to the search field from any panel; focusedButton keeps its value
                    // for the next visit to the buttons.
                    focusedGridLevel.element = 0 // Campo de búsqueda
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "09" -> {
                    // Confirmar según el panel y el nivel enfocados
                    when (focusedPanel.element) {
                        0 -> {
                            when (focusedGridLevel.element) {
                                0 -> {
                                    // Desde el campo de búsqueda: abrir teclado virtual o pasar a la lista
                                    if (searchInput.isFocused && !com.belnerel.express.componentes.VirtualKeyboardDialog.isActive()) {
                                        // With the field focused and no virtual keyboard open,
                                        // this opens the keyboard. Otherwise it enters the list,
                                        // and only when the list has items.
                                        showVirtualKeyboardForBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel)
                                    } else if (activity.rubrosFilterados.isNotEmpty()) {
                                        focusedGridLevel.element = 1
                                        activity.posicionLista = 0
                                        // posicionLista is reset to 0 but rubroSeleccionadoGlobal
                                        // is not set here; the repaint at list level assigns it
                                        // from the first item.
                                        actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                                    }
                                }
                                1 -> {
                                    // Desde la lista de rubros: seleccionar el rubro actual y aceptar
                                    if (activity.posicionLista >= 0 && activity.posicionLista < activity.rubrosFilterados.size) {
                                        activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[activity.posicionLista]
                                        Log.d("BuscadorRubro", "Seleccionando rubro: Familia: '${activity.rubroSeleccionadoGlobal?.sfamilia}' - Producto: '${activity.rubroSeleccionadoGlobal?.snombre}'")
                                        Log.d("BuscadorRubro", "Posición: ${activity.posicionLista} de ${activity.rubrosFilterados.size}")
                                        // performClick runs the accept button's listener as if it
                                        // were pressed, after rubroSeleccionadoGlobal has been
                                        // assigned.
                                        buscarRubroButton.performClick()
                                    }
                                }
                            }
                        }
                        1 -> {
                            // Panel de botones: OK
                            when (focusedButton.element) {
                                0 -> {
                                    // Button 0 is the accept button and button 1 the clear button,
                                    // matching the log labels ACEPTAR and CANCELAR.
                                    buscarRubroButton.performClick()
                                }
                                1 -> {
                                    limpiarButton.performClick()
                                }
                            }
                        }
                    }
                    return
                }
                "06" -> {
                    // Entering the button panel always focuses button 0, the one logged as
                    // ACEPTAR.
                    focusedPanel.element = 1 // Panel de botones
                    focusedButton.element = 0
                    actualizarFocoBuscador(searchInput, buscarRubroButton, limpiarButton, activity, focusedPanel, focusedGridLevel, rubrosRecyclerView, focusedButton)
                    return
                }
                "43" -> {
                    // Abrir teclado virtual solo desde el campo de búsqueda enfocado
                    if (searchInput.isFocused && focusedPanel.element == 0 && focusedGridLevel.element == 0) {
                        showVirtualKeyboardForBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel)
                    }
                    return
                }
            }
            // Only keys not handled by the navigation block reach this point.
            Log.d("BuscadorRubro", "Tecla recibida: $code, Panel: ${focusedPanel.element}, Nivel: ${focusedGridLevel.element}")
            // Teclas de texto: solo con el campo de búsqueda enfocado
            if (focusedPanel.element == 0 && focusedGridLevel.element == 0) {
                when (code) {
                    "02" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "P" else "p")
                    "03" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "O" else "o")
                    "04" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "L" else "l")
                    "07" -> {
                        // Agregar carácter "@"
                        val char = "@"
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, char)
                    }
                    "11" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "A" else "a")
                    "12" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "Q" else "q")
                    "13" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "E" else "e")
                    "14" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, "-")
                    }
                    "15" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, " ")
                    "17" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "C" else "c")
                    "18" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "D" else "d")
                    "19" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "I" else "i")
                    "20" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "K" else "k")
                    "25" -> {
                        agregarTextoBusqueda(
                            teclarioMayusculas,
                            searchInput,
                            rootView,
                            rubrosFiltrados,
                            activity,
                            rubrosRecyclerView,
                            focusedPanel,
                            focusedGridLevel,
                            if (mayusculasActivas.element) "U" else "u"
                        )
                    }
                    "26" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "J" else "j")
                    "27" -> agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "M" else "m")
                    "30" -> {
                        // Alterna entre teclado QWERTY y numérico; al salir de QWERTY se desactivan las mayúsculas
                        teclarioMayusculas.element = !teclarioMayusculas.element
                        // Leaving QWERTY also turns capitals off, so capitals never stay active
                        // while the numeric keyboard is in use.
                        if (!teclarioMayusculas.element) {
                            mayusculasActivas.element = false
                        }
                        // The indicators are refreshed before the toast, so they show the new
                        // keyboard mode right away.
                        actualizarIndicadoresBuscador(rootView, teclarioMayusculas)
                        Toast.makeText(activity, "Teclado ${if (teclarioMayusculas.element) "QWERTY" else "NUMÉRICO"} activado", Toast.LENGTH_SHORT).show()
                    }
                    "29" -> {
                        // Toggle Mayúsculas: SOLO funciona si teclado QWERTY está activo
                        if (teclarioMayusculas.element) {
                            // Capitals change only the letter keys; "@", "-", space, ".", "0" and
                            // "00" insert the same text either way.
                            mayusculasActivas.element = !mayusculasActivas.element
                            actualizarIndicadoresBuscador(rootView, teclarioMayusculas)
                            Toast.makeText(activity, "Mayúsculas ${if (mayusculasActivas.element) "activadas" else "desactivadas"}", Toast.LENGTH_SHORT).show()
                        }
                        // Si no hay teclado QWERTY activo, la tecla 29 no hace nada
                    }
                    "31" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "H" else "h")
                    }
                    "32" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "R" else "r")
                    }
                    "33" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "Y" else "y")
                    }
                    "34" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "T" else "t")
                    }
                    "35" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, ".")
                    }
                    "36" -> {
                        // This key adds two characters in one call.
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, "00")
                    }
                    "37" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, "0")
                    }
                    "38" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "V" else "v")
                    }
                    "39" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "B" else "b")
                    }
                    "40" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "N" else "n")
                    }
                    "41" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "F" else "f")
                    }
                    "42" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "G" else "g")
                    }
                    "44" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "X" else "x")
                    }
                    "45" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "S" else "s")
                    }
                    "46" -> {
                        // Borrar el último carácter de la búsqueda
                        backspaceBusqueda(searchInput, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel)
                    }
                    "47" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "Z" else "z")
                    }
                    "48" -> {
                        agregarTextoBusqueda(teclarioMayusculas, searchInput, rootView, rubrosFiltrados, activity, rubrosRecyclerView, focusedPanel, focusedGridLevel, if (mayusculasActivas.element) "W" else "w")
                    }
                    else -> {
                        // Unmapped codes are only logged and change no state.
                        Log.d("BuscadorRubro", "Tecla no reconocida: $code")
                    }
                }
            } else {
                Log.d("BuscadorRubro", "No procesando texto - Panel: ${focusedPanel.element}, Nivel: ${focusedGridLevel.element}")
            }
        } catch (e: Exception) {
            // Any exception ends handling of this key and only its message is logged. State
            // already changed before the failure stays as it is.
            Log.e("BuscadorRubro", "Error en handleBuscadorKeyPress: ${e.message}")
        }
    }

    companion object
}
