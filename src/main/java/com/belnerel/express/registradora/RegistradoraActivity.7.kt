package com.belnerel.express.registradora

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.componentes.VirtualKeyboardDialog
import com.belnerel.express.data.Productos
import kotlin.jvm.internal.Ref

class RegistradoraActivity : AppCompatActivity() {

    companion object

    private var rubrosAdapterGlobal: RubrosAdapter? = null
    private var rubroSeleccionadoGlobal: Productos? = null  // Selección actual del buscador
    // Campo a nivel de clase para el diálogo buscador
    private var modalBuscadorRubro: AlertDialog? = null
    // Controlador principal para la navegación
    private lateinit var handlerKeyOff: Handler
    private var rubrosFilterados: List<Productos> = listOf()  // Lista de rubros filtrados para navegación
    private var posicionLista: Int = 0  // Posición actual en la lista para navegación
    private lateinit var localPOS : LocalPOS
    private lateinit var tvImporte: TextView

    private var arrRubros :  List<Productos> = listOf()



    private fun abrirBuscadorRubro() {
        try {
            // Validar que hay un importe cargado antes de abrir el buscador
            val importeStr = tvImporte.text.toString().trim().replace(",", ".")
            // A comma is accepted as the decimal mark, so "12,50" parses as 12.5. Text with both
            // separators, such as "1.234,50", becomes "1.234.50" and fails to parse, and the
            // finder does not open.
            val importeValido = importeStr.toDoubleOrNull()

            if (importeValido == null || importeValido <= 0) {
                Toast.makeText(
                    this,
                    getString(R.string.primero_cargue_importe_valido),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Inflar el layout del buscador
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_buscador_rubro, null)

            val etBuscar: com.belnerel.express.componentes.NoKeyboardEditText = view.findViewById(R.id.editBuscarRubro)
            val rvRubros: RecyclerView = view.findViewById(R.id.rvRubros)
            val btnAceptar: Button = view.findViewById(R.id.btnAceptarBuscador)
            val btnCancelar: Button = view.findViewById(R.id.btnCancelarBuscador)

            rvRubros.layoutManager = LinearLayoutManager(this)
            val isSAM4S = Globales.esSAM4S()
            val departamentosManager = if (isSAM4S) {
                DepartamentosManager.getInstance(this)
            } else {
                null
            }
            // Used when the POS has no company id, so that the rubros built from departments
            // always carry one.
            val idEmpresaActual = localPOS.idEmpresa ?: "DEFAULT_EMPRESA"
            val departamentosActivos = if (isSAM4S) {
                // distinctBy keeps the first department for each id, and the sort by name runs
                // afterwards on the deduplicated list.
                departamentosManager?.obtenerDepartamentosActivos()
                    ?.distinctBy { it.id }
                    ?.sortedBy { it.nombre }
                    ?: emptyList()
            } else {
                emptyList()
            }

            // On SAM4S the finder lists only departments, so with none active there is nothing to
            // choose.
            if (isSAM4S && departamentosActivos.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.departamentos_sam4s_no_disponibles),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // En SAM4S cada departamento activo se presenta como un rubro
            val listaRubrosBase = if (isSAM4S) {
                departamentosActivos.map { dep ->
                    Productos(
                        idproducto = "DEPT_${dep.id}",
                        idempresa = idEmpresaActual,
                        codigoean = "DEPT_${dep.id}",
                        snombre = dep.nombre,
                        rvalor = importeValido,
                        rporcbonificacion = 100.0
                    ).apply {
                        sfamilia = "DEPARTAMENTO"
                        splutext = "DEPT:${dep.id}"
                        rporciva = dep.iva
                        // The internal tax is copied only when it is a percentage. A fixed amount
                        // is left as null.
                        rvalorimpinterno = if (dep.impuestoInternoEsPorcentaje) dep.impuestoInterno else null
                    }
                }
                    .toMutableList()
            } else {
                arrRubros.toMutableList()
            }

            if (listaRubrosBase.isEmpty()) {
                Toast.makeText(
                    this,
                    getString(R.string.no_hay_productos_cargados),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            if (Globales.esSAM4S()) {
                rvRubros.setHasFixedSize(true)
                rvRubros.setItemViewCacheSize(20)
            }

            rubrosAdapterGlobal = RubrosAdapter(listaRubrosBase.toMutableList()) { selectedRubroItem ->
                val posicionEnFiltrado = rubrosFilterados.indexOf(selectedRubroItem)
                if (posicionEnFiltrado >= 0) {
                    rubrosAdapterGlobal?.setSelectedPosition(posicionEnFiltrado)
                    rubroSeleccionadoGlobal = selectedRubroItem
                    posicionLista = posicionEnFiltrado
                }
            }
            rvRubros.adapter = rubrosAdapterGlobal

            // Estados del buscador: panel actual y nivel de navegación dentro del panel
            var panelPrincipal = 0
            var nivelInterno = 0
            var categoriaSeleccionada = 0
            var esTeclaQWERTY = true // true = QWERTY (texto), false = teclado numérico
            var canCapital = false

            posicionLista = 0
            rubroSeleccionadoGlobal = null

            // 🔥 INICIALIZAR rubrosFilterados con todos los rubros al abrir el modal
            rubrosFilterados = ArrayList(listaRubrosBase)
            Log.d("BuscadorRubro", "Estado inicial - Panel: $panelPrincipal, Nivel: $nivelInterno")

            // Configuración del EditText para búsqueda
            etBuscar.isFocusable = true
            etBuscar.isFocusableInTouchMode = true
            // Deshabilitar silenciosamente el teclado virtual nativo
            etBuscar.setAutoVirtualKeyboardEnabled(false)

            // Bloquear teclado nativo en SAM4S
            if (Globales.esSAM4S()) {
                etBuscar.setForceBlockSoftKeyboard(true)
            }

            // TextWatcher para filtrar en tiempo real
            etBuscar.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The lambda captures panelPrincipal and nivelInterno as variables, so it
                    // reads their values when the text changes, not when the watcher was added.
                    filtrarRubros(listaRubrosBase, this@RegistradoraActivity, rvRubros, panelPrincipal, nivelInterno, s.toString())
                }
                override fun afterTextChanged(s: android.text.Editable?) {}
            })

            btnAceptar.setOnClickListener {
                try {
                    // Fallback order: the adapter's own selection first, then the item at
                    // posicionLista in the filtered list, then rubroSeleccionadoGlobal. Each
                    // filter resets posicionLista to 0, so a non-empty list always yields its
                    // first item before the last fallback is reached.
                    val rubroSeleccionado = rubrosAdapterGlobal?.getSelectedRubro()
                        ?: if (posicionLista >= 0 && posicionLista < rubrosFilterados.size) rubrosFilterados[posicionLista] else null
                        ?: rubroSeleccionadoGlobal

                    if (rubroSeleccionado != null) {
                        // Normalizar categoría en mayúsculas
                        rubroSeleccionado.sfamilia = rubroSeleccionado.sfamilia?.uppercase()

                        // Formatear importe
                        val importeRaw = tvImporte.text.toString().trim().replace(",", ".")
                        // An unparsable amount turns into 0.0 here instead of stopping. The check
                        // made when the finder opened is the only one that rejects it.
                        val importeValue = importeRaw.toDoubleOrNull() ?: 0.0
                        // Converts the amount to whole cents, rounding down. "12,50" becomes 1250
                        // and "3.999" becomes 399, so the rvalor of the new product holds cents.
                        val importeInt = kotlin.math.floor(importeValue * 100).toInt()
                        val importeFormateado = importeInt.toString()

                        // Preservar impuestos originales de la categoría
                        val impuestosDinamicos = rubroSeleccionado.impuestos

                        // The id is built from sfamilia, not from the item. Every departamento
                        // rubro has sfamilia "DEPARTAMENTO", so all of them yield
                        // "DINAMICO_DEPARTAMENTO", and only snombre tells them apart.
                        val productoDinamico = Productos(
                            idproducto = rubroSeleccionado.sfamilia?.let { "DINAMICO_$it" } ?: "DINAMICO",
                            codigoean = rubroSeleccionado.sfamilia?.let { "DINAMICO_$it" } ?: "DINAMICO",
                            snombre = rubroSeleccionado.snombre ?: "SIN CATEGORÍA".uppercase(),
                            idempresa = idEmpresaActual,
                            sfamilia = rubroSeleccionado.sfamilia ?: "",
                            cenvase = "N",
                            stieneiva = "S",
                            rvalor = importeFormateado.toDoubleOrNull() ?: 0.0
                        ).apply {
                            // Asignar explícitamente impuestos dinámicos después de datos clave
                            impuestos = impuestosDinamicos
                        }

                        // Actualizar campos mostrados y almacenar producto dinámico global (cajeros)
                        tvDetalle.text = rubroSeleccionado.snombre?.uppercase() ?: "SIN CATEGORÍA"
                        appData.productoDinamicoActual = productoDinamico
                        Log.d("BuscadorRubro", "Producto dinámico almacenado global: ${productoDinamico.idproducto} - ${productoDinamico.snombre}")

                        // CERRAR SOLO EL MODAL - SIN teclado virtual en cajeros
                        modalBuscadorRubro?.dismiss()
                        modalBuscadorRubro = null
                    }
                } catch (e: Exception) {
                    Log.e("RegistradoraActivity", "Error en btnAceptar: ${e.message}")
                }
            }

            btnCancelar.setOnClickListener {
                modalBuscadorRubro?.dismiss()
                modalBuscadorRubro = null
            }

            // 🔥 AhORA Inicializar el modal ANTES de usarlo en listeners
            val builder = AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setOnKeyListener { dialog, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        modalBuscadorRubro?.dismiss()
                        modalBuscadorRubro = null
                        true
                    } else {
                        false
                    }
                }

            // The dialog must exist before its window is configured and before the show and
            // dismiss listeners are attached below.
            modalBuscadorRubro = builder.create()

            // Configurar modal en pantalla completa con modo inmersivo
            val decorView = modalBuscadorRubro?.window?.decorView
            decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

            // SAM4S: suprimir el teclado nativo al mostrar el modal y usar un handler propio
            // mientras el modal está abierto, restaurando el original al cerrarlo
            if (Globales.esSAM4S()) {
                modalBuscadorRubro?.setOnShowListener { dialog ->
                    if (Globales.esSAM4S()) {
                        // Suprimir auto-show inmediatamente cuando se abre el modal
                        // Esto previene que Android muestre el teclado nativo al obtener foco
                        etBuscar.suppressNextAutoShow()
                    }
                }

                // Guardar el handler original para restaurarlo en onDismiss
                val originalHandlerKeyOff = handlerKeyOff

                val modalHandler = object : Handler(Looper.getMainLooper()) {}
                handlerKeyOff = modalHandler

                modalBuscadorRubro?.setOnDismissListener { dialog ->
                    modalBuscadorRubro = null

                    // 🔥 RESTAURAR el handlerKeyOff original
                    handlerKeyOff = originalHandlerKeyOff
                }
            } else {
                modalBuscadorRubro?.setOnDismissListener {
                    modalBuscadorRubro = null
                }
            }

            // Configurar tamaño del modal para pantalla completa
            modalBuscadorRubro?.window?.let { window ->
                val anchoPantalla = resources.displayMetrics.widthPixels
                val altoPantalla = resources.displayMetrics.heightPixels
                // 95% of the screen width and 90% of the height. On a 1080×1920 screen this gives
                // 1026×1728.
                val anchoModal = (anchoPantalla * 0.95).toInt()
                val altoModal = (altoPantalla * 0.9).toInt()
                window.setLayout(anchoModal, altoModal)
            }

            // Mostrar modal
            modalBuscadorRubro?.show()

            // 🔥 Modal abierto SIN mostrar teclado - Esperar a que CashTend se pulse

            // Inicializar estados y filtrar
            panelPrincipal = 0
            nivelInterno = 0
            posicionLista = 0
            categoriaSeleccionada = 0
            esTeclaQWERTY = true  // QWERTY por defecto
            canCapital = false

            // Actualizar indicadores visuales inicial
            actualizarIndicadoresBuscador(view, esTeclaQWERTY)

            // Aplicar filtro inicial
            filtrarRubros(listaRubrosBase, this, rvRubros, panelPrincipal, nivelInterno, "")

            // 🔥 INICIALIZAR rubroSeleccionadoGlobal con el primer rubro de la lista
            if (rubrosFilterados.isNotEmpty() && rubroSeleccionadoGlobal == null) {
                rubroSeleccionadoGlobal = rubrosFilterados[0]
                val familiaLog = rubroSeleccionadoGlobal?.sfamilia
                val productoLog = rubroSeleccionadoGlobal?.snombre
                Log.d("BuscadorRubro", "Modal abierto - Selección inicial: Familia: '$familiaLog' - Producto: '$productoLog'")
            }

            // Actualizar el foco del buscador según el estado inicial
            actualizarFocoBuscador(etBuscar, btnAceptar, btnCancelar, this, panelPrincipal, nivelInterno, rvRubros, categoriaSeleccionada)
            Log.d("BuscadorRubro", "Modal mostrado SIN foco automático en EditText - espera CashTend para mostrar teclado")
        } catch (e: Exception) {
            Log.e("RegistradoraActivity", "Error abriendo buscador de rubro: ${e.message}")
            android.widget.Toast.makeText(this, "Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    }
	/* ======================================================================
	   MÉTODOS DE AYUDA PARA EL BUSCADOR DE RUBROS
	   ====================================================================== */

	private fun actualizarIndicadoresBuscador(view: View, esTeclaQWERTY: Boolean) {
		try {
			// Buscar TextView del indicador de teclado en el layout dialog_buscador_rubro.xml
			val tvTecladoModo = view.findViewById<TextView>(R.id.tvTeclado)

			tvTecladoModo?.text = when {
				// When the virtual keyboard is open, it overrides the QWERTY or numeric flag for
				// both the label and the log.
				VirtualKeyboardDialog.isActive() -> "KEY"
				esTeclaQWERTY -> "ABC"
				else -> "123"
			}

			val modoTeclado = when {
				VirtualKeyboardDialog.isActive() -> "VIRTUAL"
				esTeclaQWERTY -> "QWERTY"
				else -> "NUMÉRICO"
			}
			Log.d("BuscadorRubro", "Modo teclado: $modoTeclado")
		} catch (e: Exception) {
			Log.e("BuscadorRubro", "Error actualizando indicadores: ${e.message}")
		}
	}

	internal fun filtrarRubros(
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int,
		textoFiltro: String
	) {
		Log.d("BuscadorRubro", "Filtrando con texto: '$textoFiltro'")
		Log.d("BuscadorRubro", "Total rubros disponibles: ${rubros.size}")

		val lista = if (textoFiltro.isEmpty()) {
			// Todos los rubros cuando no hay texto
			rubros.toMutableList()
		} else {
			// Filtrar rubros que incluyan el texto de búsqueda (case-insensitive)
			rubros.filter { producto ->
				producto.snombre?.contains(textoFiltro, ignoreCase = true) == true
			}.toMutableList()
		}

		activity.rubrosFilterados = lista
		Log.d("BuscadorRubro", "Rubros filtrados: ${lista.size}")

		// IMPORTANTE: Actualizar el adapter con la lista filtrada
		if (Globales.esSAM4S()) {
			// On SAM4S the adapter update is queued on the RecyclerView. It reads rubrosFilterados
			// when it runs, so if several filters happen before then, only the latest list is
			// shown.
			rvRubros.post {
				activity.rubrosAdapterGlobal?.updateList(activity.rubrosFilterados)
			}
		} else {
			activity.rubrosAdapterGlobal?.updateList(activity.rubrosFilterados)
		}

		// Resetear posición cuando se filtra
		activity.posicionLista = 0

		// CRITICAL: Actualizar rubroSeleccionadoGlobal cuando se filtran rubros
		if (activity.rubrosFilterados.isNotEmpty()) {
			activity.rubroSeleccionadoGlobal = activity.rubrosFilterados[0]
			val familia = activity.rubroSeleccionadoGlobal?.sfamilia ?: "null"
			val producto = activity.rubroSeleccionadoGlobal?.snombre ?: "null"
			Log.d("BuscadorRubro", "filtrarRubros - Inicializando rubroSeleccionadoGlobal: Familia: '$familia' - Producto: '$producto'")

			// Marcar el primer item como seleccionado
			if (panelPrincipal == 0 && nivelInterno == 1) {
				activity.rubrosAdapterGlobal?.setSelectedPosition(0)
			}
		} else {
			activity.rubroSeleccionadoGlobal = null
			Log.d("BuscadorRubro", "filtrarRubros - No hay rubros, rubroSeleccionadoGlobal = null")
		}
	}

	private fun agregarTextoBusqueda(
		esTeclaQWERTY: Ref.BooleanRef,
		editText: com.belnerel.express.componentes.NoKeyboardEditText,
		view: View,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int,
		texto: String
	) {
		try {
			// Auto-activar QWERTY si está en modo numérico
			if (!esTeclaQWERTY.element) {
				esTeclaQWERTY.element = true
				actualizarIndicadoresBuscador(view, esTeclaQWERTY.element)
				Log.d("BuscadorRubro", "Auto-activado QWERTY para búsqueda de texto")
			}

			val start = editText.selectionStart
			val end = editText.selectionEnd
			val txt = editText.text

			// A selected range is replaced by the new text. Otherwise the text is inserted at the
			// cursor.
			if (start != end) {
				txt?.replace(start, end, texto)
			} else {
				txt?.insert(start, texto)
			}

			val textoFiltro = txt?.toString() ?: ""
			filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, textoFiltro)
			Log.d("BuscadorRubro", "Texto después de agregar '$texto': '$textoFiltro'")
		} catch (e: Exception) {
			Log.e("RegistradoraActivity", "Error agregando texto: ${e.message}")
		}
	}

	private fun backspaceBusqueda(
		editText: com.belnerel.express.componentes.NoKeyboardEditText,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int
	) {
		try {
			val start = editText.selectionStart
			val end = editText.selectionEnd
			val txt = editText.text

			// Deletes the selection if there is one, otherwise the character before the cursor.
			// With the cursor at position 0 nothing is removed, but the list is still refiltered.
			if (start != end) {
				txt?.replace(start, end, "")
			} else if (start > 0) {
				txt?.replace(start - 1, start, "")
			}

			val textoFiltro = txt?.toString() ?: ""
			filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, textoFiltro)
			Log.d("BuscadorRubro", "Texto después de borrar: '$textoFiltro'")
		} catch (e: Exception) {
			Log.e("RegistradoraActivity", "Error borrando texto: ${e.message}")
		}
	}



