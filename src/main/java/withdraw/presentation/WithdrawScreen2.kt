/*
 * Builds the withdrawal screen from WithdrawScreenUiState and reports user actions upward as
 * WithdrawAction or ReasonEvent, without changing the state itself. Key presses edit a local
 * NumberInputState, whose text is sent back as InputFieldValueChange. Each new
 * state.inputFieldValue is copied back into that local text. Overlays for errors, info, reasons,
 * payment types and the last document copy appear only while their part of the state asks for
 * them.
 */
package withdraw.presentation

import ui.resources.asString

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import app.common.presentation.delayedRequestFocus
import withdraw.presentation.ProgressIndicator
import app.indicator.NumberInputState
import app.keyboard.KeyboardAction
import app.keyboard.EnterAction
import app.reason.ui.showCustomReasonDialog
import app.ui.result.showResultDialog
import app.ui.dialog.DialogButtons as DialogButtons
import app.ui.components3.Toolbar
import app.checkout.payment.PaymentSheet
import ui.error.ErrorMessage
import app.error.errorText
import app.datepicker.showNotice
import reason.ui.ReasonColors
import reason.ui.ReasonEvent
import app.dimens.LocalExtendedColors
import withdrawal.state.WithdrawScreenUiState

@Composable
fun WithdrawScreen(
    state: WithdrawScreenUiState,
    onEvent: (WithdrawAction) -> Unit,
    onReasonEvent: (ReasonEvent) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // Starts true and is cleared by the first non-Enter key or through onInputPreselectedState.
    // While it is true, the next key starts from empty text.
    var isPreselected by remember { mutableStateOf(true) }
    // maxLength = 7 caps the amount at seven characters.
    val numberInputState by remember {
        mutableStateOf(NumberInputState(maxLength = 7), neverEqualPolicy())
    }

    // Rebuilt whenever onEvent, isPreselected or numberInputState changes, so each key is handled
    // with the current callback.
    val onKeyEvent = remember(onEvent, isPreselected, numberInputState) {
        { keyEvent: KeyboardAction ->
            if (keyEvent is EnterAction) {
                // Enter never edits the amount and only confirms it.
                onEvent(WithdrawAction.InputConfirm)
            } else {
                // The first key press replaces the preselected value
                if (isPreselected) {
                    isPreselected = false
                    numberInputState.updateText("")
                }
                // The key is applied to the local text, and the resulting text is sent rather than
                // the key. For example, with "100" preselected, a digit is applied to "" instead
                // of to "100".
                numberInputState.onKeyEvent(keyEvent)
                onEvent(WithdrawAction.InputFieldValueChange(numberInputState.value.text))
            }
        }
    }

    // Keyed on a remembered FocusRequester, so delayedRequestFocus runs once when the screen
    // enters composition.
    LaunchedEffect(focusRequester) {
        delayedRequestFocus(focusRequester)
    }

    // Reruns on each new inputFieldValue, including the one produced by this screen's own
    // InputFieldValueChange, so the next key edit starts from the state's text.
    LaunchedEffect(state.inputFieldValue) {
        numberInputState.updateText(state.inputFieldValue)
    }

    Scaffold(
        topBar = {
            app.ui.components3.ToolbarHost(
                title = stringResource(id = R.string.withdraw_title),
                backgroundColor = ReasonColors.colorPrimary,
                onNavigationClick = { onEvent(WithdrawAction.NavigateUp) },
            )
        },
        backgroundColor = LocalExtendedColors.current.material.background,
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            WithdrawScreenContent(
                state = state,
                isInputPreselected = isPreselected,
                onInputPreselectedState = { isPreselected = it },
                focusRequester = focusRequester,
                onReasonAction = onReasonEvent,
                onKeyEventListener = onKeyEvent,
            )
        }

        if (state.isLoading) {
            app.ui.components3.Toolbar()
        }

        // takeIf yields null unless customReasonDialogDisplayed is true, so the dialog shows only
        // then, and its events go to onReasonEvent.
        state.reasonUiState.takeIf {
            it.customReasonDialogDisplayed
        }?.showCustomReasonDialog(onReasonEvent)

        // The error and info overlays are checked separately, so both can be shown at once, and
        // each close sends its own action.
        state.errorMessage?.let { error ->
            app.datepicker.MessageDialog.showMessageDialog(
                text = errorText(error),
                onClose = { onEvent(WithdrawAction.CloseErrorDialog) },
            )
        }
        state.infoMessage?.let { message ->
            showNotice(
                text = message.asString(),
                onClose = { onEvent(WithdrawAction.CancelInfoDialog) },
            )
        }

        // An empty paymentTypes list hides the sheet. Picking an item sends PaymentTypeSelected,
        // and cancelling sends PaymentTypeCanceled.
        if (state.paymentTypes.isNotEmpty()) {
            PaymentSheet(
                paymentTypes = state.paymentTypes,
                onItemSelected = {
                    onEvent(WithdrawAction.PaymentTypeSelected(it))
                },
                onCancelClicked = { onEvent(WithdrawAction.PaymentTypeCanceled) },
            )
        }

        // Dismissing outside the buttons and pressing the dismiss button both send CloseClicked.
        // Only confirm sends ConfirmClicked.
        if (state.requestLastDocumentCopyDialogVisible) {
            androidx.compose.material.AlertDialog(
                onDismissRequest = { onEvent(CloseClicked) },
                title = {
                    Text(text = stringResource(id = R.string.last_document_copy_title))
                },
                buttons = {
                    DialogButtons(
                        onDismiss = { onEvent(CloseClicked) },
                        onConfirm = { onEvent(ConfirmClicked) },
                    )
                },
            )
        }
    }
}
