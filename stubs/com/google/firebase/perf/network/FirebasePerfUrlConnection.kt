// Stand-in for Firebase Performance's URL connection wrapper, written from its callers:
// it measures nothing and hands back the connection it is given.
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): URLConnection = connection
}
