package com.belnerel.express.registradora

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.clover.connector.sdk.v3.PaymentConnector
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.clientes.ClientesViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.MovcajaDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.productos.ProductosViewModel
import com.belnerel.express.recibos.ReembolsarViewModel
import com.belnerel.express.ventas.VentaViewModel
import kotlin.math.abs

class ReembolsarSam4sActivity : AppCompatActivity() {

    lateinit var reembolsarViewModel: ReembolsarViewModel
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var clientesViewModel: ClientesViewModel
    lateinit var ventaViewModel: VentaViewModel
    private lateinit var ventasDao: VentasDao
    private lateinit var movcajaDao: MovcajaDao

    private lateinit var leftPanel: MaterialCardView
    private lateinit var rightPanel: MaterialCardView

    lateinit var buttonReembolsar: MaterialButton
    lateinit var buttonDevolucionVenta: MaterialButton
    private lateinit var buttonCancelar: MaterialButton

    private var selectedActionPosition = 0

    private var currentFocusPanel = 0
    private var selectedItemPosition = 0
    var totalReembolso = 0.0
    private var idVenta: String = ""

    private var paymentConnector: PaymentConnector? = null
    var lastScrollTime: Long = 0
    private val itemViews = mutableListOf<LinearLayout>()
    private val itemNames = mutableListOf<TextView>()
    private val itemTotals = mutableListOf<TextView>()
    private val itemCantidades = mutableListOf<TextView>()
    private val itemReembolsar = mutableListOf<TextView>()

    /**
     * Both panels are reset first, so only one outline stays thick. Panel 0 is the item list; any
     * other value means the action buttons.
     */
    private fun updateFocusVisual() {
        leftPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        leftPanel.strokeWidth = 2
        rightPanel.strokeColor = ContextCompat.getColor(this, R.color.light_gray)
        rightPanel.strokeWidth = 2

        if (currentFocusPanel == 0) {
            leftPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            leftPanel.strokeWidth = 4
            updateItemVisualFocus()
        } else {
            rightPanel.strokeColor = ContextCompat.getColor(this, R.color.footer_background)
            rightPanel.strokeWidth = 4
            updateActionSelection()
        }

        Log.d("ReembolsarSAM4SActivity", "Foco actualizado - Panel: $currentFocusPanel")
    }

