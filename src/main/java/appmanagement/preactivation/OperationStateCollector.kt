/*
 * Turns each state from the automatic app-operation run into writes on the pre-activation view
 * model's flows. It sets the loading and countdown flags, the item list, per-item progress through
 * updateItemState, and the set of downloaded package names. One collector serves one attempt,
 * numbered by retryCount. When a run ends without every operation succeeding, the collector
 * launches the next attempt with a fresh collector and stores that job in the view model, up to a
 * third attempt. A fully successful run opens the reboot countdown dialog instead.
 */
package appmanagement.preactivation

import androidx.lifecycle.viewModelScope
import app.common.presentation.toUiError
import app.operation2.AppOperationState
import app.operation2.Busy
import app.operation2.Idle
import app.operation2.Loaded
import app.operation2.Started
import app.operation2.Success
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * retryCount is the 1-based attempt number: the view model starts with 1, and each retry builds a
 * new collector with one more.
 */
internal class OperationStateCollector(
    private val viewModel: PreActivationAppManagementViewModel,
    private val retryCount: Int,
) : FlowCollector<AppOperationState> {

    override suspend fun emit(state: AppOperationState) {
        // States with no branch fall to else and change nothing.
        when (state) {
            // IDLE
            Idle -> {
                // Idle shows the countdown and Busy hides it, and each sets both flags, so after
                // either state the two flags are opposite.
                viewModel.isLoadingState.value = false
                viewModel.countDownVisible.value = true
            }

            // BUSY
            Busy -> {
                viewModel.countDownVisible.value = false
                viewModel.isLoadingState.value = true
            }

            // STARTED
            Started -> {
                viewModel.rebootConfirmed.value = true
            }

            is Loaded -> {
                // Only the first attempt fills the list, with every item still idle
                if (retryCount == 1) {
                    viewModel.itemsState.value = state.operations.map {
                        PreActivationAppOperationUiState(
                            title = "${it.productName} ${it.versionName}",
                            operationType = it.operationType,
                            progress = OperationProgress.Idle
                        )
                    }
                }
            }

            // DOWNLOAD_STATE
            is AppOperationState.DownloadState.Downloading -> {
                // The remote file name is what onCancelOperationsDialogConfirm later hands to the
                // deletion use case; because this is a set, a download that reports many progress
                // events is recorded once.
                val packageName = state.operation.fileRemoteSource.fileName

                if (!viewModel.handledPackages.contains(packageName)) {
                    viewModel.handledPackages.add(packageName)
                }

                viewModel.updateItemState(
                    state,
                    OperationProgress.DownloadProgress.Downloading(percentage = state.progress)
                )
            }

            is AppOperationState.DownloadState.Success -> {
                viewModel.updateItemState(state, OperationProgress.DownloadProgress.Success)
            }

            is AppOperationState.DownloadState.Failure -> {
                viewModel.updateItemState(state, OperationProgress.DownloadProgress.Failure)
            }

            // PROCESSING_STATE
            is AppOperationState.ExecutionState.Processing -> {
                viewModel.updateItemState(state, OperationProgress.ProcessingProgress.Processing)
            }

            is AppOperationState.ExecutionState.Success -> {
                viewModel.updateItemState(state, OperationProgress.ProcessingProgress.Success)
            }

            is AppOperationState.ExecutionState.Failed -> {
                // The failure type is turned into a UI error, and only its title is kept as the
                // item's message.
                viewModel.updateItemState(
                    state,
                    OperationProgress.ProcessingProgress.Failure(
                        errorMessage = state.failureType.toUiError().title
                    )
                )
            }

            // CLEANUP_STATE
            is AppOperationState.DeletionState.Deleting -> {
                viewModel.updateItemState(state, OperationProgress.CleanupProgress.Cleaning)
            }

            is AppOperationState.DeletionState.Success -> {
                viewModel.updateItemState(state, OperationProgress.CleanupProgress.Success)
            }

            is AppOperationState.DeletionState.Failed -> {
                viewModel.updateItemState(state, OperationProgress.CleanupProgress.Failure)
            }

            // TERMINAL_STATE
            is Success -> {
                // Hidden on every terminal result, whether the reboot dialog, a retry or the end
                // of loading follows.
                viewModel.countDownVisible.value = false

                // Success asks for a reboot. A failure on attempts 1 or 2 starts another run, and
                // a failure on attempt 3 ends the loading state with no further run.
                if (state.allOperationsSucceed) {
                    viewModel.showCountDownRebootDialog()
                } else {
                    if (retryCount < 3) {
                        // Run the operations again in a new job; the third attempt is the last one
                        val nextRetryCount = retryCount + 1

                        // The job cancelled here is the one running this collector, so this
                        // collection stops at its next suspension point; the new job is launched
                        // in viewModelScope, not as its child, so it keeps running.
                        viewModel.automaticJob?.cancel()
                        viewModel.automaticJob = viewModel.viewModelScope.launch {
                            viewModel.operationsRepository(
                                countryCode = viewModel.countryCode,
                                retry = nextRetryCount == 3
                            )
                                .collect(OperationStateCollector(viewModel, retryCount = nextRetryCount))
                        }
                    } else {
                        // Each item keeps whatever progress it last reached.
                        viewModel.isLoadingState.value = false
                    }
                }
            }

            else -> Unit
        }
    }
}
