package elretro

import app.bills.ElreTroSettingsStorage
import logging.LogEventHandler

class StopElreTroUseCase(
    val repository: ElreTroSettingsStorage,
) {

    /**
     * Clears the key that StartElreTroUseCase writes, so both must keep using
     * "bill_to_split".
     */
    suspend fun stopElreTro() {

        logger(StopElreTroMessage)

        // Forget the bill that was being split
        repository.preferences.putOrRemoveString("bill_to_split", null)
    }

    private val logger by lazy { LogEventHandler(tag = "StopElreTroUseCase") }

}
