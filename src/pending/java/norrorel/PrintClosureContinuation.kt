package norrorel

import app.closure3.Closure
import logging.LogEvent.MessageEvent.ErrorMessageEvent

// Prints the most recent closed closure.
suspend fun NorroRelViewModel.printClosure() {
    _isLoading.value = true

    val lastClosure = closureRepository.getLastClosedClosure()
    val closureId = lastClosure?.let { Closure.ClosureId(it.closureId) }
    // With no closed closure, nothing is printed; only an error is logged and the function returns
    // early.
    if (closureId == null) {
        logger { ErrorMessageEvent("No closed closure found.") }
        return
    }

    // Success clears loading, closes the dialog and hides the question dialog. Failure keeps the
    // dialog and shows an error.
    printNorroRel(
        closureId = closureId.value
    ).onResult(
        onSuccess = {
            _isLoading.value = false
            _dialogState.value = null
            setShowNorroRelQuestionDialog(false)
        },
        onFailure = {
            _isLoading.value = false
            _summaryError.value = it?.toUiError().orDefault()
        }
    )
}
