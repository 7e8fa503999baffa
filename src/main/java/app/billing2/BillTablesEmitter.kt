/*
 * Reports ten bill-related table names to the given callback, one call each, in a fixed
 * alphabetical order.
 */
package app.billing2

internal object BillTablesEmitter : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("billEntity")
        emit("billItemEntity")
        emit("billItemNoteEntity")
        emit("billOrderEntity")
        emit("billOrderRemovedItemEntity")
        emit("billPaymentCardInfoEntity")
        emit("billPaymentEntity")
        emit("billPaymentQrInfoEntity")
        emit("lockedBillEntity")
        emit("parkedDocumentEntity")
    }
}
