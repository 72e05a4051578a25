package com.belnerel.express.ventastablet

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.R
import com.belnerel.express.Reinicio
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

// The steps of a sale on the sales screen, as a cashier takes them; the print tests sell through them too.

/** Lets the main looper run, as time goes by, until the condition holds. */
fun esperar(que: String, condicion: () -> Boolean) = assertTrue("no llegó: $que", Reinicio.esperar(paso = Duration.ofMillis(25), hecho = condicion))

/** An amount typed on the keypad, in cents, added as a line of the selected department. */
fun agregar(activity: VentasTabletActivity, centavos: String) {
    teclear(activity, centavos)
    activity.binding.buttonAgregar.performClick()
}

/** Presses the keypad's digit buttons (button0 .. button9) of a screen. */
fun teclear(activity: Activity, digitos: String) =
    digitos.forEach { activity.findViewById<Button>(activity.resources.getIdentifier("button$it", "id", activity.packageName)).performClick() }

/**
 * The amount screen that a tile or the discount row opened: the digits typed (none: the amount it proposes), then its
 * "agregar"; once it closes, its result goes back to the sales screen.
 */
fun montoEnPantalla(activity: VentasTabletActivity, digitos: String = ""): AgregarActivity {
    val pedido = pedidoA(activity, AgregarActivity::class.java)
    val monto = Robolectric.buildActivity(AgregarActivity::class.java, pedido.intent).setup().get()
    teclear(monto, digitos)
    monto.findViewById<Button>(R.id.buttonAgregar).performClick()
    if (monto.isFinishing) shadowOf(activity).receiveResult(pedido.intent, shadowOf(monto).resultCode, shadowOf(monto).resultIntent)
    return monto
}

/** Taps the payment tile that shows this name. */
fun tocarMedio(activity: VentasTabletActivity, nombre: String) {
    val medios = activity.findViewById<RecyclerView>(R.id.recyclerTarjetasList)
    esperar("el medio de pago $nombre") { (0 until medios.childCount).any { medios.getChildAt(it).findViewById<Button>(R.id.btnNombre).text == nombre } }
    (0 until medios.childCount).map { medios.getChildAt(it).findViewById<Button>(R.id.btnNombre) }.first { it.text == nombre }.performClick()
}

/** The screen that the sales screen started for a result (the permission requests it makes at its start aside). */
fun pedidoA(activity: Activity, pantalla: Class<out Activity>): ShadowActivity.IntentForResult =
    generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.component?.className == pantalla.name }

/** Continue to the sale, then to the payments. */
fun aLosPagos(activity: VentasTabletActivity) {
    // The totals are summed in the background: the screen shows the lines' total before the cashier goes on.
    val total = activity.getString(R.string.sales_title_total_num, activity.ventaViewModel.renglones.sumOf { it.rtotal })
    esperar("el total en pantalla") { activity.binding.textViewTotalMonto.text.toString() == total }
    activity.binding.buttonContinuar!!.performClick()
    activity.binding.buttonContinuar!!.performClick()
}

/** Continue to the sale, continue to the payments, the cash tile, its amount screen's "agregar" as the screen's result, then charge. */
fun cobrarEnEfectivo(activity: VentasTabletActivity) {
    aLosPagos(activity)
    tocarMedio(activity, "EFECTIVO")
    montoEnPantalla(activity)
    esperar("el pago en pantalla") { activity.binding.textViewPagosMonto.text.toString() == activity.binding.textViewTotalMonto.text.toString() }
    activity.binding.buttonContinuar!!.performClick()
}

/** The card tile opens its card and plan choice; its "siguiente" (Cobrar) charges what is left to the card, then charge. */
fun cobrarConTarjeta(activity: VentasTabletActivity) {
    tocarMedio(activity, "TARJETA | OTROS")
    val medios = activity.findViewById<RecyclerView>(R.id.recyclerTarjetasList)
    (0 until medios.childCount).map { medios.getChildAt(it) }.first { it.findViewById<Button>(R.id.btnNombre).text == "TARJETA | OTROS" }
        .findViewById<Button>(R.id.btnSiguienteTarjeta).apply { assertEquals(activity.getString(R.string.pay_charge), text) }.performClick()
    esperar("el pago en pantalla") { activity.binding.textViewPagosMonto.text.toString() == activity.binding.textViewTotalMonto.text.toString() }
    activity.binding.buttonContinuar!!.performClick()
}
