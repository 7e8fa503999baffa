/*
 * Draws the cart as a titled lazy list with one CartItemRow per bill item, and turns each row's
 * callbacks into index-based callbacks for the caller. Each row splits into two equal-width
 * halves: a remove button and the name on the left, and prices, the currency and the quantity on
 * the right. The `enabled` flag switches a row between editable mode, with a remove button and a
 * quantity stepper, and read-only mode, which shows only the quantity text. Sizes, colors, shapes
 * and text styles come from composition locals and the app theme accessors.
 */
package app.articles.pager

import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.shopinfo.animation.LabeledContent as AnimatedValue
import app.buttons.RoundIconButton
import app.dimens.appColors
import app.dimens.appShapes
import app.dimens.appSpacing
import app.dimens.appTypography
import app.imageloader.ImageSource
import app.dimens.LocalBorders as LocalKioskBorders
import app.dimens.LocalExtendedColors as LocalKioskColors
import app.dimens.LocalShapes as LocalKioskShapes
import app.dimens.LocalSpacing as LocalKioskSpacing
import app.dimens.LocalExtendedTypography as LocalKioskTypography
import app.layout2.rememberDimensions
import app.sale.ui.OrderBillItemUiState as BillItemUiState

/**
 * The index given to the quantity and remove callbacks is the item's position in `items` at
 * composition time, so the caller must resolve it against that same list.
 */
@Composable
fun CartItemList(
    items: List<BillItemUiState>,
    enabled: Boolean,
    onIncreaseQuantity: (Int) -> Unit,
    onDecreaseQuantity: (Int) -> Unit,
    onRemove: (Int) -> Unit,
    modifier: Modifier,
    padding: PaddingValues,
    listState: LazyListState = rememberLazyListState()
) {
    // Scrolls the list back to its start whenever the items change.
    LaunchedEffect(items) {
        // Also runs on the first composition; a new `items` value cancels a running scroll and
        // starts a new one.
        listState.animateScrollToItem(0)
    }
    Column(modifier) {
        Text(
            text = stringResource(2131756271),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = LocalKioskSpacing.current.sectionPadding),
            textAlign = TextAlign.Center,
            style = LocalKioskTypography.current.material.h6
        )
        // The weight lets the list fill the Column's height left below the title, and `padding` is
        // applied inside the scrollable area.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f, true),
            state = listState,
            contentPadding = padding,
            verticalArrangement = Arrangement.spacedBy(LocalKioskSpacing.current.itemGap)
        ) {
            // No key is given, so rows are matched to items by position.
            itemsIndexed(items) { index, item ->
                CartItemRow(
                    item = item,
                    enabled = enabled,
                    onIncrease = { onIncreaseQuantity(index) },
                    onDecrease = { onDecreaseQuantity(index) },
                    onRemove = { onRemove(index) },
                    modifier = Modifier
                )
            }
        }
    }
}

/**
 * Lays out a decrease button, a bordered quantity box and an increase button, spaced by itemGap
 * and centered vertically.
 */
@Composable
fun CartItemPricing(
    item: BillItemUiState,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    modifier: Modifier = Modifier
) = Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(LocalKioskSpacing.current.itemGap),
    verticalAlignment = Alignment.CenterVertically
) {
    RoundIconButton(
        icon = ImageSource.Factory.fromResId(2131165462),
        onClick = onDecrease,
        contentDescription = stringResource(2131756428),
        size = rememberDimensions().quantityButtonSize,
        iconSize = 24.dp
    )
    // Modifiers apply in order: the border is drawn first, then the height and a minimum width of
    // 56 dp are set, then the white background is painted and the content is clipped to the same
    // small shape.
    Box(
        modifier = Modifier
            .border(
                LocalKioskBorders.current.small,
                LocalKioskColors.current.outline,
                LocalKioskShapes.current.small
            )
            .height(rememberDimensions().quantityFieldHeight)
            .widthIn(min = 56.dp)
            .background(Color.White, LocalKioskShapes.current.small)
            .clip(LocalKioskShapes.current.small),
        contentAlignment = Alignment.Center
    ) {
        // When the quantity string changes, for example from "2" to "3", the old text fades out as
        // the new text fades in.
        Crossfade(targetState = item.quantity, label = "QuantityAnimation") { quantity ->
            CartTitleText(quantity)
        }
    }
    // Only this button passes a background color, the theme's primary color; its icon is 25 dp,
    // against 24 dp on the decrease button.
    RoundIconButton(
        icon = ImageSource.Factory.fromResId(2131165348),
        onClick = onIncrease,
        contentDescription = stringResource(2131755089),
        size = rememberDimensions().quantityButtonSize,
        iconSize = 25.dp,
        backgroundColor = LocalKioskColors.current.material.primary
    )
}

