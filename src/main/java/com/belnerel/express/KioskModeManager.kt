package com.belnerel.express

import android.app.Activity
import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.UserManager
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.preference.PreferenceManager

/**
 * Manager para modo kiosko
 * Gestiona Device Owner y Device Admin para restricciones de hardware
 */
class KioskModeManager(private val context: Context) {
    
    companion object {
        private const val TAG = "KioskModeManager"
        
        const val PREF_KIOSK_MODE_ENABLED = "kiosk_mode_enabled"
        
        const val PERMISSION_LEVEL_DEVICE_OWNER = "DEVICE_OWNER"
        const val PERMISSION_LEVEL_DEVICE_ADMIN = "DEVICE_ADMIN"
        const val PERMISSION_LEVEL_NORMAL = "NORMAL"
    }
    
    private val devicePolicyManager by lazy {
        context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }
    
    private val adminComponentName by lazy {
        AdminReceiver.getComponentName(context)
    }
    
    private val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    
    // ===== DETECCIÓN DE CAPACIDADES =====
    
    /**
     * Obtiene el nivel de permisos actual del dispositivo
     */
    fun getPermissionLevel(): String {
        // Device Owner is tested first because a device owner is also an active admin, so checking
        // admin first would never pick the owner level.
        return when {
            isDeviceOwner() -> {
                Log.d(TAG, "Detectado: Device Owner")
                PERMISSION_LEVEL_DEVICE_OWNER
            }
            isDeviceAdmin() -> {
                Log.d(TAG, "Detectado: Device Admin") 
                PERMISSION_LEVEL_DEVICE_ADMIN
            }
            else -> {
                Log.d(TAG, "Detectado: Modo Normal")
                PERMISSION_LEVEL_NORMAL
            }
        }
    }
    
    /**
     * Verifica si la app es Device Owner
     */
    fun isDeviceOwner(): Boolean {
        return try {
            devicePolicyManager.isDeviceOwnerApp(context.packageName)
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando Device Owner: ${e.message}")
            false
        }
    }
    
    /**
     * Verifica si la app es Device Admin
     */
    fun isDeviceAdmin(): Boolean {
        return try {
            devicePolicyManager.isAdminActive(adminComponentName)
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando Device Admin: ${e.message}")
            false
        }
    }
    
    /**
     * Verifica si tiene algún nivel de permisos administrativos
     */
    fun hasAdminPermissions(): Boolean {
        return isDeviceOwner() || isDeviceAdmin()
    }
    
    // ===== CONFIGURACIÓN DE MODO KIOSKO =====
    
    /**
     * Verifica si el modo kiosko está habilitado en preferencias
     */
    fun isKioskModeEnabled(): Boolean {
        // The preference alone is not enough: if admin rights are lost, this returns false even
        // when the stored flag is still true.
        return hasAdminPermissions() && sharedPreferences.getBoolean(PREF_KIOSK_MODE_ENABLED, false)
    }
    
    /**
     * Habilita/deshabilita el modo kiosko en preferencias
     */
    fun setKioskModeEnabled(enabled: Boolean): Boolean {
        // Disabling is always allowed and stored. Enabling without admin rights writes nothing and
        // returns false.
        if (enabled && !hasAdminPermissions()) {
            Log.w(TAG, "No se puede habilitar modo kiosko sin permisos administrativos")
            return false
        }
        
        sharedPreferences.edit()
            .putBoolean(PREF_KIOSK_MODE_ENABLED, enabled)
            .apply()
        
        Log.i(TAG, "Modo kiosko ${if (enabled) "habilitado" else "deshabilitado"}")
        return true
    }
    
    // ===== ACTIVACIÓN DE MODO KIOSKO =====
    
    /**
     * Activa el modo kiosko según el nivel de permisos disponible
     */
    fun enableKioskMode(activity: Activity) {
        // Only the activation path checks the stored flag. disableKioskMode does not, so it still
        // tears down by permission level when the flag is off.
        if (!isKioskModeEnabled()) {
            Log.d(TAG, "Modo kiosko no está habilitado en configuración")
            return
        }
        
        val permissionLevel = getPermissionLevel()
        
        when (permissionLevel) {
            PERMISSION_LEVEL_DEVICE_OWNER -> enableDeviceOwnerKiosk(activity)
            PERMISSION_LEVEL_DEVICE_ADMIN -> enableDeviceAdminKiosk(activity)
            else -> Log.w(TAG, "Sin permisos para activar modo kiosko")
        }
    }
    
    /**
     * Desactiva el modo kiosko según el nivel de permisos disponible
     */
    fun disableKioskMode(activity: Activity) {
        val permissionLevel = getPermissionLevel()
        
        when (permissionLevel) {
            PERMISSION_LEVEL_DEVICE_OWNER -> disableDeviceOwnerKiosk(activity)
            PERMISSION_LEVEL_DEVICE_ADMIN -> disableDeviceAdminKiosk(activity)
            else -> Log.d(TAG, "No hay modo kiosko activo")
        }
    }
    
    // ===== IMPLEMENTACIONES POR NIVEL DE PERMISOS =====
    
