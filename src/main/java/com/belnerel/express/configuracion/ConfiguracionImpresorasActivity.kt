/*
 * Hosts ConfiguracionImpresorasFragment in settings_container, replacing any fragment already
 * there, so the printer settings fill the screen. The top app bar's navigation icon runs the
 * normal back handling.
 */
package com.belnerel.express.configuracion

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityConfiguracionImpresorasBinding

class ConfiguracionImpresorasActivity : AppCompatActivity(){
    private lateinit var binding: ActivityConfiguracionImpresorasBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityConfiguracionImpresorasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Display the fragment as the main content.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, ConfiguracionImpresorasFragment())
            .commit()
        binding.topAppBar.setNavigationOnClickListener { onBackPressed() }
    }
}
