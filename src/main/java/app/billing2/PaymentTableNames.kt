/*
 * Calls emit once for each of four payment-related table names, always in the same order.
 */
package app.billing2

object PaymentTableNames: (Function1<String, Unit>) -> Unit {
    override fun invoke(emit: Function1<String, Unit>) {
        emit("billPaymentEntity")
        emit("drawerTimelineItemEntity")
        emit("paymentTypeEntity")
        emit("subPaymentTypeEntity")
    }
}
