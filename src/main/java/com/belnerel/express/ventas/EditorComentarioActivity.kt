/*
 * Edits a free-text comment passed in the "comment" extra and returns it when the user accepts,
 * along with the caller's "id" echoed back. On recreation, the current text is saved and preferred
 * over the intent value.
 */
package com.belnerel.express.ventas

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.belnerel.express.R

class EditorComentarioActivity : AppCompatActivity() {
    private lateinit var editComentario: EditText
    private lateinit var buttonAceptar: Button
    private lateinit var buttonCancelar: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_comentario)

        editComentario = findViewById(R.id.editComentario)
        buttonAceptar = findViewById(R.id.buttonAceptar)
        buttonCancelar = findViewById(R.id.buttonCancelar)

        // Usa el comentario guardado y, si no hay, el recibido en el intent
        val comment = savedInstanceState?.getString("comment") ?: intent.getStringExtra("comment")

        editComentario.setText(comment)

        val ititle = intent.getStringExtra("title")
        if (ititle != "") {
            title = ititle
        }

        // Returns the text as it stands when tapped, so empty text comes back as an empty comment,
        // not as a cancel.
        buttonAceptar.setOnClickListener() {
            val data: Intent = Intent()
            data.putExtra("comment", editComentario.text.toString())
            data.putExtra("id", intent.getStringExtra("id"))
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        buttonCancelar.setOnClickListener() {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Guarda el comentario actual
        outState.putString("comment", editComentario.text.toString())
    }


}