    private fun updateItemVisualFocus() {
        // Every row is repainted on each call, which clears the previous highlight. The five item
        // lists must stay the same length and aligned by index.
        itemViews.forEachIndexed { index, itemView ->
            if (index == selectedItemPosition && currentFocusPanel == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
                itemNames[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemNames[index].setTypeface(null, Typeface.BOLD)
                itemTotals[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemCantidades[index].setTextColor(ContextCompat.getColor(this, R.color.white))
                itemReembolsar[index].setTextColor(ContextCompat.getColor(this, R.color.white))

                scrollToSelectedItem(index)
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                itemNames[index].setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                itemNames[index].setTypeface(null, Typeface.NORMAL)
                itemTotals[index].setTextColor(ContextCompat.getColor(this, R.color.text_dark))
                itemCantidades[index].setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
                itemReembolsar[index].setTextColor(ContextCompat.getColor(this, R.color.accent))
            }
        }
    }

    /**
     * Hace scroll para mostrar el item seleccionado de forma confortable
     */
    private fun scrollToSelectedItem(itemIndex: Int) {
        // This guards against a selection index that is past the end of the built rows.
        if (itemIndex >= itemViews.size) return
        // Each call stamps a new token. A listener whose token no longer matches belongs to an
        // older request, so only the most recent selection triggers a scroll.
        lastScrollTime = System.currentTimeMillis()
        val expectedTime = lastScrollTime
        val itemView = itemViews[itemIndex]
        val scrollView = findViewById<android.widget.ScrollView>(R.id.scrollView)

        // Esperar a que el layout se complete antes de calcular posiciones
        itemView.viewTreeObserver.addOnPreDrawListener(object : android.view.ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                 // A newer scroll request has replaced this one. The listener detaches without
                 // scrolling, so rapid focus moves don't run competing animations.
                 if (expectedTime != lastScrollTime) {
                    itemView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
                itemView.viewTreeObserver.removeOnPreDrawListener(this)

                // Ejecutar scroll después del layout
                performSmoothScroll(itemIndex, itemView, scrollView)
                // Returning true lets the current frame draw as normal. The listener has already
                // removed itself, so it runs once.
                return true
            }
        })
    }

    /**
     * Realiza el scroll suave cuando las vistas ya están medidas
     */
    fun performSmoothScroll(
        itemIndex: Int,
        itemView: LinearLayout,
        scrollView: android.widget.ScrollView
    ) {
        // Obtener dimensiones del viewport visible
        val viewportHeight = scrollView.height
        val itemTop = itemView.top
        val itemHeight = itemView.height
        val itemBottom = itemTop + itemHeight
        val currentScrollY = scrollView.scrollY

        // Verificar si el item ya está completamente visible
        val itemTopInViewport = itemTop - currentScrollY
        val itemBottomInViewport = itemBottom - currentScrollY

        // Calcular si necesitamos hacer scroll
        val needsScroll = itemTopInViewport <= itemHeight ||
                itemBottomInViewport >= (viewportHeight - itemHeight)

        // The item needs a scroll when it sits within one item height of either viewport edge, not
        // only when it is clipped. For example, with viewport 800, item height 100, scrollY 0 and
        // itemTop 750, the bottom is at 850, which is at least 700, so it scrolls. The first two
        // items pin to the top and the last two to the content end. Everything else is centred.
        if (needsScroll) {
            // Determinar la posición de scroll óptima
            val targetScrollY = when {
                // Si está cerca del inicio, mostrar desde arriba
                itemIndex <= 1 -> 0

                // Si está cerca del final, mostrar el final
                itemIndex >= reembolsarViewModel.reembolsarItems.size - 2 ->
                    scrollView.getChildAt(0).height - viewportHeight

                else -> {
                    // Centrar el item en la pantalla
                    val itemCenterInContent = itemTop + (itemHeight / 2)
                    // Example: itemTop 1000, height 100, viewport 800 gives 1050 - 400 = 650.
                    val viewportCenter = viewportHeight / 2
                    val idealScrollY = itemCenterInContent - viewportCenter
                    idealScrollY
                }
            }

            // Asegurar que no vamos más allá de los límites
            val maxScrollY =
                (scrollView.getChildAt(0).height - viewportHeight).coerceAtLeast(0)
            // The "last two" branch goes negative when the content is shorter than the viewport.
            // The clamp keeps it at 0 or above. coerceAtLeast(0) keeps max from dropping below
            // min, since coerceIn would otherwise throw.
            val finalScrollY = targetScrollY.coerceIn(0, maxScrollY)

            // Hacer scroll suave con desaceleración
            if (abs(finalScrollY - currentScrollY) > itemHeight / 4) {
                // This is reached only when the jump exceeds a quarter of an item height (25 px
                // for a 100 px item). Smaller corrections are skipped to avoid jitter.
                val duration = 200L

                val animator = ValueAnimator.ofInt(currentScrollY, finalScrollY)
                animator.duration = duration
                animator.interpolator = DecelerateInterpolator(1.5f)
                animator.addUpdateListener { animation ->
                    val scrollY = animation.animatedValue as Int
                    scrollView.scrollTo(0, scrollY)
                }

                animator.start()
            }
        }
    }

    private fun updateActionSelection() {
        val availableButtons = getAvailableButtons()

        // All three buttons are greyed, even ones missing from the available list. This stops an
        // earlier highlight from lingering on a button that is now unavailable.
        listOf(buttonReembolsar, buttonDevolucionVenta, buttonCancelar).forEach { button ->
            button.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray))
            button.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        }

        // An out-of-range position leaves no button highlighted instead of throwing.
        if (selectedActionPosition < availableButtons.size) {
            val selectedButton = availableButtons[selectedActionPosition]
            selectedButton.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
            selectedButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    private fun setupButtons() {
        val activity = this

        buttonReembolsar.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click Reembolsar total=${activity.totalReembolso}")
            // On SAM4S the refund runs right away, with no confirmation dialog. Other devices must
            // confirm first.
            if (Globales.esSAM4S()){
                activity.reembolsar()
            }else {
                Globales.showDialog(activity, activity.getString(R.string.return_credit_note)) { confirmed ->
                    if (confirmed) activity.reembolsar()
                }
            }
        }
        buttonDevolucionVenta.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click DevolucionVenta total=${activity.totalReembolso}")
            Globales.showDialog(activity, activity.getString(R.string.return_credit_note_and_sale)) { confirmed ->
                if (confirmed) activity.reembolsar()
            }
        }

        buttonCancelar.setOnClickListener {
            Log.d("ReembolsarSAM4SActivity", "setupButtons() -> click Cancelar")
            activity.onBackPressed()
        }
    }

    private fun initializeViewModels() {
        reembolsarViewModel = ViewModelProvider(this)[ReembolsarViewModel::class.java]
        productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        clientesViewModel = ViewModelProvider(this)[ClientesViewModel::class.java]
        ventaViewModel = VentaViewModel.getVentaViewModel(application)


        val db = ExpressRoomDatabase.getDatabase(this)
        // This throws if getDatabase returns null, so the screen cannot open without a database.
        ventasDao = db!!.ventasDao()
        movcajaDao = ExpressRoomDatabase.getDatabase(this)!!.movcajaDao()

        if (Globales.esClover(this)) {
            // The connector is created only on Clover. Elsewhere paymentConnector stays null.
            paymentConnector = initializePaymentConnector()
        }

        // Obtener idVenta de los extras
        idVenta = intent.getStringExtra("idventa") ?: ""
    }

}