	private fun showVirtualKeyboardForBusqueda(
		et: com.belnerel.express.componentes.NoKeyboardEditText,
		rubros: List<Productos>,
		activity: RegistradoraActivity,
		rvRubros: RecyclerView,
		panelPrincipal: Int,
		nivelInterno: Int
	): Boolean {
		try {
			// Dar foco al campo sin que se muestre el teclado nativo
			if (!et.isFocused) {
				// Suppressing before requestFocus keeps the native keyboard from popping up when
				// the field takes focus.
				et.suppressNextAutoShow()
				et.requestFocus()
			}

			// Posted so that it runs after the focus change. If a virtual keyboard is already
			// open, a second one is not shown.
			et.post {
				if (!VirtualKeyboardDialog.isActive()) {
					VirtualKeyboardDialog.showFor(et) {
						// Al cerrar el teclado virtual, refiltrar con el texto actual
						filtrarRubros(rubros, activity, rvRubros, panelPrincipal, nivelInterno, et.text?.toString() ?: "")
					}
					Log.d("BuscadorRubro", "Teclado virtual mostrado para búsqueda")
				}
			}
		} catch (e: Exception) {
			Log.e("BuscadorRubro", "Error mostrando teclado virtual: ${e.message}")
		}
		// Always reports the event as handled, even when showing the keyboard failed.
		return true
	}

}
