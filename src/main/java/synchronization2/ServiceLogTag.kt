package synchronization2

import logging.LogEventHandler

/**
 * Creates the log event handler tagged for the synchronization service
 */
object ServiceLogTag : () -> LogEventHandler {
    /**
     * Every call returns a new handler with the same tag.
     */
    override fun invoke(): LogEventHandler = LogEventHandler("SynchronizationService")
}
