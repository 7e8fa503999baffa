package appmanagement.viewmodel

import L8.I_2
import appmanagement.usecase.CheckRuntimeAppOperationsUseCase
import appmanagement.usecase.IsAppManagementReadyUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Extension functions launch in scope; cancelling it stops pending checks and their state updates.
 */
internal class CheckAppOperationsVmDelegate(
    val scope: CoroutineScope,
    val appManagementChecker: IsAppManagementReadyUseCase,
    val appOperationsChecker: I_2,
    val appOperationsInfoSource: CheckRuntimeAppOperationsUseCase,
) {
    val uiState = MutableStateFlow(CheckAppOperationsUiState())

}
