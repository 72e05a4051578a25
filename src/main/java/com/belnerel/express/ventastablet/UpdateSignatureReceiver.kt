/*
 * Handles the end of an APK download by comparing the installed app's signature with the
 * downloaded file's signature before installing. When both are non-null and equal, installApkNuevo
 * installs the file. Otherwise the activity shows a warning dialog that receives the file and the
 * update dialog. The receiver unregisters itself afterwards, whether or not the file exists.
 */
package com.belnerel.express.ventastablet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import java.io.File

class UpdateSignatureReceiver(
    private val progressUpdateVentas: ProgressBar,
    private val apkFilePath: File,
    private val activity: VentasTabletActivity,
    private val context: Context,
    private val updateDialog: AlertDialog
) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        progressUpdateVentas.visibility = View.GONE

        if (apkFilePath.exists()) {
            val installedApkSignature = activity.getInstalledApkSignature(context)
            val downloadedApkSignature = activity.getApkSignature(context, apkFilePath.absolutePath)
            // A null signature on either side counts as a mismatch and leads to the warning
            // dialog.
            if (installedApkSignature != null && downloadedApkSignature != null && installedApkSignature == downloadedApkSignature) {
                activity.installApkNuevo(context, apkFilePath)
                Log.d("Updater", "Firmas coinciden, proceder con la instalación")
            } else {
                activity.showSignatureWarningDialog(context, apkFilePath, updateDialog)
                Log.d("Updater", "Firmas no coinciden, mostrar diálogo de advertencia")
            }
        }
        context.unregisterReceiver(this)
    }
}
