/*
 * Supplies an info-level log event reporting that the server is already running.
 */
package net.elvilio.server

import logging.LogEvent

internal object AlreadyRunningMessage : () -> logging.LogEvent {
    override fun invoke() = LogEvent.MessageEvent.InfoMessageEvent("Server is already running.")
}
