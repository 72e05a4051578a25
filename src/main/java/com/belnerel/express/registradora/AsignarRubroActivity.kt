/*
 * Lets the user link each of twelve register keys (PLU1 to PLU12) to a sales category and stores
 * that link in the "AsignacionesPLU" preferences. When Globales.esSAM4S() is true, the categories
 * are departments and products from DepartamentosManager and ProductosSAM4SManager; otherwise they
 * are families from a Room-backed FamiliasViewModel. Both loaders fill listaRubros and then call
 * cargarAsignacionesPLU. That method turns each stored "DEPT:id", "PROD:id", "FAMI:name" or
 * "SIN_ASIGNAR" value into a card label, and saves a default for any key with no value yet. Input
 * comes from the SAM4S key scanner through two main-looper handlers, or from a keyboard through
 * onKeyUp. Both feed grid navigation or, while the assignment dialog is open, its list navigation.
 */
package com.belnerel.express.registradora

import android.alx.PtUtil
import android.alx.ScanListener
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.data.Familias
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.FamiliasDao
import com.belnerel.express.familias.FamiliasViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The screen is a 4x3 grid of cards. The card at index i is at row i / 3 and column i % 3, and its
 * stored key is "PLU" + (i + 1).
 */
class AsignarRubroActivity : AppCompatActivity() {

