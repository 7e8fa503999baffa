/*
 * Builds a horizontally scrolling toolbar with quantity increase, decrease, set-quantity,
 * discount, scan, return-mode and search buttons. SummaryCard sets up the row and reads the
 * icon-button size and payment-item height from the dimension tokens. It then hands them to
 * SummaryCardContent, which lays out the buttons with one shared width and height. Each button's
 * enabled flag comes from the matching field of the toolbar state, and the last three appear only
 * when the state marks them visible. The first four forward their clicks through wrappers around
 * the same discount action handler.
 */
package app.summary

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.rememberScrollState
import app.checkout2.CheckoutIcon
import app.components2.labeledCard
import app.ui.components2.Chip
import app.imageloader.ImageSource.Factory.fromResId
import app.kiosk.theme.spacing
import app.dimens.DimensionTokens
import androidx.compose.ui.res.stringResource
import res.ids.R
import sale.overview.DiscountActionHandler
import sale.overview.OnQuantityResetAction
import sale.overview.OnRefreshAction
import sale.overview.OnRetryAction
import app.catalog2.ToolbarUiState

@Composable
internal fun SummaryCard(
    state: ToolbarUiState,
    actions: DiscountActionHandler,
    modifier: Modifier,
    retry: OnRetryAction,
    refresh: OnRefreshAction,
    enabled: Boolean,
    quantityReset: OnQuantityResetAction
) = Row(
    // On a screen narrower than the buttons (a phone) the row scrolls to the ones past its edge.
    modifier = modifier.horizontalScroll(rememberScrollState()),
    horizontalArrangement = Arrangement.spacedBy(spacing.small),
    verticalAlignment = Alignment.CenterVertically
) {
    // The with block puts the token set's fields in scope, so the sizes below can be read
    // unqualified.
    with(DimensionTokens.dimensionsFor()) {
        SummaryCardContent(
            width = toolbarVerticalIconButtonSize,
            height = paymentTypeItemHeight,
            state = state,
            actions = actions,
            enabled = enabled,
            quantityReset = quantityReset,
            retry = retry,
            refresh = refresh
        )
    }
}

@Composable
internal fun SummaryCardContent(
    width: Dp,
    height: Dp,
    state: ToolbarUiState,
    actions: DiscountActionHandler,
    enabled: Boolean,
    quantityReset: OnQuantityResetAction,
    retry: OnRetryAction,
    refresh: OnRefreshAction
) {
    labeledCard(
        leadingIcon = fromResId(R.drawable.ic_add_line),
        onClick = ForwardPrimaryEventAction(actions),
        label = stringResource(R.string.quantity_increase),
        enabled = state.increaseEnabled,
        width = width,
        height = height
    )
    labeledCard(
        leadingIcon = fromResId(R.drawable.ic_minus),
        onClick = ForwardSecondaryEventAction(actions),
        label = stringResource(R.string.quantity_decrease),
        enabled = state.decreaseEnabled,
        width = width,
        height = height
    )
    // The chip takes only the width, and its height is left to Chip itself.
    Chip(
        onClick = ForwardTertiaryEventAction(actions),
        label = stringResource(R.string.set_quantity),
        enabled = state.setQuantityEnabled,
        width = width
    )
    labeledCard(
        leadingIcon = fromResId(R.drawable.ic_percent),
        onClick = ForwardQuaternaryEventAction(actions),
        label = stringResource(R.string.discount),
        enabled = state.discountEnabled,
        width = width,
        height = height
    )
    // When hidden, the card is left out of the row entirely rather than disabled, so the remaining
    // buttons close up under the row's spacing.
    if (state.scanVisible)
        labeledCard(
            leadingIcon = fromResId(R.drawable.ic_barcode),
            onClick = refresh,
            label = stringResource(R.string.scan),
            enabled = state.scanEnabled,
            width = width,
            height = height
        )
    if (state.returnModeButtonVisible)
        // The return-mode button is the only one given the screen-wide enabled flag along with its
        // own state flag. The other buttons rely on state fields alone.
        CheckoutIcon(quantityReset, enabled, state.returnModeButtonEnabled, width, height)
    if (state.searchVisible)
        labeledCard(
            fromResId(R.drawable.ic_search),
            onClick = retry,
            label = stringResource(R.string.search),
            enabled = state.searchEnabled,
            width = width,
            height = height
        )
}
