/*
 * Returns the closed closure from the by-status query, or null when none matches.
 */
package closures.data

import app.closure2.ClosureStatus

class LastClosedClosure(
    private val localDataSource: ClosuresLocalDataSource
) {
    suspend operator fun invoke() = localDataSource.database.closureQueries
        .selectByStatus(ClosureStatus.CLOSED)
        .executeAsOneOrNull()
}
