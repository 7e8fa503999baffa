/*
 * Lays out the invoice screen as a header titled with the reference number, a divider, and a
 * footer holding the form. An input dialog is overlaid when the state asks for it. The dialog's
 * callbacks and the initial document search go out through onAction.
 */
package invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Divider as SectionDivider
import components.footerContent
import dialog.MessageDialog
import dialogstyle.DialogStyle
import header.headerContent
import app.keyboard.KeyboardAction
import text.UiText
import app.dimens.LocalDimensions as LocalDimens

@Composable
internal fun InvoiceContent(
    state: InvoiceScreenUiState,
    invoiceProvider: PaddingProvider,
    amountFocusRequester: FocusRequester,
    onKeyEventListener: (KeyboardAction) -> Boolean,
    onAmountFocused: (Boolean) -> Unit,
    onAction: (InvoiceScreenAction) -> Unit
    ) {
    // Called on every recomposition, not just once, so the listener receives true each time this
    // content recomposes.
    onAmountFocused(true)

    Box {
        Column(
            modifier = Modifier.padding(LocalDimens.current.screenPadding),
            verticalArrangement = Arrangement.spacedBy(LocalDimens.current.screenPadding),
        ) {

            // Keyed on the reference number and the cancellation flag, but the derived title uses
            // only the reference text.
            val title by remember(state.referenceNumber, state.isCancellation) {
                derivedStateOf { state.referenceNumber.text }
            }
            headerContent(title) {
                Text(text = title)
            }

            SectionDivider()

            footerContent {
                InvoiceForm(state, invoiceProvider, amountFocusRequester, onKeyEventListener)
            }
        }

        if (state.referenceNumberDialogVisible) {
            MessageDialog(
                stringResource(2131755091),
                { onAction(Cancel) },
                { onAction(ConfirmWithReference(it)) },
                DialogStyle.Input(UiText(textRes = 2131755723)),
                cancelable = false,
            )
        }

        // Keyed on Unit, so SearchDocument is sent once when this content enters composition and
        // not again on recomposition.
        LaunchedEffect(Unit) {
            onAction(InvoiceScreenAction.SearchDocument)
        }
    }
}
