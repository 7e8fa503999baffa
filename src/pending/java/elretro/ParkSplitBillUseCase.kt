package elretro

import app.bills.ElreTroCache
import bills.data.repository.BillRepository
import billing.park.ParkBillUseCase
import kotlinx.coroutines.flow.first
import logging.LogEvent
import logging.LogEventHandler
import tables2.Table

class ParkSplitBillUseCase(
    private val billRepository: BillRepository,
    private val parkingService: ParkBillUseCase,
    private val dispatchers: ElreTroCache,
    private val delayer: Delayer,
) {

    private val events by lazy { LogEventHandler("ParkSplitBillUseCase") }

    /**
     * Parks the bill currently being split, keeping its table if one was parked; does nothing when
     * no bill is being split.
     */
    suspend operator fun invoke() {
        val billId = dispatchers.fenroTecFlow.first()
        events { LogEvent.Message.Warning("Cancelling bill splitting for bill with id: $billId") }

        if (billId == null) {
            return
        }

        delayer.delay()

        val billFullInfo = billRepository.observeBill(billId).first()

        if (billFullInfo != null) {
            // Null when the bill has no parked table data; the bill is still parked.
            val table = billFullInfo.parkedData?.tableData?.let { Table.Id(it.id) }
            parkingService(
                billId = billFullInfo.id,
                billDefaultName = billFullInfo.name,
                table = table,
            )
        } else {
            // A missing bill is only logged, not thrown, so the caller continues.
            events {
                val message = "Cannot park split bill - bill with id: $billId not found"
                LogEvent.Throwable.Error(message, null)
            }
        }
    }
}
