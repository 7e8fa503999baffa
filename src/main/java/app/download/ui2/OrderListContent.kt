/*
 * Lays out the order screen body inside a parent Column. A weighted section holds a category
 * pager, a divider and an article grid with a bottom shadow, and a fixed-height payment bar
 * follows it. State fields flow down into the children, and user events flow back through callback
 * objects that all wrap the same controller. Each callback is created in remember keyed on the
 * controller, so it stays the same instance across recompositions.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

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
import app.articles.pager.PaymentBar
import ui.dividers.PaddedBox
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * Column content: it runs in a ColumnScope because weight() is only available inside a Column.
 */
@Composable
fun ColumnScope.OrderListContent(
    state: SaleScreenUiState,
    controller: OrderSaleActionHandler
) {
    // Weight(1f) gives this section whatever height is left after the unweighted PaymentBar takes
    // its fixed 113 dp.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(LocalExtendedColors.current.backgroundSecondary)
    ) {
        // Tab taps reach the controller through SelectCategoryClick. The unnamed 0, 0 and padding
        // arguments follow named ones, so they are matched by QuareNexPager's parameter order.
        QuareNexPager(
            groups = state.groups,
            onTabSelected = remember(controller) { SelectCategoryClick(controller) },
            modifier = Modifier.fillMaxWidth(),
            0,
            0,
            selectedId = state.selectedGroupId,
            PaddingValues(horizontal = LocalSpacing.current.medium, vertical = LocalSpacing.current.large)
        )
        // Separates the pager from the grid with a full-width PaddedBox in the outline colour.
        PaddedBox(
            modifier = Modifier.fillMaxWidth(),
            LocalExtendedColors.current.outline,
            0.2f
        )
        // Weight(1f) inside the inner Column gives the grid all the height below the pager and
        // divider.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Article taps go through AddItemClick. The grid fills the Box, and the shadow box
            // declared after it is drawn on top of its lower edge.
            ArticleGrid(
                groupsState = state.articles,
                onArticleClick = remember(controller) { AddItemClick(controller) },
                modifier = Modifier.fillMaxSize(),
                null,
                PaddingValues(horizontal = LocalSpacing.current.medium, vertical = LocalSpacing.current.large)
            )

            // Shadow along the bottom edge of the grid
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(LocalSpacing.current.medium)
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0x2C000000))))
                    .align(Alignment.BottomCenter)
            )
        }
    }

    // Payment bar positioned at bottom
    PaymentBar(
        visible = state.isCheckoutEnabled,
        onPay = remember(controller) { PayClick(controller) },
        onCancel = remember(controller) { CancelClick(controller) },
        modifier = Modifier
            .fillMaxWidth()
            .height(113.dp)
            .background(LocalExtendedColors.current.material.surface),
        PaddingValues(horizontal = LocalSpacing.current.large, vertical = LocalSpacing.current.small)
    )
}
