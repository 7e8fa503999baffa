/*
 * Lays out the compact invoice screen: the shared invoice content, then an on-screen keyboard
 * panel when the numeric type is chosen or the keyboard is flagged visible. Reference edits,
 * keyboard-type toggles and scan taps are dispatched to the view model as InvoiceScreenAction
 * values, while key events go to the caller's listener. Two effects move focus between the
 * reference field and the amount field.
 */
package invoice

import androidx.compose.ui.platform.SoftwareKeyboardController as O1_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.common.presentation.delayedRequestFocus
import app.keyboard.ButtonMode
import app.keyboard.KeyboardAction
import app.keyboard.KeyboardPanel
import app.ui.components.PreviewColumnSpacer
import app.ui.components.PreviewTinySpacing
import modifiers.panelModifier as keyboardPanelModifier

@Composable
internal fun InvoiceCompactScreen(
    state: InvoiceScreenUiState,
    keyboardController: O1_2?,
    dialogVisible: Boolean,
    keyboardVisible: Boolean,
    invoiceProvider: PaddingProvider,
    amountFocusRequester: FocusRequester,
    onKeyEventListener: (KeyboardAction) -> Boolean,
    onAmountFocused: (Boolean) -> Unit,
    viewModel: InvoiceActionReference
) {
    // Created once and kept across recompositions; it is the reference field's focus requester,
    // shared by the content and both effects below.
    val focusManager = remember { FocusRequester() }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            PreviewTinySpacing()

            InvoiceScreen.content(
                state = state,
                dialogVisible = dialogVisible,
                invoiceFocusRequester = focusManager,
                amountFocusRequester = amountFocusRequester,
                onKey = onKeyEventListener,
                toggleKeyboardType = { viewModel.dispatch(InvoiceScreenAction.ToggleKeyboardType) },
                updateInvoiceNumber = { viewModel.dispatch(InvoiceScreenAction.UpdateReferenceNumber(it)) },
                onAmountFocus = onAmountFocused,
                callIcon = { viewModel.dispatch(InvoiceScreenAction.Scan) }
            )
            PreviewColumnSpacer()

            if (state.keyboardType == AmountInputType.NUMERIC || keyboardVisible) {
                // When the panel is drawn, the system soft keyboard is hidden first so the two
                // keyboards do not appear together; this runs on every recomposition that takes
                // this branch.
                keyboardController?.hide()

                KeyboardPanel(
                    onKeyEvent = { onKeyEventListener(it) },
                    modifier = keyboardPanelModifier(),
                    mode = ButtonMode.ActionMode.DefaultAction,
                    borderColor = invoiceProvider.getPadding()
                )
            }
        }
    }
    // Re-runs only when referenceEditEnabled changes: with editing allowed the reference field
    // takes focus, otherwise the amount field does.
    LaunchedEffect(state.referenceEditEnabled) {
        if (state.referenceEditEnabled) {
            focusManager.requestFocus()
        } else {
            amountFocusRequester.requestFocus()
        }
    }
    LaunchedEffect(state.keyboardType) {
        if (state.keyboardType != AmountInputType.ALPHA_NUMERIC) return@LaunchedEffect

        // Focuses the reference field through delayedRequestFocus before showing the system
        // keyboard, so typed text lands in that field.
        delayedRequestFocus(focusManager)
        keyboardController?.show()
    }
}
