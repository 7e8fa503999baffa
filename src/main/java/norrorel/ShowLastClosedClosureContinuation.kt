/*
 * Looks up the last closed closure, builds its sales summary and, when a summary exists, stores a
 * daily print preview in the closure dialog state; otherwise it logs an error.
 */
package norrorel

import app.closure.printing.ClosureHeaderTextCommandsBuilder
import app.closure.printing.commandsOf
import app.layout.ReportLine
import app.print.PrintType
import ui.closure.PrintDialogState
import logging.LogEvent.MessageEvent.ErrorMessageEvent

suspend fun NorroRelViewModel.showLastClosedNorroRelDialog() {
    isLoadingState.value = true

    val lastClosure = closureRepository.lastClosedClosureOrNull()?.id

    // With no closed closure, the summary build is skipped and closureData stays null.
    val closureData = lastClosure?.let {
        salesSummaryCalculator.buildSummary(it.value)
    }

    if (closureData != null) {
        closureDialogState.value =
            PrintDialogState(
                type = PrintType.DAILY,
                lines = buildList {
                    commandsOf(
                        ClosureHeaderTextCommandsBuilder(
                            closureData = closureData,
                            withHeader = true,
                            repository = receiptPrinter,
                        )
                    )
                    // Separates the header commands from the secondary sections, which are built
                    // from the same summary.
                    add(ReportLine.DivisionLine)
                    addAll(receiptPrinter.buildSecondarySections(closureData))
                }
            )
    } else {
        // The id in this message is null when no closed closure exists.
        logger { ErrorMessageEvent("No closure data found for last closed closure with id $lastClosure.") }
    }

    // Reached on both branches, so loading is cleared whether or not a dialog was set.
    isLoadingState.value = false
}
