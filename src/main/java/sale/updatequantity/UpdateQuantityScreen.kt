/*
 * Shows the quantity dialog for one bill item. The hilt entry point collects the view model's
 * state and passes every action back to it. The stateless overload chooses one of three dialogs by
 * priority: an info message first, then the removal confirmation, then the quantity input.
 */
package sale.updatequantity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.billitem.state.UpdateBillItemQuantityUiState
import app.dialog3.DialogResult
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.indicator.NumberInput
import app.infomessage.InfoMessageDialog
import app.ui.dialogs.ConfirmationDialog
import bill.order.update_quantity.UpdateQuantityViewModel

/** The quantity dialog of the bill item that the route names. */
@Composable
fun UpdateQuantityScreen(viewModel: UpdateQuantityViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The cast means actions may only receive DialogResult values. Anything else fails with a
    // ClassCastException.
    UpdateQuantityScreen(state = state, actions = { viewModel.onAction(it as DialogResult) })
}

/**
 * An info message hides the rest; the removal question replaces the quantity input while it is
 * asked. [actions] takes the dialog's DialogResult.
 */
@Composable
fun UpdateQuantityScreen(state: UpdateBillItemQuantityUiState, actions: (Any) -> Unit) {
    val infoMessage = state.infoMessageUiState
    val header = state.saleItemHeader
    // The branches are checked in order, so an info message wins even while a removal is being
    // asked. With no message, no removal and a null header, nothing is drawn.
    when {
        // The dialog's own result is wrapped as InfoMessageResult before it reaches the view
        // model.
        infoMessage != null -> InfoMessageDialog(infoMessage) { actions(DialogResult.InfoMessageResult(it)) }
        state.showRemoveItemDialog -> ConfirmationDialog(
            message = stringResource(R.string.checkout_remove_message),
            onConfirm = { actions(DialogResult.RemoveItemConfirm) },
            onDismiss = { actions(DialogResult.RemoveItemCancel) },
            title = stringResource(R.string.checkout_remove_title),
        )
        // The input is shown only once the item's header is known.
        header != null -> Card {
            Column(
                modifier = Modifier.padding(LocalSpacing.current.large),
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
            ) {
                Text(header.name)
                Text(header.unitPrice)
                // The input starts from the state's quantity. A confirm sends the entered value
                // back as QuantityInputConfirm.
                NumberInput(
                    onConfirm = { actions(DialogResult.QuantityInputConfirm(it)) },
                    modifier = Modifier,
                    value = state.itemQuantity,
                    label = stringResource(R.string.quantity),
                    backgroundColor = LocalExtendedColors.current.material.background,
                )
            }
        }
    }
}
