/*
 * Shows the about screen (version, company and point of sale, hardware id and the OEM serial
 * status) and keeps the admin tools hidden until they are unlocked. Five screen taps within three
 * seconds, or ten presses of key 07 on a SAM4S with at most three seconds between presses, reveal
 * the log viewer and a delete button. On SAM4S, onResume registers a PtUtil listener whose JSON
 * key events pass to handlerKey, then after 50 ms to handlerKeyOff, then to handleKeyPress, which
 * maps keys to scrolling and dialog buttons. Each confirmation dialog is kept in activeDialog so
 * keys and back can act on it. Logs come from logErrorFE.txt in the public Downloads folder, after
 * a storage permission check.
 */
package com.belnerel.express.acercade

import android.Manifest.permission
import android.alx.PtUtil
import android.alx.ScanListener
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.belnerel.express.Globales
import com.belnerel.express.Licencias.existeSerial
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityAcercaDeBinding

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

import org.json.JSONArray
import org.json.JSONException

/**
 * Has the same value as the literal request code that requestStoragePermission sends and
 * onRequestPermissionsResult checks.
 */
private const val STORAGE_REQUEST_CODE = 0

/**
 * AcercaDeActivity muestra informacion sobre la version de la aplicacion.
 * Tambien permite activar un modo administrador oculto para eliminar datos y ver logs.
 */
class AcercaDeActivity : AppCompatActivity() {


    /**
     * Para cargar elementos visuales
      */
    private lateinit var binding: ActivityAcercaDeBinding
    /**
     * Time of the first tap in the current tap sequence counted by onTouchEvent. It is set only
     * when the count restarts, so the three second window runs from the first tap.
     */
    var startMillis: Long = 0
    /**
     * Taps counted by onTouchEvent. The admin views appear when this reaches 5.
     */
    var count: Int = 0

    companion object {
        private const val TAG = "AcercaDeAct"
        /**
         * The only Message.what value that handlerKey and handlerKeyOff handle.
         */
        private const val MSG_KEY_NUMBER: Int = 1
        /**
         * Value of the "action" field in PtUtil JSON events that marks a key release. onResume
         * forwards only these events.
         */
        private const val KEY_UP = 0
        private const val KEY_DOWN = 1
        /**
         * Exclusive upper bound on key codes. onResume forwards only codes from 1 to 48.
         */
        private const val MAX_KEY = 49
    }
    /**
     * Presses of key 07 in the current sequence. It restarts at 1 when more than KEY_TIMEOUT
     * passes since the previous press.
     */
    private var keyCount07 = 0
    private var lastKey07Time = 0L
    private val KEY_TIMEOUT = 3000 // milisegundos
    /**
     * Pixels scrolled for each press of key 21 or 22.
     */
    private val SCROLL_AMOUNT = 100 // px
    /**
     * The confirmation dialog currently shown, or null. Each dialog builder sets it after show()
     * and its dismiss listener clears it. Keys 09 and 23 and onBackPressed rely on it.
     */
    private var activeDialog: AlertDialog? = null

    // Handlers para las teclas fisicas de la SAM4S
    private lateinit var handlerKey: Handler
    /**
     * Both handlers run on the main looper. handlerKey receives key releases from the scan
     * listener, and handlerKeyOff calls handleKeyPress 50 ms later.
     */
    private lateinit var handlerKeyOff: Handler

