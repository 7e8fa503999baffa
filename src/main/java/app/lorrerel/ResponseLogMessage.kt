/*
 * Each call builds a warning log event that holds the response's string form.
 */
package app.lorrerel

import logging.LogEvent
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto

internal class ResponseLogMessage(
    private val response: LorreRelResponseDto
) : () -> LogEvent.MessageEvent.WarningMessageEvent by { LogEvent.MessageEvent.WarningMessageEvent("Response message: $response") }
