/*
 * Picks at most one order-sale dialog from the screen state and sends the user's answers back as
 * actions. The checks run in a fixed order, so when several flags are set only the first one wins:
 * a pending item removal hides the bill-discard question, and so on down to the VAT choice. Most
 * dialogs go through Question, and the locator number needs its own text field.
 */
package app.ui.content

import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.account.AccountLevel
import app.download.ui2.Confirm
import app.download.ui2.ConfirmBillListRemoval
import app.download.ui2.ConfirmRemoveBillItem
import app.download.ui2.DismissBillListRemoval
import app.download.ui2.DismissConfirmDialog
import app.download.ui2.DismissRemoveBillItem
import app.download.ui2.DismissVatDialog
import app.download.ui2.OrderSaleAction
import app.download.ui2.OrderSaleActionHandler
import app.download.ui2.Select
import app.sale.ui.OrderSaleScreenUiState
import app.R

/**
 * The order sale's dialog that the state asks for: removing an item, discarding the bill, a failed
 * add, the locator number or the VAT choice; each answer goes to [callbacks] as its action.
 */
@Composable
fun ConditionalContent(state: OrderSaleScreenUiState, callbacks: OrderSaleActionHandler) {
    val removingName = state.removingBillItemName
    when {
        // The message is the removal text, a space, then the item name, so for an item named Cola
        // it ends with " Cola".
        removingName != null -> Question(stringResource(R.string.checkout_remove_title), stringResource(R.string.checkout_remove_message) + " " + removingName,
            stringResource(R.string.checkout_remove_confirm), ConfirmRemoveBillItem, stringResource(R.string.checkout_remove_dismiss), DismissRemoveBillItem, callbacks)
        state.deleteBillDialogVisible -> Question(stringResource(R.string.cancel_bill_dialog_title, ""), null,
            stringResource(R.string.answer_yes), ConfirmBillListRemoval, stringResource(R.string.cancel), DismissBillListRemoval, callbacks)
        // OK and an outside tap both send DismissConfirmDialog; with no dismiss text only the OK
        // button shows.
        state.failedToAddArticleDialogVisible -> Question(stringResource(R.string.add_article_to_bill), stringResource(R.string.article_not_found),
            stringResource(R.string.action_ok), DismissConfirmDialog, null, DismissConfirmDialog, callbacks)
        state.addLocatorNumberDialogVisible -> {
            // Starts from the current locator number, or empty when there is none; typing changes
            // only this local state until confirm sends it.
            var number by remember { mutableStateOf(state.currentLocatorNumber.orEmpty()) }
            // An empty onDismissRequest means an outside tap or back leaves the dialog open;
            // confirm stays disabled while the text is blank, for example only spaces.
            AlertDialog(
                onDismissRequest = {},
                title = { Text(stringResource(R.string.locator_mode)) },
                text = { OutlinedTextField(number, { number = it }, label = { Text(stringResource(R.string.order_number)) }, singleLine = true) },
                confirmButton = { TextButton({ callbacks(Confirm(number)) }, enabled = number.isNotBlank()) { Text(stringResource(R.string.action_confirm)) } },
            )
        }
        // Secondary confirms and primary dismisses, while an outside tap sends DismissVatDialog
        // instead of choosing a level.
        state.selectBillVatDialogDisplayed -> Question(stringResource(R.string.secondary_vat_mode), null,
            stringResource(R.string.vat_secondary), Select(AccountLevel.SECONDARY), stringResource(R.string.vat_primary), Select(AccountLevel.PRIMARY), callbacks,
            DismissVatDialog)
    }
}

/**
 * onOutside defaults to onDismiss, so an outside tap acts like the dismiss button unless a caller
 * passes another action.
 */
@Composable
private fun Question(
    title: String, text: String?, confirm: String, onConfirm: OrderSaleAction, dismiss: String?, onDismiss: OrderSaleAction,
    callbacks: OrderSaleActionHandler, onOutside: OrderSaleAction = onDismiss,
) = AlertDialog(
    onDismissRequest = { callbacks(onOutside) },
    title = { Text(title) },
    text = text?.let { { Text(it) } },
    confirmButton = { TextButton({ callbacks(onConfirm) }) { Text(confirm) } },
    dismissButton = dismiss?.let { { TextButton({ callbacks(onDismiss) }) { Text(it) } } },
)
