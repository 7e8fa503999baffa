/*
 * Picks a dialog body by kind. 0 renders a confirm/cancel prompt about clearing the customer, and
 * any other value renders a sale summary. data and state are untyped and are cast separately in
 * each branch, so callers must pass the types that branch expects, or the cast throws
 * ClassCastException.
 */
package app.settings.dialog

import app.datepicker.ConfirmDialogContent

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.catalog2.SalePriceBarUiState
import sale.overview.OnCustomerClearAction
import sale.overview.OnDiscountResetAction
import app.ui.components.LabeledValueRow as LabeledValue
import androidx.compose.material.Divider as LineDivider
import app.datepicker.ConfirmDialogContent
import java.io.Serializable

@Composable
internal fun DialogContent(
    kind: Int,
    data: Serializable?,
    state: Any?
) {
    when (kind) {
        0 -> {
            ConfirmDialogContent(
                onConfirm = data as OnCustomerClearAction,
                onCancel = state as OnDiscountResetAction,
                confirmText = stringResource(R.string.clear_customer),
                cancelText = stringResource(R.string.keep)
            )
        }

        else -> {

            // When data is null, the place row and its divider are skipped. For example, data =
            // "A1" shows a place row followed by a line.
            val switchOff: String? = data as String?
            switchOff?.let {
                LabeledValue(label = R.string.place, value = it)
                LineDivider()
            }

            (state as SalePriceBarUiState).let { saleSummary ->
                LabeledValue(
                    label = R.string.items, value = saleSummary.itemCount
                        .toString()
                )
                // The total row is left out when total is an empty string, while the item count
                // row always shows.
                if (saleSummary.total.isNotEmpty()) {
                    LabeledValue(
                        label = R.string.sale_total,
                        value = saleSummary.total
                    )
                }
            }
        }
    }

}
