/*
 * Lays out a full-size column with a header strip showing LoadingIndicator, a divider, and a
 * weighted area that crossfades between an "updating your order" message with a progress bar and
 * the bill view. The bill view stacks the cart item list, the totals summary and caller-supplied
 * content, which gets whatever height is left. CartItemList reports item actions by index, and
 * each index is mapped back to the matching BillItemUiState before the caller's handler runs. The
 * enabled and isLoading flags decide which parts accept input.
 */
package app.billing

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.articles.pager.CartItemList
import app.articles.pager.CartSummary
import androidx.compose.material.Divider as AppDivider
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.layout2.DimensionsDefaults
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

/**
 * When visible is true, the updating message is shown and bill, totalBarUiState and content are
 * not composed; text goes only to the header indicator.
 */
@Composable
internal fun BillSection(
    visible: Boolean,
    text: String?,
    bill: List<BillItemUiState>,
    totalBarUiState: TotalBarUiState,
    enabled: Boolean,
    isLoading: Boolean,
    onIncreaseQuantity: (BillItemUiState) -> Unit,
    onDecreaseQuantity: (BillItemUiState) -> Unit,
    onRemove: (BillItemUiState) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only headerHeight is read here, and it fixes the header strip's height.
    val dimensions = DimensionsDefaults.rememberDimensions()
    Column(modifier = Modifier.fillMaxSize()) {
        LoadingIndicator(
            modifier =
                Modifier.fillMaxWidth()
                    .height(dimensions.headerHeight)
                    .padding(
                        start = LocalSpacing.current.medium,
                        top = LocalSpacing.current.small,
                        end = LocalSpacing.current.medium,
                    ),
            text = text,
        )
        AppDivider()
        // While true, an updating message replaces the bill contents.
        Crossfade(
            targetState = visible,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            label = "OrderContainerLoadingCrossfade",
        ) { target ->
            when (target) {
                // The text and progress bar are spaced 80.dp apart and centred as a group in the
                // available height.
                true -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(80.dp, Alignment.CenterVertically),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(R.string.updating_your_order),
                            style = LocalExtendedTypography.current.base.body3,
                        )
                        LinearProgressIndicator(
                            modifier = Modifier.height(20.dp),
                            color = LocalExtendedColors.current.surfaceMediumEmphasis,
                            strokeCap = StrokeCap.Round,
                        )
                    }
                }
                false -> {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The callbacks receive a position and look it up in bill, the same list
                        // passed as items, so positions must stay within bill's range; an index
                        // past its end would throw.
                        CartItemList(
                            items = bill,
                            enabled = enabled,
                            onIncreaseQuantity = { onIncreaseQuantity(bill[it]) },
                            onDecreaseQuantity = { onDecreaseQuantity(bill[it]) },
                            onRemove = { onRemove(bill[it]) },
                            modifier =
                                Modifier.fillMaxHeight(0.4f)
                                    .fillMaxWidth()
                                    .background(LocalExtendedColors.current.material.background),
                            padding =
                                PaddingValues(
                                    start = LocalSpacing.current.medium,
                                    end = LocalSpacing.current.medium,
                                    bottom = LocalSpacing.current.medium,
                                ),
                        )
                        // The summary is disabled while loading even when enabled is true
                        // (enabled=true, isLoading=true gives false), whereas the item list above
                        // takes enabled alone.
                        CartSummary(
                            state = totalBarUiState,
                            modifier =
                                Modifier.fillMaxWidth()
                                    .background(LocalExtendedColors.current.material.surface)
                                    .padding(
                                        horizontal = LocalSpacing.current.mediumSmall,
                                        vertical = LocalSpacing.current.normal,
                                    ),
                            enabled = enabled && !isLoading,
                        )
                        // weight(1f) lets content fill the height left after the list and summary,
                        // and content runs in this inner Column's scope, so its own weights split
                        // only that remaining space.
                        Column(modifier = Modifier.weight(1f).fillMaxWidth()) {
                            content()
                        }
                    }
                }
            }
        }
    }
}
