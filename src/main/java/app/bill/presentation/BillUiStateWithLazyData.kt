/*
 * Turns a bill, its items and its payments into the bill part of the screen state. The result is
 * the loading placeholder until a bill is present and it has at least one item. After that, the
 * header fields are formatted from the bill and each item is wrapped as a loaded row.
 */
package app.bill.presentation

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.bill.isEligible
import app.billing.state.BillUiStateWithLazyData
import app.currency.MonetaryFormatter
import app.flow.TimeUtils
import app.flow.isNegative
import app.billing3.BillUiState
import ui.bills.BillSummaryFormatter
import ui.bills.joinWithSlash

internal class BillUiStateWithLazyDataBuilder {

    operator fun invoke(
        billState: Bill?,
        items: List<BillItem>,
        labels: List<BillPayment>?
    ): BillUiStateWithLazyData {
        // An empty item list still counts as loading, even when the bill itself has arrived.
        return if (billState == null || items.isEmpty()) {
            BillUiStateWithLazyData.LoadingItems
        } else {
            val monetaryFormatter = MonetaryFormatter
            // A missing rounding counts as zero. The displayed total adds rounding to the
            // discounted total, so 19.98 with rounding 0.02 shows 20.00.
            val roundingAmount = billState.rounding ?: 0.0
            val totalSumInclDisc =
                billState.processedTotalSumInclDisc

            val billUiState = BillUiState(
                billId = billState.id,
                isForbiddenCancellation = billState.isForbiddenCancellation,
                billType = billState.type,
                totalSum = monetaryFormatter
                    .formatMonetary(value = roundingAmount + totalSumInclDisc),
                displayDateTime = billState.processedAtUtc?.let { with(TimeUtils) { it.formatInstantDateTime() } }.orEmpty(),
                isVisibleCancellation = isEligible(
                    billType = billState.type,
                    isSkipped = billState.isForbiddenCancellation,
                    amount = totalSumInclDisc,
                ),
                title = joinWithSlash(
                    leg = billState.number,
                    arg = billState.fiscalData?.documentNumber,
                ),
                isNegative = totalSumInclDisc.isNegative(),
                description = labels
                    ?.joinToString(separator = ", ", transform = BillSummaryFormatter.instance)
                    .orEmpty(),
                rounding = billState.rounding?.let { MonetaryFormatter.formatWithSymbol(amount = it, localizedEuroSymbol = null) }
            )

            val billUiStateItem = items.map { BillUiStateWithLazyData.Loaded.Item(it) }

            BillUiStateWithLazyData.Loaded(
                billUiState = billUiState,
                items = ArrayList(billUiStateItem),
            )
        }
    }
}