    /**
     * First stage of a SAM4S key press, posted by the scan listener in onResume. Because it is
     * bound to the main looper, the later UI work runs on the main thread whatever thread the
     * listener uses.
     */
    private val handlerKey = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_KEY_NUMBER -> if (Globales.esSAM4S() && (msg.arg1 >= 1 || msg.arg1 < MAX_KEY)) {
                    String.format("%02d", msg.arg1)
                    // Forwards the same key code to handlerKeyOff after 50 ms. The key is only
                    // acted on there.
                    handlerKeyOff.sendMessageDelayed(handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, msg.arg1, 0), 50)
                }
            }
        }
    }

    /**
     * Second stage. It formats the key code as a two-digit string, for example 6 becomes "06",
     * which is the form handleKeyPress matches against.
     */
    private val handlerKeyOff = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_KEY_NUMBER -> if (Globales.esSAM4S() && (msg.arg1 >= 1 || msg.arg1 < MAX_KEY)) {
                    handleKeyPress(String.format("%02d", msg.arg1))
                }
            }
        }
    }

    /**
     * These three arrays are parallel and 12 long. Index i in each refers to the same card, so
     * they must stay in the same order as PLU1 to PLU12.
     */
    private lateinit var cardViews: Array<MaterialCardView>
    private lateinit var textViews: Array<TextView>
    /**
     * Each label shows the current assignment as display text. When a dialog opens, this text is
     * compared with list entries to preselect one.
     */
    private lateinit var teclasAsignadas: Array<TextView>
    private lateinit var ivVolver: ImageView
    private lateinit var iconoImpresora: ImageView
    private lateinit var tvHora: TextView
    /**
     * rows and cols bound the focus cursor, so currentRow * cols + currentCol always falls in
     * 0..11.
     */
    private val rows = 4
    private val cols = 3
    private var currentRow = 0
    private var currentCol = 0
    /**
     * Holds the last value read from PtUtil.quePrinterState(). It stays at -1, which shows the
     * disabled printer icon, when the device is not SAM4S.
     */
    private var printStatus = -1
    private val handlerHora = Handler(Looper.getMainLooper())
    private var dialogoAbierto = false // Bandera para controlar el estado del diálogo
    private var currentDialogInfo: DialogInfo? = null // Información del diálogo actual

    private var dialogoRecienCerrado = false // Bandera para evitar deslices tras cerrar diálogo
    private val listaFamilias: MutableList<Familias> = mutableListOf()
    private val listaDepartamentos: MutableList<Departamento> = mutableListOf()
    private val listaProductosSAM4S: MutableList<ProductoSAM4S> = mutableListOf()
    private val listaRubros: MutableList<RubroItem> = mutableListOf() // Para ListView con distinción de tipo
    private var rubroSeleccionado = 0
    private lateinit var familiasViewModel: FamiliasViewModel
    private lateinit var familiasDao: FamiliasDao
    private lateinit var departamentosManager: DepartamentosManager
    private lateinit var productosSAM4SManager: ProductosSAM4SManager

    /**
     * Builds the grid, starts the clock and printer icon, and then loads categories for the active
     * device type. The arrays must be filled before any loader runs, because cargarAsignacionesPLU
     * writes into teclasAsignadas.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // Pantalla completa inmersiva
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        setContentView(R.layout.activity_asignar_rubro)
        ivVolver = findViewById(R.id.ivVolver)
        ivVolver.isFocusable = false
        ivVolver.isFocusableInTouchMode = false
        ivVolver.isLongClickable = false
        // The back icon is kept out of focus and long-press, so key navigation only moves between
        // cards.
        ivVolver.setOnClickListener { onBackPressed() }

        // PtUtil is set up before queState reads the printer state further down.
        if (Globales.esSAM4S()) PtUtil.init()
        iconoImpresora = findViewById(R.id.iconoImpresora)
        tvHora = findViewById(R.id.tvHora)
        iniciarActualizacionHora()
        queState()

        // The order of the ids sets the grid position: cardPLU1 is at row 0, column 0, and
        // cardPLU4 starts row 1.
        cardViews = arrayOf(
            findViewById(R.id.cardPLU1), findViewById(R.id.cardPLU2), findViewById(R.id.cardPLU3),
            findViewById(R.id.cardPLU4), findViewById(R.id.cardPLU5), findViewById(R.id.cardPLU6),
            findViewById(R.id.cardPLU7), findViewById(R.id.cardPLU8), findViewById(R.id.cardPLU9),
            findViewById(R.id.cardPLU10), findViewById(R.id.cardPLU11), findViewById(R.id.cardPLU12)
        )

        textViews = arrayOf(
            findViewById(R.id.label1), findViewById(R.id.label2), findViewById(R.id.label3),
            findViewById(R.id.label4), findViewById(R.id.label5), findViewById(R.id.label6),
            findViewById(R.id.label7), findViewById(R.id.label8), findViewById(R.id.label9),
            findViewById(R.id.label10), findViewById(R.id.label11), findViewById(R.id.label12)
        )

        teclasAsignadas = arrayOf(
            findViewById(R.id.tv1), findViewById(R.id.tv2), findViewById(R.id.tv3),
            findViewById(R.id.tv4), findViewById(R.id.tv5), findViewById(R.id.tv6),
            findViewById(R.id.tv7), findViewById(R.id.tv8), findViewById(R.id.tv9),
            findViewById(R.id.tv10), findViewById(R.id.tv11), findViewById(R.id.tv12)
        )

        // A tap first moves the focus cursor to the tapped card, because executeCardAction works
        // from currentRow and currentCol rather than from the tapped view.
        cardViews.forEachIndexed { index, card ->
            card.setOnClickListener {
                selectCard(index)
                executeCardAction()
            }
        }
        // Cards are made non-focusable and their ripple is replaced with a transparent foreground.
        // Only updateFocus then draws the highlight, so system focus and ripples cannot show a
        // second selection.
        cardViews.forEach { card ->
            card.isFocusable = false
            card.isFocusableInTouchMode = false
            card.isLongClickable = false
            card.foreground?.takeIf { it is RippleDrawable }?.let {
                card.foreground = ColorDrawable(Color.TRANSPARENT)
            }
            card.strokeWidth = 1
            card.strokeColor = ContextCompat.getColor(this, R.color.MaterialGrey)
        }

        // Focus starts on card 0 (PLU1) before any data loads.
        currentRow = 0
        currentCol = 0
        updateFocus()

        // The device type decides which managers or DAO are set up. In each mode, only the fields
        // for that mode are initialized.
        if (Globales.esSAM4S()) {
            departamentosManager = DepartamentosManager.getInstance(this)
            productosSAM4SManager = ProductosSAM4SManager.getInstance(this)
            cargarListaDepartamentosYProductos()
        } else {
            // The non-null assertion makes onCreate throw if getDatabase returns null.
            val database = ExpressRoomDatabase.getDatabase(this)!!
            familiasDao = database.familiasDao()
            familiasViewModel = ViewModelProvider(this).get(FamiliasViewModel::class.java)
            cargarListaFamilias()
        }
    }

    /**
     * Shows the time at once, then repeats on the main looper, aiming each run at the start of the
     * next minute.
     */
    private fun iniciarActualizacionHora() {
        actualizarHora()
        val handler = handlerHora
        handler.post(object : Runnable {
            override fun run() {
                actualizarHora()
                val calendar = Calendar.getInstance()
                // This is the time left until the next whole minute. For example, at 12:34:45.300
                // it is (60 - 45) * 1000 - 300 = 14700 ms, so the next run is at 12:35:00.
                val nextMinute = (60 - calendar.get(Calendar.SECOND)) * 1000 - calendar.get(Calendar.MILLISECOND)
                handler.postDelayed(this, nextMinute.toLong())
            }
        })
    }

    /**
     * A new SimpleDateFormat is made on each call, and the format follows the device's default
     * locale.
     */
    private fun actualizarHora() {
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        tvHora.text = sdf.format(Date())
    }

    // Carga departamentos y productos con distinción de tipo
    private fun cargarListaDepartamentosYProductos() {
        Log.d("AsignarRubroActivity", "=== CARGANDO DEPARTAMENTOS Y PRODUCTOS PARA ASIGNACIÓN ===")

        // Departments are added to listaRubros before products, so department entries come first
        // in the dialog and in the default assignments.
        try {
            // Limpiar listas
            listaDepartamentos.clear()
            listaProductosSAM4S.clear()
            listaRubros.clear()

            // Obtener departamentos activos
            val departamentos = departamentosManager.obtenerDepartamentosActivos()
            Log.d("AsignarRubroActivity", "Departamentos activos obtenidos: ${departamentos.size}")
            listaDepartamentos.addAll(departamentos)

            // Each department entry stores the department id, so the saved value can later be
            // looked up again by id.
            for (i in departamentos.indices) {
                val departamento = departamentos[i]
                Log.d("AsignarRubroActivity", "[$i] Departamento: ID=${departamento.id}, Nombre='${departamento.nombre}'")
                val displayText = getString(R.string.dept_prefix, departamento.nombre)
                listaRubros.add(RubroItem(displayText, "DEPARTAMENTO", departamento.id))
            }

            // Obtener productos SAM4S activos
            val productos = productosSAM4SManager.obtenerProductosActivos()
            Log.d("AsignarRubroActivity", "Productos SAM4S activos obtenidos: ${productos.size}")
            listaProductosSAM4S.addAll(productos)

            // Product entries show the price unless the product has an open price.
            for (i in productos.indices) {
                val producto = productos[i]
                Log.d("AsignarRubroActivity", "[$i] Producto: ID=${producto.id}, Nombre='${producto.nombre}'")
                val displayText = if (producto.precioAbierto) {
                    getString(R.string.prod_precio_abierto, producto.nombre)
                } else {
                    getString(R.string.prod_con_precio, producto.nombre, Globales.formatearDecimales(producto.precio))
                }
                listaRubros.add(RubroItem(displayText, "PRODUCTO_SAM4S", producto.id))
            }

            Log.d("AsignarRubroActivity", "Total rubros cargados: ${listaRubros.size}")
            Log.d("AsignarRubroActivity", "  - Departamentos: ${departamentos.size}")
            Log.d("AsignarRubroActivity", "  - Productos: ${productos.size}")

            // Cargar asignaciones existentes
            cargarAsignacionesPLU()

        } catch (e: Exception) {
            // If loading fails partway, the assignments are still built from the entries added so
            // far. Keys past the end of that partial list get "SIN_ASIGNAR".
            Log.e("AsignarRubroActivity", "✗ Error cargando departamentos y productos: ${e.message}")
            // Si falla, continuar con los datos ya cargados
            cargarAsignacionesPLU()
        }
    }

    // Función para cargar familias desde el ViewModel
    private fun cargarListaFamilias() {
        // The observer runs on every LiveData emission while the activity is active. Each time it
        // rebuilds both lists from scratch and reloads all twelve labels.
        familiasViewModel.todasLasFamilias.observe(this) { familiasDesdeDAO ->
            // Limpiar las listas antes de llenarlas
            listaFamilias.clear()
            listaRubros.clear()

            // Filtrar duplicados por nombre de familia
            val nombresFamiliasUnicos = mutableSetOf<String>()

            // Procesamos la lista recibida del DAO
            familiasDesdeDAO.forEach { familia ->
                if (!nombresFamiliasUnicos.contains(familia.sfamilia)) {
                    // Only the first family with a given sfamilia is kept. For example, [A, B, A]
                    // gives the entries A and B, and a warning is logged for the second A.
                    nombresFamiliasUnicos.add(familia.sfamilia)
                    listaFamilias.add(familia)
                    listaRubros.add(RubroItem(familia.sfamilia, "FAMILIA"))
                } else {
                    Log.w(TAG, "Familia duplicada encontrada y omitida: ${familia.sfamilia}")
                }
            }

            // Cargar asignaciones existentes después de cargar las familias
            cargarAsignacionesPLU()
        }
    }

    // Devuelve la clave PLU asociada a cada card
    private fun obtenerPLUParaCard(cardIndex: Int): String {
        // Maps indexes 0..11 to "PLU1".."PLU12". Any other value falls back to "PLU1".
        return when (cardIndex) {
            0 -> "PLU1"    // Primera card (índice 0) → PLU1
            1 -> "PLU2"    // Segunda card (índice 1) → PLU2
            2 -> "PLU3"    // Tercera card (índice 2) → PLU3
            3 -> "PLU4"    // Cuarta card (índice 3) → PLU4
            4 -> "PLU5"    // Quinta card (índice 4) → PLU5
            5 -> "PLU6"    // Sexta card (índice 5) → PLU6
            6 -> "PLU7"    // Séptima card (índice 6) → PLU7
            7 -> "PLU8"    // Octava card (índice 7) → PLU8
            8 -> "PLU9"    // Novena card (índice 8) → PLU9
            9 -> "PLU10"   // Décima card (índice 9) → PLU10
            10 -> "PLU11"  // Undécima card (índice 10) → PLU11
            11 -> "PLU12"  // Duodécima card (índice 11) → PLU12
            else -> "PLU1"
        }
    }

    // Carga las asignaciones PLU con verificación de mapeo
    private fun cargarAsignacionesPLU() {
        Log.d("AsignarRubroActivity", "=== CARGANDO ASIGNACIONES PLU (FORMATO NUEVO) ===")

        // The same preference file and keys are used in guardarAsignacionPLU, so these values are
        // what the dialog last saved.
        val sharedPref = getSharedPreferences("AsignacionesPLU", Context.MODE_PRIVATE)

        // Runs once for each of the 12 keys, so every label is set on each load.
        for (i in teclasAsignadas.indices) {
            val pluKey = obtenerPLUParaCard(i)
            val asignacionGuardada = sharedPref.getString(pluKey, null)

            Log.d("AsignarRubroActivity", "Procesando $pluKey (card index $i):")
            Log.d("AsignarRubroActivity", "  Valor guardado en SharedPreferences: '$asignacionGuardada'")
            Log.d("AsignarRubroActivity", "  Card ID: ${cardViews[i].resources.getResourceEntryName(cardViews[i].id)}")
            Log.d("AsignarRubroActivity", "  TextView ID: ${teclasAsignadas[i].resources.getResourceEntryName(teclasAsignadas[i].id)}")

            // Convertir formato nuevo o migrar formato antiguo
            if (asignacionGuardada != null) {
                // Convertir formato nuevo (DEPT:id, PROD:id, FAMI:nombre) a texto para mostrar
                val textoConvertido = convertirAsignacionATexto(asignacionGuardada)
                // Saved values are always rebuilt through the managers or string resources. The
                // label therefore shows the current name and price, not the text that was shown
                // when the value was saved.
                teclasAsignadas[i].text = textoConvertido
                Log.d("AsignarRubroActivity", "  ✓ Usando valor existente convertido: '$textoConvertido'")
            } else {
                // Asignar valor por defecto basado en el índice del array
                val valorDefecto = if (i < listaRubros.size) {
                    // A key with no stored value gets the category at the same list position. For
                    // example, PLU3 (index 2) gets the third entry, if the list has at least
                    // three.
                    val rubro = listaRubros[i]

                    // Guardar asignación inicial en formato nuevo
                    val asignacionInicial = when(rubro.tipo) {
                        "DEPARTAMENTO" -> "DEPT:${rubro.id}"
                        "PRODUCTO_SAM4S" -> "PROD:${rubro.id}"
                        else -> "FAMI:${rubro.nombre}"
                    }
                    // The default is written straight away, so on the next load this key takes the
                    // saved-value path instead of the default path.
                    guardarAsignacionPLU(i, asignacionInicial)
                    rubro.nombre
                } else {
                    // Keys past the end of the category list are saved as "SIN_ASIGNAR". After
                    // that they stay unassigned until the user picks a category for them.
                    guardarAsignacionPLU(i, "SIN_ASIGNAR")
                    getString(R.string.sin_asignar)
                }

                Log.d("AsignarRubroActivity", "  No hay valor guardado, asignando por defecto: '$valorDefecto'")
                Log.d("AsignarRubroActivity", "  Índice: $i, Lista rubros size: ${listaRubros.size}")
                teclasAsignadas[i].text = valorDefecto
            }

            // Verificación final del mapeo
            Log.d("AsignarRubroActivity", "  ✓ MAPEO VERIFICADO: $pluKey → ${teclasAsignadas[i].text}")
        }
    }

    // Convierte el formato de asignación a texto legible
    private fun convertirAsignacionATexto(valorAsignacion: String): String {
        Log.d("AsignarRubroActivity", "Convirtiendo asignación: '$valorAsignacion'")

        // The prefix is checked first. Each prefix is 5 characters, so substring(5) gives the id
        // or name; for example, "PROD:17" gives "17". A value matching none of these is treated as
        // legacy plain text.
        return when {
            valorAsignacion.startsWith("DEPT:") -> {
                // If the id no longer matches a department, the key shows a generic
                // unknown-department label, and the stored value is not changed.
                val departamentoId = valorAsignacion.substring(5)
                val departamento = departamentosManager.obtenerDepartamentoPorId(departamentoId)
                if (departamento != null) {
                    getString(R.string.dept_prefix, departamento.nombre)
                } else {
                    getString(R.string.dept_desconocido)
                }
            }
            valorAsignacion.startsWith("PROD:") -> {
                val productoId = valorAsignacion.substring(5)
                val producto = productosSAM4SManager.obtenerProductoPorId(productoId)
                if (producto != null) {
                    if (producto.precioAbierto) {
                        getString(R.string.prod_precio_abierto, producto.nombre)
                    } else {
                        getString(R.string.prod_con_precio, producto.nombre, Globales.formatearDecimales(producto.precio))
                    }
                } else {
                    getString(R.string.prod_desconocido)
                }
            }
            valorAsignacion.startsWith("FAMI:") -> {
                val nombreFamilia = valorAsignacion.substring(5)
                getString(R.string.fami_prefix, nombreFamilia)
            }
            // Only the exact text "SIN_ASIGNAR" maps to the unassigned label.
            valorAsignacion == "SIN_ASIGNAR" -> {
                getString(R.string.sin_asignar)
            }
            // Formato antiguo - migración automática
            else -> {
                Log.d("AsignarRubroActivity", "Formato antiguo detectado, migrando...")
                migrarAsignacionAntigua(valorAsignacion)
            }
        }
    }

    // Función para migrar asignaciones del formato antiguo
    private fun migrarAsignacionAntigua(valorAntiguo: String): String {
        // In SAM4S mode, the legacy text is matched by name, first as a department and then as a
        // product. This only changes the label; the stored value is left as it was.
        if (Globales.esSAM4S()) {
            val departamento = departamentosManager.obtenerDepartamentoPorNombre(valorAntiguo)
            if (departamento != null) {
                Log.d("AsignarRubroActivity", "Migrado a departamento: $valorAntiguo -> DEPT:${departamento.id}")
                return getString(R.string.dept_prefix, departamento.nombre)
            }

            val producto = productosSAM4SManager.obtenerProductoPorNombre(valorAntiguo)
            if (producto != null) {
                Log.d("AsignarRubroActivity", "Migrado a producto: $valorAntiguo -> PROD:${producto.id}")
                return if (producto.precioAbierto) {
                    getString(R.string.prod_precio_abierto, producto.nombre)
                } else {
                    getString(R.string.prod_con_precio, producto.nombre, Globales.formatearDecimales(producto.precio))
                }
            }
        }

        // Any legacy text that is not matched is shown as a family name.
        Log.d("AsignarRubroActivity", "Migrado a familia: $valorAntiguo -> FAMI:$valorAntiguo")
        return getString(R.string.fami_prefix, valorAntiguo)
    }

    // Guarda asignaciones con verificación de mapeo
    private fun guardarAsignacionPLU(index: Int, valorAsignacion: String) {
        // Writes one key's value under the same PLU key that cargarAsignacionesPLU reads, so a
        // saved value is used as-is on the next load.
        val pluKey = obtenerPLUParaCard(index)

        Log.d("AsignarRubroActivity", "=== GUARDANDO ASIGNACIÓN PLU (FORMATO NUEVO) ===")
        Log.d("AsignarRubroActivity", "Índice del array: $index")
        Log.d("AsignarRubroActivity", "Clave SharedPreferences: $pluKey")
        Log.d("AsignarRubroActivity", "Valor a guardar: '$valorAsignacion'")
        Log.d("AsignarRubroActivity", "Card correspondiente: ${cardViews[index].resources.getResourceEntryName(cardViews[index].id)}")

        val sharedPref = getSharedPreferences("AsignacionesPLU", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // This is why the read-back below already sees the new value.
        editor.putString(pluKey, valorAsignacion)
        editor.apply()

        // Verificación inmediata
        val valorVerificacion = sharedPref.getString(pluKey, "NO_ENCONTRADO")
        // This check reads the cached preferences, so it confirms only the in-memory write, not
        // the disk write.
        Log.d("AsignarRubroActivity", "Verificación guardado: '$valorVerificacion'")
        Log.d("AsignarRubroActivity", "✓ Guardado ${if (valorVerificacion == valorAsignacion) "exitoso" else "FALLÓ"}")

        // Confirmación final del mapeo
        Log.d("AsignarRubroActivity", "✓ CONFIRMADO: Card ${index + 1} → $pluKey → '$valorAsignacion'")
    }

    /**
     * The four move helpers stop at the grid edges instead of wrapping, and redraw only when the
     * cursor actually moves.
     */
    private fun itemIzquierda() {
        if (currentCol > 0) { currentCol--; updateFocus() }
    }

    private fun itemDerecha() {
        if (currentCol < cols - 1) { currentCol++; updateFocus() }
    }

    private fun itemArriba() {
        if (currentRow > 0) { currentRow--; updateFocus() }
    }

    private fun itemAbajo() {
        if (currentRow < rows - 1) { currentRow++; updateFocus() }
    }

    /**
     * Turns a flat card index into a grid position. For example, index 7 becomes row 2, column 1.
     */
    private fun selectCard(index: Int) {
        currentRow = index / cols
        currentCol = index % cols
        updateFocus()
    }

    /**
     * This guard keeps a key press or tap from opening a second dialog on top of an open one.
     */
    private fun executeCardAction() {
        if (dialogoAbierto) return

        // This turns the grid position back into the card index that mostrarDialogoAsignacion uses
        // for all three arrays.
        val index = currentRow * cols + currentCol
        if (index < 0 || index >= cardViews.size) return
        mostrarDialogoAsignacion(index)
    }


    // Función para mostrar diálogo con navegación por teclado externo
    @SuppressLint("MissingInflatedId")
    private fun mostrarDialogoAsignacion(index: Int) {
        // The flag is set before the dialog is built, so a second key event arriving during setup
        // is ignored.
        if (dialogoAbierto) return
        dialogoAbierto = true

        // The label's current text is used both in the header and to preselect the matching list
        // entry.
        val rubroActual = teclasAsignadas[index].text.toString()
        rubroSeleccionado = 0

        val dialogView = layoutInflater.inflate(R.layout.dialog_asignar_rubro, null)
        val listView = dialogView.findViewById<ListView>(R.id.listRubros)
        val txtPlu = dialogView.findViewById<TextView>(R.id.txtPlu)

        val pluAsociado = obtenerPLUParaCard(index)
        txtPlu.text = "${textViews[index].text}: [ $rubroActual ] ($pluAsociado)"

        // The adapter uses the display names from listaRubros in list order. A list position is
        // therefore also an index into listaRubros.
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, listaRubros.map { it.nombre })
        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE

        // Preselection matches the key's shown label against list text or a family's shown label;
        // with no match the first entry is checked.
        val index_actual = listaRubros.indexOfFirst {
            it.nombre == rubroActual || (it.tipo == "FAMILIA" && getString(R.string.fami_prefix, it.nombre) == rubroActual)
        }
        // With no matching entry, the first entry is checked. If listaRubros is empty,
        // setItemChecked is called with position 0 on an empty list.
        rubroSeleccionado = if (index_actual != -1) index_actual else 0
        listView.setItemChecked(rubroSeleccionado, true)

        // The dialog uses a full-screen theme. The hidden system bars are set on its own window
        // here, and again when it is shown.
        val dialog = AlertDialog.Builder(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
            .setView(dialogView)
            .create()

        dialog.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        // Configurar navegación por teclado externo
        val navFunction: (String) -> Unit = { command ->
            manejarNavegacionLista(listView, index, dialog, command)
        }

        // Stores the dialog's navigation function, so handleKeyPress can send SAM4S key presses
        // into the list while the dialog is open.
        currentDialogInfo = DialogInfo(dialog, listView, navFunction)

        // Configurar el foco inicial en la lista cuando se muestra el diálogo
        dialog.setOnShowListener {
            // Focus and scroll position are set only once the dialog is shown, because the list
            // has no visible rows before that.
            listView.requestFocus()
            dialog.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            // Scrolls the preselected entry into view.
            listView.setSelection(rubroSeleccionado)

            // Configurar manejo de teclas para el ListView
            listView.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            manejarNavegacionLista(listView, index, dialog, "arriba")
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            manejarNavegacionLista(listView, index, dialog, "abajo")
                            true
                        }
                        KeyEvent.KEYCODE_ENTER -> {
                            manejarNavegacionLista(listView, index, dialog, "seleccionar")
                            true
                        }
                        KeyEvent.KEYCODE_ESCAPE -> {
                            manejarNavegacionLista(listView, index, dialog, "cancelar")
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
        }

        // A tap only records the position; ListView's single-choice mode draws the check. Nothing
        // is saved until a "seleccionar" command runs.
        listView.setOnItemClickListener { _, _, position, _ ->
            rubroSeleccionado = position
        }

        // Closing the dialog, whether saved or cancelled, clears the open flag and the stored
        // navigation function. It also blocks the next keyboard Enter for 300 ms, so the key
        // release that closed the dialog does not open it again.
        dialog.setOnDismissListener {
            dialogoAbierto = false
            dialogoRecienCerrado = true // Marcamos que el diálogo se acaba de cerrar
            currentDialogInfo = null
            // The activity's immersive flags are set again, because showing the dialog can bring
            // the system bars back.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    )
            // Después de un breve delay, permitimos nuevamente el uso normal de las teclas
            Handler(Looper.getMainLooper()).postDelayed({
                dialogoRecienCerrado = false
            }, 300) // Delay de 300ms
        }

        dialog.show()

    }

    // Función para manejar la navegación en la lista del diálogo
    private fun manejarNavegacionLista(listView: ListView, index: Int, dialog: AlertDialog, comando: String) {
        // This one function handles commands from both the dialog's key listener and the SAM4S
        // handler. Moves wrap around the list and scroll only when the new entry is off screen.
        when (comando) {
            "arriba" -> {
                if (listaRubros.isNotEmpty()) {
                    // Moves up with wraparound. With 5 entries, going up from 0 gives (0 - 1 + 5)
                    // % 5 = 4.
                    rubroSeleccionado = (rubroSeleccionado - 1 + listaRubros.size) % listaRubros.size
                    listView.setItemChecked(rubroSeleccionado, true)
                    val primerVisible = listView.firstVisiblePosition
                    val ultimoVisible = listView.lastVisiblePosition
                    if (rubroSeleccionado < primerVisible) listView.setSelection(rubroSeleccionado)
                    else if (rubroSeleccionado > ultimoVisible) listView.setSelection(rubroSeleccionado)
                }
            }
            "abajo" -> {
                if (listaRubros.isNotEmpty()) {
                    // Moves down with wraparound. With 5 entries, going down from 4 gives (4 + 1)
                    // % 5 = 0.
                    rubroSeleccionado = (rubroSeleccionado + 1) % listaRubros.size
                    listView.setItemChecked(rubroSeleccionado, true)
                    val primerVisible = listView.firstVisiblePosition
                    val ultimoVisible = listView.lastVisiblePosition
                    if (rubroSeleccionado > ultimoVisible) listView.setSelection(rubroSeleccionado)
                    else if (rubroSeleccionado < primerVisible) listView.setSelection(rubroSeleccionado)
                }
            }
            "seleccionar" -> {
                // The index is checked against the list size, so the command does nothing if the
                // list has changed or is empty.
                if (rubroSeleccionado != -1 && rubroSeleccionado < listaRubros.size) {
                    val rubroItem = listaRubros[rubroSeleccionado]

                    // Guardar en formato nuevo con prefijos
                    val asignacionFormato = when(rubroItem.tipo) {
                        "DEPARTAMENTO" -> "DEPT:${rubroItem.id}"
                        "PRODUCTO_SAM4S" -> "PROD:${rubroItem.id}"
                        else -> "FAMI:${rubroItem.nombre.removePrefix("FAMI: ")}"
                    }

                    // The label gets the list display text right away. The stored value uses the
                    // prefixed form, which is what cargarAsignacionesPLU converts on the next
                    // load.
                    teclasAsignadas[index].text = rubroItem.nombre
                    guardarAsignacionPLU(index, asignacionFormato)

                    Log.d("AsignarRubroActivity", "Asignación guardada: ${obtenerPLUParaCard(index)} -> $asignacionFormato")
                    dialog.dismiss()
                }
            }

            "cancelar" -> dialog.dismiss()
        }
    }

    // Función para actualizar el estado visual de los botones
    private fun actualizarBotones(btnAceptar: TextView, btnCancelar: TextView, seleccion: Int) {
        // Draws the chosen button in the primary color and the other in grey; seleccion 1 is
        // accept and 2 is cancel.
        val primaryColor = ContextCompat.getColor(this, R.color.primary)
        val greyColor = ContextCompat.getColor(this, R.color.MaterialGrey)
        btnAceptar.setTextColor(if (seleccion == 1) primaryColor else greyColor)
        btnCancelar.setTextColor(if (seleccion == 2) primaryColor else greyColor)
    }

    /**
     * Draws every card in the normal style, then highlights only the card at the cursor. This
     * removes any earlier highlight.
     */
    private fun updateFocus() {
        val primaryColor = ContextCompat.getColor(this, R.color.primary)
        val greyColor = ContextCompat.getColor(this, R.color.MaterialGrey)
        val whiteTextColor = ContextCompat.getColor(this, R.color.primary)
        val greyTextColor = ContextCompat.getColor(this, R.color.MaterialGrey)

        // Every card is reset first, so that only one card ends up highlighted.
        cardViews.forEachIndexed { index, card ->
            card.strokeWidth = 1
            card.strokeColor = greyColor
            card.cardElevation = 0f
            textViews[index].setTextColor(ContextCompat.getColor(this, R.color.white))
            textViews[index].setBackgroundColor(ContextCompat.getColor(this, R.color.primaryText))
            teclasAsignadas[index].setTextColor(greyTextColor)
        }

        // Since the cursor stays within 4x3, this index is always in 0..11.
        val index = currentRow * cols + currentCol
        if (index < cardViews.size) {
            val focusedCard = cardViews[index]
            focusedCard.strokeWidth = 1
            focusedCard.strokeColor = primaryColor
            focusedCard.cardElevation = 8f

            textViews[index].setTextColor(ContextCompat.getColor(this, R.color.white))
            textViews[index].setBackgroundColor(primaryColor)
            teclasAsignadas[index].setTextColor(whiteTextColor)
            animateCardFade(focusedCard)
        }
    }

    /**
     * Fades the focused card from fully transparent to fully visible over 250 ms each time the
     * focus is redrawn.
     */
    private fun animateCardFade(cardView: MaterialCardView) {
        val fadeAnimator = ObjectAnimator.ofFloat(cardView, "alpha", 0f, 1f).apply { duration = 250; start() }
    }

    // Handler de las keys, con soporte para diálogos
    private fun handleKeyPress(keyVal: String) {
        // The key sound plays for every key that reaches this method, including codes that match
        // no action.
        KeySoundManager.playKeySound(this)

        // While the dialog is open, up, down, enter and back drive the list; the left and right
        // codes do nothing. Otherwise the codes move the grid cursor or open the focused card.
        if (dialogoAbierto && currentDialogInfo != null) {
            // Si hay diálogo abierto, manejar navegación por teclado externo
            when (keyVal) {
                "21" -> currentDialogInfo?.navFunction?.invoke("arriba") // keycode_up
                "22" -> currentDialogInfo?.navFunction?.invoke("abajo") // keycode_down
                "09" -> currentDialogInfo?.navFunction?.invoke("seleccionar") // keycode_enter
                "23" -> currentDialogInfo?.navFunction?.invoke("cancelar") // keycode_back
            }
        } else {
            // Navegación normal de la activity
            when (keyVal) {
                "06" -> itemDerecha() // keycode_right
                "28" -> itemIzquierda() // keycode_left
                "21" -> itemArriba() // keycode_up
                "22" -> itemAbajo() // keycode_down
                "09" -> executeCardAction() // keycode_enter
                "23" -> onBackPressed() // keycode_back
            }
        }
    }

    /**
     * Only SAM4S devices query the printer and update the icon. The return value is not used by
     * its callers here.
     */
    private fun queState(): Int {
        if (Globales.esSAM4S()) {
            printStatus = PtUtil.quePrinterState()
            showState()
        }
        return printStatus
    }

    private fun showState() {
        // -1 and -2 show the disabled icon, as does any status other than 0.
        if (printStatus == -2 || printStatus == -1) {
            iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
            return
        }
        when (printStatus) {
            0 -> iconoImpresora.setImageResource(R.drawable.ic_print_white_24) // state_ok:
            1, 2, 3 -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24) // state_failed, state_no_init, state_no_response:
            else -> iconoImpresora.setImageResource(R.drawable.ic_print_disabled_24)
        }
    }

    /**
     * The SAM4S key listener is set in onResume and cleared in onPause, so keys only reach this
     * screen while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (Globales.esSAM4S()) {
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // The printer state is checked again each time the screen resumes, so the icon does
            // not stay stale.
            queState()
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // The scanner result is read as a JSON array of objects with "code" and
                    // "action". A malformed result is logged, and any keys already forwarded
                    // before the error stay forwarded.
                    if (result.isEmpty()) return
                    try {
                        val arr = JSONArray(result)
                        for (i in 0 until arr.length()) {
                            val jo: JSONObject = arr.getJSONObject(i)
                            val code = jo.getInt("code")
                            val action = jo.getInt("action")
                            // Only key-up events with a code from 1 to 48 are forwarded, so one
                            // physical press is handled once.
                            if (code > 0 && code < MAX_KEY && action == KEY_UP) {
                                handlerKey.sendMessage(handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0))
                            }
                        }
                    } catch (e: JSONException) { Log.e("MenuRegistradora", "Error parsing JSON: " + e.message) }
                }
            })
        }
    }

    /**
     * Removing the listener stops key events from reaching a paused screen.
     */
    override fun onPause() {
        super.onPause()
        if (Globales.esSAM4S()) {
            PtUtil.setScanListener(null)
        }
    }

    override fun onDestroy() {
        // Stops the repeating clock update, which would otherwise keep posting itself on the main
        // looper.
        handlerHora.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On non-SAM4S devices, BACK and DEL key-downs are consumed, so the system back action
        // does not run. Leaving the screen goes through Escape or the back icon.
        if (!Globales.esSAM4S() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // A keyboard drives the grid with W/A/S/D on key-up. Space is consumed and ignored.
        if (!Globales.esSAM4S()) {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> { itemIzquierda(); return true } // KEYCODE_A
                KeyEvent.KEYCODE_D -> { itemDerecha(); return true } // KEYCODE_D
                KeyEvent.KEYCODE_S -> { itemAbajo(); return true } // KEYCODE_S
                KeyEvent.KEYCODE_W -> { itemArriba(); return true } // KEYCODE_W
                KeyEvent.KEYCODE_SPACE -> return true // KEYCODE_SPACE

                KeyEvent.KEYCODE_ENTER -> { // KEYCODE_ENTER
                    // The Enter that closes the dialog can arrive here as a key-up. It is skipped
                    // once, either while the 300 ms flag is still set or until this branch clears
                    // the flag.
                    if (!dialogoRecienCerrado) {
                        executeCardAction()
                    } else {
                        // No hacemos nada, saltamos el enter
                        dialogoRecienCerrado = false // Reseteamos la bandera después de manejarla
                    }
                    return true
                }
                KeyEvent.KEYCODE_ESCAPE -> { onBackPressed(); return true } // KEYCODE_ESCAPE
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * KEY_UP is the action value the scanner uses for a key release. MAX_KEY is the exclusive
     * upper bound on accepted key codes, and MSG_KEY_NUMBER is the message id both handlers match.
     */
    companion object {
        private const val TAG = "MenuRegistradoraAct"
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        private const val MAX_KEY = 49
        private const val MSG_KEY_NUMBER = 1
    }
}
