/*
 * Receives the printer service's binder callbacks and only writes each boolean result or returned
 * string to the Android log under one tag.
 */
package com.belnerel.express.registradora

import android.util.Log
import com.iposprinter.iposprinterservice.IPosPrinterCallback

private class InformesSam4sPrinterCallback : IPosPrinterCallback.Stub() {
    override fun onRunResult(isSuccess: Boolean) {
        Log.i("InformesSam4sAct", "result:$isSuccess\n")
    }

    override fun onReturnString(value: String) {
        Log.i("InformesSam4sAct", "result:$value\n")
    }
}
