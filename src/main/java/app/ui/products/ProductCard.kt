package app.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import ui.components.RemoveButtonContent

/**
 * One item of a bill: its name, its quantity at the unit price and its discount under it, and its
 * price at the end. A cancelled item is struck through, a modified one (a draft item being edited)
 * highlighted, and an item that can be taken off the bill ends with a remove button.
 */
@Composable
fun ProductRow(
    name: String,
    unitPrice: String,
    price: String,
    quantity: String?,
    discount: String?,
    isCancelled: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isModified: Boolean = false,
    onRemoveFromBill: (() -> Unit)? = null,
) {
    val decoration = if (isCancelled) TextDecoration.LineThrough else null
    val secondary = LocalExtendedColors.current.onSurfaceMediumEmphasis
    Row(
        modifier = modifier.fillMaxWidth()
            .background(if (isModified) LocalExtendedColors.current.neutral20 else Color.Unspecified)
            .clickable(onClick = onClick).padding(LocalSpacing.current.medium),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(name, style = LocalExtendedTypography.current.body, textDecoration = decoration)
            Text(
                if (quantity != null) "$quantity × $unitPrice" else unitPrice,
                style = LocalExtendedTypography.current.subtitle,
                color = secondary,
                textDecoration = decoration,
            )
            if (discount != null) {
                Text(discount, style = LocalExtendedTypography.current.subtitle, color = secondary)
            }
        }
        Text(price, style = LocalExtendedTypography.current.body, textDecoration = decoration)
        if (onRemoveFromBill != null) {
            RemoveButtonContent(onClick = onRemoveFromBill, outlineActionSize = 32)
        }
    }
}
