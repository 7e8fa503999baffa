package app.articles.pager

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import app.dimens.LocalExtendedTypography

/** The item quantity of the checkout bar, one line, in the body style of its total. */
@Composable
internal fun QuantityText(quantity: String) {
    Text(
        text = quantity,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalExtendedTypography.current.material.body1,
    )
}
