package norrorel

import app.closure3.Closure
import logging.LogEvent.MessageEvent.ErrorMessageEvent

suspend fun NorroRelViewModel.showLastClosedNorroRelDialog() {
    _isLoading.value = true

    val lastClosure = closureRepository.getLastClosedClosure()
        ?.let { Closure.ClosureId(it.closureId) }

    // The summary is built only when a closed closure exists. A missing id and a missing summary
    // both lead to the else branch.
    val closureData = lastClosure?.let {
        norroRelOwner.buildSummary(it.value)
    }

    if (closureData != null) {
        _dialogState.value =
            ClosureDialogUiState(
                type = ClosureDialogType.DAILY,
                lines = buildList {
                    // The header is marked historical because it describes an already closed
                    // closure.
                    addAll(
                        listOf(
                            ClosureHeaderTextCommandsBuilder(
                                reportData = closureData,
                                isHistorical = true,
                                receiptPrinter = printer,
                            )
                        )
                    )
                    add(DivisionLine)
                    addAll(printer.buildSecondarySections(closureData))
                }
            )
    } else {
        // The id here may be null, and then the message shows "null".
        logger { ErrorMessageEvent("No closure data found for last closed closure with id $lastClosure.") }
    }

    // Loading is cleared on both branches.
    _isLoading.value = false
}
