// Stand-in for the IPOS printer service's AIDL callback interface (com.iposprinter.iposprinterservice),
// written from its callers. The service itself belongs to the device and is not rebuilt.
package com.iposprinter.iposprinterservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPosPrinterCallback extends IInterface {
    void onRunResult(boolean isSuccess);

    void onReturnString(String result);

    void onRaiseException(int code, String msg);

    void onPrintResult(int code, String msg);

    /** The local side that the app subclasses: the result callbacks not overridden do nothing. */
    abstract class Stub extends Binder implements IPosPrinterCallback {
        @Override
        public void onRaiseException(int code, String msg) {
        }

        @Override
        public void onPrintResult(int code, String msg) {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
