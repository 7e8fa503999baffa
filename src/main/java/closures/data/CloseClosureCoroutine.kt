/*
 * Marks one closure as closed in a single update, writing its status, close time and protocol
 * pairing number; ClosuresLocalDataSource.closeClosure runs it on its dispatcher.
 */
package closures.data

import app.closure2.ClosureStatus
import kotlinx.datetime.Instant

class CloseClosureCoroutine(
    private val localDataSource: ClosuresLocalDataSource,
    private val closedAt: Instant,
    private val protocolPairingNumber: Long?,
    private val closureId: Long,
) {
    suspend operator fun invoke() {
        localDataSource.database.closureQueries.update(
            status = ClosureStatus.CLOSED,
            closedAtUtc = closedAt,
            protocolPairingNumber = protocolPairingNumber,
            id = closureId,
        )
    }
}
