// Stand-in for the DantSu ESC/POS library's USB printer connection, written from its callers:
// bulk transfers to the printer's first bulk OUT endpoint.
package com.dantsu.escposprinter.connection.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

public class UsbConnection {
    private final UsbManager manager;
    private final UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbEndpoint endpoint;

    public UsbConnection(UsbManager manager, UsbDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public UsbConnection connect() throws IOException {
        if (connection != null) return this;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                UsbEndpoint e = intf.getEndpoint(j);
                if (e.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK || e.getDirection() != UsbConstants.USB_DIR_OUT) continue;
                UsbDeviceConnection c = manager.openDevice(device);
                if (c == null || !c.claimInterface(intf, true)) throw new IOException("No se pudo abrir el dispositivo USB");
                connection = c;
                endpoint = e;
                return this;
            }
        }
        throw new IOException("El dispositivo USB no es una impresora");
    }

    public void write(byte[] data) throws IOException {
        connect();
        if (connection.bulkTransfer(endpoint, data, data.length, 5000) < 0) throw new IOException("Error al enviar a la impresora USB");
    }

    public void disconnect() {
        if (connection != null) connection.close();
        connection = null;
    }
}
