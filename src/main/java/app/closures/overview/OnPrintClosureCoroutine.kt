/*
 * Prints a closure by choosing a result flow for the closure type and collecting it into
 * view-model state. Loading raises the loading flag, and a failure becomes a UI error in
 * closureTextState. A success clears the closure dialog and posts a success info message.
 */
package app.closures.overview

import app.common.presentation.orDefault
import app.common.presentation.toUiError
import app.status.LoadState
import logging.LogEvent
import app.closures.model.ClosureType
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.update
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

internal suspend fun OverviewScreenViewModel.onPrintClosure(closureType: ClosureType) {
    // CONTINUOUS, CASHIERS and PLU each map to their own use case, and only PLU passes the
    // selected interval bounds.
    val closureData = when (closureType) {
        ClosureType.CONTINUOUS -> pluClosureUseCase()
        ClosureType.CASHIERS -> closureIntervalUseCase()
        ClosureType.PLU -> closureSaveUseCase(
            getIntervalStart(),
            getIntervalEnd()
        )

        else -> {
            // Any other type is logged and nothing is collected, so the loading flag keeps its
            // current value.
            logger {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    "Unsupported closure type: $closureType"
                )
            }
            return
        }
    }
    closureData
        // Hide the loading indicator once printing has finished, successfully or not
        .onCompletion {
            isLoadingState.value = false
        }
        .collect { result ->
            when (result) {
                is LoadState.Loading -> {
                    isLoadingState.value = true
                }

                is LoadState.Failure -> {
                    closureTextState.value = (result.type).toUiError()
                }

                is LoadState.Success -> {
                    // Setting the dialog state to null closes the dialog once the data has been
                    // sent.
                    closureIdState.value = null
                    errorMessageState.update {
                        InfoMessageUiState(
                            type = ActionVariant.SuccessVariant,
                            message = StringResource(resId = R.string.data_sent_successfully)
                        )
                    }
                }
            }
        }
}
