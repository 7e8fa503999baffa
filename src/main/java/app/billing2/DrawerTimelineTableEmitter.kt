/*
 * Passes the single table name drawerTimelineEntity to the given callback.
 */
package app.billing2

object DrawerTimelineTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("drawerTimelineEntity")
    }
}
