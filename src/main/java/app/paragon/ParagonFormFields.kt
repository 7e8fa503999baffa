/*
 * Lays out the form in one top-aligned row: an amount display, a divider, and then a container
 * holding the number and date/time fields. The row's padding and spacing both come from
 * LocalSpacing's extraSmall value.
 */
package app.paragon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.currency.MonetaryFormatter
import app.dimens.LocalSpacing
import app.ui.amount.AmountDisplay
import app.ui.components.ContentContainer
import androidx.compose.material.Divider as ContentDivider

@Composable
fun ParagonFormFields(
    state: ParagonScreenUiState,
    focusRequester: FocusRequester,
    onFieldEvent: ParagonActionReference,
    onDateSelectorClick: () -> Unit,
    onTimeSelectorClick: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(LocalSpacing.current.extraSmall),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        verticalAlignment = Alignment.Top,
    ) {
        // The amount shown is always formatted from 0.0 and is not taken from state.
        val formattedAmount = MonetaryFormatter.formatMonetary(0.0)

        AmountDisplay(formattedAmount)

        ContentDivider()

        ContentContainer {
            // Field events go to the shared action handler, while date and time taps are passed
            // through unchanged to the caller's callbacks.
            ParagonFieldsContent(
                state = state,
                focusRequester = focusRequester,
                onFieldEvent = onFieldEvent,
                onDateEvent = onDateSelectorClick,
                onTimeEvent = onTimeSelectorClick,
            )
        }
    }
}
