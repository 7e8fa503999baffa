/*
 * Renders one completed document from a DocumentDetailViewModel created for its bill id, and sends
 * every tap back to that model. Item taps open a partial-cancel dialog. The buttons cancel the
 * whole bill or print a copy. The error and last-copy dialogs answer through the same model. The
 * only local state is the quantity being typed; every dialog's visibility comes from the model's
 * uiState.
 */
package app.bill.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.billing.state.BillItemCancelUiState
import app.billing.state.BillUiStateWithLazyData
import app.currency.MonetaryFormatter

/**
 * The detail of a completed document: its title, date, total and payments, its items (a tap
 * on one asks how much of it to cancel), the whole bill's cancellation and the copy print.
 */
@Composable
internal fun BillDetail(modifier: Modifier, billId: String) {
    // Keyed by billId, so each bill gets its own view model through the assisted factory. Without
    // the key, opening another bill in the same owner would reuse the first one's model.
    val viewModel = hiltViewModel<DocumentDetailViewModel, DocumentDetailViewModel.Factory>(key = billId) { it.create(billId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Shown above the content, independently of whether the items have loaded.
        if (state.isLoading) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        when (val content = state.billUiStateWithLazyData) {
            BillUiStateWithLazyData.LoadingItems -> CircularProgressIndicator()
            is BillUiStateWithLazyData.Loaded -> {
                val bill = content.billUiState
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = bill.title.orEmpty(), modifier = Modifier.weight(1f))
                    Text(text = bill.totalSum)
                }
                Text(text = bill.displayDateTime.orEmpty())
                if (bill.description.isNotBlank()) Text(text = bill.description)
                // The weight gives the list the space left between the header and the buttons, so
                // the buttons stay on screen for long bills.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    items(content.items) { item ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { viewModel.askCancelItem(item.billItem) }
                                .padding(vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Text(text = item.billItem.name, modifier = Modifier.weight(1f))
                            item.getQuantityText()?.let { Text(text = it) }
                            Text(text = MonetaryFormatter.formatMonetary(item.billItem.totalSumInclDisc))
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Cancellation is offered only when the state allows it; the copy print is
                    // always offered.
                    if (bill.isVisibleCancellation) {
                        Button(onClick = { viewModel.cancelBill() }) { Text(stringResource(R.string.cancel_title)) }
                    }
                    Button(onClick = { viewModel.printCopy() }) { Text(stringResource(R.string.document_copy)) }
                }
            }
        }
    }
    // Shown whenever the model holds an item to cancel. Confirm and dismiss both go back to the
    // model.
    state.billItemCancelUiState?.let { CancelItemDialog(it, viewModel::cancelItem, viewModel::dismissCancelItem) }
    state.errorMessage?.let { error ->
        AlertDialog(
            onDismissRequest = viewModel::dismissError,
            text = { Text(error.render()) },
            confirmButton = { TextButton(onClick = viewModel::dismissError) { Text(stringResource(R.string.ok)) } },
        )
    }
    // Asks before the last copy is printed. Either answer, including a dismiss outside the dialog,
    // reaches the model as a boolean.
    if (state.requestLastDocumentCopyDialogVisible) {
        AlertDialog(
            onDismissRequest = { viewModel.answerLastCopy(false) },
            title = { Text(stringResource(R.string.last_document_copy_title)) },
            text = { Text(stringResource(R.string.last_document_copy_message)) },
            confirmButton = { TextButton(onClick = { viewModel.answerLastCopy(true) }) { Text(stringResource(R.string.ok)) } },
            dismissButton = { TextButton(onClick = { viewModel.answerLastCopy(false) }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** Asks how much of an item to cancel: at most what is not cancelled yet. */
@Composable
private fun CancelItemDialog(
    state: BillItemCancelUiState,
    onConfirm: (app.bill.BillItem.BillItemId, Double) -> Unit,
    onDismiss: () -> Unit,
) {
    // Starts at the full cancellable quantity and resets when the dialog state changes, for
    // example for a different item.
    var quantity by remember(state) { mutableStateOf(state.maxCancellationQuantity.toString()) }
    // Accepts a comma as the decimal separator, so "1,5" becomes 1.5. Text that still does not
    // parse gives null, which disables OK.
    val amount = quantity.replace(',', '.').toDoubleOrNull()
    // OK is enabled only for a quantity above zero and at most the cancellable maximum. With a
    // maximum of 2, "2" and "0,5" pass but "0" and "2.5" do not.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.dialog_cancel_confirm_title)) },
        text = {
            Column {
                Text(state.name)
                OutlinedTextField(
                    value = quantity,
                    onValueChange = { quantity = it },
                    label = { Text(stringResource(R.string.item_quantity)) },
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = amount != null && amount > 0 && amount <= state.maxCancellationQuantity,
                onClick = { amount?.let { onConfirm(state.billItemId, it) } },
            ) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
