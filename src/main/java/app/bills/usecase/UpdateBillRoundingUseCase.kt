/*
 * Recomputes a bill's rounding for the payment method about to be used and stores it. It reads the
 * bill's payments and the bill itself, taking the first value of each. The paid total is
 * subtracted from the discounted bill total, and the remainder is rounded for the method's
 * converted payment type. The rounding delta is then written through a coroutine over the
 * repository's data source.
 */
package app.bills.usecase

import app.bill.Bill
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import bills.data.SetBillRoundingCoroutine
import checkout.presentation.PaymentUseCase
import app.rounding2.Rounder
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import payment2.PaymentType
import payment2.toRmPaymentType

class UpdateBillRoundingUseCase(
    private val bills: BillRepositoryImpl,
    private val billItems: BillPaymentRepositoryImpl,
    private val roundingService: PaymentUseCase,
    private val roundingCalculatorFactory: Rounder,
) {
    private val roundingLog by lazy { LogEventHandler("UpdateBillRoundingUseCase") }

    suspend fun updateBillRounding(billId: Bill.BillId, paymentType: PaymentType.PaymentMethod) {
        // A missing payment list is treated as no payments, so the whole discounted total is still
        // to pay.
        val payments = billItems.getBillPayments(billId = billId).first().orEmpty()
        // An unknown bill is logged and the method returns without writing any rounding.
        val bill = bills.observeBill(billId.value).first() ?: run {
            roundingLog {
                LogEvent.MessageEvent.WarningMessageEvent("Bill [$billId] not found")
            }
            return
        }
        val alreadyPaid = roundingService.calculateTotal(payments)
        // Remaining amount after payments already made on the bill
        val toPayAmount = bill.totalSumIncDisc - alreadyPaid
        val calculatedRounding = paymentType.toRmPaymentType()
            .let { rmPaymentType -> roundingCalculatorFactory.round(toPayAmount, rmPaymentType) }

        roundingLog {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Updating rounding for bill [${bill.id.value}] " +
                    "with payment type [$paymentType]: " +
                    "toPay=$toPayAmount, " +
                    "rounding=${calculatedRounding.deltaOrNull}"
            )
        }
        // deltaOrNull can be null, and that null is passed to the writer unchanged.
        SetBillRoundingCoroutine(bills.dataSource, calculatedRounding.deltaOrNull, bill.id.value)()
    }
}
