package appmanagement.usecase

import L8.I_2
import app.bills.data.BillsDataSource
import app.flow.successOrNull

class CheckPendingAppOperationsUseCase(
    private val repository: BillsDataSource,
    private val lazyRepository: I_2
) {
    suspend operator fun invoke(): Boolean {
        val localBillsCleared = repository.clearLocalBills()
        val appOperationsStatuses = repository.observeStatuses().successOrNull()
        // Refreshes only if local bills were cleared or no statuses loaded; otherwise true.
        // lazyRepository.a must be a BillsDataSource.
        return if (localBillsCleared || appOperationsStatuses.isNullOrEmpty()) {
            (lazyRepository.a as BillsDataSource).refreshBills()
        } else true
    }
}
