/*
 * Draws one reason as a selectable card: the label depends on the key type, the card is selected
 * when the key equals the state's selected reason, and a click sends ReasonSelected through
 * ItemSelectionAction.
 */
package app.billing.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import app.evvovio.ReasonKey
import app.feedback.state.ReasonUiState
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.gallery.ui.ItemCard
import reason.ui.ReasonEvent

@Composable
internal fun LazyGridItemScope.ItemRowContent(
    itemPadding: Dp?,
    item: ReasonKey,
    customReasonText: TextFieldValue?,
    uiState: ReasonUiState,
    onEvent: (ReasonEvent) -> Unit
) {
    // With no padding from the grid, the theme's screen padding is used.
    val modifier = Modifier
        .padding(itemPadding ?: LocalDimensions.current.screenPadding)

    val text = when (item) {
        is ReasonKey.CustomReasonKey -> {
            val baseText = stringResource(R.string.custom)
            // A null or empty custom text leaves just the base label; otherwise the typed text is
            // added in parentheses, such as "<base> (damaged)".
            if (customReasonText?.text.isNullOrEmpty()) {
                baseText
            } else {
                "$baseText (${customReasonText?.text})"
            }
        }

        is ReasonKey.DefaultReasonKey -> {
            // Default keys show the text of the item they wrap.
            item.item.text
        }
    }

    ItemCard(
        modifier = modifier,
        name = text,
        count = null,
        selected = uiState.selectedReason == item,
        backgroundColor = LocalExtendedColors.current.saleItem,
        onClick = ItemSelectionAction(onEvent, item)

    )
}
