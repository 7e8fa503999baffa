/*
 * Turns bill payments into UI states in the same order, marking as selected only the items whose
 * id value equals the selected id.
 */
package checkout.presentation

import app.bill.BillPayment
import checkout.model.BillPaymentUiState

class BillPaymentUiStatesMapper {
    suspend operator fun invoke(
        items: List<BillPayment>,
        selectedItemId: BillPayment.BillPaymentId?,
    ): List<BillPaymentUiState> {
        val selectedId = selectedItemId?.value
        return items.map { billPayment ->
            BillPaymentUiState(billPayment, selectedItemId != null && selectedId == billPayment.id.value)
        }
    }
}
