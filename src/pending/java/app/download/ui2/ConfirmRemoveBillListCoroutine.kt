package app.download.ui2

/**
 * Pending items are cleared before billUpdater runs.
 */
internal suspend fun OrderSaleViewModel.confirmRemoveBillList() {
    billManager.clearPending()
    billUpdater.execute(billManager, false)
}
