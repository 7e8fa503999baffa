/*
 * Handles an open tabs click by waiting for loaded tabs: any open tabs set processing, and none
 * shows the table selection dialog.
 */
package app.sale.parking

import app.bill.OpenTabsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class OpenTabsClickedContinuation(
    private val delegate: SaleParkingVmDelegateImpl,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A non-success state counts as no open tabs.
        val billSummaryList = (delegate.parkingRepository.observeBillItems().first { it !is OpenTabsState.Loading } as? OpenTabsState.Success)?.openTabs ?: emptyList()
        if (billSummaryList.isNotEmpty()) {
            delegate.isProcessing.value = true
        } else {
            delegate.tableSelectionDialog()
        }
    }
}
