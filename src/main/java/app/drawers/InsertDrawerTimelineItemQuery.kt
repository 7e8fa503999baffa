/*
 * Inserts one drawer timeline item row through the data source's queries, on the caller's
 * dispatcher.
 */
package app.drawers

import app.billing2.DrawerTimelineItem

internal class InsertDrawerTimelineItemQuery(
    private val dataSource: DrawersDataSource,
    private val item: DrawerTimelineItem,
) {
    suspend operator fun invoke() {
        dataSource.database.drawerTimelineItemQueries.insert(item)
    }
}
