/*
 * Holds a fiscal address as Gson maps it from JSON; every field is nullable, so any key missing
 * from the payload reads as null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DomicilioFiscal (
	@SerializedName("direccion") val direccion : String?,
	@SerializedName("localidad") val localidad : String?,
	@SerializedName("codPostal") val codPostal : Int?,
	@SerializedName("idProvincia") val idProvincia : Int?,
	@SerializedName("nombreProvincia") val nombreProvincia : String?,
	@SerializedName("datoAdicional") val datoAdicional : String?,
	@SerializedName("tipoDomicilio") val tipoDomicilio : String?
)
