/*
 * Reports the single table name drawerTimelineItemEntity to the given callback.
 */
package app.billing2

internal object DrawerTimelineItemTableEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("drawerTimelineItemEntity")
    }
}
