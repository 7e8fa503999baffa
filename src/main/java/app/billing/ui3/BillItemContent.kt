/*
 * Draws the inside of a bill on the tables map: its total sum, on a background that turns to the
 * success color when highlighted. A locked bill also gets a dimmed layer with a centered white
 * lock icon over the whole item.
 */
package app.billing.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.zIndex
import app.dimens.LocalSpacing
import app.dimens.LocalShapes as LocalAppShapes
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalDimensions as LocalIconSizes
import tables.model.TablesMapBillData

@Composable
internal fun BillItemContent(highlighted: Boolean, bill: TablesMapBillData) {
    val color =  when (highlighted) {
        true -> LocalExtendedColors.current.success
        false -> LocalExtendedColors.current.material.surface
    }
    val modifier: Modifier = Modifier.background(
        color = color,
        shape = RectangleShape
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The outer Box wraps this text, so the text and its padding set the size of the whole
        // item.
        Text(
            text = bill.totalSum,
            modifier = Modifier.padding(
                horizontal = LocalSpacing.current.medium,
                vertical = LocalSpacing.current.mediumSmall,
            ),
            style = LocalExtendedTypography.current.material.subtitle2,
        )

        // matchParentSize does not add to the parent's size, so the overlay never grows the item,
        // and zIndex(1f) keeps it drawn above the text.
        if (bill.isLocked) {
            // Dimmed overlay with a lock icon over a locked bill.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        color = Color.Black.copy(alpha = 0.4f),
                        shape = LocalAppShapes.current.medium,
                    )
                    .zIndex(1f),
                contentAlignment = Alignment.Center,
            ) {
                // The padding comes after size, so it shrinks the drawn icon inside a fixed
                // iconSize box rather than enlarging it. With no contentDescription, accessibility
                // services get no label for it.
                Icon(
                    imageVector = Icons.Default.Lock,
                    contentDescription = null,
                    modifier = Modifier
                        .size(LocalIconSizes.current.iconSize)
                        .padding(LocalSpacing.current.small),
                    tint = Color.White,
                )
            }
        }
    }
}