/**
 * Single-line quantity text in the counter style, used in both the stepper and the read-only row.
 */
@Composable
fun CartTitleText(item: String) = Text(item, maxLines = 1, style = LocalKioskTypography.current.counter)

/**
 * IntrinsicSize.Max gives the row a definite height for its children. Because sizeIn follows the
 * vertical padding, billItemMinHeight is a minimum for the space inside that padding.
 */
@Composable
fun CartItemRow(
    item: BillItemUiState,
    enabled: Boolean,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit,
    onRemove: () -> Unit,
    modifier: Modifier
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .clip(appShapes.medium)
        .background(appColors.material.surface, RectangleShape)
        .border(LocalKioskBorders.current.regular, appColors.outline, appShapes.medium)
        .height(IntrinsicSize.Max)
        .padding(vertical = appSpacing.medium)
        .sizeIn(minHeight = rememberDimensions().billItemMinHeight),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically
) {
    Row(Modifier.weight(1f, true), verticalAlignment = Alignment.CenterVertically) {
        // The remove button and its leading spacer appear only in editable mode, so in read-only
        // mode the name starts at the row's edge.
        if (enabled) {
            Spacer(Modifier.width(appSpacing.medium))
            RoundIconButton(
                icon = ImageSource.Factory.fromResId(2131165380),
                onClick = onRemove,
                contentDescription = null,
                size = rememberDimensions().removeButtonSize,
                iconSize = rememberDimensions().removeIconSize,
                iconTint = appColors.removeIcon
            )
        }
        // The name stays on one line and is cut with an ellipsis, so long names cannot push the
        // right half aside.
        Text(
            text = item.name,
            modifier = Modifier.padding(start = appSpacing.medium, end = appSpacing.small),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = appTypography.material.body1
        )
    }
    // The two halves have equal weight, so the prices and quantity always get half of the row's
    // width.
    Row(Modifier.weight(1f, true), verticalAlignment = Alignment.CenterVertically) {
        Row(
            Modifier.weight(1f, true),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The offset lambda returns the full width, so the unit price slides in from its right
            // edge and grows from the end, then reverses on exit; it shows only while
            // unitPrice.isVisible is true.
            androidx.compose.animation.AnimatedVisibility(
                visible = item.unitPrice.isVisible,
                enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn() +
                    expandHorizontally(expandFrom = Alignment.End),
                exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut() +
                    shrinkHorizontally(shrinkTowards = Alignment.End)
            ) {
                Text(item.unitPrice.price)
            }
            Row(verticalAlignment = Alignment.Top) {
                // AnimatedValue gets the total price and the "PriceAnimation" label, and its
                // lambda shows each value it passes as text.
                AnimatedValue(item.totalPrice, "PriceAnimation") { price ->
                    Text(price as String)
                }
                // Placed right after the total and aligned to the top of the row, so the currency
                // symbol sits level with the price's top edge.
                Text(
                    text = item.currencySymbol,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Visible,
                    maxLines = 1,
                    style = appTypography.material.body1
                )
            }
        }
        // A fixed 61 dp gap separates the price group from the quantity controls.
        Spacer(Modifier.width(61.dp))
        // Editable rows get the stepper; read-only rows show only the quantity string.
        if (enabled) {
            CartItemPricing(item, onIncrease, onDecrease)
        } else {
            CartTitleText(item.quantity)
        }
        // A trailing gap keeps the quantity clear of the row's border.
        Spacer(Modifier.width(appSpacing.large))
    }
}
