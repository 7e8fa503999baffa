/*
 * Renders the discount dialog from a DiscountUiState, turning each user gesture into a
 * DiscountAction passed to onAction. A header area sits above a body chosen from the state: the
 * editor for a selected type, the option list, or the confirm bar for an existing discount.
 */
package drarono

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dialog.DialogTitle
import androidx.compose.foundation.layout.padding
import app.dimens.LocalSpacing
import drarono.actions.DiscountAction
import discount3.DiscountUiState
import overview.ui.OverviewItemSheet
import app.discount.ui.DiscountActionsBar
import app.discount.ui.DiscountOptionList

@Composable
fun DiscountScreenContent(
    state: DiscountUiState,
    onAction: (DiscountAction) -> Unit
) {
    val spacing = LocalSpacing.current
    Column(
        modifier = Modifier.padding(spacing.large),
        verticalArrangement = Arrangement.spacedBy(spacing.medium),
        horizontalAlignment = Alignment.Start
    ) {

        // An item header shows the item sheet, and a document header or no header shows a plain
        // dialog title. Any other header draws nothing.
        when (val header = state.discountHeader) {
            is DiscountUiState.DiscountHeader.ItemDiscount -> {
                OverviewItemSheet(
                    header.saleItemHeader,
                    onCancel = { onAction(DiscountAction.DismissDialog) }
                )
            }

            DiscountUiState.DiscountHeader.DocumentDiscount, null -> {
                DialogTitle(
                    onClose = { onAction(DiscountAction.CloseClick) },
                    content = discountDialogTitle
                )
            }

            else -> Unit
        }

        // A selected type takes priority, so the option list and the actions bar only appear when
        // nothing is selected.
        if (state.selectedDiscount != null) {
            DiscountTypeContent(
                selected = state.selectedDiscount,
                onAction = onAction)
        } else if (state.itemDiscount == null) {
            DiscountOptionList.OptionList(
                options = state.availableDiscountOptions,
                onClick = { type -> onAction(DiscountAction.DiscountTypeSelected(type)) },
                modifier = Modifier)
        } else {
            // An item discount already exists here, so confirming an edit sends AddDiscountClick
            // and confirming a delete sends DismissDialogClick.
            DiscountActionsBar.Content(
                state.itemDiscount,
                onConfirmEdit = { onAction(DiscountAction.AddDiscountClick) },
                onConfirmDelete = { onAction(DiscountAction.DismissDialogClick) },
            )
        }
    }
}
