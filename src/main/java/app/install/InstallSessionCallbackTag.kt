package app.install

import logging.LogEventHandler

/**
 * Serves as the lazy initializer that gives session-callback logs the
 * "InstallOrUpdateSessionCallback" tag.
 */
internal object InstallSessionCallbackTag : () -> LogEventHandler {
    override fun invoke(): LogEventHandler {
        return LogEventHandler("InstallOrUpdateSessionCallback")
    }
}
