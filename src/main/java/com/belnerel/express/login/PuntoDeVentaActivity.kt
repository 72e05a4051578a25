/*
 * Lets the user choose a point of sale loaded through Sincro, saves it with insertarConfiguracion
 * and finishes with RESULT_OK, or with RESULT_CANCELED on back, ESC or a failed initial sync.
 * onCreate runs the sync in a coroutine and then fills either the standard dropdown or, on SAM4S
 * devices, a numbered list built in code; a single entry is accepted without user input.
 * seleccionadoMenu is the index into pv that actionButtonAceptar reads; on SAM4S it follows
 * selectedRadioPosition, which the navigation methods move and updateItemsVisualFocus paints.
 * SAM4S hardware keys arrive as JSON through the PtUtil ScanListener registered in onResume, pass
 * through handlerKey and then handlerKeyOff, and reach handleKeyPress as two-digit strings.
 */
package com.belnerel.express.login

import android.alx.PtUtil
import android.alx.ScanListener
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityPuntoDeVentaBinding
import com.belnerel.express.network.Sincro
import com.belnerel.express.network.TodosLosPuntoDeVenta
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

class PuntoDeVentaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPuntoDeVentaBinding

    /**
     * Index into pv of the chosen point of sale, written by the dropdown listener, the SAM4S row
     * click listeners and updateItemsVisualFocus; it starts at 0, so accepting without moving
     * picks the first entry.
     */
    private var seleccionadoMenu = 0
    /**
     * Assigned in onCreate before the coroutine is launched; actionButtonAceptar also uses it to
     * persist the choice.
     */
    private lateinit var sincro: Sincro
    /**
     * Empty until a successful sync replaces it; the labels shown are built in the same order, so
     * UI position i always refers to pv[i].
     */
    private var pv: TodosLosPuntoDeVenta = TodosLosPuntoDeVenta()

    /**
     * Created only on the non-SAM4S path.
     */
    private lateinit var dropdownArrayAdapter: ArrayAdapter<String>

    // Variables para SAM4S
    private var esSAM4S = false
    /**
     * Null until crearUIParaSAM4S runs; its only child is the rows container, which itemArriba and
     * itemAbajo reach through getChildAt(0), so while it is null navigation sees zero items and
     * does nothing.
     */
    private var scrollView: ScrollView? = null

    // Handlers para SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Second stage of the key pipeline; both handlers are created in setupHandlers only when
     * esSAM4S is true, and the ScanListener that feeds them is registered under that same
     * condition.
     */
    private lateinit var handlerKeyOff: Handler
    /**
     * Highlighted row of the SAM4S list, kept in the range 0 until the row count by the wraparound
     * in itemArriba and itemAbajo.
     */
    private var selectedRadioPosition = 0 // Control manual del foco

    /**
     * The result Intent carries no extras; the chosen point of sale has already been passed to
     * insertarConfiguracion by actionButtonAceptar before this runs.
     */
    fun aceptar() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Reached from back and ESC keys, from onBackPressed and from a failed initial sync.
     */
    fun cancelar() {
        val intent = Intent()
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Replaces the dropdown with a scrollable list of numbered rows; each row holds exactly three
     * TextViews in the order number, label, arrow, and updateItemsVisualFocus relies on those
     * child positions 0, 1 and 2.
     */
    private fun crearUIParaSAM4S(items: List<String>) {
        // Ocultar el dropdown original
        binding.dropdownPV.parent.let { parent ->
            if (parent is View) {
                // The dropdown's parent wrapper is hidden, not just the field, so the whole input
                // box disappears.
                parent.visibility = View.GONE
            }
        }

        // Crear un nuevo contenedor para la interfaz mejorada
        val containerLayout = LinearLayout(this).apply {
            // Margins and padding here are raw pixels, not dp.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(
                    10,   // left
                    10,    // top
                    10,    // right
                    8     // bottom
                )
            }
            orientation = LinearLayout.VERTICAL
            setPadding(20,30,20,8)
        }

        // Crear el título con mejor estilo
        val titleText = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = 24
            }
            text = getString(R.string.login_select_point_of_sale)
            textSize = 28f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(this@PuntoDeVentaActivity, R.color.primaryTextColor))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = android.view.Gravity.CENTER
        }

        containerLayout.addView(titleText)

        // Crear la lista con ScrollView
        scrollView = ScrollView(this).apply {
            // Height 0 with weight 1 makes the list take the space left between the title and the
            // navigation hint, so the hint stays on screen however many rows there are.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, // Usar weight para altura flexible
                1f // Peso de 1 para ocupar espacio disponible
            ).apply {
                topMargin = 8
                bottomMargin = 8
            }
            // Keeps the scrollbar visible so the user can tell more rows exist below.
            isScrollbarFadingEnabled = false
        }

        val itemsContainer = LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
            setPadding(
                16,
                16,
                16,
                16
            )
        }

        // Crear custom list items (sin RadioButtons) - LISTA ESTÁTICA
        items.forEachIndexed { index, item ->
            // Contenedor principal del item
            val itemContainer = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = 12
                }
                orientation = LinearLayout.HORIZONTAL
                setPadding(20,20,20,20)
                // The drawable set just after replaces this color; updateItemsVisualFocus later
                // replaces the drawable with a flat color on every row.
                setBackgroundColor(
                    ContextCompat.getColor(
                        this@PuntoDeVentaActivity,
                        R.color.white
                    )
                )

                background = ContextCompat.getDrawable(
                    this@PuntoDeVentaActivity,
                    android.R.drawable.edit_text
                )
            }

            // Indicador numérico (1, 2, 3...)
            val numberIndicator = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    rightMargin = 20
                }
                // Labels are 1-based: the row at index 0 shows "1.", index 9 shows "10.".
                text = "${index + 1}."
                textSize = 20f
                setTypeface(null, Typeface.BOLD)
                setTextColor(
                    ContextCompat.getColor(
                        this@PuntoDeVentaActivity,
                        R.color.accent
                    )
                )
                // Minimum width in pixels keeps the label column aligned whether the number is
                // "9." or "10.".
                minWidth = 70 // Ancho mínimo para alineación
                gravity = android.view.Gravity.CENTER
            }

            // Texto del punto de venta
            val itemText = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                ) // Ocupa espacio restante
                text = item
                textSize = 18f
                setTextColor(
                    ContextCompat.getColor(
                        this@PuntoDeVentaActivity,
                        R.color.text_dark
                    )
                )
                setPadding(0, 4, 0, 4)
            }

            // Indicador de selección
            val selectionIndicator = TextView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    leftMargin = 16
                }
                text = "◀" // Flecha apuntando hacia la izquierda
                textSize = 24f
                setTextColor(
                    ContextCompat.getColor(
                        this@PuntoDeVentaActivity,
                        R.color.accent
                    )
                )
                // Only the first row's arrow starts visible, matching the default position 0
                // before the posted focus update repaints all rows.
                visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
                setTypeface(null, Typeface.BOLD)
            }

            // Agregar los elementos al contenedor del item
            itemContainer.addView(numberIndicator)
            // Add order fixes the child indexes 0, 1 and 2 read back in updateItemsVisualFocus.
            itemContainer.addView(itemText)
            itemContainer.addView(selectionIndicator)

            itemsContainer.addView(itemContainer)

            Log.d(TAG, "Item PV creado: índice=${index + 1}, texto='$item'")
        }

        // Sistema de clicks para SAM4S (posiciones 0, 1, 2...)
        for (i in 0 until itemsContainer.childCount) {
            // Only rows are added to itemsContainer, so child i is the row for items[i] and pv[i];
            // a click moves both indexes there and repaints.
            val child = itemsContainer.getChildAt(i)
            child.setOnClickListener {
                selectedRadioPosition = i
                seleccionadoMenu = i
                updateItemsVisualFocus(itemsContainer)
                Log.d(TAG, "Item clickeado: posición $i")
            }
        }

        // scrollView was assigned earlier in this same method.
        scrollView!!.addView(itemsContainer)
        containerLayout.addView(scrollView)

        // Agregar indicador de navegación
        val navigationHint = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 8
            }
            text = getString(R.string.usa_las_flechas_para_navegar)
            textSize = 16f
            setTextColor(
                ContextCompat.getColor(
                    this@PuntoDeVentaActivity,
                    R.color.text_secondary
                )
            )
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = android.view.Gravity.CENTER
            setTypeface(null, Typeface.NORMAL)
        }
        containerLayout.addView(navigationHint)

        // Insertar el contenedor después del dropdown
        val mainLayout = binding.root as LinearLayout
        // The root must be a LinearLayout and the dropdown's parent must be its direct child for
        // these casts and indexOfChild to work.
        val dropdownParent = binding.dropdownPV.parent as View
        val dropdownIndex = mainLayout.indexOfChild(dropdownParent)
        // Inserting at the next index puts the list where the hidden dropdown was, keeping views
        // that follow it, such as the accept button, below the list.
        mainLayout.addView(containerLayout, dropdownIndex + 1)

        // Inicializar valores por defecto
        selectedRadioPosition = 0
        // Both indexes are reset so a newly built list starts on the first row.
        seleccionadoMenu = 0

        // Aplicar foco inicial DESPUÉS de que el layout se haya establecido completamente
        containerLayout.post {
            // Posted so it runs after layout; scrollToSelectedItem needs real view heights and
            // skips the scroll while the height is still 0.
            updateItemsVisualFocus(itemsContainer)
            Log.d(TAG, "Foco inicial aplicado después de layout completo")
        }

        Log.d(TAG, "UI mejorada para SAM4S creada con ${items.size} puntos de venta")
    }


    /**
     * Repaints every row: the row at selectedRadioPosition gets an accent background with white
     * text and a visible arrow, the rest a white background, accent number and dark label; then it
     * copies the position into seleccionadoMenu so accepting uses the highlighted row.
     */
    private fun updateItemsVisualFocus(itemsContainer: LinearLayout) {
        val totalItems = itemsContainer.childCount
        Log.d(
            TAG,
            "updateItemsVisualFocus - Actualizando foco visual: posición $selectedRadioPosition de $totalItems elementos"
        )

        for (i in 0 until totalItems) {
            // These casts assume the row structure built in crearUIParaSAM4S.
            val itemContainer = itemsContainer.getChildAt(i) as LinearLayout
            val numberIndicator = itemContainer.getChildAt(0) as TextView
            val itemText = itemContainer.getChildAt(1) as TextView
            val selectionIndicator = itemContainer.getChildAt(2) as TextView

            if (i == selectedRadioPosition) {
                // Item seleccionado
                Log.d(
                    TAG,
                    "updateItemsVisualFocus - Aplicando foco a item $i: ${itemText.text}"
                )
                itemContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.accent
                    )
                )
                numberIndicator.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                itemText.setTextColor(ContextCompat.getColor(this, R.color.white))
                selectionIndicator.visibility = View.VISIBLE
                selectionIndicator.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )

                // Auto-scroll al item seleccionado
                scrollToSelectedItem(itemContainer)
            } else {
                // Items no seleccionados
                itemContainer.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                numberIndicator.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.accent
                    )
                )
                itemText.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_dark
                    )
                )
                selectionIndicator.visibility = View.INVISIBLE
            }
        }

        // Actualizar la variable seleccionadoMenu con la nueva posición
        seleccionadoMenu = selectedRadioPosition
        Log.d(
            TAG,
            "updateItemsVisualFocus - seleccionadoMenu actualizado a: $seleccionadoMenu"
        )
    }

    /**
     * Scrolls only when the row is not fully inside the viewport with a 40 px margin, centering it
     * and clamping to the scrollable range. Example: height 600, scrollY 0, row top 580 and height
     * 80: 660 exceeds 560, so target is 580 - 300 + 40 = 320; with content height 1000 the maximum
     * is 400, so it scrolls to 320.
     */
    private fun scrollToSelectedItem(itemView: LinearLayout) {
        val scrollView = this.scrollView ?: run {
            Log.w(TAG, "scrollToSelectedItem - scrollView es null, saltando scroll")
            return
        }

        // Posted so the measurements are read after any pending layout pass.
        scrollView.post {
            val scrollViewHeight = scrollView.height
            // A height of 0 means the view is not laid out yet; the scroll is skipped rather than
            // computed from zeros.
            if (scrollViewHeight <= 0) {
                Log.w(
                    TAG,
                    "scrollToSelectedItem - scrollView no tiene altura válida: $scrollViewHeight"
                )
                return@post
            }

            val itemTop = itemView.top
            val itemHeight = itemView.height
            val scrollY = scrollView.scrollY

            // Solo hacer scroll si el item no está completamente visible
            val isItemVisible = itemTop >= scrollY + 40 &&
                    itemTop + itemHeight <= scrollY + scrollViewHeight - 40

            if (!isItemVisible) {
                // Calcular la posición central para mejor visibilidad
                val targetY = itemTop - (scrollViewHeight / 2) + (itemHeight / 2)
                // For content shorter than the viewport the difference is negative, so it is
                // raised to 0 and the target clamps to the top.
                val maxScrollY =
                    (scrollView.getChildAt(0).height - scrollViewHeight).coerceAtLeast(0)
                val finalScrollY = targetY.coerceIn(0, maxScrollY)

                scrollView.smoothScrollTo(0, finalScrollY)
                Log.d(
                    TAG,
                    "scrollToSelectedItem - Scroll suave a posición: $finalScrollY"
                )
            } else {
                Log.d(
                    TAG,
                    "scrollToSelectedItem - Item ya está visible, no es necesario scroll"
                )
            }
        }
    }

    /**
     * Builds a two-stage pipeline on the main looper: handlerKey receives each key code from the
     * ScanListener and reposts it to handlerKeyOff after 50 ms, and handlerKeyOff formats it and
     * calls handleKeyPress, so key handling and UI changes run on the main thread. Each stage
     * accepts only codes from 1 up to MAX_KEY - 1.
     */
    private fun setupHandlers() {
        Log.d(TAG, "Configurando handlers para SAM4S...")

        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    val keyNum = msg.arg1
                    Log.d(TAG, "Handler Key - Mensaje recibido: keyNum=$keyNum")
                    if ((keyNum >= 1) && (keyNum < MAX_KEY)) {
                        val keyOffMsg = handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyNum, 0)
                        // The key reaches handleKeyPress 50 ms after it was received.
                        handlerKeyOff.sendMessageDelayed(keyOffMsg, 50)
                    } else {
                        Log.w(TAG, "Handler Key - keyNum fuera de rango: $keyNum")
                    }
                }
            }
        }

        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_KEY_NUMBER) {
                    val keyNum = msg.arg1
                    Log.d(TAG, "Handler KeyOff - Mensaje recibido: keyNum=$keyNum")
                    if ((keyNum >= 1) && (keyNum < MAX_KEY)) {
                        // Two-digit zero padding makes the codes match the string cases in
                        // handleKeyPress: 9 becomes "09", 21 stays "21".
                        val keyVal = String.format("%02d", msg.arg1)
                        Log.d(TAG, "Handler KeyOff - Llamando handleKeyPress con: $keyVal")
                        handleKeyPress(keyVal)
                    } else {
                        Log.w(TAG, "Handler KeyOff - keyNum fuera de rango: $keyNum")
                    }
                }
            }
        }

        Log.d(TAG, "Handlers configurados correctamente")
    }

    /**
     * Ignores every key unless esSAM4S is true; "24" and "09" both accept the current selection,
     * and unmapped codes are only logged.
     */
    private fun handleKeyPress(keyVal: String) {
        if (!esSAM4S) {
            Log.w(TAG, "handleKeyPress llamado pero no es SAM4S - keyVal: $keyVal")
            return
        }

        Log.d(TAG, "handleKeyPress - Procesando tecla: '$keyVal'")

        when (keyVal) {
            "21" -> { // Tecla UP
                Log.d(TAG, "Tecla ARRIBA detectada (21)")
                itemArriba()
            }

            "22" -> { // Tecla DOWN
                Log.d(TAG, "Tecla ABAJO detectada (22)")
                itemAbajo()
            }

            "23" -> { // Tecla ESC
                Log.d(TAG, "Tecla ESC detectada (23)")
                // onBackPressed is overridden to call cancelar, so ESC finishes with
                // RESULT_CANCELED.
                onBackPressed()
            }

            "24" -> { // Tecla CASH TEND
                Log.d(TAG, "Tecla CASH TEND detectada (24)")
                actionButtonAceptar()
            }

            "09" -> { // ENTER
                Log.d(TAG, "Tecla ENTER detectada (09)")
                actionButtonAceptar()
            }

            else -> {
                Log.d(TAG, "Tecla no mapeada: '$keyVal'")
            }
        }
    }

    /**
     * Moves the highlight up with wraparound: with 3 rows, position 0 goes to 2, and position 2
     * goes to 1. With zero or one row it returns without changing anything.
     */
    private fun itemArriba() {
        // A null scrollView or an unexpected child type yields a count of 0, which hits the early
        // return.
        val itemsContainer = scrollView?.getChildAt(0) as? LinearLayout
        val itemCount = itemsContainer?.childCount ?: 0

        if (itemCount <= 1) {
            Log.d(
                TAG,
                "itemArriba() - Solo hay $itemCount elementos, no se puede navegar"
            )
            return
        }

        Log.d(
            TAG,
            "itemArriba() ejecutado - Posición actual: $selectedRadioPosition, Total elementos: $itemCount"
        )

        // Navegación circular hacia arriba
        selectedRadioPosition = if (selectedRadioPosition > 0) {
            selectedRadioPosition - 1
        } else {
            // Si estamos en el item 0, ir al último
            itemCount - 1
        }

        // The repaint also updates seleccionadoMenu and scrolls the new row into view.
        scrollView?.getChildAt(0)?.let { container ->
            updateItemsVisualFocus(container as LinearLayout)
        }

        Log.d(
            TAG,
            "Navegación arriba - Nueva posición: $selectedRadioPosition"
        )
    }

    /**
     * Moves the highlight down with wraparound: with 3 rows, position 2 goes to 0. With zero or
     * one row it returns without changing anything.
     */
    private fun itemAbajo() {
        val itemsContainer = scrollView?.getChildAt(0) as? LinearLayout
        val itemCount = itemsContainer?.childCount ?: 0

        if (itemCount <= 1) {
            Log.d(
                TAG,
                "itemAbajo() - Solo hay $itemCount elementos, no se puede navegar"
            )
            return
        }

        Log.d(
            TAG,
            "itemAbajo() ejecutado - Posición actual: $selectedRadioPosition, Total elementos: $itemCount"
        )

        // Navegación circular hacia abajo
        selectedRadioPosition = if (selectedRadioPosition < itemCount - 1) {
            selectedRadioPosition + 1
        } else {
            // Si estamos en el último item, ir al primero
            0
        }

        scrollView?.getChildAt(0)?.let { container ->
            updateItemsVisualFocus(container as LinearLayout)
        }

        Log.d(
            TAG,
            "Navegación abajo - Nueva posición: $selectedRadioPosition"
        )
    }

    /**
     * Shown when the sync succeeds but returns no points of sale; the single visible button
     * finishes the activity without setting a result, so the caller receives the default
     * RESULT_CANCELED.
     */
    private fun dialog() {

        val dialogLayout =
            layoutInflater.inflate(R.layout.dialogo_alerta, null)

        val tvTitle: TextView = dialogLayout.findViewById(R.id.tvTitulo)
        val tvMessage: TextView = dialogLayout.findViewById(R.id.tvMessage)
        val btnAceptar: MaterialButton = dialogLayout.findViewById(R.id.btnAceptar)
        val btnCancelar: MaterialButton = dialogLayout.findViewById(R.id.btnCancelar)

        tvTitle.text =  getString(R.string.app_name)
        tvMessage.text = getString(R.string.login_no_pos)

        // Crear el diálogo
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogLayout) // Asignar layout personalizado
            .create()

        btnAceptar.setOnClickListener {
            finish()
            dialog.dismiss()
        }

        // Only the accept button remains, so closing the activity is the one option offered.
        btnCancelar.visibility = View.GONE

        // Mostrar el diálogo
        dialog.show()
    }

    /**
     * Order matters: the accept button is disabled, SAM4S handlers exist before onResume registers
     * the ScanListener, and sincro is assigned before the coroutine and the click listener can use
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPuntoDeVentaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays disabled until a list with more than one entry is shown, so a press cannot read pv
        // before it is loaded.
        binding.buttonAceptar.isEnabled = false

        esSAM4S = Globales.esSAM4S()

        // Inicializar handlers y PtUtil para SAM4S
        if (esSAM4S) {
            setupHandlers()
            // Solo inicializar PtUtil si realmente es SAM4S (no en modo pruebas)
            if (Globales.esSAM4S()) {
                // PtUtil is initialized only on SAM4S; onResume and onPause touch it under the
                // same check.
                PtUtil.init()
                Log.d(TAG, "PtUtil inicializado para SAM4S")
            } else {
                Log.d(TAG, "Modo de pruebas SAM4S activado (sin PtUtil)")
            }
            Log.d(
                TAG,
                "Modo SAM4S activado - esSAM4S: ${Globales.esSAM4S()}, MODO_PRUEBAS: false"
            )
        }

        sincro = Sincro.getSincro(this)

        // GlobalScope.launch runs on a background dispatcher, so the sync runs off the main thread
        // and every view change below goes through runOnUiThread.
        GlobalScope.launch {

            val resultado = sincro.sincroInicial()

            // Only a true result continues; any other result cancels the activity.
            if (resultado == true) {

                pv = sincro.obtenerTodosLosPuntoDeVenta()

                val lista: MutableList<String> = mutableListOf()

                // Labels are added in pv order, so position i in either UI maps to pv[i].
                for (punto in pv) {
                    lista.add(punto.sDescripcion)
                }

                this@PuntoDeVentaActivity.runOnUiThread {
                    if (lista.isNotEmpty()) {
                        if (esSAM4S) {
                            crearUIParaSAM4S(lista)
                            // A single point of sale is accepted immediately without showing a
                            // choice; with more, the accept button is enabled.
                            if (lista.size == 1) {
                                actionButtonAceptar()
                            } else {
                                binding.buttonAceptar.isEnabled = true
                            }
                        } else {
                            dropdownArrayAdapter =
                                ArrayAdapter(
                                    this@PuntoDeVentaActivity,
                                    R.layout.spinner_tarjetas,
                                    lista
                                )
                            // Shows the first label without triggering filtering, matching the
                            // default seleccionadoMenu of 0.
                            binding.dropdownPV.setText(lista[0].toString(), false)
                            binding.dropdownPV.setAdapter(dropdownArrayAdapter)
                            // The adapter position i is used directly as the pv index.
                            binding.dropdownPV.onItemClickListener =
                                AdapterView.OnItemClickListener { _, _, i, _ ->
                                    seleccionadoMenu = i

                                }
                            if (lista.size == 1) {
                                actionButtonAceptar()
                            } else {
                                binding.buttonAceptar.isEnabled = true
                            }
                        }
                    }
                }
                // Checked separately from the non-empty branch above; an empty pv leads only to
                // the dialog.
                if (pv.count() == 0) {
                    this@PuntoDeVentaActivity.runOnUiThread {
                        dialog()
                    }
                }

            } else {
                cancelar()
            }

        }

        binding.buttonAceptar.setOnClickListener {
            actionButtonAceptar()
        }

    }

    /**
     * Reads pv[seleccionadoMenu] on the calling thread, so the chosen element is fixed before the
     * coroutine starts; then insertarConfiguracion persists it and aceptar finishes with
     * RESULT_OK.
     */
    fun actionButtonAceptar() {

        val puntoVenta = pv[seleccionadoMenu]

        GlobalScope.launch {

            sincro.insertarConfiguracion(puntoVenta)

            aceptar()

        }

    }

    /**
     * The ScanListener is registered on every resume and cleared in onPause, so hardware keys are
     * processed only while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        Log.d(
            TAG,
            "onResume() llamado - esSAM4S: $esSAM4S, Globales.esSAM4S(): ${Globales.esSAM4S()}"
        )

        // Configurar ScanListener para SAM4S
        if (esSAM4S && Globales.esSAM4S()) {
            Log.d(TAG, "Configurando ScanListener para SAM4S...")
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    Log.d(
                        TAG,
                        "ScanListener - onResult llamado: res=$res, result='$result'"
                    )

                    // An empty payload is ignored before JSON parsing is attempted.
                    if (result.length == 0) {
                        Log.w(TAG, "ScanListener - Resultado vacío, ignorando")
                        return
                    }

                    try {
                        val jsonArray = JSONArray(result)
                        Log.d(
                            TAG,
                            "ScanListener - JSON parseado correctamente, elementos: ${jsonArray.length()}"
                        )

                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            // Each element must carry integer "code" and "action" fields; a
                            // missing field throws JSONException, caught outside the loop, so the
                            // remaining elements of that payload are skipped.
                            val keyVal = jsonObject.getInt("code")
                            val action = jsonObject.getInt("action")

                            Log.d(
                                TAG,
                                "ScanListener - Elemento $i: keyVal=$keyVal, action=$action (KEY_UP=$KEY_UP)"
                            )

                            // Only key-up events with a code from 1 up to MAX_KEY - 1 are
                            // forwarded; key-down events and out-of-range codes are logged and
                            // dropped.
                            if (keyVal > 0 && keyVal < MAX_KEY && action == KEY_UP) {
                                Log.d(
                                    TAG,
                                    "ScanListener - Enviando mensaje al handler: keyVal=$keyVal"
                                )
                                val msg = handlerKey.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                                handlerKey.sendMessage(msg)
                            } else {
                                Log.d(
                                    TAG,
                                    "ScanListener - Tecla ignorada: keyVal=$keyVal, action=$action, KEY_UP=$KEY_UP"
                                )
                            }
                        }

                    } catch (ex: JSONException) {
                        Log.e(TAG, "ScanListener - Error parsing JSON: ${ex.message}", ex)
                        Log.e(TAG, "ScanListener - JSON problemático: '$result'")
                    }
                }
            })
            Log.d(TAG, "ScanListener configurado correctamente")
        } else {
            Log.d(
                TAG,
                "ScanListener NO configurado - esSAM4S: $esSAM4S, Globales.esSAM4S(): ${Globales.esSAM4S()}"
            )
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause() llamado")

        // Remover ScanListener cuando pausa
        if (esSAM4S && Globales.esSAM4S()) {
            Log.d(TAG, "Removiendo ScanListener...")
            // Clearing the listener here pairs with the registration in onResume.
            PtUtil.setScanListener(null)
            Log.d(TAG, "ScanListener removido")
        }
    }

    /**
     * Back always finishes with RESULT_CANCELED via cancelar.
     */
    override fun onBackPressed() {
        cancelar()
    }

    // Método para manejar eventos de teclas físicas
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only on SAM4S: W and S as well as the D-pad arrows navigate, space and enter accept,
        // back and escape cancel; every other key, and all keys on other devices, go to the
        // default handling.
        if (esSAM4S) {
            Log.d(TAG, "Tecla física presionada - KeyCode: $keyCode")
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    onBackPressed()
                    return true
                }
                // Tecla S: abajo
                KeyEvent.KEYCODE_S -> {
                    itemAbajo()
                    return true
                }
                // Tecla W: arriba
                KeyEvent.KEYCODE_W -> {
                    itemArriba()
                    return true
                }
                // Espacio/Enter: confirmar
                KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_ENTER -> {
                    actionButtonAceptar()
                    return true
                }
                // Tecla ESC
                KeyEvent.KEYCODE_ESCAPE -> {
                    onBackPressed()
                    return true
                }
                // Flecha arriba del D-pad
                KeyEvent.KEYCODE_DPAD_UP -> {
                    itemArriba()
                    return true
                }
                // Flecha abajo del D-pad
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    itemAbajo()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private const val TAG = "PuntoDeVentaActivity"
        /**
         * Exclusive upper bound for key codes: the range checks accept 1 through 48.
         */
        private val MAX_KEY = 49
        /**
         * Message what-value used by both handlers; other values are ignored.
         */
        private const val MSG_KEY_NUMBER = 1
        /**
         * Value of the "action" field that marks a key release in the ScanListener JSON.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
    }
}
