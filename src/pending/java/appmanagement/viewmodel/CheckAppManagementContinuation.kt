package appmanagement.viewmodel

import app.management.runtime.RuntimeAppManagementLaunchData
import app.bills.data.BillsDataSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun CheckAppOperationsVmDelegate.checkAppManagement() {
    scope.launch {
        // The bill refresh starts only after this readiness check returns.
        val canLaunch = appManagementChecker()
        // This cast throws unless the value is a BillsDataSource, ending the coroutine.
        val hasBillHistory = (appOperationsChecker.a as BillsDataSource).refreshBills()
        uiState.update {
            it.copy(appManagementLaunchData = RuntimeAppManagementLaunchData(
                canLaunchAppManagement = canLaunch, hasBillHistory = hasBillHistory))
        }
    }
}
