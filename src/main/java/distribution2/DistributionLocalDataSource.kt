package distribution2

import app.billing2.AppQueries
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Pairs the generated queries with a dispatcher for the distribution documents, like the other
 * local data sources; both are public for the repository and the document syncer.
 */
class DistributionLocalDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher,
)
