/*
 * Wraps confirmed text in an InputConfirm action and passes it to the callback.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

class InputConfirmClick(
    private val onAction: (OrderSaleAction) -> Unit
) : (String) -> Unit {

    /**
     * The text is forwarded unchanged, and the handler hands it to inputConfirm inside a
     * viewModelScope coroutine.
     */
    override fun invoke(text: String) {
        onAction(
            OrderSaleAction.InputConfirm(input = text)
        )
    }
}
