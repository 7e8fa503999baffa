/*
 * Renders a vertical list of discount types as selectable cards, each labelled with a long
 * description of its type. Tapping a card hands that type to the caller's callback, and the list
 * itself keeps no selection state.
 */
package app.discount.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import androidx.compose.foundation.layout.padding
import app.ui.selectable.SelectableCard
import sale.discount.DiscountType

internal object DiscountOptionList {

    @Composable
    fun OptionList(
        options: List<DiscountType>,
        onClick: (DiscountType) -> Unit,
        modifier: Modifier,
    ) {
        // The caller's modifier applies to the column only; the cards are spaced by the medium
        // spacing token and aligned to the start.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            horizontalAlignment = Alignment.Start
        ) {
            // One card per option, in list order. Cards are never marked selected and have no
            // long-click action, so duplicate options give identical cards, and an empty list
            // renders an empty column.
            options.forEach { option ->
                SelectableCard(
                    selected = false,
                    onSelect = { onClick(option) },
                    modifier = Modifier,
                    color = LocalExtendedColors.current.secondaryMediumEmphasis,
                    onLongClick = null,
                ) {
                    Text(
                        text = stringResource(
                            id = when (option) {
                                // This when has no else branch, so every DiscountType value needs
                                // its own string here; a new type will not compile until one is
                                // added.
                                DiscountType.Valuable -> R.string.discount_value_long
                                DiscountType.Percentage -> R.string.discount_ratio_long
                                DiscountType.UnitPriceChange -> R.string.discount_unit_price_long
                            }
                        ),
                        modifier = Modifier.fillMaxWidth().padding(LocalSpacing.current.medium),
                        textAlign = TextAlign.Center,
                        style = LocalExtendedTypography.current.body4
                    )
                }
            }
        }
    }
}
