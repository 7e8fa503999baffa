package app.download.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.articles.pager.ArticleGrid
import app.articles.pager.QuareNexPager
import app.sale.components.PaymentBar
import Yj.SaleScreenUiState
import ui.dividers.PaddedBox
import app.ui.theme.appColors
import app.ui.theme.appSpacing

/**
 * Supplies column content as a class. It must be invoked with a ColumnScope because weight() is
 * only available inside a Column.
 */
class OrderListContent(
    val state: SaleScreenUiState,
    val controller: OrderSaleActionHandler
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) = with(scope) {
        // weight(1f) gives this column all the height the fixed 113.dp payment bar leaves free, so
        // the bar always stays visible.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(appColors().orderListBackground)
        ) {
            QuareNexPager(
                groups = state.quareNex,
                onTabSelected = remember(controller) { SelectCategoryClick(controller) },
                modifier = Modifier.fillMaxWidth(),
                0,
                0,
                selectedId = state.selectedGroupId,
                PaddingValues(horizontal = appSpacing().medium, vertical = appSpacing().large)
            )
            // Thin 0.2.dp line between the category tabs and the article grid.
            PaddedBox(
                modifier = Modifier.fillMaxWidth(),
                appColors().divider,
                0.2.dp
            )
            // weight(1f) lets the grid take whatever height is left below the tabs and the
            // divider.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The grid is declared before the gradient Box, so the gradient draws on top of
                // it.
                ArticleGrid(
                    groupsState = state.articles,
                    onArticleClick = remember(controller) { AddItemClick(controller) },
                    modifier = Modifier.fillMaxSize(),
                    null,
                    PaddingValues(horizontal = appSpacing().medium, vertical = appSpacing().large)
                )

                // Shadow along the bottom edge of the grid
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(appSpacing().medium)
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0x2C000000))))
                        .align(Alignment.BottomCenter)
                )
            }
        }

        // Payment bar positioned at bottom
        PaymentBar(
            state = state.totalBarUiState,
            onPayClick = remember(controller) { PayClick(controller) },
            onCancelClick = remember(controller) { CancelClick(controller) },
            modifier = Modifier
                .fillMaxWidth()
                .height(113.dp)
                .background(appColors().palette.surface),
            PaddingValues(horizontal = appSpacing().large, vertical = appSpacing().small)
        )
    }
}
