// Stand-in for the IPOS printer service's AIDL interface (com.iposprinter.iposprinterservice),
// written from its callers. The service itself belongs to the device and is not rebuilt: asInterface
// hands back the interface that a bound binder carries, or null when there is none.
package com.iposprinter.iposprinterservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IPosPrinterService extends IInterface {
    String DESCRIPTOR = "com.iposprinter.iposprinterservice.IPosPrinterService";

    int getPrinterStatus();

    void printerInit(IPosPrinterCallback callback);

    void setPrinterPrintAlignment(int alignment, IPosPrinterCallback callback);

    void printSpecifiedTypeText(String text, String typeface, int fontSize, IPosPrinterCallback callback);

    void printQRCode(String data, int moduleSize, int errorCorrectionLevel, IPosPrinterCallback callback);

    void printerPerformPrint(int feedLines, IPosPrinterCallback callback);

    abstract class Stub extends Binder implements IPosPrinterService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosPrinterService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosPrinterService ? (IPosPrinterService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
