package closure.data.repository

import androidx.paging.PagingData
import app.closure3.Closure
import kotlinx.coroutines.flow.Flow

/**
 * The number that a new closure gets, as stored in its row.
 */
typealias ClosureNumber = Long

/**
 * The closures (daily closure periods) kept on the device.
 */
interface ClosureRepository {
    suspend fun closeClosure(closureId: Closure.ClosureId, protocolNumber: Long?)

    suspend fun getById(closureId: Closure.ClosureId): Closure?

    fun getPagedClosuresFlow(): Flow<PagingData<Closure>>

    suspend fun getUnsentClosures(): List<Closure>

    suspend fun lastClosedClosureOrNull(): Closure?

    suspend fun lastClosureOrNull(): Closure?

    suspend fun openClosure(closureNumber: ClosureNumber): Closure.ClosureId

    suspend fun setForceOldVatRatesNorroRel()
}
