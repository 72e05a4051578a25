package com.belnerel.express.registradora

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.belnerel.express.ventas.RengVentas
import com.belnerel.express.ventas.SumaIVA
import com.belnerel.express.ventas.Totales

 class RegistradoraActivity : AppCompatActivity() {
 // Carga los datos completos de la última venta para reimprimir su factura
          suspend fun cargarDatosCompletosParaFacturaReimprimir() {
              try {
                  Log.d("RegistradoraActivity", "Cargando datos completos para facturación - reimpresión")

                  // Usar la última venta
                  val ultimaVenta = ultimaVentaParaReimprimir
                      ?: throw Exception("Venta no disponible para reimpresión")

                  // Construir Renglones desde Ventasitems respetando la forma en que se guardaron
                  // Limpiamos la lista de renglones para esta operación
                  renglonesParaFacturaReimprimir.clear()

                  // Iterar sobre los items guardados y añadir a la lista de renglones para impresión
                  ultimosItemsParaReimprimir.forEachIndexed { index, ventasItem ->
                      val renglon = RengVentas(
                          "renglon_$index",
                          ventasItem.id ?: "item_$index",
                          "1",
                          ventasItem.sconcepto ?: "Producto",
                          "", // Código vacío
                          ventasItem.rcantidad,
                          ventasItem.rpreciou,

                          0.0, // Por defecto

                          // IVA del item; si falta, el del producto o 21%
                          ventasItem.rporciva ?: run {
                              // A failed product lookup yields null, so it falls back to 21%
                              // instead of aborting the reprint.
                              val prod = try {
                                  // A missing idproducto is looked up as an empty id.
                                  productosDao.traerProducto(ventasItem.idproducto ?: "")
                              } catch (_: Exception) { null }
                              prod?.rporciva ?: 21.0
                          },
                          ventasItem.rporcdgr?.toDouble() ?: 0.0,
                          ventasItem.rvalorimpinterno?.toDouble() ?: 0.0,
                          "N", // Por defecto "N"
                          999.0, // Por defecto
                          0.0, // Por defecto
                          false, // Por defecto
                          1.0, // Por defecto
                          0.0, // Por defecto
                          0.0, // Por defecto
                          ventasItem.rpreciou, // Desde ventasItem
                          ventasItem.idnumlinea, // Desde ventasItem
                          false // Por defecto
                      )
                      // Copiar rneto y rtotal directamente desde ventasItem
                      renglon.rneto = ventasItem.rneto
                      // Set after construction so the row carries the amounts as saved.
                      renglon.rtotal = ventasItem.rtotal

                      renglonesParaFacturaReimprimir.add(renglon)
                  }

                  val totales = Totales(renglonesParaFacturaReimprimir, application).apply {
                      // The stored gross total replaces the final total, so the reprint shows what
                      // was charged.
                      totalFinal = ultimaVenta.rtotbruto
                  }
                  totalesParaFacturaReimprimir = totales

                  // Usar rporciva y rvaloriva directamente de VentasItem para el desglose
                  sumaIVAParaFacturaReimprimir = SumaIVA()
                  // Unlike the rows, a missing rate here falls back to 21% without consulting the
                  // product.
                  ultimosItemsParaReimprimir.forEach { item ->
                      // Leer IVA real del item
                      val porcIva = item.rporciva ?: 21.0 // Por defecto 21% si no se guardó
                      // IVA backed out of a total that includes it, e.g. rtotal 121 at 21%: 121 -
                      // 121 / 1.21 = 21.
                      val valorIva = item.rvaloriva?.toDouble() ?: (item.rtotal - (item.rtotal / (1 + porcIva / 100))) // IVA calculado desde el total si no se guardó

                      // Items with rneto zero or negative stay out of the IVA breakdown, though
                      // they are still printed as rows.
                      if (item.rneto > 0) { // Solo procesar items con base > 0
                          sumaIVAParaFacturaReimprimir?.sumar(porcIva, valorIva, item.rneto)
                      }
                  }

                  // Para reimpresión, no pasar las tarjetas de pago
                  // Solo necesitamos datos básicos de la venta, no pagos detallados
                  tarjetasParaFacturaReimprimir.clear()

                  Log.d("RegistradoraActivity", "Datos completos cargados para reimpresión - Renglones: ${renglonesParaFacturaReimprimir.size}")

              } catch (e: Exception) {
                  Log.e("RegistradoraActivity", "Error cargando datos completos para reimpresión: ${e.message}")
                  // Shared reprint fields may already be cleared or partly filled when this
                  // propagates.
                  throw e // Re-lanzar para que lo maneje el llamador
              }
          }
 }
