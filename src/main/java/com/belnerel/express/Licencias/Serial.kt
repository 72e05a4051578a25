/*
 * A screen for typing a serial. It is prefilled from LocalPOS.serial, and an accepted value is
 * written back there in memory for verificarActivacion to post as Serial. Accepted input must be
 * seven characters with 'E' in the fourth place, in either case. Cancel closes the screen without
 * changes.
 */
package com.belnerel.express.Licencias

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.databinding.ActivitySerialBinding

class Serial : AppCompatActivity() {


    private lateinit var binding: ActivitySerialBinding


    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        binding = ActivitySerialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        var sactual =  LocalPOS.getLocalPOS()
        binding.editTextSerial.setText(sactual.serial)

        binding.buttonIngresarSerial.setOnClickListener {
            // For example, "123e456" has seven characters and index 3 is 'e', so it is stored as
            // "123E456".
            if (binding.editTextSerial.text.toString().length == 7) {
                if (Character.toUpperCase(binding.editTextSerial.text.toString()[3]) == 'E') {

                    sactual.serial = binding.editTextSerial.text.toString().uppercase()
                    runOnUiThread {
                        Toast.makeText(
                            this,
                            "El serial se guardo con exito se activara en la primera sincronizacion",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    // The toast stays on screen after the activity finishes.
                    this.finish()
                } else {
                    runOnUiThread { Toast.makeText(this, "El serial es incorrecto", Toast.LENGTH_LONG).show() }
                }
            } else {
                runOnUiThread { Toast.makeText(this, "El largo del serial es incorrecto", Toast.LENGTH_LONG).show()  }
            }

        }

        binding.buttonCancelarSerial.setOnClickListener{
            this.finish()
        }

    }

}
