/*
 * Handles a tap on the app-operations check by raising a loading flag while the readiness use case
 * runs. It then either posts the not-ready reason as an info message or, when ready, refreshes
 * bills and requests a launch.
 */
package appmanagement.viewmodel

import app.management.runtime.RuntimeAppManagementLaunchData
import appmanagement.usecase.CheckRuntimeAppOperationsUseCase
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.resources.StringResource

internal fun CheckAppOperationsVmDelegate.onCheckAppOperationsClick() {
    scope.launch {
        uiState.update { it.copy(appOperationsLoading = true) }

        val readiness = appOperationsInfoSource()

        // Loading is cleared before branching, so it ends on both outcomes.
        uiState.update { it.copy(appOperationsLoading = false) }

        when (readiness) {
            is CheckRuntimeAppOperationsUseCase.ReadinessState.NotReady -> {
                // The reason is a string resource id, wrapped so the UI can resolve the text
                // later.
                uiState.update { it.copy(appOperationsInfoMessage = StringResource(resId = readiness.reason)) }
            }
            CheckRuntimeAppOperationsUseCase.ReadinessState.Ready -> {
                // The launch flag is set true directly; the pending-operations check is not
                // consulted here.
                val hasBillHistory = appOperationsChecker.get().refreshBills()
                uiState.update {
                    it.copy(appManagementLaunchData = RuntimeAppManagementLaunchData(
                        shouldLaunch = true, isPostponeForbidden = hasBillHistory))
                }
            }
            else -> Unit
        }
    }
}
