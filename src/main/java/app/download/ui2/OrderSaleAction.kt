/*
 * Lists the actions that the click objects emit and that the handler's when dispatches on. Confirm
 * and Select in this package also implement it, which a sealed interface allows only within its
 * own package and module.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

sealed interface OrderSaleAction {
    data object Cancel : OrderSaleAction

    data object Pay : OrderSaleAction

    data class AddBillItem(val item: ArticleItemUiState) : OrderSaleAction

    data class RemoveBillItem(val item: BillItemUiState) : OrderSaleAction

    /**
     * Holds the shared item so the handler can look the line up once before it branches on
     * direction.
     */
    abstract class ItemQuantityAction(val item: BillItemUiState) : OrderSaleAction {
        class Increment(item: BillItemUiState) : ItemQuantityAction(item)

        class Decrement(item: BillItemUiState) : ItemQuantityAction(item)
    }

    data class SelectCategory(val item: ArticleGroupUiState) : OrderSaleAction

    data class InputConfirm(val input: String) : OrderSaleAction
}
