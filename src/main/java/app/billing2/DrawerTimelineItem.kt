/*
 * Holds a value for one pair of drawer timeline and payment type. Its hand-built toString renders
 * the text as DrawerTimelineItemEntity(...).
 */
package app.billing2

data class DrawerTimelineItem(
    val drawerTimelineId: Long,
    val paymentTypeId: Long,
    val value: Double
) {
    override fun toString() = buildString {
        append("DrawerTimelineItemEntity(id=")
        append(0)
        append(", drawer_timeline_id=" ).append(drawerTimelineId)
        append(", payment_type_id=" ).append(paymentTypeId)
        append(", value_=").append(value)
        append(")")
    }

}
