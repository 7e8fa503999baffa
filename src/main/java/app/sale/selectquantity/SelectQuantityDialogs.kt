/*
 * Draws the dialog for choosing how much of a bill item to move and connects its events to the
 * view model. The screen collects the view model's UI state while the lifecycle allows it and
 * shows one view. If a message is present, it shows an info message dialog. Otherwise, once the
 * item header exists, it shows the quantity card. In any other case it shows nothing. The card
 * puts the item header sheet above a number input, and each user event is wrapped as a
 * DialogResult and passed to one onAction callback.
 */
package app.sale.selectquantity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.R
import app.billitem.state.UpdateBillItemQuantityUiState
import app.dialog3.DialogResult
import app.indicator.NumberInput
import app.sale2.SaleItemHeader
import app.ui.result.showResultDialog

internal object SelectQuantityDialogs {
    @Composable
    fun SelectQuantityDialog(
        state: UpdateBillItemQuantityUiState,
        onAction: (DialogResult) -> Unit,
    ) {
        Card {
            SelectQuantityContent(
                state = state,
                onAction = onAction,
            )
        }
    }

    /**
     * Hilt supplies the view model by default, so a caller passes one only to override it.
     */
    @Composable
    fun SelectQuantityScreen(
        viewModel: SelectQuantityViewModel = hiltViewModel(),
    ) {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            val infoMessageUiState = state.infoMessageUiState
            // The message takes priority: while it is non-null, the quantity card is not composed
            // even if the header is set, and its snackbar result is sent back as an
            // InfoMessageResult.
            if (infoMessageUiState != null) {
                showResultDialog(
                    infoMessage = infoMessageUiState,
                    onResult = { result ->
                        viewModel.onAction(
                            DialogResult.InfoMessageResult(result)
                        )
                    },
                )
            } else if (state.saleItemHeader != null) {
                // This runs only once the header is set; with neither a header nor a message, the
                // centred box stays empty. Events go straight to the view model's onAction.
                SelectQuantityDialog(
                    state = state,
                    onAction = viewModel::onAction,
                )
            }
        }
    }

    @Composable
    private fun SelectQuantityContent(
        state: UpdateBillItemQuantityUiState,
        onAction: (DialogResult) -> Unit,
    ) {
        // The same large value from the local spacing scale is used for the padding around the
        // column and for the gap between the header sheet and the input.
        Column(
            modifier = Modifier.padding(LocalSpacing.current.large),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        ) {
            // Closing the sheet sends CancelDialog, so dismissing and confirming both go through
            // the same callback.
            ItemSheet(
                state = state.saleItemHeader,
                onDismiss = {
                    onAction(DialogResult.CancelDialog)
                },
            )
            // The confirmed input is sent to the handler as a confirm action carrying the parsed
            // quantity.
            NumberInput(
                value = state.itemQuantity,
                onConfirm = {
                    onAction(
                        DialogResult.QuantityInputConfirm(quantity = it)
                    )
                },
                label = stringResource(R.string.quantity),
                modifier = Modifier,
                backgroundColor = LocalExtendedColors.current.material.background,
            )
        }
    }

    /** The item's name and unit price, with a button that dismisses the dialog. */
    @Composable
    private fun ItemSheet(state: SaleItemHeader?, onDismiss: () -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A weight of 1 gives the text column all the width the close button leaves, which
            // keeps the button at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                // A null header shows empty texts instead of hiding the sheet.
                Text(state?.name.orEmpty())
                Text(state?.unitPrice.orEmpty())
            }
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
    }
}
