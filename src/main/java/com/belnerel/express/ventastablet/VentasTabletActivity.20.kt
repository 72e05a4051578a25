package com.belnerel.express.ventastablet

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityVentasTabletBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Screen that hands card payments to SiTef, downloads and installs app updates, and shows timed
 * result animations.
 */
@SuppressLint("SetTextI18n")
class VentasTabletActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVentasTabletBinding

    /**
     * The context must be an Activity: the cast before launching throws otherwise, and the catch
     * below turns that into a log entry and a toast. The result comes back to onActivityResult
     * with request code 27.
     */
    fun iniciarPagoConSitef(context: Context, monto: Double) {
        try {
            val intent = Intent("com.fiserv.sitef.action.TRANSACTION")
            intent.setPackage("com.fiserv.sitef")

            // Monto en centavos, sin separador decimal
            val montoFormateado = (monto * 100).toInt().toString()

            // Tipo de transacción
            intent.putExtra("functionId", "0")

            // Monto de la transacción (en centavos)
            intent.putExtra("transactionAmount", montoFormateado)

            // Propina en 0 cuando no hay mesas
            if(LocalPOS.getLocalPOS().cantidadDeMesas==0) intent.putExtra("transactionTip", "0")

            // ID del comercio
            intent.putExtra("merchantTaxId", "12345678912345")

            // ID del ISV
            intent.putExtra("isvTaxId", "20345678901")

            // ID de la app que hace la integración
            intent.putExtra("isvAppId", "BELNEREL_EXPRESS")

            // Package name de la app Android
            intent.putExtra("isvAppPackageName", "com.belnerel.express")

            // Referencia al sistema de POS
            intent.putExtra("invoiceNumber", "12345") // número de ticket o factura
            // Date as eight digits (yyyyMMdd) and time as six digits on a 24-hour clock (HHmmss),
            // each taken from its own Date().
            intent.putExtra("invoiceDate", SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())) // fecha
            intent.putExtra("invoiceTime", SimpleDateFormat("HHmmss", Locale.getDefault()).format(Date())) // hora

            // Timeout en segundos
            intent.putExtra("userInputTimeout", "60")

            // Lanza el Intent
            (context as Activity).startActivityForResult(intent, 27)

            Log.d("CLOVER_SITEF", "Intent lanzado a SiTef México con monto $monto")
        } catch (e: Exception) {
            Log.e("CLOVER_SITEF", "Error al iniciar venta con SiTef", e)
            Toast.makeText(context, "Error al iniciar pago con SiTef", Toast.LENGTH_LONG).show()
        }
    }



    private fun closeSoftKeyboard(context: Context, v: View) {
        val im = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        im.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
    }

    private var pInfo: PackageInfo? = null

    private var new_version_code: String = ""
    private var new_version_novedades: String = ""
    private var new_version_tipo: String = ""
    private var new_version_url: String = ""

    private fun downloadUpdate(context: Context) {
        var progressUpdateVentas = findViewById<ProgressBar>(R.id.progressUpdateVentas)
        try {
            // Removes any earlier express.apk so that the file verified and installed later is the
            // one from this download.
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "express.apk")
            if (file.exists()) file.delete()
            val fileStorage = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator + "express.apk")
            if (fileStorage.exists()) fileStorage.delete()
            val url = new_version_url
            Log.e("LOGEXPRESS", "Downloading request on url :$url")
            val request = DownloadManager.Request(Uri.parse(url))
            request.setDescription("Nueva Version")
            request.setTitle(context.getString(R.string.app_name))
            request.setDestinationUri(Uri.parse("file://" + file))

            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadId = manager.enqueue(request)
            progressUpdateVentas.visibility = View.VISIBLE
            // Consulta el avance de la descarga hasta que termina
            Thread {var finishDownload = false
                while (!finishDownload) {
                    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
                    cursor.moveToFirst()
                    val downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED -> finishDownload = true
                    }
                    val totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // Skips the update while the total is still zero, which avoids dividing by
                    // zero.
                    if (totalBytes != 0) {
                        // Multiplies as Long because bytes times 100 passes Int.MAX_VALUE past
                        // about 21 MB. Example: 15,000,000 of 60,000,000 bytes gives 25.
                        val progress = (downloadedBytes.toLong() * 100L / totalBytes.toLong()).toInt()
                        runOnUiThread { progressUpdateVentas.progress = progress }
                    }
                    cursor.close()
                }
            }.start()
            // Status is read for this downloadId rather than from the broadcast. The receiver
            // unregisters itself on the first broadcast it handles, on every path.
            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    progressUpdateVentas.visibility = View.GONE
                    val cursor = manager.query(DownloadManager.Query().setFilterById(downloadId))
                    if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        // The installer is opened only for an APK that passes the signature check.
                        // Otherwise the file is deleted and nothing is installed.
                        if (!mismaFirmaQueLaApp(context, file)) {
                            if (file.exists()) file.delete()
                            cursor.close()
                            context.unregisterReceiver(this)
                            Toast.makeText(context, "Error al descargar actualización. Firma del archivo no válida", Toast.LENGTH_SHORT).show()
                            return
                        }
                        // Abre el instalador con el APK descargado
                        val install = Intent(Intent.ACTION_VIEW)
                        install.setDataAndType(Uri.parse("file://" + file.absolutePath), "application/vnd.android.package-archive")
                        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        context.startActivity(install)
                    }
                    cursor.close()
                    context.unregisterReceiver(this)
                }
            }
            context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        } catch (e: Exception) {
            e.printStackTrace()
            progressUpdateVentas.visibility = View.GONE
            Toast.makeText(this,"Error al descargar actualización. "+e.message,Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("DEPRECATION")
    private fun mismaFirmaQueLaApp(context: Context, apk: File): Boolean {
        return try {
            val pm = context.packageManager
            val archivo = pm.getPackageArchiveInfo(apk.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archivo.packageName != context.packageName) return false
            val instalada = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val firmasApk = archivo.signatures?.toSet() ?: return false
            val firmasApp = instalada.signatures?.toSet() ?: return false
            firmasApk.isNotEmpty() && firmasApk == firmasApp
        } catch (e: Exception) {
            Log.e("LOGEXPRESS", "Error al verificar la firma del APK", e)
            false
        }
    }

    /**
     * If the lookup fails, pInfo stays null and the !! below throws.
     */
    fun getVersionCode(): Int {
        pInfo = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.i("MYLOG", "NameNotFoundException: " + e.message)
        }
        return pInfo!!.versionCode
    }

    /**
     * The update dialog is shown only once write access to external storage is held and
     * UPDATE_MAIN_CODE is 1.
     */
    private fun checkStoragePermission() {
        val externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission()
        } else {
            if (UPDATE_MAIN_CODE == 1) showTheDialog("BelneRel Express",new_version_code,new_version_novedades,new_version_tipo,new_version_url)
        }
    }

    private fun requestStoragePermission() {
        // When the system says a rationale is due, the user is sent to Settings and no new request
        // is made. The result of a request arrives in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Por favor vaya a Ajustes y conceda los permisos de Almacenamiento a la aplicación",Toast.LENGTH_SHORT).show()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                STORAGE_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_REQUEST_CODE) {
            // An empty grantResults means the request was interrupted and is treated as a denial.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (UPDATE_MAIN_CODE == 1) showTheDialog("BelneRel Express",new_version_code,new_version_novedades,new_version_tipo,new_version_url)
            } else {
                Toast.makeText(this, "Por favor vaya a Ajustes y conceda los permisos de Almacenamiento a la aplicación",Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        var printerStatus = 0
    }

    /**
     * Shows the OK or error animation for 3 seconds and then hides both. With animacionPago it
     * continues into the 3-second print animation, about 6 seconds in all. The timer is built
     * inside runOnUiThread, so this may be called from any thread.
     */
    fun timerAnimacion(animacionOK: Boolean,animacionPago: Boolean) {
        runOnUiThread {
            if(animacionOK) { binding.animacionOK.visibility = View.VISIBLE } else { binding.animacionError.visibility = View.VISIBLE }
            // Temporizador que oculta la animación al terminar
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.animacionOK.visibility = View.GONE
                    binding.animacionError.visibility = View.GONE
                    if (animacionPago) timerImprimir()
                }
            }.start()
        }
    }

    fun timerImprimir() {
        runOnUiThread {
            binding.animacionImprimir.visibility = View.VISIBLE
            // Temporizador que oculta la animación al terminar
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.animacionImprimir.visibility = View.GONE
                }
            }.start()
        }
    }

}
