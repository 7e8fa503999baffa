/*
 * Holds reusable composable bodies for the checkout UI: one renders a total price string, and one
 * renders a quantity through QuantityText.
 */
package app.articles.pager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.dimens.LocalExtendedTypography

internal object CheckoutLambdas {
    /**
     * Draws the price as a single end-aligned line. Visible overflow lets a long total draw past
     * its bounds rather than being clipped.
     */
    internal val fadeContentLambda: @Composable AnimatedContentScope.(String) -> Unit = { totalPrice ->
        Text(
            text = totalPrice,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Visible,
            maxLines = 1,
            style = LocalExtendedTypography.current.material.body1,
        )
    }

    internal val quantityLambda: @Composable (String) -> Unit = { quantity ->
        QuantityText(quantity)
    }
}
