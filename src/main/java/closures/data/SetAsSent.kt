/*
 * Stamps one closure as sent to the portal, using the system UTC clock's instant at call time,
 * converted to a kotlinx Instant.
 */
package closures.data

import java.time.Clock
import kotlinx.datetime.toKotlinInstant

class SetAsSent(
    private val localDataSource: ClosuresLocalDataSource,
    private val id: Long,
) {
    suspend operator fun invoke() {
        localDataSource.database.closureQueries
            .updateSentToPortalAt(
                sentToPortalAtUtc = Clock.systemUTC().instant().toKotlinInstant(),
                id = id,
            )
    }
}
