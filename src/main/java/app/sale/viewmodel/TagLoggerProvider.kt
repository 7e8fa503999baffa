/*
 * Creates a new LogEventHandler with a fixed tag on each invocation.
 */
package app.sale.viewmodel

import logging.LogEventHandler

object TagLoggerProvider : () -> LogEventHandler {

    override operator fun invoke(): LogEventHandler = LogEventHandler(tag = "AddExternalCustomerViewModel")
}
