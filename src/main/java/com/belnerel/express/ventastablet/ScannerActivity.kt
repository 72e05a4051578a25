/*
 * Shows a ZXing camera scanner and turns a scanned encrypted QR code into stored login
 * credentials. onResume registers this activity as the result handler and starts the camera, and
 * onPause stops it, so results arrive only in the foreground. handleResult decrypts and parses the
 * QR text, writes the user and password into the LocalPOS object, then opens LoginActivity. Any
 * other outcome resumes the preview, so scanning continues.
 */
package com.belnerel.express.ventastablet

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log

import androidx.preference.PreferenceManager

import com.google.gson.GsonBuilder
import com.google.zxing.Result
import com.belnerel.express.Licencias.DecryptAES
import com.belnerel.express.LocalPOS
import com.belnerel.express.LoginActivity
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityScannerBinding
import com.belnerel.express.intro.LoginQR

import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerActivity: Activity(), ZXingScannerView.ResultHandler {

    private lateinit var binding: ActivityScannerBinding
    /**
     * Created in onCreate, so the lifecycle methods below dereference it with !!.
     */
    private var mScannerView: ZXingScannerView? = null
    private lateinit var mp: MediaPlayer
    private var escaneoContinuo = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mScannerView = ZXingScannerView(this)
        binding.layoutCamara.addView(mScannerView)
        mp = MediaPlayer.create(this, R.raw.beep)
        escaneoContinuo = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("barcode_camera_scanning", false)


    }

    public override fun onResume() {
        super.onResume()
        mScannerView!!.setResultHandler(this)
        mScannerView!!.startCamera()
    }

    public override fun onPause() {
        super.onPause()
        mScannerView!!.stopCamera()           // Stop camera on pause
    }

    override fun onDestroy() {
        // Frees the MediaPlayer created in onCreate before the activity goes away.
        mp.release()
        super.onDestroy()
    }

    override fun handleResult(rawResult: Result?) {
        if (rawResult != null) {
            if (rawResult.getBarcodeFormat().toString() == "QR_CODE"){
                Log.d("ZXING",rawResult.text)
                // Decryption and JSON errors both become null, so a foreign or damaged QR code is
                // handled like an unreadable scan.
                val msg = try {
                    val desencriptado = DecryptAES.decrypt("QR_KEY_PLACEHOLDER", rawResult.text)
                    val gson = GsonBuilder().setPrettyPrinting().create()
                    gson.fromJson(desencriptado, LoginQR::class.java )
                } catch (e: Exception) {
                    null
                }
                if (msg == null) {
                    // The scanner pauses its preview after each result, so it has to be resumed
                    // before another code can be read.
                    mScannerView!!.resumeCameraPreview(this)
                    return
                }
                // Se actualizan las preferencias del usuario
                val pos = LocalPOS.getLocalPOS()
                pos.usuario = msg.user
                pos.password = msg.pass
                val loginActivityIntent = Intent(this, LoginActivity::class.java)
                startActivity(loginActivityIntent)
            }else{
                // Barcodes of any other format are ignored, and the camera keeps scanning.
                mScannerView!!.resumeCameraPreview(this)
            }
        }
    }
}