    /**
     * Fetched once when the activity is built and used for the company name, point of sale id and
     * hardware id. The OEM text calls LocalPOS.getLocalPOS() again.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Inicializa la vista de la actividad  y configura la interfaz de usuario
     * mostrando la version y datos de la empresa. Configura los listeners para los botones.
     *
     * @param savedInstanceState El estado previamente guardado de la actividad, si existe.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAcercaDeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        //Establecer el OEM si tiene uno
        if (LocalPOS.getLocalPOS().serial.isNullOrEmpty()) {
            // With no serial the OEM line stays blank. The ?.let skips layouts whose binding has
            // no textViewOEM.
            binding.textViewOEM?.let {
                it.text= ""
            }
        }
        else{
            // The text says ACTIVADA only when existeSerial accepts the domain. A null domain is
            // passed as an empty string.
            binding.textViewOEM?.let {
                it.text = if (
                    existeSerial(applicationContext, LocalPOS.getLocalPOS().dominio ?: "")
                )
                    "LICENCIA OEM ( ${LocalPOS.getLocalPOS().serial}) ACTIVADA"
                else
                    "LICENCIA OEM ( ${LocalPOS.getLocalPOS().serial}) NO ACTIVADA"
            }
        }

        // Oculta la ActionBar si es SAM4S
        if (Globales.esSAM4S()) {
            supportActionBar?.hide()

            // Oculta la barra de estado y la de navegacion
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            // Initializes PtUtil before onResume registers its scan listener on it.
            PtUtil.init()
            // Ajustar peso y margen del boton para SAM4S
            val params = binding.btnClearData.layoutParams as LinearLayout.LayoutParams
            // With weight 2 and no start margin, the delete button takes a larger share of its row
            // on SAM4S.
            params.weight = 2f
            params.marginStart = 0
            binding.btnClearData.layoutParams = params
            // Reads the logs into tvLogs right away if the permission is already granted, although
            // tvLogs is hidden a few lines below until admin mode is unlocked.
            checkStoragePermission()
        }

        // The admin views always start hidden. onTouchEvent or ten presses of key 07 make them
        // visible.
        binding.btnLogs.visibility = View.GONE
        binding.btnClearData.visibility = View.GONE
        binding.tvLogs.visibility = View.GONE
        // Set the current version name.
        binding.textViewVersionActual.text = "Versión: 1.7.3.0"

        // The company name and point of sale id come from the localPOS snapshot taken at
        // construction.
        binding.textViewAboutRazonSocial.text = "${localPOS.razonSocial} - Punto de Venta ${localPOS.idPV}"
        binding.textViewAboutHardID.text = "(${localPOS.hardwareID})"

        binding.topAppBar.setNavigationOnClickListener { onBackPressed() }
        // Reads the logs into tvLogs, or asks for the storage permission first.
        binding.btnLogs.setOnClickListener { checkStoragePermission() }
        binding.btnClearData.setOnClickListener {
            // On SAM4S the button offers to delete only the log file. On other devices it offers a
            // full data wipe through clearAppData.
            if (Globales.esSAM4S()) {
                showClearDataDialogForSAM4S()
            }
            else{
                val builder = AlertDialog.Builder(this)
                builder.setTitle("¿Eliminar datos de BelneRel Express?")
                builder.setMessage("Todos los datos de esta aplicación se eliminarán de forma permanente.")
                builder.setIcon(R.drawable.ic_atencion_rojo)
                builder.setPositiveButton("ACEPTAR") { _, _ ->
                    clearAppData()
                }
                builder.setNegativeButton("CANCELAR") { dialog, _ -> dialog.cancel() }

                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                // show() runs before getButton, because the dialog buttons exist only after the
                // dialog is shown.
                dialog.show()
                activeDialog = dialog
                // Limpiar referencia al cerrar
                dialog.setOnDismissListener {
                    activeDialog = null
                }

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ContextCompat.getColor(this, android.R.color.black))
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
            }
        }

        // Each key release becomes a second message to handlerKeyOff, delayed by 50 ms and
        // carrying the same key code in arg1.
        handlerKey = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal = msg.arg1
                            if (keyVal < 1 && keyVal >= MAX_KEY) return
                            val formatted = String.format("%02d", msg.arg1)
                            var msgKeyOff: Message =
                                handlerKeyOff.obtainMessage(MSG_KEY_NUMBER, keyVal, 0)
                            handlerKeyOff.sendMessageDelayed(msgKeyOff, 50)
                        }
                    }
                }
            }
        }

        // Formats the key code as two digits for handleKeyPress. For example, code 7 becomes "07"
        // and code 21 becomes "21".
        handlerKeyOff = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_KEY_NUMBER -> {
                        if (Globales.esSAM4S()) {
                            val keyVal = msg.arg1
                            if (keyVal < 1 && keyVal >= MAX_KEY) return
                            val formatted = String.format("%02d", msg.arg1)
                            handleKeyPress(formatted)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called for key 21. It scrolls the ScrollView up by SCROLL_AMOUNT pixels and does nothing if
     * the layout has no view with that id.
     */
    fun scrollUp() {
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        scrollView?.smoothScrollBy(0, -SCROLL_AMOUNT)
    }

    fun scrollDown() {
        val scrollView = findViewById<ScrollView>(R.id.scrollView)
        scrollView?.smoothScrollBy(0, SCROLL_AMOUNT)
    }

