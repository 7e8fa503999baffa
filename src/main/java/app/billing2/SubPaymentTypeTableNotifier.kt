/*
 * Supplies a notifier emitting only subPaymentTypeEntity, so listeners on that table re-run.
 */
package app.billing2

object SubPaymentTypeTableNotifier {
    val instance: (emit: (String) -> Unit) -> Unit = { emit ->
        emit("subPaymentTypeEntity")
    }
}
