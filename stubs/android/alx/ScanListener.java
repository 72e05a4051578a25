// Stand-in for the SAM4S device SDK's key scanner listener (android.alx.ScanListener), written from its callers.
package android.alx;

/** Receives the register's key events: result is a JSON array of {"code":1..48,"action":0 down|1 up}. */
public interface ScanListener {
    void onResult(int res, String result);
}
