/*
 * Menu screen in which each button starts one screen: products, families, customers, sellers, an
 * electronic-invoice test and tablet sales. The sales button is hidden as soon as it is found,
 * although its listener is still attached. No screen is finished on launch, so Back returns to
 * this menu.
 */
package com.belnerel.express

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.clientes.ClientesActivity
import com.belnerel.express.facturaelectronica.TestFacturaElectronica
import com.belnerel.express.familias.FamiliasActivity
import com.belnerel.express.productos.ProductosActivity
import com.belnerel.express.vendedores.VendedoresActivity
import com.belnerel.express.ventas.VentasActivity
import com.belnerel.express.ventastablet.VentasTabletActivity

class MenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        // Each findViewById needs the matching id in activity_menu; a missing id throws when the
        // non-null Button is assigned.
        val buttonProductos: Button = findViewById(R.id.buttonProductos)
        buttonProductos.setOnClickListener {
            val intent = Intent(this, ProductosActivity::class.java)
            startActivity(intent)
        }

        val buttonFamilias: Button = findViewById(R.id.buttonFamilias)
        buttonFamilias.setOnClickListener {
            val intent = Intent(this, FamiliasActivity::class.java)
            startActivity(intent)
        }

        val buttonVentas: Button = findViewById(R.id.buttonVentas)
        // GONE hides the sales button and takes it out of the layout, so nothing on screen can
        // trigger its click listener.
        buttonVentas.visibility = View.GONE
        buttonVentas.setOnClickListener {
            val intent = Intent(this, VentasActivity::class.java)
            startActivity(intent)
        }

        val buttonClientes: Button = findViewById(R.id.buttonClientes)
        buttonClientes.setOnClickListener {
            val intent = Intent(this, ClientesActivity::class.java)
            startActivity(intent)
        }

        val buttonVendedores: Button = findViewById(R.id.buttonVendedores)
        buttonVendedores.setOnClickListener {
            val intent = Intent(this, VendedoresActivity::class.java)
            startActivity(intent)
        }

        val buttonTestFacturaElectronica: Button = findViewById(R.id.buttonTestFacturaElectronica)
        buttonTestFacturaElectronica.setOnClickListener {
            val intent = Intent(this, TestFacturaElectronica::class.java)
            startActivity(intent)
        }

        val buttonVentasTablet: Button = findViewById(R.id.buttonVentasTablet)
        // Tablet sales opens a separate screen from the hidden sales button, and it stays visible.
        buttonVentasTablet.setOnClickListener {
            val intent = Intent(this, VentasTabletActivity::class.java)
            startActivity(intent)
        }

    }
}
