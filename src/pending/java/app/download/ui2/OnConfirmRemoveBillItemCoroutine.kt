package app.download.ui2

internal suspend fun onConfirmRemoveBillItemCoroutine(viewModel: OrderSaleViewModel, billItemId: String) {
    // Only deletes the item; no dialog state or bill refresh changes here.
    viewModel.itemRepository.deleteItem(billItemId)
}
