package bills.payment

import app.fiscal.model.FtDocRef
import logging.LogEvent

class LogDaldenorResult(
    private val daldenorResult: FtDocRef?,
) {
    /**
     * A null result prints as "null" and means FtDaldenorGetOkp returned nothing.
     */
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "FtDaldenorGetOkp result: " + daldenorResult,
        )
}
