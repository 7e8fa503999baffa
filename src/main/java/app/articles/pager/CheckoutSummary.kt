/*
 * Builds the order total row as label/value pairs for the item count and the price, followed by
 * the currency symbol. When `enabled` is set, each value changes through an animated fade, with
 * each pair keyed by its own tag. Otherwise the value is drawn as a static bold PriceLabel.
 */
package app.articles.pager

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import app.shopinfo.animation.LabeledContent as AnimatedFadeContent
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState
import res.ids.R

@Composable
fun PriceLabel(text: String) {
    Text(
        text = text,
        style = LocalExtendedTypography.current.material.subtitle2.copy(fontWeight = FontWeight.Bold),
    )
}

/**
 * The item count is turned into a string so both pairs go through the same path. The currency
 * symbol is never animated.
 */
@Composable
fun CartSummary(state: TotalBarUiState, modifier: Modifier, enabled: Boolean) = Row(
    modifier = modifier,
) {
    AnimatedPriceRow(
        R.string.item_count,
        state.itemCount.toString(),
        "ItemCountAnimation",
        enabled,
    )

    Spacer(Modifier.width(40.dp))

    AnimatedPriceRow(
        R.string.price,
        state.price,
        "PriceAnimation",
        enabled,
    )

    PriceLabel(state.currencySymbol)
}

/**
 * This function has no container of its own, so its texts become direct children of the caller's
 * Row. A single-space Text separates the label from the value.
 */
@Composable
fun AnimatedPriceRow(textRes: Int, text: String, tag: String, enabled: Boolean) {
    Text(
        text = stringResource(textRes),
        style = LocalExtendedTypography.current.material.subtitle2,
    )
    Text(
        text = " ",
        style = LocalExtendedTypography.current.material.subtitle2,
    )

    // The value is passed on as a String, which is why the content lambda can cast it back before
    // handing it to priceLabelStyle.
    if (enabled) {
        AnimatedFadeContent(
            text,
            tag,
            Modifier,
        ) { PriceLabelLambdas.priceLabelStyle(this, it as String) }
    } else {
        PriceLabel(text)
    }
}
