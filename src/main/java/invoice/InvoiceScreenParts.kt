package invoice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonColors
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.common.presentation.isTablet
import app.keyboard.KeyboardAction

/** The confirm key's colours of the invoice's keyboard: the default, or the error colour for a cancellation. */
internal interface PaymentKeyColors {
    @Composable
    fun getPadding(): ButtonColors
}

internal typealias PaddingProvider = PaymentKeyColors

/** Hands the screen's events to the view model's onAction. */
internal class InvoiceActionReference(private val onAction: (InvoiceScreenAction) -> Unit) {
    fun dispatch(action: InvoiceScreenAction) = onAction(action)
}

/**
 * The invoice screen: its top bar, and the form that fits the window: the reference and amount
 * fields over the keyboard on a phone, the amount beside the keyboard on a tablet. Keys go to the
 * field that holds the focus.
 */
@Composable
internal fun InvoiceScreenContent(state: InvoiceScreenUiState, onAction: (InvoiceScreenAction) -> Unit) {
    val amountFocusRequester = remember { FocusRequester() }
    var amountFocused by remember { mutableStateOf(!state.referenceEditEnabled) }
    val onKeyEvent: (KeyboardAction) -> Boolean = { event ->
        onAction(if (amountFocused) InvoiceScreenAction.AmountKeyEvent(event) else InvoiceScreenAction.ReferenceNumberKeyEvent(event))
        true
    }
    val keyColors = if (state.isCancellation) InvoiceDefaultStyle() else DefaultInvoiceStyle()
    val title = if (state.isCancellation) app.R.string.title_invoice_payment_cancellation else app.R.string.title_invoice
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(title)) },
                navigationIcon = {
                    IconButton(onClick = { onAction(InvoiceScreenAction.NavigateUp) }) { Icon(Icons.Filled.ArrowBack, null) }
                },
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding)) {
            if (isTablet()) {
                InvoiceContent(state, keyColors, amountFocusRequester, onKeyEvent, { amountFocused = it }, onAction)
            } else {
                InvoiceCompactScreen(
                    state, LocalSoftwareKeyboardController.current, state.referenceNumberDialogVisible, false, keyColors,
                    amountFocusRequester, onKeyEvent, { amountFocused = it }, InvoiceActionReference(onAction),
                )
            }
        }
    }
}

/** The amount beside the keyboard (tablets). */
@Composable
internal fun InvoiceForm(
    state: InvoiceScreenUiState,
    keyColors: PaddingProvider,
    amountFocusRequester: FocusRequester,
    onKeyEvent: (KeyboardAction) -> Boolean,
) = Row {
    with(InvoiceExpandedContent(state, keyColors, amountFocusRequester, onKeyEvent)) { invoke() }
}

internal object InvoiceScreen {

    /**
     * The reference field with its keyboard-type switch and scan button, over the amount field
     * (phones). The amount takes no typed edits while the reference dialog is shown.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    fun content(
        state: InvoiceScreenUiState,
        dialogVisible: Boolean,
        invoiceFocusRequester: FocusRequester,
        amountFocusRequester: FocusRequester,
        onKey: (KeyboardAction) -> Boolean,
        toggleKeyboardType: () -> Unit,
        updateInvoiceNumber: (TextFieldValue) -> Unit,
        onAmountFocus: (Boolean) -> Unit,
        callIcon: () -> Unit,
    ) = Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { FocusableAmountFieldLambda(state, {}, invoiceFocusRequester, onKey, updateInvoiceNumber) }
            TextButton(onClick = toggleKeyboardType) { SampleTextLambda(state.keyboardType == AmountInputType.NUMERIC) }
            TextButton(onClick = callIcon) { Text(stringResource(app.R.string.scan)) }
        }
        Row(Modifier.onFocusChanged { onAmountFocus(it.hasFocus) }) {
            AmountTextFieldLambda(state, dialogVisible, amountFocusRequester, {}, amountFocusRequester, onKey)
        }
    }
}

@Composable
internal fun AmountLabel() = Text(stringResource(layout.R.string.AmountLabel))

@Composable
internal fun ReferenceNumberLabel() = Text(stringResource(layout.R.string.InvoiceNumber))

/** A scan in progress. */
@Composable
internal fun ReferenceNumberTrailingIcon(state: InvoiceScreenUiState) {
    if (state.isLoading) CircularProgressIndicator()
}
