/*
 * Backs the pre-activation app management screen. It starts the automatic operation run as soon as
 * it is created, feeding the run's states through OperationStateCollector. It merges its own flows
 * with the inherited dialog and reboot state into one screen state. Cancelling takes two steps:
 * first the dialog flag is set, then confirming stops the run, deletes every package recorded
 * while downloading, and sets rebootConfirmed.
 */
package appmanagement.preactivation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.operation2.AppOperationState
import app.packagefiles.DeleteAppPackageUseCase
import app.device.other.DeviceEngine
import app.storage.usecase.RebootDeviceDeps
import appmanagement.presentation.BaseAppManagementViewModel
import appmanagement.presentation.rebootClick
import appmanagement.usecase.RunAutoPreActivationAppOperationsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class PreActivationAppManagementViewModel(
    savedStateHandle: SavedStateHandle,
    internal val operationsRepository: RunAutoPreActivationAppOperationsUseCase,
    private val operationsCoordinator: DeleteAppPackageUseCase,
    environment: Lazy<DeviceEngine>,
    rebootUseCase: RebootDeviceDeps,
) : BaseAppManagementViewModel(environment, rebootUseCase) {

    /**
     * Written by the collector: filled on the first attempt's Loaded, then changed item by item
     * through updateItemState.
     */
    val itemsState = MutableStateFlow<List<PreActivationAppOperationUiState>>(emptyList())
    val isLoadingState = MutableStateFlow(false)
    val isAutoRunningState = MutableStateFlow(false)
    val cancelDialogVisible = MutableStateFlow(false)

    /**
     * Filled by the collector as downloads start, and read only when cancelling is confirmed.
     */
    internal val handledPackages = mutableSetOf<String>()

    /**
     * A change in any of the five flows builds a new screen state; uiState and rebootConfirmed
     * come from the base class.
     */
    val state = combine(
        isLoadingState,
        itemsState,
        uiState,
        cancelDialogVisible,
        rebootConfirmed,
    ) { isLoading, items, dialogState, isCancelDialogVisible, rebootConfirmed ->
        PreActivationAppManagementScreenUiState(
            isLoading = isLoading,
            appOperationList = items,
            rebootDialogUiState = dialogState,
            isCancelPendingOperationsDialogVisible = isCancelDialogVisible,
            onFinishActivityTriggered = rebootConfirmed,
        )
    }.stateInWhileSubscribed(scope = viewModelScope, initialValue = PreActivationAppManagementScreenUiState())

    /**
     * Read from the saved state at construction, which throws if the key is absent; it is declared
     * above init so it is set before the first run reads it.
     */
    internal val countryCode: String = savedStateHandle.get<String>("KEY_COUNTRY_CODE")
        ?: throw IllegalStateException("Country code is missing.")

    /**
     * Points to the run in progress; the collector replaces it on each retry, so cancelling
     * reaches the latest attempt.
     */
    internal var automaticJob: Job? = null

    init {
        automaticJob?.cancel()

        // The first attempt runs with retry false and a collector starting at 1.
        automaticJob = viewModelScope.launch {
            operationsRepository(countryCode = countryCode, retry = false)
                .collect(OperationStateCollector(this@PreActivationAppManagementViewModel, retryCount = 1))
        }
    }

    fun onRebootDialogButtonClick() {
        viewModelScope.launch { rebootClick() }
    }

    fun onCancelOperationsClick() {
        cancelDialogVisible.value = true
    }

    fun onCancelOperationsDialogDismiss() {
        cancelDialogVisible.value = false
    }

    fun onCancelOperationsDialogConfirm() {
        viewModelScope.launch {
            // Waiting for the run to finish cancelling stops new names from being added before the
            // set is copied; each deletion then waits for its flow's first value, one package
            // after another.
            automaticJob?.cancelAndJoin()
            handledPackages.toList().forEach { packageName ->
                operationsCoordinator(packageName).first()
            }

            // rebootConfirmed feeds onFinishActivityTriggered in the screen state.
            rebootConfirmed.value = true
        }
    }

    /**
     * Applies progress only to items matching the state's operation. A state of the wrong kind for
     * the progress returns without change, and Idle is never applied.
     */
    internal fun updateItemState(
        appOperationState: AppOperationState,
        progress: OperationProgress,
    ) {
        // Each branch maps to a new list, so the StateFlow gets a new value whenever an item
        // changed. For example, Downloading with progress 40 sets Downloading(40) on every item
        // whose matches accepts the state's operation.
        when (progress) {
            OperationProgress.Idle -> Unit
            is OperationProgress.DownloadProgress -> {
                val state = appOperationState as? AppOperationState.DownloadState ?: return
                itemsState.value = itemsState.value.map { item ->
                    if (item.matches(state.operation)) item.copy(progress = progress) else item
                }
            }

            is OperationProgress.ProcessingProgress -> {
                val state = appOperationState as? AppOperationState.ExecutionState ?: return
                itemsState.value = itemsState.value.map { item ->
                    if (item.matches(state.operation)) item.copy(progress = progress) else item
                }
            }

            is OperationProgress.CleanupProgress -> {
                val state = appOperationState as? AppOperationState.DeletionState ?: return
                itemsState.value = itemsState.value.map { item ->
                    if (item.matches(state.operation)) item.copy(progress = progress) else item
                }
            }
        }
    }
}
