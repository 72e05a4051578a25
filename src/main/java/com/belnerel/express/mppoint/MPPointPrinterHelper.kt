/*
 * On a terminal device, ensures that the locally stored printer list contains a built-in printer
 * entry, and makes a newly created entry the default. verificarYAgregarImpresoraMPPoint loads the
 * printers through LocalPOS and looks for one matching by name or type. Only when none matches
 * does it build an ImpresoraConfig, append it, save the list, and write the default printer and
 * print mode to the default SharedPreferences. It returns true when a match exists or one was
 * added, and false on other devices or on an unexpected exception. isSDKAvailable combines two
 * ExpressApplication flags.
 */
package com.belnerel.express.mppoint

import android.content.Context
import android.util.Log
import androidx.preference.PreferenceManager
import com.belnerel.express.ExpressApplication
import com.belnerel.express.LocalPOS
import com.belnerel.express.configuracion.ImpresoraConfig
import java.util.UUID

object MPPointPrinterHelper {
    private const val TAG = "MPPointPrinterHelper"

    /**
     * Verificar si es dispositivo MP Point y agregar impresora "Interna" si no existe
     */
    fun verificarYAgregarImpresoraMPPoint(context: Context): Boolean {
        try {
            Log.d(TAG, "=== INICIANDO VERIFICACION DE IMPRESORA MP POINT ===")
            
            val isMPPointDevice = ExpressApplication.isMPPointDevice()
            Log.d(TAG, "Es dispositivo MP Point? $isMPPointDevice")
            
            // On other devices it returns false without touching the stored printers or the
            // preferences.
            if (!isMPPointDevice) {
                Log.d(TAG, "No es dispositivo MP Point, no se agrega impresora")
                return false
            }

            Log.d(TAG, "Dispositivo MP Point detectado")

            val localPOS = LocalPOS.getLocalPOS(context)
            
            // Cargar impresoras existentes
            Log.d(TAG, "Cargando impresoras existentes...")
            // Loading first lets the search below see printers that were saved earlier.
            localPOS.cargarImpresoras(context)
            Log.d(TAG, "Impresoras cargadas: ${localPOS.impresoras.size}")
            
            // Log de todas las impresoras existentes
            for (impresora in localPOS.impresoras) {
                Log.d(TAG, "  - Impresora existente: '${impresora.sNombre}' (tipo: ${impresora.sTipo})")
            }

            // Buscar impresora "Interna" existente
            var impresoraMPPoint = localPOS.impresoras.firstOrNull { 
                // A printer matches if its name is "Interna" or "MPPoint" in any letter case, or
                // its type is exactly "mppoint", so "INTERNA" matches. When a match is found, the
                // method returns true and leaves the preferences unchanged.
                it.sNombre.equals("Interna", ignoreCase = true) || 
                it.sNombre.equals("MPPoint", ignoreCase = true) ||
                it.sTipo == "mppoint"
            }

            if (impresoraMPPoint != null) {
                Log.d(TAG, "Impresora MPPoint/Interna ya existe, no se crea nueva")
                return true
            }

            // Crear nueva impresora "Interna" para MP Point
            Log.d(TAG, "Creando nueva impresora 'Interna' para MP Point")
            
            // The random id given here is the same value stored below as the default printer.
            impresoraMPPoint = ImpresoraConfig().apply {
                id = UUID.randomUUID().toString()
                sNombre = "Interna"
                sConexion = "USB"
                sWIFI = ""
                sBluetooth = ""
                sUSB = "Interna"
                sPapel = "58mm"
                sTipo = "mppoint"
                sTipo2 = "ESC/POS"
                bUseImageQR = false
                bPrintLogo = true
                bAbrirCajonDeDinero = false
                bEspaciosEnBlancoAlFinal = true
                fontSize = 3
                bUseUSBDirectPrinting = false
            }

            // Agregar a la lista
            localPOS.impresoras.add(impresoraMPPoint)
            Log.d(TAG, "Impresora 'Interna' agregada (ahora hay ${localPOS.impresoras.size} impresoras)")

            // Guardar usando el método de LocalPOS
            try {
                // A save failure is only logged, so the printer stays in the in-memory list and
                // the method still returns true.
                localPOS.guardarImpresoras(context)
                Log.d(TAG, "Configuracion de impresoras guardada")
            } catch (e: Exception) {
                Log.e(TAG, "Error guardando configuracion de impresoras: ${e.message}", e)
            }

            // Configurar SharedPreferences para usar esta impresora por defecto
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = prefs.edit()
                // The "printer" key holds the new printer's id and "print" holds the mode, and
                // apply() writes both asynchronously.
                editor.putString("printer", impresoraMPPoint.id)
                Log.d(TAG, "Configurando impresora predeterminada: ID = ${impresoraMPPoint.id}")
                
                // Configurar modo de impresion a "normal"
                editor.putString("print", "normal")
                Log.d(TAG, "Configurando modo de impresion: normal")
                
                editor.apply()
                Log.d(TAG, "SharedPreferences configuradas")
            } catch (e: Exception) {
                Log.e(TAG, "Error configurando SharedPreferences: ${e.message}", e)
            }

            Log.d(TAG, "=== FINALIZADA VERIFICACION DE IMPRESORA MP POINT ===")
            return true

        } catch (e: Exception) {
            Log.e(TAG, "Error verificando/agregando impresora MP Point: ${e.message}", e)
            // Reached only by exceptions outside the two inner try blocks, such as a failure while
            // loading or searching the printers.
            return false
        }
    }

    /**
     * Verificar si el SDK de MP Point está disponible
     */
    fun isSDKAvailable(): Boolean {
        // Both conditions must be true, so a device whose SDK is not initialized reports false.
        return ExpressApplication.isMPPointDevice() && ExpressApplication.isMPPointSDKInitialized()
    }
}
