// Stand-in for the DantSu ESC/POS library's EscPosPrinterCommands, written from its callers:
// each call writes its ESC/POS bytes to the USB printer connection.
package com.dantsu.escposprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dantsu.escposprinter.connection.usb.UsbConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class EscPosPrinterCommands {
    public static final byte[] TEXT_ALIGN_LEFT = {0x1B, 0x61, 0};
    public static final byte[] TEXT_ALIGN_CENTER = {0x1B, 0x61, 1};
    public static final byte[] TEXT_FONT_A = {0x1B, 0x4D, 0};
    public static final byte[] TEXT_SIZE_NORMAL = {0x1D, 0x21, 0};
    public static final byte[] TEXT_WEIGHT_NORMAL = {0x1B, 0x45, 0};
    public static final byte[] TEXT_WEIGHT_BOLD = {0x1B, 0x45, 1};

    private final UsbConnection connection;

    public EscPosPrinterCommands(UsbConnection connection) {
        this.connection = connection;
    }

    public EscPosPrinterCommands connect() throws IOException {
        connection.connect();
        return this;
    }

    public void disconnect() {
        connection.disconnect();
    }

    public EscPosPrinterCommands reset() throws IOException {
        return send(new byte[]{0x1B, 0x40});
    }

    public EscPosPrinterCommands printText(String text) throws IOException {
        return send(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public EscPosPrinterCommands printText(String text, byte[] align, byte[] font, byte[] size, byte[] weight) throws IOException {
        send(align);
        send(font);
        send(size);
        send(weight);
        printText(text);
        send(TEXT_WEIGHT_NORMAL);
        send(TEXT_SIZE_NORMAL);
        return send(TEXT_ALIGN_LEFT);
    }

    public EscPosPrinterCommands printImage(byte[] image) throws IOException {
        return send(image);
    }

    public EscPosPrinterCommands cutPaper() throws IOException {
        return send(new byte[]{0x1D, 0x56, 1});
    }

    public EscPosPrinterCommands openCashBox() throws IOException {
        return send(new byte[]{0x1B, 0x70, 0, 0x19, (byte) 0xFA});
    }

    /** The bitmap as a raster image command (GS v 0): dark pixels print; gradient is not used. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean gradient) {
        int width = bitmap.getWidth(), height = bitmap.getHeight(), rowBytes = (width + 7) / 8;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[]{0x1D, 0x76, 0x30, 0,
                (byte) (rowBytes % 256), (byte) (rowBytes / 256), (byte) (height % 256), (byte) (height / 256)}, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < rowBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8 && xb * 8 + bit < width; bit++) {
                    int c = bitmap.getPixel(xb * 8 + bit, y);
                    if (Color.alpha(c) > 127 && (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 128) b |= 0x80 >> bit;
                }
                bytes.write(b);
            }
        }
        bytes.write(0x0A);
        return bytes.toByteArray();
    }

    private EscPosPrinterCommands send(byte[] data) throws IOException {
        connection.write(data);
        return this;
    }
}
