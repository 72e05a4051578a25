/*
 * Gson model for one activity entry; each JSON key maps to a nullable field, and absent keys
 * become null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListaActividades (
	@SerializedName("idActividad") val idActividad : Int?,
	@SerializedName("descActividad") val descActividad : String?,
	@SerializedName("nomenclador") val nomenclador : Int?,
	@SerializedName("orden") val orden : Int?,
	@SerializedName("periodo") val periodo : Int?
)
