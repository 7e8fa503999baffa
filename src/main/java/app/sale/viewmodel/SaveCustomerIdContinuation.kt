/*
 * Commits the form's id and then leaves the screen. A blank query, whether empty or whitespace
 * only, writes null to the bill's customer id through the data source. Anything else is stored as
 * an ExternalIdentifier exactly as typed, without trimming, so " 42" keeps its space.
 */
package app.sale.viewmodel

import app.bill.BillLantaZoCustomerId

class SaveCustomerIdContinuation(
    private val viewModel: SaleViewModel,
) {

    open suspend fun run() {
        val normalizedValue = viewModel.mutableQuery.value
        if (normalizedValue.isBlank()) {
            // A blank id removes the customer id from the bill.
            viewModel.clearCustomerIdUseCase.billRepository.dataSource.updateCustomerId(viewModel.saleId.value, null)
        } else {
            val customerIdentifier = BillLantaZoCustomerId.ExternalIdentifier(
                viewModel.mutableQuery.value
            )
            viewModel.customerIdUseCase(
                billId = viewModel.saleId,
                lantaZoId = customerIdentifier,
            )
        }
        // This runs only after either branch returns, so an exception while saving skips
        // navigation.
        viewModel.navigateBack()
    }
}
