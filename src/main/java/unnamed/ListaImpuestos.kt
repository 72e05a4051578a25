/*
 * Gson model pairing a tax id with its description, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListaImpuestos (
	@SerializedName("idImpuesto") val idImpuesto : Int?,
	@SerializedName("descImpuesto") val descImpuesto : String?
)
