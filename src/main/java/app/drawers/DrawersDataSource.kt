package app.drawers

import app.billing2.AppQueries
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Pairs the generated queries with a dispatcher; both are public for the query classes.
 */
internal class DrawersDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher
)
