/*
 * Shows the app settings screen by placing SettingsFragment in settings_container under a toolbar
 * with a back arrow, and can hide the status and navigation bars. The "pantalla_completa" flag is
 * read from default SharedPreferences once in onCreate and reused whenever the window regains
 * focus.
 */
package com.belnerel.express.configuracion

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityConfiguracionBinding

class ConfiguracionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityConfiguracionBinding
    /**
     * Read once in onCreate, so a change to the preference takes effect only the next time this
     * activity is created.
     */
    private var pantallaCompleta = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pantallaCompleta = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pantalla_completa", false)
        binding = ActivityConfiguracionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarConfiguracion)
        setImmersiveMode(pantallaCompleta)
        // Display the fragment as the main content.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, SettingsFragment())
            .commit()
        binding.toolbarConfiguracion.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Bars hidden by immersive mode can come back while the window is out of focus, for example
     * behind a dialog, so the flags are applied again when focus returns and full screen is on.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && pantallaCompleta) {
            setImmersiveMode(true)
        }
    }

    private fun setImmersiveMode(enable: Boolean) {
        if (enable) {
            window.decorView.systemUiVisibility= (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

}
