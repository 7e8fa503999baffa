package app.download.ui2

import app.sale.ui.OrderBillItemUiState as BillItemUiState

/**
 * The order sale screen's callbacks: every action, and each of the bill's buttons and the code
 * input, goes to [onAction] (the view model's onAction).
 */
class OrderSaleActionHandler(private val onAction: (OrderSaleAction) -> Unit) : (OrderSaleAction) -> Unit {

    override fun invoke(action: OrderSaleAction) = onAction(action)

    fun onInputConfirmClick(input: String) = InputConfirmClick(onAction)(input)

    fun onIncreaseClick(item: BillItemUiState) = IncrementClick(onAction)(item)

    fun onDecreaseClick(item: BillItemUiState) = DecrementClick(onAction)(item)

    fun onRemoveClick(item: BillItemUiState) = RemoveItemClick(onAction)(item)
}
