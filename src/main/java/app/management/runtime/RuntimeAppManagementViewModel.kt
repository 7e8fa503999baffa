/*
 * Drives a screen that lists pending app operations and lets the user either run them now or let a
 * countdown postpone them. Successful loads of the repository's operation list are combined with
 * flows from the base class into a single screen state. On construction, if postponing is
 * forbidden a run starts at once; otherwise a countdown job and an observer job are started, and
 * runNow cancels both. A run watches the list until it is non-empty and every operation has
 * succeeded or failed. finishRun then completes the operations, deletes their packages, and either
 * shows a reboot countdown or marks the screen finished.
 */
package app.management.runtime

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.bills.data.BillSyncListener
import app.compose.stateInWhileSubscribed
import app.download.model.Operation
import app.download.model.SimpleRuntimeAppOperation
import app.install.operation.RunAppOperationsUseCase
import app.operation2.AppOperationPriority
import app.status.LoadState
import app.storage.usecase.RebootDeviceDeps
import appmanagement.presentation.BaseAppManagementViewModel
import domain.AppManagementScheduler
import app.device.other.DeviceEngine
import appmanagement.usecase.AppOperationsRepositoryHolder
import appmanagement.usecase.CompleteAppOperationsUseCase
import appmanagement.usecase.DeleteAppPackagesUseCase
import appmanagement.usecase.FinishInProgressOperationsUseCase
import appmanagement.usecase.PostponeAppOperationsUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.LogEventHandler

/**
 * ViewModel for Runtime app management screen.
 */
