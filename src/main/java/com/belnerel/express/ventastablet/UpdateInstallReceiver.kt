/*
 * Handles the broadcast that ends an APK download. It hides the progress bar, starts the system
 * installer for the downloaded file if that file exists, and then unregisters itself from the
 * context given to the constructor. On Android 7 and later the file is shared through a
 * FileProvider content URI. Older versions get a plain file URI, typed with the MIME type that the
 * download manager reports for the download ID.
 */
package com.belnerel.express.ventastablet

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import java.io.File

class UpdateInstallReceiver(
    private val progressUpdateVentas: ProgressBar,
    private val apkFilePath: File,
    private val context: Context,
    private val manager: DownloadManager,
    private val downloadId: Long
) : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        progressUpdateVentas.visibility = View.GONE
        if (apkFilePath.exists()) {
            val intent: Intent
            // From API 24, file URIs passed to other apps throw an exception, so this branch uses
            // a content URI and grants the installer read access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val apkURI = FileProvider.getUriForFile(
                    context,
                    "com.belnerel.express.fileprovider",
                    apkFilePath
                )
                intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                intent.data = apkURI
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            } else {
                val apkURI = Uri.fromFile(apkFilePath)
                intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(
                    apkURI,
                    manager.getMimeTypeForDownloadedFile(downloadId)
                )
                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } else {
            progressUpdateVentas.visibility = View.GONE
        }
        context.unregisterReceiver(this)
    }
}
