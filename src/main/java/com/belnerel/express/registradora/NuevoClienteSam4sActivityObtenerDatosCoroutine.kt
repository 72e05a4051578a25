/*
 * Looks up a taxpayer by CUIT and fills the new-client form from the returned record. The CUIT
 * string is parsed to a Long and passed to Globales.obtenerPersonaConMensaje. Its callback posts
 * all view work with runOnUiThread. The callback shows the remote message on SAM4S, copies the
 * name or business name and the fiscal address, and derives the VAT condition for the radio
 * buttons. When no record comes back, only a log line is written.
 */
package com.belnerel.express.registradora

import android.util.Log
import android.widget.Toast

import com.belnerel.express.Globales
import com.belnerel.express.padron.Impuesto

suspend fun NuevoClienteSam4sActivity.obtenerDatosCoroutine(cuit: String) {
    // toLong throws NumberFormatException for an empty or non-numeric string, before any lookup
    // starts.
    val cuitLong = cuit.toLong()
    Globales.obtenerPersonaConMensaje(cuitLong) { pr, msgRemote ->
        runOnUiThread {
            // Mostrar mensaje para SAM4S
            if (Globales.esSAM4S()) {
                Toast.makeText(this, msgRemote, Toast.LENGTH_LONG).show()
            }
            if (pr != null) {
                // A missing datosGenerales, nombre or apellido counts as blank. Razón social
                // is used only when both names are blank.
                if ((pr.datosGenerales?.nombre ?: "").trim().length == 0 && (pr.datosGenerales?.apellido ?: "").trim().length == 0) {
                    Log.d("CLIENTESDATOS", pr.datosGenerales?.razonSocial ?: "")
                    editRazonSocial.setText(pr.datosGenerales?.razonSocial ?: "")
                } else {
                    editRazonSocial.setText((pr.datosGenerales?.nombre ?: "") + " " + (pr.datosGenerales?.apellido ?: ""))
                }
                editLocalidad.setText(pr.datosGenerales?.domicilioFiscal?.localidad ?: "")
                editDomicilio.setText(pr.datosGenerales?.domicilioFiscal?.direccion ?: "")
                // Both flags depend only on whether each regime section is present, not on its
                // contents.
                var bMono : Boolean = pr.datosMonotributo != null
                var bGeneral : Boolean = pr.datosRegimenGeneral != null
                var bExento : Boolean = false
                if (pr.datosRegimenGeneral != null) {
                    val listImp: List<Impuesto>? = pr.datosRegimenGeneral?.impuesto
                    if (listImp != null) {
                        for (imp in listImp) {
                            // This is an exact, case-sensitive text match. Any matching entry in
                            // the list sets the flag.
                            if (imp.descripcionImpuesto == "IVA EXENTO") {
                                bExento = true
                            }
                        }
                    }
                }
                // Seleccionar automáticamente el botón correspondiente
                if (bGeneral) {
                    setRadioButtonSelection(1) // Responsable Inscripto
                }
                if (bMono) {
                    setRadioButtonSelection(3) // Monotributista
                }
                if (bExento) {
                    setRadioButtonSelection(2) // IVA Exento
                }
                // Exento can only be set when the general section exists. So Consumidor Final is
                // chosen only when both regime sections are missing. A record with both sections
                // gets setRadioButtonSelection(1) and then (3).
                if (!bMono && !bGeneral) {
                    setRadioButtonSelection(0) // Consumidor Final por defecto
                }
            } else {
                Log.d("CLIENTESDATOS", "NULL")
            }
        }
    }
}
