// Stand-in for the DantSu ESC/POS library's USB printer lookup, written from its callers.
package com.dantsu.escposprinter.connection.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbPrintersConnections {
    /** The attached USB device whose device name or product name is the identifier, or null. */
    public static UsbConnection selectByDeviceIdentifier(Context context, String identifier) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (device.getDeviceName().equals(identifier) || identifier.equals(device.getProductName())) {
                return new UsbConnection(manager, device);
            }
        }
        return null;
    }
}
