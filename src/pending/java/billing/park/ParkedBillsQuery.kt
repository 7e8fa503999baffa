package billing.park

import app.bill.Bill
import bills.data.repository.BillRepositoryImpl

class ParkedBillsQuery(
    private val repository: BillRepositoryImpl
) {

    /**
     * States emitted by ParkedBillsFlow. Success bills are already narrowed to one table.
     */
    sealed interface ParkedBillsState {

        data object Loading : ParkedBillsState

        data class Success(
            val bills: List<Bill>
        ) : ParkedBillsState

        data object Failure: ParkedBillsState
    }
}
