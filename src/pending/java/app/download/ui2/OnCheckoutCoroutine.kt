package app.download.ui2

import sale.navigation.OrderRoute

internal suspend fun onCheckoutCoroutine(viewModel: OrderSaleViewModel) {
    val billId: String? = viewModel.billManager.getAccessToken()
    // Without a bill token, show an error dialog and skip both sending and navigation.
    if (billId == null) {
        viewModel.dialogState.value { CheckoutBillMissingError() }
        return
    }

    viewModel.vatRepository.sendNumber(billId = billId, alternate = false)
    viewModel.navigationManager.emitBlock(route = OrderRoute.Checkout(billId), lambda = null)
}
