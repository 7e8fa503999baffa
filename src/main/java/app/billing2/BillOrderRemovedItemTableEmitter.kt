/*
 * Reports the single table name billOrderRemovedItemEntity to the given callback.
 */
package app.billing2

internal object BillOrderRemovedItemTableEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("billOrderRemovedItemEntity")
    }
}
