/*
 * Drives a reason picker for financial operations. setType loads the reasons for a direction into
 * the ReasonStateHolder, handleAction updates that holder from UI events, and
 * getSelectedReasonText reads the resulting text. Picking the custom reason does not select it
 * directly: it opens the custom text input. Only a non-empty submitted text stores that text and
 * selects the custom key from the loaded list.
 */
package garverex.delegate

import app.evvovio.GetFinancialOperationReasonsUseCase
import app.evvovio.OperationDirection
import app.evvovio.ReasonKey
import app.evvovio.ReasonsRepositoryHolder
import app.flow.onResult
import app.status.PaymentError
import app.textfield.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogEvent
import logging.LogEventHandler
import reason.ui.EmptyReasonError
import reason.ui.ReasonEvent
import reason.ui.ReasonStateHolder

class ReasonsVmDelegateImpl(
    private val repository: ReasonsRepositoryHolder,
    private val scope: CoroutineScope,
) {
    private val logger by lazy { LogEventHandler("ReasonsVmDelegate") }
    internal val store = ReasonStateHolder()

    fun getSelectedReasonText(): String? {
        // Returns null when nothing is selected, for example before setType has loaded reasons, or
        // when the loaded list was empty.
        return when (val selected = store.selectedReason.value) {
            is ReasonKey.CustomReasonKey -> store.customReasonText.value.text
            is ReasonKey.DefaultReasonKey -> selected.item.text
            null -> null
        }
    }

    fun handleAction(action: ReasonEvent) {
        when (action) {
            // Cancelling hides the custom input without changing the current selection.
            ReasonEvent.CancelCustomReasonDialog -> store.customReasonRequired.value = false
            is ReasonEvent.ReasonSelected -> {
                val reason: ReasonKey = action.reason
                reason.let { reasonKey: ReasonKey ->
                    if (reasonKey is ReasonKey.CustomReasonKey) {
                        store.customReasonRequired.value = true
                    } else {
                        store.selectedReason.value = reasonKey
                    }
                }
            }

            is ReasonEvent.CustomReasonValueChanged -> store.reasonInputState.value = UiState.LoadingState
            is ReasonEvent.CustomReasonUpdated -> {
                val value = action.value
                // A non-empty custom text selects the custom reason; an empty one is reported as an error.
                if (value.text.isNotEmpty()) {
                    store.customReasonText.value = value
                    store.customReasonRequired.value = false
                    // find returns the first custom key in the loaded list, or null if the list
                    // holds none, which leaves no selection.
                    store.selectedReason.value = store.reasons.value.find { key: ReasonKey ->
                        key is ReasonKey.CustomReasonKey
                    }
                    return
                }
                // Empty text leaves the input open and keeps the previous selection and text.
                store.reasonInputState.value = UiState.ErrorState(EmptyReasonError)
            }
        }
    }

    fun setType(type: OperationDirection) {
        // Each call launches a separate load. On success the reasons list is replaced and its
        // first entry preselected; for example, three loaded reasons select the first, and an
        // empty list selects null. On failure only a log entry is written, and the existing
        // reasons stay.
        scope.launch {
            GetFinancialOperationReasonsUseCase(
                repository.repository.textTypes, repository, type
            ).onResult(
                onSuccess = { reasons: List<ReasonKey> ->
                    logger { LogEvent.MessageEvent.InfoMessageEvent("${reasons.size} $type reasons loaded.") }
                    store.reasons.value = reasons
                    store.selectedReason.value = reasons.firstOrNull()
                }, onError = { failure: PaymentError? ->
                    logger { LogEvent.MessageEvent.ErrorMessageEvent("Failed to load $type reasons: $failure") }
                }
            )
        }
    }
}
