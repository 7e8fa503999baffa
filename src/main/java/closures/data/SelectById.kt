/*
 * Looks up one closure by its id, giving null when no row matches.
 */
package closures.data

class SelectById(
    private val localDataSource: ClosuresLocalDataSource,
    private val id: Long,
) {
    suspend operator fun invoke() = localDataSource.database.closureQueries
        .selectById(id)
        .executeAsOneOrNull()
}
