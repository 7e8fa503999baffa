/*
 * Inserts a drawer timeline row into the given database without returning its new id.
 */
package app.drawers

import app.billing2.AppQueries
import app.billing2.DrawerTimelineEntity

internal class InsertDrawerTimelineQuery(private val timeline: DrawerTimelineEntity) {
    operator fun invoke(database: AppQueries) {
        database.drawerTimelineQueries.insert(timeline)
    }
}
