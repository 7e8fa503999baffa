package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** The queries of drawerTimelineItemEntity: the value of one payment type in a drawer state. */
class DrawerTimelineItemQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** The items of the latest drawer state, none before the first one is recorded. */
    fun getLatestDrawerItems(): Query<GetLatestDrawerItems> = FixedSqlQuery(
        driver, 1_720_311_502,
        """
        |SELECT id, payment_type_id, value FROM drawerTimelineItemEntity
        |WHERE drawer_timeline_id = (SELECT MAX(id) FROM drawerTimelineEntity)
        """.trimMargin(),
        arrayOf("drawerTimelineItemEntity", "drawerTimelineEntity"), "DrawerTimelineItem.sq:getLatestDrawerItems",
    ) { cursor -> GetLatestDrawerItems(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getDouble(2)!!) }

    fun insert(item: DrawerTimelineItem) {
        driver.execute(
            INSERT,
            "INSERT INTO drawerTimelineItemEntity(drawer_timeline_id, payment_type_id, value) VALUES (?, ?, ?)",
            3
        ) {
            bindLong(0, item.drawerTimelineId)
            bindLong(1, item.paymentTypeId)
            bindDouble(2, item.value)
        }
        notifyQueries(INSERT) { emit -> emit("drawerTimelineItemEntity") }
    }

    private companion object {
        const val INSERT = 1_720_311_503
    }
}
