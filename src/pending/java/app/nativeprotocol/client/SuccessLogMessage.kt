/*
 * Builds a warning log event showing a successful response's data when invoked.
 */
package app.nativeprotocol.client

import app.status.LoadState
import logging.LogEvent

internal class SuccessLogMessage(private val response: LoadState.Success<*, *>) : () -> LogEvent {
    override fun invoke(): LogEvent =
        WarningMessageEvent("Success response: ${response.data}")
}
