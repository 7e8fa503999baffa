/*
 * Chooses the form layout by device. Tablets get ParagonFormFields and other devices get
 * paragonForm, and both receive the same state, focus requester and action handler. Over the form
 * it shows Toolbar while state.isLoading is true, along with a result dialog for the current info
 * message. A result from that dialog sends OnInfoMessageResult, which clears the message through
 * the handler.
 */
package app.paragon

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.common.presentation.isTablet
import app.datepicker.DialogVisibilityState
import app.ui.components3.Toolbar
import app.ui.lambda.SelectorClickLambda
import app.ui.result.showResultDialog
import ui.common.SnackbarResult

@Composable
fun ParagonScreenContent(
    state: ParagonScreenUiState,
    actionHandler: ParagonActionReference,
    focusRequester: FocusRequester,
    callbacks: DialogVisibilityState,
    innerPadding: PaddingValues,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        val isTablet = isTablet()
        if (isTablet) {
            // remember keyed on callbacks keeps the same lambda across recompositions until a
            // different DialogVisibilityState is passed.
            val showDateDialog = remember(callbacks) {
                { callbacks.showDateDialog() }
            }
            val showTimeDialog = remember(callbacks) {
                { callbacks.showTimeDialog() }
            }
            ParagonFormFields(
                state = state,
                focusRequester = focusRequester,
                onFieldEvent = actionHandler,
                onDateSelectorClick = showDateDialog,
                onTimeSelectorClick = showTimeDialog,
            )
        } else {
            val showDateDialog = remember(callbacks) {
                { callbacks.showDateDialog() }
            }
            // On this layout the time selector uses a SelectorClickLambda built with callbacks
            // instead of a plain showTimeDialog lambda.
            val showTimeDialog = remember(callbacks) {
                SelectorClickLambda(
                    1,
                    callbacks
                )
            }
            paragonForm(
                state = state,
                focusRequester = focusRequester,
                onValueChange = actionHandler,
                onDateSelectorClick = showDateDialog,
                onTimeSelectorClick = showTimeDialog,
            )
        }

        val isLoading = state.isLoading
        if (isLoading) {
            // Toolbar appears only while loading and sits over the form in the same Box.
            Toolbar()
        }

        // Keyed on actionHandler, so a new handler instance produces a new result callback.
        val onResultReceived = remember(actionHandler) {
            { result: SnackbarResult ->
                actionHandler.invoke(
                    ParagonScreenAction.OnInfoMessageResult(
                        result = result
                    )
                )
            }
        }

        showResultDialog(
            infoMessage = state.infoMessageUiState,
            onResult = onResultReceived
        )
    }
}
