/*
 * Drives the cash-movement screen under Robolectric against a fresh Room database for the movcaja
 * domain, which PantallaDeOficinaTest opens. Each test stores two movement types, opens the screen
 * and waits until the type spinner holds both. It then fills the form, taps accept and reads the
 * rows the DAO would send to the API. A withdrawal must be stored with its amount negated and
 * handed back in the result intent, while an empty amount must only show a toast.
 */
package com.belnerel.express.caja

import android.app.Activity
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.databinding.ContentNuevoMovimientoDeCajaBinding
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A cash movement as the sales screen's menu opens it (option 10, no extras). */
@RunWith(RobolectricTestRunner::class)
class NuevoMovimientoDeCajaActivityTest : PantallaDeOficinaTest("movcaja") {
    @Before
    fun tipos() = enIO {
        db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
            add(Tiposmovcaja(id = "T1", idempresa = "E1", stipomovcaja = "INGRESO", isumaresta = 1))
            // isumaresta -1 marks T2 as a subtracting type; the withdrawal test expects its 150 to
            // be stored as -150.
            add(Tiposmovcaja(id = "T2", idempresa = "E1", stipomovcaja = "RETIRO", isumaresta = -1))
        })
    }

    private fun abrirPantalla(): Pair<Activity, ContentNuevoMovimientoDeCajaBinding> {
        val activity = Robolectric.buildActivity(NuevoMovimientoDeCajaActivity::class.java).setup().get()
        val contenido = ContentNuevoMovimientoDeCajaBinding.bind(activity.findViewById(R.id.content_nuevo_movimiento_de_caja))
        // The types reach the spinner asynchronously from the database; selecting an index before
        // the count reaches 2 could pick nothing.
        esperar { contenido.spinnerTiposMovCaja.adapter?.count == 2 }
        return activity to contenido
    }

    @Test
    fun unRetiroSeGuardaConSuTipoYSuMontoConSigno() {
        val (activity, contenido) = abrirPantalla()
        // The test expects index 1 to be RETIRO, type T2.
        contenido.spinnerTiposMovCaja.setSelection(1)
        contenido.editTextMonto.text = "150"
        contenido.editTextObservacion.setText("cambio")
        contenido.chkImprimir.isChecked = true
        contenido.buttonAceptar.performClick()

        // Finishing is the sign that the save ended, so the query below runs only after the
        // movement is written.
        esperar { activity.isFinishing }
        val movimiento = enIO { db.movcajaDao().traerParaCargarEnApi().single() }
        assertEquals("RETIRO", movimiento.stipomovcaja)
        assertEquals("T2", movimiento.idtipomovcaja)
        assertEquals(-150.0, movimiento.rimporte, 0.0)
        assertEquals("cambio", movimiento.sobservacion)
        // The movement must belong to the cash box that is open for this POS's point of sale.
        assertEquals(enIO { db.cajasDao().traerCajaAbierta(LocalPOS.getLocalPOS().idPV) }, movimiento.idcaja)
        val resultado = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The caller gets the signed amount, -150, in the extra monto and the type name in tipo.
        assertEquals(-150.0, resultado.getDoubleExtra("monto", 0.0), 0.0)
        assertEquals("RETIRO", resultado.getStringExtra("tipo"))
    }

    @Test
    fun unMontoVacioMuestraSuMensajeYNoGuarda() {
        val (activity, contenido) = abrirPantalla()
        // Accept with the amount left blank: the check must stop before any write, so the table
        // stays empty.
        contenido.buttonAceptar.performClick()

        assertEquals(activity.getString(R.string.monto_vacio), ShadowToast.getTextOfLatestToast())
        assertEquals(0, enIO { db.movcajaDao().traerParaCargarEnApi().size })
    }
}
