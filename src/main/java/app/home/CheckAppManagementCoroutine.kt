/*
 * Refreshes the app-management launch data at most once per interval: it records the check time,
 * then replaces feedbackState with a newly built RuntimeAppManagementLaunchData, ignoring the
 * previous value.
 */
package app.home

import app.management.runtime.RuntimeAppManagementLaunchData
import kotlinx.coroutines.flow.update

internal suspend fun HomeScreenViewModel.checkAppManagement() {
    val now = System.currentTimeMillis()
    // Re-check at most once every five minutes
    if (now - lastUpdateTime <= 5 * 60 * 1000) {
        return
    }
    lastUpdateTime = System.currentTimeMillis()
    feedbackState.update {
        RuntimeAppManagementLaunchData(
            shouldLaunch = appInfoRepository(),
            isPostponeForbidden = appInfoRepository.lazyRepository.get().refreshBills()
        )
    }
}
