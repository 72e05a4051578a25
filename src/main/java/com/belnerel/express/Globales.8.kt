package com.belnerel.express

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import com.amazonaws.HttpMethod
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belnerel.express.componentes.MaterialButtonSound
import com.belnerel.express.data.Ventasitems
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.VentaViewModel
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Date
import kotlin.jvm.internal.Ref
import net.glxn.qrgen.android.QRCode
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The Ref.DoubleRef parameters let the caller read the running totals after each line has been
 * added.
 */
object Globales
{
    // Acumula en los totales los impuestos de una línea de venta
    private fun sumarImpuestos(
        impintopor: Ref.DoubleRef,
        acumulados: SumaIVA,
        ivapor: Ref.DoubleRef,
        dgrpor: Ref.DoubleRef,
        percepcionpor: Ref.DoubleRef,
        linea: Ventasitems
    ) {
        // Each tax is added only when positive, and a null field counts as 0.0, so a null, zero or
        // negative value leaves its total unchanged.
        if ((linea.rvalorimpinterno ?: 0.0) > 0.0) {
            impintopor.element += linea.rvalorimpinterno ?: 0.0
        }

        if ((linea.rporciva ?: 0.0) > 0.0) {
            val porcentajeIVA = linea.rporciva ?: 0.0
            val iva = linea.rvaloriva ?: 0.0
            // The base passed to the IVA breakdown is the net after discounts, for example 100.0 -
            // 15.0 = 85.0.
            val netoLinea = linea.rneto - (linea.rdescuentos ?: 0.0)

            acumulados.sumar(porcentajeIVA, iva, netoLinea)  // ✅ Llamamos al método de la clase

            ivapor.element += iva  // Conservamos la suma total de IVA
        }

        if ((linea.rvalordgr ?: 0.0) > 0.0) {
            dgrpor.element += linea.rvalordgr ?: 0.0
        }

        if ((linea.rvalorpercepiva ?: 0.0) > 0.0) {
            percepcionpor.element += linea.rvalorpercepiva ?: 0.0
        }
    }
    // This is a blocking OkHttp call, so it must not run on the Android main thread. It returns
    // true only for a 2xx response. A non-success status, an I/O error or any other exception all
    // become false.
    fun enviarArchivoConDatosFactura(email: String, rutaArchivo: String): Boolean
    {
        try {
            val client = OkHttpClient()

            // Prepara el archivo para ser enviado
            val archivo = File(rutaArchivo)
            val archivoRequestBody = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), archivo) // Cambia según el tipo de archivo


            // Construir el cuerpo de la solicitud con el archivo y el email
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", email)
                .addFormDataPart("file", archivo.name, archivoRequestBody)
                .build()


            // Crear la solicitud POST
            val request = Request.Builder()
                .url("https://www.facturas.example/api/mailfe/sendInvoice")
                .post(requestBody)
                .addHeader("Authorization",LocalPOS.getLocalPOS().access_token)
                .build()


            // Ejecutar la solicitud y obtener la respuesta
            // Usamos use para garantizar que la respuesta se cierre correctamente
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Error inesperado: $response")

                // Reading the body consumes it. The surrounding use block then closes the
                // response.
                println("Respuesta del servidor: ${response.body?.string()}")
                return true
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    // The callback gets "" on Cancel and a validated address on Accept. An invalid address shows a
    // toast and keeps the dialog open.
    fun showDialogEmail(context: Context, email: String, function: (correo: String) -> Unit)
    {
        // LayoutInflater para el layout personalizado
        val view = LayoutInflater.from(context).inflate(R.layout.mail_dialog_layout, null)
        val etEditText = view.findViewById<EditText>(R.id.etDestino)
        val btnAceptar = view.findViewById<MaterialButtonSound>(R.id.btnAceptar)
        val btnCancelar = view.findViewById<MaterialButtonSound>(R.id.btnCancelar)

        // Crear el AlertDialog
        val dialog = MaterialAlertDialogBuilder(context)
                        .setView(view)
                        .create()

        // Lógica para el botón Cancelar
        btnCancelar.setOnClickListener {
            function("") // Retorna vacío si se cancela
            dialog.dismiss() // Cierra el dialog
        }

        // Lógica para el botón Aceptar
        btnAceptar.setOnClickListener {
            val email = etEditText.text.toString()
            if (isValidEmail(email)){
                function(email) // Retorna el email ingresado
                dialog.dismiss() // Cierra el dialog
            }else Toast.makeText(context,context.getString(R.string.ingrese_correo_valido),Toast.LENGTH_SHORT).show()
        }

        etEditText.setText(email)

        // Only outside touches are blocked. The back key can still close the dialog without
        // calling the callback.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    fun isValidEmail(value: String): Boolean{
        val emailPattern = Regex("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)\$")
        return emailPattern.matches(value)
    }

