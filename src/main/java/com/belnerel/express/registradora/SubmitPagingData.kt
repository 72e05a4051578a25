/*
 * Passes a receipts PagingData to the activity's adapter, from a coroutine because submitData
 * suspends.
 */
package com.belnerel.express.registradora

import androidx.paging.PagingData

import com.belnerel.express.recibos.Recibo

internal suspend fun submitPagingData(activity: RecibosSam4sActivity, data: PagingData<Recibo>) {
    activity.adapter.submitData(data)
}
