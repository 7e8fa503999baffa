/*
 * Asks whether app management should launch and whether bill history exists, then publishes both
 * answers as new launch data in the UI state.
 */
package appmanagement.viewmodel

import app.management.runtime.RuntimeAppManagementLaunchData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun CheckAppOperationsVmDelegate.checkAppManagement() {
    scope.launch {
        // The bill refresh starts only after this check returns, so the two run one after the
        // other.
        val canLaunch = appManagementChecker()
        val hasBillHistory = appOperationsChecker.get().refreshBills()
        uiState.update {
            it.copy(appManagementLaunchData = RuntimeAppManagementLaunchData(
                shouldLaunch = canLaunch, isPostponeForbidden = hasBillHistory))
        }
    }
}
