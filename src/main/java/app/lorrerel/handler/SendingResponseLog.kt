/*
 * Builds, on demand, a warning-level log event naming an outgoing response and its client;
 * respondWithData logs through it before sending.
 */
package app.lorrerel.handler

import logging.LogEvent
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class SendingResponseLog(
    private val clientId: String,
    private val message: LorreRelResponseDto,
) : () -> LogEvent {

    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            "Sending response: ($message) to client $clientId."
        )
    }
}
