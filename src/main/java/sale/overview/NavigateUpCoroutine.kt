/*
 * Resets the secondary display's bill status, then ends sale navigation through emitEnd.
 */
package sale.overview

import kotlinx.coroutines.launch

internal suspend fun OverviewScreenViewModel.navigateUpCoroutine() {
    with(secondaryDisplayBillStatusObserver) {
        currentBillId = null
        updateJob?.cancel()
        // The clear job is stored as updateJob, so the next call can cancel it.
        updateJob = scope.launch { app.bills.observer.BillStatusClearCoroutine(this@with)() }
    }

    saleNavigator.emitEnd()
}
