/*
 * Loads the starting id for the external customer form. It takes only the first bill emission for
 * the current sale id. A missing bill, missing customer data or null identifier reports an error
 * event through viewModel.state. Only an ExternalIdentifier prefills mutableQuery; other
 * identifier kinds leave it unchanged.
 */
package app.sale.viewmodel

import app.bill.BillLantaZoCustomerId
import kotlinx.coroutines.flow.first
import logging.LogEvent

class AddExternalCustomerInitContinuation(
    private val viewModel: SaleViewModel,
) {

    open suspend fun run() {
        val billCustomerData = viewModel.saleUseCase.observeBill(
            billId = viewModel.saleId.value
        ).first()?.lantaZoCustomerData
        val customerIdentifier = billCustomerData?.customerIdentifier
        if (customerIdentifier == null) {
            viewModel.state.value {
                LogEvent.MessageEvent.ErrorMessageEvent(
                    message = "No bill was found for id: ${viewModel.saleId}"
                )
            }
        } else {
            if (customerIdentifier is BillLantaZoCustomerId.ExternalIdentifier) {
                viewModel.mutableQuery.value = customerIdentifier.identifier
            }
        }
    }
}
