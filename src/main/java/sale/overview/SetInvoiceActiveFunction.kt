package sale.overview

import app.bill.BillType
import kotlinx.coroutines.flow.first

internal suspend fun OverviewScreenViewModel.setInvoiceActive(active: Boolean) {
    // Suspends until the first bill value arrives and ignores later updates. A null bill makes
    // this a no-op.
    val bill = billManager.getPendingItems().first()
    if (bill != null) {
        // Only two types are written, so any other current type is replaced.
        // sendNumber stores the whole bill (BillRepositoryImpl's update of every column).
        billRepository.sendNumber(
            bill.copy(type = if (active) BillType.SimplifiedInvoice else BillType.Sale)
        )
    }
}
