/*
 * Shows the balance screen with the company name from the shared LocalPOS instance. The toolbar's
 * navigation icon goes back, and tapping the top-up card opens PacksActivity.
 */
package com.belnerel.express

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.databinding.ActivitySaldoBinding

class SaldoActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySaldoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySaldoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvNombreEmpresa.text = LocalPOS.getLocalPOS().razonSocial.toString()

        // Botón atrás
        binding.topAppBarSaldo.setNavigationOnClickListener {
            onBackPressed()
        }

        // Tarjeta de recarga → PacksActivity
        binding.cardRecarga.setOnClickListener {
            // This activity is not finished, so pressing back in PacksActivity returns here.
            startActivity(Intent(this, PacksActivity::class.java))
        }
    }
}
