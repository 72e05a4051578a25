/*
 * Root Gson model: an error flag and a nullable Contribuyente.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Json4Kotlin_Base (
	@SerializedName("errorGetData") val errorGetData : Boolean?,
	@SerializedName("Contribuyente") val contribuyente : Contribuyente?
)
