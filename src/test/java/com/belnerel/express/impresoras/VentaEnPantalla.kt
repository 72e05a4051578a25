package com.belnerel.express.impresoras

import androidx.preference.PreferenceManager
import com.belnerel.express.LocalPOS
import com.belnerel.express.Reinicio
import com.belnerel.express.configuracion.ImpresoraConfig
import com.belnerel.express.configuracion.ListaImpresoraConfig
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.ListaEmpresas
import com.belnerel.express.data.ListaTiposmovcaja
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Tiposmovcaja
import com.belnerel.express.ventastablet.VentasTabletActivity
import com.belnerel.express.ventastablet.agregar
import com.belnerel.express.ventastablet.cobrarEnEfectivo
import com.belnerel.express.ventastablet.esperar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The printer the settings name as the active one ("printer"), printing each sale ("print" = normal). */
fun configurarImpresora(impresora: ImpresoraConfig) {
    val app = RuntimeEnvironment.getApplication()
    LocalPOS.getLocalPOS(app).impresoras = ListaImpresoraConfig().apply { add(impresora) }
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printer", impresora.id).putString("print", "normal").commit()
}

/**
 * A 12.50 sale of the department "Varios" on the sales screen of a POS of type [iTipo] (a responsable inscripto
 * company, the default consumidor final), paid in cash and charged.
 */
fun venderEnPantalla(iTipo: Int): VentasTabletActivity {
    // a spinner tells of its selection after layout, as on a device (the payment tiles' spinners)
    System.setProperty("robolectric.useRealSpinnerSelection", "true")
    val app = RuntimeEnvironment.getApplication()
    LocalPOS.getLocalPOS(app).iTipo = iTipo
    // the view model lives as long as the process: a new one for this test's database
    val db = Reinicio.baseNueva("impresion")
    runBlocking(Dispatchers.IO) {
        db.empresasDao().insertarEmpresas(ListaEmpresas().apply { add(Empresas(id = "E1", srazonsocial = "Almacen", scondicioniva = "Responsable Inscripto")) })
        db.productosDao().insertarProducto(Productos(id = "R1", idempresa = "E1", scodproducto = "1", snombre = "Varios",
            stipoproducto = "U", bactivo = "T", rporciva = 21.0))
        db.tiposmovcajaDao().insertarTiposmovcaja(ListaTiposmovcaja().apply { add(Tiposmovcaja(id = "T1", stipomovcaja = "Venta Contado", itipo = 1)) })
    }
    val venta = Robolectric.buildActivity(VentasTabletActivity::class.java).setup().get()
    esperar("la empresa y el rubro") { venta.ventaViewModel.empresas != null && venta.binding.rubrosAutoCompleteTV?.text.toString() == "Varios" }
    agregar(venta, "1250")
    cobrarEnEfectivo(venta)
    return venta
}

/** What these tests change in the process-wide POS, put back after each test as a JUnit rule (`@get:Rule val pos = PosGuardado()`): the other tests start from its defaults. */
class PosGuardado : ExternalResource() {
    private val pos = LocalPOS.getLocalPOS(RuntimeEnvironment.getApplication())
    private val iTipo = pos.iTipo
    private val modoCAEA = pos.modoCAEA
    private val impresoras = pos.impresoras

    override fun after() {
        pos.iTipo = iTipo
        pos.modoCAEA = modoCAEA
        pos.impresoras = impresoras
    }
}
