/*
 * Holds one immutable snapshot of the overview screen: loading flag, the open closure dialog (null
 * when none), interval and picker dialog states, report lines, and optional error and info
 * messages.
 */
package app.closures.overview

import app.layout.ReportLine
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

data class OverviewScreenUiState(
    val isLoading: Boolean = false,
    val closureDialogUiState: ClosureDialogUiState? = null,
    val pluClosureIntervalDialogUiState: PluClosureIntervalDialogUiState = PluClosureIntervalDialogUiState(),
    val dateTimePickerDialog: DateTimePickerDialogUiState = DateTimePickerDialogUiState(),
    val pluClosureText: List<ReportLine> = listOf(),
    val errorMessage: ErrorMessage? = null,
    val infoMessageUiState: InfoMessageUiState? = null,
)
