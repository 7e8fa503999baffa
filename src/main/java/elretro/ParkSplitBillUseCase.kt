/*
 * Parks the bill that is currently being split. The bill id is read once from the settings flow,
 * and a null id ends the call, although the log message is written before that check. After
 * waiting on the delayer, the bill is loaded and its id, name and parked table id are passed to
 * the parking use case. A missing bill is only logged as an error.
 */
package elretro

import app.bills.ElreTroSettingsStorage
import bills.data.repository.BillRepositoryImpl
import billing.park.ParkBillUseCase
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler

class ParkSplitBillUseCase(
    private val billRepository: BillRepositoryImpl,
    private val parkingService: ParkBillUseCase,
    private val dispatchers: ElreTroSettingsStorage,
    private val delayer: Delayer,
) {

    private val events by lazy { LogEventHandler("ParkSplitBillUseCase") }

    suspend operator fun invoke() {
        val billId = dispatchers.fenroTecFlow.first()
        events { LogEvent.MessageEvent.WarningMessageEvent("Cancelling bill splitting for bill with id: $billId") }

        if (billId == null) {
            return
        }

        delayer.delay()

        val billFullInfo = billRepository.observeBill(billId.value).first()

        if (billFullInfo != null) {
            // The table is null when the bill has no parked data or no table data.
            val table = billFullInfo.parkedData?.tableData?.id
            parkingService(
                id = billFullInfo.id,
                name = billFullInfo.name,
                table = table,
            )
        } else {
            events {
                val message = "Cannot park split bill - bill with id: $billId not found"
                LogEvent.ThrowableEvent.ErrorThrowableEvent(message)
            }
        }
    }
}
