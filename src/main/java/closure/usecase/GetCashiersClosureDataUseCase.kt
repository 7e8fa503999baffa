/*
 * Builds a per-cashier closure summary from the bills of one closure. Bills are grouped by user,
 * and each group's payments are summed by payment method into a ClosurePayments. Those per-cashier
 * sums are then added again into the closure total, with every sum passed through the Rounder's
 * remainderFor. The processing times of the first and last loaded bills give the period bounds,
 * and the current time is used when there are no bills.
 */
package closure.usecase

import app.bill.Bill
import app.bill.BillType
import app.closure.CashiersClosureData
import app.closure.ClosureCashier
import app.closure.ClosurePayments
import app.billing.ui.BillingDates
import app.rounding2.Rounder
import app.user.User
import bill.payment.BillPaymentCalculator
import bills.data.repository.BillPaymentCardInfoRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import codelists.users.PersonLookup
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.TimeZone
import payment2.PaymentType

class GetCashiersClosureDataUseCase(
    val receiptRepository: BillRepositoryImpl,
    val paymentRepository: BillPaymentRepositoryImpl,
    val cardPaymentRepository: BillPaymentCardInfoRepositoryImpl,
    val cashierProvider: PersonLookup,
    val roundingPolicy: Rounder
) {
    /**
     * Bills are used in the order the repository returns them, with no sorting here, so the start
     * and end dates below depend on that order.
     */
    suspend operator fun invoke(
        closureId: Long
    ): CashiersClosureData {
        val receiptList = receiptRepository.loadBills(closureId)

        // A cashier whose lookup returns null still gets an entry, under an empty name.
        val cashierReceipts = receiptList.groupBy { it.userId }

        val cashierClosurePayments = mutableMapOf<ClosureCashier, ClosurePayments>()

        for ((userId, receipts) in cashierReceipts) {
            val user = cashierProvider.findById(userId.value)

            val cashier = ClosureCashier(userId.value, user?.name ?: "")

            cashierClosurePayments[cashier] = createClosurePayments(receipts)
        }

        // With an empty closure both bounds fall back to the current time.
        val closureStartDate = receiptList.firstOrNull()?.processedAtUtc?.let { BillingDates.toLocalDateTime(it, TimeZone.currentSystemDefault()) } ?: BillingDates.now()

        val closureEndDate = receiptList.lastOrNull()?.processedAtUtc?.let { BillingDates.toLocalDateTime(it, TimeZone.currentSystemDefault()) } ?: BillingDates.now()

        // The overall totals add the already rounded per-cashier values and pass each sum through
        // remainderFor once more.
        val total = ClosurePayments(
            cashTotal = roundingPolicy.remainderFor(cashierClosurePayments.values.sumOf { it.cashTotal }),
            cardTotal = roundingPolicy.remainderFor(cashierClosurePayments.values.sumOf { it.cardTotal }),
            cardOfflineTotal = roundingPolicy.remainderFor(cashierClosurePayments.values.sumOf { it.cardOfflineTotal }),
            qrPaymentsTotal = roundingPolicy.remainderFor(cashierClosurePayments.values.sumOf { it.qrPaymentsTotal }),
            voucherTotal = roundingPolicy.remainderFor(cashierClosurePayments.values.sumOf { it.voucherTotal }),
        )

        return CashiersClosureData(
            oldestDocumentDate = closureStartDate,
            latestDocumentDate = closureEndDate,
            cashierPayments = cashierClosurePayments,
            totalPayments = total
        )
    }

    private suspend fun createClosurePayments(
        receipts: List<Bill>
    ): ClosurePayments {
        var cashTotal = 0.0
        var cardTotal = 0.0
        var cardOfflineTotal = 0.0
        var qrPaymentsTotal = 0.0
        var voucherTotal = 0.0
        var tipTotal = 0.0

        // Only sales, invoices, simplified invoices and their cancellations count; bills of any
        // other type add nothing, not even an overpayment correction.
        receipts
            .filter {
                listOf(
                    BillType.Sale,
                    BillType.SaleCancellation,
                    BillType.Invoice,
                    BillType.InvoiceCancellation,
                    BillType.SimplifiedInvoice
                ).contains(it.type)
            }
            .forEach { receipt ->
                val payments = paymentRepository.getBillPayments(receipt.id).firstOrNull() ?: emptyList()

                // Only the first emission of the payment flow is read, so a flow that completes
                // without emitting gives the bill no payments.
                payments.forEach { payment ->
                    val method = payment.paymentTypeInfo.type

                    when (method) {
                        PaymentType.PaymentMethod.CASH -> cashTotal += payment.total
                        PaymentType.PaymentMethod.CARD -> {
                            cardTotal += payment.total
                            //only card payments
                            val cardPayment = cardPaymentRepository.getBillPaymentCardInfo(payment.id)
                            // A card payment without stored card info adds no tip.
                            tipTotal += cardPayment?.tipAmount ?: 0.0
                        }
                        PaymentType.PaymentMethod.CARD_OFFLINE -> cardOfflineTotal += payment.total
                        PaymentType.PaymentMethod.QR_PAYMENT -> qrPaymentsTotal += payment.total
                        // CHEQUE payments count as vouchers, and methods not listed here add to no
                        // total.
                        PaymentType.PaymentMethod.CHEQUE -> voucherTotal += payment.total
                        else -> {}
                    }
                }
                // Whatever overpayment the calculator reports for the bill is taken off the cash
                // total only, even when the excess was paid by card.
                val overpayment = BillPaymentCalculator.calculateOverpayment(payments, receipt, roundingPolicy)
                if (overpayment != 0.0) cashTotal -= overpayment
            }

        // Each total is rounded once, after all of the cashier's bills are added.
        return ClosurePayments(
            cashTotal = this.roundingPolicy.remainderFor(cashTotal),
            cardTotal = this.roundingPolicy.remainderFor(cardTotal),
            cardOfflineTotal = this.roundingPolicy.remainderFor(cardOfflineTotal),
            qrPaymentsTotal = this.roundingPolicy.remainderFor(qrPaymentsTotal),
            voucherTotal = this.roundingPolicy.remainderFor(voucherTotal),
            cardTipsTotal = this.roundingPolicy.remainderFor(tipTotal)
        )
    }
}
