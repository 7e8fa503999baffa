/*
 * Builds, only when invoked, a warning log event that records the all-required result, the bill
 * item count and the amounts that led to it.
 */
package app.bills.usecase

import app.bill.BillItem
import logging.LogEvent

internal class AllRequiredPaymentAddedMessage(
        private val allRequired: Boolean,
        private val billItems: List<BillItem>,
        private val totalAmount: Double,
        private val totalAmountToPayIncludingRounding: Double,
        private val totalBillPayments: Double
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

    /**
     * Only the size of the item list is logged, not the items; the amounts are printed as raw
     * Double values.
     */
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent = LogEvent.MessageEvent.WarningMessageEvent(
            "All required payments added: $allRequired. (BillItems=${billItems.size}), " +
                    "totalAmount=$totalAmount, " +
                    "totalAmountToPayIncludingRounding=$totalAmountToPayIncludingRounding, " +
                    "totalBillPayments=$totalBillPayments"
    )
}