    /**
     * Activa modo kiosko Device Owner (funcionalidad completa)
     */
    private fun enableDeviceOwnerKiosk(activity: Activity) {
        // The steps run in order inside one try. The first exception skips the rest, leaving the
        // device partly locked down.
        try {
            Log.d(TAG, "Activando modo kiosko Device Owner")
            
            // 1. Configurar como launcher por defecto
            val intentFilter = IntentFilter(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                addCategory(Intent.CATEGORY_DEFAULT)
            }
            
            // Registers this activity as the persistent HOME handler, so the Home action returns
            // here. This needs Device Owner, and a SecurityException would skip every later step.
            devicePolicyManager.addPersistentPreferredActivity(
                adminComponentName,
                intentFilter,
                android.content.ComponentName(context.packageName, activity::class.java.name)
            )
            
            // 2. Configurar lista blanca de apps para Lock Task
            devicePolicyManager.setLockTaskPackages(
                adminComponentName,
                arrayOf(context.packageName)
            )
            
            // 3. Activar Lock Task Mode
            activity.startLockTask()
            
            // 4. Configurar restricciones de hardware
            setDeviceOwnerRestrictions(true)
            
            // 5. Hide system UI
            hideSystemUI(activity)
            
            // 6. Mantener pantalla encendida
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            
            Log.i(TAG, "Modo kiosko Device Owner activado")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error activando modo kiosko Device Owner: ${e.message}")
        }
    }
    
    /**
     * Activa modo kiosko Device Admin (funcionalidad limitada)
     */
    private fun enableDeviceAdminKiosk(activity: Activity) {
        try {
            Log.d(TAG, "Activando modo kiosko Device Admin")
            
            // Device Admin solo puede ocultar UI y mantener pantalla activa
            hideSystemUI(activity)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            
            // Configurar listener para mantener UI oculta
            activity.window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemUI(activity)
                }
            }
            
            Log.i(TAG, "Modo kiosko Device Admin activado (limitado)")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error activando modo kiosko Device Admin: ${e.message}")
        }
    }
    
    /**
     * Desactiva modo kiosko Device Owner
     */
    private fun disableDeviceOwnerKiosk(activity: Activity) {
        try {
            Log.d(TAG, "Desactivando modo kiosko Device Owner")
            
            // 1. Desactivar Lock Task Mode
            activity.stopLockTask()
            devicePolicyManager.clearPackagePersistentPreferredActivities(
                adminComponentName,
                context.packageName
            )
            
            // 2. Remover restricciones
            setDeviceOwnerRestrictions(false)
            
            // 3. Mostrar UI del sistema
            showSystemUI(activity)
            
            // 4. Remover flag de pantalla encendida
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            
            Log.i(TAG, "Modo kiosko Device Owner desactivado")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error desactivando modo kiosko: ${e.message}")
        }
    }
    
    /**
     * Desactiva modo kiosko Device Admin
     */
    private fun disableDeviceAdminKiosk(activity: Activity) {
        try {
            Log.d(TAG, "Desactivando modo kiosko Device Admin")
            
            activity.window.decorView.setOnSystemUiVisibilityChangeListener(null)
            showSystemUI(activity)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            
            Log.i(TAG, "Modo kiosko Device Admin desactivado")
            
        } catch (e: Exception) {
            Log.e(TAG, "Error desactivando modo kiosko Admin: ${e.message}")
        }
    }
    
    // ===== RESTRICCIONES DE HARDWARE (SOLO DEVICE OWNER) =====
    
    /**
     * Configura restricciones de hardware (solo Device Owner)
     */
    private fun setDeviceOwnerRestrictions(enable: Boolean) {
        // addUserRestriction and clearUserRestriction need Device Owner, so this re-checks instead
        // of trusting the caller.
        if (!isDeviceOwner()) return
        
        try {
            // The same list is used to add and to clear, so an entry added here is also cleared on
            // disable. The mount entry uses the platform restriction constant.
            val restrictions = arrayOf(
                UserManager.DISALLOW_SAFE_BOOT,
                UserManager.DISALLOW_FACTORY_RESET,
                UserManager.DISALLOW_ADD_USER,
                UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA,
                UserManager.DISALLOW_ADJUST_VOLUME,
                UserManager.DISALLOW_UNMUTE_MICROPHONE
            )
            
            // An exception on one entry stops the loop, so later entries in the array are left
            // unchanged.
            restrictions.forEach { restriction ->
                if (enable) {
                    devicePolicyManager.addUserRestriction(adminComponentName, restriction)
                } else {
                    devicePolicyManager.clearUserRestriction(adminComponentName, restriction)
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error configurando restricciones: ${e.message}")
        }
    }
    
    // ===== CONTROL DE INTERFAZ =====
    
    private fun hideSystemUI(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            activity.window.setDecorFitsSystemWindows(false)
            // insetsController can be null when the window has no decor yet. In that case the bars
            // are left as they are.
            activity.window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // A swipe shows the bars only temporarily, and they hide again without app code.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Android 10 y anteriores (API < 30)
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
    }
    
    private fun showSystemUI(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            activity.window.setDecorFitsSystemWindows(true)
            activity.window.insetsController?.show(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
        } else {
            // Android 10 y anteriores (API < 30)
            @Suppress("DEPRECATION")
            activity.window.decorView.systemUiVisibility = 0
        }
    }
    
    // ===== MÉTODOS DE UTILIDAD =====
    
    /**
     * Verifica si la app está en modo Lock Task (kiosko activo)
     */
    fun isInLockTaskMode(activity: Activity): Boolean {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both LOCKED and PINNED count as lock task mode. Only NONE returns false.
            activityManager.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
        } else {
            @Suppress("DEPRECATION")
            activityManager.isInLockTaskMode
        }
    }
}
