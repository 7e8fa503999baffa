/*
 * Builds a warning-level log event naming the response type of a success.
 */
package app.lorrerel

import logging.LogEvent
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

class ReceivedSuccessLog(
    private val responseType: LorreRelResponseTypeDto?
) : () -> LogEvent by {

    /**
     * A null type prints as null.
     */
    LogEvent.MessageEvent.WarningMessageEvent("Received success: $responseType")

}
