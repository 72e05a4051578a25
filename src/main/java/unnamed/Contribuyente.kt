package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "Contribuyente" section of Json4Kotlin_Base: the fiscal address and the activity and tax
 * lists that stand beside it; Gson leaves absent keys as null.
 */
data class Contribuyente (
	@SerializedName("domicilioFiscal") val domicilioFiscal : DomicilioFiscal?,
	@SerializedName("listaActividades") val listaActividades : List<ListaActividades>?,
	@SerializedName("listaImpuestos") val listaImpuestos : List<ListaImpuestos>?
)
