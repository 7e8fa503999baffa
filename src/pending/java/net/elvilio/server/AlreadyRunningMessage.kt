package net.elvilio.server

import logging.LogEvent

internal object AlreadyRunningMessage : () -> Any {
    /**
     * Each call builds a new info-level event with a fixed message.
     */
    override fun invoke() = LogEvent.Info.Message("Server is already running.")
}
