/*
 * Shows the payments in a lazy vertical grid with the theme's extra-small spacing between cells.
 * Each cell draws one payment in the given color and reports taps through onPaymentClick.
 */
package app.payments.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import checkout.model.SubPaymentItem
import app.dimens.DimensionTokens

/**
 * A non-null columns value replaces the adaptive layout. The color goes unchanged to every item
 * and defaults to the theme's neutral20.
 */
@Composable
fun showPaymentList(
    payments: List<SubPaymentItem>,
    onPaymentClick: (SubPaymentItem) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = LocalExtendedColors.current.neutral20,
    columns: GridCells? = null
) {
    LazyVerticalGrid(
        // Without explicit columns, the column count comes from the current dimensions
        columns = columns ?: GridCells.Adaptive(LocalDimensions.current.minColumnWidth),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall)
    ) {
        // Each payment object is its own key, so the list must not hold two equal payments. The
        // content type is the item's runtime class.
        items(
            count = payments.size,
            key = { index -> payments[index] },
            contentType = { index -> payments[index]::class }
        ) { index ->
            PaymentsItemContent(payments[index], color, onPaymentClick)
        }
    }
}
