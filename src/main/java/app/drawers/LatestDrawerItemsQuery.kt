/*
 * Runs the latest-drawer-items query and returns every resulting row as a list.
 */
package app.drawers

internal class LatestDrawerItemsQuery(private val dataSource: DrawersDataSource) {
    suspend operator fun invoke() = dataSource.database.drawerTimelineItemQueries
        .getLatestDrawerItems()
        .executeAsList()
}
