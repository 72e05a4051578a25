package com.belnerel.express.ventastablet

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.belnerel.express.Globales
import com.belnerel.express.R
import com.belnerel.express.VersionInfo
import java.io.File
import java.net.URL
import java.util.Base64
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VentasTabletActivity : AppCompatActivity() {
    private var timerActualizaciones: Timer? = null
    var new_version_url = ""

    private val dialogs = mutableListOf<AlertDialog>() // Lista para almacenar todos los AlertDialogs

    private suspend fun getVersionInfo(): VersionInfo {
        return withContext(Dispatchers.IO) {
            try {
                val apiUrl = "https://updates.example/xml/version.php?app=${String(Base64.getDecoder().decode(Globales.sdn))}"
                val responseJson = URL(apiUrl).readText()
                val jsonObject = JSONObject(responseJson)
                VersionInfo(
                    versionCode = jsonObject.getInt("version_code"),
                    tipo = jsonObject.getString("tipo"),
                    url = jsonObject.getString("url")

                )
            } catch (e: Exception) {
                e.printStackTrace()
                VersionInfo(versionCode = -1, tipo = "null", url = "null")
            }
        }
    }

    private fun showTheDialog(APP_PACKAGE_NAME: String, newVersionCode: String,
                              newVersionNovedades: String, newVersionTipo: String,
                              newVersionUrl: String) {
        // Construccion del AlertDialog

        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater
                .inflate(R.layout.dialog_update, null)
        val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage)
        val btnAccept: Button = dialogView.findViewById(R.id.btnAcceptUpdate)
        val btnCancel: Button = dialogView.findViewById(R.id.btnCancelarUpdate)
        val progressBar: ProgressBar = dialogView.findViewById(R.id.progressBarUpdate)
        val mensaje1 = getString(R.string.numero_de_version)
        val mensaje2 = getString(R.string.importancia_obligatoria)
        val mensaje3 = getString(R.string.novedades)
        tvMessage.text = "$mensaje1 ${newVersionCode} \n \n" +
                "$mensaje2 \n \n" +
                "$mensaje3 ${newVersionNovedades}"

        builder.setView(dialogView)
        val dialog = builder.create()

        if (newVersionTipo.equals("obligatorio", ignoreCase = true)
                || newVersionTipo.equals("obligatoria", ignoreCase = true)) {
            btnCancel.visibility = View.GONE

        } else {
            btnCancel.visibility = View.VISIBLE
        }

        // Agregar el AlertDialog a la lista antes de mostrarlo
        dialogs.add(dialog)

        btnCancel.setOnClickListener {
            // Al hacer clic en "Cancelar", cerramos todos los AlertDialogs
            dismissAllDialogs()
        }

        btnAccept.setOnClickListener {

            btnAccept.visibility = View.GONE
            btnCancel.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            downloadUpdate(this, dialog) // Pasar el diálogo actual para descartar al finalizar



        }

        // Mostrar el AlertDialog solo si la version remota es mas nueva
        if (versionCode < newVersionCode.toInt()) {
            dialog.show()

        }


    }

    // Función para cerrar todos los AlertDialogs
    private fun dismissAllDialogs() {
        for (dialog in dialogs) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
        dialogs.clear() // Limpiar la lista después de cerrar todos los diálogos
    }

    private fun downloadUpdate(context: Context, updateDialog: AlertDialog) {
        val progressBar = findViewById<ProgressBar>(R.id.progressUpdateVentas)

        try {
            val rootDataDir: File = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Belnerel.apk")

            if (rootDataDir.exists()) {
                rootDataDir.delete()
            }

            val oldFile = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .toString() +  File.separator
                            + "Belnerel.apk")

            if (oldFile.exists()) {
                oldFile.delete()
            }

            val url = new_version_url
            Log.e("LOGEXPRESS", "Downloading request on url :$url")
            val request = DownloadManager.Request(Uri.parse(url))
            request.setDescription(getString(R.string.nueva_version_disponible))
            request.setTitle(context.getString(R.string.app_name))
            request.setDestinationUri(Uri.parse("file://$rootDataDir"))
            val manager = context.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val downloadId: Long = manager.enqueue(request)
            progressBar.visibility = View.VISIBLE


            // Consulta el progreso de la descarga hasta que termina
            Thread(Runnable {
                var downloading = true
                while (downloading) {
                    val q = DownloadManager.Query()
                    q.setFilterById(downloadId)
                    val cursor: Cursor = manager.query(q)
                    cursor.moveToFirst()
                    val bytes_downloaded: Int = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (status == DownloadManager.STATUS_SUCCESSFUL
                            || status == DownloadManager.STATUS_FAILED) {
                        downloading = false
                    }
                    val bytes_total: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    if (bytes_total != 0) {
                        val dl_progress = (bytes_downloaded * 100L / bytes_total).toInt()
                        runOnUiThread { progressBar.progress = dl_progress }
                    }
                    cursor.close()
                }
            }).start()

            // Al terminar la descarga, verifica la firma antes de instalar
            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    progressBar.visibility = View.GONE
                    val installedSignature = getInstalledApkSignature(context)
                    val apkSignature = getApkSignature(context, rootDataDir.absolutePath)
                    if (installedSignature != null && installedSignature == apkSignature) {
                        updateDialog.dismiss()
                        installApkNuevo(context, rootDataDir)
                    } else {
                        showSignatureWarningDialog(context, rootDataDir, updateDialog)
                    }
                }
            }
            context.registerReceiver(
                    onComplete,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        } catch (e: Exception) {
            e.printStackTrace()
            progressBar.visibility = View.GONE
            val message = getString(R.string.error_al_descargar_actualizacion) + e.message
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    internal fun installApkNuevo(context: Context, apk: File) {
        var finalIntent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                    context,
                    "com.belnerel.express.fileprovider",
                    apk
            )
            finalIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            finalIntent.data = contentUri
            finalIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            finalIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            val contentUri = Uri.fromFile(apk)
            finalIntent = Intent(Intent.ACTION_VIEW)
            finalIntent.setDataAndType(
                    contentUri,
                    "application/vnd.android.package-archive"
            )
            finalIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            finalIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(finalIntent)
    }

    internal fun showSignatureWarningDialog(context: Context, apk: File, updateDialog: AlertDialog) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.advertencia_de_firma))
                .setMessage(context.getString(R.string.no_coicide_firma))
                .setPositiveButton(context.getString(R.string.continuar)) { dialog, _ ->
                    dialog.dismiss()
                    updateDialog.dismiss()
                    installApkNuevo(context, apk)
                }
                .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
        val dialog = builder.create()
        dialog.show()
    }

    internal fun getInstalledApkSignature(context: Context): String? {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNATURES)
            return packageInfo.signatures[0].toCharsString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun getApkSignature(context: Context, apkFilePath: String): String? {
        try {
            val packageInfo = context.packageManager.getPackageArchiveInfo(
                    apkFilePath, PackageManager.GET_SIGNATURES)
            if (packageInfo != null && packageInfo.signatures.isNotEmpty()) {
                return packageInfo.signatures[0].toCharsString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun startTimer() {
        timerActualizaciones = Timer()
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // Llama a la función actualizar en el hilo de UI
                runOnUiThread {
                    actualizar(true)
                }
            }
        }
        // Intervalo de 6 horas
        val delay: Long = 0
        val period =  (1000 *60 * 60 * 6).toLong() // 6 horas en milisegundos
        timerActualizaciones?.scheduleAtFixedRate(timerTask, delay, period)
    }

    private fun actualizar(mostrarToast: Boolean = false) {
        if (Globales.esClover(this) || Globales.esSunmi()) return

        val prefs = getSharedPreferences("actualizacion_pref", Context.MODE_PRIVATE)
        val ultimaBusqueda = prefs.getLong("ultima_busqueda", 0)
        val ahora = System.currentTimeMillis()

        if ((ahora - ultimaBusqueda) < (1000 * 60 * 60)) return

        lifecycleScope.launch {
            try {
                val versionInfo = getVersionInfo()
                runOnUiThread {
                    new_version_code = versionInfo.versionCode.toString()
                    new_version_novedades = getString(R.string.actualizacion_con_mejoras_y_arreglos)
                    new_version_tipo = versionInfo.tipo?.lowercase() ?: "opcional"
                    new_version_url = versionInfo.url

                    showTheDialog(
                            APP_PACKAGE_NAME = "Express",
                            newVersionCode = new_version_code,
                            newVersionNovedades = new_version_novedades,
                            newVersionTipo = new_version_tipo,
                            newVersionUrl = new_version_url
                    )

                    if (versionCode >= versionInfo.versionCode && mostrarToast) {
                        Toast.makeText(this@VentasTabletActivity, R.string.su_equipo_tiene_la_ultima_version_disponible, Toast.LENGTH_LONG).show()
                    }
                }
                prefs.edit().putLong("ultima_busqueda", ahora).apply()
            } catch (e: Exception) {
                Globales.logException("Updater", e)
            }
        }
    }

    private fun requestMainStoragePermission() {
        //When permission is not granted by user, show them message why this permission is needed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(
                    this,
                    "Por favor vaya a ajustes y conceda los permisos de almacenamiento",
                    Toast.LENGTH_LONG
            ).show()
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_REQUEST_CODE
            )
        }
    }
}
