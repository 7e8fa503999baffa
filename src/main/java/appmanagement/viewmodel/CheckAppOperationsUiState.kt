/*
 * Holds the app-operations screen state; the defaults mean idle, no message shown, and no launch
 * requested with postponing allowed.
 */
package appmanagement.viewmodel

import app.management.runtime.RuntimeAppManagementLaunchData
import ui.resources.StringResource

data class CheckAppOperationsUiState(
    val appOperationsLoading: Boolean = false,
    val appOperationsInfoMessage: StringResource? = null,
    val appManagementLaunchData: RuntimeAppManagementLaunchData = RuntimeAppManagementLaunchData(shouldLaunch = false, isPostponeForbidden = false)
)
