/*
 * Draws the order sale screen as a full-size box. The box holds the bill section, whose content is
 * the order list, and a dimmed overlay on top while a dialog is active. Every value shown comes
 * from the single UI state, and every user action goes to the one action handler.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.billing.BillSection
import app.compose.submitOnEnter
import app.ui.content.ConditionalContent

@Composable
fun OrderSaleScreen(
    state: SaleScreenUiState,
    callbacks: OrderSaleActionHandler,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .submitOnEnter(callbacks::onInputConfirmClick),
        contentAlignment = Alignment.TopStart
    ) {
        BillSection(
            visible = state.isLoading,
            text = state.venueName,
            bill = state.bill,
            totalBarUiState = state.totalBarUiState,
            enabled = true,
            isLoading = state.isLoading,
            onIncreaseQuantity = callbacks::onIncreaseClick,
            onDecreaseQuantity = callbacks::onDecreaseClick,
            onRemove = callbacks::onRemoveClick,
            content = {
                OrderListContent(
                    state = state,
                    controller = callbacks,
                )
            }
        )
        // Any of four flags, or a set name of an item being removed, shows the overlay;
        // ConditionalContent gets the same state and callbacks.
        if (
            state.deleteBillDialogVisible
            || state.failedToAddArticleDialogVisible
            || state.addLocatorNumberDialogVisible
            || state.removingBillItemName != null
            || state.selectBillVatDialogDisplayed
        ) {
            // This is placed after the bill section, so it draws on top, and its 40% black fill
            // dims everything beneath.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Black.copy(alpha = .4f)
            ) {
                ConditionalContent(
                    state = state,
                    callbacks = callbacks,
                )
            }
        }
    }
}
