package com.belnerel.express.clientes

import android.util.Log
import com.belnerel.express.Globales

// Looks up the CUIT and fills the client form on the UI thread.
private suspend fun NuevoClienteActivity.cargarDatosPersona(cuit: String) {

    // toLong() throws NumberFormatException when the CUIT is empty or not numeric, before any
    // lookup.
    Globales.obtenerPersona(cuit.toLong()) { persona ->
        if (persona != null) {

            // Views are only touched inside runOnUiThread, so the callback may arrive on any
            // thread.
            runOnUiThread {
                // The !! operators throw if datosGenerales, nombre or apellido is null. When both
                // are blank, razonSocial fills the field instead.
                if (
                    persona.datosGenerales!!.nombre!!.trim().isEmpty() &&
                    persona.datosGenerales!!.apellido!!.trim().isEmpty()
                ) {
                    Log.d("CLIENTESDATOS", persona.datosGenerales?.razonSocial ?: "")
                    editRazonSocial.setText(persona.datosGenerales?.razonSocial ?: "")
                } else {
                    editRazonSocial.setText("${persona.datosGenerales?.nombre ?: ""} ${persona.datosGenerales?.apellido ?: ""}")
                }
                editLocalidad.setText(persona.datosGenerales?.domicilioFiscal?.localidad ?: "")
                editDomicilio.setText(persona.datosGenerales?.domicilioFiscal?.direccion ?: "")
                // Spinner positions: regimen general gives 1, monotributo 2, neither 0. Regimen
                // general wins if both are present.
                if (persona.datosRegimenGeneral != null) spinnerCondicionIVA.setSelection(1) else if (persona.datosMonotributo !=null) spinnerCondicionIVA.setSelection(2) else spinnerCondicionIVA.setSelection(0)
            }

        } else {
            Log.d("CLIENTESDATOS","NULL")
        }
    }

}

private suspend fun NuevoClienteActivity.esperarDatos(scuit:String) {
    obtenerDatos(scuit)
}
