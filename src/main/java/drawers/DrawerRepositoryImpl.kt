/*
 * Reads the latest drawer amounts from DrawersDataSource and records drawer snapshots. Each
 * snapshot is one timeline row stamped with the current UTC instant, plus one linked item row per
 * tracked payment type.
 */
package drawers

import app.billing2.DrawerTimelineEntity
import app.billing2.DrawerTimelineItem
import kotlinx.datetime.Clock
import app.drawers.DrawersDataSource
import drawer.DrawerItem
import payment2.PaymentType.PaymentMethod

class DrawerRepositoryImpl(private val dataSource: DrawersDataSource) {

    // Only these payment types get their drawer state recorded
    private val trackedPaymentTypes = setOf(
            PaymentMethod.CASH,
            PaymentMethod.CARD,
            PaymentMethod.CARD_OFFLINE,
            PaymentMethod.CHEQUE,
    )

    /**
     * Maps each stored row to a DrawerItem and resolves its payment type id through
     * PaymentMethod.fromId; an empty source gives an empty list.
     */
    suspend fun getLatestDrawerItems(): List<DrawerItem> {
        return dataSource.getLatestDrawerItems()
                .map {
                    DrawerItem(
                            id = it.id,
                            paymentType = PaymentMethod.fromId(it.payment_type_id),
                            value = it.value_,
                    )
                }
    }

    suspend fun recordDrawerStateForTrackedPaymentTypes(drawerItemList: List<DrawerItem>) {
        val drawerTimelineEntity = DrawerTimelineEntity(
                datetime_utc = Clock.System.now(),
        )

        // The timeline row must be inserted first, because its returned id is stored in every item
        // row written below.
        val timelineId = dataSource.insertDrawerTimeline(drawerTimelineEntity)
        // A timeline row is still written when the list is empty or when no item passes this
        // filter.
        drawerItemList.filter { it.paymentType in trackedPaymentTypes }
                .forEach {
                    dataSource.insertDrawerTimelineItem(
                            DrawerTimelineItem(
                                    drawerTimelineId = timelineId,
                                    paymentTypeId = it.paymentType.id,
                                    value = it.value,
                            ),
                    )
                }
    }
}
