/*
 * Emits true for a bill that has a discount, and false when the discount or the bill itself is
 * null.
 */
package checkout.presentation

import app.bill.Bill
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentPresenceCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as Bill?)?.discount != null)
    }
}
