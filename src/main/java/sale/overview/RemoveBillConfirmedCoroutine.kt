/*
 * After a confirmed bill removal, loads the current bill and clears pending bill state. It then
 * runs the session guard when no bill exists, or otherwise saves a fresh unfinished bill.
 */
package sale.overview

internal class RemoveBillConfirmedCoroutine(
    private val viewModel: OverviewScreenViewModel,
) {
    suspend operator fun invoke() {
        val paragon = viewModel.loadCurrentBill()

        // clearPending runs before either branch, so it happens even when no paragon was loaded.
        viewModel.billManager.clearPending()

        if (paragon == null) {
            viewModel.userSessionGuard.execute(
                viewModel.billManager,
                viewModel.isReturnMode,
            )
            return
        }
        // Save a new unfinished bill carrying the same paragon number and datetime.
        val newBillId = viewModel.billItemUpdateUseCase.updateBillItem(
            billNumber = paragon.paragonNumber,
            date = paragon.paragonDatetime,
        )
        // The new bill's id becomes the access token, so later token reads resolve to the
        // replacement bill.
        viewModel.billManager.setAccessToken(newBillId.value)
    }
}
