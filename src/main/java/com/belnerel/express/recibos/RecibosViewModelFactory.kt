/*
 * Builds RecibosViewModel from the sales and customer DAOs passed in, for use by
 * ViewModelProvider. Any class that is not RecibosViewModel or one of its supertypes makes it
 * throw IllegalArgumentException.
 */
package com.belnerel.express.recibos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.belnerel.express.database.ClientesDao
import com.belnerel.express.database.VentasDao

import unnamed.RecibosViewModel

class RecibosViewModelFactory(
    private val ventaDao: VentasDao,
    private val clientesDao: ClientesDao
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RecibosViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RecibosViewModel(ventaDao, clientesDao) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
