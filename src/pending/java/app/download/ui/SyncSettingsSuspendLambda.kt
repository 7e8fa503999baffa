/*
 * Collects download states from downloadSettingsUseCase and writes each one into _settingsStatus
 * as the matching SynchronizationState. It suspends until that flow completes.
 */
package app.download.ui

import app.sync.settings.DownloadState
import kotlinx.coroutines.flow.update
import synchronization.SynchronizationState

/**
 * Downloads settings and reflects the download state in the settings status.
 */
internal suspend fun SynchronizationViewModel.syncSettings() {
    downloadSettingsUseCase().collect { downloadState ->
        _settingsStatus.update {
            // This when has no else branch, so adding a DownloadState case stops this from
            // compiling until the new case is mapped.
            when (downloadState) {
                DownloadState.Failure -> SynchronizationState.FAILURE
                DownloadState.InProgress -> SynchronizationState.PROGRESS
                DownloadState.Success -> SynchronizationState.SUCCESS
            }
        }
    }
}
