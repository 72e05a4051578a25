// Stand-in for androidx.room.paging.LimitOffsetPagingSource (room-paging is not served): a
// PagingSource of paging 3.3.6 that pages a Room query with LIMIT and OFFSET, as the given
// VentasDao_Impl subclasses it.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    // A change to any of the query's tables makes this source invalid, so the pager loads anew.
    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) = invalidate()
    }

    init {
        db.invalidationTracker.addWeakObserver(observer)
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            db.invalidationTracker.refreshVersionsSync()
            val count = query("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )") { if (it.moveToFirst()) it.getInt(0) else 0 }
            val key = params.key ?: 0
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            val offset = (if (params is LoadParams.Prepend) key - limit else key).coerceIn(0, maxOf(count, 0))
            val rows = query("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT $limit OFFSET $offset") { convertRows(it) }
            val end = offset + rows.size
            if (invalid) LoadResult.Invalid()
            else LoadResult.Page(
                data = rows,
                prevKey = if (offset > 0) offset else null,
                nextKey = if (end < count) end else null,
                itemsBefore = offset,
                itemsAfter = maxOf(0, count - end)
            )
        }

    // The source query with its arguments, run as the given SQL around it.
    private fun <T> query(sql: String, read: (Cursor) -> T): T {
        val statement = RoomSQLiteQuery.acquire(sql, sourceQuery.argCount)
        statement.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(statement, null)
        try {
            return read(cursor)
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
