/*
 * Runs a timed card-payment flow: the caller passes the amount in the "value" extra and gets it
 * back as an OK result. onCreate reads the amount, wires the keypad and starts paso1. Each pasoN
 * method sets paso and shows one of four panels. paso1 and paso3 advance on a CountDownTimer;
 * paso2 and paso5 wait for the accept button or Enter; paso4 waits for buttonAceptar1. The shared
 * paso field decides what accept does, and textViewImporte holds the keypad entry for both the
 * installments prompt and the DNI prompt.
 */
package com.belnerel.express.ventastablet

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.LocalPOS
import com.belnerel.express.R
import com.belnerel.express.databinding.ActivityPagoTarjetaBinding

class PagoTarjetaActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPagoTarjetaBinding
    private val localPOS = LocalPOS.getLocalPOS()
    /**
     * Amount read from the "value" extra, or 0.0 if it is absent. It is shown in paso1 and
     * returned unchanged by finalizar.
     */
    var num = 0.0
    /**
     * Current step, from 1 to 5. Only steps 2 and 5 make the accept button or the Enter key do
     * anything.
     */
    var paso = 1

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPagoTarjetaBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        if (localPOS.modoAdmin || localPOS.pantallaCompleta) { hideSystemUI() }
        num = intent.getDoubleExtra("value", 0.0)
        inicializarBotones()
        paso1()
    }

    /**
     * The immersive flags are set again each time the window regains focus, so the system bars
     * stay hidden after focus returns.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && (localPOS.modoAdmin || localPOS.pantallaCompleta)) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    fun inicializarBotones() {
        binding.button0.setOnClickListener { clickPopupNumerico("0")}
        binding.button1.setOnClickListener { clickPopupNumerico("1")}
        binding.button2.setOnClickListener { clickPopupNumerico("2")}
        binding.button3.setOnClickListener { clickPopupNumerico("3")}
        binding.button4.setOnClickListener { clickPopupNumerico("4")}
        binding.button5.setOnClickListener { clickPopupNumerico("5")}
        binding.button6.setOnClickListener { clickPopupNumerico("6")}
        binding.button7.setOnClickListener { clickPopupNumerico("7")}
        binding.button8.setOnClickListener { clickPopupNumerico("8")}
        binding.button9.setOnClickListener { clickPopupNumerico("9")}
        binding.buttonBorrar.setOnClickListener { clickPopupNumerico("x")}
        // Both checks run in order. paso3 sets paso to 3 at once, because runOnUiThread runs
        // immediately when called from this UI-thread listener, so a single press never also
        // reaches finalizar.
        binding.buttonAceptar.setOnClickListener {
            if(paso == 2) {
                paso3()
            }
            if(paso == 5) {
                finalizar()
            }
        }
        binding.buttonAceptar1.setOnClickListener { paso5() }
        // Clears only the signature pad and leaves the step unchanged.
        binding.buttonBorrar1.setOnClickListener { binding.signaturePad.clear() }
    }


    /**
     * Edits the keypad entry in textViewImporte. Leading zeros are trimmed first, "x" drops the
     * last character, and any other string is appended. For example, "0" then "5" gives "5", "12"
     * then "x" gives "1", and "x" on an empty entry leaves it empty.
     */
    private fun clickPopupNumerico (num:String){
        var text = binding.textViewImporte.text.toString().trimStart('0')

        text = if (num == "x") {
            if (text.isNotEmpty()) text.substring(0, text.length - 1) else text
        } else text + num

        binding.textViewImporte.text = text

        // After each keystroke, focus moves to the accept button.
        binding.buttonAceptar.requestFocus()
    }

    fun paso1(){
        runOnUiThread {
            paso = 1
            binding.paso1.visibility = View.VISIBLE
            binding.textViewTotal.text = getString(R.string.sales_title_total_num, num)
            binding.paso2.visibility = View.GONE
            binding.paso3.visibility = View.GONE
            binding.paso4.visibility = View.GONE
            // Shows the total for five seconds, then moves to paso2. The timer is created on the
            // UI thread, so onFinish runs there too; the ticks do nothing.
            object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    paso2()


                }

            }.start()
        }
    }
    fun paso2(){
        paso = 2
        binding.paso1.visibility = View.GONE
        binding.paso2.visibility = View.VISIBLE
        binding.paso3.visibility = View.GONE
        binding.paso4.visibility = View.GONE
        // The installments entry starts at "1", so pressing 2 without deleting first gives "12".
        binding.textViewImporte.text = "1"
        binding.textViewHint2.text =  "Ingresa la cantidad de cuotas"
    }
    fun paso3(){
        runOnUiThread {
            paso = 3
            binding.paso1.visibility = View.GONE
            binding.paso2.visibility = View.GONE
            binding.paso3.visibility = View.VISIBLE
            binding.paso4.visibility = View.GONE
            // After three seconds, paso4 is shown with no user input.
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    paso4()
                }

            }.start()
        }

    }
    fun paso4(){
        paso = 4
        binding.paso1.visibility = View.GONE
        binding.paso2.visibility = View.GONE
        binding.paso3.visibility = View.GONE
        binding.paso4.visibility = View.VISIBLE

    }
    /**
     * Reuses the paso2 panel with an empty entry for the DNI prompt. From here the accept button
     * finishes, because paso is 5.
     */
    fun paso5(){
        paso = 5
        binding.paso1.visibility = View.GONE
        binding.paso2.visibility = View.VISIBLE
        binding.textViewImporte.text = ""
        binding.textViewHint2.text =  "Ingresa el DNI"
        binding.paso3.visibility = View.GONE
        binding.paso4.visibility = View.GONE
    }

    /**
     * Returns the original amount under "value" and a "discount" of 0.0 with RESULT_OK, then
     * closes the activity.
     */
    fun finalizar(){
        val intent = Intent()
        intent.putExtra("value", num)
        intent.putExtra("discount", 0.0)
        setResult(RESULT_OK, intent)
        finish()
    }
    /**
     * Hardware keys mirror the on-screen keypad in every step. Digits and DEL edit the entry, and
     * Enter acts like buttonAceptar; any other key falls through to the default handling.
     */
    override fun onKeyUp (keyCode: Int, event: KeyEvent) : Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_0 -> {
                clickPopupNumerico("0")
                true
            }

            KeyEvent.KEYCODE_1 -> {
                clickPopupNumerico("1")
                true
            }

            KeyEvent.KEYCODE_2 -> {
                clickPopupNumerico("2")
                true
            }

            KeyEvent.KEYCODE_3 -> {
                clickPopupNumerico("3")
                true
            }

            KeyEvent.KEYCODE_4 -> {
                clickPopupNumerico("4")
                true
            }

            KeyEvent.KEYCODE_5 -> {
                clickPopupNumerico("5")
                true
            }

            KeyEvent.KEYCODE_6 -> {
                clickPopupNumerico("6")
                true
            }

            KeyEvent.KEYCODE_7 -> {
                clickPopupNumerico("7")
                true
            }

            KeyEvent.KEYCODE_8 -> {
                clickPopupNumerico("8")
                true
            }

            KeyEvent.KEYCODE_9 -> {
                clickPopupNumerico("9")
                true
            }

            KeyEvent.KEYCODE_DEL -> {
                clickPopupNumerico("x")
                true
            }

            KeyEvent.KEYCODE_ENTER -> {
                if (paso == 2) paso3()
                if (paso == 5)finalizar()
                true
            }

            else -> super.onKeyUp(keyCode, event)

        }
    }


}
