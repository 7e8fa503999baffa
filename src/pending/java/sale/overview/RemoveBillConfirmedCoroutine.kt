package sale.overview

internal class RemoveBillConfirmedCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend operator fun invoke() {
        // Loaded before clearPending so the paragon data is still available.
        val paragon = viewModel.loadCurrentBill()

        // Cleared on both paths, including when no current bill exists.
        viewModel.billManager.clearPending()

        if (paragon == null) {
            viewModel.userSessionGuard.execute(
                billManager = viewModel.billManager,
                isLantaZoEnabled = viewModel.isLantaZoEnabled,
            )
            return
        }
        // Save a new unfinished bill carrying the same paragon number and datetime.
        val newBillId = viewModel.receiptRepository.save(
            paragonNumber = paragon.paragonNumber,
            paragonDatetime = paragon.paragonDatetime,
        )
        // The new bill becomes the active one in place of the removed bill.
        viewModel.billManager.setAccessToken(newBillId)
    }
}
