/*
 * Confirms a cancellation. It stops quietly when the form gives no valid data. Otherwise it logs
 * the data, saves it on the repository's dispatcher, and then navigates with an
 * AddBillCancellationData route for the same route id.
 */
package app.ui.reminder

import app.cancellation.CancellationDataLogMessage
import kotlinx.coroutines.withContext
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

suspend fun ConfirmCancellationContinuation(
    viewModel: BillCancellationDataViewModel,
) {
    // When this is null, nothing is logged, saved or navigated.
    val cancellationData = viewModel.getValidFormCancellationData() ?: return
    val useCase = viewModel.reasonsUseCase
    useCase.logger.value(CancellationDataLogMessage((cancellationData)))
    // Document code in the form type/register/closure/number
    val documentCode =
        "${cancellationData.documentType}/${cancellationData.cashRegisterNumber}/${cancellationData.closureNumber}/${cancellationData.documentNumber}"
    val repository = useCase.dataSource.dataSource
    withContext(repository.dispatcher) {
        // For example, type INV, register 2, closure 15 and number 301 give the document code
        // INV/2/15/301.
        repository.updateCancellationData(
            cancellationData.reason,
            cancellationData.cancellationDatetime,
            documentCode,
            cancellationData.reasonCode,
            viewModel.routeId,
        )
    }
    // Navigation happens only after the save returns, because withContext suspends until the
    // update finishes.
    val updatedRoute = SaleRoute.AddBillCancellationData(
        viewModel.routeId,
        viewModel.route.afterCheckoutDestination,
    )
    viewModel.navigator.invoke(
        viewModel.routeId,
        viewModel.route.afterCheckoutDestination,
        updatedRoute,
    )
}
