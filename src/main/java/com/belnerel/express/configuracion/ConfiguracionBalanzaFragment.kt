/*
 * Builds the scale barcode settings in code rather than from XML. There is one free-text start
 * code and two lists: one chooses whether the barcode carries an amount or a quantity, and the
 * other chooses its digit layout. Each value is saved under its key when the user edits it.
 */
package com.belnerel.express.configuracion

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.belnerel.express.R

class ConfiguracionBalanzaFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen= preferenceManager.createPreferenceScreen(context)

        // Created only to load the barcode drawable once, which the three items then share. It is
        // never added to the screen.
        val iconPrefence = Preference(context)
        iconPrefence.icon= ContextCompat.getDrawable(context, R.drawable.ic_barcode)

        val codigoInicial = EditTextPreference(context)
        codigoInicial.key="inicio_cod_barras"
        codigoInicial.title="Codigo inicial de balanza"
        codigoInicial.icon= iconPrefence.icon
        codigoInicial.dialogTitle="inicio cod de barras"

        val codigoContiene = ListPreference(context)
        codigoContiene.key="codigo_contiene"
        codigoContiene.title="Codigo de balanza contiene"
        codigoContiene.entries= arrayOf("Importe","Cantidad")
        // Values line up with entries by index, so choosing "Cantidad" saves the string "1" under
        // "codigo_contiene".
        codigoContiene.entryValues= arrayOf("0","1")
        codigoContiene.icon= iconPrefence.icon

        val formatoCodigoBarras = ListPreference(context)
        formatoCodigoBarras.key="codigo_formato"
        formatoCodigoBarras.title="Codigo balanza Formato"
        formatoCodigoBarras.entries=arrayOf("1(2 de inicio|5PLU|5 Imp/Peso)",
            "2(2 de inicio|4PLU|6 Imp/Peso)",
            "3(1 de inicio|5PLU|6 Imp/Peso)"
            )
        // Only the digit "1", "2" or "3" is saved. The longer label text is for display only.
        formatoCodigoBarras.entryValues=arrayOf("1","2","3")
        formatoCodigoBarras.icon= iconPrefence.icon

        screen.addPreference(codigoInicial)
        screen.addPreference(codigoContiene)
        screen.addPreference(formatoCodigoBarras)

        preferenceScreen=screen

    }

}
