package com.belnerel.express.productos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.componentes.NumericEditText
import com.belnerel.express.data.Empresas
import com.belnerel.express.data.Familias
import com.belnerel.express.data.Productos
import com.belnerel.express.data.Proveedores
import com.belnerel.express.database.EmpresasViewModel
import com.belnerel.express.database.ExpressRoomDatabase
import com.belnerel.express.database.ImpuestosViewModel
import com.belnerel.express.database.ProductosDao
import com.belnerel.express.database.ProveedoresViewModel
import com.belnerel.express.databinding.ActivityNuevoProductoBinding
import com.belnerel.express.familias.FamiliasViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Screen that creates a product or edits an existing one. An "id" extra selects edit mode, and
 * requestCode 20 saves the product with type "U" instead of "P".
 */
class NuevoProductoActivity : AppCompatActivity() {

    private lateinit var familiasViewModel: FamiliasViewModel
    private lateinit var empresasViewModel: EmpresasViewModel
    private lateinit var binding: ActivityNuevoProductoBinding
    private lateinit var productosDao: ProductosDao
    private lateinit var impuestosViewModel: ImpuestosViewModel
    private lateinit var proveedoresViewModel: ProveedoresViewModel

    protected override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard so it doesn't stay open after the screen loses focus.
        ocultarTeclado()
    }

    lateinit var productoEditable: Productos
    private lateinit var familias: List<Familias>
    private lateinit var empresas: Empresas
    private lateinit var proveedores: List<Proveedores>

    lateinit var editNombre: EditText
    lateinit var editCodigo: EditText
    lateinit var editPrecio: NumericEditText
    lateinit var checkEsFraccionado: Switch
    lateinit var checkActivo: Switch
    lateinit var spinnerIVA: Spinner
    lateinit var editImpuestoInterno: NumericEditText
    lateinit var spinnerFamilias: Spinner
    private lateinit var textViewIVA: TextView
    private lateinit var textViewImpuestoInterno: TextView
    lateinit var rg532923: Switch
    lateinit var productosViewModel: ProductosViewModel

    private fun ocultarTeclado() {
        val view = this.currentFocus
        // Without a focused view there is no window token to hide the keyboard from.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // Simple helper function converting Strings in the widgets into values
    // understood by the SQL Database class
    private fun Switch.statusString(): String {
        // Flags are stored as "T"/"F" strings. onCreate reads them back by comparing with "T", so
        // any other stored value loads as unchecked.
        return if (this.isChecked) {
            "T"
        } else {
            "F"
        }
    }

    // Simple helper function to force the selected Item in spinnerFamilias
    // to one with a particular ID
    private fun seleccionarFamilia(seleccionarId: String?, desdeSavedInstance: String = "") {
        if (seleccionarId != "") {
            val familiaTraida = familias.firstOrNull { it.id == seleccionarId }

            familiaTraida?.let {
                // The index in familias equals the spinner position because the adapter is built
                // from familias in the same order.
                spinnerFamilias.setSelection(familias.indexOf(familiaTraida))
            }

        }
        // This runs after the id match, so after a rotation the family name the user last picked
        // overrides the product's stored family.
        if (desdeSavedInstance != ""){
            val familiaTraida = familias.firstOrNull { it.sfamilia == desdeSavedInstance }
            if (familiaTraida != null){
                spinnerFamilias.setSelection(familias.indexOf(familiaTraida))
            }
        }
    }

    private fun traerFamilias(seleccionarId: String, desdeSavedInstance: String = ""){
        val contexto = this

        GlobalScope.launch {
            // Geting data from Room
            familias = familiasViewModel.traerFamilias()

            // Prepare data for Spinner
            val sfamilias = arrayListOf<String>()
            // The spinner shows only names. Saving maps the chosen name back to a family with
            // firstOrNull, so if two families share a name the first one wins.
            familias.forEach { sfamilias.add(it.sfamilia) }
            // Testing
            Log.d("FAM", sfamilias.toString())

            // After prepare data, if we interact with UI we must switch to the
            // UI Thread
            runOnUiThread {
                val adapter = ArrayAdapter(contexto, R.layout.spinner, sfamilias)
                spinnerFamilias.adapter = adapter
                seleccionarFamilia(seleccionarId,desdeSavedInstance)
            }
        }
    }

    private fun traerImpuestos(seleccionar: Double?){
        val contexto = this

        GlobalScope.launch {
            // Geting data from Room
            val impuestos = impuestosViewModel.traerImpuestos()

            // Prepare data for Spinner
            val sporcs = mutableListOf<String>()
            impuestos.forEach {
                // Labels are formatted text. Saving parses the selected label back into a number,
                // so the stored rate is whatever the formatted text parses to, not the list's raw
                // rporc.
                val porc = Globales.formatearDecimales(it.rporc)
                sporcs.add(porc)
            }

            // After prepare data, if we interact with UI we must switch to the
            // UI Thread
            runOnUiThread {
                val adapter = ArrayAdapter(contexto, R.layout.spinner, sporcs)
                spinnerIVA.adapter = adapter
                if (seleccionar != null){
                    // This is exact Double equality. A rate that isn't in the list leaves the
                    // spinner on its first item.
                    val seleccionado = impuestos.firstOrNull { it.rporc == seleccionar }
                    seleccionado?.let {
                        spinnerIVA.setSelection(impuestos.indexOf(seleccionado))
                    }
                }
            }
        }

    }

    /**
     * When the extra is absent this returns 0. Only the value 20 changes behaviour.
     */
    fun requestCode(): Int {
        return intent.getIntExtra(
            "requestCode", 0
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View and ViewBinding instantiation
        binding = ActivityNuevoProductoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // View instantiation
        editNombre = findViewById(R.id.nombre)
        editCodigo = findViewById(R.id.codigo)
        editPrecio = findViewById(R.id.precio)
        checkEsFraccionado = findViewById(R.id.esFraccionado)
        checkActivo = findViewById(R.id.activo)
        spinnerIVA = findViewById(R.id.iva)
        editImpuestoInterno = findViewById(R.id.impuestoInterno)
        spinnerFamilias = findViewById(R.id.familia)
        textViewIVA = findViewById(R.id.textViewIVA)
        textViewImpuestoInterno = findViewById(R.id.textViewImpuestoInterno)
        rg532923 = findViewById(R.id.rg532923)


        // Default widgets status
        if (savedInstanceState == null) {
            // Se guardan los valores para los switches en el savedInstanceState
            checkActivo.isChecked = true
            checkEsFraccionado.isChecked = true
        }

        // ViewModel instantiation.
        // forma de instanciación más fácil ViewModelProvider + get(clase)
        productosViewModel = ViewModelProvider(this).get(ProductosViewModel::class.java)
        familiasViewModel = ViewModelProvider(this).get(FamiliasViewModel::class.java)
        empresasViewModel = ViewModelProvider(this).get(EmpresasViewModel::class.java)
        impuestosViewModel = ViewModelProvider(this).get(ImpuestosViewModel::class.java)
        proveedoresViewModel = ViewModelProvider(this).get(ProveedoresViewModel::class.java)

        // Database instantiation
        val db = ExpressRoomDatabase.getDatabase(this)
        productosDao = db!!.productosDao()

        // Para mostrar u ocultar elementos con ID supeditado a un país
        empresasViewModel.empresas.observe(this) { empresa ->
            empresa?.let {
                empresas = it

                // The switch is shown only when the company country, trimmed and lower-cased, is
                // "argentina".
                rg532923.visibility =
                    if (empresas.spais!!.trim().lowercase() == "argentina") View.VISIBLE else View.GONE
                // When scondicioniva is null, the IVA spinner and its label keep their layout
                // visibility.
                empresas.scondicioniva?.let { condicion ->
                    spinnerIVA.visibility =
                        if (condicion.contains("INSCRIPTO", true) || condicion.contains(
                                "JURIDICO", true
                            )
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    // The label always follows the spinner's visibility.
                    textViewIVA.visibility = spinnerIVA.visibility
                }
            }
        }

        // Se obtiene el extra del intent que incluye el id del producto en caso de estar editando
        val id = intent.getStringExtra("id")

        // The same value 20 also makes saving use type "U" and lets the price be left empty.
        if (requestCode() == 20) {
            binding.topAppBar.setTitle(R.string.title_activity_departments)
        }

        // Verifico el ID
        if (id != null) {
            Log.d("PROD", id)
            GlobalScope.launch {
                // Query para proveedores
                proveedores = proveedoresViewModel.traerProveedores()

                // Trae el producto editable con el mismo código.
                productoEditable = productosViewModel.traerProducto(id)!!

                // Si lo creó POSTA no es editable
                if (productoEditable.soperadorcreacion == "POSTA") {
                    // Only the save button is hidden. The fields stay editable, but changes cannot
                    // be stored.
                    runOnUiThread {
                        binding.buttonSave.visibility = View.GONE
                    }
                }

                // Se prevé la posibilidad de que el usuario cambie la orientación
                if (savedInstanceState == null) {
                    // Background thread no puede dar tackle con la UI directamente,
                    // debo cambiar de hilo para eso.
                    runOnUiThread {
                        editNombre.setText(productoEditable.snombre)
                        editCodigo.setText(productoEditable.scodproducto)
                        editPrecio.value = productoEditable.rpreciou
                        checkEsFraccionado.isChecked = productoEditable.besfraccionado == "T"
                        checkActivo.isChecked = productoEditable.bactivo == "T"
                        editImpuestoInterno.value = productoEditable.rvalorimpinterno ?: 0.0
                        rg532923.isChecked = productoEditable.brg532923 == "T"

                    }
                    traerFamilias(productoEditable.idfamilia ?: "")
                    // TODO: Traer proveedores
                    traerImpuestos(productoEditable.rporciva)

                } else {
                    // Obtengo información de la instancia previamente guardada
                    val porcentajeIVA = savedInstanceState.getString("spinnerIVA")
                    // The IVA label saved in onSaveInstanceState is parsed back to pick the same
                    // rate again.
                    traerImpuestos(porcentajeIVA!!.toDouble())
                    // Both values are passed. The product's family id is applied first and the
                    // saved family name last, so the name wins.
                    traerFamilias(
                        productoEditable.idfamilia ?: "",
                        savedInstanceState.getString("spinnerFamilias")!!
                    )
                }
            }
        } else {
            GlobalScope.launch {
                // Query para proveedores
                proveedores = proveedoresViewModel.traerProveedores()

                val idMasAlto = productosDao.traerIdMasAlto()
                runOnUiThread {
                    editCodigo.setText(idMasAlto)
                }
            }
            if (savedInstanceState == null) {
                traerFamilias("")
                traerImpuestos(null)
            } else {
                // Obtengo información de la instancia previamente guardada
                val porcentajeIVA = savedInstanceState.getString("spinnerIVA")
                traerImpuestos(porcentajeIVA!!.toDouble())
                traerFamilias("", savedInstanceState.getString("spinnerFamilias")!!)
            }
        }

        // Saving Button Listener
        val buttonSave = findViewById<Button>(R.id.button_save)
        buttonSave.setOnClickListener {
            // Intent de respuesta para la actividad anterior
            val resultado = Intent()
            // Tipo de producto según el request code
            val requestCode = if (requestCode() == 20) {
                "U"
            } else {
                "P"
            }
            // Algunos chequeos antes de guardar todo

            if (TextUtils.isEmpty(editNombre.text) || (TextUtils.isEmpty(editPrecio.text) && requestCode != "U")) {
                // Generamos una variable para alojar el mensaje
                val motivo = if (TextUtils.isEmpty(editNombre.text)) {
                    // Si no pongo el nombre
                    getString(R.string.new_product_missing_name)
                } else if (TextUtils.isEmpty(editPrecio.text)) {
                    // Si no pongo el precio
                    getString(R.string.new_product_missing_price)
                } else {
                    // Por las dudas
                    ""
                }
                // Muestro el aviso con el motivo del no guardado
                Toast.makeText(
                    applicationContext,
                    motivo,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Sigo a ejecutar el método para guardar

                // Para traer la ID de familia y poder guardar el producto con ella
                val familiaElegida =
                    familias.firstOrNull { it.sfamilia == spinnerFamilias.selectedItem.toString() }

                // Seleccionar el proveedor
                // TODO: Conseguir que el usuario elija
                val proveedorElegido = if (::proveedores.isInitialized) proveedores.firstOrNull() else null

                // Valido si existe algún id, esto indica que estamos editando
                if (id != null) {
                    // Modificar producto en base de datos
                    // Este id es el mismo con el que se trajo el producto al principio
                    GlobalScope.launch {
                        // The product is read again just before saving, so any column not assigned
                        // below keeps its current stored value rather than the one loaded when the
                        // screen opened.
                        productoEditable = productosViewModel.traerProducto(id)!!
                        productoEditable.apply {
                            scodproducto = editCodigo.text.toString()
                            snombre = editNombre.text.toString()
                            rpreciou =
                                if (TextUtils.isEmpty(editPrecio.text)) {
                                    // An empty price is stored as 0.0. The check before saving
                                    // only lets this through for type "U".
                                    0.0
                                } else {
                                    editPrecio.value
                                }
                            // Every save resets the discount cap to 100.0 and the favourite flag
                            // to "F", whatever they held before.
                            rtopedescuento = 100.0
                            besfraccionado = checkEsFraccionado.statusString()
                            bactivo = checkActivo.statusString()
                            stipoproducto = requestCode
                            bfavorito = "F"
                            rporciva =
                                Globales.GetDecimalStringAnyLocaleAsDouble(spinnerIVA.selectedItem.toString())
                            rvalorimpinterno =
                                if (TextUtils.isEmpty(editImpuestoInterno.text)) {
                                    // An empty internal tax is stored as null, not 0. On load,
                                    // null is shown as 0.0.
                                    null
                                } else {
                                    editImpuestoInterno.value
                                }
                            // sfamilia stores the shown name. idfamilia is null when no family has
                            // exactly that name.
                            sfamilia = spinnerFamilias.selectedItem.toString()
                            idfamilia = familiaElegida?.id
                            idproveedor = proveedorElegido?.id
                            brg532923 = if (rg532923.isChecked) {
                                "T"
                            } else {
                                "F"
                            }
                            updatedon = null
                        }
                        productosViewModel.actualizarProducto(productoEditable)
                        runOnUiThread {
                            // The result intent carries no extras. The caller only learns that a
                            // save happened.
                            setResult(Activity.RESULT_OK, resultado)
                            finish()
                        }
                    }


                } else {
                    // Añadir producto en base de datos
                    // creamos un nuevo producto (entity)
                    // Con UUID creamos una ID aleatoria
                    val newID: String = UUID.randomUUID().toString()
                    // The record key is a random UUID and does not depend on the code typed in
                    // scodproducto.
                    val newProducto = Productos(
                        id = newID,
                        idempresa = empresas.id,
                        scodproducto = editCodigo.text.toString(),
                        snombre = editNombre.text.toString(),
                        rpreciou =
                        if (TextUtils.isEmpty(editPrecio.text)) {
                            0.0
                        } else {
                            editPrecio.value
                        },
                        besfraccionado = checkEsFraccionado.statusString(),
                        bactivo = checkActivo.statusString(),
                        stipoproducto = requestCode,
                        bfavorito = "F",
                        rporciva =
                        Globales.GetDecimalStringAnyLocaleAsDouble(spinnerIVA.selectedItem.toString()),
                        rvalorimpinterno =
                        if (TextUtils.isEmpty(editImpuestoInterno.text)) {
                            null
                        } else {
                            editImpuestoInterno.value
                        },
                        sfamilia = spinnerFamilias.selectedItem.toString(),
                        idfamilia = familiaElegida?.id,
                        idproveedor = proveedorElegido?.id,
                        brg532923 = if (rg532923.isChecked) {
                            "T"
                        } else {
                            "F"
                        },
                        rtopedescuento = 100.000
                    )
                    GlobalScope.launch {
                        productosViewModel.insertarProducto(newProducto)
                        runOnUiThread {
                            setResult(Activity.RESULT_OK, resultado)
                            finish()
                        }
                    }
                }
            }
        }

        // Going back this way sets no result, so the caller receives RESULT_CANCELED.
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Labels are saved as text, not positions. onCreate reads both keys back with !!, so they must
     * be written on every save.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Guardo el nombre de la familia elegida
        savedInstanceState.putString("spinnerFamilias", spinnerFamilias.selectedItem.toString())
        // Guardo el valor del porcentaje del IVA
        savedInstanceState.putString("spinnerIVA", spinnerIVA.selectedItem.toString())
    }
}
