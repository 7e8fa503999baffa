/*
 * Holds the animated-content body that draws each changing price as a bold PriceLabel.
 */
package app.articles.pager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

internal object PriceLabelLambdas {
    internal val priceLabelStyle: @Composable AnimatedContentScope.(String) -> Unit = { state ->
        PriceLabel(state)
    }
}
