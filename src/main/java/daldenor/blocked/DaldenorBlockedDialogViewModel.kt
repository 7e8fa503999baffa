/*
 * Drives a dialog that shows why the fiscal module is blocked and lets the user try to unblock it.
 * On creation it asks the module for its error code through the native protocol client. It then
 * either publishes a BlockingError or emits an end event through the event sink. Three private
 * flows for busy, unblock failure and blocking error are combined into the single uiState the
 * screen reads. A failed unblock raises a failure flag that unblockFailedOkClick clears, while a
 * successful one ends the dialog.
 */
package daldenor.blocked

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.flow.onResult
import app.flow.successResultOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import app.nativeprotocol.client.NativeProtocolClientImpl
import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand

/**
 * The protocol client serves both the status check and the unblock request, and the sink receives
 * every end event this class emits.
 */
class DaldenorBlockedDialogViewModel(
    private val navigationManager: EventSink,
    private val protocolClient: NativeProtocolClientImpl
) : ViewModel() {

    /**
     * Set to true before each protocol request and back to false once it finishes, and exposed to
     * the screen as isLoading.
     */
    private val isBusy = MutableStateFlow(false)
    /**
     * Only the unblock error path sets this flag and only unblockFailedOkClick clears it, so it
     * never changes blockingError.
     */
    private val isUnblockFailed = MutableStateFlow(false)
    /**
     * Stays null until the status check finds a block and is never reset afterwards, because the
     * check runs only once.
     */
    private val blockingError = MutableStateFlow<BlockingError?>(null)
    private val logger: LogEventHandler by lazy { LogEventHandler("DaldenorBlockedDialogViewModel") }

    /**
     * A change in any of the three flows rebuilds the whole state. For example, a failed unblock
     * while an error is shown yields isLoading false, the same blockingError and unblockFailed
     * true. Collectors start from the default BlockedDialogUiState until the combined flow emits.
     */
    val uiState: StateFlow<BlockedDialogUiState> = combine(
        isBusy,
        isUnblockFailed,
        blockingError
    ) { isBusy, isUnblockFailed, blockingError ->
        BlockedDialogUiState(
            isLoading = isBusy,
            blockingError = blockingError,
            unblockFailed = isUnblockFailed
        )
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = BlockedDialogUiState()
    )

    init {
        // The status check starts once, when the ViewModel is created, and no public method runs
        // it again.
        checkBlockingStatus()
    }

    /**
     * Reads the blocking code of the fiscal module and publishes the matching error,
     * or navigates back when the module reports no blocking.
     */
    private fun checkBlockingStatus() {
        viewModelScope.launch {
            isBusy.value = true
            // A failed request is logged through the lambda. A null result then falls into the
            // else branch below and ends the dialog.
            val result = protocolClient.sendFtErrUidCommand(NativeProtocolCommand.FtErrUid.command)
                .successResultOrNull { error ->
                    logger(FrerruidCheckFailedAction(error))
                }
            // A block is assumed when the response carries a uuid or a non-zero code, and only a
            // null uuid with code 0 counts as not blocked. For example, a uuid with code 0 still
            // shows the dialog, with code 0 and no mapped description.
            if (result != null && (result.uuid != null || result.errorCode != 0)) {
                // Maps the error code to its description; unknown codes have none
                val messageRes = when (result.errorCode) {
                    -2 -> R.string.daldenor_blocked_dialog_cause_2
                    -8 -> R.string.daldenor_blocked_dialog_cause_8
                    -10 -> R.string.daldenor_blocked_dialog_cause_10
                    -12 -> R.string.daldenor_blocked_dialog_cause_12
                    -13 -> R.string.daldenor_blocked_dialog_cause_13
                    -100 -> R.string.daldenor_blocked_dialog_cause_100
                    -101 -> R.string.daldenor_blocked_dialog_cause_101
                    -102 -> R.string.daldenor_blocked_dialog_cause_102
                    -103 -> R.string.daldenor_blocked_dialog_cause_103
                    -104 -> R.string.daldenor_blocked_dialog_cause_104
                    -105 -> R.string.daldenor_blocked_dialog_cause_105
                    -106 -> R.string.daldenor_blocked_dialog_cause_106
                    -107 -> R.string.daldenor_blocked_dialog_cause_107
                    -108 -> R.string.daldenor_blocked_dialog_cause_108
                    -109 -> R.string.daldenor_blocked_dialog_cause_109
                    -110 -> R.string.daldenor_blocked_dialog_cause_110
                    -111 -> R.string.daldenor_blocked_dialog_cause_111
                    -112 -> R.string.daldenor_blocked_dialog_cause_112
                    -113 -> R.string.daldenor_blocked_dialog_cause_113
                    -114 -> R.string.daldenor_blocked_dialog_cause_114
                    -115 -> R.string.daldenor_blocked_dialog_cause_115
                    -116 -> R.string.daldenor_blocked_dialog_cause_116
                    -117 -> R.string.daldenor_blocked_dialog_cause_117
                    -118 -> R.string.daldenor_blocked_dialog_cause_118
                    -119 -> R.string.daldenor_blocked_dialog_cause_119
                    -120 -> R.string.daldenor_blocked_dialog_cause_120
                    -121 -> R.string.daldenor_blocked_dialog_cause_121
                    -122 -> R.string.daldenor_blocked_dialog_cause_122
                    -123 -> R.string.daldenor_blocked_dialog_cause_123
                    -124 -> R.string.daldenor_blocked_dialog_cause_124
                    -125 -> R.string.daldenor_blocked_dialog_cause_125
                    -126 -> R.string.daldenor_blocked_dialog_cause_126
                    -127 -> R.string.daldenor_blocked_dialog_cause_127
                    -128 -> R.string.daldenor_blocked_dialog_cause_128
                    -129 -> R.string.daldenor_blocked_dialog_cause_129
                    -130 -> R.string.daldenor_blocked_dialog_cause_130
                    -131 -> R.string.daldenor_blocked_dialog_cause_131
                    -132 -> R.string.daldenor_blocked_dialog_cause_132
                    -133 -> R.string.daldenor_blocked_dialog_cause_133
                    -851 -> R.string.daldenor_blocked_dialog_cause_851
                    -852 -> R.string.daldenor_blocked_dialog_cause_852
                    else -> null
                }
                // errorCode receives the raw numeric code and errorDescription the string
                // resource. For example, -8 gives -8 and cause_8, while an unmapped -999 gives
                // -999 and null.
                blockingError.value = BlockingError(
                    errorCode = result.errorCode,
                    errorDescription = messageRes
                )
            } else {
                // Reached both when the module reports no block and when the request gave no
                // result.
                navigationManager.emitEnd()
            }
            // Cleared after either branch, so loading also ends when the dialog is being closed.
            isBusy.value = false
        }
    }

    /** Closes the unblock-failure message; the blocking error stays shown. */
    fun unblockFailedOkClick() {
        // Only the failure flag is reset here, and busy state is left to the callbacks in unblock.
        isUnblockFailed.value = false
    }

    /** Attempts to unblock the fiscal module. */
    fun unblock() {
        viewModelScope.launch {
            isBusy.value = true
            // isBusy is cleared inside each callback rather than after this call. On success the
            // dialog ends without checking the status again.
            protocolClient.requestToken<NativeProtocolResponse>(NativeProtocolCommand.FxDaldenorUnblock.command)
                .onResult(
                    onSuccess = {
                        logger { LogEvent.MessageEvent.WarningMessageEvent("Fiscal module was unblocked successfully.") }
                        navigationManager.emitEnd()
                        isBusy.value = false
                    },
                    onError = {
                        logger { LogEvent.MessageEvent.ErrorMessageEvent("Fiscal module unblock failed: $it") }
                        isUnblockFailed.value = true
                        isBusy.value = false
                    }
                )
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            // Emits the end event at once, even while a check or unblock request is still running.
            navigationManager.emitEnd()
        }
    }
}
