/*
 * Builds a warning log event carrying a failed response's error message.
 */
package app.lorrerel

import logging.LogEvent
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto

class ReceivedErrorLog(private val message: LorreRelResponseResultDto) : () -> LogEvent by {

    /**
     * Message must be a Failure, or the cast throws.
     */
    LogEvent.MessageEvent.WarningMessageEvent("Received error: ${(message as LorreRelResponseResultDto.Failure).errorMessage}")

}
