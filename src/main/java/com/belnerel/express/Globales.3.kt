package com.belnerel.express

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import ar.com.system.afip.wsaa.business.api.Service

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.belnerel.express.facturaelectronica.Utils
import com.belnerel.express.facturaelectronica.WsaaComponents
import com.belnerel.express.padron.PersonaReturn
import com.belnerel.express.padron.PersonaService
import com.belnerel.express.registradora.RegistradoraActivity
import java.io.PrintWriter
import java.io.StringWriter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Globales {

    /**
     * Theme values from the previous setearTema call. They start as null, so the first call always
     * reports a change.
     */
    var sTemaAnterior: String? = null
    var bDarkThemeAnterior: Boolean? = null

    // --- Gestión animación diálogo einvoice/printing/ok/error ---
    private var alertDialogAnimacion: AlertDialog? = null
    /**
     * At most one pending auto-close. It is cancelled on every show and on every manual close.
     */
    private var timerJobAnimacion: Job? = null
    // --- Fin gestión animación diálogo einvoice/printing/ok/error ---

    // --- INICIO Overlay persistente Vuelto + Animación ---
    private var ultimoMontoVueltoAnimacion: Double? = null
    // --- FIN Overlay persistente Vuelto + Animación ---

    final fun showAnimacion(context: Activity, tipo: String, show: Boolean, montoVuelto: Double? = null) {
        // Logging para debug de crashes
        android.util.Log.d("Globales#showAnimacion", "showAnimacion(tipo=$tipo, show=$show, context=${context.javaClass.simpleName}, montoVuelto=$montoVuelto)")

        // Shows, reuses or closes the single shared animation dialog. Every step catches its own
        // errors, so a failed step is logged and the next one still runs.
        try {
            val esSAM4S = (esSAM4S() || modoPruebasSAM4S())
            val esRegistradora = (context is RegistradoraActivity)
            // Closing cancels the timer first so it cannot fire later. The held dialog is
            // dismissed but kept, so the next show reuses it.
            if (!show) {
                // Manejar cierre manual
                try {
                    android.util.Log.d("Globales#showAnimacion", "Solicitado cierre manual de animación tipo=$tipo")
                    timerJobAnimacion?.cancel()

                    // Ocultar inmediatamente si el contexto es válido
                    if (!context.isFinishing && !context.isDestroyed) {
                        try {
                            alertDialogAnimacion?.dismiss()
                            android.util.Log.d("Globales#showAnimacion", "Animación tipo=$tipo cerrada manualmente")
                        } catch (e: Exception) {
                            android.util.Log.e("Globales#showAnimacion", "Error cerrando animación manualmente: ${e.message}", e)
                        }
                    }
                } catch (e: Exception) {
                    android.util.Log.e("Globales#showAnimacion", "Error manejando cierre manual: ${e.message}", e)
                }
                // Ocultar el overlay de cambio al cerrar la animación (solo SAM4S y RegistradoraActivity)
                if (esSAM4S && esRegistradora) {
                    // The stored change amount is cleared so a later show without an amount does
                    // not bring back the old one.
                    ultimoMontoVueltoAnimacion = null
                    actualizarOverlayVuelto(context, alertDialogAnimacion?.findViewById<FrameLayout>(R.id.frame_container), null)
                }
                return
            }

            // --- Nuevo flujo para reutilización de alertDialogAnimacion ---
            try {
                // A dialog is created only when none is held. Otherwise the held dialog is reused,
                // whatever its current content.
                if (alertDialogAnimacion == null) {
                    android.util.Log.d("Globales#showAnimacion", "alertDialogAnimacion es null, creando nuevo diálogo para tipo=$tipo")
                    alertDialogAnimacion = createAndPrepareDialog(context, tipo)
                } else {
                    android.util.Log.d("Globales#showAnimacion", "Reutilizando alerta existente para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error creando diálogo de animación: ${e.message}", e)
            }

            // Defensa: si tras createAndPrepareDialog sigue siendo null, abortar
            val dialog = alertDialogAnimacion ?: run {
                android.util.Log.e("Globales#showAnimacion", "No se pudo obtener alertDialogAnimacion después de crearla")
                return
            }

            // The dialog is shown before its views are looked up, because an AlertDialog builds
            // its content only once it has been created by show().
            try {
                if (!dialog.isShowing) {
                    if (!context.isFinishing && !context.isDestroyed) {
                        dialog.show()
                        android.util.Log.d("Globales#showAnimacion", "Mostrando diálogo (pre-carga contenido) tipo=$tipo")
                    } else {
                        android.util.Log.w("Globales#showAnimacion", "Context finalizando, cancelar animación tipo=$tipo")
                        return
                    }
                } else {
                    android.util.Log.d("Globales#showAnimacion", "Diálogo ya visible, reutilizando para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error al mostrar diálogo de animación: ${e.message}", e)
            }

            var container: View? = null
            try {
                container = dialog.findViewById<View>(R.id.frame_container)
                // A held dialog without the container is useless, so it is dropped and the next
                // call builds a new one.
                if (container == null) {
                    android.util.Log.w("Globales#showAnimacion", "No se encontró frame_container en el diálogo de animación")
                    dialog.dismiss()
                    alertDialogAnimacion = null
                    return
                }
                (container as FrameLayout).removeAllViews()

                // Any other tipo leaves the container empty. The dialog still shows and closes
                // after 5 seconds.
                val animacionView = when (tipo) {
                    "ok" -> context.layoutInflater.inflate(R.layout.layout_animaciones_ok, null)
                    "error" -> context.layoutInflater.inflate(R.layout.layout_animaciones_error, null)
                    "invoice" -> context.layoutInflater.inflate(R.layout.layout_animaciones_invoice, null).apply {
                        // Each path is a comma-separated list of Lottie layer names. The listed
                        // layers are tinted with the theme accent color.
                        applyColorChange(findViewById<LottieAnimationView>(R.id.animationViewInvoice), getThemeAccentColor(context),
                            "color page Outlines,Group 1,Fill 1",
                            "Big Gear Outlines,Group 1,Fill 1",
                            "list 1 ,Group 1,Fill 1",
                            "state 1 check,Group 1,Fill 1",
                            "list 2 ,Group 1,Fill 1",
                            "state 2 check,Group 1,Fill 1"
                        )
                    }
                    "printing" -> context.layoutInflater.inflate(R.layout.layout_animaciones_printing, null)
                    else -> null
                }

                // Agregar la vista de animación al contenedor
                if (animacionView != null) {
                    android.util.Log.d("Globales#showAnimacion", "Inflando vista de animación para tipo=$tipo (id=${animacionView.id})")
                    // Only layouts that contain this id get merge paths enabled. For the others
                    // the lookup is null and the step is skipped.
                    val lottieView = animacionView.findViewById<LottieAnimationView>(R.id.animationView4)
                    lottieView?.enableMergePathsForKitKatAndAbove(true)
                    container.addView(animacionView)
                } else {
                    android.util.Log.w("Globales#showAnimacion", "No se pudo inflar animación para tipo=$tipo (animacionView null)")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error preparando contenido de animación: ${e.message}", e)
            }

            // --- INICIO Overlay persistente Vuelto + Animación ---
            // Mostrar Vuelto en modal de carga si corresponde, o restaurar al abrir animación
            // 1. Al abrir la animación, solo mostrar Vuelto si hay montoVuelto válido o variable global
            val montoVueltoMostrar: Double? = if (esSAM4S && esRegistradora) {
                // SOLO si montoVuelto es null se usa la global
                val v = if (montoVuelto == null) ultimoMontoVueltoAnimacion else montoVuelto
                // Validación estricta: solo mostrar si es > 0.009
                if (v != null && v > 0.009) v else null
            } else null
            // Change-overlay rule (SAM4S in RegistradoraActivity only): an explicit amount wins,
            // and the stored one is used only when the amount is null. Amounts of 0.009 or less
            // hide the overlay. Example: show(..., 12.5) and then show(..., null) shows 12.5
            // again, while show(..., 0.0) hides it and clears the stored value.
            if (esSAM4S && esRegistradora) {
                // Null is stored as well, so a hidden overlay stays hidden on the next show
                // without an amount.
                ultimoMontoVueltoAnimacion = montoVueltoMostrar
                actualizarOverlayVuelto(context, container as FrameLayout?, montoVueltoMostrar)
            } else {
                // 2. Fuera de SAM4S/RegistradoraActivity, ocultar el overlay de vuelto
                actualizarOverlayVuelto(context, container as FrameLayout?, null)
            }
            // --- FIN Overlay persistente Vuelto + Animación ---

            try {
                // Ocultar la UI del sistema en modo admin o pantalla completa si el contexto sigue válido
                if (!context.isFinishing && !context.isDestroyed) {
                    // In admin or full-screen mode the dialog's own window would bring the system
                    // bars back, so they are hidden on its decor view too.
                    val pos = LocalPOS.getLocalPOS()
                    if (pos.modoAdmin || pos.pantallaCompleta){
                        if (alertDialogAnimacion != null){
                            val window = alertDialogAnimacion!!.window
                            if (window != null){
                                val contentView = window.decorView
                                if (contentView != null) {
                                    hideSystemUIForPopup(contentView)
                                }
                            }
                        }
                    }
                    android.util.Log.d("Globales#showAnimacion", "Diálogo de animación listo para tipo=$tipo")
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error mostrando diálogo de animación: ${e.message}", e)
            }

            // Without this cancel, the timer from an earlier show could close the newly shown
            // animation early.
            try {
                // Cancelar cualquier timer previo para evitar cierres automáticos no deseados
                timerJobAnimacion?.cancel()
                android.util.Log.d("Globales#showAnimacion", "Cancelado timer anterior de animaciones")
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error cancelando timer previo: ${e.message}", e)
            }

            try {
                // Lanzar cierre automático según tipo, pero el usuario también puede cerrar manualmente
                val tiempoAutocierre = if (tipo == "invoice") 30000L else 5000L
                // The job dismisses whatever dialog is held when it fires, on the main thread. It
                // is kept only so it can be cancelled.
                timerJobAnimacion = CoroutineScope(Dispatchers.Main).launch {
                    delay(tiempoAutocierre)
                    try {
                        if (!context.isFinishing && !context.isDestroyed) {
                            alertDialogAnimacion?.dismiss()
                            android.util.Log.d("Globales#showAnimacion", "Animación tipo=$tipo cerrada automáticamente")
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("Globales#showAnimacion", "Error cerrando animación automáticamente: ${e.message}", e)
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("Globales#showAnimacion", "Error programando cierre automático: ${e.message}", e)
            }
            // --- Fin nuevo flujo ---
        } catch (e: Exception) {
            android.util.Log.e("Globales#showAnimacion", "Excepción no controlada en showAnimacion: ${e.message}", e)
        }
    }

    // --- NUEVO: Actualiza o crea el overlay del valor de vuelto sobre la animación ---
    private fun actualizarOverlayVuelto(context: Context, frameContainer: FrameLayout?, cambio: Double?) {
        // With no container this does nothing. A null amount hides an existing overlay without
        // removing it.
        if (frameContainer == null) return
        if (cambio == null) {
            // Ocultar overlay si existe
            val overlay = frameContainer.findViewById<TextView>(R.id.overlayAnimacionVuelto)
            overlay?.let {
                it.visibility = View.GONE
            }
            return
        }
        // The overlay is created once per container and then found again by its id.
        var overlay = frameContainer.findViewById<TextView>(R.id.overlayAnimacionVuelto)
        if (overlay == null) {
            val keyColor = R.color.colorWhite // SIEMPRE blanco
            val keyColorValue = ContextCompat.getColor(context, keyColor)
            val nuevoOverlay = TextView(context)
            nuevoOverlay.id = R.id.overlayAnimacionVuelto
            nuevoOverlay.setTextColor(keyColorValue)
            nuevoOverlay.textSize = 28f
            nuevoOverlay.typeface = Typeface.DEFAULT_BOLD
            nuevoOverlay.setPadding(0, 0, 0, 0)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            )
            // The 32 dp bottom margin is converted to pixels. For example, at density 2.0 it
            // becomes 64 px.
            params.bottomMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32f, context.resources.displayMetrics
            ).toInt()
            frameContainer.addView(nuevoOverlay, params)
            overlay = nuevoOverlay
        }
        // The text is the pay_change label, then the currency symbol joined directly to the
        // formatted amount.
        val textoVuelto = LocalPOS.getLocalPOS().ssimbolomoneda + Globales.formatearDecimales(cambio)
        val label = context.getString(R.string.pay_change)
        overlay.text = "$label: $textoVuelto"
        overlay.visibility = View.VISIBLE
    }

    // --- NUEVO: Permite obtener el color accento real del tema actual ---
    fun getThemeAccentColor(context: Context): Int {
        // If colorAccent does not resolve, data stays 0, which is a fully transparent color.
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        return typedValue.data
    }
    // --- FIN NUEVO ---

    // --- NUEVO: Método para cambiar dinámicamente los colores de una animación Lottie ---
    fun applyColorChange(lottieAnimationView: LottieAnimationView?, color: Int, vararg keyPaths: String) {
        // Splitting keeps spaces, so "list 1 ,Group 1,Fill 1" matches a layer named "list 1 " with
        // its trailing space. A null view makes this a no-op.
        for (keyPath in keyPaths) {
            lottieAnimationView?.addValueCallback(
                KeyPath(*keyPath.split(",").toTypedArray()),
                LottieProperty.COLOR,
                LottieValueCallback<Int>(color)
            )
        }
    }
    // --- FIN NUEVO ---

    fun setearTema(context: Activity): Boolean {
        //Aplicar tema//
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        // An empty or unknown color name falls through to the base dark or light theme. setTheme
        // affects only views inflated after it.
        val colorTema = sharedPref.getString("color","")
        val isDarkTheme = sharedPref.getBoolean("dark_theme", false)

        if (isDarkTheme) {
            when (colorTema) {
                "Indigo" -> context.setTheme(R.style.AppThemeIndigoDark)
                "Pink" -> context.setTheme(R.style.AppThemePinkDark)
                "Purple" -> context.setTheme(R.style.AppThemePurpleDark)
                "Deep Purple" -> context.setTheme(R.style.AppThemeDeepPurpleDark)
                "Blue" -> context.setTheme(R.style.AppThemeBlueDark)
                "Light Blue" -> context.setTheme(R.style.AppThemeLightBlueDark)
                "Cyan" -> context.setTheme(R.style.AppThemeCyanDark)
                "Teal" -> context.setTheme(R.style.AppThemeTealDark)
                "Green" -> context.setTheme(R.style.AppThemeGreenDark)
                "Light Green" -> context.setTheme(R.style.AppThemeLightGreenDark)
                "Lime" -> context.setTheme(R.style.AppThemeLimeDark)
                "Yellow" -> context.setTheme(R.style.AppThemeYellowDark)
                "Amber" -> context.setTheme(R.style.AppThemeAmberDark)
                "Orange" -> context.setTheme(R.style.AppThemeOrangeDark)
                "Deep Orange" -> context.setTheme(R.style.AppThemeDeepOrangeDark)
                "Brown" -> context.setTheme(R.style.AppThemeBrownDark)
                "Grey" -> context.setTheme(R.style.AppThemeGreyDark)
                "Blue Grey" -> context.setTheme(R.style.AppThemeBlueGreyDark)
                "Red" -> context.setTheme(R.style.AppThemeRedDark)
                else -> {
                    context.setTheme(R.style.AppThemeDark)
                }
            }
        } else {

            when (colorTema) {
                "Indigo" -> context.setTheme(R.style.AppThemeIndigoLight)
                "Pink" -> context.setTheme(R.style.AppThemePinkLight)
                "Purple" -> context.setTheme(R.style.AppThemePurpleLight)
                "Deep Purple" -> context.setTheme(R.style.AppThemeDeepPurpleLight)
                "Blue" -> context.setTheme(R.style.AppThemeBlueLight)
                "Light Blue" -> context.setTheme(R.style.AppThemeLightBlueLight)
                "Cyan" -> context.setTheme(R.style.AppThemeCyanLight)
                "Teal" -> context.setTheme(R.style.AppThemeTealLight)
                "Green" -> context.setTheme(R.style.AppThemeGreenLight)
                "Light Green" -> context.setTheme(R.style.AppThemeLightGreenLight)
                "Lime" -> context.setTheme(R.style.AppThemeLimeLight)
                "Yellow" -> context.setTheme(R.style.AppThemeYellowLight)
                "Amber" -> context.setTheme(R.style.AppThemeAmberLight)
                "Orange" -> context.setTheme(R.style.AppThemeOrangeLight)
                "Deep Orange" -> context.setTheme(R.style.AppThemeDeepOrangeLight)
                "Brown" -> context.setTheme(R.style.AppThemeBrownLight)
                "Grey" -> context.setTheme(R.style.AppThemeGreyLight)
                "Blue Grey" -> context.setTheme(R.style.AppThemeBlueGreyLight)
                "Red" -> context.setTheme(R.style.AppThemeRedLight)
                else -> {
                    context.setTheme(R.style.AppTheme)
                }
            }

        }

        var conversionOnDarkTheme = false
        // Returns true when the color or the dark flag differs from the previous call. For
        // example, "Blue"/false followed by "Blue"/true gives true, and then a repeat of
        // "Blue"/true gives false.
        if ( colorTema != sTemaAnterior || isDarkTheme != bDarkThemeAnterior ){
            conversionOnDarkTheme = true
        }

        sTemaAnterior = colorTema
        bDarkThemeAnterior = isDarkTheme

        return conversionOnDarkTheme

    }

    /**
     * Writes the whole stack trace as a single error log entry.
     */
    fun logException(tag: String, e: Exception) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        val error = writer.toString()
        Log.e(tag, error)
    }

    /**
     * Looks up a person in the padrón service and passes the result to the callback along with a
     * status message.
     */
    suspend fun obtenerPersonaConMensaje(idPersona: Long, function: (PersonaReturn?,String) -> Unit) {
        try {
            var msj = "Obtener datos realizado"
            // A failed login does not stop the lookup. It runs with the token and sign stored
            // earlier, and the message becomes the login error.
            try {
                // The service must be initialized for production or testing before the WSAA
                // manager is requested.
                Utils.initWsSrPadronA5(Service.WS_SR_CONSTANCIA_INSCRIPCION, LocalPOS.getLocalPOS().bFEEnProduccion)
                WsaaComponents.wsaaManager(Service.WS_SR_CONSTANCIA_INSCRIPCION).let { wsaaManager ->
                    wsaaManager.login(Service.WS_SR_CONSTANCIA_INSCRIPCION).let { credentials ->
                        Log.d("LOGINCMS", "Token obtenido")
                        Log.d("LOGINCMS", "Sign obtenido")
                        // Credentials are kept on LocalPOS so a later failed login can fall back
                        // to them.
                        LocalPOS.getLocalPOS().afipTokenPersona = credentials.token
                        LocalPOS.getLocalPOS().afipSignPersona = credentials.sign
                    }
                }
            } catch (e: Exception) {
                // A null exception message becomes the text "null".
                msj = e.message.toString()
            }
            PersonaService().getPersona_v2(
                LocalPOS.getLocalPOS().afipTokenPersona,
                LocalPOS.getLocalPOS().afipSignPersona,
                cuitLong(LocalPOS.getLocalPOS().cuit!!),
                idPersona
            ).let { persona ->
                function(persona,msj)
            }
        } catch (e: Exception) {
            // Any lookup failure, including a null cuit, reports a null person with the exception
            // message.
            function(null,e.message.toString())
        }
    }
    /**
     * Same lookup, with the status message dropped.
     */
    suspend fun obtenerPersona(idPersona: Long, function: (PersonaReturn?) -> Unit) {
        obtenerPersonaConMensaje(idPersona) { persona, _ ->
            function(persona)
            }
    }

}
