/*
 * Fetches the last-closure query's row, or null when it yields none.
 */
package closures.data

class LastClosure(
    private val localDataSource: ClosuresLocalDataSource,
) {
    suspend operator fun invoke() = localDataSource.database.closureQueries
        .selectLastClosure()
        .executeAsOneOrNull()
}
