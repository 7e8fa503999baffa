package app.bills.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.datepicker.DefaultConfirmDialog
import app.opentabs.OpenTabsAction
import app.ui.dialog.DialogButtons
import app.ui.navigation.BackButton

/**
 * The open tabs' top bar: the route's table (or the screen's name), back, the waiter link's settings
 * and the switch between items per order and merged items.
 */
@Composable
fun ScreenTopBar(
    currentTableName: String?,
    navigateBack: () -> Unit,
    openTabsLorreRel: () -> Unit,
    toggleAggregated: () -> Unit,
) {
    TopAppBar(
        title = { Text(currentTableName ?: stringResource(R.string.bill_action_open_tabs)) },
        navigationIcon = { BackButton(navigateBack) },
        actions = {
            TextButton(onClick = openTabsLorreRel) { Text(stringResource(R.string.mobile_waiter)) }
            IconButton(onClick = toggleAggregated) {
                Icon(Icons.AutoMirrored.Filled.List, contentDescription = stringResource(R.string.open_tabs_aggregate_items))
            }
        },
    )
}

/** A failed request of the open tabs ([throwable] names it): retry it or close the dialog. */
@Composable
fun ShowFailureDialog(throwable: OpenTabsAction, onRetry: () -> Unit, onCancel: () -> Unit) =
    ShowRetryDialog(onCancel = onCancel, onRetry = onRetry)

/** Asks whether to unlock a bill that another device holds. */
@Composable
fun showCancelDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    DefaultConfirmDialog(
        title = stringResource(R.string.open_tabs_unlock_bill),
        buttons = { DialogButtons(onDismiss = onDismiss, onConfirm = onConfirm) },
    )
}
