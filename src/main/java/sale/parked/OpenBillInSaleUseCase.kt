/*
 * Opens an existing bill in the sale overview screen. It reads the bill's current value once from
 * the repository. If the bill exists, it emits a navigation block for the overview route. If no
 * bill exists for the id, it only logs an error event.
 */
package sale.parked

import app.bill.Bill
import app.bill.BillType
import app.navigation2.NavigatorForwarderG
import app.navigation2.SaleOrDocumentsNavigation
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class OpenBillInSaleUseCase(
    private val navigator: NavigatorForwarderG,
    private val billRepository: BillRepositoryImpl
) {
    private val errorEvents by lazy { LogEventHandler("OpenBillInSaleUseCase") }

    suspend operator fun invoke(
        billId: Bill.BillId,
        allowNavigation: Boolean,
    ) {
        // Fetch bill
        val bill = billRepository.observeBill(billId = billId.value).first()
        // A null bill takes the run branch below, so nothing is navigated and nothing is thrown to
        // the caller.
        bill
            ?.let {
                // Sale returns open the same overview route, marked with isPayback.
                val isReturn = bill.type == BillType.SaleReturn
                // Open bill
                navigator.emitBlock(
                    route = SaleRoute.Overview(
                        billId,
                        isPayback = isReturn,
                    ),
                    builder = SaleOrDocumentsNavigation(sale = allowNavigation)
                )
            }
            ?: run {
                errorEvents {
                    // The event has no throwable attached, only a message with the bill id.
                    LogEvent.ThrowableEvent.ErrorThrowableEvent("Cannot navigate to sale, bill not found - billId: $billId", null)
                }
            }
    }
}
