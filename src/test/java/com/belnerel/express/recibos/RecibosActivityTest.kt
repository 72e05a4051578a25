/*
 * Checks the receipts flow. A receipt is found by search, and its detail opens a refund that
 * produces a credit note. The seeded sale, its single item and its cash movement share the current
 * point of sale and the open cash register, so all three belong together. Each next screen is
 * built from the intent the previous one started. The credit note is then read back from the
 * database with its own cash movement.
 */
package com.belnerel.express.recibos

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.caja.certificarEmpresa
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Movcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.data.Ventas
import com.belnerel.express.data.Ventasitems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Receipts as the sales screen's menu opens them (option 9): search, detail, and the refund that makes the credit note. */
@RunWith(RobolectricTestRunner::class)
class RecibosActivityTest : PantallaDeOficinaTest("recibos") {
    @Before
    fun unaVenta() {
        // Certifies the company before the data is inserted, so that the refund can obtain a CAE.
        certificarEmpresa("20222222223")
        enIO {
            db.empresasDao().insertarEmpresas(ListaEmpresas().apply {
                add(Empresas(id = "E1", srazonsocial = "Almacen", spais = "Argentina", scondicioniva = "Responsable Inscripto"))
            })
            db.clientesDao().insertarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "5", srazonsocial = "Juan Perez",
                scondicioniva = "Consumidor Final", sdocumento = "12345678"))
            db.productosDao().insertarProducto(Productos(id = "P1", idempresa = "E1", scodproducto = "1", snombre = "Yerba", rpreciou = 2000.0,
                stipoproducto = "P", rporciva = 21.0))
            db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply {
                add(Tiposmovcaja(id = "T1", idempresa = "E1", stipomovcaja = "VENTA CONTADO", isumaresta = 1, itipo = 1))
            })
            // The cash movement is tied to the open register so that the receipt flow finds it.
            val idcaja = Globales.obtenerCajaAbierta(RuntimeEnvironment.getApplication())
            // Uses one point of sale for the sale, item and movement; here it formats as 0000 in
            // the receipt number.
            val pv = LocalPOS.getLocalPOS().idPV
            // 2000 gross at 21% VAT splits into 1652.89 net and 347.11 tax.
            db.ventasDao().insertarVenta(Ventas(id = "V1", idempresa = "E1", idtipodoc = "FCB", idpv = pv, idnumdoc = 7, idcliente = "C1",
                fdocumento = Globales.nowString(), rtotneto = 1652.89, rtotimpuestos = 347.11, rtotbruto = 2000.0, idsucursal = 1, iddeposito = 1,
                iaplicstock = -1, scondventa = "CDO", doctipo = 96, docnro = 12345678))
            db.ventasitemsDao().insertarVentasitems(Ventasitems(id = "I1", idventa = "V1", idempresa = "E1", idnumlinea = 1, idtipodoc = "FCB",
                idpv = pv, idnumdoc = 7, idproducto = "P1", rcantidad = 1.0, rpreciou = 2000.0, rneto = 1652.89, rtotal = 2000.0, rporciva = 21.0, rvaloriva = 347.11))
            db.movcajaDao().insertarMovcaja(Movcaja(id = "M1", idempresa = "E1", idcaja = idcaja, idpv = pv, fmovimiento = Globales.nowString(),
                rimporte = 2000.0, idventa = "V1", scondpago = "EFECTIVO"))
        }
    }

    @Test
    fun unReciboBuscadoAbreSuDetalleYSuReembolsoHaceLaNotaDeCredito() {
        val recibos = Robolectric.buildActivity(RecibosActivity::class.java).setup().get()
        val lista = recibos.findViewById<RecyclerView>(R.id.recyclerview)
        esperar { lista.childCount == 1 }
        recibos.findViewById<EditText>(R.id.editText).setText("perez")
        // The search "perez" must still leave exactly the one seeded receipt listed.
        esperar { lista.childCount == 1 }
        lista.getChildAt(0).performClick()

        val detalle = Robolectric.buildActivity(DetalleReciboActivity::class.java, shadowOf(recibos).nextStartedActivity).setup().get()
        val reembolsar = detalle.findViewById<Button>(R.id.buttonReembolsar)
        // Waits for the client name and for the refund button to become enabled before clicking
        // it.
        esperar { detalle.findViewById<TextView>(R.id.tvRazonSocial).text.toString() == "Juan Perez" && reembolsar.isEnabled }
        assertEquals("FCB 0000-00000007", detalle.findViewById<TextView>(R.id.textViewNumero).text.toString())
        // The informar button stays hidden for this receipt.
        assertEquals(View.GONE, detalle.findViewById<View>(R.id.buttonInformar).visibility)
        reembolsar.performClick()

        val reembolso = Robolectric.buildActivity(ReembolsarActivity::class.java, shadowOf(detalle).nextStartedActivity).setup().get()
        val renglones = reembolso.findViewById<RecyclerView>(R.id.recyclerview)
        esperar { renglones.childCount == 1 }
        // Checks the only line, refunding its full 2000.
        renglones.getChildAt(0).findViewById<View>(R.id.checkBox).performClick()
        reembolso.findViewById<View>(R.id.buttonReembolsar).performClick()
        // The refund asks for confirmation before making the note.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnAceptar).performClick()

        esperar { reembolso.isFinishing }
        // The credit note is the sale with iaplicstock 1, since the original has -1.
        val nota = enIO { db.ventasDao().traerParaCargarEnApi().single { it.iaplicstock == 1 } }
        // An NCB that references FCB number 7 for the full 2000.
        assertEquals(listOf("NCB", "FCB", 7, 2000.0), listOf(nota.idtipodoc, nota.idnctipodoc, nota.idncnumdoc, nota.rtotbruto))
        assertTrue(nota.cae!!.isNotEmpty())
        // The note's cash movement is -2000 and reverses the original cash payment.
        assertEquals(-2000.0, enIO { db.movcajaDao().traerMovcajaDeVenta(nota.id).single().rimporte }, 0.0)
    }
}
