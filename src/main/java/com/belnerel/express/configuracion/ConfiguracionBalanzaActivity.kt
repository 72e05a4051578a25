/*
 * Hosts ConfiguracionBalanzaFragment in settings_container as the screen's content. The top app
 * bar's navigation icon runs the same back handling as the system back button.
 */
package com.belnerel.express.configuracion

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityConfiguracionBalanzaBinding

class ConfiguracionBalanzaActivity: AppCompatActivity() {
    private lateinit var binding: ActivityConfiguracionBalanzaBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfiguracionBalanzaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Display the fragment as the main content.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, ConfiguracionBalanzaFragment())
            .commit()
        binding.topAppBar.setNavigationOnClickListener { onBackPressed() }
    }
}
