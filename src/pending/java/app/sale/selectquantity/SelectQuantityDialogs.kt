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
import app.indicator.NumberInput
import app.keyboard.KeyboardModifiers
import app.overview.ui.OverviewItemSheet
import ui.dialog.InfoMessageDialog

internal object SelectQuantityDialogs {
    /**
     * Card-wrapped content with no view model, so it can be driven by any state and handler.
     */
    @Composable
    fun SelectQuantityDialog(
        state: SelectBillItemQuantityToMoveUiState,
        onAction: (SelectBillItemQuantityToMoveDialogActions) -> Unit,
    ) {
        Card {
            SelectQuantityContent(
                state = state,
                onAction = onAction,
            )
        }
    }

    @Composable
    fun SelectQuantityScreen(
        viewModel: SelectBillItemQuantityToMoveViewModel = hiltViewModel(),
    ) {
        // Collection pauses while the lifecycle is below started.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // Copied to a local so the null check smart-casts; a delegated property cannot be
            // smart-cast.
            val infoMessageUiState = state.infoMessageUiState
            // An info message takes precedence. While it is set, the quantity dialog stays hidden
            // even if a header exists.
            if (infoMessageUiState != null) {
                InfoMessageDialog(
                    state = infoMessageUiState,
                    onAction = { result ->
                        viewModel.onAction(
                            SelectBillItemQuantityToMoveDialogActions.InfoMessageResult(result)
                        )
                    },
                )
            } else if (state.saleItemHeader != null) {
                // Shown only once a sale item header exists. With neither a message nor a header,
                // the box stays empty.
                SelectQuantityDialog(
                    state = state,
                    onAction = viewModel::onAction,
                )
            }
        }
    }

    @Composable
    private fun SelectQuantityContent(
        state: SelectBillItemQuantityToMoveUiState,
        onAction: (SelectBillItemQuantityToMoveDialogActions) -> Unit,
    ) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.large),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        ) {
            // Dismissing the item sheet cancels the whole dialog.
            OverviewItemSheet(
                state = state.saleItemHeader,
                onDismiss = {
                    onAction(SelectBillItemQuantityToMoveDialogActions.CancelDialog)
                },
            )
            // Each edit is sent straight to the handler as a confirm action carrying the parsed
            // quantity.
            NumberInput(
                value = state.itemQuantity,
                onValueChange = {
                    onAction(
                        SelectBillItemQuantityToMoveDialogActions.QuantityInputConfirm(quantity = it)
                    )
                },
                label = stringResource(R.string.quantity),
                modifier = KeyboardModifiers.input,
                backgroundColor = LocalExtendedColors.current.palette.background,
            )
        }
    }
}
