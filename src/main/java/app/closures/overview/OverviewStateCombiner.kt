package app.closures.overview

import ui.error.ErrorMessage
import ui.infomessage.InfoMessageUiState

/**
 * Parameter names differ from the fields: errorState fills errorMessage and uiState fills
 * infoMessageUiState.
 */
internal fun combineOverviewState(
    isLoading: Boolean,
    closureState: ClosureDialogUiState?,
    dialogState: PluClosureIntervalDialogUiState,
    filter: DateTimePickerDialogUiState,
    errorState: ErrorMessage?,
    uiState: InfoMessageUiState?
): OverviewScreenUiState = OverviewScreenUiState(
    isLoading = isLoading,
    closureDialogUiState = closureState,
    pluClosureIntervalDialogUiState = dialogState,
    dateTimePickerDialog = filter,
    errorMessage = errorState,
    infoMessageUiState = uiState
)
