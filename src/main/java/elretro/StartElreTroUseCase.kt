/*
 * Starts splitting a bill: it logs the start, aggregates the bill's items with characteristics
 * ignored, then stores the bill id under the key that StopElreTroUseCase clears. The id is saved
 * only after aggregation returns, so an aggregation that throws leaves no bill stored.
 */
package elretro

import app.bills.ElreTroSettingsStorage
import app.bills.usecase.AggregateBillItemsUseCase
import logging.LogEventHandler

class StartElreTroUseCase(
    val repository: ElreTroSettingsStorage,
    val gateway: AggregateBillItemsUseCase,
) {

    suspend fun startElreTro(
        billId: String
    ) {
        logger(StartingElreTroLog(billId))
        gateway(
            billId = billId,
            ignoreCharacteristic = true
        )
        // Remember which bill is currently being split
        repository.preferences.putOrRemoveString("bill_to_split", billId)
    }

    private val logger by lazy { LogEventHandler(tag = "StartElreTroUseCase") }

}
