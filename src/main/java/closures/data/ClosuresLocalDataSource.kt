/*
 * Gives suspend access to the closures table. Each call moves onto the injected dispatcher and
 * then runs a small command object whose invoke makes one query, so the database work runs off the
 * caller's context. Closed closures are also exposed as paged data: the pager builds a fresh
 * offset-based paging source on each invalidation, and that source watches the closed-count query
 * to invalidate itself.
 */
package closures.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.billing2.AppQueries
import app.billing2.ClosureEntity
import app.cash.sqldelight.Query
import app.closure2.ClosureStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

class ClosuresLocalDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher,
) {
    suspend fun closeClosure(closedAtUtc: Instant, protocolPairingNumber: Long?, closureId: Long) =
        withContext(dispatcher) {
            CloseClosureCoroutine(this@ClosuresLocalDataSource, closedAtUtc, protocolPairingNumber, closureId)()
        }

    suspend fun selectById(closureId: Long): ClosureEntity? =
        withContext(dispatcher) { SelectById(this@ClosuresLocalDataSource, closureId)() }

    suspend fun selectUnsentClosedClosures(): List<ClosureEntity> =
        withContext(dispatcher) { SelectUnsentClosedClosures(this@ClosuresLocalDataSource)() }

    suspend fun lastClosedClosure(): ClosureEntity? =
        withContext(dispatcher) { LastClosedClosure(this@ClosuresLocalDataSource)() }

    suspend fun lastClosure(): ClosureEntity? =
        withContext(dispatcher) { LastClosure(this@ClosuresLocalDataSource)() }

    /**
     * Inserts an open closure with this number and returns its id. The new closure has the highest
     * number, so it is the last closure.
     */
    suspend fun insertOpenClosure(closureNumber: Long): Long =
        withContext(dispatcher) {
            InsertOpenClosure(database, closureNumber)()
            // InsertOpenClosure returns nothing, so the new id is read back through the
            // last-closure query inside the same dispatcher block.
            database.closureQueries.selectLastClosure().executeAsOne().id
        }

    /**
     * The closed closures, newest first, a page at a time.
     */
    fun getPagedClosuresFlow(): Flow<PagingData<ClosureEntity>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) { ClosedClosuresPagingSource(this) }.flow

    private companion object {
        const val PAGE_SIZE = 20
    }
}

/**
 * Pages the closed closures by offset. Any change to the closures table invalidates the source, so
 * the list loads again.
 */
private class ClosedClosuresPagingSource(
    private val source: ClosuresLocalDataSource,
) : PagingSource<Int, ClosureEntity>() {
    private val queries = source.database.closureQueries
    private val count = queries.CountClosuresQuery(ClosureStatus.CLOSED)
    private val listener = Query.Listener { invalidate() }

    init {
        // Each invalidation yields a new source with its own listener; removing this one on
        // invalidation stops old sources from reacting to later changes.
        count.addListener(listener)
        registerInvalidatedCallback { count.removeListener(listener) }
    }

    override fun getRefreshKey(state: PagingState<Int, ClosureEntity>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ClosureEntity> =
        withContext(source.dispatcher) {
            // Keys are row offsets. A prepend with key 10 and load size 20 reads offset 0 with
            // limit 10, so it stops where the loaded rows begin; a refresh without a key starts at
            // 0.
            val offset = if (params is LoadParams.Prepend) maxOf(0, params.key - params.loadSize) else params.key ?: 0
            val limit = if (params is LoadParams.Prepend) params.key - offset else params.loadSize
            // The page query reads the ids (column 0); each row is then read whole by its id.
            val ids = queries.SelectClosuresDescQuery(
                ClosureStatus.CLOSED,
                limit.toLong(),
                offset.toLong(),
            ) { cursor -> cursor.getLong(0)!! }.executeAsList()
            val closures = ids.map { queries.selectById(it).executeAsOne() }
            // The total decides the end: offset 40 with 15 rows and total 55 gives no next key.
            val total = count.executeAsOne()
            LoadResult.Page(
                data = closures,
                prevKey = if (offset == 0) null else offset,
                nextKey = if (offset + closures.size >= total) null else offset + closures.size,
            )
        }
}
