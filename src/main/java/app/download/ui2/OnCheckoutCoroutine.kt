/*
 * Starts checkout: gets the bill id from the bill manager, calls vatRepository with it, then
 * navigates to the checkout route for that id.
 */
package app.download.ui2

import app.sale.ui.OrderSaleScreenUiState as SaleScreenUiState
import app.sale.ui.OrderArticleGroupUiState as ArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState as ArticleItemUiState
import app.sale.ui.OrderBillItemUiState as BillItemUiState
import app.sale.ui.OrderTotalBarUiState as TotalBarUiState

import app.bill.Bill
import sale.navigation.OrderRoute

internal suspend fun onCheckoutCoroutine(viewModel: OrderSaleViewModel) {
    val billId: String? = viewModel.billManager.getAccessToken()
    // With no id, an error dialog is set and neither the VAT call nor navigation happens.
    if (billId == null) {
        viewModel.dialogState.value { CheckoutBillMissingError() }
        return
    }

    viewModel.vatRepository(billId = billId, ignoreCharacteristic = false)
    viewModel.navigationManager.emitBlock(route = OrderRoute.Checkout(Bill.BillId(billId)))
}