    /**
     * Builds the full-wipe confirmation dialog, the same one that the non-SAM4S branch in onCreate
     * builds inline. ACEPTAR runs clearAppData, and the dialog is stored in activeDialog until it
     * is dismissed.
     */
    private fun showClearDataDialog(){
        val opcion = AlertDialog.Builder(this)
        opcion.setTitle("¿Eliminar datos de BelneRel Express?")
        opcion.setMessage("Todos los datos de esta aplicación se eliminarán de forma permanente.")
        opcion.setIcon(R.drawable.ic_atencion_rojo)
        opcion.setPositiveButton("ACEPTAR") { _, _ -> clearAppData() }
        opcion.setNegativeButton("CANCELAR") { dialogo, _ -> dialogo.cancel() }

        val dialogo = opcion.create()
        dialogo.setCanceledOnTouchOutside(false)
        dialogo.show()
        activeDialog = dialogo
        // Limpiar al cerrar
        dialogo.setOnDismissListener {
            activeDialog = null
        }
        dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
            ContextCompat.getColor(this, android.R.color.black)
        )
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
            ContextCompat.getColor(this, android.R.color.holo_red_dark)
        )
    }

    /**
     * Maps two-digit SAM4S key codes to actions. 07 unlocks admin mode, 21 and 22 scroll, 46 opens
     * the log delete dialog, 09 presses ACEPTAR on the active dialog, and 23 presses CANCELAR or
     * goes back. Other codes are ignored.
     */
    private fun handleKeyPress(keyVal: String) {
        when (keyVal) {
            "07" -> {
                val currentTime = System.currentTimeMillis()
                // The gap is measured from the previous press. For example, presses at 0, 2500 and
                // 5000 ms keep counting, but a press 3001 ms after the last one restarts the count
                // at 1.
                if (currentTime - lastKey07Time > KEY_TIMEOUT) {
                    keyCount07 = 1
                } else {
                    keyCount07++
                }
                lastKey07Time = currentTime
                if (keyCount07 == 10) {
                    // The handlers already run on the main looper, so this block runs immediately.
                    runOnUiThread {
                        binding.btnClearData.visibility = View.VISIBLE
                        binding.tvLogs.visibility = View.VISIBLE
                        // This path hides the logs button, while the tap unlock in onTouchEvent
                        // shows it.
                        binding.btnLogs.visibility = View.GONE
                        checkStoragePermission()
                        Toast.makeText(this, "Modo administrador activado", Toast.LENGTH_SHORT).show()
                    }
                    // Resetting the count means ten more presses are needed to trigger the unlock
                    // again.
                    keyCount07 = 0
                }
            }
            "21" -> scrollUp()
            "22" -> scrollDown()
            "46" -> {
                // Only acts after admin mode has made tvLogs visible.
                if (binding.tvLogs.visibility == View.VISIBLE && Globales.esSAM4S()) {
                    showClearDataDialogForSAM4S()
                }
            }
            "09" -> activeDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
            "23" ->{
                if (activeDialog != null) {
                    // Pressing CANCELAR cancels the dialog, and its dismiss listener then sets
                    // activeDialog back to null.
                    activeDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.performClick()
                } else {
                    onBackPressed()
                }
            }
        }
    }
    /**
     * Confirmation for deleting only the log file. It is used by the SAM4S delete button and by
     * key 46, and is tracked in activeDialog like the other dialogs.
     */
    private fun showClearDataDialogForSAM4S() {
        val opcion = AlertDialog.Builder(this)
        opcion.setTitle("¿Borrar logs de BelneRel Express?")
        opcion.setMessage("Se eliminarán los archivos de logs. ¿Desea continuar?")
        opcion.setIcon(R.drawable.ic_atencion_rojo)
        opcion.setPositiveButton("ACEPTAR") { _, _ -> clearLogsOnlySAM4S() }
        opcion.setNegativeButton("CANCELAR") { dialogo, _ -> dialogo.cancel() }

        val dialogo = opcion.create()
        dialogo.setCanceledOnTouchOutside(false)
        dialogo.show()
        activeDialog = dialogo
        // Limpiar al cerrar
        dialogo.setOnDismissListener {
            activeDialog = null
        }
        dialogo.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(this, android.R.color.black))
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
    }

    private fun clearLogsOnlySAM4S() {
        // Uses the same file in the public Downloads folder that leerLogs reads.
        val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val logFile = File(downloadFolder, "logErrorFE.txt")

        if (logFile.exists()) {
            try {
                val deleted = logFile.delete()
                if (deleted) {
                    // Clears the displayed log only when the file was really deleted. Otherwise a
                    // toast reports the result and tvLogs keeps its text.
                    binding.tvLogs.text = ""
                    Toast.makeText(this, "Logs borrados correctamente", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "No se pudieron borrar los logs", Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "Error al borrar logs: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "No hay archivo de logs para borrar", Toast.LENGTH_SHORT).show()
        }
    }


    /****************************************************************************************************************************************************
     * Elimina todos los datos.
     ****************************************************************************************************************************************************/
    private fun clearAppData() {
        // Deletes the log file first, because it lives outside the app storage that the pm clear
        // command below wipes.
        val downloadFolder =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val logFile = File(downloadFolder, "logErrorFE.txt")

        if (logFile.exists()) {
            try {
                logFile.delete() // Elimina el archivo
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        try {
            val runtime = Runtime.getRuntime()
            // The shell command "pm clear" with this package name erases all of the app's data and
            // cache. Failures to start the command are only printed.
            runtime.exec("pm clear ${applicationContext.packageName}") // Limpia datos y cache
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /****************************************************************************************************************************************************
     * Verifica si los permisos de almacenamiento estan otorgados. Si no lo estan, solicita los permisos. Si ya se tienen, llama a leerLogs().
     ****************************************************************************************************************************************************/
    private fun checkStoragePermission() {
        // When the permission is granted, the logs are read at once. Otherwise the request flow
        // ends in onRequestPermissionsResult, which reads the logs if the permission is granted.
        if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestStoragePermission()
        } else {
            leerLogs()
        }
    }

    /****************************************************************************************************************************************************
     * Lee el contenido del archivo logErrorFE.txt y lo muestra en la TextView tvLogs.
     ****************************************************************************************************************************************************/
    private fun leerLogs() {
        val downloadFolder =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val archivo = File(downloadFolder, "logErrorFE.txt")

        // A missing file only shows a toast, and tvLogs keeps whatever it showed before.
        if (!archivo.exists()) {
            Toast.makeText(
                this,
                "No hay logs disponibles para mostrar.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        val stringBuilder = StringBuilder()

        try {
            // Reads the file line by line and appends a newline after each line. If an IOException
            // occurs, it keeps the lines read so far.
            val br = BufferedReader(FileReader(archivo))
            var line: String?

            while (br.readLine().also { line = it } != null) {
                stringBuilder.append(line).append('\n')
            }
            br.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        val contenido = stringBuilder.toString()
        // Content with only whitespace or line breaks shows a toast instead of replacing the text
        // in tvLogs.
        if (contenido.trim().isEmpty()) { // si está totalmente vacío o solo espacios
            Toast.makeText(this, "Log vacío...", Toast.LENGTH_LONG).show()
            return
        }
        // Si hay contenido válido, mostrarlo
        binding.tvLogs.text = stringBuilder.toString()

    }

    // Metodo que solicita permisos de escritura
    private fun requestStoragePermission() {
        // When Android says a rationale should be shown, only a toast is shown and no request is
        // made, so the user must grant the permission in settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            Toast.makeText(
                this,
                "Vaya a ajustes y conceda los permisos de almacenamiento",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Request code 0 is the value that onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission.WRITE_EXTERNAL_STORAGE),
                0
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only finger releases count as taps, and they are consumed.
        if (event.action == MotionEvent.ACTION_UP) {
            val millis = System.currentTimeMillis()

            // On the first tap startMillis and count are both 0, so the sequence starts. A
            // sequence also restarts once more than 3000 ms have passed since its first tap. For
            // example, taps at 0, 800, 1600, 2400 and 2900 ms reach a count of 5.
            if (startMillis == count.toLong() || millis - startMillis > 3000) {
                startMillis = millis
                count = 1
            } else {
                count++
            }
            // Unlocks the logs button, log view and delete button, but does not read the logs.
            if (count == 5) {
                binding.btnLogs.visibility = View.VISIBLE
                binding.tvLogs.visibility = View.VISIBLE
                binding.btnClearData.visibility = View.VISIBLE
            }
            return true
        }
        return false
    }

    // Decide que hacer si se concedieron o no los permisos
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the storage request sent with code 0 is handled here.
        if (requestCode == 0) {
            // An empty result array, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Si se aceptan los permisos, mostrar los logs
                leerLogs()
            } else {
                Toast.makeText(
                    this,
                    "Vaya a ajustes y conceda los permisos de almacenamiento",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes an open dialog, and its dismiss listener clears activeDialog.
        if (activeDialog != null ) {
            activeDialog?.dismiss()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The immersive flags and scan listener are set again on every resume.
        if (Globales.esSAM4S()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            PtUtil.setScanListener(object : ScanListener {
                override fun onResult(res: Int, result: String) {
                    // Each result is a JSON array of objects with an int "code" and an int
                    // "action". Only releases with codes 1 to 48 are posted to handlerKey.
                    if (result.isEmpty()) return
                    try {
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.getJSONObject(i)
                            val code = jsonObj.getInt("code")
                            val action = jsonObj.getInt("action")
                            if (code > 0 && code < MAX_KEY && action == KEY_UP) {
                                val messageKey = handlerKey.obtainMessage(MSG_KEY_NUMBER, code, 0)
                                handlerKey.sendMessage(messageKey)
                            }
                        }
                    } catch (e: JSONException) {
                        // A malformed entry stops processing of the rest of the array. Entries
                        // already posted are still handled.
                        Log.e("Acerca de", "Error parsing JSON: ${e.message}")
                    }
                }
            })
        }
    }
}
