/*
 * Holds the live list of promotions ordered by id, taken once from the DAO.
 */
package com.belnerel.express.database

class PromocionesRepository (private val promocionesDao: PromocionesDao) {

    val todasLasPromociones = promocionesDao.traerTodasLasPromociones()


}
