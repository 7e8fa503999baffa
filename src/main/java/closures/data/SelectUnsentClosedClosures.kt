/*
 * Lists every row the unsent-by-status query returns for closed closures, empty when none qualify.
 */
package closures.data

import app.closure2.ClosureStatus

class SelectUnsentClosedClosures(
    private val localDataSource: ClosuresLocalDataSource
) {
    suspend operator fun invoke() = localDataSource.database.closureQueries
        .selectUnsentByStatus(ClosureStatus.CLOSED)
        .executeAsList()
}
