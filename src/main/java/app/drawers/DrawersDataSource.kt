package app.drawers

import app.billing2.AppQueries
import app.billing2.DrawerTimelineEntity
import app.billing2.DrawerTimelineItem
import app.billing2.GetLatestDrawerItems
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Pairs the generated queries with a dispatcher; both are public for the query classes.
 */
class DrawersDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher
) {
    /**
     * The items of the latest recorded drawer state.
     */
    suspend fun getLatestDrawerItems(): List<GetLatestDrawerItems> =
        withContext(dispatcher) { LatestDrawerItemsQuery(this@DrawersDataSource)() }

    /**
     * Records a drawer state and returns the id of its new row, in one transaction so that no other
     * insert comes between.
     */
    suspend fun insertDrawerTimeline(timeline: DrawerTimelineEntity): Long =
        withContext(dispatcher) {
            database.drawerTimelineQueries.transactionWithResult {
                database.drawerTimelineQueries.insert(timeline)
                database.drawerTimelineQueries.lastInsertRowId()
            }
        }

    suspend fun insertDrawerTimelineItem(item: DrawerTimelineItem) =
        withContext(dispatcher) { InsertDrawerTimelineItemQuery(this@DrawersDataSource, item)() }
}
