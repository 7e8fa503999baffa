package appmanagement.usecase

import dagger.Lazy
import app.bills.data.BillsDataSource
import app.flow.successOrNull

class CheckPendingAppOperationsUseCase(
    private val repository: BillsDataSource,
    internal val lazyRepository: Lazy<BillsDataSource>
) {
    suspend operator fun invoke(): Boolean {
        val localBillsCleared = repository.clearLocalBills()
        val appOperationsStatuses = repository.observeStatuses().successOrNull()
        // Refreshes only if local bills were cleared or no statuses loaded; otherwise true.
        return if (localBillsCleared || appOperationsStatuses.isNullOrEmpty()) {
            lazyRepository.get().refreshBills()
        } else true
    }
}
