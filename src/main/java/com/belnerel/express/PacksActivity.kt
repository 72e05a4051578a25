/*
 * Packs screen that inflates its layout through view binding and only wires the top app bar's
 * navigation icon so it acts like Back.
 */
package com.belnerel.express

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.databinding.ActivityPacksBinding

class PacksActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPacksBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated before setContentView because its root view is what gets shown.
        binding = ActivityPacksBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Handle navigation icon press
        binding.topAppBarPacks.setNavigationOnClickListener {
            onBackPressed()
        }
    }

}
