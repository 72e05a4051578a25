package com.belnerel.express.intro

import android.app.Activity
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.belnerel.express.databinding.ActivityIntroBinding

private const val STORAGE_REQUEST_CODE = 0

private lateinit var auth: FirebaseAuth
private lateinit var database: DatabaseReference
/**
 * Top-level and public; reading it before assignment throws UninitializedPropertyAccessException.
 */
lateinit var sharedPref: SharedPreferences
private var isConnected: Boolean = false

/**
 * Second intro screen, opened by IntroAnimada for request code 2. It shows whether the device is
 * online, and "Ingresar" returns RESULT_OK so that the intro chain hands over to the login.
 */
class IntroActivity : AppCompatActivity() {
    private lateinit var binding: ActivityIntroBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPref = getSharedPreferences("com.belnerel.express", MODE_PRIVATE)
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        isConnected = connectivityManager.activeNetworkInfo?.isConnected == true
        binding.tvConexion.text = if (isConnected) "Conectado" else "Sin conexión"
        binding.btnLogin.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
