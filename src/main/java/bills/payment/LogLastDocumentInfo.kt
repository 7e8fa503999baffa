/*
 * Builds a warning event with the last document info; a null value prints as "null".
 */
package bills.payment

import app.fiscal.model.FtDocInfo
import logging.LogEvent

class LogLastDocumentInfo(
    private val document: FtDocInfo?,
) {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Last document info: " + document,
        )
}
