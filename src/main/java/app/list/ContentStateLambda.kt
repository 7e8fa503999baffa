/*
 * Bundles a Data state, a retry callback and two scroll states into an object whose invoke draws
 * them as one padded column. The header row and spacer always show, and below them the stores list
 * decides between a themed message and ItemsList. Both scroll states belong to the caller and are
 * only forwarded here, never read.
 */
package app.list

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * Shows the item's card, then either an empty-state message or the item list. The captured values
 * stay fixed for this instance.
 */
internal class ContentStateLambda(
    private val state: BillItemStockUiState.Data,
    private val onRetry: Function0<Unit>,
    private val actions: LazyListState,
    private val options: ScrollState,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        LocalSpacing.current.medium,
                    ),
            horizontalAlignment = Alignment.Start,
        ) {
            // The item's card: its name, and a button that asks the server again.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the name all the row width the button leaves, which keeps the
                // button at the end.
                Text(text = state.item, modifier = Modifier.weight(1f), style = LocalExtendedTypography.current.subtitle)
                // The callback runs as given, and nothing here changes state on retry.
                TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            }
            Spacer(Modifier.height(LocalSpacing.current.medium))
            val list = state.stores
            // An empty list falls to the message branch.
            if (list.isEmpty()) {
                // The message text, style and color come from resources and the extended theme
                // locals, read during composition.
                val string = stringResource(2_131_756_675)
                val style = LocalExtendedTypography.current.body3
                val onSurface = LocalExtendedColors.current.material.onSurface
                Text(text = string, color = onSurface, style = style)
            } else {
                // Weight with fill true gives the list the column's leftover height after the card
                // and spacer.
                ItemsList(
                    list,
                    actions,
                    options,
                    Modifier.weight(1.0f, true),
                )
            }
        }
    }
}
