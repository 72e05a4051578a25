/*
 * Checks the IVA sales book screen against one client and four seeded sales. It filters the sales
 * by a January 2020 range, saves the book as an XLS file through the create-document request, and
 * mails it from the dialog that follows. Each test opens the screen and waits for its list to
 * settle before using the menu. It answers the file request with a file from the servidores rule.
 * The mail dialog appears only after the save, and sent mail is read back from the rule's root
 * folder.
 */
package com.belnerel.express.ivaventas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.Servidores
import com.belnerel.express.R
import com.belnerel.express.Reinicio
import com.belnerel.express.caja.PantallaDeOficinaTest
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.ListaVentas
import com.belnerel.express.data.Ventas
import com.google.android.material.appbar.MaterialToolbar
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.io.File
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** The IVA sales book as the sales screen's menu opens it (option 18), with the user logged in (the login leaves its token). */
@RunWith(RobolectricTestRunner::class)
class IVAVentasTest : PantallaDeOficinaTest("ivaventas") {
    /**
     * Gives each test its own files: newFile supplies the export target, and the mail-iva folder
     * under root is where the sent book lands.
     */
    @get:Rule val servidores = Servidores()

    @Before
    fun ventas() {
        // A non-empty token counts as a logged-in session; the no-session test clears it again
        // before opening the screen.
        LocalPOS.getLocalPOS().access_token = "token"
        enIO {
            db.clientesDao().insertarCliente(Clientes(id = "C1", idempresa = "E1", scodcliente = "5", srazonsocial = "Juan Perez",
                scondicioniva = "Monotributista", scuit = "20123456786"))
            db.ventasDao().insertarVentas(ListaVentas().apply {
                // Derives net and tax from the gross at 21% VAT: 1210 gives 1000 net and 210 tax,
                // and 242 gives 200 net and 42 tax.
                fun venta(id: String, tipo: String, numero: Int, fecha: String, total: Double) =
                    Ventas(id = id, idempresa = "E1", idtipodoc = tipo, idpv = 2, idnumdoc = numero, idcliente = "C1", fdocumento = fecha,
                        rtotneto = total / 1.21, rtotimpuestos = total - total / 1.21, rtotbruto = total, idsucursal = 1, iddeposito = 1, iaplicstock = -1)
                // Two sales are dated now and two in early 2020; when the screen opens, the tests
                // wait for exactly one listed row.
                add(venta("V1", "FCB", 11, Globales.nowString(), 1210.0))
                add(venta("V2", "PSP", 3, Globales.nowString(), 500.0))
                add(venta("V3", "FCB", 4, "2020-01-15T15:00:00.000Z", 242.0))
                add(venta("V4", "FCA", 5, "2020-02-03T15:00:00.000Z", 121.0))
            })
        }
    }

    /**
     * Clicks the date button, waits for the picker fragment under its tag, then calls onDateSet
     * directly. The month is zero-based, so 0 with days 1 and 31 spans January 2020: it takes V3
     * (January 15) and leaves out V4 (February 3).
     */
    private fun elegirFecha(libro: IVAVentas, boton: Int, etiqueta: String, dia: Int) {
        libro.findViewById<android.view.View>(boton).performClick()
        esperar { libro.supportFragmentManager.findFragmentByTag(etiqueta) != null }
        libro.onDateSet(libro.supportFragmentManager.findFragmentByTag(etiqueta) as DatePickerDialog, 2020, 0, dia)
    }

