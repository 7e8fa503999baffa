/*
 * Holds the scope, the checks and the lazily built bills source shared by the handler extensions,
 * plus the state flow they update.
 */
package appmanagement.viewmodel

import app.bills.data.BillsDataSource
import dagger.Lazy
import appmanagement.usecase.CheckRuntimeAppOperationsUseCase
import appmanagement.usecase.CheckPendingAppOperationsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal class CheckAppOperationsVmDelegate(
    val scope: CoroutineScope,
    val appManagementChecker: CheckPendingAppOperationsUseCase,
    val appOperationsChecker: Lazy<BillsDataSource>,
    val appOperationsInfoSource: CheckRuntimeAppOperationsUseCase,
) {
    /**
     * Starts at the default state, and the handlers replace it with modified copies through
     * update.
     */
    val uiState = MutableStateFlow(CheckAppOperationsUiState())

}
