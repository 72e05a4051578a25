/*
 * Builds a paged, searchable list of receipts for a date range. Three state flows hold the start
 * date, end date and search term, and the setters replace their values. Any change rebuilds the
 * pager, which queries sales between the two dates. Each sale is turned into a Recibo, with one
 * client lookup per sale, and is then filtered in memory by the search term. The resulting stream
 * is cached in viewModelScope.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map

import com.belnerel.express.Globales
import com.belnerel.express.LocalPOS
import com.belnerel.express.data.Clientes
import com.belnerel.express.data.Ventas
import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.VentasDao
import com.belnerel.express.recibos.Recibo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class RecibosViewModel(
    private val ventaDao: VentasDao,
    private val clientesDao: ClientesDao
) : ViewModel() {

    /**
     * The dates are strings passed unchanged to the DAO query, so their format must match what
     * that query expects.
     */
    private val fechaDesdeFlow = MutableStateFlow("2023-01-01")
    private val fechaHastaFlow = MutableStateFlow("2023-12-31")
    /**
     * An empty term keeps every receipt, because each contains("") check is true.
     */
    private val lastSearchFlow = MutableStateFlow("")

    fun setFechaDesde(fecha: String) { fechaDesdeFlow.value = fecha }
    fun setFechaHasta(fecha: String) { fechaHastaFlow.value = fecha }
    fun setSearchTerm(searchTerm: String) { lastSearchFlow.value = searchTerm }

    /**
     * flatMapLatest drops the previous pager whenever any of the three inputs changes. Filtering
     * runs after paging, so a loaded page can hold fewer than 20 receipts.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val ventasFlow: Flow<PagingData<Recibo>> =
        combine(fechaDesdeFlow, fechaHastaFlow, lastSearchFlow) { fechaDesde, fechaHasta, lastSearch ->
            Triple(fechaDesde, fechaHasta, lastSearch)
        }
            .flatMapLatest { (fechaDesde, fechaHasta, lastSearch) ->
                Pager(
                    config = PagingConfig(pageSize = 20, enablePlaceholders = false),
                    pagingSourceFactory = {
                        ventaDao.traerVentasParaRecibosFlow(fechaDesde, fechaHasta)
                    }
                )
                    .flow
                    .map { pagingData ->
                        pagingData.map { venta ->
                            // Usamos async para lanzar la tarea y await para obtener el resultado
                            viewModelScope.async(Dispatchers.IO) {
                                // Awaiting right away keeps items in order, with each conversion
                                // done on the IO dispatcher before the next item is mapped.
                                ventaARecibo(venta)
                            }.await()
                        }
                    }
                    .map { pagingData ->
                        pagingData.filter { recibo ->
                            // Filtrado por término de búsqueda
                            ("pv ${recibo.idPV}").contains(lastSearch.lowercase()) ||
                                    recibo.cliente.lowercase().contains(lastSearch.lowercase()) ||
                                    recibo.numero.contains(lastSearch) ||
                                    recibo.total.toString().contains(lastSearch) ||
                                    recibo.tipo.lowercase() == lastSearch.lowercase() ||
                                    recibo.hora.contains(lastSearch.lowercase())
                        }
                    }
                    .cachedIn(viewModelScope)
            }

    private suspend fun ventaARecibo(venta: Ventas): Recibo {
        // With no client found, cliente and tipocliente become empty strings.
        val datosCliente: Clientes? = clientesDao.traerCliente(venta.idcliente)

        // Usamos las funciones de formato centralizadas
        val fechaFormateada = Globales.fromISO8601UTC(venta.fdocumento)?.let {
            Globales.toFechaTicket(it)
        } ?: ""

        // A positive idpvcaea takes the place of idpv. For example, type X, point of sale 12 and
        // number 345 give "X 0012-00000345".
        val numero = if ((venta.idpvcaea ?: 0) > 0) {
            "${venta.idtipodoc} ${venta.idpvcaea.toString().padStart(4, '0')}-${venta.idnumdoc.toString().padStart(8, '0')}"
        } else {
            "${venta.idtipodoc} ${venta.idpv.toString().padStart(4, '0')}-${venta.idnumdoc.toString().padStart(8, '0')}"
        }
        return Recibo(
            id = venta.id,
            total = if (venta.iaplicstock != -1) -venta.rtotbruto else venta.rtotbruto,
            hora = fechaFormateada,
            estado = "",
            numero = numero,
            tipo = venta.idtipodoc,
            esTitulo = false,
            idPV = determinarIdPV(venta),
            numeroInt = venta.idnumdoc,
            neto = venta.rtotneto,
            descuentos = venta.rtotdescuento ?: 0.0,
            impuestos = venta.rtotimpuestos ?: 0.0,
            cliente = datosCliente?.srazonsocial ?: "",
            tipocliente = datosCliente?.scondicioniva ?: "",
            fecha = venta.fdocumento
        )
    }

    /**
     * Picks the point-of-sale id shown for the receipt and falls back to the local POS id when the
     * chosen field is zero or null.
     */
    private fun determinarIdPV(venta: Ventas): Int {
        return when {
            // Document types starting with "N" read idncpv instead of the other fields.
            venta.idtipodoc.startsWith("N") -> venta.idncpv?.takeIf { it != 0 } ?: LocalPOS.getLocalPOS().idPV
            venta.idpvcaea == 0 || venta.idpvcaea == null -> venta.idpv.takeIf { it != 0 } ?: LocalPOS.getLocalPOS().idPV
            else -> venta.idpvcaea ?: 0
        }
    }

}