    @Test
    fun elLibroDeUnRangoListaSusVentasSeGuardaComoXlsYSeEnviaPorCorreo() {
        val libro = Robolectric.buildActivity(IVAVentas::class.java).setup().get()
        val lista = libro.findViewById<RecyclerView>(R.id.recyclerview)
        esperar { lista.adapter?.itemCount == 1 }
        libro.findViewById<Spinner>(R.id.spinner2).setSelection(4)
        elegirFecha(libro, R.id.buttonFechaInicio, "DatePickerDialogInicio", 1)
        elegirFecha(libro, R.id.buttonFechaFin, "DatePickerDialogFin", 31)
        // Waits on the adapter count and the laid-out children together, since the children lag
        // behind the adapter after the filter changes.
        esperar { lista.adapter?.itemCount == 1 && lista.childCount == 1 }
        // The point of sale is padded to 4 digits and the number to 8: V3 (2, 4) reads "FCB
        // 0002-00000004".
        assertEquals("FCB 0002-00000004", lista.getChildAt(0).findViewById<android.widget.TextView>(R.id.textViewNumero).text.toString())

        // The save action asks for a target through ACTION_CREATE_DOCUMENT; the test answers with
        // a file Uri in the rule's folder, as a picker would.
        libro.findViewById<MaterialToolbar>(R.id.topAppBarIVA).menu.performIdentifierAction(R.id.guardar, 0)
        val pedido = shadowOf(libro).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pedido.intent.action)
        val archivo = servidores.newFile("ivaventas.xls")
        shadowOf(libro).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(archivo)))
        // Waits for both the saved toast and the mail dialog, which follows a successful save.
        esperar { ShadowToast.getTextOfLatestToast() == libro.getString(R.string.guardado) && ShadowDialog.getLatestDialog() != null }
        val hoja = HSSFWorkbook(archivo.inputStream()).getSheet("IVA Ventas")
        // lastRowNum 1 means a header row plus one data row, the January sale.
        assertEquals(1, hoja.lastRowNum)
        // Columns 1, 2, 4 and 8 hold the type, number, client CUIT and IVA condition; column 14
        // holds the gross of 242.
        assertEquals(listOf("FCB", "4", "20123456786", "Monotributista"), listOf(1, 2, 4, 8).map { hoja.getRow(1).getCell(it).stringCellValue })
        assertEquals(242.0, hoja.getRow(1).getCell(14).numericCellValue, 0.001)

        val correo = ShadowDialog.getLatestDialog()
        correo.findViewById<EditText>(R.id.etDestino).setText("contador@example.com")
        // Accepting with an address sends the book; each send is one entry under mail-iva.
        correo.findViewById<android.view.View>(R.id.btnAceptar).performClick()
        esperar { ShadowToast.getTextOfLatestToast() == libro.getString(R.string.mail_enviado) }
        val enviado = File(servidores.root, "mail-iva").listFiles()!!.single()
        assertEquals("contador@example.com", File(enviado, "email.txt").readText())
        // The mailed attachment has the same length as the saved file.
        assertEquals(archivo.length(), File(enviado, "ivaventas.xls").length())
    }

    @Test
    fun sinSesionElLibroSeGuardaEnElArchivoElegido() {
        // With an empty token the book is still written to the chosen file.
        LocalPOS.getLocalPOS().access_token = ""
        // Downloads inside the external storage, as on a device, so the copy there can be shared.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val libro = Robolectric.buildActivity(IVAVentas::class.java).setup().get()
        esperar { libro.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 }
        libro.findViewById<MaterialToolbar>(R.id.topAppBarIVA).menu.performIdentifierAction(R.id.guardar, 0)
        val archivo = servidores.newFile("ivaventas.xls")
        shadowOf(libro).receiveResult(shadowOf(libro).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(archivo)))
        // Any toast means the save finished, whatever its wording.
        esperar { ShadowToast.getLatestToast() != null }
        assertEquals("FCB", HSSFWorkbook(archivo.inputStream()).getSheet("IVA Ventas").getRow(1).getCell(1).stringCellValue)
    }

    @Test
    fun cancelarElCorreoNoEnviaElLibro() {
        val libro = Robolectric.buildActivity(IVAVentas::class.java).setup().get()
        esperar { libro.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 }
        libro.findViewById<MaterialToolbar>(R.id.topAppBarIVA).menu.performIdentifierAction(R.id.guardar, 0)
        shadowOf(libro).receiveResult(shadowOf(libro).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(servidores.newFile("ivaventas.xls"))))
        esperar { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnCancelar).performClick()

        // Reinicio.esperar returns false when its condition never holds within 3 seconds. orEmpty
        // covers listFiles returning null while the folder does not exist.
        assertFalse("sent with no address", Reinicio.esperar(segundos = 3) { File(servidores.root, "mail-iva").listFiles().orEmpty().isNotEmpty() })
    }
}