     fun generatePresignedUrl(bucketName: String, objectKey: String, durationInSeconds: Int): URL {
       val s3client = AmazonS3Client(AWSMobileClient.getInstance() as AWSCredentialsProvider)
        // The GET link expires durationInSeconds after now, so 3600 gives one hour. It is signed
        // with the AWSMobileClient credentials.
        val expirationDate = Date(System.currentTimeMillis() + (durationInSeconds * 1000))

        return s3client.generatePresignedUrl(
            GeneratePresignedUrlRequest(bucketName, objectKey)
                .withMethod(HttpMethod.GET)
                .withExpiration(expirationDate)
        )
    }


    @SuppressLint("QueryPermissionsNeeded")
    fun sharePDF(context: Context, pdfFile: File) {
        val uriPdf: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "com.belnerel.express.fileprovider", pdfFile)
        } else {
            Uri.fromFile(pdfFile)
        }

        val emailIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uriPdf)
            putExtra(Intent.EXTRA_SUBJECT, "Comprobante PDF")
            putExtra(Intent.EXTRA_TEXT, "Adjunto encontrarás el comprobante PDF.")
        }

        // If no app can handle the chooser, a toast is shown instead of a crash.
        try {
            val chooser = Intent.createChooser(emailIntent, "Compartir PDF usando")
            context.startActivity(chooser)
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "No se pudo encontrar una aplicación de correo", Toast.LENGTH_SHORT).show()
        }
    }


    // The context must be an AppCompatActivity, or the cast throws.
    private fun functionQR(context: Context,sTexto: String,reintentar: () -> Unit)
    {
        val dialog = MaterialAlertDialogBuilder(context as AppCompatActivity)
        val view = LayoutInflater.from(context).inflate(R.layout.dialogo_qr, null)
        val imageView = view.findViewById<ImageView>(R.id.ivQR)
        val tvERROR = view.findViewById<TextView>(R.id.tvError)

        // The literal "error" is a sentinel. It shows the error icon and a retry button instead of
        // a QR code.
        if (sTexto == "error"){
            imageView.setImageResource(R.drawable.ic_atencion_rojo)
            tvERROR.visibility = View.VISIBLE
            dialog.setView(view)
                .setPositiveButton(context.getString(R.string.close)) { dialog, which -> dialog.dismiss() }
                .setNegativeButton(context.getString(R.string.reintentar)) { dialog, which ->
                    reintentar()
                    dialog.dismiss() }
        }else {
            // Any other text is encoded as a 1000x1000 QR bitmap.
            val bitmap: Bitmap = QRCode.from(sTexto).withSize(1000, 1000).bitmap()
            imageView.setImageBitmap(bitmap)
            tvERROR.visibility = View.GONE
            dialog.setView(view)
                .setPositiveButton(context.getString(R.string.close)) { dialog, which -> dialog.dismiss() }
        }

        var alertDialog = dialog.create()

        // The window exists only after create(), so the fullscreen flags are set here and before
        // show().
        val window = alertDialog.window
        if (window != null) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    // The dialog is posted to the UI thread, so this returns 0 before it appears. The return value
    // never reflects the user's choice.
    fun showDialogImprimir(context: Activity,
                           functionCompartir: () -> Unit,
                           functionImprimir: () -> Unit,
                           functionCancelar: () -> Unit,
                           functionMandarQR: () -> Unit,
                           functionCerrar: () -> Unit): Int {

        // Every card and the close menu item run their callback first, then cancel the dialog.
        context.runOnUiThread {

            // Inflar el diseño del diálogo
            val view = LayoutInflater.from(context).inflate(R.layout.ticket_dialog_layout, null)

            // Configurar el diálogo
            val builder = MaterialAlertDialogBuilder(context as AppCompatActivity)
            builder.setView(view)

            // Crear y configurar el diálogo
            val dialog = builder.create()

            val window = dialog.window

            if (window != null) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
            }
            dialog.setCanceledOnTouchOutside(false)

            // Encuentra la barra superior por ID
            val topAppBar: AppBarLayout = view.findViewById<AppBarLayout>(R.id.topPDFTicket)
            val topAppBarMaterial: MaterialToolbar = view.findViewById<MaterialToolbar>(R.id.topAppBarPDFTicket)
            topAppBarMaterial.title = context.getString(R.string.comprobante)

            topAppBarMaterial.inflateMenu(R.menu.menu_pdf_ticket)
            topAppBarMaterial.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_close -> {
                        functionCerrar()
                        dialog.cancel()
                        true
                    }
                    else -> false
                }
            }

            // Encuentra el botón y establece el OnClickListener
            val cardNoImprimir: CardView = view.findViewById<CardView>(R.id.cardNoImprimir)
            cardNoImprimir.setOnClickListener {
                functionCancelar()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }

            val cardPdf: CardView = view.findViewById<CardView>(R.id.cardPDF)
            cardPdf.setOnClickListener {
                functionCompartir()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }
            val cardImprimir: CardView = view.findViewById<CardView>(R.id.cardImprimir)
            cardImprimir.setOnClickListener {
                functionImprimir()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }
            val cardQR: CardView = view.findViewById<CardView>(R.id.cardQR)
            cardQR.setOnClickListener {
                functionMandarQR()
                dialog.cancel() // Cierra el diálogo cuando se hace clic
            }

            val ventaViewModel = VentaViewModel.getVentaViewModel((context as AppCompatActivity).application)
            // The QR card is hidden only for an "eventual" client, ignoring case and surrounding
            // spaces. A null scondicioniva throws here.
            if (ventaViewModel.cliente.scondicioniva!!.lowercase().trim() == "eventual"){
                cardQR.visibility = View.GONE
            }
            else {
                cardQR.visibility = View.VISIBLE
            }

            // The PDF card appears only when the POS has the email program enabled.
            if (!LocalPOS.getLocalPOS().tieneProgramaDeEmail) {
                cardPdf.visibility = View.GONE
            }else{
                cardPdf.visibility = View.VISIBLE
            }


            dialog.show()

        }

        return 0
    }

    // The dialog is dismissed before the callback runs.
    fun showDialogAbono(context: Context, message: String,cancelable: Boolean = true, function: () -> Unit) {
        // Crear el constructor del AlertDialog
        val builder = AlertDialog.Builder(context)

        // Establecer título y mensaje
        builder.setTitle("Sistema de Abonos")
        builder.setMessage(message)

        // Configurar si el diálogo es cancelable
        builder.setCancelable(cancelable)

        // Agregar el botón de "OK"
        builder.setPositiveButton("OK") { dialog, _ ->
            dialog.dismiss() // Cerrar el diálogo al hacer clic en el botón
            function()
        }

        // Si el diálogo no es cancelable, también asegurarnos de que no responda a eventos de cancelación
        if (!cancelable) {
            // When the dialog is not cancelable, back and outside touches are ignored, so OK is
            // the only way out.
            builder.setOnCancelListener {
                // Ignora los eventos de cancelación
            }
        }

        // Crear el AlertDialog
        val alertDialog = builder.create()

        // Si el diálogo no es cancelable, asegurarnos de que no se pueda cerrar tocando fuera de él
        if (!cancelable) {
            alertDialog.setCanceledOnTouchOutside(false)
        }

        // Mostrar el diálogo
        alertDialog.show()
    }

    // Returns the first two decimals rounded, keeping the sign. For example 12.345 % 1 = 0.345,
    // times 100 is 34.5, which rounds to 35. For -1.25 the result is -25.
    fun decimalAEntero(numero: Double): Int {
        return Math.round((numero % 1) * 100).toInt()
    }

    // Función para usar variable global en nuestra app
    fun modoPruebasSAM4S(): Boolean {
        // Always false.
        return false
    }


}
