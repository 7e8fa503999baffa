/*
 * Draws a stock table for one bill item. It is a bordered lazy list whose pinned first row shows
 * variant headings and whose other rows show each store's quantity per variant. Each row has a
 * fixed label column followed by a horizontally scrolling strip. Every strip receives the same
 * ScrollState passed into ItemsList, so scrolling one moves all columns together. Label and
 * variant cells are 160 dp wide on tablets and 120 dp otherwise, which keeps each heading above
 * its quantities.
 */
package app.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.presentation.isTablet
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.stock.StoreStockStatus
import app.stock.VariantStockStatus

@Composable
fun DetailCard(data: BillItemStockUiState.Data, onRetry: () -> Unit, modifier: Modifier) {
    // Both states are remembered here, so the list position and the horizontal scroll position
    // survive recomposition of the card content.
    val listState = rememberLazyListState()
    val scrollState = rememberScrollState()
    // On tablets the surface is inset 64 dp on every side; elsewhere it has no padding.
    Surface(
        modifier = modifier.padding(if (isTablet()) 64.dp else 0.dp),
    ) {
        ContentStateLambda(data, onRetry, listState, scrollState)()
    }
}

@Composable
fun LabelText(text: String, modifier: Modifier) {
    Box(
        modifier = modifier.height(headerHeight),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(contentPadding),
            style = LocalExtendedTypography.current.body,
        )
        // Draws a rule along the bottom edge of the fixed-height cell.
        VerticalSpacer(Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun SubtitleText(text: String, modifier: Modifier) {
    Box(
        modifier = modifier.height(headerHeight),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Long store labels wrap to at most three lines inside the fixed header height.
        Text(
            text = text,
            modifier = modifier.padding(contentPadding),
            color = LocalExtendedColors.current.onSurfaceMediumEmphasis,
            maxLines = 3,
            style = LocalExtendedTypography.current.subtitle,
        )
        VerticalSpacer(Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun IconSlot(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Without a width from the caller, the slot takes the same 160 or 120 dp as a quantity cell,
    // so variant headings line up with the columns below; its height is fixed at 72 dp.
    Box(
        modifier = modifier.height(72.dp).width(if (isTablet()) 160.dp else 120.dp).padding(contentPadding),
        contentAlignment = Alignment.CenterStart,
    ) {
        content()
    }
}

@Composable
fun VerticalSpacer(modifier: Modifier) {
    Divider(
        modifier = modifier,
        color = LocalExtendedColors.current.neutral40,
    )
}

@Composable
fun HorizontalDivider(height: Dp) {
    // A box 1 dp wide and of the given height serves as a vertical line between columns.
    Box(
        modifier = Modifier.height(height).width(1.dp).background(LocalExtendedColors.current.neutral40, RectangleShape),
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemsList(list: List<StoreStockStatus>, state: LazyListState, scrollState: ScrollState, modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(LocalShapes.current.medium)
            .border(1.dp, LocalExtendedColors.current.neutral40, LocalShapes.current.medium),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = state,
        ) {
            // Column headings come from the first store only, so every store's variants must have
            // the same order and count to sit under the right heading. An empty list gives a
            // heading row with only the blank label slot.
            val variants = list.firstOrNull()?.variants.orEmpty()
            // The heading row stays pinned at the top while store rows scroll beneath it.
            stickyHeader {
                StickyList(
                    variants,
                    scrollState,
                    Modifier.background(LocalExtendedColors.current.primaryBackground, RectangleShape),
                )
            }
            // Each store is keyed by its number-name string, so that pair must be unique within
            // the list, because LazyColumn does not accept duplicate keys.
            items(list, key = HeaderLabelFormatter) { stock ->
                HeaderSection(stock, scrollState)
            }
        }
    }
}

@Composable
fun HeaderSection(stock: StoreStockStatus, scrollState: ScrollState) {
    Row(
        modifier = Modifier.heightIn(min = headerHeight),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val name = stock.name
        // A store with number 12 and name North shows as "12 North"; a null or blank name shows
        // just "12".
        val label = if (!name.isNullOrBlank()) "${stock.number} $name" else stock.number.toString()
        SubtitleText(label, Modifier.width(if (isTablet()) 160.dp else 120.dp))
        HorizontalDivider(headerHeight)
        // All rows share the header's scroll state so the variant columns stay aligned.
        Box(Modifier.horizontalScroll(scrollState)) {
            Row {
                for (variant in stock.variants) {
                    // Each quantity cell has the same width as a heading slot, so it stays under
                    // its variant.
                    LabelText(variant.quantityText, Modifier.width(if (isTablet()) 160.dp else 120.dp))
                    HorizontalDivider(headerHeight)
                }
            }
        }
    }
}

@Composable
fun StickyList(list: List<VariantStockStatus>, scrollState: ScrollState, modifier: Modifier) {
    Row(
        modifier = modifier.heightIn(min = 72.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This empty slot matches the label column's width, so the heading strip starts where the
        // quantity strips do.
        IconSlot(Modifier.width(if (isTablet()) 160.dp else 120.dp)) {}
        HorizontalDivider(72.dp)
        // This strip shares its ScrollState with every store row, so headings scroll in step with
        // quantities.
        Box(Modifier.horizontalScroll(scrollState)) {
            Row {
                for (variant in list) {
                    IconSlot {
                        Text(variant.characteristicsText)
                    }
                    HorizontalDivider(72.dp)
                }
            }
        }
    }
}

/**
 * Reads LocalSpacing on each access, so the padding follows the current spacing values.
 */
val contentPadding: PaddingValues
    @Composable get() = PaddingValues(horizontal = LocalSpacing.current.medium)

/**
 * Store rows and text cells use 64 dp, while the sticky heading row uses 72 dp.
 */
val headerHeight: Dp
    @Composable get() = 64.dp
