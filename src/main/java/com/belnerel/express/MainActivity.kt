/*
 * Launch activity that, on SAM4S devices, checks the overlay permission, then builds a hardware ID
 * from the MAC address, logs a login event and either shows the intro on first run or goes
 * straight to LoginActivity. The intro reports back through onActivityResult, and a relaunch from
 * the update receiver on SAM4S skips the intro, both in onCreate and in onNewIntent.
 * iniciarPrograma is the only place that fills mDevicePolicyManager and mAdminComponentName, so it
 * must run before any of the kiosk policy helpers that use them. Those helpers switch
 * restrictions, stay-awake, update window, home app, keyguard, lock task and immersive UI on or
 * off together.
 */
package com.belnerel.express

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.admin.DevicePolicyManager
import android.app.admin.SystemUpdatePolicy
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.UserManager
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.belnerel.express.Licencias.IdentificadorUnico
import com.belnerel.express.intro.IntroAnimada

import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Shared point-of-sale state; onCreate fetches it with the application context and stores the
     * hardware ID and admin flag on it.
     */
    private lateinit var localPOS: LocalPOS
    private lateinit var kioskModeManager: KioskModeManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var mDevicePolicyManager: DevicePolicyManager
    private lateinit var mAdminComponentName: ComponentName
    companion object {
        const val ACTION_CHANGE_ORDER = "CHANGE_ORDER"
        const val ACTION_STARTED_SYNC = "SYNC_STARTED"
        const val ACTION_FINISHED_SYNC = "SYNC_FINISHED"
        const val ACTION_RECEIVED_DELIVERY = "RECEIVED_DELIVERY"
        const val ACTION_RECEIVED_ORDER = "RECEIVED_ORDER"
        /**
         * Request code for the first-run intro; onActivityResult continues startup only when it
         * sees this value.
         */
        const val obtainFirstLoginValues = 2
        const val getPuntoDeVentaActivityRequestCode = 1
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("autoinicio", "[activity] MainActivity.onCreate savedInstanceState=${savedInstanceState != null} intent=${intent}")

        // The overlay check applies only on Android M or later and on SAM4S. If permission is
        // missing it opens the system settings page for this package with request code 1234, which
        // onActivityResult ignores, so startup goes on without waiting for the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Globales.esSAM4S()) {
            if (!android.provider.Settings.canDrawOverlays(this)) {
                Log.w("MainActivity", "⚠ Permiso SYSTEM_ALERT_WINDOW no concedido")
                try {
                    val intent = Intent(
                        android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        android.net.Uri.parse("package:$packageName")
                    )
                    startActivityForResult(intent, 1234)
                } catch (e: Exception) {
                    Log.e("MainActivity", "Error al solicitar permiso overlay: ${e.message}")
                }
            } else {
                Log.d("MainActivity", "✓ Permiso SYSTEM_ALERT_WINDOW concedido")
            }
        }

        Log.d("MainActivity", "=== MainActivity onCreate ===")
        setContentView(R.layout.activity_main)
        localPOS = LocalPOS.getLocalPOS(applicationContext)
        kioskModeManager = KioskModeManager(this)
        firebaseAnalytics = Firebase.analytics
        // The MAC is upper-cased, its colons are removed, and it is wrapped in P and A; for
        // example aa:bb:cc:dd:ee:ff gives PAABBCCDDEEFFA. The !! throws if the MAC is null, which
        // stops onCreate.
        localPOS.hardwareID = "P" + IdentificadorUnico.macAddress!!.uppercase(Locale.ROOT).replace(":", "") + "A"
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN){
            param(FirebaseAnalytics.Param.METHOD, localPOS.hardwareID)
        }

        val mainSharedPreferences = getSharedPreferences("com.belnerel.express", MODE_PRIVATE)
        val autoStartSource = intent?.getStringExtra("auto_start_source")
        // The intro is bypassed only on SAM4S when the launching intent carries the update
        // receiver as its source.
        val shouldBypassIntro = Globales.esSAM4S() && autoStartSource == "updateReceiver"
        Log.d("autoinicio", "[activity] MainActivity.autoStartSource=$autoStartSource shouldBypassIntro=$shouldBypassIntro")

        // The first matching branch wins, so an update relaunch goes straight to login even on a
        // first run. Otherwise the firstRun flag decides, and it counts as true when it was never
        // stored.
        when {
            shouldBypassIntro -> {
                Log.d("autoinicio", "[activity] MainActivity.bypassIntro SAM4S update")
                iniciarPrograma()
            }
            mainSharedPreferences.getBoolean("firstRun", true) -> {
                Log.d("autoinicio", "[activity] MainActivity.primerInicio firstRun=true")
                primerInicio()
            }
            else -> {
                Log.d("autoinicio", "[activity] MainActivity.iniciarPrograma firstRun=false")
                iniciarPrograma()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent see this launch's extras rather
        // than the original ones.
        setIntent(intent)
        val autoStartSource = intent?.getStringExtra("auto_start_source")
        Log.d("autoinicio", "[activity] MainActivity.onNewIntent intent=${intent} flags=${intent?.flags} autoStartSource=$autoStartSource")
        // Only an update relaunch on SAM4S restarts the program here; any other new intent is just
        // logged.
        if (Globales.esSAM4S() && autoStartSource == "updateReceiver") {
            Log.d("autoinicio", "[activity] MainActivity.onNewIntent bypass intro for SAM4S update")
            iniciarPrograma()
        }
    }

    private fun primerInicio() {
        this@MainActivity.runOnUiThread {
            val intent = Intent(this, IntroAnimada::class.java)
            Log.d("autoinicio", "[activity] MainActivity.primerInicio launching IntroAnimada intent=$intent")
            startActivityForResult(intent, obtainFirstLoginValues)
        }
    }

    /**
     * The first-run intro hands over to the login once it is done.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful intro continues to login; a cancelled intro, or any other request
        // code, leaves this activity showing without starting the program.
        if (requestCode == obtainFirstLoginValues && resultCode == RESULT_OK) {
            iniciarPrograma()
        }
    }

    private fun iniciarPrograma() {
        // The permission level is used only for logging; modoAdmin is what other code can read
        // from LocalPOS.
        val permissionLevel = kioskModeManager.getPermissionLevel()
        localPOS.modoAdmin = kioskModeManager.hasAdminPermissions()
        Log.d("MainActivity", "Permission Level: $permissionLevel")
        Log.d("MainActivity", "Kiosk Mode Enabled: ${kioskModeManager.isKioskModeEnabled()}")
        
        // Kiosk mode is applied before LoginActivity is started, so the login screen opens with it
        // already active.
        if (kioskModeManager.isKioskModeEnabled()) {
            kioskModeManager.enableKioskMode(this)
        }

        this@MainActivity.runOnUiThread {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
        // These two fields are assigned after the login launch is queued. Every device-policy
        // helper below dereferences them and would throw if called before this point.
        mAdminComponentName = AdminReceiver.getComponentName(this)
        mDevicePolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
    }

    /**
     * Device-owner policies apply only when isAdmin is true. Lock task and immersive mode are
     * always switched, because they also work without admin rights.
     */
    private fun setKioskPolicies(enable: Boolean, isAdmin: Boolean) {
        if (isAdmin) {
            setRestrictions(enable)
            enableStayOnWhilePluggedIn(enable)
            setUpdatePolicy(enable)
            setAsHomeApp(enable)
            setKeyGuardEnabled(enable)
        }
        setLockTask(enable, isAdmin)
        setImmersiveMode(enable)
    }

    private fun setRestrictions(disallow: Boolean) {
        setUserRestriction(UserManager.DISALLOW_SAFE_BOOT, disallow)
        setUserRestriction(UserManager.DISALLOW_FACTORY_RESET, disallow)
        setUserRestriction(UserManager.DISALLOW_ADD_USER, disallow)
        setUserRestriction(UserManager.DISALLOW_MOUNT_PHYSICAL_MEDIA, disallow)
        setUserRestriction(UserManager.DISALLOW_ADJUST_VOLUME, disallow)
    }

    /**
     * Adds the restriction when disallow is true and clears it otherwise, so passing false undoes
     * what passing true set.
     */
    private fun setUserRestriction(restriction: String, disallow: Boolean) {
        if (disallow) {
            mDevicePolicyManager.addUserRestriction(mAdminComponentName, restriction)
        } else {
            mDevicePolicyManager.clearUserRestriction(mAdminComponentName, restriction)
        }
    }

    private fun enableStayOnWhilePluggedIn(active: Boolean) {
        if (active) {
            // The setting holds the OR of the AC, USB and wireless plug flags as a decimal string
            // (1 | 2 | 4 = 7), which keeps the screen on for every plug type. Writing "0" turns
            // stay-awake off.
            mDevicePolicyManager.setGlobalSetting(
                mAdminComponentName,
                android.provider.Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                (BatteryManager.BATTERY_PLUGGED_AC or
                        BatteryManager.BATTERY_PLUGGED_USB or
                        BatteryManager.BATTERY_PLUGGED_WIRELESS).toString()
            )
        } else {
            mDevicePolicyManager.setGlobalSetting(
                mAdminComponentName,
                android.provider.Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                "0"
            )
        }
    }

    /**
     * As admin, this package is allowlisted for lock task, or the allowlist is emptied, before
     * startLockTask or stopLockTask is called.
     */
    private fun setLockTask(start: Boolean, isAdmin: Boolean) {
        if (isAdmin) {
            mDevicePolicyManager.setLockTaskPackages(
                mAdminComponentName,
                if (start) arrayOf(packageName) else arrayOf()
            )
        }
        if (start) {
            startLockTask()
        } else {
            stopLockTask()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun setUpdatePolicy(enable: Boolean) {
        if (enable) {
            // The window is given in minutes after midnight, so updates may install only between
            // 01:00 and 02:00 local time.
            mDevicePolicyManager.setSystemUpdatePolicy(
                mAdminComponentName,
                SystemUpdatePolicy.createWindowedInstallPolicy(60, 120)
            )
        } else {
            // Passing a null policy removes the update window and returns to the default update
            // behaviour.
            mDevicePolicyManager.setSystemUpdatePolicy(mAdminComponentName, null)
        }
    }

    private fun setAsHomeApp(enable: Boolean) {
        if (enable) {
            val intentFilter = IntentFilter(Intent.ACTION_MAIN)
            intentFilter.addCategory(Intent.CATEGORY_HOME)
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
            // Registers this activity as the persistent handler for MAIN/HOME/DEFAULT, so pressing
            // Home returns to it; disabling clears every persistent preference for this package.
            mDevicePolicyManager.addPersistentPreferredActivity(
                mAdminComponentName,
                intentFilter,
                android.content.ComponentName(packageName, MainActivity::class.java.name)
            )
        } else {
            mDevicePolicyManager.clearPackagePersistentPreferredActivities(
                mAdminComponentName,
                packageName
            )
        }
    }

    private fun setKeyGuardEnabled(enable: Boolean) {
        // The flag is inverted: enabling kiosk policies disables the keyguard.
        mDevicePolicyManager.setKeyguardDisabled(mAdminComponentName, !enable)
    }

    private fun setImmersiveMode(enable: Boolean) {
        if (enable) {
            // Sticky immersive mode hides the status and navigation bars, which only reappear
            // briefly after a swipe.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            // The layout flags are kept so content stays laid out full-screen while the bars
            // become visible again.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }
}
