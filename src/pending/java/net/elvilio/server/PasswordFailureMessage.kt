package net.elvilio.server

import logging.LogEvent

internal object PasswordFailureMessage : () -> Any{
    /**
     * The error event carries a fixed message and a null cause.
     */
    override fun invoke() = LogEvent.Error.Message("Failed to get password, starting server failed.", null)
}
