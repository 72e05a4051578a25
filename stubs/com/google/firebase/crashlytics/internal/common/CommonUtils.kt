// Stand-in for Crashlytics' CommonUtils (com.google.firebase.crashlytics.internal.common), written from its callers:
// the root check looks at the build's signing tags and for an su binary.
package com.google.firebase.crashlytics.internal.common

import android.os.Build
import java.io.File

object CommonUtils {
    @JvmStatic
    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su").any { File(it).exists() }
}
