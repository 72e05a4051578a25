/*
 * Checks KioskModeManager against DevicePolicyManager. As device owner, enabling kiosk mode
 * returns true, and enableKioskMode leaves the app's package as the only lock task package.
 * Without admin rights, enabling returns false and the mode reads as off.
 */
package com.belnerel.express

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KioskModeManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    @Test
    fun deviceOwnerKioskLocksTheAppIn() {
        shadowOf(dpm).setDeviceOwner(AdminReceiver.getComponentName(context))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val kiosk = KioskModeManager(activity)

        // The setting is enabled first and only then applied to the activity. Both
        // isKioskModeEnabled and the lock task list are checked afterwards.
        assertTrue(kiosk.setKioskModeEnabled(true))
        kiosk.enableKioskMode(activity)

        assertTrue(kiosk.isKioskModeEnabled())
        assertArrayEquals(arrayOf(context.packageName), dpm.getLockTaskPackages(AdminReceiver.getComponentName(context)))
    }

    @Test
    fun withoutAdminRightsKioskStaysOff() {
        // No device owner is set on the shadow here, and the manager is built from the application
        // context rather than an activity.
        val kiosk = KioskModeManager(context)

        assertFalse(kiosk.setKioskModeEnabled(true))
        assertFalse(kiosk.isKioskModeEnabled())
    }
}