internal class RuntimeAppManagementViewModel(
    private val appManagementScheduler: BillSyncListener,
    internal val appManagementActivityScheduler: AppManagementScheduler,
    private val runAppOperationsUseCase: RunAppOperationsUseCase,
    private val postponeAppOperationsUseCase: PostponeAppOperationsUseCase,
    private val completedAppOperationsUseCase: CompleteAppOperationsUseCase,
    private val deleteAppPackagesUseCase: DeleteAppPackagesUseCase,
    private val finishInProgressUseCase: FinishInProgressOperationsUseCase,
    operationsRepositoryHolder: AppOperationsRepositoryHolder,
    environment: Lazy<DeviceEngine>,
    rebootDeviceDeps: RebootDeviceDeps,
    savedStateHandle: SavedStateHandle,
    internal val context: Context,
) : BaseAppManagementViewModel(environment, rebootDeviceDeps) {

    // Watches the running operations until all of them are done.
    private var _runJob: Job? = null

    /**
     * Built on first use, so the tag exists only once finishRun logs.
     */
    private val _logger by lazy { LogEventHandler("RuntimeAppManagementScreenViewModel") }

    /**
     * A missing key reads as false, so postponing is allowed unless the caller explicitly stores
     * true.
     */
    private val forbidPostpone: Boolean = savedStateHandle.get<Boolean>("KEY_POSTPONE_FORBIDDEN") ?: false

    /**
     * isVisible is written by the observer job and by runNow, while isPostponeEnabled is always
     * replaced in state, so its stored value never reaches the screen.
     */
    internal val localRunOptionsUiState = MutableStateFlow(PostponeDialogUiState())

    /**
     * Only Success loads pass, so loading and error emissions are dropped and the list keeps its
     * last successful value, starting from an empty list.
     */
    private val appList = operationsRepositoryHolder.repository.observeBills()
        .filterIsInstance<LoadState.Success<List<SimpleRuntimeAppOperation>>>()
        .map { it.data }
        .stateInWhileSubscribed(viewModelScope, emptyList())

    /**
     * Recomputed whenever any of the five flows emits; isLoading follows countDownVisible, which
     * the run job raises.
     */
    val state = combine(
        countDownVisible,
        appList,
        localRunOptionsUiState,
        uiState,
        rebootConfirmed
    ) { isCountDownVisible, operations, runOptions, currentUiState, isRebootConfirmed ->
        val items = operations.map { operation ->
            val status = when (operation.status) {
                // Prepared and postponed both show as waiting, and any status not listed here
                // shows as INVALID.
                Operation.AppOperationStatus.PREPARED,
                Operation.AppOperationStatus.POSTPONED -> OperationStatus.WAITING
                Operation.AppOperationStatus.IN_PROGRESS -> OperationStatus.PROCESSING
                Operation.AppOperationStatus.SUCCESS -> OperationStatus.FINISHED
                Operation.AppOperationStatus.FAILED -> OperationStatus.FAILED
                else -> OperationStatus.INVALID
            }
            RuntimeAppOperationUiState(operation.appName, operation.type, status)
        }
        // Forced operations can't be postponed.
        val isPostponeEnabled = !forbidPostpone &&
            operations.none { it.priority == AppOperationPriority.FORCE }
        // Example: with forbidPostpone false and a list holding one normal and one FORCE
        // operation, isPostponeEnabled is false whatever localRunOptionsUiState held.
        RuntimeAppManagementScreenUiState(
            isLoading = isCountDownVisible,
            appOperationList = items,
            postponeDialogUiState = runOptions.copy(isPostponeEnabled = isPostponeEnabled),
            rebootDialogUiState = currentUiState,
            onFinishActivityTriggered = isRebootConfirmed
        )
    }.stateInWhileSubscribed(
        viewModelScope,
        RuntimeAppManagementScreenUiState()
    )

    // Countdown after which the operations get postponed.
    private var _postponeCountdownJob: Job? = null

    // Keeps the run options in step with the operation list until a run starts.
    private var _observeOperationsJob: Job? = null

    init {
        // Called before either branch, and onStart is called again only in finishRun when no
        // reboot is required.
        appManagementScheduler.onStop()

        // On this path no countdown or observer job exists, so the run options stay hidden.
        if (forbidPostpone) {
            runNow()
        } else {
            _postponeCountdownJob = viewModelScope.launch {
                countDownPostponeCoroutine()
            }

            _observeOperationsJob = viewModelScope.launch {
                observeOperationsCoroutine()
            }
        }
    }

    /**
     * The collect never ends on its own; it stops only when runNow cancels the job or
     * viewModelScope ends.
     */
    private suspend fun observeOperationsCoroutine() {
        // Shows the run options while there are operations to run.
        appList.collect { operations ->
            localRunOptionsUiState.value =
                localRunOptionsUiState.value.copy(isVisible = operations.isNotEmpty())
        }
    }

    private suspend fun countDownPostponeCoroutine() {
        countDownPostpone()
        // Reached only if countDownPostpone returns, so runNow cancelling the job during the
        // countdown skips the postpone.
        onPostpone()
    }

    private suspend fun finishRun(
        appOperations: List<SimpleRuntimeAppOperation>,
        isFinalAppRebootRequired: Boolean
    ) {
        _logger { logging.LogEvent.MessageEvent.DebugMessageEvent("finishRun: operations=$appOperations, rebootRequired=$isFinalAppRebootRequired") }

        // Operations are completed before their packages are deleted.
        completedAppOperationsUseCase()

        // Packages that were downloaded for the operations are no longer needed.
        deleteAppPackagesUseCase(
            appOperations.mapNotNull { operation ->
                val fileType = operation.fileId
                val fileName = operation.fileName
                // Operations missing a file id or file name have no package to delete and are
                // skipped.
                if (fileType != null && fileName != null) fileType to fileName else null
            }
        )

        // On the reboot path neither the scheduler nor rebootConfirmed is touched here.
        if (isFinalAppRebootRequired) {
            showCountDownRebootDialog()
        } else {
            // subscribe
            appManagementScheduler.onStart()

            // finish
            rebootConfirmed.value = true
        }
    }

    fun runNow() {
        _postponeCountdownJob?.cancel()
        _observeOperationsJob?.cancel()
        // Hidden at once, before the run's coroutine starts.
        localRunOptionsUiState.value = localRunOptionsUiState.value.copy(isVisible = false)

        viewModelScope.launch {
            // The number of operations interrupted here later forces a reboot even if no operation
            // succeeds.
            val interruptedCount = finishInProgressUseCase.run()

            // A repeated runNow replaces the previous watcher, so two watchers cannot both finish
            // the same run.
            _runJob?.cancel()
            _runJob = viewModelScope.launch {
                // onStart raises the loading flag before the first list, and onCompletion lowers
                // it when the job is cancelled, including the self-cancel after finishRun.
                appList
                    .onStart { countDownVisible.value = true }
                    .onCompletion { countDownVisible.value = false }
                    .filter { operations ->
                        operations.isNotEmpty() && operations.all {
                            // An empty list never passes, so finishRun waits for at least one
                            // operation.
                            it.status == Operation.AppOperationStatus.SUCCESS || it.status == Operation.AppOperationStatus.FAILED
                        }
                    }
                    .onEach { operations ->
                        val rebootRequired =
                            operations.any { it.status == Operation.AppOperationStatus.SUCCESS } || interruptedCount >= 1
                        // Example: SUCCESS and FAILED with 0 interrupted gives true; FAILED and
                        // FAILED with 0 gives false; FAILED alone with 1 interrupted gives true.
                        finishRun(operations, rebootRequired)
                        // Cancelling its own job after the first completed list keeps finishRun to
                        // one call per run.
                        _runJob?.cancel()
                    }
                    .launchIn(this)
            }

            // Started only after the watcher job is launched, so the watcher's loading flag is set
            // for the run.
            runAppOperationsUseCase.runOperations()
        }
    }

    fun onPostpone() {
        viewModelScope.launch {
            // Uses the ids of the last emitted list, which is empty if no successful load has
            // arrived yet.
            postponeAppOperationsUseCase(appList.value.map { it.operationId })
        }
    }
}
