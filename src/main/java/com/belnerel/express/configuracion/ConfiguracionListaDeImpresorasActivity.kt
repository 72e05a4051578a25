/*
 * Shows the printers held by the shared local POS object in a RecyclerView and opens
 * ConfiguracionNuevaImpresoraActivity to add or edit one. The floating button starts it with
 * isNewPrinter true, and tapping a row starts it with the printer's id and isNewPrinter false. An
 * OK result for either request, and every resume, reload the printers through cargarImpresoras and
 * hand the new list to the adapter. When admin mode or full-screen mode is on, the window uses
 * immersive full screen.
 */
package com.belnerel.express.configuracion

import android.content.Intent
import android.os.Bundle
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS.Companion.getLocalPOS
import com.belnerel.express.R

class ConfiguracionListaDeImpresorasActivity: AppCompatActivity() {
    private val localPOS = getLocalPOS()

    /**
     * Assigned in onCreate, which runs before onResume and onActivityResult call setList on it.
     */
    private lateinit var adapter : ImpresorasListAdapter

    /**
     * Request codes that tell the two launches of the editor apart; onActivityResult reloads only
     * for these two.
     */
    companion object{
        const val AGREGAR_IMPRESORA = 1
        const val EDITAR_IMPRESORA = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Globales.setearTema(this)

        setContentView(R.layout.activity_configuracion_lista_de_impresoras)

        hideSystemUI()

        findViewById<MaterialToolbar>(R.id.topAppBar).setNavigationOnClickListener {
            onBackPressed()
        }

        findViewById<FloatingActionButton>(R.id.agregarImpresora).setOnClickListener {
            val intent = Intent( this, ConfiguracionNuevaImpresoraActivity::class.java )
            intent.putExtra("isNewPrinter", true)
            startActivityForResult( intent,  AGREGAR_IMPRESORA )
        }

        // The click callback gets the tapped printer and passes only its id, so the editor works
        // from the id.
        adapter = ImpresorasListAdapter( this ) { impresora ->
            val intent = Intent( this, ConfiguracionNuevaImpresoraActivity::class.java ).apply {
                putExtra("id", impresora.id)
                putExtra("isNewPrinter", false)
            }
            startActivityForResult( intent,  EDITAR_IMPRESORA )
        }

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager( this )

        adapter.setList( getLocalPOS().impresoras )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A canceled result or any other request code leaves the list unchanged.
        if( resultCode == RESULT_OK && ( requestCode == AGREGAR_IMPRESORA || requestCode == EDITAR_IMPRESORA ) ) {
            getLocalPOS().cargarImpresoras( this )
            adapter.setList( getLocalPOS().impresoras )
        }
    }

    private fun hideSystemUI() {
        // The flags are set only when modoAdmin or pantallaCompleta is true; otherwise the normal
        // system bars stay.
        if( getLocalPOS().modoAdmin || getLocalPOS().pantallaCompleta ) {
            window.decorView.systemUiVisibility = (
                    SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_FULLSCREEN
                    or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
            // Drop the system window insets so the content fills the whole screen
            window.decorView.setOnApplyWindowInsetsListener { _, insets ->
                insets.replaceSystemWindowInsets(0, 0, 0, 0)
            }
        }
    }

    /**
     * Reapplying the flags each time the window regains focus hides the bars again after another
     * window or dialog has had focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if( hasFocus ) {
            if( getLocalPOS().modoAdmin || getLocalPOS().pantallaCompleta ) {
                hideSystemUI()
            }
        }
    }

    /**
     * Reloading here also refreshes the list when no result arrives, so an OK result from the
     * editor reloads the printers twice, once in onActivityResult and once here.
     */
    override fun onResume() {
        super.onResume()
        getLocalPOS().cargarImpresoras( this )
        adapter.setList( getLocalPOS().impresoras )
    }
}
