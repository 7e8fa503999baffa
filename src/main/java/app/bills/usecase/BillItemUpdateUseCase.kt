/*
 * Logs a paragon message and creates a new Sale bill for the logged-in user. It then attaches the
 * paragon number and date to a copy of that bill, passes the copy to sendNumber, and returns the
 * new bill's id.
 */
package app.bills.usecase

import app.bill.Bill.BillId
import app.bill.Bill.ParagonData
import app.bill.BillType
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import login.LoginState
import kotlinx.datetime.Instant

class BillItemUpdateUseCase(
    private val billRepository: BillRepositoryImpl,
    private val viewModelDelegate: SettingsViewModelDelegate,
) {

    private val events by lazy(CreateParagonBillLogTag)

    suspend fun updateBillItem(
        billNumber: String,
        date: Instant
    ): BillId {
        events(NewBillParagonMessage(billNumber, date))

        // Any state other than LoggedIn throws IllegalStateException before a bill is inserted.
        val userId = (viewModelDelegate.state.value as? LoginState.LoggedIn)?.id
            ?: error("The user is not logged in")

        val billId = billRepository.insertBill(userId.value, BillType.Sale)

        // The paragon data exists only on this in-memory copy; if the first emission is null,
        // sendNumber is skipped but the id is still returned.
        val bill = billRepository.observeBill(billId.value).first()?.copy(
            paragonData = ParagonData(billNumber, date)
        )
        if (bill != null) {
            billRepository.sendNumber(bill)
        }

        return billId
    }
}
