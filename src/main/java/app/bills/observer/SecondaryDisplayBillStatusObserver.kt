/*
 * Keeps a secondary display in step with one bill. updateCurrentBillId launches a coroutine in the
 * given scope that joins the bill's item, payment and rounding flows and sends formatted totals on
 * each change. Only one collection runs at a time, because switching bills cancels the previous
 * job. Nothing is sent when the settings flag's first value is false or the device model check is
 * true.
 */
package app.bills.observer

import app.bill.Bill
import app.flow.NumberUtils
import app.rounding2.Rounder
import change.ChangeCalculator
import util.compression.CompressionUtils
import app.device3.DeviceTypeDetector
import app.currency.MonetaryFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.settings4.SettingsStore
import app.billprint.SendBillStatusDisplayCommandsUseCase

/**
 * Observes the state of the bill and updates the status sender accordingly.
 */
class SecondaryDisplayBillStatusObserver(
    internal val statusSender: SendBillStatusDisplayCommandsUseCase,
    private val amountFormatter: ChangeCalculator,
    private val rounder: Rounder,
    internal val dataSource: SettingsStore,
    private val billDetailsProvider: BillRepositoryImpl,
    private val billSource: BillItemRepositoryImpl,
    private val billLoader: BillPaymentRepositoryImpl,
    private val dispatcher: CompressionUtils,
    val scope: CoroutineScope
) {
    /**
     * Id of the bill the latest job follows; it is set before launch, so it stays set even when
     * that job returns early.
     */
    var currentBillId: String? = null

    /**
     * Job collecting the combined flow; it ends when replaced, when the scope is cancelled, or
     * when the early checks stop it.
     */
    var updateJob: Job? = null

    fun updateCurrentBillId(billId: String) {
        // Skips only when the same id is still being collected; a new id, or a finished or
        // cancelled job, leads to a fresh launch.
        if (currentBillId == billId && updateJob?.isActive == true) return // No update needed

        // Cancel any previous collection
        updateJob?.cancel()
        // A call stopped by the checks below ends its job, so the same id arriving again is retried.
        currentBillId = billId
        updateJob = scope.launch {
            // A false first value ends the job for good, and a later change of the setting does
            // not restart it.
            if (!dataSource.observeCacheSize().first()) return@launch

            if (DeviceTypeDetector.isSupportedModel) return@launch


            // Combine items, payments and the bill's rounding adjustment into one status update
            val flow = combine(
                billSource.getItemsFlow(billId).filterNotNull().distinctUntilChanged(),
                billLoader.getBillPayments(Bill.BillId(billId)).filterNotNull().distinctUntilChanged(),
                billDetailsProvider.observeBill(billId).filterNotNull()
                    .map { it.rounding }
                    .distinctUntilChanged()
            ) { items, payments, adjustment ->
                val itemsTotal = items.sumOf { it.totalSumInclDisc }
                // Paid total taken from calculateChange over the payment list, used for the paid
                // amount and the balance.
                val paymentsTotal = amountFormatter.calculateChange(payments)
                // Balance after payments plus the bill's adjustment (null counts as 0.00); for
                // example, items 10.00, paid 12.00 and adjustment 0 give -2.00 before
                // remainderFor.
                val rounding = rounder.remainderFor(itemsTotal - paymentsTotal + (adjustment ?: 0.00))
                // Sent only after all three flows have emitted once, then on every change: the
                // paid amount only if nonzero, the refund for a positive result and the change for
                // a negative one, with both null at zero.
                statusSender(
                    items = items,
                    payments = payments,
                    totalAmount = MonetaryFormatter.formatMonetary(itemsTotal),
                    paidAmount = if (!NumberUtils.isZero(paymentsTotal)) MonetaryFormatter.formatWithSymbol(paymentsTotal, null) else null,
                    refundAmount = if (NumberUtils.isPositive(rounding)) MonetaryFormatter.formatWithSymbol(rounding, null) else null,
                    changeAmount = if (NumberUtils.isNegative(rounding)) MonetaryFormatter.formatWithSymbol(rounding, null) else null
                )
            }

            // Drives the combine and discards its values, suspending until the flows complete or
            // the job is cancelled.
            flow.collect()
        }
    }
}
