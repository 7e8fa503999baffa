package norrorel

import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.flow.onResult
import app.status.LoadState
import closure.usecase.PrintNorroRelContinuation
import kotlinx.coroutines.flow.flow
import logging.LogEvent.MessageEvent.ErrorMessageEvent

// Prints the most recent closed closure.
suspend fun NorroRelViewModel.printClosure() {
    isLoadingState.value = true

    val lastClosure = closureRepository.lastClosedClosureOrNull()
    val closureId = lastClosure?.id
    // With no closed closure, nothing is printed; loading is cleared, an error is logged and the
    // function returns early.
    if (closureId == null) {
        isLoadingState.value = false
        logger { ErrorMessageEvent("No closed closure found.") }
        return
    }

    // Success clears loading, closes the dialog and hides the question dialog. Failure keeps the
    // dialog and shows an error.
    flow<LoadState<*, *>> {
        PrintNorroRelContinuation(dependencies = printClosureDependencies, closureId = closureId.value)(this)
    }.onResult(
        onSuccess = {
            isLoadingState.value = false
            closureDialogState.value = null
            setShowNorroRelQuestionDialog(false)
        },
        onError = {
            isLoadingState.value = false
            errorMessageState.value = it?.toUiError().orDefault()
        }
    )
}
