/*
 * Handles the answer to the unfinished bill dialog for the last unfinished bill in the current
 * mode. Open makes that bill the active one, while Delete removes it and then runs the session
 * guard.
 */
package sale.overview

import pos.bill.action.BillAction

internal class UnfinishedBillDialogActionRunner(
    private val viewModel: OverviewScreenViewModel,
    private val action: BillAction.ConfirmationAction,
) {
    suspend fun run() {
        // The remove bill flag is reset before the lookup, so it stays false even when the lookup
        // then fails.
        viewModel.removeBillFlow.value = false
        // When no unfinished bill exists, error throws IllegalStateException and neither action
        // runs.
        val lastUnfinishedBillId = viewModel.getLastUnfinishedBillIdUseCase
            .getLastUnfinishedBillId(viewModel.isReturnMode)
            ?: error("No unfinished bill found.")

        when (action) {
            BillAction.ConfirmationAction.Open -> {
                viewModel.billManager.setAccessToken(lastUnfinishedBillId.value)
            }

            BillAction.ConfirmationAction.Delete -> {
                viewModel.deleteBillUseCase.deleteBill(lastUnfinishedBillId.value)
                // The access token is cleared only if it still points at the deleted bill; the
                // session guard then runs with the bill manager and the return mode.
                if (viewModel.billManager.getAccessToken() == lastUnfinishedBillId.value) viewModel.billManager.setAccessToken(null)
                viewModel.userSessionGuard.execute(
                    viewModel.billManager,
                    viewModel.isReturnMode,
                )
            }
        }
    }
}
