/*
 * Lazy initializer that builds the service's logger with a fixed tag.
 */
package app.sync

import logging.LogEventHandler as Logger

object LoggerProvider : (() -> Logger) {
    override fun invoke() = Logger("DocumentsSynchronizationServiceImpl")
}
