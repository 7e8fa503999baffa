package app.closures.overview

import pe.ClosureTypeSelection
import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * Parameter names differ from the fields: errorState fills pluClosureText and uiState fills
 * errorMessage.
 */
internal fun combineOverviewState(
    isLoading: Boolean,
    closureState: ClosureTypeSelection?,
    dialogState: PluClosureIntervalDialogUiState,
    filter: DateTimePickerDialogUiState,
    errorState: ErrorMessage?,
    uiState: InfoMessageUiState?
): OverviewScreenUiState = OverviewScreenUiState(
    isLoading = isLoading,
    closureDialog = closureState,
    pluClosureIntervalDialog = dialogState,
    dateTimePickerDialog = filter,
    pluClosureText = errorState,
    errorMessage = uiState
)
