/*
 * Renders a product card with an expandable name and subtitle, an optional quantity stepper and a
 * price chip. ExpandableItemCard keeps three remembered values: whether the name overflows,
 * whether the subtitle overflows, and the current expansion mode. Each Text reports overflow from
 * its layout, and those flags decide whether the arrow toggle appears; tapping it flips the mode,
 * which changes the line limits. PriceComparisonRow and SelectionToggle build the minus / count /
 * plus stepper, hiding each button at its bound.
 */
package app.pricing2

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.ui.components.PreviewRowSpacer as PreviewColumnSpacer
import app.ui.quantitycontrols.QuantityControlsMode
import app.ui.quantitycontrols.QuantityControlsState
import app.ui.selectable.SelectableButton
import res.ids.R
import androidx.compose.ui.graphics.Color as ItemEntity

@Composable
fun ExpandableItemCard(
    name: String,
    subtitle: String?,
    price: String,
    onSurfaceClick: (() -> Unit)? = null,
    onIncrease: () -> Unit = {},
    onDecrease: () -> Unit = {},
    item: ItemEntity? = null,
    quantityState: QuantityControlsState = QuantityControlsState.QuantityControlsHidden,
    mode: QuantityControlsMode = QuantityControlsMode.SHOW_ALL,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is passed on here; the inner column uses its own fillMaxWidth
    // modifier.
    SurfaceWithContent(onSurfaceClick, item, modifier) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.mediumSmall),
            horizontalAlignment = Alignment.Start
        ) {

            // Whether the name / subtitle text overflows its line limit
            val state = remember { mutableStateOf(false) }
            // Overflow flag for the subtitle, set by the subtitle's onTextLayout.
            val state1 = remember { mutableStateOf(false) }
            // Seeded once from mode, because remember has no key; a different mode passed on a
            // later recomposition does not replace it, and the toggle changes only this local
            // value.
            val state2 = remember { mutableStateOf(mode) }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)
            ) {

                // weight(1f) gives the name whatever width the arrow box leaves, and
                // animateContentSize animates the height change when maxLines switches.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .animateContentSize(),
                    text = name,
                    style = LocalExtendedTypography.current.material.h3,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = when (state2.value) {
                        // Integer.MAX_VALUE means no line limit, so the name never overflows in
                        // these modes.
                        QuantityControlsMode.EXPANDED, QuantityControlsMode.SHOW_ALL -> Integer.MAX_VALUE
                        QuantityControlsMode.COLLAPSED -> 2
                    },
                    onTextLayout = { state.value = it.hasVisualOverflow }
                )
                // The arrow shows when collapsed text overflows, or whenever expanded, so the user
                // can collapse again even though nothing overflows then; SHOW_ALL never shows it.
                // Example: collapsed, name fits in 2 lines, subtitle needs 3 lines but gets 1, so
                // state1 is true and the down arrow appears.
                if ((state2.value == QuantityControlsMode.COLLAPSED && (state.value || state1.value)) ||  (state2.value == QuantityControlsMode.EXPANDED) ) {
                    Box(modifier = Modifier
                        .size(64.dp)
                        .clickable {
                            // Flips between EXPANDED and COLLAPSED only; the box exists only in
                            // those two modes, so a card in SHOW_ALL can never reach this.
                            state2.value =
                                if (state2.value == QuantityControlsMode.EXPANDED) QuantityControlsMode.COLLAPSED else QuantityControlsMode.EXPANDED
                        },
                        contentAlignment = Alignment.Center) {
                        Icon(
                            modifier = Modifier.size(32.dp),
                            painter = painterResource(
                                id = if (state2.value == QuantityControlsMode.EXPANDED) R.drawable.ids_arrow_top else R.drawable.ids_arrow_btm
                            ),
                            tint = LocalExtendedColors.current.material.onBackground,
                            contentDescription = null
                        )
                    }
                }
            }

            // With no subtitle there is no second Text, so state1 is never updated and name
            // overflow alone can trigger the arrow while it is still false.
            if (subtitle != null) {

                Text(
                    modifier = Modifier.animateContentSize(),
                    text = subtitle,
                    style = LocalExtendedTypography.current.material.body2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (state2.value == QuantityControlsMode.COLLAPSED) 1 else Integer.MAX_VALUE,
                    onTextLayout = { state1.value = it.hasVisualOverflow }
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only QuantityControlsVisible draws the stepper; any other state leaves just the
                // spacer and the price chip in this row.
                when (quantityState) {
                    is QuantityControlsState.QuantityControlsVisible -> {
                        PriceComparisonRow(
                            quantity = quantityState.quantity,
                            minSale = quantityState.minSaleQuantity,
                            maxSale = quantityState.maxSaleQuantity,
                            onIncrease = onIncrease,
                            onDecrease = onDecrease
                        )
                    }

                    else -> {

                    }
                }

                PreviewColumnSpacer()

                // Price chip: the price string as given, in caption style and the primary colour
                // on the background colour.
                Card(
                    shape = LocalShapes.current.medium,
                    backgroundColor = LocalExtendedColors.current.material.background,
                ) {
                    Text(
                        modifier = Modifier.padding(LocalSpacing.current.mediumSmall),
                        text = price,
                        color = LocalExtendedColors.current.material.primary,
                        style = LocalExtendedTypography.current.material.caption
                    )
                }
            }
        }
    }
}


/**
 * Every toggle is wrapped in SelectableButton, which is enabled only when visible and whose
 * disabled click does nothing; a hidden toggle draws a 24.dp spacer in the icon's place.
 */
@Composable
fun SelectionToggle(@DrawableRes icon: Int, onSelect: () -> Unit, isVisible: Boolean) {
    SelectableButton(enabled = isVisible, onDisabledClick = {}) {
        if (isVisible) {
            Icon(
                modifier =  Modifier.clickable {
                    onSelect()
                },
                painter = painterResource(id = icon),
                tint = LocalExtendedColors.current.material.onBackground,
                contentDescription = null
            )

        }else {
            Spacer(modifier = Modifier.size(24.dp))
        }
    }

}

/**
 * Stepper for a quantity between minSale and maxSale; the callbacks only report taps, and the
 * caller must change quantity for the row to update.
 */
@Composable
fun PriceComparisonRow(
    quantity: Double,
    minSale: Double,
    maxSale: Double,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.mediumSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Minus shows only above the minimum. Example: quantity 1, minSale 1, maxSale 5 gives no
        // minus, but a plus.
        SelectionToggle(
            icon = R.drawable.ids_ic_circle_minus_outline,
            onSelect = onDecrease,
            isVisible = quantity > minSale,
        )

        Text(
            text = stringResource(
                id = R.string.price_comparison, quantity.toInt()
            ),
            style = LocalExtendedTypography.current.material.h3,
        )

        // Plus shows only while quantity is below maxSale; at 5 with maxSale 5 it becomes a
        // spacer.
        SelectionToggle(
            icon = R.drawable.ids_ic_circle_plus_outline,
            onSelect = onIncrease,
            isVisible = maxSale > quantity,
        )
    }
}
