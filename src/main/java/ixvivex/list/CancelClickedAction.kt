/*
 * Marks the given bill's print job canceled by the user through the view model's repository.
 */
package ixvivex.list

import print.model.PrintJobStatus

    internal suspend fun cancelClickedAction(viewModel: IxviVexListViewModel, orderId: String) {
        viewModel.repository.refreshBillStatus(
            billId = orderId,
            status = PrintJobStatus.CANCELED_BY_USER,
        )
    }
