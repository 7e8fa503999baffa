package closures.data

import app.billing2.AppQueries
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Bundles the query handle with a dispatcher for the closure classes.
 */
class ClosuresLocalDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher,
) {
}
