// Stand-in for the SAM4S device SDK (android.alx.PtUtil: printer, customer display, GPIO, keys), written from its callers.
// No device here: what the app prints or shows is appended to a text file a user can read
// (system property "ptutil.output", default target/sam4s-device.txt), and pressKey() sends a key
// to the ScanListener the app registered, as the register's keyboard does.
package android.alx;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class PtUtil {
    private static final String[] ALIGN = {"left", "center", "right"};
    private static ScanListener scanListener;

    public static int init() {
        return write("[init]\n");
    }

    public static void setScanListener(ScanListener listener) {
        scanListener = listener;
    }

    /** Presses and releases a register key, "01".."48", through the registered listener. */
    public static void pressKey(String key) {
        ScanListener listener = scanListener;
        if (listener == null) return;
        int code = Integer.parseInt(key.trim());
        listener.onResult(0, "[{\"code\":" + code + ",\"action\":0}]");
        if (scanListener != null) scanListener.onResult(0, "[{\"code\":" + code + ",\"action\":1}]");
    }

    public static int quePrinterState() {
        return 0;
    }

    public static int printerString(String text) {
        return write(text);
    }

    public static int printerString(String text, int size, String ttfPath) {
        return write(text);
    }

    public static int setPrinterAlignType(int type) {
        return write("[align " + (type >= 0 && type < ALIGN.length ? ALIGN[type] : String.valueOf(type)) + "]\n");
    }

    public static int setPrinterBold(boolean bold) {
        return write(bold ? "[bold on]\n" : "[bold off]\n");
    }

    public static int setPrinterLineSpace(int space) {
        return 0;
    }

    public static int setPrinterConcentration(int level) {
        return 0;
    }

    public static int printQR(String text, int size) {
        return write("[QR] " + text + "\n");
    }

    public static int printerPicture(Bitmap bitmap, int x, int y) {
        if (bitmap == null) return -1;
        return write("[picture " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
    }

    public static int setGpio(int pin, int value) {
        return write("[gpio " + pin + "=" + value + "]\n");
    }

    public static int digitalShow(int start, int end, String text) {
        if (text == null || end < start) return -1;
        return write("[display " + start + "-" + end + "] " + text + "\n");
    }

    public static int digitalClean() {
        return write("[display clean]\n");
    }

    private static synchronized int write(String text) {
        if (text == null) return -1;
        File file = new File(System.getProperty("ptutil.output", "target/sam4s-device.txt"));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file, true)) {
            out.write(text);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
