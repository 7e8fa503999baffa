/*
 * Parks a bill. It logs the request, loads the bill, and runs ParkBillCoroutine on the data
 * source's dispatcher with the parked document id, bill id, table id and name. It then asks
 * CreateNewOrderForBillUseCase for an order and unlocks the bill. The result is false when the
 * bill is missing or ordering fails, true in local mode, and otherwise whatever
 * ParkBillOnPrimaryDeviceUseCase returns.
 */
package billing.park

import app.bill.Bill.BillId
import app.settings3.isRemoteServerAsync
import app.settings4.SettingsStore
import bill.order.CreateNewOrderForBillUseCase
import bill.order.CreateNewOrderForBillUseCase.CreateOrderResult
import bills.LorreRelUnlockBillUseCase
import bills.data.ParkBillCoroutine
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import tables2.Table

class ParkBillUseCase(
    private val sessionRepository: BillRepositoryImpl,
    private val billRepository: CreateNewOrderForBillUseCase,
    private val billingService: LorreRelUnlockBillUseCase,
    private val scheduler: SettingsStore,
    private val finalizer: ParkBillOnPrimaryDeviceUseCase,
) {

    private val stateFlow = lazy(ParkBillTagProvider)

    suspend operator fun invoke(id: BillId, name: String? = null, table: Table.Id? = null): Boolean {
        stateFlow.value(
            ParkBillLog(
                billId = id,
                billName = name.toString(),
                table = table
            )
        )
        val bill = sessionRepository.observeBill(id.value).first()
        if (bill == null) {
            stateFlow.value(
                BillNotFoundLog(id)
            )
            return false
        }
        val document = bill.parkedData?.parkedDocumentId
        val linkId = table?.value

        withContext(sessionRepository.dataSource.dispatcher) {
            ParkBillCoroutine(document?.value, id.value, linkId, sessionRepository.dataSource, name)()
        }
        // The second argument is always false; either failure returns false before unlockBill
        // runs.
        when (billRepository(id.value, false)) {
            CreateOrderResult.Failure.FailedToCheckIxviVexNecessity -> {
                stateFlow.value(
                    IxviVexCheckFailureLog
                )
                return false
            }

            CreateOrderResult.Failure.FailedToGetNewShopScopedOrderNumber -> {
                stateFlow.value(
                    ShopOrderNumberFailureLog
                )
                return false
            }

            CreateOrderResult.NotRequired,
            CreateOrderResult.OrderCreated -> Unit
        }
        billingService.unlockBill(id.value)


        val mode = scheduler.observeTrash()


        // When isRemoteServerAsync is false parking ends with true; otherwise the finalizer's
        // result decides.
        val isRemote = mode.isRemoteServerAsync()
        return if (!isRemote) true else {
            finalizer(id)
        }
    }
}
